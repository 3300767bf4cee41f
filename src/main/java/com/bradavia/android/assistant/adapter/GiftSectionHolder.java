/*
 * Holds the views of one sectioned gift row: the icon, title, name, price, type badge, and the
 * progress bar with its percent text. GiftSectionAdapter fills all of them on every bind.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavia.android.assistant.widget.RoundAngleImageView;

/**
 * 礼包内部辅助类
 */

class GiftSectionHolder {
    RoundAngleImageView image;
    TextView            title;
    TextView            name;
    TextView            countText;
    ImageView           badge;
    ProgressBar         progress;
    TextView            priceText;
}
