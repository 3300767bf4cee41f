/*
 * Caches a grid cell's icon and title views so recycled cells skip repeated view lookups.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.TextView;

import com.bradavia.android.assistant.widget.RoundAngleImageView;

class GameGridHolder
{
    /** 游戏图标 */
    RoundAngleImageView image;

    /** 游戏名称 */
    TextView title;
}
