/*
 * Feeds an endlessly scrolling image pager from a list of recommendation entities. The count is
 * the list size times 1000, and each position maps back to an entity by modulo, so position 1003
 * in a list of 4 shows entity 3. Each page is a new ImageView with a click listener for its
 * entity, and destroyed pages are just removed from the container.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.response.RecommendTopRespEntity;

import java.util.List;

/**
 * 图片推荐Pager适配器
 */

public class RecommendTopPagerAdapter extends PagerAdapter {

    Context context;
    private List<RecommendTopRespEntity> entities;

    public RecommendTopPagerAdapter(Context context,
            List<RecommendTopRespEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // 放大页数，配合取模实现循环滑动
        return this.entities.size() * 1000;
    }

    /**
     * Requires the context to be a BaseFragmentActivity, whose FinalBitmap loads the entity's
     * image while a decoded placeholder fills the page.
     */
    private ImageView createPageView(RecommendTopRespEntity entity) {
        ImageView pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_XY);
        pageView.setOnClickListener(new RecommendTopClickListener(this, entity));
        ((BaseFragmentActivity) context).getFinalBitmap()
                .display(pageView,
                        entity.getImage(),
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.default_image_half));

        return pageView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = createPageView(this.entities.get(position
                % this.entities.size()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
