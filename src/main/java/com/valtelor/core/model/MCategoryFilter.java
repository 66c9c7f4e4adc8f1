/*
 * Plain data holder for a filter category: an int ID plus title, file, description and status
 * strings, each with its own getter and setter. The constructors fill different subsets, and the
 * fields they skip keep Java defaults, so the ID is 0 and the status is null unless set. The name
 * accessors read and write the title field.
 */
package com.valtelor.core.model;

public class MCategoryFilter {
  /**
   * Package access lets other classes in the model package use these fields without the accessors.
   */
  int filterCategoryID;
  String filterCategoryTitle;
  String filterCategoryFile;
  String filterCategoryDesc;
  String filterCategoryStatus;

  public MCategoryFilter() {}

  /**
   * Status stays null with this constructor.
   */
  public MCategoryFilter(int Id, String Title, String File, String Desc) {
    this.filterCategoryID = Id;
    this.filterCategoryTitle = Title;
    this.filterCategoryFile = File;
    this.filterCategoryDesc = Desc;
  }

  /**
   * The ID stays 0 until setFilterCategoryID is called.
   */
  public MCategoryFilter(String Title, String File, String Desc) {
    this.filterCategoryTitle = Title;
    this.filterCategoryFile = File;
    this.filterCategoryDesc = Desc;
  }

  public MCategoryFilter(int Id, String Title, String File, String Desc, String Status) {
    this.filterCategoryID = Id;
    this.filterCategoryTitle = Title;
    this.filterCategoryFile = File;
    this.filterCategoryDesc = Desc;
    this.filterCategoryStatus = Status;
  }

  public void setFilterCategoryID(int Id) {
    this.filterCategoryID = Id;
  }

  public int getFilterCategoryID() {
    return this.filterCategoryID;
  }

  /**
   * This writes the title field, the same one getFilterCategoryName reads.
   */
  public void setFilterCategoryName(String Title) {
    this.filterCategoryTitle = Title;
  }

  public String getFilterCategoryName() {
    return this.filterCategoryTitle;
  }

  public void setFilterCategoryFile(String File) {
    this.filterCategoryFile = File;
  }

  public String getFilterCategoryFile() {
    return this.filterCategoryFile;
  }

  public void setFilterCategoryDesc(String Desc) {
    this.filterCategoryDesc = Desc;
  }

  public String getFilterCategoryDesc() {
    return this.filterCategoryDesc;
  }

  public void setFilterCategoryStatus(String Status) {
    this.filterCategoryStatus = Status;
  }

  public String getFilterCategoryStatus() {
    return this.filterCategoryStatus;
  }

}
