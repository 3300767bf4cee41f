/*
 * Opens the announcement list as a detail screen when an announce page is tapped. It reads the
 * context from the owning pager adapter and passes no arguments.
 */
package com.bradavia.android.assistant.adapter;

import android.view.View;

import com.bradavia.android.assistant.fragment.AnnouncesListFragment;
import com.bradavia.android.assistant.image.AppHelper;

class AnnounceClickListener implements View.OnClickListener
{
    final AnnouncePagerAdapter owner;

    AnnounceClickListener(AnnouncePagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        AppHelper.startDetailFragment(owner.context, AnnouncesListFragment.class.getName(), null);
    }
}
