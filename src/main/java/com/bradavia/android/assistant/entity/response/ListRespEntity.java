/*
 * One shared page shape for several list replies: each screen reads only the list it asked for,
 * and the other lists stay null when their keys are absent. The end field tells the
 * pull-to-refresh lists whether more pages follow.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/***************************************** 
* 列表Bean
*****************************************/ 
public class ListRespEntity extends BaseRespEntity{
	/**
	 * Readers disagree on its meaning: AnnouncesListFragment treats any nonzero value as the last
	 * page, while the all-gift screen checks for exactly 1.
	 */
	@SerializedName("end")
	private int end;//是否有下页
	/**
	 * Filled from the serverlist key, despite the field name; renaming the field would not change
	 * which JSON key is read.
	 */
	@SerializedName("serverlist")
	private List<GameRespEntity> gameList;//游戏列表
	@SerializedName("giftlist")
	private List<BaseGiftRespEntity> giftList;//礼包列表
	@SerializedName("gamezonelist")
	private List<GameRespEntity> orderList;//专区列表
	@SerializedName("announcelist")
	private List<AnnounceRespEntity> announceList;//推荐-公告



	public int getEnd() {
		return end;
	}

	public List<AnnounceRespEntity> getAnnounceList() {
		return announceList;
	}



	public List<GameRespEntity> getGameList() {
		return gameList;
	}

	public List<BaseGiftRespEntity> getGiftList() {
		return giftList;
	}

	public List<GameRespEntity> getOrderList() {
		return orderList;
	}



	public void setEnd(int end) {
		this.end = end;
	}

	public void setAnnounceList(List<AnnounceRespEntity> announceList) {
		this.announceList = announceList;
	}



	public void setGameList(List<GameRespEntity> gameList) {
		this.gameList = gameList;
	}

	public void setGiftList(List<BaseGiftRespEntity> giftList) {
		this.giftList = giftList;
	}

	public void setOrderList(List<GameRespEntity> orderList) {
		this.orderList = orderList;
	}
	
}
