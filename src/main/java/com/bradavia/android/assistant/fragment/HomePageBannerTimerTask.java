/*
 * Runs on a Timer thread and posts HomePageBannerSwitchTask to the UI thread. A tick is skipped
 * when the fragment has no activity, such as after it detaches.
 */
package com.bradavia.android.assistant.fragment;

import com.tandy.android.fw2.utils.CheckUtils;

import java.util.TimerTask;

class HomePageBannerTimerTask extends TimerTask {
    final HomePageTopFragment fragment;

    HomePageBannerTimerTask(HomePageTopFragment fragment){this.fragment = fragment;}

    @Override
    public void run() {
        if (!CheckUtils.isNull(fragment.getActivity())) {
            fragment.getActivity().runOnUiThread(new HomePageBannerSwitchTask(this));
        }
    }
}
