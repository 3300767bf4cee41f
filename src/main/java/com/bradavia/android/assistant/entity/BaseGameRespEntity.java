/*
 * Holds one game record shaped for Gson: each field is bound to a JSON key by @SerializedName, and
 * plain getters and setters read and write it. Extending BaseRespEntity adds the inherited error
 * fields to the same object, and likeApp nests a list of GameRespEntity records inside this one.
 */
package com.bradavia.android.assistant.entity;

import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseGameRespEntity extends BaseRespEntity {

  @SerializedName("id")
  private String id;
  @SerializedName("name")
  private String name;
  @SerializedName("sname")
  private String sname;
  /**
   * Size is kept as text, not a number, so callers that compare or sum sizes must parse it and
   * handle values that are not numeric.
   */
  @SerializedName("size")
  private String size;
  @SerializedName("desc")
  private String desc;
  @SerializedName("category")
  private String category;
  @SerializedName("durl")
  private String durl;
  @SerializedName("image")
  private String image;
  @SerializedName("ptime")
  private String ptime;
  @SerializedName("sign")
  private String sign;
  @SerializedName("openSign")
  private String openSign;
  @SerializedName("thumbnails")
  private String thumbnails;
  /**
   * When the key is absent from the JSON this stays null rather than an empty list, so callers
   * must check before iterating.
   */
  @SerializedName("likeApp")
  private List<GameRespEntity> likeApp;
  /**
   * A double keeps fractional values; like every numeric field here, a missing key leaves 0, which
   * cannot be told apart from an explicit 0.
   */
  @SerializedName("star")
  private double star;
  @SerializedName("downCount")
  private int downCount;
  /**
   * An int, not a boolean, so callers test it numerically; isOrder below follows the same pattern.
   */
  @SerializedName("hasGift")
  private int hasGift;
  @SerializedName("isOrder")
  private int isOrder;
  @SerializedName("ytime")
  private String ytime;
  
  /**
   * The accessors below pass values straight through with no validation or defaults, so null
   * strings and any int reach the caller unchanged.
   */
  public String getCategory() {
    return category;
  }
  public String getDesc() {
    return desc;
  }
  public int getDownCount() {
    return downCount;
  }
  public String getDurl() {
    return durl;
  }
  public int getHasGift() {
    return hasGift;
  }
  public String getId() {
    return id;
  }
  public String getImage() {
    return image;
  }
  public int getIsOrder() {
    return isOrder;
  }
  /**
   * Returns the stored list itself, not a copy, so changes made through it alter this entity.
   */
  public List<GameRespEntity> getLikeApp() {
    return likeApp;
  }
  public String getName() {
    return name;
  }
  public String getOpenSign() {
    return openSign;
  }
  public String getPtime() {
    return ptime;
  }
  public String getSign() {
    return sign;
  }
  public String getSize() {
    return size;
  }
  public String getSname() {
    return sname;
  }
  public double getStar() {
    return star;
  }
  public String getThumbnails() {
    return thumbnails;
  }
  public String getYtime() {
    return ytime;
  }
  public void setCategory(String category) {
    this.category = category;
  }
  public void setDesc(String desc) {
    this.desc = desc;
  }
  public void setDownCount(int downCount) {
    this.downCount = downCount;
  }
  public void setDurl(String durl) {
    this.durl = durl;
  }
  public void setHasGift(int hasGift) {
    this.hasGift = hasGift;
  }
  public void setId(String id) {
    this.id = id;
  }
  public void setImage(String image) {
    this.image = image;
  }
  public void setIsOrder(int isOrder) {
    this.isOrder = isOrder;
  }
  public void setLikeApp(List<GameRespEntity> likeApp) {
    this.likeApp = likeApp;
  }
  public void setName(String name) {
    this.name = name;
  }
  public void setOpenSign(String openSign) {
    this.openSign = openSign;
  }
  public void setPtime(String ptime) {
    this.ptime = ptime;
  }
  public void setSign(String sign) {
    this.sign = sign;
  }
  public void setSize(String size) {
    this.size = size;
  }
  public void setSname(String sname) {
    this.sname = sname;
  }
  public void setStar(double star) {
    this.star = star;
  }
  public void setThumbnails(String thumbnails) {
    this.thumbnails = thumbnails;
  }
  public void setYtime(String ytime) {
    this.ytime = ytime;
  }
  
}
