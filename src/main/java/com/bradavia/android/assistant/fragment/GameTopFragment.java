/*
 * Shows the game list as a top-level page with pull-to-refresh and load-more, fetched by request
 * 101 with the fragment's pageIndex. loadList tags each request with a load type, 10001 for reload
 * and 10002 for append, and onRequestSucceeded reads it back to either replace or append the
 * adapter's items. The end flag of each response turns load-more on or off, and an empty result
 * shows an end-of-list text. Failures keep any games already shown. Refresh and item clicks are
 * handled by listener classes that get this fragment.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.GameAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.entity.request.GamesListReqEntity;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.entity.response.ListRespEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

public class GameTopFragment extends BaseTopFragment
{
	PullToRefreshListView listView;
	

	private void initViews(View view)
	{
		this.listView = (PullToRefreshListView) view
				.findViewById(R.id.listFragment);
		// Load-more starts off until the first response's end flag decides it.
		this.listView.setNoMoreData(true);
		this.listView.setLoadMoreEnabled(false);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setOnRefreshListener(this.refreshListener);
		this.listView.setRefreshAdapter(new GameAdapter(this.getActivity(),
				((BaseFragmentActivity) this.getActivity()).getImageLoader()));
	}

	/**
	 * @param type
	 *            10001 reloads the list, 10002 appends the next page
	 */
	void loadList(int type)
	{
		// The load type is passed as the extra and comes back in onRequestSucceeded as extra[0]. pageIndex
		// is sent here but not advanced.
		sendRequest(
				101,
				ApiBuilder.serializeGamesList(new GamesListReqEntity(this.pageIndex)),
				type);
	}

	private void finishLoading()
	{
		if (CheckUtils.isEmpty(listView.getRefreshAdapter().getItems()))
		{
			this.hideLoadingView();
			this.showEmptyView();
			this.setEmptyText(R.string.status_pull_to_refresh_latest_list_game_end);
		}
		else
		{
			this.listView.onRefreshComplete();
			this.listView.onLoadMoreComplete();
		}
	}

	/**
	 * PullToRefreshListener
	 */
	private OnRefreshListener2 refreshListener = new GameTopRefreshListener(
			this);

	/**
	 *ItemClickListener
	 */
	private AdapterView.OnItemClickListener itemClickListener = new GameTopItemClickListener(
			this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseTopFragment#onRequestSucceeded(int,
	 * java.lang.String, java.lang.Object...)
	 */
	@Override
	public boolean onRequestSucceeded(int id, String response, Object... extra)
	{
		if (super.onRequestSucceeded(id, response, extra))
			return true;

		// An empty extra gives type 0, which matches neither case below, so the parsed games are
		// not put into the list while the method still returns true.
		final int loadType = extra.length == 0 ? 0
				: (Integer) extra[0];
		// A null parse result finishes loading and returns false before the flags are touched.
		ListRespEntity list = ApiBuilder.parseAnnouncesList(response);
		if (CheckUtils.isNull(list))
		{
			this.finishLoading();
			return false;
		}
		else
		{
			// End 1 marks no more data and disables load-more; any other value enables it.
			boolean isEnd = list.getEnd() == 1;
			this.listView.setNoMoreData(isEnd);
			this.listView.setLoadMoreEnabled(!isEnd);

			List<GameRespEntity> games = list.getGameList();
			// An empty page still keeps the flags just set and goes to finishLoading.
			if (CheckUtils.isEmpty(games))
			{
				this.finishLoading();
				return false;
			}
			else
				switch (loadType)
				{
					case 10002:
						this.listView.onLoadMoreComplete(games);
						break;
					case 10001:
						// Clearing first makes a reload replace the list: 20 old items and a
						// 20-item reply leave 20, not 40.
						this.listView.getRefreshAdapter().getItems().clear();
						this.listView.onRefreshComplete(games);
						// Only a reload hides the loading view; the first load from onViewCreated
						// uses 10001, so it is the one that removes it.
						this.hideLoadingView();
						break;
				}
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseTopFragment#onRequestFailed(int,
	 * java.lang.Throwable, java.lang.String, java.lang.Object...)
	 */
	@Override
	public boolean onRequestFailed(int id, Throwable error, String response, Object... extra)
	{
		// The base failure handling applies only when nothing is shown yet. Otherwise the loaded
		// games stay visible, and a failed load-more gives its page back.
		if (CheckUtils.isEmpty(this.listView.getRefreshAdapter().getItems()))
		{
			super.onRequestFailed(id, error, response, extra);
			return true;
		}

		// The length check keeps an empty extra from being indexed. A failed reload leaves
		// pageIndex alone.
		if (extra.length != 0 && (Integer) extra[0] == 10002)
			this.pageIndex--;
		// Both completions are called because either a pull refresh or a load-more may be pending.
		this.listView.onLoadMoreComplete();
		this.listView.onRefreshComplete();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseTopFragment#onRequestStart(int,
	 * java.lang.Object...)
	 */
	@Override
	public boolean onRequestStart(int id, Object... extra)
	{
		// Adds nothing to the base class's start handling.
		return super.onRequestStart(id, extra);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseTopFragment#reloadData()
	 */
	@Override
	public void reloadData()
	{
		super.reloadData();
		// Goes back to page 0 so the reload starts the list from its first page.
		pageIndex = 0;
		this.loadList(10001);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseTopFragment#getTitle()
	 */
	@Override
	public String getTitle()
	{
		return AssistantApplication.getInstance().getString(
				R.string.fragment_title_game_list);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseTopFragment#getIconResId()
	 */
	@Override
	public int getIconResId()
	{
		return R.drawable.down_download;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseTopFragment#getActionBtnTitle()
	 */
	@Override
	public String getActionBtnTitle()
	{
		return AssistantApplication.getInstance().getString(
				R.string.button_download_manager);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseFragment#onCreateContentView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_top_pull_to_refresh, container,
				false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View,
	 * android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.initViews(view);
		// The first load uses the reload type, so its reply replaces the items and hides the
		// loading view.
		this.loadList(10001);
	}
}
