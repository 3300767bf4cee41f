/*
 * Runnable posted to the UI thread after items are added at the front of an ArrayListAdapter.
 * Running it calls that adapter's notifyDataSetChanged.
 */
package com.bradavia.android.assistant.adapter;

/**
 * 前插数据后刷新列表
 */

class HeadInsertNotifier implements Runnable {
    final ArrayListAdapter adapter;

    HeadInsertNotifier(ArrayListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
