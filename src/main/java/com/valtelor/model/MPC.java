/*
 * Holds one category row that JSPC.convert fills from the response keys i, t, c and f and hands to
 * DBHelper for insert or update. The count is kept as a String, as received.
 */
package com.valtelor.model;

public class MPC {
     private int pc_id;
     private String pc_title,pc_count,pc_thumb;

     public void set_PCID(int i){
         this.pc_id = i;
     }
     public int get_PCID(){
         return this.pc_id;
     }
     
     public void set_PCT(String t){
         this.pc_title = t;
     }
     public String get_PCT(){
         return this.pc_title;
     }
     
     public void set_PCC(String c){
         this.pc_count = c;
     }
     public String get_PCC(){
         return this.pc_count;
     }

    public void set_PCTHUMB(String f){
        this.pc_thumb = f;
    }
    public String get_PCTHUMB(){
        return this.pc_thumb;
    }
}
