/*
 * Shows a logged-in user's avatar, nickname, gift count and money, and sends its button clicks to
 * MyCentreClickListener. onViewCreated first fills the avatar and nickname from the stored
 * UserSession, then sends request 107, whose reply supplies the two counts. A local broadcast
 * receiver for REFRESH_MY_CENTRE_INFO is registered in onCreate and removed in onDestroy, so it
 * keeps listening across view re-creation.
 */
package com.bradavia.android.assistant.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.entity.response.MyCentraRespEntity;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * MyCentreLoginedFragment.java
 * <p/>
 * 我的界面,显示用户信息
 */
public class MyCentreLoginedFragment extends BaseFragment {

	/****************************************控件*********************************/
	/**
	 * 用户头像
	 */
	private RoundAngleImageView iv_avatar;
	/**
	 * 用户昵称
	 */
	private TextView tv_nickname;
	/**
	 * 退出登录按钮
	 */
	private Button btn_logout;
	/**
	 * 礼包数量
	 */
	private TextView tv_my_gift_num;
	/**
	 * 金币数量
	 */
	private TextView tv_my_money_num;
	/****************************************事件*********************************/

	/**
	 * 控件点击事件
	 */
	private View.OnClickListener clickListener = new MyCentreClickListener(this);

	/**
	 * 刷新用户信息广播
	 */
	private BroadcastReceiver refreshReceiver = new MyCentreRefreshReceiver(this);

	/**
	 * 初始化控件
	 *
	 * @param view
	 */
	private void initViews(View view) {
		iv_avatar = (RoundAngleImageView) view.findViewById(R.id.iv_my_avatar);
		tv_nickname = (TextView) view.findViewById(R.id.tv_my_name);
		// The view with id btn_my_login serves as the logout button here; all four clickable views
		// share clickListener.
		btn_logout = (Button) view.findViewById(R.id.btn_my_login);
		tv_my_gift_num = (TextView) view
				.findViewById(R.id.tv_my_info_gift_num);
		tv_my_money_num = (TextView) view
				.findViewById(R.id.tv_my_info_money_num);
		TextView tv_my_order = (TextView) view.findViewById(R.id.tv_my_order);
		TextView tv_my_gift = (TextView) view.findViewById(R.id.tv_my_gift);
		TextView tv_my_feedback = (TextView) view
				.findViewById(R.id.tv_my_first_gift);

		btn_logout.setOnClickListener(clickListener);
		tv_my_order.setOnClickListener(clickListener);
		tv_my_gift.setOnClickListener(clickListener);
		tv_my_feedback.setOnClickListener(clickListener);
	}

	/**
	 * 刷新用户显示数据
	 */
	private void refreshUserInfo() {
		//读取用户信息
		boolean isRestore = UserSession.getInstance().restore();
		// When restore() finds no saved session, the avatar and nickname keep whatever the layout
		// shows.
		if (isRestore) {
			((BaseFragmentActivity) getActivity()).getImageFetcher()
					.display(iv_avatar, UserSession.getInstance().getProfileImageUrl());
			tv_nickname.setText(UserSession.getInstance().getNickName());
		}
	}

	/**
	 * 用户信息
	 */
	final void requestUserInfo() {
		// Only the request id is sent, with no extra argument, so the reply handler has no mode to
		// check.
		sendRequest(107);
	}

	/**
	 * 刷新界面接收器
	 */
	private void registerRefreshReceiver() {
		// The same receiver object must later go to unregisterRefreshReceiver for the removal to
		// match this registration.
		LocalBroadcastManager
				.getInstance(getActivity())
				.registerReceiver(
						refreshReceiver,
						new IntentFilter("REFRESH_MY_CENTRE_INFO"));
	}

	/**
	 * 解除广播
	 */
	private void unregisterRefreshReceiver() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				refreshReceiver);
	}

	/**
	 * @Title onRequestSucceeded
	 * @Description 请求成功
	 */
	@Override
	public boolean onRequestSucceeded(int requestId, String responseStr,
									  Object... exArgs) {
		// Any reply reaching here is treated as the user-info reply, since requestId is not
		// checked; a null parse returns false and leaves the counts unchanged.
		if (!super.onRequestSucceeded(requestId, responseStr, exArgs)) {
			MyCentraRespEntity entity = ApiBuilder
					.parseMyCentreResp(responseStr);
			if (CheckUtils.isNull(entity)) {
				return false;
			} else {
				// The counts are formatted into the my_gift_num and my_money_num string resources.
				tv_my_gift_num.setText(getString(
						R.string.my_gift_num,
						entity.getGiftcount()));
				tv_my_money_num.setText(getString(
						R.string.my_money_num,
						entity.getMoney()));
			}
		}
		return true;
	}

	/**
	 * @Title onRequestFailed
	 * @Description 请求失败
	 */
	@Override
	public boolean onRequestFailed(int requestId, Throwable httpException,
								   String httpResult, Object... exArgs) {
		// 不做处理
		return true;
	}

	/****************************************系统**********************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerRefreshReceiver();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_user, container, false);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the fragment.
		unregisterRefreshReceiver();
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		refreshUserInfo();
		requestUserInfo();
		// The loading view hides straight away; the counts fill in later only if request 107
		// succeeds, since failures are ignored.
		hideLoadingView();
	}

}
