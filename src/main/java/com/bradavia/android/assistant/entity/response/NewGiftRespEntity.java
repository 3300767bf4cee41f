package com.bradavia.android.assistant.entity.response;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;

/***************************************** 
* 新礼包Bean
*****************************************/ 
public class NewGiftRespEntity extends BaseGiftRespEntity{

}
