/*
 * Groups servers under one company for the game detail reply: the company name and its short sign
 * sit beside a list of servers filled from the serverlist key. GameDetailRespEntity holds a list
 * of these groups.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/***************************************** 
* 服务器详情Bean
*****************************************/ 
public class ServerDetailRespEntity extends BaseRespEntity {
	@SerializedName("company")
	private String company;//公司名称
	@SerializedName("companySign")
	private String companySign;//公司缩写
	/**
	 * Null when the group has no serverlist key, so check it before iterating.
	 */
	@SerializedName("serverlist")
	private List<ServerRespEntity> serverList;//服务器列表
	
	
	
	
	public String getCompany() {
		return company;
	}
	public String getCompanySign() {
		return companySign;
	}
	public List<ServerRespEntity> getServerList() {
		return serverList;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setCompanySign(String companySign) {
		this.companySign = companySign;
	}
	public void setServerList(List<ServerRespEntity> serverList) {
		this.serverList = serverList;
	}
	
	
	

}
