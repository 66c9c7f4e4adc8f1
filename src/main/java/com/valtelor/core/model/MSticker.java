/*
 * Carries one sticker's id, title, file, category id, status and colour as mutable fields, each
 * with its own getter and setter. No value is checked or derived, so whatever is set is returned
 * unchanged.
 */
package com.valtelor.core.model;

/**
 * Plain holder for one sticker (a row of table_badge) of the category given by stickerCategoryID.
 */
public class MSticker {
  /**
   * The fields have package access, so code in this package can change them without the setters.
   */
  int stickerID;
  String stickerTitle;
  String stickerFile;
  int stickerCategoryID;
  String stickerStatus;
  String stickerColor;

  /**
   * Leaves both ints at 0 and every String null.
   */
  public MSticker() {}

  /**
   * Status and colour are not taken here and stay null, so a caller that reads them must set them
   * first or handle null.
   */
  public MSticker(int stickerID, String stickerTitle, String stickerFile, int stickerCategoryID) {
    this.stickerID = stickerID;
    this.stickerTitle = stickerTitle;
    this.stickerFile = stickerFile;
    this.stickerCategoryID = stickerCategoryID;
  }

  /**
   * Sets all six fields at once, the same as the four-argument form followed by setStickerStatus
   * and setStickerColor.
   */
  public MSticker(int stickerID, String stickerTitle, String stickerFile, int stickerCategoryID, String stickerStatus, String stickerColor) {
    this.stickerID = stickerID;
    this.stickerTitle = stickerTitle;
    this.stickerFile = stickerFile;
    this.stickerCategoryID = stickerCategoryID;
    this.stickerStatus = stickerStatus;
    this.stickerColor = stickerColor;
  }

  public void setStickerID(int stickerID) {
    this.stickerID = stickerID;
  }

  public int getStickerID() {
    return this.stickerID;
  }

  public void setStickerTitle(String stickerTitle) {
    this.stickerTitle = stickerTitle;
  }

  public String getStickerTitle() {
    return this.stickerTitle;
  }

  public void setStickerFile(String stickerFile) {
    this.stickerFile = stickerFile;
  }

  public String getStickerFile() {
    return this.stickerFile;
  }

  public void setStickerCategoryID(int stickerCategoryID) {
    this.stickerCategoryID = stickerCategoryID;
  }

  public int getStickerCategoryID() {
    return this.stickerCategoryID;
  }

  public void setStickerStatus(String stickerStatus) {
    this.stickerStatus = stickerStatus;
  }

  public String getStickerStatus() {
    return this.stickerStatus;
  }

  public void setStickerColor(String stickerColor) {
    this.stickerColor = stickerColor;
  }

  public String getStickerColor() {
    return this.stickerColor;
  }
}
