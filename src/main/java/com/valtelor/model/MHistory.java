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

    /**
     * The getter is named with a plural and the setter is not. Both read and write the same single
     * field.
     */
    public String get_history_files(){
        return this.history_file;
    }

}
