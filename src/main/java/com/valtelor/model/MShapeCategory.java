/*
 * Holds one shape category: an integer id with name, URI and status strings. It is built empty and
 * filled through setters, or in one call through the four-argument constructor, and no value is
 * checked.
 */
package com.valtelor.model;

public class MShapeCategory {
    private int shape_cat_id;
    private String shape_cat_name,shape_cat_uri,shape_cat_status;

    public MShapeCategory(){

    }

    /**
     * Arguments map in order to id, name, URI and status; the no-argument form leaves them 0 and
     * null.
     */
    public MShapeCategory(int id, String name, String uri, String status){
        this.shape_cat_id = id;
        this.shape_cat_name = name;
        this.shape_cat_uri = uri;
        this.shape_cat_status = status;
    }

    public void setShapeCategoryID(int id){
        this.shape_cat_id = id;
    }
    public int getShapeCategoryID(){
        return this.shape_cat_id;
    }

    public void setShapeCategoryName(String name){
        this.shape_cat_name = name;
    }
    public String getShapeCategoryName(){
        return this.shape_cat_name;
    }

    public void setShapeCategoryURI(String uri){
        this.shape_cat_uri = uri;
    }
    public String getShapeCategoryURI(){
        return this.shape_cat_uri;
    }

    public void setShapeCategoryStatus(String status){
        this.shape_cat_status = status;
    }
    public String getShapeCategoryStatus(){
        return this.shape_cat_status;
    }

}
