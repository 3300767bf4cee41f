package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseGameRespEntity;

/***************************************** 
* 游戏Bean
*****************************************/ 
public class GameRespEntity extends BaseGameRespEntity {

}
