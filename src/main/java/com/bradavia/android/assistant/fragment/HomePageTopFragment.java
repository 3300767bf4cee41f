/*
 * Builds the home screen: a pull-to-refresh gift list whose header holds a banner carousel, a
 * hot-game grid and a vertical announcement pager. A single request of type 104, carrying the last
 * saved update date, fetches everything, and onRequestSucceeded parses it, keeps the new update
 * date and fills each part. The update date is loaded from preferences in onCreate and written
 * back in onDestroy, where the banner timer is also cancelled. Refresh and item clicks are handled
 * by listener objects built with this fragment.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.AnnouncePagerAdapter;
import com.bradavia.android.assistant.adapter.GameGridAdapter;
import com.bradavia.android.assistant.adapter.GiftSectionAdapter;
import com.bradavia.android.assistant.adapter.RecommendTopPagerAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.entity.request.RecommendReqEntity;
import com.bradavia.android.assistant.entity.response.AnnounceRespEntity;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.entity.response.RecommendRespEntity;
import com.bradavia.android.assistant.entity.response.RecommendTopRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.bradavia.android.assistant.widget.FlingViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sonc.util.verticalviewpager.VerticalViewPager;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferencesUtil;

import java.util.List;
import java.util.Timer;

/**
 * 首页顶部Fragment
 */
public class HomePageTopFragment extends BaseTopFragment {

	/** Find by widgets */
	PullToRefreshListView listView;
	private RelativeLayout bannerContainer;
	FlingViewPager bannerPager;
	TextView bannerTitle;
	LinearLayout indicatorContainer;
	private LinearLayout gameContainer;
	private GridView gameGrid;

	VerticalViewPager announcePager;

	/** Use to handler pager event */
	private Timer bannerTimer;

	/** Use to save state */
	private String updateDate = "";

