/*
 * Fetches one page of file entries plus a catalog header from a JSON endpoint and holds the parsed
 * values for the caller. The constructor fixes the request URL with limit and offset. convert then
 * downloads it through HelperGeneral.getJSON, appends each entry's fields to six parallel lists,
 * fills the catalog strings and advances the offset by one page. The getters are meaningful only
 * after convert has run, and getJsonSuccess and get_err tell how it ended.
 */
package com.valtelor.model;

import com.valtelor.core.helper.HelperGeneral;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSFile {
    private int success,limit,offset,count,count_limit;
    private String url,state,json_success,err_msg;
    /**
     * Each parsed entry adds one value to every list, so index i refers to the same element of
     * data across all six.
     */
    private ArrayList<String> ids,title,file,catid,col,fsmall;
    private String catalogid,catalogtitle,catalogdesc,catalogbg,catalogprev,catalogfiles,catalogprice,catalogfeature,countryid;


    public JSFile(){

    }

    /**
     * The URL is fixed here. It appends &l= and &o=, so uri should already hold a query string;
     * with limit 20 and offset 40 it becomes uri + "&l=20&o=40".
     */
    public JSFile(String uri , String state , int limit , int offset){
        this.url = uri + "&l=" + Integer.toString(limit) + "&o=" + Integer.toString(offset);
        this.state = state;
        this.success = 0;
        this.limit = limit;
        this.offset = offset;
        this.count = 0;
        this.count_limit = 0;
        this.ids = new ArrayList<String>();
        this.title = new ArrayList<String>();
        this.file = new ArrayList<String>();
        this.catid = new ArrayList<String>();
        this.col = new ArrayList<String>();
        this.fsmall = new ArrayList<String>();
        this.json_success = "";
    }

    public void convert(){
        String js = HelperGeneral.getJSON(this.url);
        if (js != null){
            try {
                JSONObject obj = new JSONObject(js);
                // A result of "0" means there are no entries; any other value is parsed as the
                // count further down.
                if (!obj.getString("result").equals("0")){
                    JSONArray arr = new JSONArray(obj.getString("data"));
                    for (int i = 0; i < arr.length(); i++){
                        JSONObject obj2 = arr.getJSONObject(i);
                        this.ids.add(obj2.getString("i"));
                        this.title.add(obj2.getString("n"));
                        this.file.add(obj2.getString("f"));
                        this.catid.add(obj2.getString("c"));
                        this.col.add(obj2.getString("col"));
                        this.fsmall.add(obj2.getString("fs"));
                    }
                    // An empty cat_data array makes getJSONObject(0) throw, which ends in the
                    // catch after the entries above were already added.
                    JSONArray catalogarr = new JSONArray(obj.getString("cat_data"));
                    JSONObject catalogjs = catalogarr.getJSONObject(0);
                    this.catalogid = catalogjs.getString("i");
                    this.catalogtitle = catalogjs.getString("t");
                    this.catalogdesc = catalogjs.getString("d");
                    this.catalogbg = catalogjs.getString("bg");
                    this.catalogprev = catalogjs.getString("prev");
                    this.catalogfiles = catalogjs.getString("f");
                    this.catalogprice = catalogjs.getString("pr");
                    this.catalogfeature = catalogjs.getString("feat");
                    this.countryid = catalogjs.getString("couid");

                    // With limit 20 and offset 40, success takes count from result and leaves
                    // offset at 60, while the URL still asks for o=40.
                    this.count = Integer.parseInt(obj.getString("result"));
                    this.count_limit = Integer.parseInt(obj.getString("count_limit"));
                    // move the offset forward for the next page
                    this.offset = this.offset + this.limit;
                    this.err_msg = js;
                    this.json_success = "1";
                } else {
                    // A parsed but empty response still sets json_success to "1"; err_msg "failed"
                    // tells this case apart.
                    this.json_success = "1";
                    this.err_msg = "failed";
                }
            } catch (JSONException e) {
                // Missing keys or malformed arrays end here with "0", and values appended before
                // the failure are kept.
                this.json_success = "0";
                e.printStackTrace();
            }
        } else {
            this.json_success = "0";
        }
    }

    public String get_urlx(){
        return this.url;
    }

    public int get_limit(){
        return this.limit;
    }

    public int get_limit_count(){
        return this.count_limit;
    }

    public int get_offset(){
        return this.offset;
    }

    public int get_result(){
        return this.success;
    }

    public String get_state(){
        return this.state;
    }

    public int get_count(){
        return this.count;
    }

    public ArrayList<String> get_ids(){
        return this.ids;
    }

    public ArrayList<String> get_title(){
        return this.title;
    }

    public ArrayList<String> get_file(){
        return this.file;
    }

    public ArrayList<String> get_cat(){
        return this.catid;
    }

    public String get_catalog_id(){
        return this.catalogid;
    }

    public String get_catalog_title(){
        return this.catalogtitle;
    }

    public String get_catalog_desc(){
        return this.catalogdesc;
    }

    public String get_catalog_bg(){
        return this.catalogbg;
    }

    public String get_catalog_prev(){
        return this.catalogprev;
    }

    public String get_catalog_file(){
        return this.catalogfiles;
    }

    public String get_catalog_price(){
        return this.catalogprice;
    }

    public String get_catalog_feature(){
        return this.catalogfeature;
    }

    public String get_countryid(){
        return this.countryid;
    }

    public String get_err(){
        return this.err_msg;
    }

    public ArrayList<String> get_color(){
        return this.col;
    }

    public ArrayList<String> get_file_small(){
        return this.fsmall;
    }

    /**
     * Empty before convert, "1" once the response has parsed, and "0" on a null response or parse
     * failure.
     */
    public String getJsonSuccess() {
        return json_success;
    }

}
