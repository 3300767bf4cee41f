/*
 * Gson maps a recommended top entry's title, image, dataUrl and dataType keys onto the fields.
 * dataUrl has no meaning of its own: its value is a game id, a gift id or a web address according
 * to dataType, so callers read the two together.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

/***************************************** 
* 推荐置顶Bean
*****************************************/ 
public class RecommendTopRespEntity extends BaseRespEntity{
	@SerializedName("title")
	private String title;//标题
	@SerializedName("image")
	private String image;//图片地址
	/**
	 * A game id, a gift id or a web address, as dataType says.
	 */
	@SerializedName("dataUrl")
	private String dataUrl;
	/**
	 * 0 game detail, 1 gift detail, 2 in-app web page, 3 browser. An absent key reads as 0.
	 */
	@SerializedName("dataType")
	private int dataType;
	
	
	
	
	public String getTitle() {
		return title;
	}
	public String getImage() {
		return image;
	}
	/**
	 * Read with getDataType; with dataType 0 this is a game id, with 3 an address for the browser.
	 */
	public String getDataUrl() {
		return dataUrl;
	}
	public int getDataType() {
		return dataType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	

}
