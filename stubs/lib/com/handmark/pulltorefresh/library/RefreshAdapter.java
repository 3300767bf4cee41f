/** Stand-in for the pull-to-refresh library's refresh adapter: a handle on the list's item adapter and its backing list. */
package com.handmark.pulltorefresh.library;

import com.bradavia.android.assistant.adapter.ArrayListAdapter;

import java.util.List;

/**
 * What {@link PullToRefreshBase#getRefreshAdapter()} hands out: the items of the adapter set with
 * {@link PullToRefreshBase#setRefreshAdapter(ArrayListAdapter)}.
 */
public class RefreshAdapter {
	private final ArrayListAdapter adapter;

	RefreshAdapter(ArrayListAdapter<?> adapter) {
		this.adapter = adapter;
	}

	/**
	 * @return the adapter's backing list (changes need {@link #notifyDataSetChanged()})
	 */
	public List<?> getItems() {
		return adapter.getItems();
	}

	/**
	 * @return the item at the adapter position, or null out of range
	 */
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	ArrayListAdapter<?> getAdapter() {
		return adapter;
	}

	@SuppressWarnings("unchecked")
	void prepend(List<?> items) {
		adapter.prependItems(items);
	}

	@SuppressWarnings("unchecked")
	void append(List<?> items) {
		adapter.appendItems(items);
	}
}
