/*
 * Holds a hot-words reply from Gson: the hotwords key fills a list of plain strings. total is kept
 * as text rather than a number, so callers must parse it before counting.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotWordsRespEntity extends BaseRespEntity{
	@SerializedName("hotwords")
	private List<String> hotwords;
	@SerializedName("total")
	private String total;
	
	
	
	
	public List<String> getHotwords() {
		return hotwords;
	}
	public String getTotal() {
		return total;
	}
	public void setHotwords(List<String> hotwords) {
		this.hotwords = hotwords;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	

}
