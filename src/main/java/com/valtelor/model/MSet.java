/*
 * Holds one setting as an integer id with a name and a value string; setters store their arguments
 * unchanged, and unset fields read as 0 or null.
 */
package com.valtelor.model;

public class MSet {
    private String set_name, set_value;
    private int set_id;

    public void set_id(int id){
        this.set_id = id;
    }

    public int get_id(){
        return this.set_id;
    }

    public void set_name(String name){
        this.set_name = name;
    }

    public String get_name(){
        return this.set_name;
    }

    public void set_value(String value){
        this.set_value = value;
    }

    public String get_value(){
        return this.set_value;
    }
}
