/*
 * Holds one area's numeric id and name as a plain value object with no validation; both start as 0
 * and null.
 */
package com.valtelor.model;

public class MArea {
    private String areaname;
    private int areaid;

    public void set_areaid(int id){
        this.areaid = id;
    }

    public int get_areaid(){
        return this.areaid;
    }

    public void set_areaname(String areaname){
        this.areaname = areaname;
    }

    public String get_areaname(){
        return this.areaname;
    }
}
