/*
 * Caches the content text view of one announcement row, stored as the row's tag.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.TextView;

/**
 * 服务公告辅助类
 */

class AnnounceHolder {
    TextView content;
}
