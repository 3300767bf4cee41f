/*
 * Request body with one udate string, serialized under the key udate and passed through exactly as
 * the caller gives it.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseReqEntity;
import com.google.gson.annotations.SerializedName;

public class RecommendReqEntity extends BaseReqEntity{

  @SerializedName("udate")
  private String udate;
  
  public RecommendReqEntity(String udate){
    this.udate = udate;
  }
  
}
