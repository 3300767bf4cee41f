/*
 * Gson maps the result, desc and code keys of a gift or game operation answer onto the three
 * fields; callers branch on result and read desc and code as it says.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

/***************************************** 
* 礼包/游戏操作结果Bean
*****************************************/ 
public class OperateGiftRespEntity extends BaseRespEntity{
	/**
	 * 0 failed, 1 done (the callers read 2 as "show desc"). An absent key reads as 0.
	 */
	@SerializedName("result")
	private int result;//操作结果
	@SerializedName("desc")
	private String desc;//结果描述
	/**
	 * Only a received gift carries its code.
	 */
	@SerializedName("code")
	private String code;//礼包码
	
	
	
	
	public int getResult() {
		return result;
	}
	public String getDesc() {
		return desc;
	}
	/**
	 * Null when the answer has no code key.
	 */
	public String getCode() {
		return code;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setCode(String code) {
		this.code = code;
	}
	

}
