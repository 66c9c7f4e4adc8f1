/*
 * Fetches a list of id and title pairs from a URL and stores them in two parallel lists. convert
 * treats a string status of "success" as the go-ahead and parses data as a JSON array. It records
 * status "1" or "0", with err_msg holding the raw data or a failure text.
 */
package com.valtelor.model;

import com.valtelor.core.helper.HelperGeneral;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSReg {
    private String status,err_msg,url;
    private ArrayList<String> key,name;

    public JSReg(){

    }

    /**
     * Only this constructor creates the lists that convert appends to.
     */
    public JSReg(String url){
        this.url = url;
        this.key = new ArrayList<String>();
        this.name = new ArrayList<String>();
    }

    public void convert(){
        String js = HelperGeneral.getJSON(this.url);
        try {
            JSONObject obj = new JSONObject(js);
            if(obj.getString("status").equals("success")){
                String result = obj.getString("data");
                JSONArray arr = new JSONArray(result);
                for (int i = 0; i < arr.length(); i++){
                    JSONObject obj2 = arr.getJSONObject(i);
                    this.key.add(obj2.getString("i"));
                    this.name.add(obj2.getString("t"));
                }
                this.err_msg = obj.getString("data");
                this.status = "1";
            } else {
                this.err_msg = "failed";
                this.status = "0";
            }
        } catch (JSONException e) {
            this.err_msg = e.getMessage().toString();
            this.status = "0";
            e.printStackTrace();
        }

    }

    public ArrayList<String> get_key(){
        return this.key;
    }

    public ArrayList<String> get_name(){
        return this.name;
    }

    public String get_status(){
        return this.status;
    }

    public String get_err(){
        return this.err_msg;
    }
}
