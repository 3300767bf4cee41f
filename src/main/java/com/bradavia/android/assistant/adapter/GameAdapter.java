/*
 * Renders each game entity as a row with an icon loaded through FinalBitmap, a name, a server name
 * and a publish time. The name is marked with a gift tag icon when the entity reports a gift. A
 * new row is inflated on every call, and the holder built for it is stored as the row's tag.
 */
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
    /**
     * Image loader passed in by the caller. It fills each row's icon view and shows a decoded
     * placeholder bitmap meanwhile.
     */
    private FinalBitmap bitmapUtil;

    public GameAdapter(Context context, FinalBitmap bitmapUtil) {
        super(context);

        this.bitmapUtil = bitmapUtil;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnConvertView = null;
        GameHolder gameHolder = null;
        // 每次都重新创建视图，不复用convertView
        if (CheckUtils.isNull(null)) {
            // Inflating against the parent with attachToRoot false keeps the layout root's size
            // attributes without adding the row to the list.
            rtnConvertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.game_item, parent, false);
            gameHolder = new GameHolder();
            gameHolder.image = (RoundAngleImageView) rtnConvertView
                    .findViewById(R.id.iv_game_icon);
            gameHolder.name = (TextView) rtnConvertView
                    .findViewById(R.id.tv_game_name);
            gameHolder.serverName = (TextView) rtnConvertView
                    .findViewById(R.id.tv_game_server_name);
            gameHolder.publishTime = (TextView) rtnConvertView
                    .findViewById(R.id.tv_game_publish_time);
            
            rtnConvertView.setTag(gameHolder);
        } else {
            rtnConvertView = convertView;
            gameHolder = (GameHolder) rtnConvertView.getTag();
        }

        GameRespEntity gameRespEntity = getItem(position);
        // The placeholder bitmap is decoded from resources again on every bind.
        this.bitmapUtil.display(gameHolder.image, gameRespEntity.getImage(),
                BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.default_image_gift));
        gameHolder.name.setText(gameRespEntity.getName());
        gameHolder.serverName.setText(gameRespEntity.getSname());
        gameHolder.publishTime.setText(gameRespEntity.getPtime());
        // Any hasGift value other than 1 clears all compound drawables, so the name then carries
        // no tag.
        if(gameRespEntity.getHasGift() == 1) {
            gameHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_gift_rect, 0);
        } else {
            gameHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return rtnConvertView;
    }
}
