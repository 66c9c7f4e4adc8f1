/*
 * Carries one frame category as mutable fields with plain getters and setters and no checks. The
 * four-argument constructor leaves the status null, so callers that read getFrameCategoryStatus
 * must use the five-argument form or call setFrameCategoryStatus first. The empty constructor
 * leaves every String null and the id 0.
 */
package com.valtelor.core.model;

/**
 * Plain holder for one frame category (a row of table_frame_category), in column order.
 */
public class MCategoryFrame {
  /**
   * These fields are package-private, so classes in com.valtelor.core.model can read and write
   * them without going through the accessors.
   */
  int frameCategoryID;
  String frameCategoryName;
  String frameCategoryDesc;
  String frameCategoryUri;
  String frameCategoryStatus;

  public MCategoryFrame() {}

  public MCategoryFrame(int frameCategoryID, String frameCategoryName, String frameCategoryDesc, String frameCategoryUri) {
    this.frameCategoryID = frameCategoryID;
    this.frameCategoryName = frameCategoryName;
    this.frameCategoryDesc = frameCategoryDesc;
    this.frameCategoryUri = frameCategoryUri;
  }

  /**
   * The arguments follow the field order, with the id first and the status last.
   */
  public MCategoryFrame(int frameCategoryID, String frameCategoryName, String frameCategoryDesc, String frameCategoryUri, String frameCategoryStatus) {
    this.frameCategoryID = frameCategoryID;
    this.frameCategoryName = frameCategoryName;
    this.frameCategoryDesc = frameCategoryDesc;
    this.frameCategoryUri = frameCategoryUri;
    this.frameCategoryStatus = frameCategoryStatus;
  }

  public void setFrameCategoryID(int frameCategoryID) {
    this.frameCategoryID = frameCategoryID;
  }

  public int getFrameCategoryID() {
    return this.frameCategoryID;
  }

  public void setFrameCategoryName(String frameCategoryName) {
    this.frameCategoryName = frameCategoryName;
  }

  public String getFrameCategoryName() {
    return this.frameCategoryName;
  }

  public void setFrameCategoryDesc(String frameCategoryDesc) {
    this.frameCategoryDesc = frameCategoryDesc;
  }

  public String getFrameCategoryDesc() {
    return this.frameCategoryDesc;
  }

  public void setFrameCategoryUri(String frameCategoryUri) {
    this.frameCategoryUri = frameCategoryUri;
  }

  public String getFrameCategoryUri() {
    return this.frameCategoryUri;
  }

  public void setFrameCategoryStatus(String frameCategoryStatus) {
    this.frameCategoryStatus = frameCategoryStatus;
  }

  public String getFrameCategoryStatus() {
    return this.frameCategoryStatus;
  }
}
