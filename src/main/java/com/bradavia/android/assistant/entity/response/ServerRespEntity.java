/*
 * Describes one game server from Gson: its name, open status and open time are text, and its gift
 * flag is an int. It also reports a list item type through BaseTypeImpl.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.bradavia.android.assistant.entity.BaseTypeImpl;
import com.google.gson.annotations.SerializedName;

/***************************************** 
* 服务器Bean
*****************************************/ 
public class ServerRespEntity extends BaseRespEntity implements BaseTypeImpl{
	@SerializedName("sname")
	private String sname;//服务器名称
	@SerializedName("status")
	private String status;//开服状态
	@SerializedName("ptime")
	private String ptime;//开服时间
	/**
	 * An int that stays 0 when the key is missing, so a missing value reads the same as an
	 * explicit 0.
	 */
	@SerializedName("hasGift")
	private int hasGift;//是否有礼包
	
	
	public String getSname() {
		return sname;
	}
	public String getStatus() {
		return status;
	}
	public String getPtime() {
		return ptime;
	}
	public int getHasGift() {
		return hasGift;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setPtime(String ptime) {
		this.ptime = ptime;
	}
	public void setHasGift(int hasGift) {
		this.hasGift = hasGift;
	}
	/**
	 * Returns 0 for every server, so every server row reports the same entity type.
	 */
	@Override
	public int getEntityType() {
		return 0;
	}
	
	
}
