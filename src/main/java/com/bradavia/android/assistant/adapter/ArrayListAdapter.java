/*
 * Base for list adapters that keep their items in one LinkedList and offer insert-at-front and
 * insert-at-end operations. After a non-empty insert, a notifier runnable is posted to the UI
 * thread, and it calls notifyDataSetChanged so subclasses and the list see the new items. Count,
 * item lookup and ids all read that same list, and each id equals its position.
 */
package com.bradavia.android.assistant.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.tandy.android.fw2.utils.CheckUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 数组适配器基类
 */

public abstract class ArrayListAdapter<T> extends BaseAdapter {
    private LinkedList<T> items = new LinkedList<T>();
    private Context       context;

    public ArrayListAdapter(Context context) {
        this.context = context;
    }

    public LinkedList<T> getItems() {
        return items;
    }

    /**
     * Requires the context to be an Activity, because the notify step casts it. Returns false and
     * posts nothing when CheckUtils finds the given list empty.
     */
    public boolean prependItems(List<T> items) {
        boolean result = false;
        if (CheckUtils.isNotEmpty(items) && this.items.addAll(0, items)) {
            result = true;
            ((Activity) context).runOnUiThread(new HeadInsertNotifier(this));
        }

        return result;
    }

    public Context getContext() {
        return context;
    }

    public boolean appendItems(List<T> items) {
        boolean result = false;
        if (CheckUtils.isNotEmpty(items) && this.items.addAll(this.items.size(), items)) {
            result = true;
            ((Activity) context).runOnUiThread(new TailInsertNotifier(this));
        }

        return result;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (CheckUtils.isNotEmpty(items)) {
            count = items.size();
        }

        return count;
    }

    @Override
    public T getItem(int position) {
        T item = null;
        // Positions outside 0 to count-1, such as -1, yield null instead of an
        // IndexOutOfBoundsException.
        if (position >= 0 && position < getCount()) {
            item = items.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
