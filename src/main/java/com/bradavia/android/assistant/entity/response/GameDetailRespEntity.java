/*
 * Carries one game's detail reply as Gson fills it: the basic game record, its gift list, and
 * server lists grouped by company, plus an end value. The setters only store what they are given,
 * so any list stays null when its key is missing from the reply.
 */
package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/***************************************** 
* 游戏详情Bean
*****************************************/ 
public class GameDetailRespEntity  extends BaseRespEntity{
	/**
	 * Kept as the raw int from the JSON, not a boolean, so callers decide which values count as
	 * the end.
	 */
	@SerializedName("end")
	private int end;//是否有下页
	@SerializedName("game")
	private GameRespEntity game;//基本游戏信息
	@SerializedName("gifts")
	private List<GiftRespEntity> gifts;//礼包
	/**
	 * Each entry is one company group, and its own serverList holds the servers, so reaching a
	 * server takes two levels.
	 */
	@SerializedName("servers")
	private List<ServerDetailRespEntity> servers;// 公司级别列表

	public int getEnd() {
		return end;
	}

	public GameRespEntity getGame() {
		return game;
	}



	public List<GiftRespEntity> getGifts() {
		return gifts;
	}

	public List<ServerDetailRespEntity> getServers() {
		return servers;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setGame(GameRespEntity game) {
		this.game = game;
	}



	public void setGifts(List<GiftRespEntity> gifts) {
		this.gifts = gifts;
	}

	public void setServers(List<ServerDetailRespEntity> servers) {
		this.servers = servers;
	}
	
	
	
	
	
}
