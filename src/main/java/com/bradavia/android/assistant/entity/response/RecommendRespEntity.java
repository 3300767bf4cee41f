/*
 * Holds the recommend page reply from Gson: a gift count, the top items, recommended gifts, hot
 * games and the latest announces, each list filled from its own key. Two update fields sit
 * alongside them, each with its own getter and setter pair.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/***************************************** 
* 推荐Bean
*****************************************/ 
public class RecommendRespEntity extends BaseRespEntity{
	@SerializedName("count")
	private int count;//礼包总数
	/**
	 * Typed as Object, so Gson fills it with whatever JSON shape arrives: a map, list, string,
	 * number or boolean. Callers must check the type before using it.
	 */
	@SerializedName("update")
	private Object update;
	/**
	 * Read from the udate key, which is separate from update, and kept as text; this class does
	 * not link the two fields.
	 */
	@SerializedName("udate")
	private String udate;
	@SerializedName("top")
	private List<RecommendTopRespEntity> top;//推荐置顶
	
	@SerializedName("gifts")
	private List<BaseGiftRespEntity> gifts;//推荐礼包
	@SerializedName("hot")
	private List<GameRespEntity> hot;//热门游戏
	@SerializedName("msg")
	private List<AnnounceRespEntity> msg;//最新消息
	
	
	
	
	
	
	public int getCount() {
		return count;
	}
	public List<BaseGiftRespEntity> getGifts() {
		return gifts;
	}
	public List<GameRespEntity> getHot() {
		return hot;
	}
	public List<AnnounceRespEntity> getMsg() {
		return msg;
	}
	public List<RecommendTopRespEntity> getTop() {
		return top;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	public void setGifts(List<BaseGiftRespEntity> gifts) {
		this.gifts = gifts;
	}
	public void setHot(List<GameRespEntity> hot) {
		this.hot = hot;
	}
	public void setMsg(List<AnnounceRespEntity> msg) {
		this.msg = msg;
	}
	public void setTop(List<RecommendTopRespEntity> top) {
		this.top = top;
	}
	public Object getUpdate() {
		return update;
	}
	public void setUpdate(Object update) {
		this.update = update;
	}
	public String getUdate() {
		return udate;
	}
	public void setUdate(String udate) {
		this.udate = udate;
	}
	
	
	
	
	
	
	

}
