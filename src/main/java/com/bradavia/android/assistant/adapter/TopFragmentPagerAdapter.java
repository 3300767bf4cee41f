/*
 * Supplies a tab pager from a fixed array of BaseTopFragment pages, and as an IconPagerAdapter it
 * gives the indicator each page's icon resource. Count, page, icon and indicator title all read
 * the same array, so a position outside it throws ArrayIndexOutOfBoundsException.
 */
package com.bradavia.android.assistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradavia.android.assistant.BaseTopFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class TopFragmentPagerAdapter extends FragmentStatePagerAdapter
        implements IconPagerAdapter {
    /**
     * Set by the constructor. Its length is the page count.
     */
    protected BaseTopFragment[] fragments = null;

    public TopFragmentPagerAdapter(FragmentManager fm,
            BaseTopFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getIconResId(int position) {
        return fragments[position].getIconResId();
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments[position].getIndicatorTitle();
    }
}
