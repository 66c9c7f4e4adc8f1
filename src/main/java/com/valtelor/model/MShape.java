/*
 * Holds one shape record: an integer id and category plus name, description, URI and status
 * strings, read and written through getter and setter pairs. It can be built empty and filled by
 * setters, or in one step through the full constructor.
 */
package com.valtelor.model;

public class MShape {
    private int shape_id;
    private String shape_name,shape_desc,shape_uri,shape_status;
    private int shape_cat;

    public MShape(){

    }

    /**
     * The argument order puts the int category before status, although the fields declare status
     * among the strings.
     */
    public MShape(int id, String name, String desc, String uri, int cat, String status){
        this.shape_id = id;
        this.shape_name = name;
        this.shape_desc = desc;
        this.shape_uri = uri;
        this.shape_status = status;
        this.shape_cat = cat;
    }

    public void setShapeID(int id){
        this.shape_id = id;
    }
    public int getShapeID(){
        return this.shape_id;
    }

    public void setShapeName(String name){
        this.shape_name = name;
    }
    public String getShapeName(){
        return this.shape_name;
    }

    public void setShapeDesc(String desc){
        this.shape_desc = desc;
    }
    public String getShapeDesc() { return this.shape_desc; }

    public void setShapeURI(String uri){
        this.shape_uri = uri;
    }
    public String getShapeURI(){
        return this.shape_uri;
    }

    public void setShapeStatus(String status){
        this.shape_status = status;
    }
    public String getShapeStatus(){
        return this.shape_status;
    }

    public void setShapeCat(int cat){
        this.shape_cat = cat;
    }
    public int getShapeCat() { return this.shape_cat; }
}
