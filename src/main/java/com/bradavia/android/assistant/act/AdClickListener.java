/*
 * Handles taps on the loading-screen cover by reading the ad URL and ad type that
 * LoadingActivity.parseAndSaveConfig saved in preferences, then routing the user by type. Until a
 * config with a URL has been saved, a tap does nothing.
 */
package com.bradavia.android.assistant.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bradavia.android.assistant.fragment.WebNavigationFragment;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferencesUtil;

class AdClickListener implements View.OnClickListener{
	final LoadingActivity activity;
	AdClickListener(LoadingActivity loadingActivity) {
		activity = loadingActivity;
	}

	@Override
	public void onClick(View v) {
		int adType = PreferencesUtil.getInstance().getInt("KEY_LODING_AD_TYPE");

		String adUrl = PreferencesUtil.getInstance().getString("KEY_LODING_AD_URL");

		// An empty URL ends the tap here, whatever the type.
		if (CheckUtils.isEmpty(adUrl))
			return;

		// Type 1 passes the URL to any app that handles ACTION_VIEW. Type 2 opens it inside
		// WebNavigationFragment through AppHelper. Any other value is ignored.
		switch (adType) {
		case 1:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(adUrl));
			activity.startActivity(intent);
			break;
		case 2:
			Bundle bundle = new Bundle();
			bundle.putString("KEY_WEB_DETAIL_URL", adUrl);

			AppHelper.startDetailFragment(activity,
					WebNavigationFragment.class.getName(), bundle);
			break;
		default:
			break;
		}	
	}
}
