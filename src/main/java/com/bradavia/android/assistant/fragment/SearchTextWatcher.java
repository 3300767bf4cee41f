/*
 * Asks the search fragment for suggestions after each edit of the search box. Empty or
 * whitespace-only text is skipped, but a non-blank key is passed untrimmed, so leading and
 * trailing spaces reach requestSuggestions.
 */
package com.bradavia.android.assistant.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.tandy.android.fw2.utils.CheckUtils;

class SearchTextWatcher implements TextWatcher {
	final SearchFragment fragment;
	
	SearchTextWatcher(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString();
		if (CheckUtils.isNotNull(key)) {
			if (CheckUtils.isNotEmpty(key.trim())) {
				fragment.requestSuggestions(key);
			}
		}
	}

}
