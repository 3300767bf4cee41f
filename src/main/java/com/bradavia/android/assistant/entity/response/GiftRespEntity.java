package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;

/***************************************** 
* 礼包Bean
*****************************************/ 
public class GiftRespEntity extends BaseGiftRespEntity {

}
