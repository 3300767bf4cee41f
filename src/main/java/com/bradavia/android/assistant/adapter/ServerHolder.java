/*
 * Caches the server name, status and publish time views of one server row.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.TextView;

/**
 * 开服时间表，服务器，辅助类
 */

class ServerHolder {
    TextView serverName;

    TextView status;
    TextView publishTime;
}
