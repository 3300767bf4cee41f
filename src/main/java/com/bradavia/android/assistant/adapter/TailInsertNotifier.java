/*
 * Runnable posted to the UI thread after items are appended to an ArrayListAdapter. It only calls
 * that adapter's notifyDataSetChanged.
 */
package com.bradavia.android.assistant.adapter;

class TailInsertNotifier implements Runnable {
    final ArrayListAdapter adapter;

    TailInsertNotifier(ArrayListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
