/*
 * Opens the web login or registration page in a new DetailFragmentActivity that hosts
 * LoginWebFragment, passing the chosen URL through the fragment arguments bundle. Afterwards it
 * finishes the current activity when that activity is itself a DetailFragmentActivity.
 */
package com.bradavia.android.assistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ResourceHelper;

class MyCentreToLoginClickListener implements View.OnClickListener {

	final MyCentreToLoginFragment fragment;

	MyCentreToLoginClickListener(MyCentreToLoginFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		String url=null;
		Bundle bundle = new Bundle(); 
		switch(v.getId()){
		case R.id.btn_login:
			url = "https://ins.example/LoginWeibo2.aspx?Mode=1&Access=2&Pid=".concat(ResourceHelper.getString(R.string.config_pid));
			break;
		case R.id.btn_registe:
			url = "https://ins.example/LoginWeibo2.aspx?Access=2&Mode=2&Pid=".concat(ResourceHelper.getString(R.string.config_pid));
			break;
		// A view other than the two buttons leaves url null, and LoginWebFragment is still started
		// with that null KEY_WEB_DETAIL_URL.
		default:
			break;
		}
		bundle.putString("KEY_WEB_DETAIL_URL", url);
		Intent it = new Intent(fragment.getActivity(), DetailFragmentActivity.class);
		it.putExtra("KEY_FRAGMENT_NAME", LoginWebFragment.class.getName());
		it.putExtra("KEY_FRAGMENT_ARGUMENTS", bundle);
		fragment.startActivity(it);
		// Only a DetailFragmentActivity host is finished, after the login page has already been
		// started; any other host activity stays open.
		if(CheckUtils.isNotNull(fragment.getActivity())&&fragment.getActivity() instanceof DetailFragmentActivity){
		fragment.getActivity().finish();
		}
	}

}
