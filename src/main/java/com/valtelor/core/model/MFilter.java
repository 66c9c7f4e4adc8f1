/*
 * Plain data holder for one filter: ID, name, file, description, the ID of its category, a status
 * and a function string, each with its own getter and setter. filterCategoryID links a filter to
 * an MCategoryFilter only by matching value, and nothing here checks that such a category exists.
 */
package com.valtelor.core.model;

public class MFilter {
  /**
   * Package access lets other classes in the model package use these fields directly.
   */
  int filterID;
  String filterName;
  String filterFile;
  String filterDesc;
  int filterCategoryID;
  String filterStatus;
  String filterFunc;

  /**
   * Every field keeps its default, so both IDs are 0 and all strings are null until set.
   */
  public MFilter() {}

  /**
   * Status and function stay null with this constructor.
   */
  public MFilter(int Id, String Name, String File, String Desc, int CategoryID) {
    this.filterID = Id;
    this.filterName = Name;
    this.filterFile = File;
    this.filterDesc = Desc;
    this.filterCategoryID = CategoryID;
  }

  public MFilter(int Id, String Name, String File, String Desc, int CategoryID, String Status, String Func) {
    this.filterID = Id;
    this.filterName = Name;
    this.filterFile = File;
    this.filterDesc = Desc;
    this.filterCategoryID = CategoryID;
    this.filterStatus = Status;
    this.filterFunc = Func;
  }

  public void setFilterID(int Id) {
    this.filterID = Id;
  }

  public int getFilterID() {
    return this.filterID;
  }

  public void setFilterName(String Name) {
    this.filterName = Name;
  }

  public String getFilterName() {
    return this.filterName;
  }

  public void setFilterFile(String File) {
    this.filterFile = File;
  }

  public String getFilterFile() {
    return this.filterFile;
  }

  public void setFilterDesc(String Desc) {
    this.filterDesc = Desc;
  }

  public String getFilterDesc() {
    return this.filterDesc;
  }

  public void setFilterCategoryID(int CategoryID) {
    this.filterCategoryID = CategoryID;
  }

  public int getFilterCategoryID() {
    return this.filterCategoryID;
  }

  public void setFilterStatus(String Status) {
    this.filterStatus = Status;
  }

  public String getFilterStatus() {
    return this.filterStatus;
  }

  public void setFilterFunc(String Func) {
    this.filterFunc = Func;
  }

  public String getFilterFunc() {
    return this.filterFunc;
  }
}
