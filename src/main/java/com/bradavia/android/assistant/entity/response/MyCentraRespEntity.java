/*
 * Holds a user's gift summary from Gson. money comes in as text, while giftcount is an int that
 * stays 0 when the key is missing from the reply.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

/***************************************** 
* 我的礼包Bean
*****************************************/ 
public class MyCentraRespEntity extends BaseRespEntity {
	
	
	/*
	 * 礼包可点数
	 */
	@SerializedName("money")
	private String money;
	/*
	 * 已领的礼包数
	 */
	@SerializedName("giftcount")
	private int giftcount;
	
	
	
	
	public String getMoney() {
		return money;
	}
	public int getGiftcount() {
		return giftcount;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setGiftcount(int giftcount) {
		this.giftcount = giftcount;
	}
	

	
	

}
