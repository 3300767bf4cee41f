/** Stand-in for the pull-to-refresh library's Mode enum (obfuscated name g): whether the pull-down gesture refreshes. */
package com.handmark.pulltorefresh.library;

/**
 * Pull mode of a {@link PullToRefreshBase}.
 */
public enum g {
	/** No pull-down refresh. */
	DISABLED,
	/** Pulling down at the top of the list refreshes (the default). */
	PULL_FROM_START
}
