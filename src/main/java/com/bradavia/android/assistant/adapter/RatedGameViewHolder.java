/*
 * Caches a rated game row's icon, name, category, download-count and rating views, set as the row
 * tag by MixedListAdapter.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import com.bradavia.android.assistant.widget.RoundAngleImageView;

class RatedGameViewHolder
{
    /** 游戏图标 */
    RoundAngleImageView image;

    /** 游戏名称 */
    TextView name;

    /** 游戏分类 */
    TextView category;

    /** 下载次数 */
    TextView downloadCount;

    /** 游戏评分 */
    RatingBar ratingBar;
}
