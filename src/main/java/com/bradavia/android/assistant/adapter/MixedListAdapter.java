/*
 * Shows results that mix gift packs and games in one list. getView checks each item's runtime type
 * and hands it to bindGiftView or bindGameView. Each of these inflates its own row layout, fills a
 * holder and binds the entity's fields. Any other entity type falls through and returns the
 * passed-in convertView unchanged. The adapter creates its own FinalBitmap loader from the context
 * for all icons.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

public class MixedListAdapter extends ArrayListAdapter<BaseRespEntity>
{
    /**
     * Created once per adapter in the constructor and shared by both row kinds.
     */
    private FinalBitmap imageLoader = null;

    public MixedListAdapter(Context context)
    {
        super(context);
        this.imageLoader = FinalBitmap.create(context);
    }

    private View bindGiftView(BaseGiftRespEntity baseGiftRespEntity, int position, View convertView,
            ViewGroup parent)
    {
        ItemImageHolder holder = null;
        // always inflates a new row view
        if (CheckUtils.isNull(null))
        {
            // Inflating with the parent but attachToRoot false lets the XML layout params apply
            // without adding the row to the list itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_image_with_progress, parent,
                    false);
            holder = new ItemImageHolder();
            holder.image = (RoundAngleImageView) convertView.findViewById(R.id.item_image);
            holder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.badge = (ImageView) convertView.findViewById(R.id.item_badge);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.item_progress_bar);
            holder.time = (TextView) convertView.findViewById(R.id.item_time);
            holder.status = (TextView) convertView.findViewById(R.id.item_status);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemImageHolder) convertView.getTag();
        }

        imageLoader.display(holder.image, baseGiftRespEntity.getImage(),
                BitmapFactory.decodeResource(getContext().getResources(), R.drawable.placeholder_img));
        // The title shows the gift's gName and the subtitle its own name.
        holder.title.setText(baseGiftRespEntity.getgName());
        holder.subtitle.setText(baseGiftRespEntity.getName());
        int type = baseGiftRespEntity.getType();
        String srcPrice = baseGiftRespEntity.getPrice();
        // A price that fails to parse stays 0, so the status text is hidden exactly as for a zero
        // or negative price; otherwise the raw string is shown.
        int price = 0;
        try
        {
            price = Integer.parseInt(srcPrice);
        }
        catch (NumberFormatException e)
        {
            Log.d(GiftSectionAdapter.class.getSimpleName(), "价格为非整型的字符串");
        }
        if (price > 0)
        {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(srcPrice);
        }
        else
        {
            holder.status.setVisibility(View.GONE);
        }
        // Type 1 shows the new badge and type 2 the hot badge; any other value hides the badge.
        if (type == 1)
        {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setImageResource(R.drawable.new_icon);
        }
        else if (type == 2)
        {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setImageResource(R.drawable.hot_icon);
        }
        else
        {
            holder.badge.setVisibility(View.GONE);
        }
        int count = baseGiftRespEntity.getCount();
        int surCount = baseGiftRespEntity.getSurCount();
        // Computes the percentage of remaining to total count in integer math; e.g. 30 left of 120
        // gives 100 * 30 / 120 = 25. A count of 0 leaves it at 0 to avoid division by zero, and
        // multiplying first keeps small ratios from truncating to 0.
        int progress = 0;
        if (count != 0)
        {
            progress = 100 * surCount / count;
        }
        holder.progress.setProgress(progress);
        // The same percentage is passed as the argument of the expiry string resource.
        holder.time.setText(getContext().getString(R.string.layout_date_expire, progress));
        return convertView;
    }

    private View bindGameView(GameRespEntity game, int position, View convertView, ViewGroup parent)
    {
        RatedGameViewHolder holder;
        // always inflates a new row view
        if (CheckUtils.isNull(null))
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_rated, parent, false);

            holder = new RatedGameViewHolder();

            holder.image = (RoundAngleImageView) convertView.findViewById(R.id.item_game_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.category = (TextView) convertView.findViewById(R.id.item_category);
            holder.downloadCount = (TextView) convertView.findViewById(R.id.item_downloads);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_rating);

            convertView.setTag(holder);
        }
        else
        {
            holder = (RatedGameViewHolder) convertView.getTag();
        }
        imageLoader.display(holder.image, game.getImage(),
                BitmapFactory.decodeResource(getContext().getResources(), R.drawable.placeholder_img));
        holder.name.setText(game.getName());
        // Negative download counts are clamped to 0 before being formatted into the plays string.
        int downloadCount = game.getDownCount();
        if (downloadCount < 0)
        {
            downloadCount = 0;
        }
        holder.downloadCount.setText(getContext().getString(R.string.layout_plays, downloadCount));
        holder.category.setText(game.getCategory());
        holder.ratingBar.setRating((float) game.getStar());
        // A hasGift value of 1 puts a gift icon to the right of the name. Otherwise all compound
        // drawables are cleared, since 0 means no drawable on that side.
        if (game.getHasGift() == 1)
        {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_col_gift_icon, 0);
        }
        else
        {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Because BaseGiftRespEntity is checked first, an entity matching both types would be
        // bound as a gift.
        BaseRespEntity entity = getItem(position);
        if (entity instanceof BaseGiftRespEntity)
        {
            convertView = bindGiftView((BaseGiftRespEntity) entity, position, convertView, parent);
        }
        else if (entity instanceof GameRespEntity)
        {
            convertView = bindGameView((GameRespEntity) entity, position, convertView, parent);
        }
        return convertView;
    }

}
