/*
 * Paged list request of type list_search that adds a search key, so Gson, which includes inherited
 * fields, emits listtype, pagenum and searchkey together.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseListReqEntity;
import com.google.gson.annotations.SerializedName;

public class SearchReqEntity extends BaseListReqEntity{

  @SerializedName("searchkey")
  private String searchkey;
    
  public SearchReqEntity(String searchkey, int pageNum) {
    super("list_search", pageNum);
    this.searchkey = searchkey;
  }

}
