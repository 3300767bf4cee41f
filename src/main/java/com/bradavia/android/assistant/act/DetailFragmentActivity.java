/*
 * Hosts one fragment chosen at runtime. onCreate builds a bare FrameLayout with id container and
 * reads a fragment class name and its argument Bundle from the launching Intent's extras.
 * showFragment then reuses a fragment already registered under that name as its tag, or creates a
 * new one by reflection. The arguments' KEY_IS_SWITCH_TO_MAIN flag makes the back key also start
 * MainActivity. On the very first visit, a tip dialog is shown once and closes when tapped.
 */
package com.bradavia.android.assistant.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.DialogUtils;
import com.tandy.android.fw2.utils.PreferencesUtil;

/**
 * 
 * @Description: 详细信息显示<br>
 *               用来显示详细信息的Activity，将相应的Fragment加载并显示在当前Activity中
 *               Intent的Extras中：
 *               使用KEY_FRAGMENT_NAME保存所要显示的Fragment类型名
 *               使用KEY_FRAGMENT_ARGUMENTS保存所要显示的Fragment相关的配置参数。
 *               参数中的KEY_IS_SWITCH_TO_MAIN决定返回时是否跳转至主界面。
 */
public class DetailFragmentActivity extends BaseFragmentActivity {
	// ===========================================================
	// Constants
	// ===========================================================
	// 日志记录标识
	private static final String LOG_TAG = DetailFragmentActivity.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================
	/**
	 * 是否跳转至主界面
	 */
	private boolean isSwitchToMain;

	/**
	 * 当前显示的Fragment
	 */
	private Fragment currentFragment;

	/**
	 * 从Intent中抽取Bundle参数
	 * 
	 * @param intent
	 * @return
	 */
	private Bundle getBundle(Intent intent) {
		// Never returns null. A missing Intent or missing extras are logged and replaced by an
		// empty Bundle, so onCreate can read keys without checks.
		Bundle bundle = null;
		if (CheckUtils.isNull(intent)) {
			Log.e(LOG_TAG, "跳转到DetailFragmentActivity的Intent为null");
		} else {
			bundle = intent.getExtras();
			if (CheckUtils.isNull(bundle)) {
				Log.e(LOG_TAG, "传递到DetailFragmentActivity的Extras为null");
			} else {
				return bundle;
			}
		}
		return new Bundle();
	}

	/**
	 * @Description: 显示指定的Fragment<br>
	 *               如果已存在指定的Fragment，则不再重新创建
	 * @param fragmentName
	 * @param arguments
	 */
	private void showFragment(String fragmentName, final Bundle arguments) {
		// Looking up by tag first means that after the activity is re-created, the fragment the
		// manager restored is reused rather than stacked with a second copy. The tag is the class
		// name, matching the replace call below.
		currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
		if (CheckUtils.isNull(currentFragment)) {
			currentFragment = instantiateFragment(fragmentName, arguments);
		}
		// If instantiation failed, the container stays empty. commitAllowingStateLoss lets the
		// replace run even after state has been saved, at the cost of not keeping it on restore.
		if (CheckUtils.isNotNull(currentFragment)) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, currentFragment, fragmentName);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * @Description: 实例化Fragment的实现;
	 *               当不存在指定的Fragment时调用
	 * @param fragmentName
	 * @param arguments
	 * @return
	 */
	private Fragment instantiateFragment(String fragmentName, final Bundle arguments) {
		Fragment fragment = null;
		try {
			// Fragment.instantiate creates the class by name through its public no-argument
			// constructor and attaches the arguments. A bad name or class is caught here and
			// yields null.
			fragment = Fragment.instantiate(this, fragmentName, arguments);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fragment;
	}

	/**
	 * @Description: 显示第一次进入提示层
	 */
	private void showFirstRunTip() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.detail_first_run_tip_layout, null);
		Dialog dialog = DialogUtils.createDialog(this, R.style.message_dialog, contentView,
				3, 1.0f, true, true);
		dialog.getWindow().setWindowAnimations(R.style.dialog_in_out_from_bottom);
		// Tapping anywhere on the tip layout dismisses the dialog.
		contentView.setOnClickListener(new DismissDialogListener(this, dialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// MainActivity is started before the default back handling finishes this activity, so back
		// leads to the main screen instead of only closing this page.
		if (this.isSwitchToMain) {
			// 返回时跳转至主界面
			Intent mainActivityIntent = new Intent(this, MainActivity.class);
			startActivity(mainActivityIntent);
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		// The id must match R.id.container because showFragment replaces into that view.
		frame.setId(R.id.container);
		setContentView(frame);

		// 进入详细页时，显示ActionBar中的“返回上级界面”按钮
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		Bundle bundle = getBundle(intent);
		String fragmentName = bundle.getString("KEY_FRAGMENT_NAME");
		// Missing arguments are tolerated: isSwitchToMain then stays false. A null or empty
		// fragment name leaves the page blank.
		Bundle showArguments = bundle.getBundle("KEY_FRAGMENT_ARGUMENTS");
		if (CheckUtils.isNotNull(showArguments)) {
			this.isSwitchToMain = showArguments.getBoolean("KEY_IS_SWITCH_TO_MAIN");
		}
		if (CheckUtils.isNotNull(fragmentName) && !"".equals(fragmentName)) {
			showFragment(fragmentName, showArguments);
		}
		// The flag defaults to true and is cleared before the tip is shown, so the tip appears
		// once for the life of the saved preferences.
		boolean isFirstRun = PreferencesUtil.getInstance().getBoolean("KEY_IS_FIRST_IN_DETAIL", true);
		if (isFirstRun) {
			PreferencesUtil.getInstance().putBoolean("KEY_IS_FIRST_IN_DETAIL", false);
			showFirstRunTip();
		}
	}

}
