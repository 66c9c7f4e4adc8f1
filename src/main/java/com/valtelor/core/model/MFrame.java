/*
 * Carries one frame's id, name, description, address, category id, status and colour as mutable
 * fields, each with its own getter and setter. Nothing is checked or derived, so a caller reads
 * back exactly what was set.
 */
package com.valtelor.core.model;

/**
 * Plain holder for one frame (a row of table_frame) of the category given by frameCategoryID.
 */
public class MFrame {
  /**
   * The fields have package access, so code in this package can read or write them directly
   * without going through the setters.
   */
  int frameID;
  String frameName;
  String frameDesc;
  String frameUri;
  int frameCategoryID;
  String frameStatus;
  String frameColor;

  /**
   * Leaves both ints at 0 and every String null until the setters fill them in.
   */
  public MFrame() {}

  /**
   * Status and colour are not taken here and stay null until setFrameStatus and setFrameColor are
   * called.
   */
  public MFrame(int frameID, String frameName, String frameDesc, String frameUri, int frameCategoryID) {
    this.frameID = frameID;
    this.frameName = frameName;
    this.frameDesc = frameDesc;
    this.frameUri = frameUri;
    this.frameCategoryID = frameCategoryID;
  }

  public void setFrameID(int frameID) {
    this.frameID = frameID;
  }

  public int getFrameID() {
    return this.frameID;
  }

  public void setFrameName(String frameName) {
    this.frameName = frameName;
  }

  public String getFrameName() {
    return this.frameName;
  }

  public void setFrameDesc(String frameDesc) {
    this.frameDesc = frameDesc;
  }

  public String getFrameDesc() {
    return this.frameDesc;
  }

  public void setFrameUri(String frameUri) {
    this.frameUri = frameUri;
  }

  public String getFrameUri() {
    return this.frameUri;
  }

  public void setFrameCategoryID(int frameCategoryID) {
    this.frameCategoryID = frameCategoryID;
  }

  public int getFrameCategoryID() {
    return this.frameCategoryID;
  }

  public void setFrameStatus(String frameStatus) {
    this.frameStatus = frameStatus;
  }

  public String getFrameStatus() {
    return this.frameStatus;
  }

  public void setFrameColor(String frameColor) {
    this.frameColor = frameColor;
  }

  public String getFrameColor() {
    return this.frameColor;
  }
}
