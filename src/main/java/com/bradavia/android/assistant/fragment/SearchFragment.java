/*
 * Search screen that requests hot words with request 108 and shows them as tags, together with a
 * total search count. It also fills a completion dropdown from request 109, which
 * requestSuggestions sends. Both responses come back through onRequestSucceeded and are told apart
 * by their what code. Typed text is watched by a SearchTextWatcher built with this fragment. Every
 * search path (the button, a tag, or a dropdown row) ends in search, which opens
 * SearchResultFragment with the keyword under KEY_SEARCH_KEYWORD.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.request.SearchComReqEntity;
import com.bradavia.android.assistant.entity.response.HotWordsRespEntity;
import com.bradavia.android.assistant.entity.response.SearchComRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.socogame.cloudtag.CloudTagManager;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ToastUtils;

import java.util.List;

/**
 * Search
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = SearchFragment.class.getSimpleName();

	/**
	 * This field is assigned only after the argument keyword has been written into the input. Both
	 * the search button and the completion dropdown use it.
	 */
	private AutoCompleteTextView searchInput;

	private TextView totalCountView;

	private CloudTagManager tagManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity()).getSupportActionBar()
				.setTitle(R.string.title_search);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.frg_search, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		totalCountView = (TextView) view
				.findViewById(R.id.fragment_search_total_count);
		tagManager = (CloudTagManager) view.findViewById(R.id.fragment_search_tag_manager);
		tagManager.setOnItemClickListener(this);
		AutoCompleteTextView input = (AutoCompleteTextView) view
				.findViewById(R.id.fragment_search_input);
		Button searchButton = (Button) view.findViewById(R.id.fragment_search);
		Button refreshHotword = (Button) view.findViewById(R.id.fragment_search_action_refresh_hotword);
		searchButton.setOnClickListener(this);
		refreshHotword.setOnClickListener(this);
		// The watcher is attached before the argument keyword is written, so the setText call
		// below already reaches it.
		input.addTextChangedListener(new SearchTextWatcher(this));
		if (CheckUtils.isNotNull(getArguments())) {
			input.setText(getArguments().getString(
					"KEY_SEARCH_KEYWORD"));
		}
		searchInput = input;
		// Hot words are requested while the loading view is hidden at once, so the tag area fills
		// in when response 108 arrives.
		requestHotWords();
		hideLoadingView();

	}

	/**
	 * 请求热词
	 */
	private void requestHotWords() {
		sendRequest(108);
	}

	/**
	 * 刷新标签
	 */
	private void refreshTags() {
		hideLoadingView();
		// tagManager is null until onViewCreated has run.
		if (CheckUtils.isNotNull(tagManager)) {
			tagManager.setVisibility(View.VISIBLE);
			tagManager.showTags(2);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fragment_search) {
			search(searchInput.getText().toString());
		}
		if (v.getId() == R.id.fragment_search_action_refresh_hotword) {
			requestHotWords();
		}

		// A CloudTagView passed to this handler searches for its own tag text.
		if (v instanceof CloudTagManager.CloudTagView) {
			search(((CloudTagManager.CloudTagView) v).getText().toString());
		}
	}

	/**
	 * 进行搜索
	 */
	private void search(String keyword) {
		// Whitespace-only text counts as empty and only shows a toast. A non-blank keyword is
		// passed untrimmed, so " abc " is searched with its spaces.
		if (CheckUtils.isNotEmpty(keyword.trim())) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_SEARCH_KEYWORD", keyword);
			AppHelper.startDetailFragment(getActivity(), SearchResultFragment.class.getName(), bundle);
			return;
		}
		// Search words could not be empty.
		ToastUtils.show(R.string.hint_search_keyword_empty);
	}

	/**
	 * 展示总共的搜索次数
	 */
	private void showTotalCount(int count) {
		if (CheckUtils.isNotNull(totalCountView)) {
			// The count is formatted into label_search_count and then parsed as HTML, so any
			// markup in that string resource styles the number.
			Spanned content = Html.fromHtml(getString(
					R.string.label_search_count, count));
			totalCountView.setText(content);
		}
	}

	/**
	 * Clears the tags first, so each hot word response shows only its own words, in list order.
	 */
	private void setTags(List<String> tags) {
		tagManager.clearTags();
		for (int i = 0; i < tags.size(); i++) {
			tagManager.addTag(tags.get(i));
		}
	}

	@Override
	public boolean onRequestSucceeded(int what, String json, Object... params) {
		// A false result from the base class means it did not handle the response, so the what
		// code picks the parser: 108 for hot words, 109 for completions. Only a response that
		// fails to parse returns false; every other path returns true.
		if (!super.onRequestSucceeded(what, json, params)) {
			if (what == 108) {
				HotWordsRespEntity hotWords = ApiBuilder
						.parseHotWordsResp(json);
				if (CheckUtils.isNull(hotWords)) {
					return false;
				}
				showHotWords(hotWords);
			}
			if (what == 109) {
				SearchComRespEntity suggestions = ApiBuilder
						.parseSearchComResp(json);
				if (CheckUtils.isNull(suggestions)) {
					return false;
				}
				showSuggestions(suggestions);
			}
			return true;
		}
		return true;
	}

	/**
	 * 展示热词
	 */
	private void showHotWords(HotWordsRespEntity hotWords) {
		// total stays 0 when getTotal is not a plain decimal integer. For example, "1,200" throws,
		// is logged, and shows a count of 0.
		int total = 0;
		try {
			total = Integer.valueOf(hotWords.getTotal());
		} catch (NumberFormatException e) {
			Log.e(TAG, "收到的搜索次数为：" + hotWords.getTotal() + ",解析出错！");
		}
		showTotalCount(total);
		List<String> tags = hotWords.getHotwords();
		setTags(tags);
		// Tags are added before refreshTags makes the manager visible and shows them.
		refreshTags();
	}

	@Override
	public boolean onRequestFailed(int what, Throwable error, String json, Object... params) {
		// Returns true without calling the base handler, so failed 108 and 109 requests leave the
		// current tags and input unchanged.
		return true;
	}
	
	/**
	 * Request for search completion.
	 */
	protected void requestSuggestions(String word) {
		// The typed word is wrapped in a request entity and sent as request 109; the response is
		// shown by showSuggestions.
		SearchComReqEntity request = new SearchComReqEntity(word);
		sendRequest(109, ApiBuilder.serializeSearchCom(request));
	}
	
	/**
	 * Show search completion.
	 */
	private void showSuggestions(SearchComRespEntity response) {
		List<String> words = response.getPreWord();
		
		// A missing or empty completion list keeps whatever adapter and dropdown the input already
		// has.
		if (CheckUtils.isNull(words) || (words.size() == 0)) {
			return;
		}
		searchInput.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line,
				words));
		// The same onItemClick handles tag clicks and dropdown rows. Each row is a TextView from
		// simple_dropdown_item_1line, so the row text becomes the keyword.
		searchInput.setOnItemClickListener(this);
		searchInput.showDropDown();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicked views that are not TextViews are ignored.
		if (view instanceof TextView) {
			search(((TextView) view).getText().toString());
		}
	}
	

}
