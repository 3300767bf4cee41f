/*
 * Holds fuzzy search suggestions from Gson: the preword key fills a list of strings, which is left
 * null when the reply omits it.
 */
package com.bradavia.android.assistant.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/***************************************** 
* 搜索模糊匹配实体
*****************************************/ 
public class SearchComRespEntity {
	@SerializedName("preword")
	private List<String> preWord;

	public List<String> getPreWord() {
		return preWord;
	}

	public void setPreWord(List<String> preWord) {
		this.preWord = preWord;
	}
	
	
}
