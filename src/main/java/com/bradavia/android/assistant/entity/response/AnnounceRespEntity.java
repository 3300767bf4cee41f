/*
 * Gson fills the one field from the announcement answer's content key; the setter allows building
 * one in code.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

/***************************************** 
* 公告Bean
*****************************************/ 
public class AnnounceRespEntity extends BaseRespEntity{
	/**
	 * Stays null when the key is absent.
	 */
	@SerializedName("content")
	private String content;//公告内容
	
	
	
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	

}
