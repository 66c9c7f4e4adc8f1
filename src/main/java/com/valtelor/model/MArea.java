package com.valtelor.model;

/**
 * Plain holder for an area id and name. areaid is 0 until set.
 */
public class MArea {
    private String areaname;
    private int areaid;

    public void set_areaid(int ids){
        this.areaid = ids;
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
