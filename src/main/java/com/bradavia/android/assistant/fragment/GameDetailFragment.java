/*
 * Builds a game's detail screen: a header with cover, name and size, a ViewPager of three child
 * pages under a tab indicator, and a bottom action button. The info child page fetches the game
 * and calls showGame, which stores the game and its subscription state, fills the header and
 * refreshes the button. updateActionButton picks the button's text and look from the current page,
 * the subscription state and whether the game is installed or downloadable. operateGift sends
 * request 103 with the chosen action as extra, and onRequestSucceeded reports the outcome in a
 * loading dialog that dismissLoading closes later. The page-change, click and layout listeners are
 * separate classes that each get this fragment.
 */
package com.bradavia.android.assistant.fragment;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.BaseFragmentPagerAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.request.OperateGiftReqEntity;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.entity.response.OperateGiftRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.bradavia.android.assistant.widget.FlowLayout;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.bradavia.android.assistant.widget.TextTabPageIndicator;
import com.tandy.android.fw2.utils.AppUtils;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.DialogUtils;

/**
 * 游戏详情
 */
public class GameDetailFragment extends BaseFragment
{
	private RoundAngleImageView coverImage;
	private TextView nameView;
	private TextView sizeView;
	private FlowLayout tagsLayout;
	TextTabPageIndicator tabIndicator;
	ViewPager viewPager;
	private View actionContainer;
	private Button actionButton;
	
	/**
	 * Stays null until showGame gets a non-null entity; updateActionButton hides the action
	 * container while it is null, and operateGift reads its id, so it must be set first.
	 */
	GameRespEntity game;
	/**
	 * Set from getIsOrder() in showGame and from the returned action in onRequestSucceeded; it
	 * decides both the button text and which action operateGift sends.
	 */
	private boolean subscribed;
	/**
	 * Belongs to the view inside loadingDialog; createLoadingView assigns it, so the two are made
	 * together.
	 */
	private TextView loadingText;
	Dialog loadingDialog;

