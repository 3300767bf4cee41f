/*
 * Handles the action button on the game detail screen and does nothing until the fragment has a
 * game. On the first pager page it operates a gift for a logged-in user, or opens the login screen
 * otherwise. On any other page it launches the installed game or opens its download link,
 * reporting either one.
 */
package com.bradavia.android.assistant.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.AppUtils;
import com.tandy.android.fw2.utils.ToastUtils;

class GameDetailClickListener implements View.OnClickListener {
	final GameDetailFragment fragment;
	
	GameDetailClickListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (!CheckUtils.isNull(fragment.game)) {
			switch (v.getId()) {
				case R.id.btnFragmentGameDetailAction: {
					if (!CheckUtils.isNull(fragment.viewPager)) {
						// Page 0 is the gift page; every other page index means the play action.
						if (fragment.viewPager.getCurrentItem() == 0) {
							// 礼包
							if (UserSession.getInstance().restore()) {
								// 已登录
								fragment.operateGift();
							} else {
								// 未登录
								AppHelper.startDetailFragment(fragment.getActivity(), MyCentreToLoginFragment.class.getName(), null);
							}
						} else {
							// 开始游戏
							String openSign = fragment.game.getOpenSign();
							// The report codes differ by branch: 2 after a launch, 1 after a
							// download link is opened.
							if (AppUtils.isAppInstalled(fragment.getActivity(), openSign)) {
								AppUtils.launchApp(fragment.getActivity(), openSign);
								// 游戏打开的时候
								AppHelper.reportGameOperation(fragment.getActivity(), fragment.game.getId(), 
										2);
							} else {
								String downloadUrl = fragment.game.getDurl();
								// An empty download URL leaves the click with no effect and no
								// report.
								if (CheckUtils.isNotEmpty(downloadUrl)) {
									// If no activity can view the URL, the report is skipped and a
									// download-error toast is shown instead.
									try {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
										fragment.startActivity(intent);
										// 游戏下载的时候
										AppHelper.reportGameOperation(fragment.getActivity(), fragment.game.getId(), 
												1);
									} catch (ActivityNotFoundException e) {
										Log.d(GameDetailFragment.class.getSimpleName(), "下载地址错误～");
										ToastUtils.show(R.string.hint_download_error);
									}
								}
							}
						}
					}
					// Only btnFragmentGameDetailAction is handled.
					break;
				}
			}
		}
	}

}
