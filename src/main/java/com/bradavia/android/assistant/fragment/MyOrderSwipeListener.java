/*
 * Handles taps on swipe rows in the order list, whose entries are games. A front tap opens game
 * details. A back tap with the network available sends operation 2 for that game under request
 * code 103 and drops the row locally straight away.
 */
package com.bradavia.android.assistant.fragment;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.request.OperateGiftReqEntity;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.NetworkUtil;

class MyOrderSwipeListener extends BaseSwipeListViewListener {
	final MyOrderFragment fragment;
	
	MyOrderSwipeListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClickFrontView(int position) {
		// Entries are found at the row position minus the header count; a null entry is ignored.
		GameRespEntity gameRespEntity = (GameRespEntity) fragment.listView.getRefreshAdapter().getItem(
		        position - fragment.listView.getRefreshableView().getHeaderViewsCount());
		if (!CheckUtils.isNull(gameRespEntity)) {
			AppHelper.openGameDetail(fragment.getActivity(), gameRespEntity.getId());
		}
	}

	@Override
	public void onClickBackView(int position) {
		if (NetworkUtil.isAvailable(fragment.getActivity())) {
			GameRespEntity gameRespEntity = (GameRespEntity) fragment.listView.getRefreshAdapter().getItem(
			        position - fragment.listView.getRefreshableView().getHeaderViewsCount());
			if (!CheckUtils.isNull(gameRespEntity)) {
				fragment.sendRequest(103, 
					ApiBuilder.serializeOperateGift(new OperateGiftReqEntity(gameRespEntity.getId(), 2)),
					position);
				// The raw position went to sendRequest; here it is shifted to an item index, so
				// with one header, row 1 removes item 0.
				position = position - fragment.listView.getRefreshableView().getHeaderViewsCount();
				if (position >= 0 && position <= fragment.listView.getRefreshAdapter().getItems().size() - 1) {
					fragment.listView.getRefreshAdapter().getItems().remove(position);
					fragment.listView.getRefreshAdapter().notifyDataSetChanged();
					// An emptied list shows the empty view with the no-orders hint.
					if (CheckUtils.isEmpty(fragment.listView.getRefreshAdapter().getItems())) {
						fragment.showEmptyView();
						fragment.setEmptyText(R.string.hint_empty_order_gift);
					}
				}
			}
		}
	}

}