	private void initViews(View view)
	{
		coverImage = (RoundAngleImageView) view
				.findViewById(R.id.ivFragmentGameDetailCover);
		nameView = (TextView) view
				.findViewById(R.id.tvFragmentGameDetailName);
		sizeView = (TextView) view
				.findViewById(R.id.tvFragmentGameDetailSize);
		tagsLayout = (FlowLayout) view
				.findViewById(R.id.fraGameDetailTagsLayout);
		tabIndicator = (TextTabPageIndicator) view
				.findViewById(R.id.fragmentGameDetailIndicator);
		viewPager = (ViewPager) view.findViewById(R.id.vpFragmentGameDetail);
		actionContainer = view
				.findViewById(R.id.fragmentGameDetailActionContainer);

		actionButton = (Button) view
				.findViewById(R.id.btnFragmentGameDetailAction);
		// The array order fixes the page indexes: 0 gifts, 1 info, 2 server state.
		// updateActionButton treats index 0 as the gift page, and KEY_GAME_DETAIL_OPTION selects
		// among these indexes. Each child gets this fragment's own arguments, which is where the
		// children read KEY_GAME_ID.
		BaseFragment[] fragments = new BaseFragment[] {
				createFragment(GameGiftFragment.class.getName()),
				createFragment(GameInfoFragment.class.getName()),
				createFragment(ServerStateFragment.class.getName()) };
		BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(
				this.getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// With three pages and this limit, no page is ever dropped, so every child's views and
		// requests stay alive while the user swipes between tabs.
		viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
		tabIndicator.setViewPager(viewPager);

		tabIndicator.setOnPageChangeListener(pageChangeListener);
		actionButton.setOnClickListener(actionClickListener);
		Bundle bundle = this.getArguments();
		// Bundle.getInt returns 0 for a missing key, so arguments without an option open the gift
		// page.
		if (CheckUtils.isNotNull(bundle))
			viewPager.setCurrentItem(bundle.getInt("KEY_GAME_DETAIL_OPTION"));
	}

	/**
	 * Create Fragment of Class full name
	 */
	private BaseFragment createFragment(String className)
	{
		// When instantiate throws, the stack trace is printed and null is returned, so that slot
		// in the pager array holds null.
		BaseFragment ret = null;
		try
		{
			ret = (BaseFragment) BaseFragment
					.instantiate(this.getActivity(), className,
							this.getArguments());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	private void showLoading(String msg)
	{
		// Creates a new dialog when either the dialog or its text view is missing.
		// createLoadingView assigns loadingText as a side effect, so setText below always has a
		// view after this step.
		if (CheckUtils.isNull(this.loadingDialog) || CheckUtils.isNull(this.loadingText))
			this.loadingDialog = DialogUtils.showDialog(this.getActivity(),
					this.createLoadingView());
		else if (!this.loadingDialog.isShowing())
			this.loadingDialog.show();

		// If the dialog is already showing, only the text changes, so successive messages replace
		// each other in the same dialog.
		this.loadingText.setText(msg);
	}

	/**
	 * Add Layout Listener
	 */
	private void addLayoutListener()
	{
		viewPager
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new GameDetailLayoutListener(this));
	}

	/**
	 * Action click listener
	 */
	private View.OnClickListener actionClickListener = new GameDetailClickListener(
			this);

	private ViewPager.OnPageChangeListener pageChangeListener = new GameDetailPageChangeListener(
			this);

	/**
	 * Shows the subscribe button on the gift page and the open or download
	 * button on the other pages.
	 */
	final void updateActionButton()
	{
		if (CheckUtils.isNull(this.game))
			this.actionContainer.setVisibility(View.GONE);
		else
		{
			this.actionContainer.setVisibility(View.VISIBLE);
			// Index 0 is the gift page, where the button subscribes or unsubscribes.
			if (viewPager.getCurrentItem() == 0)
			{
				if (this.subscribed)
				{
					this.actionButton.setText(R.string.subscribed);
					this.actionButton
							.setBackgroundResource(R.drawable.ic_assist_btn_02);
				}
				else
				{
					this.actionButton.setText(R.string.subscribe);
					this.actionButton
							.setBackgroundResource(R.drawable.ic_assist_btn);
				}
				this.actionButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_gift_btn, 0, 0, 0);
			}
			else
			{
				// The installed check comes first, so an installed game shows "open" even when it
				// also has a download url. Download is shown only for a url that is non-blank
				// after trim, for example "  " is hidden. With neither, the container is hidden
				// and the return skips the padding step.
				if (AppUtils.isAppInstalled(this.getActivity(), this.game.getOpenSign()))
					this.actionButton.setText(R.string.open);
				else if (CheckUtils.isNotNull(this.game.getDurl()) && CheckUtils.isNotEmpty(this.game.getDurl().trim()))
					this.actionButton.setText(R.string.btn_download);
				else
				{
					this.actionContainer.setVisibility(View.GONE);
					return;
				}

				this.actionContainer.setVisibility(View.VISIBLE);
				this.actionButton
						.setBackgroundResource(R.drawable.ic_download_btn);
				this.actionButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_download_btn_icon, 0, 0, 0);
			}

			// Converts 40 dp of left padding to pixels: at density 2.0 this gives 80 px; at 1.5,
			// 60 px.
			this.actionButton
					.setPadding(
							(int) (40f * this.getResources()
									.getDisplayMetrics().density), 0, 0, 0);
		}
	}

