/*
 * Binds each announcement entity in the shared item list to a row showing its content text. A
 * fresh row is inflated and its text view is cached in an AnnounceHolder tag, while a recycled row
 * reads that cached holder back.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.response.AnnounceRespEntity;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * 服务公告适配器
 */

public class AnnounceAdapter extends ArrayListAdapter<AnnounceRespEntity> {
    public AnnounceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnConvertView = null;
        AnnounceHolder announceHolder = null;
        // A null convertView means there is no row to recycle. Inflating with a null parent drops
        // the layout root's own layout_ attributes, so the list supplies default params.
        if (CheckUtils.isNull(convertView)) {
            rtnConvertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.announce_item, null);
            announceHolder = new AnnounceHolder();
            announceHolder.content = (TextView) rtnConvertView
                    .findViewById(R.id.tv_content);

            rtnConvertView.setTag(announceHolder);
        } else {
            rtnConvertView = convertView;
            announceHolder = (AnnounceHolder) rtnConvertView.getTag();
        }
        
        AnnounceRespEntity announceRespEntity = getItem(position);
        announceHolder.content.setText(announceRespEntity.getContent());

        return rtnConvertView;
    }
}
