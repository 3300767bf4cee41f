package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;

/***************************************** 
* 游戏礼包Bean
*****************************************/ 
public class AllGiftRespEntity extends BaseGiftRespEntity {

}
