package com.valtelor.model;

/**
 * Plain holder for one row of table_ads. An empty one (no row found) has a data count of 0.
 */
public class MAds {
  String adsId;
  String adsCategory;
  String adsState;
  String adsNextTime;
  String adsOverlay;

  public MAds() {}

  public MAds(String adsId, String adsCategory, String adsState, String adsNextTime) {
    this.adsId = adsId;
    this.adsCategory = adsCategory;
    this.adsState = adsState;
    this.adsNextTime = adsNextTime;
  }

  public void setAdsId(String adsId) {
    this.adsId = adsId;
  }

  public String getAdsId() {
    return this.adsId;
  }

  public void setAdsCategory(String adsCategory) {
    this.adsCategory = adsCategory;
  }

  public String getAdsCategory() {
    return this.adsCategory;
  }

  public void setAdsState(String adsState) {
    this.adsState = adsState;
  }

  public String getAdsState() {
    return this.adsState;
  }

  public void setAdsNextTime(String adsNextTime) {
    this.adsNextTime = adsNextTime;
  }

  public String getAdsNextTime() {
    return this.adsNextTime;
  }

  public void setAdsOverlay(String adsOverlay) {
    this.adsOverlay = adsOverlay;
  }

  public String getAdsOverlay() {
    return this.adsOverlay;
  }

  /**
   * 1 when this holds a stored row, 0 for the empty one that getAdsById gives when none matches.
   */
  public int getDataCount() {
    return adsId == null ? 0 : 1;
  }
}
