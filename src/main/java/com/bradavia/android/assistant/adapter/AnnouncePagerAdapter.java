/*
 * Feeds a vertical pager with pages that each show two consecutive announcements, cycling through
 * the list without end. instantiateItem inflates a page and fills its top and bottom text from
 * positions p and p+1, both wrapped by the list size. It then attaches a click listener that opens
 * the announcement list and adds the page to the container; destroyItem removes it again.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.response.AnnounceRespEntity;
import com.sonc.util.verticalviewpager.PagerAdapter;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

public class AnnouncePagerAdapter extends PagerAdapter
{
    private List<AnnounceRespEntity> announces = null;
    Context context;

    public AnnouncePagerAdapter(Context context, List<AnnounceRespEntity> announces)
    {
        this.announces = announces;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // Reports an effectively endless count so the pager can keep scrolling; positions are
        // wrapped onto the real list in setAnnounceText.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View announcePager = LayoutInflater.from(context).inflate(R.layout.layout_announce_item, container, false);
        TextView topAnnounce = (TextView) announcePager.findViewById(R.id.tv_top);
        TextView bottomAnnounce = (TextView) announcePager.findViewById(R.id.tv_bottom);
        setAnnounceText(context, announces, topAnnounce, position);
        setAnnounceText(context, announces, bottomAnnounce, position + 1);
        announcePager.setOnClickListener(new AnnounceClickListener(this));
        container.addView(announcePager);
        return announcePager;
    }

    private void setAnnounceText(Context ctx, List<AnnounceRespEntity> data, TextView textView, int position)
    {
        // Wraps the position by the list size: with 3 items, position 5 shows item 2 and its
        // bottom line shows item 0. An empty list makes the modulo throw.
        AnnounceRespEntity annEntity = data.get(position % data.size());
        if (!CheckUtils.isNull(annEntity))
        {
            textView.setText(annEntity.getContent());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
