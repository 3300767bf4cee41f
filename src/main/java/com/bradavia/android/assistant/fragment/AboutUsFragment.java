/*
 * Shows the about page from a bundled asset inside the base web view fragment, and sets the action
 * bar title when created.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseWebViewFragment;
import com.bradavia.android.assistant.R;
import com.tandy.android.fw2.utils.CheckUtils;

/*****************************************
 * 关于我们
 *****************************************/
public class AboutUsFragment extends BaseWebViewFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/// 设置标题 ///
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.text_push_about_us);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The web view comes from the base fragment, so it is checked for null before the asset
		// page is loaded into it.
		if (CheckUtils.isNotNull(getWebView())) {
			getWebView().loadUrl("file:///android_asset/about/about.html");
		}
	}

}
