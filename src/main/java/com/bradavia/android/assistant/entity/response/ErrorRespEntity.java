/*
 * Holds an error reply that Gson decodes: the JSON keys error, error_code and request each fill
 * one string field. Each field has a plain getter and setter pair, and any key missing from the
 * reply leaves its field null.
 */
package com.bradavia.android.assistant.entity.response;

import com.google.gson.annotations.SerializedName;

/***************************************** 
* 
* 错误实体
*****************************************/ 
public class ErrorRespEntity{
	@SerializedName("error")
	private String error;
	@SerializedName("error_code")
	private String errorCode;
	@SerializedName("request")
	private String request;
	
	
	
	
	
	public String getError() {
		return error;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getRequest() {
		return request;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setRequest(String request) {
		this.request = request;
	}
	

}