	private View createLoadingView()
	{
		View view = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.fragment_game_detail_loading_view, null);
		this.loadingText = (TextView) view
				.findViewById(R.id.tvFragmentGameDetailLoading);
		return view;
	}

	private void dismissLoading()
	{
		if (CheckUtils.isNotNull(this.loadingDialog) && this.loadingDialog.isShowing())
		{
			// Schedules GameDetailDismissScheduler one second later on the calling thread's
			// looper. Nothing is scheduled when there is no dialog or it is not showing.
			new Handler().postDelayed(
					new GameDetailDismissScheduler(this), 1000);
		}
	}

	/**
	 * Action code 1 subscribes and 2 unsubscribes. It goes both in the request and as the extra,
	 * so onRequestSucceeded knows which one was asked for. This needs game to be set.
	 */
	final void operateGift()
	{
		// Chooses the opposite of the current state: a subscribed game sends action 2, any other
		// sends action 1. The same number is passed as the request extra.
		if (this.subscribed)
		{
			this.showLoading(this.getString(R.string.operate_gift_unsubscribe));
			this.sendRequest(
					103,
					ApiBuilder.serializeOperateGift(new OperateGiftReqEntity(
							this.game.getId(), 2)), 2);
		}
		else
		{
			this.showLoading(this.getString(R.string.operate_gift_subscribe));
			this.sendRequest(
					103,
					ApiBuilder.serializeOperateGift(new OperateGiftReqEntity(
							this.game.getId(), 1)), 1);
		}
	}

	public void showGame(GameRespEntity game)
	{
		this.hideLoadingView();
		// hideLoadingView runs even for null, so the info page's failure path (which passes null)
		// still removes the loading view while game and the button stay as they were.
		if (CheckUtils.isNull(game))
			return;

		this.game = game;
		// Only isOrder 1 counts as subscribed; any other value means not subscribed.
		this.subscribed = this.game.getIsOrder() == 1;
		this.updateActionButton();

		((BaseFragmentActivity) this.getActivity()).getSupportActionBar()
				.setTitle(game.getName());
		((BaseFragmentActivity) this.getActivity())
				.getImageLoader()
				.display(this.coverImage, game.getImage(),
						BitmapFactory.decodeResource(this.getResources(),
								R.drawable.ic_app_bg));
		this.nameView.setText(game.getName());
		this.sizeView.setText(this.getString(
				R.string.fragment_game_detail_game_size, game.getSize()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseFragment#onRequestSucceeded(int,
	 * java.lang.String, java.lang.Object...)
	 */
	@Override
	public boolean onRequestSucceeded(int id, String response, Object... extra)
	{
		// A true result from the base class means it already handled the response.
		if (super.onRequestSucceeded(id, response, extra))
			return true;

		// An unparsable response returns false before dismissLoading is reached.
		OperateGiftRespEntity result = ApiBuilder.parseOperateGiftResp(response);
		if (CheckUtils.isNull(result))
			return false;

		// Result 0 shows the send message, 1 applies the requested action, 2 shows the server's
		// own description, and any other value keeps the current dialog text; every parsed result
		// then reaches dismissLoading.
		switch (result.getResult())
		{
			case 0:
				this.showLoading(this
						.getString(R.string.operate_gift_send));
				break;
			case 1:
				// The requested action (1 subscribe, 2 unsubscribe) travels as extra
				final int action = extra.length == 0 ? 0
						: (Integer) extra[0];
				this.subscribed = action == 1;
				this.updateActionButton();
				if (this.subscribed)
				{
					this.showLoading(this
							.getString(R.string.operate_gift_sucess_subscribe));
					// Only a successful subscribe sends this broadcast; unsubscribing shows its
					// message without one.
					AppHelper.sendLocalBroadcast(this.getActivity(),
							"REFRESH_MY_CENTRE_INFO");
				}
				else
					this.showLoading(this
							.getString(R.string.operate_gift_sucess_unsubscribe));
				break;
			case 2:
				this.showLoading(result.getDesc());
				break;
			default:
				break;
		}
		this.dismissLoading();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bradavia.android.assistant.BaseFragment#onRequestFailed(int,
	 * java.lang.Throwable, java.lang.String, java.lang.Object...)
	 */
	@Override
	public boolean onRequestFailed(int id, Throwable error, String response,
			Object... extra)
	{
		// Adds nothing to the base class's failure handling.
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
		return inflater.inflate(R.layout.fragment_game_detail, container,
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
		// initViews must run first, because the layout listener is attached to the viewPager it
		// assigns.
		this.initViews(view);
		this.addLayoutListener();
	}
}
