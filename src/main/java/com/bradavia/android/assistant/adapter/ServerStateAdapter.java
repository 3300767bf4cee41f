/*
 * Renders a mixed list of server and company entries, choosing each row's type from the item's
 * getEntityType. Type 0 binds a ServerRespEntity to the server layout, and type 1 binds a
 * ServerStateCompanyEntity to the company layout. Each type keeps its own holder in the row tag,
 * and because two view types are reported, a recycled view always has the same type, so the holder
 * cast matches.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.BaseTypeImpl;
import com.bradavia.android.assistant.entity.local.ServerStateCompanyEntity;
import com.bradavia.android.assistant.entity.response.ServerRespEntity;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * 开服表适配器
 */

public class ServerStateAdapter extends ArrayListAdapter<BaseTypeImpl> {
    public ServerStateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both the layout and the cast of getItem below, so an item's entity type
        // must agree with its class. For example, type 0 on a company entity fails the
        // ServerRespEntity cast.
        int itemType = getItemViewType(position);
        View rtnConvertView = null;
        switch (itemType) {
            case 0:
                ServerHolder serverHolder = null;
                if (CheckUtils.isNull(convertView)) {
                    rtnConvertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.server_state_item, null);
                    serverHolder = new ServerHolder();
                    serverHolder.serverName = (TextView) rtnConvertView
                            .findViewById(R.id.tv_server_name);
                    serverHolder.status = (TextView) rtnConvertView
                            .findViewById(R.id.tv_status);
                    serverHolder.publishTime = (TextView) rtnConvertView
                            .findViewById(R.id.tv_publish_time);

                    rtnConvertView.setTag(serverHolder);
                } else {
                    rtnConvertView = convertView;
                    serverHolder = (ServerHolder) rtnConvertView.getTag();
                }

                ServerRespEntity serverRespEntity = (ServerRespEntity) getItem(position);
                serverHolder.serverName.setText(serverRespEntity.getSname());
                serverHolder.status.setText(serverRespEntity.getStatus());
                serverHolder.publishTime.setText(serverRespEntity.getPtime());

                break;
            case 1:
                CompanyHolder companyHolder = null;
                if (CheckUtils.isNull(convertView)) {
                    rtnConvertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.server_state_item_company, null);
                    companyHolder = new CompanyHolder();
                    companyHolder.company = (TextView) rtnConvertView
                            .findViewById(R.id.tv_company);

                    rtnConvertView.setTag(companyHolder);
                } else {
                    rtnConvertView = convertView;
                    companyHolder = (CompanyHolder) rtnConvertView.getTag();
                }

                ServerStateCompanyEntity companyEntity = (ServerStateCompanyEntity) getItem(position);
                companyHolder.company.setText(companyEntity.getCompany());

                break;
            // Any other type returns whatever view was passed in, which may be null.
            default:
                rtnConvertView = convertView;
        }

        return rtnConvertView;
    }

    @Override
    public int getItemViewType(int position) {
        BaseTypeImpl serverStateImpl = getItem(position);
        return serverStateImpl.getEntityType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
