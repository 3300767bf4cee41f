/*
 * Handles a tap on a recommendation page by routing the entity's data URL by its data type. Game
 * and gift details open through AppHelper, type 2 shows the URL in WebNavigationFragment inside
 * DetailFragmentActivity, and type 3 hands it to any app that can view it. An empty URL or an
 * unknown type does nothing.
 */
package com.bradavia.android.assistant.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.entity.response.RecommendTopRespEntity;
import com.bradavia.android.assistant.fragment.WebNavigationFragment;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * 推荐图片点击事件
 */

class RecommendTopClickListener implements View.OnClickListener {
    private final RecommendTopRespEntity entity;
    /**
     * Only the adapter's context is read, to start the activities.
     */
    final RecommendTopPagerAdapter adapter;
    
    RecommendTopClickListener(RecommendTopPagerAdapter adapter,
            RecommendTopRespEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        String url = this.entity.getDataUrl();
        if (!CheckUtils.isEmpty(url)) {
            switch (this.entity.getDataType()) {
                case 0:
                    // 游戏详情
                    AppHelper.openGameDetail(adapter.context, url);
                    break;
                case 1:
                    // 礼包详情
                    AppHelper.openGiftDetail(adapter.context, url);
                    break;
                case 2:
                    // URL
                    Bundle bundle = new Bundle();
                    // The URL travels inside the arguments bundle under KEY_WEB_DETAIL_URL. The
                    // intent carries the fragment class name and that bundle as two extras.
                    bundle.putString("KEY_WEB_DETAIL_URL", url);

                    Intent webIntent = new Intent(adapter.context, DetailFragmentActivity.class);
                    webIntent.putExtra("KEY_FRAGMENT_NAME", WebNavigationFragment.class.getName());
                    webIntent.putExtra("KEY_FRAGMENT_ARGUMENTS", bundle);
                    adapter.context.startActivity(webIntent);
                    break;
                case 3:
                    // 外部打开链接
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // When no installed app handles the url, the click does nothing.
                    try {
                        adapter.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
