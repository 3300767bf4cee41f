/*
 * Caches the icon, name, server name and publish time views of one game row so binding need not
 * look them up again.
 */
package com.bradavia.android.assistant.adapter;

import android.widget.TextView;

import com.bradavia.android.assistant.widget.RoundAngleImageView;

/**
 * 游戏表辅助内部类
 */

class GameHolder {
    RoundAngleImageView image;
    TextView            name;
    TextView            serverName;
    TextView            publishTime;
}
