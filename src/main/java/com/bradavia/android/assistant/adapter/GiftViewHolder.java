/*
 * Caches a gift row's icon, name, price, price-label and release-date views in the row tag for
 * reuse.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.TextView;

import com.bradavia.android.assistant.widget.RoundAngleImageView;

class GiftViewHolder
{
    /** 礼包图标 */
    RoundAngleImageView image;

    /** 礼包名称 */
    TextView name;

    /** 礼包价格 */
    TextView price;

    /** 礼包发布日期 */
    TextView releaseTime;

    /** 价格标签 */
    TextView priceTag;

}
