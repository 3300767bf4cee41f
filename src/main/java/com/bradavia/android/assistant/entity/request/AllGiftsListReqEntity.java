/*
 * Paged list request with its list type fixed to list_allgifts.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseListReqEntity;

public class AllGiftsListReqEntity extends BaseListReqEntity{

  public AllGiftsListReqEntity(int pageNum) {
    super("list_allgifts", pageNum);
  }
  
}
