/** Stand-in for the pull-to-refresh library's refresh listener (obfuscated name v). */
package com.handmark.pulltorefresh.library;

/**
 * Refresh listener of a {@link PullToRefreshBase}.
 */
public interface v {
	/**
	 * Called when the user pulled the list down far enough to refresh.
	 */
	void a_();

	/**
	 * Called when the end of the list was reached while load-more is on.
	 */
	void b_();
}
