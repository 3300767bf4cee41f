/*
 * Renders gift-pack rows with a rounded icon, name, optional price and release date. Rows are
 * recycled through a GiftViewHolder in the view tag. The price string is parsed as an integer only
 * to decide visibility: a positive price shows both the price and its tag label, anything else
 * hides them. When shown, the original string is what gets displayed.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

public class GiftListAdapter extends ArrayListAdapter<BaseGiftRespEntity>
{
    /** 图片加载 */
    private FinalBitmap imageLoader;

    public GiftListAdapter(Context context, FinalBitmap imageLoader)
    {
        super(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GiftViewHolder holder;
        if (CheckUtils.isNull(convertView))
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.layout_main_gift_item, null);
            holder = new GiftViewHolder();
            holder.image = (RoundAngleImageView) convertView.findViewById(R.id.im_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.releaseTime = (TextView) convertView.findViewById(R.id.tv_releaseDate);
            holder.priceTag = (TextView) convertView.findViewById(R.id.tv_price_tag);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GiftViewHolder) convertView.getTag();
        }
        BaseGiftRespEntity entity = getItem(position);
        imageLoader.display(holder.image, entity.getImage(),
                BitmapFactory.decodeResource(getContext().getResources(), R.drawable.placeholder_img));
        holder.name.setText(entity.getName());
        String srcPrice = entity.getPrice();
        // Stays 0 when parsing fails, so a null, empty or non-numeric price is treated the same as
        // zero and hidden.
        int price = 0;
        try
        {
            price = Integer.parseInt(srcPrice);
        }
        catch (NumberFormatException e)
        {
            Log.d(GiftSectionAdapter.class.getSimpleName(), "价格为非整型的字符串");
        }
        // For example, "50" parses to 50 and shows "50", while "0", "-3" or "1.5" all hide the
        // price views. Both branches set visibility because a recycled row may carry the previous
        // row's state.
        if (price > 0)
        {
            holder.price.setVisibility(View.VISIBLE);
            holder.priceTag.setVisibility(View.VISIBLE);
            holder.price.setText(srcPrice);
        }
        else
        {
            holder.price.setVisibility(View.GONE);
            holder.priceTag.setVisibility(View.GONE);
        }
        // The release time goes into a formatted string resource.
        holder.releaseTime.setText(getContext().getString(R.string.layout_date_release, entity.getpTime()));
        return convertView;
    }

}
