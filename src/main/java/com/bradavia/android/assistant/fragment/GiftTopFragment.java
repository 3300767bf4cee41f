/*
 * Shows the gift section as a two-page pager, with the latest gifts on page 0 and all gifts on
 * page 1, switched by two tab buttons in the action bar's custom view. Tab clicks and page changes
 * go to listener objects built with this fragment. Each time the options menu is prepared, the
 * buttons are looked up again, their click listener is bound, and only the tab for the page not on
 * screen is enabled.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.BaseFragmentPagerAdapter;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.widget.TopViewPager;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * 礼包顶部界面
 */
public class GiftTopFragment extends BaseTopFragment {

	/** Find by widgets */
	TopViewPager viewPager;

	Button firstTabButton;
	Button secondTabButton;

	/** Use to handler widgets event */
	private View.OnClickListener tabClickListener = new GiftTopTabClickListener(this);
	/**
	 * Both listeners are built at field initialisation with a reference to this fragment.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new GiftTopPageChangeListener(this);

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gift_top, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViewPager(view);
		// No request is made here, so the loading view is hidden as soon as the pager is set up.
		hideLoadingView();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(View parentView) {
		viewPager = (TopViewPager) parentView.findViewById(R.id.vp_gift_top_pager);

		BaseFragment[] fragments = new BaseFragment[] {
				new LatestGiftListFragment(),
				new AllGiftListFragment()
		};

		// The child fragment manager hosts the pages inside this fragment; array order gives the
		// page index.
		BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		updateTabState();
	}

	/**
	 * 更新切换按钮的状态
	 */
	private void updateTabState() {
		View customView = ((BaseFragmentActivity) getActivity()).getSupportActionBar().getCustomView();

		// Without a custom view, the tab buttons are neither bound nor updated.
		if (CheckUtils.isNull(customView)) {
			return;
		}

		firstTabButton = (Button) customView.findViewById(R.id.btn_text_tab_first);
		secondTabButton = (Button) customView.findViewById(R.id.btn_text_tab_second);
		firstTabButton.setOnClickListener(tabClickListener);
		secondTabButton.setOnClickListener(tabClickListener);

		// Before onViewCreated the pager is null, so the listeners are bound but the enabled
		// states are left unchanged.
		if (CheckUtils.isNull(viewPager)) {
			return;
		}
		// On page 0 the first tab is disabled and the second enabled; on page 1 it is the reverse,
		// so the disabled button marks the page on screen.
		boolean isCurrentOne = viewPager.getCurrentItem() == 0;
		secondTabButton.setEnabled(isCurrentOne);
		firstTabButton.setEnabled(!isCurrentOne);
	}

	@Override
	public String getTitle() {
		return AssistantApplication.getInstance().getString(R.string.gift_top_tab_one);
	}

	@Override
	public int getIconResId() {
		return R.drawable.ico_title_img_ten;
	}

	@Override
	public String getTitleIconDescription() {
		return AssistantApplication.getInstance().getString(R.string.desc_gift_title_icon);
	}

}
