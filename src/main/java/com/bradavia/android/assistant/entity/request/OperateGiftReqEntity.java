/*
 * Request body pairing an id with an int oper code, serialized as id and oper and set only by the
 * constructor.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseReqEntity;
import com.google.gson.annotations.SerializedName;

public class OperateGiftReqEntity extends BaseReqEntity{

  @SerializedName("id")
  private String id;
  @SerializedName("oper")
  private int oper;
  
  public OperateGiftReqEntity(String id, int oper){
    this.id = id;
    this.oper = oper;
  }
  
}
