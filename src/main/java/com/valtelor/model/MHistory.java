/*
 * Stores one history entry's integer id and file string as a plain value object; unset fields read
 * as 0 and null.
 */
package com.valtelor.model;

public class MHistory {
    private int history_id;
    private String history_file;

    public void set_history_id(int id){
        this.history_id = id;
    }

    public int get_history_id(){
        return this.history_id;
    }

    public void set_history_file(String file){
        this.history_file = file;
    }

    public String get_history_file(){
        return this.history_file;
    }

}
