/*
 * Decodes a push message from Gson. tp gives the kind of push and title carries the announce
 * title. data holds either an announce id or a game id as text, and opensign carries the
 * announce's outside-link flag as a string.
 */
package com.bradavia.android.assistant.entity.response;

import com.google.gson.annotations.SerializedName;

public class PushEntity {


	/**
	 * 推送类型
	 */
	@SerializedName("tp")
	private int tp;
	/**
	 * 公告标题
	 */
	@SerializedName("title")
	private String title;
	/**
	 * 公告id或者游戏id
	 */
	@SerializedName("data")
	private String data;
	
	/**
	 * 公告是否是有端外链
	 */
	@SerializedName("opensign")
	private String openSign;
	
	public String getOpenSign() {
		return openSign;
	}
	public void setOpenSign(String openSign) {
		this.openSign = openSign;
	}
	public int getTp() {
		return tp;
	}
	public String getTitle() {
		return title;
	}
	public String getData() {
		return data;
	}
	public void setTp(int tp) {
		this.tp = tp;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setData(String data) {
		this.data = data;
	}

	
}
