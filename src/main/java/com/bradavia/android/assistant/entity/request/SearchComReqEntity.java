/*
 * Request body with one input string, serialized under the key input and fixed at construction.
 */
package com.bradavia.android.assistant.entity.request;

import com.bradavia.android.assistant.entity.BaseReqEntity;
import com.google.gson.annotations.SerializedName;

public class SearchComReqEntity extends BaseReqEntity{

  @SerializedName("input")
  private String input;
  
  public SearchComReqEntity(String input){
    this.input = input;
  }
  
}
