/*
 * Caches the company text view of a company row in the server state list, kept as the row's tag.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.TextView;

/**
 * 开服时间表，公司，辅助类
 */

class CompanyHolder {
    TextView company;
}
