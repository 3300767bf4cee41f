/*
 * Groups the views of an item row with an image: a rounded icon, title, subtitle, status and time
 * texts, a badge and a progress bar, for caching as a row tag.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradavia.android.assistant.widget.RoundAngleImageView;

/**
 * item，带图片片辅助类
 */

class ItemImageHolder {
    RoundAngleImageView image;
    TextView            title;
    TextView            subtitle;
    TextView            status;
    TextView            time;
    ImageView           badge;
    ProgressBar         progress;
}
