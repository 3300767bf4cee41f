/*
 * Holds the icon, title, detail and badge views found once when a gift row is inflated, then read
 * back from the row's tag on reuse.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.assistant.widget.RoundAngleImageView;

/**
 * 礼包列表辅助内部类
 */

class GiftHolder {
    RoundAngleImageView image;
    TextView            title;
    TextView            detail;
    ImageView           badge;
}
