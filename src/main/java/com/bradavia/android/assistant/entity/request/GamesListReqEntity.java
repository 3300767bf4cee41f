/*
 * Paged list request with its list type fixed to list_servers.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseListReqEntity;

public class GamesListReqEntity extends BaseListReqEntity{

  public GamesListReqEntity(int pageNum) {
    super("list_servers", pageNum);
  }
  
}
