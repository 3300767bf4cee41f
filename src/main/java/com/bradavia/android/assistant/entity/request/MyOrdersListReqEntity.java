/*
 * Paged list request with its list type fixed to mine_yuyue.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseListReqEntity;

public class MyOrdersListReqEntity extends BaseListReqEntity{

  public MyOrdersListReqEntity(int pageNum) {
    super("mine_yuyue", pageNum);
  }
  
}
