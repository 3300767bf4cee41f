/*
 * Paged list request whose list type is always list_announce; only the page varies.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseListReqEntity;

public class AnnouncesListReqEntity extends BaseListReqEntity{

  public AnnouncesListReqEntity(int pageNum) {
    super("list_announce", pageNum);
  }
  
}
