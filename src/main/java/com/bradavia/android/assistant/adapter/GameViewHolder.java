/*
 * Holds one game row's icon, name and online-date views, stored as the row's tag for reuse.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.TextView;

import com.bradavia.android.assistant.widget.RoundAngleImageView;

class GameViewHolder
{
    /** 游戏图标 */
    RoundAngleImageView image;

    /** 游戏名称 */
    TextView name;

    /** 上线日期 */
    TextView yTime;
}
