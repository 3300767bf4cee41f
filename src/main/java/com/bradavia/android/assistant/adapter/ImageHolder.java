/*
 * Caches the single image view of an image row, kept in the row's tag for reuse.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.ImageView;

/**
 * 图片辅助内部类
 */

class ImageHolder {
    ImageView image;
}
