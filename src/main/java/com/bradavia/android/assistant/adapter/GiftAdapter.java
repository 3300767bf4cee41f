/*
 * Binds each gift entity to a row showing its icon through FinalBitmap, its game name as the
 * title, its detail text and a type badge. Rows handed back by the list are reused through the
 * GiftHolder stored in their tag. Every one of these views is set again on each bind, so a reused
 * row keeps nothing from its previous item.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * 礼包列表适配器
 */

public class GiftAdapter extends ArrayListAdapter<BaseGiftRespEntity> {
    /**
     * Image loader shared from the caller, used to fill the icon with a resource placeholder shown
     * meanwhile.
     */
    private FinalBitmap bitmapUtil;

    public GiftAdapter(Context context, FinalBitmap bitmapUtil) {
        super(context);

        this.bitmapUtil = bitmapUtil;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnConvertView = null;
        GiftHolder giftHolder = null;
        // A null parent drops the layout root's own layout_ size attributes, and the list supplies
        // default params instead.
        if (CheckUtils.isNull(convertView)) {
            rtnConvertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.gift_item, null);
            giftHolder = new GiftHolder();
            giftHolder.image = (RoundAngleImageView) rtnConvertView
                    .findViewById(R.id.iv_icon);
            giftHolder.title = (TextView) rtnConvertView
                    .findViewById(R.id.tv_title);
            giftHolder.detail = (TextView) rtnConvertView
                    .findViewById(R.id.tv_detail);
            giftHolder.badge = (ImageView) rtnConvertView
                    .findViewById(R.id.iv_badge);

            rtnConvertView.setTag(giftHolder);
        } else {
            rtnConvertView = convertView;
            giftHolder = (GiftHolder) rtnConvertView.getTag();
        }

        BaseGiftRespEntity giftRespEntity = getItem(position);
        this.bitmapUtil.display(giftHolder.image, giftRespEntity.getImage(),
                BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.default_image));
        giftHolder.title.setText(giftRespEntity.getgName());
        giftHolder.detail.setText(giftRespEntity.getDetail());
        // Type 1 and type 2 each show their own badge drawable. Every other value hides the badge
        // with GONE, so it takes no space and a reused row never keeps an old badge.
        int type = giftRespEntity.getType();
        if (type == 1) {
            giftHolder.badge.setVisibility(View.VISIBLE);
            giftHolder.badge.setImageResource(R.drawable.ic_gift_badge_common);
        } else if (type == 2) {
            giftHolder.badge.setVisibility(View.VISIBLE);
            giftHolder.badge.setImageResource(R.drawable.ic_gift_badge_festival);
        } else {
            giftHolder.badge.setVisibility(View.GONE);
        }

        return rtnConvertView;
    }
}
