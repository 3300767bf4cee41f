/** Stand-in for the pull-to-refresh library's paging listener (obfuscated name af). */
package com.handmark.pulltorefresh.library;

/**
 * Paging listener of a {@link PullToRefreshBase}.
 */
public interface af {
	/**
	 * Called when the end of the list was reached while load-more is on.
	 */
	void a();

	/**
	 * Called when the user pulled the list down far enough to refresh.
	 */
	void b();
}
