/*
 * Settings screen with a push switch, the app version name, and two clickable rows. The switch
 * starts from the KEY_PUSH_IS_ENABLE preference, which defaults to true when nothing is stored,
 * and reports changes to SettingPushToggleListener. Both rows share one SettingClickListener. Both
 * listeners are built during field initialization with this fragment.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.widget.OnSlipChangeListener;
import com.bradavia.android.assistant.widget.SlipButton;
import com.tandy.android.fw2.utils.AppInfoHelper;
import com.tandy.android.fw2.utils.PreferencesUtil;

/**
 * 设置
 * 
 */
public class SettingFragment extends BaseFragment {

	private TextView versionText;
	private SlipButton pushSwitch;
	private OnSlipChangeListener slipListener = new SettingPushToggleListener(this);
	private View.OnClickListener clickListener = new SettingClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_settting);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_setting, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views must be bound first, because initPushSwitch and showVersion read the fields set
		// here.
		bindViews(view);

		initPushSwitch();

		showVersion();
		
		hideLoadingView();
		
	}

	private void bindViews(View view) {

		pushSwitch = (SlipButton) view.findViewById(R.id.fragment_setting_action_push_switch);
		versionText = (TextView) view.findViewById(R.id.fragment_setting_version);

		TextView aboutUs = (TextView) view.findViewById(R.id.fragment_setting_action_check_for_version);
		// This row is held as feedback but bound to the package_name id; aboutUs is bound to the
		// check_for_version id.
		RelativeLayout feedback = (RelativeLayout) view.findViewById(R.id.fragment_setting_action_package_name);

		aboutUs.setOnClickListener(clickListener);
		feedback.setOnClickListener(clickListener);

	}

	private void initPushSwitch() {
		// The listener is set before setState, so it is already in place when the stored state is
		// applied.
		pushSwitch.setOnChangeListener(slipListener);
		pushSwitch.setState(PreferencesUtil.getInstance().getBoolean("KEY_PUSH_IS_ENABLE", true));
	}

	private void showVersion() {
		
		// The version name from AppInfoHelper fills the placeholder in model_current_version.
		versionText.setText(getString(R.string.model_current_version,AppInfoHelper.getVersionName()));
	}

}
