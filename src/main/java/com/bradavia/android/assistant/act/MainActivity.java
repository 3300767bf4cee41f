/*
 * Main screen: a pager of four top-level fragments under an icon tab indicator, with
 * MainPageChangeListener updating the action bar for each page through getFragmentAt. On creation
 * it also starts the update check and stores the user URL in HttpConfig. If LoadingActivity saved
 * a changed cover address, it starts CoverDownloadThread to fetch the image for the next splash.
 * Back must be pressed twice within two seconds to leave.
 */
package com.bradavia.android.assistant.act;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.TopFragmentPagerAdapter;
import com.bradavia.android.assistant.fragment.GameTopFragment;
import com.bradavia.android.assistant.fragment.GiftTopFragment;
import com.bradavia.android.assistant.fragment.HomePageTopFragment;
import com.bradavia.android.assistant.fragment.MyCentreTopFragment;
import com.bradavia.android.assistant.image.AppHelper;
import com.bradavia.android.assistant.widget.IconTabPageIndicator;
import com.bradavia.android.assistant.widget.TopViewPager;
import com.tandy.android.fw2.asynchttp.HttpConfig;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferencesUtil;
import com.tandy.android.fw2.utils.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

/**
 * @Description: 主界面
 */
public class MainActivity extends BaseFragmentActivity {
	// ===========================================================
	// 日志记录标识
	// ===========================================================
	static final String LOG_TAG = MainActivity.class.getSimpleName();

	// ViewPager中子元素的实现
	private BaseTopFragment[] fragments;

	// 上次返回键点击时间
	private long lastBackPressTime;

	/**
	 * @Description: 获取指定的Fragment
	 * @param index
	 * @return
	 */
	BaseTopFragment getFragmentAt(int index) {
		// An out-of-range index returns null, which the page listener checks. fragments is null
		// until setupViewPager runs, so a call before then would fail.
		if (index >= 0 && index < fragments.length) {
			return fragments[index];
		}
		return null;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * @Description: 退出程序
	 */
	private void handleBackExit() {
		// Goes straight to the base back handling, skipping this class's double-press check.
		super.onBackPressed();
	}

	/**
	 * @Description: <br>
	 *               填充ViewPager，创建Fragment适配器（TopFragmentPagerAdapter），
	 *               为ViewPager指定适配器； <br>
	 *               创建页面改变监听器（MainPageChangeListener），为TabPageIndicator指定设置监听器;
	 */
	private void setupViewPager() {
		// Array order is page order: 0 home, 1 gift, 2 game, 3 my centre. MainPageChangeListener
		// treats index 1 specially.
		this.fragments = new BaseTopFragment[] { new HomePageTopFragment(),
				new GiftTopFragment(), new GameTopFragment(),
				new MyCentreTopFragment() };
		TopFragmentPagerAdapter adapter = new TopFragmentPagerAdapter(
				getSupportFragmentManager(), this.fragments);

		TopViewPager pager = (TopViewPager) findViewById(R.id.pager);
		IconTabPageIndicator indicator = (IconTabPageIndicator) findViewById(R.id.indicator);

		//创建的页面个数
		pager.setOffscreenPageLimit(3);
		// With the offscreen limit of 3 and only four pages, every page is kept alive once it has
		// been created.
		pager.setAdapter(adapter);

		indicator.setViewPager(pager);
		// Page changes are observed through the indicator, which is bound to the pager above.
		indicator.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	/**
	 * @Description: 检查是否需要更新封面
	 */
	private void checkCoverUpdate() {
		boolean isUpdated = PreferencesUtil.getInstance().getBoolean(
				"KEY_LOADING_IS_UPDATETIME_CHANGED", false);
		String downloadSite = PreferencesUtil.getInstance().getString(
				"KEY_LOADING_PIC_DOWNLOAD_SITE", "");
		// The changed flag is cleared before the download starts. A failed download is therefore
		// not retried until the server reports a newer time.
		if (!CheckUtils.isEmpty(downloadSite) && isUpdated) {
			PreferencesUtil.getInstance().putBoolean("KEY_LOADING_IS_UPDATETIME_CHANGED", false);
			new CoverDownloadThread(this, downloadSite).start();
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onBackPressed() {
		// A first press, or one more than 2000 ms after the last, shows a toast and records the
		// time; a second press within that window exits. For example, presses at t=0 and t=1500
		// exit, while presses at t=0 and t=2500 only toast twice.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			ToastUtils.show(R.string.press_again_exit);
		} else {
			handleBackExit();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		//禁止手势返回事件
		getSwipeBackLayout().setEnableGesture(false);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		//小于4.0时使用,大于4.0时使用api提供的SDK版本
		if (Build.VERSION.SDK_INT < 14) {
			// Both branches disable the home button the same way.
			getSupportActionBar().setHomeButtonEnabled(false);
		} else {
			getSupportActionBar().setHomeButtonEnabled(false);
		}

		getSupportActionBar().setTitle(R.string.page_home);
		// 初始化ViewPager及其Indicator
		setupViewPager();
		//是否WIFI下都更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 将主界面作为更新时弹出提示的根界面
		UmengUpdateAgent.update(this);

		// The same buildUserUrl value that LoadingActivity sent with its request is set here as
		// HttpConfig's user URL.
		HttpConfig.setUserUrl(AppHelper.buildUserUrl());
		
		// 当广告图片有更新时将其下载下来
		checkCoverUpdate();
	}

}
