/*
 * Shows a game's server states grouped by company, in a list whose pull gestures and load-more are
 * switched off. The game id from KEY_GAME_ID drives request 106, built from GameDetailReqEntity
 * with 2 and the current pageIndex. Each successful response is flattened into one row list and
 * handed to the list's load-more completion. A ServerStateRefreshListener built with this fragment
 * is registered as the list's refresh listener.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.ServerStateAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.entity.BaseTypeImpl;
import com.bradavia.android.assistant.entity.local.ServerStateCompanyEntity;
import com.bradavia.android.assistant.entity.request.GameDetailReqEntity;
import com.bradavia.android.assistant.entity.response.GameDetailRespEntity;
import com.bradavia.android.assistant.entity.response.ServerDetailRespEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerStateFragment extends BaseTopFragment {

	private PullToRefreshListView listView;

	private String gameId;

	/**
	 * Created during field initialization, before any view exists, and attached to the list in
	 * initListView.
	 */
	private OnRefreshListener2 refreshListener = new ServerStateRefreshListener(this);

	/**
	 * Flattens each company into a header row followed by its servers, skipping null entries and
	 * companies with no servers. For example, A with servers s1 and s2 plus B with none gives A,
	 * s1, s2.
	 */
	private List<BaseTypeImpl> buildItems(List<ServerDetailRespEntity> servers) {
		List<BaseTypeImpl> items = new ArrayList<BaseTypeImpl>();
		if (CheckUtils.isEmpty(servers)) {
			return items;
		}
		for (ServerDetailRespEntity server : servers) {
			if (CheckUtils.isNull(server) || CheckUtils.isEmpty(server.getServerList())) {
				continue;
			}
			items.add(new ServerStateCompanyEntity(server.getCompany()));
			items.addAll(server.getServerList());
		}
		return items;
	}

	private void initListView(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.components_refresh_list_view_list);
		// With gestures disabled and load-more off, rows arrive only through requestDetail.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setNoMoreData(true);
		listView.setLoadMoreEnabled(false);
		listView.setPadding(getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal), 0,
				getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal), 0);
		listView.getRefreshableView().setDivider(getResources().getDrawable(
				R.drawable.split_line));
		listView.setRefreshAdapter(new ServerStateAdapter(getActivity()));
		listView.setOnRefreshListener(refreshListener);
	}


	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_listview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initListView(view);
		// Arguments must be read before requestDetail, which needs gameId, and the list must exist
		// before any response arrives.
		readArguments();
		requestDetail();
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		if (CheckUtils.isNotNull(bundle)) {
			gameId = bundle.getString("KEY_GAME_ID");
		}
	}

	final void requestDetail() {
		// Without a game id, no request is sent.
		if (CheckUtils.isEmpty(gameId)) {
			return;
		}
		// pageIndex is passed and then incremented, so the first request uses 0 and the next one
		// uses 1.
		GameDetailReqEntity request = new GameDetailReqEntity(gameId, 2,
				pageIndex++);
		sendRequest(106, ApiBuilder.serializeGameDetail(request));
	}


	@Override
	public String getTitle() {
		return AssistantApplication.getInstance().getString(R.string.indicator_server_state);
	}

	@Override
	public String getPageTag() {
		return null;
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public boolean onRequestSucceeded(int what, String json, Object... params) {
		// Each way of getting no rows (an unparsable response, no server details, or no usable
		// groups) goes through finishLoading and returns false.
		if (!super.onRequestSucceeded(what, json, params)) {
			GameDetailRespEntity server = ApiBuilder.parseGameDetailResp(json);
			if (CheckUtils.isNull(server)) {
				finishLoading();
				return false;
			}
			List<ServerDetailRespEntity> details = server.getServers();
			if (CheckUtils.isEmpty(details)) {
				finishLoading();
				return false;
			}
			List<BaseTypeImpl> items = buildItems(details);
			if (CheckUtils.isEmpty(items)) {
				finishLoading();
				return false;
			}
			// The built rows are handed to the list through onLoadMoreComplete rather than set on
			// the adapter directly.
			listView.onLoadMoreComplete(items);
			hideLoadingView();
			return true;
		}
		return true;
	}

	/**
	 * Shows the empty hint only when no rows have ever been loaded; otherwise it just ends the
	 * load-more indicator and keeps the current rows.
	 */
	private void finishLoading() {
		if (CheckUtils.isEmpty(listView.getRefreshAdapter().getItems())) {
			hideLoadingView();
			showEmptyView();
			setEmptyText(R.string.hint_server_state_empty);
		} else {
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public boolean onRequestFailed(int what, Throwable error, String json, Object... params) {
		// An empty list lets the base class show the failure. Otherwise the rows stay and the page
		// is stepped back: a failed request sent with page 1 leaves pageIndex at 2, and the
		// decrement brings it back to 1 for the retry.
		if (CheckUtils.isEmpty(listView.getRefreshAdapter().getItems())) {
			super.onRequestFailed(what, error, json, params);
		} else {
			// 加载更多失败，页码退回，下次重新加载该页
			pageIndex--;
			listView.onLoadMoreComplete();
		}
		return super.onRequestFailed(what, error, json, params);
	}

	@Override
	public void reloadData() {
		super.reloadData();
		// pageIndex is reset before requestDetail so that the reload asks for page 0 again.
		pageIndex = 0;
		requestDetail();
	}


}
