/*
 * Routes taps on the logged-in personal centre screen. Three entries open the gifts, orders and
 * feedback screens, and the login button clears the session and broadcasts a pager change.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.image.AppHelper;

class MyCentreClickListener implements View.OnClickListener {
	final MyCentreLoginedFragment fragment;
	
	MyCentreClickListener(MyCentreLoginedFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_my_gift: {
				AppHelper.startDetailFragment(fragment.getActivity(), MyGiftsFragment.class.getName(), null);
				break;
			}
			case R.id.tv_my_order: {
				AppHelper.startDetailFragment(fragment.getActivity(), MyOrderFragment.class.getName(), null);
				break;
			}
			// tv_my_first_gift opens the feedback screen, not a gift screen.
			case R.id.tv_my_first_gift: {
				AppHelper.startDetailFragment(fragment.getActivity(), FeedBackFragment.class.getName(), null);
				break;
			}
			// The session is cleared first, before the local broadcast is sent.
			case R.id.btn_my_login: {
				UserSession.getInstance().clear();
				AppHelper.sendLocalBroadcast(fragment.getActivity(), "CHANGE_MY_CENTRE_PAGER");
				break;
			}
		}

	}

}
