/*
 * Paged list request with its list type fixed to list_newgifts.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseListReqEntity;

public class NewGiftsListReqEntity extends BaseListReqEntity{

  public NewGiftsListReqEntity(int pageNum) {
    super("list_newgifts", pageNum);
  }
  
}
