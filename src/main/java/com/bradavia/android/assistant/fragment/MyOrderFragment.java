/*
 * Lists the user's orders in the same swipeable pull-to-refresh setup, hiding the list description
 * and showing entries through GameListAdapter. Orders load with request id 101 and a request mode
 * passed as the extra argument: 10001 replaces the items and 10002 appends. The reply's end flag
 * toggles load-more, empty or unparsable replies go to updateListState, and a failed load-more
 * steps pageIndex back.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.GameListAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.request.MyOrdersListReqEntity;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.entity.response.ListRespEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshLoadMoreListener;
import com.handmark.pulltorefresh.library.SwipePullToRefreshListView;
import com.tandy.android.fw2.utils.AppUtils;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

/**
 * MyOrderFragment.java
 * <p/>
 * 我的预定界面
 */
public class MyOrderFragment extends BaseFragment {

    /**
     * Bound in initViews; every callback below assumes it is already set.
     */
    SwipePullToRefreshListView listView;

    /**
	 * 框架刷新事件
	 */
	private OnRefreshLoadMoreListener refreshListener = new MyOrderRefreshListener(this);
	/**
	 * 滑动删除事件
	 */
	private BaseSwipeListViewListener swipeListener = new MyOrderSwipeListener(this);

	/**
	 * 初始化列表
	 *
	 * @param view
	 */
	private void initViews(View view) {
		// 绑定上拉下拉控件
		listView = (SwipePullToRefreshListView) view
				.findViewById(R.id.lv_pull_swipe_refresh);
		((TextView) view
				.findViewById(R.id.tv_list_description))
				.setVisibility(View.GONE);
		// Load-more starts disabled until a reply reports more pages.
		listView.setLoadMoreEnabled(false);
		listView.setNoMoreData(true);
		listView.getRefreshableView()
				.setDivider(null);
		//滑动删除监测范围
		SwipeListView swipeListView = listView
				.getRefreshableView();
		int offsetLeft = getResources().getDimensionPixelSize(
				R.dimen.swipe_list_offset);
		// The swipe range is the screen width minus swipe_list_offset, for example 1080 - 200 =
		// 880 pixels.
		swipeListView.setOffsetLeft(AppUtils.getScreenWidth() - offsetLeft);
		listView.setRefreshAdapter(new GameListAdapter(this
				.getActivity(), ((BaseFragmentActivity) getActivity())
				.getImageFetcher()));
		swipeListView.setSwipeListViewListener(swipeListener);
		listView.setOnRefreshListener(refreshListener);
	}

	/**
	 * 加载列表
	 */
	void loadOrders(int requestMode) {
		// pageIndex is read when the request is serialized.
		sendRequest(101, ApiBuilder
				.serializeMyOrdersList(new MyOrdersListReqEntity(pageIndex)),
				requestMode);
	}

	 /**
	 * @Title updateListState
	 * @Description 更新列表状态
	 */
	private void updateListState() {
		// With an empty adapter, the loading view gives way to the empty view with the order text;
		// otherwise only the indicators stop and the list stays as is.
		if (CheckUtils.isEmpty(listView.getRefreshAdapter()
				.getItems())) {
			hideLoadingView();
            showEmptyView();
            this.setEmptyText(R.string.empty_my_order_desc);
		} else {
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
	 }

	/**
	 * @Title onRequestSucceeded
	 * @Description 请求成功
	 */
	@Override
	public boolean onRequestSucceeded(int requestId, String responseStr,
			Object... exArgs) {
		if (!super.onRequestSucceeded(requestId, responseStr, exArgs)) {

			// Only request 101 is parsed; any other id returns true untouched.
			switch (requestId) {
			case 101:
				ListRespEntity listEntity = ApiBuilder
						.parseGamesList(responseStr);

				if (CheckUtils.isNull(listEntity)) {
					updateListState();
					return false;
				}

				boolean hasMoreItems = true;
				// end == 1 marks the last page, so no-more-data is set and load-more is turned
				// off.
				if (listEntity.getEnd() == 1) {
					hasMoreItems = false;
				}
				listView.setNoMoreData(!hasMoreItems);
				listView.setLoadMoreEnabled(hasMoreItems);
				List<GameRespEntity> data = listEntity
						.getOrderList();
				// An empty order list leaves the current items in place, even on a refresh.
				if (CheckUtils.isEmpty(data)) {
					updateListState();
					return false;
				}

				// A missing extra argument leaves the mode at 0, which matches no case, so the
				// page is discarded.
				int requestMode = 0;
				if (exArgs.length != 0) {
					requestMode = (Integer) exArgs[0];
				}

				switch (requestMode) {
				case 10001:
					listView.getRefreshAdapter().getItems()
							.clear();
					// The adapter is cleared first, so the refreshed list holds only this page.
					listView.onRefreshComplete(data);
					//隐藏加载视图
					hideLoadingView();
					break;
				case 10002:
					// The loading view is left alone on load-more.
					listView.onLoadMoreComplete(data);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * @Title onRequestFailed
	 * @Description 请求失败
	 */
	@Override
	public boolean onRequestFailed(int requestId, Throwable httpException,
                                   String httpResult, Object... exArgs) {
		// 公共的处理
		if (CheckUtils.isEmpty(listView.getRefreshAdapter()
				.getItems())) {
			//显示缺省视图
			super.onRequestFailed(requestId, httpException, httpResult,
					exArgs);
		} else {
			// 加载更多失败，页码退回，下次重新加载该页
			if (requestId == 101 && exArgs.length != 0 && (Integer) exArgs[0] == 10002) {
				pageIndex--;
			}
			// The items already shown stay; only the refresh and load-more indicators stop.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
		return true;
	}

	@Override
	public void reloadData() {
		super.reloadData();
		// Reset before loadOrders, since the request reads pageIndex.
		pageIndex = 0;
		loadOrders(10001);
	}

	/****************************************系统**********************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity())
				.getSupportActionBar().setTitle(R.string.my_menu_my_order);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.my_swipe_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// The first page uses refresh mode; the loading view hides once a non-empty page arrives,
		// and otherwise updateListState shows the empty view.
		loadOrders(10001);
	}
}
