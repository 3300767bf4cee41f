/*
 * Refreshes the logged-in "my centre" fragment on a broadcast: it restores the user session and,
 * when a user is logged in and the action is REFRESH_MY_CENTRE_INFO, calls the fragment's
 * requestUserInfo.
 */
package com.bradavia.android.assistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradavia.android.assistant.api.UserSession;

/**
 * @Description:我的，刷新信息
 */
class MyCentreRefreshReceiver extends BroadcastReceiver
{
	final MyCentreLoginedFragment mFragment;
	
	MyCentreRefreshReceiver(MyCentreLoginedFragment fragment)
	{
		mFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean isLogin = UserSession.getInstance().restore();
		if(isLogin && "REFRESH_MY_CENTRE_INFO".equals(intent.getAction()))
		{
			mFragment.requestUserInfo();
		}
	}

}
