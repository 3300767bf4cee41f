/*
 * Advances the banner pager one page with a smooth scroll and the announcement pager one page, on
 * the UI thread where HomePageBannerTimerTask posts it.
 */
package com.bradavia.android.assistant.fragment;

class HomePageBannerSwitchTask implements Runnable {
    final HomePageBannerTimerTask task;

    HomePageBannerSwitchTask(HomePageBannerTimerTask task){this.task = task;}

    @Override
    public void run() {
        // 切換焦点图片
        task.fragment.bannerPager.setCurrentItem(task.fragment.bannerPager.getCurrentItem() + 1, true);
        // 切換焦点下标
        task.fragment.announcePager.setCurrentItem(task.fragment.announcePager.getCurrentItem() + 1);
    }
}
