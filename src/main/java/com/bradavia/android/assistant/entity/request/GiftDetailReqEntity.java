/*
 * Request body carrying only an id string, serialized under the key id and fixed at construction.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseReqEntity;
import com.google.gson.annotations.SerializedName;

public class GiftDetailReqEntity extends BaseReqEntity{

  @SerializedName("id")
  private String id;
  
  public GiftDetailReqEntity(String id){
    this.id = id;
  }
  
}