	/** Use to handler widgets event */
	private OnRefreshListener2 refreshListener = new HomePageRefreshListener(this);
	/**
	 * Like refreshListener, built at field initialisation with a reference to this fragment.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new HomePageItemClickListener(this);

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_page_top, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first run the key is absent, so an empty date is sent with the first request.
		updateDate = PreferencesUtil.getInstance().getString("KEY_UDATE", "");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_fragment_top_home_page, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.item_action_search:
				AppHelper.startDetailFragment(getActivity(), SearchFragment.class.getName(), null);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		// 保存最新的更新时间
		PreferencesUtil.getInstance().putString("KEY_UDATE", updateDate);
		// 停止Banner的计时器
		if (CheckUtils.isNotNull(bannerTimer)) {
			// Cancelling stops the timer's scheduled banner task after the fragment is destroyed.
			bannerTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initList must run first, because it creates the header views that the response handlers
		// fill.
		initList(view);
		loadRecommend();
	}

	/**
	 * 初始化ListView控件
	 */
	private void initList(View parentView) {

		listView = (PullToRefreshListView) parentView.findViewById(R.id.lv_common_pull_refresh);

		// Only pull-down refresh is used; load-more at the bottom is turned off.
		listView.setNoMoreData(true);
		listView.setLoadMoreEnabled(false); // 禁止使用上拉刷新

		View headerView = createHeaderView();

		// The header is null when the fragment is detached, and then the banner, grid and
		// announcement fields stay null.
		if (CheckUtils.isNotNull(headerView)) {
			listView.addHeaderView(headerView);
		}

		GiftSectionAdapter adapter = new GiftSectionAdapter(getActivity(), ((BaseFragmentActivity) getActivity()).getImageLoader(), R.layout.item_home_page_gift);
		listView.setRefreshAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 显示Banner
	 */
	private void showBanner(List<RecommendTopRespEntity> tops) {

		// A null or empty list hides the whole banner area.
		if (CheckUtils.isEmpty(tops)) {
			bannerContainer.setVisibility(View.GONE);
		} else {
			bannerContainer.setVisibility(View.VISIBLE);
			bannerPager.setAdapter(new RecommendTopPagerAdapter(getActivity(), tops));
			// A page far from both ends showing item 0 (a multiple of the count), paired with item 0's
			// title and the first indicator set below.
			bannerPager.setCurrentItem(tops.size() * 50);
			// The listener gets the list so it can match the title and indicators to the current
			// page.
			bannerPager.setOnPageChangeListener(new HomePageBannerPageListener(this, tops));

			bannerTitle.setText(tops.get(0).getTitle());
			showIndicators(tops.size());
			// The timer is created only once; later responses reuse the one already running.
			startBannerTimer(); // 开启Banner的计时器
		}
	}

	/**
	 * 显示指示器
	 */
	private void showIndicators(int count) {
		indicatorContainer.removeAllViews();
		// For a count of 3, the first dot is green and the other two white; padding is in raw
		// pixels.
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getActivity());
			if (i == 0) {
				imageView.setImageResource(R.drawable.ic_round_green);
			} else {
				imageView.setImageResource(R.drawable.ic_round_white);
			}
			imageView.setPadding(2, 2, 2, 2);
			indicatorContainer.addView(imageView);
		}

	}

	/**
	 * 显示游戏列表
	 */
	private void showGames(List<GameRespEntity> games) {
		if (CheckUtils.isEmpty(games)) {
			gameContainer.setVisibility(View.GONE);
		} else {
			gameContainer.setVisibility(View.VISIBLE);
			// The grid's current width is passed to the adapter; View.getWidth returns 0 before
			// the grid has been laid out.
			gameGrid.setAdapter(new GameGridAdapter(getActivity(), ((BaseFragmentActivity) getActivity()).getImageLoader(), games, gameGrid.getWidth()));
			gameGrid.setOnItemClickListener(new HomePageGameClickListener(this, games));
		}
	}

	/**
	 * 显示游戏公告
	 */
	private void showAnnounces(List<AnnounceRespEntity> announces) {
		// An empty announcement list leaves any previous adapter in place.
		if (!CheckUtils.isEmpty(announces)) {
			AnnouncePagerAdapter adapter = new AnnouncePagerAdapter(getActivity(), announces);
			announcePager.setAdapter(adapter);
		}
	}

	/**
	 * 显示列表礼包数据
	 */
	private void showGifts(List<BaseGiftRespEntity> gifts) {
		if (!CheckUtils.isEmpty(gifts)) {
			// Old items are cleared only when new gifts arrive, so an empty gift list keeps the
			// current rows.
			listView.getRefreshAdapter().getItems().clear();
			listView.onRefreshComplete(gifts);
		}
	}

	/**
	 * 创建头布局
	 * 
	 * @return 返回头布局的根View
	 */
	private View createHeaderView() {
		if (CheckUtils.isNull(getActivity())) {
			return null;
		}
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_page_header, null);

		bannerContainer = (RelativeLayout) headerView.findViewById(R.id.rl_home_page_banner_container);
		bannerPager = (FlingViewPager) headerView.findViewById(R.id.vp_home_page_banner);
		bannerTitle = (TextView) headerView.findViewById(R.id.tv_home_page_banner_title);
		indicatorContainer = (LinearLayout) headerView.findViewById(R.id.ll_home_page_indicators);

		gameContainer = (LinearLayout) headerView.findViewById(R.id.ll_home_page_hot_game_container);
		gameGrid = (GridView) headerView.findViewById(R.id.gv_home_page_hot_game_list);

		announcePager = (VerticalViewPager) headerView.findViewById(R.id.vvp_announce_list);
		// The announcement pager gets a fixed height of 74 dp, e.g. 111 px at density 1.5.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (74 * getResources().getDisplayMetrics().density));
		announcePager.setLayoutParams(params);
		// Each vertical page change scrolls over 3000 ms.
		announcePager.getScroller().setDuration(3000);

		return headerView;
	}

	/**
	 * 从服务器获取数据
	 */
	final void loadRecommend() {
		// Sends the date kept from the last response, or the one loaded from preferences.
		RecommendReqEntity params = new RecommendReqEntity(updateDate);
		String requestParams = ApiBuilder.serialize(params);
		sendRequest(104, requestParams);
	}

	/**
	 * 开启Banner的计时器
	 */
	private void startBannerTimer() {
		if (CheckUtils.isNull(bannerTimer)) {
			HomePageBannerTimerTask bannerTimerTask = new HomePageBannerTimerTask(this);
			bannerTimer = new Timer();
			// The first banner tick comes after 2 s and later ones every 4 s at a fixed rate, on
			// the Timer's own thread.
			bannerTimer.scheduleAtFixedRate(bannerTimerTask, 2000L, 4000L);
		}
	}

	@Override
	public boolean onRequestSucceeded(int requestType, String responseString, Object... obj) {
		boolean isSuccess = super.onRequestSucceeded(requestType, responseString, obj);
		// No request type is checked here; each response is parsed as a recommend response.
		if (!isSuccess) {

			// 解析api接口
			RecommendRespEntity recommendResp = ApiBuilder.parseRecommendResp(responseString);

			// 判断是否含有数据
			if (CheckUtils.isNull(recommendResp)) {
				handleRefreshError();
				return false;
			}

			// 保存最新的更新时间
			updateDate = recommendResp.getUdate();

			showAnnounces(recommendResp.getMsg());
			showGifts(recommendResp.getGifts());
			showBanner(recommendResp.getTop());
			showGames(recommendResp.getHot());

			// Ends the pull state even when showGifts did nothing because the gift list was empty.
			listView.onRefreshComplete();
			hideLoadingView();
		}
		return true;
	}

	/**
	 * 处理刷新错误
	 */
	private void handleRefreshError() {
		// When the list already has rows, a bad response only ends the refresh and the old content
		// stays.
		if (!CheckUtils.isEmpty(listView.getRefreshAdapter().getItems())) {
			// 已有数据时只结束刷新，不显示错误
			listView.onRefreshComplete();
			return;
		}
		hideLoadingView();
		showErrorView();
		setErrorText(R.string.error_no_data);
	}

	@Override
	public boolean onRequestFailed(int requestType, Throwable error, String content, Object... obj) {
		// The base error handling runs only when the list, the game grid and the announcement
		// pager are all empty; otherwise the current content is kept and only the refresh is
		// ended.
		if (CheckUtils.isEmpty(listView.getRefreshAdapter().getItems())
				&& CheckUtils.isNull(gameGrid.getAdapter())
				&& CheckUtils.isNull(announcePager.getAdapter())) {
			super.onRequestFailed(requestType, error, content, obj);
		} else {
			listView.onRefreshComplete();
		}
		return true;
	}

	@Override
	public void reloadData() {
		super.reloadData();
		// Sends the request again with the current update date.
		loadRecommend();
	}

	@Override
	public String getTitle() {
		return AssistantApplication.getInstance().getString(R.string.action_home_page);
	}

	@Override
	public int getIconResId() {
		return R.drawable.ico_title_img_eight;
	}

	@Override
	public String getTitleIconDescription() {
		return AssistantApplication.getInstance().getString(R.string.desc_home_page_title_icon);
	}
}
