/*
 * Shows search results for the argument keyword as one pull-to-refresh list: games first, then
 * gifts. Every request uses what 101 and carries 10001 (first page) or 10002 (next page) as its
 * first extra param; onRequestSucceeded reads that back to decide whether to replace or append.
 * loadedCount marks where the games end inside the adapter list, so games from later pages are
 * inserted ahead of gifts already shown. The inherited pageIndex holds the last requested page and
 * is stepped back when a next-page request fails.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.MixedListAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.bradavia.android.assistant.entity.request.SearchReqEntity;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.entity.response.ListRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 搜索结果界面
 * 
 */
public class SearchResultFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshListener2 {

	private static final String TAG = SearchResultFragment.class.getSimpleName();

	private PullToRefreshListView listView;
	private MixedListAdapter adapter;
	private String keyword;
	/**
	 * Number of game rows at the front of the adapter, which is also the index of the first gift.
	 * For example, after pages with 3 games and then 2 games it is 5.
	 */
	private int loadedCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_search_result);
		Bundle bundle = getArguments();
		if (CheckUtils.isNotNull(bundle)) {
			keyword = bundle.getString("KEY_SEARCH_KEYWORD");
			// A missing keyword becomes an empty string before any request is built. With no
			// arguments at all, keyword stays null and only a log entry is written.
			keyword = (keyword == null ? "" : keyword);
		} else {
			Log.e(TAG, "无法获取搜索关键字参数");
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_listview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		MixedListAdapter adapter = new MixedListAdapter(getActivity());

		PullToRefreshListView listView = (PullToRefreshListView) view
				.findViewById(R.id.components_refresh_list_view_list);
		// The list starts in the no-more-data state until the first response passes the real end
		// flag to updateLoadState.
		listView.setNoMoreData(true);
		listView.setLoadMoreEnabled(true);
		listView.setRefreshAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		this.listView = listView;
		this.adapter = adapter;

		refreshFirstPage();
	}

	private void refreshFirstPage() {
		requestFirstPage();
	}

	private void requestFirstPage() {
		pageIndex = 0;
		SearchReqEntity request = new SearchReqEntity(keyword, 0);
		// 10001 is passed as the extra param so that the response replaces the list.
		sendRequest(101, ApiBuilder.serializeSearch(request), 10001);
	}

	@Override
	public boolean onRequestSucceeded(int what, String json, Object... params) {
		if (!super.onRequestSucceeded(what, json, params)) {
			ListRespEntity listResp = ApiBuilder.parseSearchList(json);
			if (CheckUtils.isNull(listResp)) {
				return false;
			}
			// An end value of 1 marks the last page, which disables load-more. The refresh
			// indicator is closed before any rows change.
			updateLoadState(listResp.getEnd() == 1);
			List<GameRespEntity> games = listResp.getOrderList();
			List<BaseGiftRespEntity> gifts = listResp.getGiftList();
			int type = 0;
			// With no param, type stays 0: the load state is updated but no rows change.
			if (params.length != 0) {
				type = (Integer) params[0];
			}
			if (10001 == type) {
				replaceResults(games, gifts);
			}
			if (10002 == type) {
				appendResults(games, gifts);
			}
			return true;
		}
		return true;
	}

	/**
	 * 更新加载状态
	 * 
	 * @param end
	 *            是否已经加载完
	 */
	private void updateLoadState(boolean end) {
		hideLoadingView();
		listView.onRefreshComplete();
		listView.setNoMoreData(end);
		listView.setLoadMoreEnabled(!end);
	}

	/**
	 * 追加结果, 主要用于下一页
	 */
	private boolean appendResults(List<GameRespEntity> games, List<BaseGiftRespEntity> gifts) {
		// A null list, or a page with neither games nor gifts, changes nothing.
		if (CheckUtils.isNull(gifts) || CheckUtils.isNull(games) || (gifts.size() == 0 && games.size() == 0)) {
			return false;
		}
		// Games are inserted at loadedCount (after earlier games, before all gifts), and gifts go
		// to the end. For example, with G1, G2, P1 shown and loadedCount 2, a page with G3 and P2
		// gives G1, G2, G3, P1, P2 and loadedCount 3.
		adapter.getItems().addAll(loadedCount, games);
		adapter.getItems().addAll(gifts);
		adapter.notifyDataSetChanged();
		loadedCount += games.size();
		return true;
	}

	/**
	 * 替换结果, 主要用于刷新和重新搜索
	 */
	private boolean replaceResults(List<GameRespEntity> games, List<BaseGiftRespEntity> gifts) {
		if (CheckUtils.isNull(gifts) || CheckUtils.isNull(games) || (gifts.size() == 0 && games.size() == 0)) {
			// An empty first page clears earlier rows and resets loadedCount before the empty hint
			// is shown.
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
			loadedCount = 0;
			showEmpty();
			return false;
		}

		// Games are added before gifts so that loadedCount equals the index of the first gift.
		List<BaseRespEntity> items = new LinkedList<BaseRespEntity>();
		items.addAll(games);
		items.addAll(gifts);

		adapter.getItems().clear();
		adapter.prependItems(items);
		loadedCount = games.size();
		return true;
	}

	/**
	 * 显示空
	 */
	private void showEmpty() {
		setEmptyText(R.string.hint_search_result_empty);
		showEmptyView();
	}

	@Override
	public boolean onRequestFailed(int what, Throwable error, String json, Object... params) {
		// With no rows shown, the failure goes to the base class; with rows shown, only the
		// refresh and load-more indicators are closed.
		if (CheckUtils.isTrue(adapter.getItems().isEmpty())) {
			super.onRequestFailed(what, error, json, params);
		} else {
			// 加载更多失败，页码退回并结束加载，下次重新加载该页
			if (params.length != 0 && (Integer) params[0] == 10002) {
				// For example, a failed request for page 3 sets pageIndex back to 2, and
				// requestNextPage pre-increments it to 3 again.
				pageIndex--;
			}
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
		return super.onRequestFailed(what, error, json, params);
	}

	@Override
	public void reloadData() {
		super.reloadData();
		// A reload always restarts from page 0 and replaces the list.
		requestFirstPage();
	}

	private void requestNextPage() {
		// pageIndex is incremented before use, so it already holds the page in flight; 10002 makes
		// the response append.
		SearchReqEntity request = new SearchReqEntity(keyword, ++pageIndex);
		sendRequest(101, ApiBuilder.serializeSearch(request), 10002);
	}

	@Override
	public void onPullDownToRefresh() {
		requestFirstPage();
	}

	@Override
	public void onPullUpToRefresh() {
		requestNextPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is shifted down by one to reach the adapter item, so position 1
		// selects item 0.
		BaseRespEntity baseResp = adapter.getItem(position - 1);
		// Gifts open by id and type, games open by id, and any other row is ignored.
		if (baseResp instanceof BaseGiftRespEntity) {
			AppHelper.openGiftDetailWithOption(getActivity(), ((BaseGiftRespEntity) baseResp).getId(),
					((BaseGiftRespEntity) baseResp).getType());
		}
		if (baseResp instanceof GameRespEntity) {
			AppHelper.openGameDetail(getActivity(), ((GameRespEntity) baseResp).getId());
		}
	}

}
