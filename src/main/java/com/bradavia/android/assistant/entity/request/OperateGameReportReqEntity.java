/*
 * Request body pairing an id with an int type code, serialized as id and type; neither changes
 * after construction.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseReqEntity;
import com.google.gson.annotations.SerializedName;

public class OperateGameReportReqEntity extends BaseReqEntity{

  @SerializedName("id")
  private String id;
  @SerializedName("type")
  private int type;
  
  public OperateGameReportReqEntity(String id, int type){
    this.id = id;
    this.type = type;
  }
  
}
