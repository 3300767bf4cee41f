/*
 * Shows one gift package's details and lets the user claim its code, copy it and launch the game
 * it belongs to. onCreate reads the gift id and the code-area flag from the arguments,
 * onViewCreated binds the views and sends the detail request, and onRequestSucceeded routes each
 * reply by request type: 105 fills the screen through showGift, and 102 (the claim) goes to
 * handleOperateResult. The field code is empty until a code arrives, and while it is empty the
 * action button claims; once it is set, the button copies the code and tries to launch the game
 * through openSign. The dialogs built by buildCodeView and buildResultView send their clicks back
 * to this fragment's onClick, which tells them apart by view id.
 */
package com.bradavia.android.assistant.fragment;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.GiftSectionAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.entity.request.GiftDetailReqEntity;
import com.bradavia.android.assistant.entity.request.OperateGiftReqEntity;
import com.bradavia.android.assistant.entity.response.GiftRespEntity;
import com.bradavia.android.assistant.entity.response.OperateGiftRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.AppUtils;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.DialogUtils;
import com.tandy.android.fw2.utils.ToastUtils;

/**
 * 礼包详情界面
 */
public class GiftDetailFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = GiftDetailFragment.class.getSimpleName();

	private RoundAngleImageView giftImage;
	private TextView priceView;
	private TextView giftName;
	private TextView surCountView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView codeView;
	private ImageView codeCloseIcon;
	private ImageView codeCopyIcon;
	private TextView detailView;
	private TextView tipView;
	private View codeLayout;
	private Button actionButton;

	private String giftId;
	/**
	 * Read from the arguments in onCreate; Bundle.getInt gives 0 when the key is absent, so the
	 * code area stays visible and the button gets the "get gift" text.
	 */
	private int giftNone; // 非0时隐藏礼包码区域
	private String gameId; // 礼包所属的游戏id
	/**
	 * Filled by showGift from the detail response and passed to AppUtils.launchApp in copyCode and
	 * to AppUtils.isAppInstalled in buildCodeView.
	 */
	private String openSign; // 复制码后，该字段会传给外部程序

	private Dialog codeDialog;
	private Dialog resultDialog;
	/**
	 * Empty until a detail response carries a code or a claim succeeds; onClick uses its emptiness
	 * to choose between claiming and copying.
	 */
	private String code;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// onCreate has already run, so giftId holds the argument value; with no arguments it is
		// null and requestGiftDetail returns without sending.
		requestGiftDetail(giftId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity()).getSupportActionBar()
				.setTitle(R.string.text_gift_detail_title);
		Bundle args = getArguments();
		// With no arguments, giftId stays null and giftNone stays 0.
		if (CheckUtils.isNotNull(args)) {
			giftId = args.getString("KEY_GIFT_ID");
			giftNone = args.getInt("KEY_GIFT_NONE");
		}
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gift_detial, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_fragment_gift_detail, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.item_action_my_centre:
				// gameId is set only after a detail response, so choosing this item before that
				// shows the failure toast.
				if (CheckUtils.isNotEmpty(gameId)) {
					AppHelper.openGameDetail(getActivity(), gameId);
				} else {
					Log.e(TAG, "无法打开游戏专区，mGameId为空");
					ToastUtils.show(R.string.message_game_open_failed);
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void reloadData() {
		super.reloadData();
		requestGiftDetail(giftId);
	}

	/**
	 * 初始化View控件
	 */
	private void initViews(View view) {
		giftImage = (RoundAngleImageView) view.findViewById(R.id.iv_gift_item_cover);
		priceView = (TextView) view.findViewById(R.id.tv_gift_item_price);
		giftName = (TextView) view.findViewById(R.id.tv_gift_item_name);
		surCountView = (TextView) view.findViewById(R.id.tv_gift_detail_num);
		startTimeView = (TextView) view.findViewById(R.id.tv_gift_detail_start_time);
		endTimeView = (TextView) view.findViewById(R.id.tv_gift_detail_end_time);
		codeView = (TextView) view.findViewById(R.id.tv_gift_detail_code);
		codeCloseIcon = (ImageView) view.findViewById(R.id.iv_gift_detail_code_close);
		codeCopyIcon = (ImageView) view.findViewById(R.id.iv_gift_detail_code_copy);
		detailView = (TextView) view.findViewById(R.id.tv_gift_detail_gift_detail);
		tipView = (TextView) view.findViewById(R.id.tv_gift_detail_tip);
		codeLayout = view.findViewById(R.id.rl_gift_detail_code);
		actionButton = (Button) view.findViewById(R.id.btn_gift_detail_start_game);
		actionButton.setOnClickListener(this);

		if (giftNone != 0) {
			codeLayout.setVisibility(View.GONE);
		} else {
			actionButton.setText(R.string.text_action_gift_detail_get_gift);
		}
		codeView.setOnClickListener(this);
	}

	@Override
	public boolean onRequestSucceeded(int requestType, String responseString, Object... obj) {

		// A response is parsed here only when the base class returns false for it.
		boolean isSuccess = super.onRequestSucceeded(requestType, responseString, obj);
		if (!isSuccess) {
			// 礼包详情请求
			if (requestType == 105) {
				// 105 is the type sent by requestGiftDetail.
				GiftRespEntity gift = ApiBuilder.parseGiftResp(responseString);

				if (CheckUtils.isNull(gift)) {
					hideLoadingView();
					showErrorView();
					setErrorText(R.string.error_no_data);
					// An unparsable detail reply replaces the content with the error view and
					// returns false.
					return false;
				}
				showGift(gift);
			}

			// 领取礼包请求
			if (requestType == 102) {
				// 102 is the type sent by receiveGift; an unparsable claim reply is dropped
				// without any message.
				OperateGiftRespEntity resp = ApiBuilder.parseOperateGiftResp(responseString);
				if (CheckUtils.isNull(resp)) {
					return false;
				}
				handleOperateResult(resp);
			}
		}
		// Returns true both when the base class handled the response and after a parsed reply was
		// shown.
		return true;
	}

	/**
	 * 显示礼包详情
	 */
	private void showGift(GiftRespEntity gift) {

		// When the fragment is detached, nothing is updated and the loading view stays up.
		if (CheckUtils.isNull(getActivity())) {
			return;
		}
		// Stored before the views are filled so the menu item and copyCode can use them.
		openSign = gift.getOpenSign();
		gameId = gift.getGid();
		((BaseFragmentActivity) getActivity()).getImageLoader().display(giftImage, gift.getImage(), BitmapFactory.decodeResource(getResources(), R.drawable.ico_loading_img_default));

		if (CheckUtils.isNotNull(giftName)) {
			giftName.setText(gift.getName());
		}
		if (CheckUtils.isNotNull(priceView)) {
			String price = gift.getPrice();
			// Any price that does not parse as an int counts as 0 and hides the view: "abc", "0"
			// and "" are hidden, while "5" is shown as "5".
			int priceInt = 0;
			try {
				priceInt = Integer.parseInt(price);
			} catch (NumberFormatException e) {
				Log.d(GiftSectionAdapter.class.getSimpleName(), "价格为非整型的字符串");
			}
			if (priceInt > 0) {
				priceView.setVisibility(View.VISIBLE);
				priceView.setText(price);
			} else {
				priceView.setVisibility(View.GONE);
			}

		}

		if (CheckUtils.isNotNull(surCountView)) {
			// Each label string gets the value appended, e.g. the count label followed by the
			// remaining count.
			surCountView.setText(new StringBuilder(getString(R.string.text_gift_detail_num)).append(gift.getSurCount()));
		}
		if (CheckUtils.isNotNull(startTimeView)) {
			startTimeView.setText(new StringBuilder(getString(R.string.text_gift_detail_start_time)).append(gift.getaTime()));
		}
		if (CheckUtils.isNotNull(endTimeView)) {
			endTimeView.setText(new StringBuilder(getString(R.string.text_gift_detail_end_time)).append(gift.getpTime()));
		}
		if (CheckUtils.isNotNull(detailView)) {
			detailView.setText(gift.getDetail());
		}
		if (CheckUtils.isNotNull(tipView)) {
			tipView.setText(gift.getTip());
		}

		hideLoadingView();

		if (CheckUtils.isNotNull(codeView)) {
			String code = gift.getCode();
			// A null or empty code hides the code views; otherwise the code is shown after the
			// symbol string, the button switches to copy mode and the field code is set, so the
			// next button click copies instead of claiming.
			if (CheckUtils.isNull(code) || "".equals(code)) {
				hideCodeViews();
			} else {
				codeView.setText(getString(R.string.text_gift_code_symbol).concat(code));
				showCopyState();
				this.code = code;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Handles clicks from this fragment's views and from both dialogs.
		switch (v.getId()) {
			case R.id.iv_dialog_copy_gift_code_result_close:
				if (CheckUtils.isNotNull(resultDialog)) {
					resultDialog.dismiss();
				}
				break;
			case R.id.btn_dialog_copy_gift_code_copy:
				copyCode();
				break;
			case R.id.btn_dialog_copy_gift_code_more:
				// Copies to the clipboard only, without trying to launch the game.
				AppUtils.copyToClipboard(getActivity(), code);
				ToastUtils.show(R.string.message_game_gift_open_game_service);
				break;
			case R.id.iv_dialog_copy_gift_code_close:
				if (CheckUtils.isNotNull(codeDialog)) {
					codeDialog.dismiss();
				}
				break;
			case R.id.tv_gift_detail_code:
				AppUtils.copyToClipboard(getActivity(), code);
				ToastUtils.show(R.string.message_game_gift_open_game_service);
				break;
			case R.id.btn_gift_detail_start_game:
				// Without a code yet the click claims the gift; with one it copies it and tries to
				// launch the game.
				if (CheckUtils.isEmpty(code)) {
					// 未复制礼包码
					receiveGift(giftId);
				} else {
					// 已复制礼包码
					copyCode();
				}
				break;
		}
	}

	/**
	 * 请求礼包详情接口.
	 */
	private void requestGiftDetail(final String id) {
		// Only a null id is rejected; no request is sent and the loading view is left as it is.
		if (CheckUtils.isNull(id)) {
			Log.e(TAG, "礼包id为空！取消请求礼包详情！");
			return;
		}
		GiftDetailReqEntity params = new GiftDetailReqEntity(id);
		String requestParams = ApiBuilder.serialize(params);
		sendRequest(105, requestParams);
	}

	/**
	 * 领取礼包
	 */
	private void receiveGift(final String gid) {

		// When no session can be restored, the user is sent to the login screen and no claim
		// request is made.
		if (!UserSession.getInstance().restore()) {
			// 该用户未登陆
			ToastUtils.show(R.string.message_module_login_tip);
			AppHelper.startDetailFragment(getActivity(), MyCentreToLoginFragment.class.getName(), null);
			return;
		}

		if (CheckUtils.isNull(gid)) {
			// 礼包id为空直接返回
			ToastUtils.show(R.string.message_gift_detail_no_id);
			Log.e(TAG, "礼包id为空！取消请求领取礼包！");
			return;
		}

		// Sent as type 102, whose reply onRequestSucceeded hands to handleOperateResult.
		OperateGiftReqEntity params = new OperateGiftReqEntity(gid, 1);
		String postData = ApiBuilder.serialize(params);
		sendRequest(102, postData);
	}

	/**
	 * 处理领取礼包的返回值
	 */
	private void handleOperateResult(OperateGiftRespEntity resp) {

		// Result 0 shows the server's description in a dialog, result 1 shows the claimed code,
		// and any other value does nothing.
		switch (resp.getResult()) {
			case 0:
				// 礼包操作失败
				resultDialog = DialogUtils.showDialog(getActivity(), buildResultView(resp.getDesc()));
				break;
			case 1:

				// 礼包领取成功
				String code = resp.getCode();
				// showCopyState makes the code layout visible even when giftNone hid it in
				// initViews.
				showCopyState();
				// Unlike showGift, the code is shown here without the symbol prefix.
				codeView.setText(code);
				showCodeViews();
				codeDialog = DialogUtils.showDialog(getActivity(), buildCodeView(code, this.openSign));
				// Stored so that later button clicks copy the code and do not claim it again.
				this.code = code;

				// 刷新我的中心的信息
				AppHelper.sendLocalBroadcast(getActivity(), "REFRESH_MY_CENTRE_INFO");
				break;
		}
	}

	/**
	 * 构造返回结果的View
	 */
	private View buildResultView(String result) {
		// Inflated without a parent; the close icon is handled in onClick by id, which dismisses
		// resultDialog.
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View resultView = inflater.inflate(R.layout.fragment_copy_gift_code_result, null);
		TextView tipResult = (TextView) resultView.findViewById(R.id.tv_dialog_copy_gift_code_result);
		ImageView close = (ImageView) resultView.findViewById(R.id.iv_dialog_copy_gift_code_result_close);

		tipResult.setText(result);
		close.setOnClickListener(this);

		return resultView;
	}

	/**
	 * 隐藏验证码等
	 */
	private void hideCodeViews() {
		// The icons keep their space (INVISIBLE) while the code text takes none (GONE).
		codeCloseIcon.setVisibility(View.INVISIBLE);
		codeCopyIcon.setVisibility(View.INVISIBLE);
		codeView.setVisibility(View.GONE);
	}

	private void showCodeViews() {
		codeCloseIcon.setVisibility(View.VISIBLE);
		codeCopyIcon.setVisibility(View.VISIBLE);
		codeView.setVisibility(View.VISIBLE);
	}

	/**
	 * 复制验证码
	 */
	private void copyCode() {
		// The copy always happens first; the toast then depends on whether launchApp reports
		// success for openSign, and only then is operation 2 reported for gameId.
		AppUtils.copyToClipboard(getActivity(), this.code); // 复制到剪贴板
		if (AppUtils.launchApp(getActivity(), openSign)) {
			// 游戏已打开时提示并上报
			ToastUtils.show(R.string.message_game_gift_open_game_service);
			AppHelper.reportGameOperation(getActivity(), gameId, 2);
		} else {
			ToastUtils.show(R.string.message_gift_code_copy_success);
		}
	}

	/**
	 * 显示验证码复制状态
	 */
	private void showCopyState() {
		codeLayout.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.common_button_orange_selector);
		actionButton.setText(R.string.text_action_copy_code);
		actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_button_start_game, 0, 0, 0);
		// Converts dp to pixels, e.g. at density 2.0 the drawable padding is 8 px and the side
		// padding is 20 px.
		actionButton.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
		actionButton.setPadding((int) (10 * getResources().getDisplayMetrics().density), 0, (int) (10 * getResources().getDisplayMetrics().density), 0);
	}

	/**
	 * 生成复制验证码和分享的View
	 */
	public View buildCodeView(String code, String sign) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View codeView = inflater.inflate(R.layout.fragment_copy_gift_code, null);
		TextView gCode = (TextView) codeView.findViewById(R.id.tv_dialog_copy_gift_code_code);
		Button copy = (Button) codeView.findViewById(R.id.btn_dialog_copy_gift_code_copy);
		Button more = (Button) codeView.findViewById(R.id.btn_dialog_copy_gift_code_more);
		ImageView close = (ImageView) codeView.findViewById(R.id.iv_dialog_copy_gift_code_close);

		gCode.setText(code);
		copy.setTag(code);
		more.setTag(code);
		// When no app is installed for sign, the copy button is hidden and only the "more" button
		// remains, which copies without launching.
		if (!AppUtils.isAppInstalled(getActivity(), sign)) {
			copy.setVisibility(View.GONE);
		}
		close.setOnClickListener(this);
		copy.setOnClickListener(this);
		more.setOnClickListener(this);

		return codeView;
	}

}
