/*
 * Lists one game's gifts as a page inside the detail screen, loading them page by page with
 * request 106 for the game id taken from the arguments. loadGifts sends the current pageIndex and
 * advances it. onRequestSucceeded appends the parsed gifts and turns load-more on or off from the
 * end flag, while onRequestFailed rolls the page back once items are shown. Pull-to-refresh is
 * disabled, and refresh and item clicks are handled by listener classes that get this fragment.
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
import com.bradavia.android.assistant.adapter.GiftAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.entity.request.GameDetailReqEntity;
import com.bradavia.android.assistant.entity.response.GameDetailRespEntity;
import com.bradavia.android.assistant.entity.response.GiftRespEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

public class GameGiftFragment extends BaseTopFragment
{
	PullToRefreshListView listView;
	
	/**
	 * Null until readArguments runs; while it is null or empty, loadGifts sends nothing.
	 */
	private String gameId = null;

	private void initViews(View view)
	{
		this.listView = (PullToRefreshListView) view
				.findViewById(R.id.listFragment);
		// Turns off the pull gesture. Load-more also starts off, with no more data, until the
		// first response sets both flags.
		this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
		this.listView.getRefreshableView().setDivider(this
				.getResources().getDrawable(R.drawable.divider_listview_gift));
		this.listView.setOnRefreshListener(this.refreshListener);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setLoadMoreEnabled(false);
		this.listView.setNoMoreData(true);
		this.listView.setRefreshAdapter(new GiftAdapter(this.getActivity(),
				((BaseFragmentActivity) this.getActivity()).getImageLoader()));
	}

	private void readArguments()
	{
		Bundle bundle = this.getArguments();
		if (CheckUtils.isNotNull(bundle))
			this.gameId = bundle.getString("KEY_GAME_ID");
	}

	/**
	 * Requests the next page of gifts.
	 */
	final void loadGifts()
	{
		// The post-increment sends the current page and then advances it: pageIndex 0 is sent as
		// page 0 and 1 is kept for the next call. The second request argument is 0 here, while the
		// info page sends 1 with page -1.
		if (!CheckUtils.isEmpty(this.gameId))
			this.sendRequest(106,
					ApiBuilder.serializeGameDetail(new GameDetailReqEntity(
							this.gameId, 0, this.pageIndex++)));
	}

	private void finishLoading()
	{
		// With no items, the empty view shows the end-of-gifts text. Otherwise only the load-more
		// spinner ends and the loaded gifts stay.
		if (CheckUtils.isEmpty(listView.getRefreshAdapter().getItems()))
		{
			this.hideLoadingView();
			this.showEmptyView();
			this.setEmptyText(
					R.string.status_pull_to_refresh_latest_list_gift_end);
		}
		else
			this.listView.onLoadMoreComplete();

	}

	/**
	 * PullToRefreshListener
	 */
	private OnRefreshListener2 refreshListener = new GameGiftRefreshListener(
			this);

	/**
	 * ItemClickListener
	 */
	private AdapterView.OnItemClickListener itemClickListener = new GameGiftItemClickListener(
			this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseFragment#onRequestSucceeded(int, java.lang.String,
	 * java.lang.Object...)
	 */
	@Override
	public boolean onRequestSucceeded(int id, String response, Object... extra)
	{
		if (super.onRequestSucceeded(id, response, extra))
			return true;

		GameDetailRespEntity game = ApiBuilder.parseGameDetailResp(response);
		if (CheckUtils.isNull(game))
		{
			this.finishLoading();
			return false;
		}
		else
		{
			// An end value of 0 enables load-more and clears no-more-data; any other value
			// disables load-more and marks the list as finished.
			boolean isEnd = game.getEnd() == 0;
			this.listView.setLoadMoreEnabled(isEnd);
			this.listView.setNoMoreData(!isEnd);

			List<GiftRespEntity> gifts = game.getGifts();
			// An empty page still leaves the flags set above, then finishes loading and returns
			// false.
			if (CheckUtils.isEmpty(gifts))
			{
				this.finishLoading();
				return false;
			}
			else
			{
				// Appends this page to the adapter's items and removes the loading view.
				this.listView.onLoadMoreComplete(gifts);
				this.hideLoadingView();
			}
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseFragment#onRequestFailed(int, java.lang.Throwable
	 * , java.lang.String, java.lang.Object...)
	 */
	@Override
	public boolean onRequestFailed(int id, Throwable error, String response, Object... extra)
	{
		// The base failure handling applies only when nothing is shown yet. Otherwise the loaded
		// gifts stay visible, and the failed page is asked for again at the next load-more.
		if (CheckUtils.isEmpty(this.listView.getRefreshAdapter().getItems()))
		{
			super.onRequestFailed(id, error, response, extra);
			return true;
		}

		// loadGifts already advanced the index, so a failed page 2 leaves pageIndex at 3 and this
		// sets it back to 2.
		this.pageIndex--;
		listView.onLoadMoreComplete();
		return true;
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
		// The retry asks for the first page again, as onViewCreated does.
		this.pageIndex = 0;
		this.loadGifts();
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
				R.string.fragment_title_gift);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseTopFragment#getBackBtnImage()
	 */
	@Override
	public int getBackBtnImage()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseTopFragment#getActionBtnTitle()
	 */
	@Override
	public String getActionBtnTitle()
	{
		return null;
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
		// readArguments must run before loadGifts, or gameId is still null and no request goes
		// out. initViews must run before any response, since both response handlers use listView's
		// adapter.
		this.readArguments();
		this.loadGifts();
	}
}
