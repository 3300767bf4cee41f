/*
 * Paged list request with its list type fixed to mine_gifts.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseListReqEntity;

public class MyGiftsListReqEntity extends BaseListReqEntity{

  public MyGiftsListReqEntity(int pageNum) {
    super("mine_gifts", pageNum);
  }
  
}
