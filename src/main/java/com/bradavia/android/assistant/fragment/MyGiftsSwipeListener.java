/*
 * Handles taps on the two faces of a swipe row in the user's gift list. A front tap opens gift
 * details. A back tap, when the network is available, sends operation 2 for that gift with request
 * code 102 and then removes the row from the adapter at once, without waiting for a reply.
 */
package com.bradavia.android.assistant.fragment;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.entity.request.OperateGiftReqEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.NetworkUtil;

class MyGiftsSwipeListener extends BaseSwipeListViewListener {
	final MyGiftsFragment fragment;
	
	MyGiftsSwipeListener(MyGiftsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClickFrontView(int position) {
		// The adapter entry sits at the row position minus the header count; a null entry does
		// nothing.
		BaseGiftRespEntity giftRespEntity = (BaseGiftRespEntity) fragment.listView.getRefreshAdapter().getItem(
		        position - fragment.listView.getRefreshableView().getHeaderViewsCount());
		if (!CheckUtils.isNull(giftRespEntity)) {
			AppHelper.openGiftDetailWithOption(fragment.getActivity(), giftRespEntity.getId(), giftRespEntity.getType());
		}
	}

	@Override
	public void onClickBackView(int position) {
		if (NetworkUtil.isAvailable(fragment.getActivity())) {
			BaseGiftRespEntity giftRespEntity = (BaseGiftRespEntity) fragment.listView.getRefreshAdapter().getItem(
			        position - fragment.listView.getRefreshableView().getHeaderViewsCount());
			if (!CheckUtils.isNull(giftRespEntity)) {
				// sendRequest receives the raw row position, header rows included, before it is
				// shifted below.
				fragment.sendRequest(102, ApiBuilder.serializeOperateGift(new OperateGiftReqEntity(giftRespEntity.getId(), 2)), position);
				// The item is removed locally right after the request is sent. Indexes outside the
				// adapter's items are skipped.
				position = position - fragment.listView.getRefreshableView().getHeaderViewsCount();
				if (position >= 0 && position <= fragment.listView.getRefreshAdapter().getItems().size() - 1) {
					fragment.listView.getRefreshAdapter().getItems().remove(position);
					fragment.listView.getRefreshAdapter().notifyDataSetChanged();
					// Removing the last gift shows the empty view with the no-gifts hint.
					if (CheckUtils.isEmpty(fragment.listView.getRefreshAdapter().getItems())) {
						fragment.showEmptyView();
						fragment.setEmptyText(R.string.hint_empty_my_gift);
					}
				}
			}
		}
	}
}
