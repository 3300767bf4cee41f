/*
 * Holds one gift record shaped for Gson, each field bound to a JSON key by @SerializedName and
 * exposed through getters and setters with no checks. It extends BaseRespEntity, so error fields
 * arrive on the same object, and several fields carry Java names that differ from their JSON keys.
 */
package com.bradavia.android.assistant.entity;

import com.google.gson.annotations.SerializedName;

public class BaseGiftRespEntity extends BaseRespEntity {

  @SerializedName("id")
  private String id;
  @SerializedName("type")
  private int type;
  @SerializedName("name")
  private String name;
  @SerializedName("price")
  private String price;
  @SerializedName("gid")
  private String gid;
  /**
   * Java name gName, JSON key gname: the annotation string decides the match, so renaming the
   * field is harmless but editing the string breaks decoding; dUrl, pTime and aTime work the same
   * way.
   */
  @SerializedName("gname")
  private String gName;
  @SerializedName("image")
  private String image;
  @SerializedName("durl")
  private String dUrl;
  @SerializedName("ptime")
  private String pTime;
  @SerializedName("openSign")
  private String openSign;
  /**
   * This and count default to 0 when the key is missing, the same as an explicit 0.
   */
  @SerializedName("surCount")
  private int surCount;
  @SerializedName("atime")
  private String aTime;
  @SerializedName("index")
  private String index;
  @SerializedName("count")
  private int count;
  @SerializedName("detail")
  private String detail;
  @SerializedName("code")
  private String code;
  @SerializedName("tip")
  private String tip;
  /**
   * An int rather than a boolean, so callers compare it numerically.
   */
  @SerializedName("flag")
  private int flag;
  
  /**
   * Accessors copy values in and out with no checks, so nulls pass through.
   */
  public String getCode() {
    return code;
  }
  public int getCount() {
    return count;
  }
  public String getDetail() {
    return detail;
  }
  public int getFlag() {
    return flag;
  }

  public String getGid() {
    return gid;
  }
  public String getId() {
    return id;
  }
  public String getImage() {
    return image;
  }
  public String getIndex() {
    return index;
  }
  public String getName() {
    return name;
  }
  public String getOpenSign() {
    return openSign;
  }
  public String getPrice() {
    return price;
  }
  public int getSurCount() {
    return surCount;
  }
  public String getTip() {
    return tip;
  }
  public int getType() {
    return type;
  }
  /**
   * Accessor names keep the field's lowercase first letter after get, e.g. getaTime, getdUrl,
   * getgName and getpTime, so callers must use that exact spelling.
   */
  public String getaTime() {
    return aTime;
  }
  public String getdUrl() {
    return dUrl;
  }
  public String getgName() {
    return gName;
  }
  public String getpTime() {
    return pTime;
  }
  public void setCode(String code) {
    this.code = code;
  }
  public void setCount(int count) {
    this.count = count;
  }
  public void setDetail(String detail) {
    this.detail = detail;
  }
  public void setFlag(int flag) {
    this.flag = flag;
  }
  public void setGid(String gid) {
    this.gid = gid;
  }
  public void setId(String id) {
    this.id = id;
  }
  public void setImage(String image) {
    this.image = image;
  }
  public void setIndex(String index) {
    this.index = index;
  }
  public void setName(String name) {
    this.name = name;
  }
  public void setOpenSign(String openSign) {
    this.openSign = openSign;
  }
  public void setPrice(String price) {
    this.price = price;
  }
  public void setSurCount(int surCount) {
    this.surCount = surCount;
  }
  public void setTip(String tip) {
    this.tip = tip;
  }
  public void setType(int type) {
    this.type = type;
  }
  public void setaTime(String aTime) {
    this.aTime = aTime;
  }
  public void setdUrl(String dUrl) {
    this.dUrl = dUrl;
  }
  public void setgName(String gName) {
    this.gName = gName;
  }
  public void setpTime(String pTime) {
    this.pTime = pTime;
  }
  
}
