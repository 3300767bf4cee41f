/*
 * Pages through a fixed array of fragments with a state-saving pager adapter. The count and each
 * page come straight from the array, and a page's title comes from the fragment when it is a
 * BaseTopFragment.
 */
package com.bradavia.android.assistant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseTopFragment;

/**
 * FragmentPager基类，默认
 */

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private BaseFragment[] fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm,
            BaseFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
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
        BaseFragment fragment = fragments[position];
        // Other fragments fall back to the PagerAdapter default title, which is null.
        if (fragment instanceof BaseTopFragment) {
            return ((BaseTopFragment) fragment).getTitle();
        } else
            return super.getPageTitle(position);
    }
}
