/*
 * Request body holding an id, an int option and a page number, serialized under id, option and
 * pagenum; all three are fixed at construction.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseReqEntity;
import com.google.gson.annotations.SerializedName;

public class GameDetailReqEntity extends BaseReqEntity{

  @SerializedName("id")
  private String id;
  @SerializedName("option")
  private int option;
  @SerializedName("pagenum")
  private int pageNum;
  
  public GameDetailReqEntity(String id, int option, int pageNum){
    this.id = id;
    this.option = option;
    this.pageNum = pageNum; 
  }
  
}
