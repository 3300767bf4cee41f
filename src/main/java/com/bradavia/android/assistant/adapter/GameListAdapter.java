/*
 * Renders game rows in a list, each with a rounded icon, the game name and its online date. Items
 * and context come from the ArrayListAdapter base through getItem and getContext. Rows are
 * recycled via a GameViewHolder kept in the view tag, and every field is rebound on each call so
 * reused rows show current data.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.BaseGameRespEntity;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

public class GameListAdapter extends ArrayListAdapter<BaseGameRespEntity>
{
    /** 图片加载 */
    private FinalBitmap imageLoader;

    public GameListAdapter(Context context, FinalBitmap imageLoader)
    {
        super(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GameViewHolder holder;
        if (CheckUtils.isNull(convertView))
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.layout_main_game_item, null);
            holder = new GameViewHolder();

            holder.image = (RoundAngleImageView) convertView.findViewById(R.id.im_game_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_game_name);
            holder.yTime = (TextView) convertView.findViewById(R.id.tv_onlineTime);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GameViewHolder) convertView.getTag();
        }
        // The icon loads asynchronously. The placeholder bitmap is decoded from resources on every
        // call and shows until the remote image arrives.
        BaseGameRespEntity entity = getItem(position);
        imageLoader.display(holder.image, entity.getImage(),
                BitmapFactory.decodeResource(getContext().getResources(), R.drawable.placeholder_img));
        holder.name.setText(entity.getName());
        // The online date is inserted into a formatted string resource rather than shown raw.
        holder.yTime.setText(getContext().getString(R.string.layout_date_online, entity.getYtime()));
        return convertView;
    }

}
