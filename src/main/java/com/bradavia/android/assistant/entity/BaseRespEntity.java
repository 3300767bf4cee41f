/*
 * Error fields shared by the response entities that extend this class, bound to the JSON keys
 * error, error_code and request, so one decoded object carries payload and error details together.
 */
package com.bradavia.android.assistant.entity;

import com.google.gson.annotations.SerializedName;

public class BaseRespEntity {

  @SerializedName("error")
  private String error;
  @SerializedName("error_code")
  private String errorCode;
  /**
   * The Java name errorRequest reads from the JSON key request.
   */
  @SerializedName("request")
  private String errorRequest;

  public String getError() {
    return error;
  }

  public void setError(String error) {
    this.error = error;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public String getErrorRequest() {
    return errorRequest;
  }

  public void setErrorRequest(String errorRequest) {
    this.errorRequest = errorRequest;
  }

}
