/*
 * Opens the feedback web page inside the base web view fragment, sending an extra request header
 * built by AppHelper, and sets the action bar title when created.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseWebViewFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

/*****************************************
 * 意见反馈
 *****************************************/
public class FeedBackFragment extends BaseWebViewFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/// 设置标题 ///
		((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle(R.string.text_push_feedback);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		/// 自定义useragent ///
		Map<String, String> headers = new HashMap<String, String>();
		// The header is named User-Agent1, so it goes out as an additional header beside the web
		// view's own User-Agent, which stays unchanged.
		headers.put("User-Agent1", AppHelper.buildUserUrl());
		// The web view comes from the base fragment, so it is checked for null before the page is
		// loaded with the header map.
		if (CheckUtils.isNotNull(getWebView())) {
			getWebView().loadUrl("http://b.assistant.example/FeedBackNew.aspx", headers);
		}

	}

}
