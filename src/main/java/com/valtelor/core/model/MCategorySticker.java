/*
 * Carries one sticker category as six mutable fields, filled only through the empty constructor
 * and the setters; each getter returns the stored value unchanged. Until a setter runs, the id
 * reads 0 and every String reads null, so callers must check for null before using the name,
 * description, file, status or date.
 */
package com.valtelor.core.model;

/**
 * Plain holder for one sticker category (a row of table_category_badge).
 */
public class MCategorySticker {
  int stickerCategoryID;
  String stickerCategoryName;
  String stickerCategoryDesc;
  String stickerCategoryFile;
  String stickerCategoryStatus;
  /**
   * Kept as text rather than a date type, so any format or parsing is left to the caller.
   */
  String stickerCategoryDate;

  public MCategorySticker() {}

  public void setStickerCategoryID(int stickerCategoryID) {
    this.stickerCategoryID = stickerCategoryID;
  }

  public int getStickerCategoryID() {
    return this.stickerCategoryID;
  }

  public void setStickerCategoryName(String stickerCategoryName) {
    this.stickerCategoryName = stickerCategoryName;
  }

  public String getStickerCategoryName() {
    return this.stickerCategoryName;
  }

  public void setStickerCategoryDesc(String stickerCategoryDesc) {
    this.stickerCategoryDesc = stickerCategoryDesc;
  }

  public String getStickerCategoryDesc() {
    return this.stickerCategoryDesc;
  }

  public void setStickerCategoryFile(String stickerCategoryFile) {
    this.stickerCategoryFile = stickerCategoryFile;
  }

  public String getStickerCategoryFile() {
    return this.stickerCategoryFile;
  }

  public void setStickerCategoryStatus(String stickerCategoryStatus) {
    this.stickerCategoryStatus = stickerCategoryStatus;
  }

  public String getStickerCategoryStatus() {
    return this.stickerCategoryStatus;
  }

  public void setStickerCategoryDate(String stickerCategoryDate) {
    this.stickerCategoryDate = stickerCategoryDate;
  }

  public String getStickerCategoryDate() {
    return this.stickerCategoryDate;
  }
}
