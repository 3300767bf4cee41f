/*
 * Paged list request: a list-type key and a page number, set once by the constructor and
 * serialized as listtype and pagenum.
 */
package com.bradavia.android.assistant.entity;

import com.google.gson.annotations.SerializedName;

public class BaseListReqEntity extends BaseReqEntity {

  @SerializedName("listtype")
  private String listType;
  @SerializedName("pagenum")
  private int pageNum;
  
  public BaseListReqEntity(String listType, int pageNum) {
    this.listType = listType;
    this.pageNum = pageNum;
  }
  
}
