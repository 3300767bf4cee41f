/*
 * Updates the home banner title and the dot indicators when a banner page is selected. The page
 * position is taken modulo the banner count, so positions beyond the list map back onto it.
 */
package com.bradavia.android.assistant.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.response.RecommendTopRespEntity;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

class HomePageBannerPageListener implements OnPageChangeListener {
    final HomePageTopFragment fragment;

    private List<RecommendTopRespEntity> banners = null;

    public HomePageBannerPageListener(HomePageTopFragment fragment, List<RecommendTopRespEntity> banners){
        this.fragment = fragment;
        this.banners = banners;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Example: with 3 banners, position 7 shows banner 1. An empty list makes the modulo
            // throw, which the catch below absorbs, leaving the title and dots unchanged.
            String title = banners.get(position % banners.size()).getTitle();
            fragment.bannerTitle.setText(title);
            // The dot whose child index equals the banner index turns green and the rest turn
            // white; null children are skipped.
            for (int i = 0; i < fragment.indicatorContainer.getChildCount(); i++) {
                ImageView icon = (ImageView) fragment.indicatorContainer.getChildAt(i);
                if (CheckUtils.isNotNull(icon)) {
                    if (banners.size() != 0 && position % banners.size() == i) {
                        icon.setImageResource(R.drawable.ic_round_green);
                    } else {
                        icon.setImageResource(R.drawable.ic_round_white);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
