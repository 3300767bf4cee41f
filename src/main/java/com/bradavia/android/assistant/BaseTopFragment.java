/*
 * Default page facts for pager pages: every getter answers null or 0, meaning none, and a page
 * overrides only what it has.
 */
package com.bradavia.android.assistant;

/**
 * Base of the pager pages (main tabs, gift tabs, game detail tabs).<br>
 * getTitle and getIconResId are read by the pager adapters and the main action bar;
 * getIndicatorTitle (the tab text) is the title unless a page says otherwise. The other getters are
 * page facts no screen reads yet; each has a default, none is abstract.
 */
public class BaseTopFragment extends BaseFragment {

	public String getTitle() {
		return null;
	}

	/**
	 * Follows getTitle, null included; override only where the tab text must differ from the
	 * title.
	 */
	public String getIndicatorTitle() {
		return getTitle();
	}

	public int getIconResId() {
		return 0;
	}

	public String getSubtitle() {
		return null;
	}

	public int getMenuResId() {
		return 0;
	}

	public int getBackBtnImage() {
		return 0;
	}

	public String getActionBtnTitle() {
		return null;
	}

	public String getTitleIconDescription() {
		return null;
	}

	public String getPageTag() {
		return null;
	}
}
