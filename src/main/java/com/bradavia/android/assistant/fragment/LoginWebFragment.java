/*
 * Hosts a web login page and turns the result the page reports into a saved session. The URL comes
 * from the KEY_WEB_DETAIL_URL argument, and a LoginEventCallBack bound as the JavaScript object
 * local_obj hands results to handleLoginResult. That method posts the first semicolon-separated
 * part through HttpUtil and requires status "1" in the JSON reply. On success it saves the second
 * part with UserSession, broadcasts CHANGE_MY_CENTRE_PAGER and closes the activity; any other
 * outcome shows an error toast and closes it.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseWebViewFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.callback.LoginEventCallBack;
import com.bradavia.android.assistant.image.AppHelper;
import com.bradavia.android.assistant.web.ResultWebClient;
import com.tandy.android.fw2.asynchttp.util.HttpUtil;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginWebFragment.java
 * <p/>
 * 登录界面
 */
public class LoginWebFragment extends BaseWebViewFragment {

	/**
	 * 登录地址
	 */
	private String loginUrl = null;

	/**
	 * 登录失败，退出界面
	 */
	private void showLoginErrorAndExit() {
		ToastUtils.show(getString(R.string.login_error_and_exit));
		getActivity().finish();
	}

	@Override
	protected void onWebViewCreated(WebView view) {
		super.onWebViewCreated(view);
		if (CheckUtils.isNull(view)) {
			return;
		}
		// Scripts in pages loaded here can reach LoginEventCallBack under the name local_obj; a
		// null view is skipped before binding.
		view.addJavascriptInterface(new LoginEventCallBack(this), "local_obj");
	}


	public void handleLoginResult(String resultStr) {
		if (CheckUtils.isEmpty(resultStr)) {
            showLoginErrorAndExit();
        } else {
			// Example: "a;b" posts "a" and, on status "1", saves "b"; a string with no semicolon
			// leaves loginResults[1] missing, which throws inside the try below and ends in the
			// error toast.
			String[] loginResults = resultStr.split(";");
			String ret = "";
			JSONObject jsonObject = null;
			if (CheckUtils.isNotEmpty(loginResults[0])) {
				ret = HttpUtil
						.post("0", 3, loginResults[0]);
				if (CheckUtils.isNotNull(ret)) {
					try {
						jsonObject = new JSONObject(ret);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// A null jsonObject covers an empty first part, a null reply and a reply that is not
			// valid JSON alike.
			if (CheckUtils.isNull(jsonObject)) {
				showLoginErrorAndExit();
			} else {
				String status = jsonObject.optString("status");
				if (!"1".equals(status)) {
                    showLoginErrorAndExit();
                } else {
					//保存用户信息
					try {
						UserSession.getInstance()
								.saveUserInfo(loginResults[1]);
						AppHelper.sendLocalBroadcast(
								getActivity(), "CHANGE_MY_CENTRE_PAGER");
					} catch (Exception e) {
						e.printStackTrace();
                        showLoginErrorAndExit();
					}
					// Runs on both the success path and the caught-exception path, so the activity
					// closes whenever status is "1".
					getActivity().finish();
				}
			}
		}
	}

	/****************************************系统**********************************/
	@Override
	public void reloadData() {
		super.reloadData();
		getWebView().reload();
	}

	@Override
	protected WebViewClient createWebViewClient() {
		return new ResultWebClient(getContentView(), getLoadingView(), getEmptyView(), getErrorView());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity())
				.getSupportActionBar().setTitle(R.string.web_login_title);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = this.getArguments();
		if (CheckUtils.isNotNull(bundle)) {
			loginUrl = bundle.getString("KEY_WEB_DETAIL_URL");
		}
		// An empty or absent URL leaves the web view blank.
		if (CheckUtils.isNotEmpty(loginUrl)) {
			getWebView().loadUrl(loginUrl);
		}
	}

}
