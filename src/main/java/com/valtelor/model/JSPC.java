/*
 * Downloads the category list for this device and network provider, saves each category into the
 * local database through DBHelper, and keeps the same values in four parallel lists for the
 * caller. The two-argument constructor stores the base URL and resolves the provider name. convert
 * checks connectivity, builds the request, parses the response and sets status, err_msg and
 * json_success, which the getters read afterwards.
 */
package com.valtelor.model;

import android.content.Context;

import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.helper.DBHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSPC {
    private String status,err_msg,url;
    String provider;
    private ArrayList<String> pc_key,pc_name,pc_count,pc_thumb;
    String json_success;
    int count_data;
    Context context;

    public JSPC(Context c){
        context = c;
        pc_key = new ArrayList<String>();
        pc_name = new ArrayList<String>();
        json_success = "";
        count_data = 0;
        pc_count = new ArrayList<String>();
        pc_thumb = new ArrayList<String>();
    }

    public JSPC(String url,Context c) {
        this.url = url;
        context = c;
        this.json_success = "";
        this.pc_key = new ArrayList<String>();
        this.pc_name = new ArrayList<String>();
        this.pc_count = new ArrayList<String>();
        this.pc_thumb = new ArrayList<String>();
        this.count_data = 0;
        // Lower-casing uses Locale.US so the provider text does not shift with the device's
        // default locale.
        this.provider = getProvider().toLowerCase(Locale.US);
    }

    public void convert(){
        // Without a connection convert returns having changed nothing, so json_success stays
        // empty.
        if(HelperGeneral.checkConnection(context)){
            DBHelper conn = new DBHelper(this.context);
            // The base url is joined directly to token=, so it must already end in ? or &. Spaces
            // in the provider become %20, so "my net" gives prov=my%20net. Paging is fixed at 50
            // items from offset 0.
            String finalURL = this.url + "token=" + HelperGeneral.getDeviceID(context) + "&prov=" + this.provider.replaceAll(" ","%20") + "&l=50&o=0";
            String js = HelperGeneral.getJSON(finalURL);
            if (js != null){
                try {
                    JSONObject obj = new JSONObject(js);
                    // status is read as a JSON boolean here, unlike the string status that JSReg
                    // compares with "success".
                    if (obj.getBoolean("status")){
                        String result = obj.getString("data");
                        JSONArray arr = new JSONArray(result);
                        count_data = arr.length();
                        for (int i = 0; i < arr.length(); i++){
                            JSONObject obj2 = arr.getJSONObject(i);
                            MPC mpc = new MPC();
                            mpc.set_PCID(Integer.parseInt(obj2.getString("i")));
                            mpc.set_PCT(obj2.getString("t"));
                            mpc.set_PCC(obj2.getString("c"));
                            mpc.set_PCTHUMB(obj2.getString("f"));
                            // insert new categories, update known ones
                            if (conn.check_pc(Integer.parseInt(obj2.getString("i"))) == false){
                                conn.a_pc(mpc);
                            } else {
                                conn.u_pc(mpc);
                            }
                            // The lists are filled after the database write, so each entry they
                            // hold has already been saved.
                            this.pc_key.add(obj2.getString("i"));
                            this.pc_name.add(obj2.getString("t"));
                            this.pc_count.add(obj2.getString("c"));
                            this.pc_thumb.add(obj2.getString("f"));
                        }
                        conn.close();
                        this.err_msg = obj.getString("data");
                        this.status = "1";
                        this.json_success = "1";
                    } else {
                        count_data = 0;
                        this.err_msg = "failed";
                        this.status = "0";
                        // A false status still parsed correctly, so json_success is "1" while
                        // status is "0".
                        this.json_success = "1";
                    }
                } catch (JSONException e) {
                    // Missing keys or malformed arrays end here, and rows already written by a_pc
                    // or u_pc stay in the database.
                    this.err_msg = e.getMessage().toString();
                    this.json_success = "0";
                    this.status = "0";
                    count_data = 0;
                    e.printStackTrace();
                }
            } else {
                this.json_success = "0";
            }
        }
    }

    public ArrayList<String> get_key(){
        return this.pc_key;
    }

    public ArrayList<String> get_name(){
        return this.pc_name;
    }

    public ArrayList<String> get_pccount(){
        return this.pc_count;
    }

    public ArrayList<String> get_pcthumb(){
        return this.pc_thumb;
    }

    public String get_status(){
        return this.status;
    }

    public String get_err(){
        return this.err_msg;
    }

    public int get_count(){
        return this.count_data;
    }

    public String getJsonSuccess() {
        return json_success;
    }

    private String getProvider () {
        return HelperGeneral.getNetworkProvider(context);
    }
}
