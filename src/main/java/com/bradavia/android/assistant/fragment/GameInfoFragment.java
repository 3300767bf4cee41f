/*
 * Fills the detail screen's info page with the game's thumbnails, description and a grid of
 * related games, all from one request 106 for the game id in the arguments. On success it also
 * hands the game entity to the parent GameDetailFragment through showGame, which fills the header
 * and the action button. On failure it passes null, so the parent only hides its loading view.
 * Description taps and grid taps go to separate listener classes.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.GameGridAdapter;
import com.bradavia.android.assistant.adapter.ImageUrlAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.entity.request.GameDetailReqEntity;
import com.bradavia.android.assistant.entity.response.GameDetailRespEntity;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.tandy.android.fw2.utils.AppUtils;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

public class GameInfoFragment extends BaseTopFragment
{
	private HorizontalListView thumbnailList;
	private GridView likeGrid;
	TextView descView;

	/**
	 * Null until readArguments runs; while it is null or empty, loadDetail sends nothing.
	 */
	private String gameId = null;

	private void initViews(View view)
	{
		this.thumbnailList = (HorizontalListView) view
				.findViewById(R.id.hlvFragmentGameInfoThumbnail);
		this.likeGrid = (GridView) view
				.findViewById(R.id.gvFragmentGameInfoLike);
		
		this.descView = (TextView) view
				.findViewById(R.id.tvFragmentGameInfoContent);
		descView.setOnClickListener(this.descClickListener);
	}

	/**
	 * Shows the comma separated thumbnail urls of the game.
	 */
	private void showThumbnails(GameRespEntity game)
	{
		String thumbnails = game.getThumbnails();
		if (CheckUtils.isEmpty(thumbnails))
			this.thumbnailList.setVisibility(View.GONE);
		else
		{
			// Splits on commas, so "a,b" gives two urls. A string made only of commas becomes a
			// zero-length array, because split drops trailing empty parts, and the strip is then
			// hidden.
			String[] split = thumbnails.split(",");
			if (CheckUtils.isEmpty(split))
				this.thumbnailList.setVisibility(View.GONE);
			else
			{
				this.thumbnailList.setVisibility(View.VISIBLE);
				this.thumbnailList.setAdapter(new ImageUrlAdapter(this
						.getActivity(), split, ((BaseFragmentActivity) this
						.getActivity()).getImageLoader()));
			}
		}
	}
	
	private void showDesc(GameRespEntity game)
	{
		String desc = game.getDesc();
		// An empty description leaves whatever text the layout already holds.
		if (!CheckUtils.isEmpty(desc))
			descView.setText(desc);
	}

	private void showLikeApps(GameRespEntity game)
	{
		List<GameRespEntity> apps = game.getLikeApp();
		// A null or empty list returns before any adapter is set, so the grid stays empty.
		if (CheckUtils.isEmpty(apps))
			return;
		
		if(apps.size()>4){
			apps = apps.subList(0, 3);
		}

		// Each grid gets the screen width minus 30 dp. For example, a 1080 px screen at density
		// 3.0 gives 1080 - 90 = 990.
		int width = AppUtils.getScreenWidth();
		int space = (int) (30 * this.getResources().getDisplayMetrics().density);
		this.likeGrid.setAdapter(new GameGridAdapter(this.getActivity(),
				((BaseFragmentActivity) this.getActivity()).getImageLoader(), apps, width
						- space));
		// The listener gets the same list object as the adapter, so click positions map to the
		// shown items.
		this.likeGrid.setOnItemClickListener(new GameInfoItemClickListener(this,apps));
	}

	private void readArguments()
	{
		Bundle bundle = this.getArguments();
		if (CheckUtils.isNotNull(bundle))
			this.gameId = bundle.getString("KEY_GAME_ID");
	}

	private void loadDetail()
	{
		// Sends 1 and page -1, so this page asks for the whole detail instead of a page of gifts.
		if (!CheckUtils.isEmpty(this.gameId))
			this.sendRequest(106,
					ApiBuilder.serializeGameDetail(new GameDetailReqEntity(
							this.gameId, 1, -1)));
	}

	private View.OnClickListener descClickListener = new GameInfoExpandClickListener(this);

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
		// A null parse result or a missing game entity returns false: the loading view stays and
		// the parent gets no call.
		if (!CheckUtils.isNull(game))
		{
			GameRespEntity entity = game.getGame();
			if (!CheckUtils.isNull(entity))
			{
				// The parent is updated only when this page is hosted by a GameDetailFragment; the
				// page's own views are filled either way.
				if (CheckUtils.isNotNull(this.getParentFragment())
						&& this.getParentFragment() instanceof GameDetailFragment)
					((GameDetailFragment) this.getParentFragment())
							.showGame(entity);

				this.showThumbnails(entity);
				this.showDesc(entity);
				this.showLikeApps(entity);
				this.hideLoadingView();
				return true;
			}
		}
		return false;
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
		((GameDetailFragment) this.getParentFragment()).showGame(null);
		// After the parent gets null (which hides its loading view and keeps its game), the base
		// class handles the failure.
		return super.onRequestFailed(id, error, response, extra);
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
		return inflater.inflate(R.layout.fragment_game_info, container, false);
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
		this.readArguments();
		// readArguments must come before loadDetail, or the request is skipped because gameId is
		// still null.
		this.loadDetail();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseTopFragment#reloadData()
	 */
	@Override
	public void reloadData()
	{
		super.reloadData();
		// Repeats the detail request when the error view is tapped.
		this.loadDetail();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseTopFragment#getTitle
	 * ()
	 */
	@Override
	public String getTitle()
	{
		return AssistantApplication.getInstance().getString(
				R.string.fragment_title_game_info);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseTopFragment#getBackBtnImage
	 * ()
	 */
	@Override
	public int getBackBtnImage()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.bradavia.android.assistant.BaseTopFragment#getActionBtnTitle
	 * ()
	 */
	@Override
	public String getActionBtnTitle()
	{
		return null;
	}
}
