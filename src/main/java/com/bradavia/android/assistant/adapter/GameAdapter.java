package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.CheckUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * 开服表适配器
 */

public class GameAdapter extends ArrayListAdapter<GameRespEntity> {
    private FinalBitmap bitmapUtil;

    public GameAdapter(Context context, FinalBitmap bitmapUtil) {
        super(context);

        this.bitmapUtil = bitmapUtil;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnConvertView = null;
        GameHolder appHolder = null;
        // 每次都重新创建视图，不复用convertView
        if (CheckUtils.isNull(null)) {
            // Inflated with parent but not attached, so the layout params of the layout's root are
            // kept.
            rtnConvertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.game_item, parent, false);
            appHolder = new GameHolder();
            appHolder.image = (RoundAngleImageView) rtnConvertView
                    .findViewById(R.id.iv_game_icon);
            appHolder.name = (TextView) rtnConvertView
                    .findViewById(R.id.tv_game_name);
            appHolder.serverName = (TextView) rtnConvertView
                    .findViewById(R.id.tv_game_server_name);
            appHolder.publishTime = (TextView) rtnConvertView
                    .findViewById(R.id.tv_game_publish_time);
            
            rtnConvertView.setTag(appHolder);
        } else {
            rtnConvertView = convertView;
            appHolder = (GameHolder) rtnConvertView.getTag();
        }

        GameRespEntity appRespEntity = getItem(position);
        // default_image_gift is decoded again on every bind and passed as the loading bitmap.
        this.bitmapUtil.display(appHolder.image, appRespEntity.getImage(),
                BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.default_image_gift));
        appHolder.name.setText(appRespEntity.getName());
        appHolder.serverName.setText(appRespEntity.getSname());
        appHolder.publishTime.setText(appRespEntity.getPtime());
        // Only hasGift 1 puts the gift tag at the end of the name; any other value clears all
        // compound drawables.
        if(appRespEntity.getHasGift() == 1) {
            appHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_gift_rect, 0);
        } else {
            appHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return rtnConvertView;
    }
}
