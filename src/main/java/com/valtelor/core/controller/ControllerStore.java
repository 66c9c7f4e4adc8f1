package com.valtelor.core.controller;

import android.content.Context;
import android.net.Uri;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.model.JSFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the store server for the category list, a page of products (sticker packs) or one pack's
 * detail, and keeps the answer in parallel string lists (index i of each list is one row). Every
 * execute call is synchronous, so it is made inside doInBackground. Without setURL the category
 * list is GU(159184), the product list GU(159182) and the detail GU(159185). The parameters are
 * appended straight after the address: token, l (limit), o (offset), then the call's own ones.
 */
public class ControllerStore extends ControllerServer {
	String url;
	String area;
	String state;
	String sorting;
	String singleID;
	int category;
	boolean byCategory;
	
	// CATEGORY
	ArrayList<String> cat_id;
	ArrayList<String> cat_name;
	ArrayList<String> cat_file;
	ArrayList<String> cat_count;
	
	// PRODUCT
	ArrayList<String> product_id;
	ArrayList<String> product_title;
	ArrayList<String> product_file;
	ArrayList<String> product_preview;
	ArrayList<String> product_price;
	ArrayList<String> product_client;
	ArrayList<String> product_bg;
	ArrayList<String> product_desc;
	
	// DETAIL (the stickers of one pack)
	ArrayList<String> det_id;
	ArrayList<String> det_title;
	ArrayList<String> det_file;
	ArrayList<String> det_fsmall;
	ArrayList<String> det_cat;
	ArrayList<String> det_color;
	
	public ControllerStore(Context context) {
		super(context);
		url = null;
		area = "";
		state = "";
		sorting = "";
		singleID = "";
		category = 0;
		byCategory = false;
		
		cat_id = new ArrayList<String>();
		cat_name = new ArrayList<String>();
		cat_file = new ArrayList<String>();
		cat_count = new ArrayList<String>();
		
		product_id = new ArrayList<String>();
		product_title = new ArrayList<String>();
		product_file = new ArrayList<String>();
		product_preview = new ArrayList<String>();
		product_price = new ArrayList<String>();
		product_client = new ArrayList<String>();
		product_bg = new ArrayList<String>();
		product_desc = new ArrayList<String>();
		
		det_id = new ArrayList<String>();
		det_title = new ArrayList<String>();
		det_file = new ArrayList<String>();
		det_fsmall = new ArrayList<String>();
		det_cat = new ArrayList<String>();
		det_color = new ArrayList<String>();
	}
	
	/*
	 * SETTER AREA
	 */
	
	public void setURL(String url) {
		this.url = url;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setState(String state) {
		this.state = state;
	}
	/** "pop" (most downloaded first) or "new" (newest first). */
	public void setSorting(String sorting) {
		this.sorting = sorting;
	}
	/** Whether executeListProduct keeps only the products of setCategory's category. */
	public void isCategory(boolean byCategory) {
		this.byCategory = byCategory;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public void setSingleID(String id) {
		this.singleID = id;
	}
	
	/*
	 * EXECUTE AREA
	 */
	
	/**
	 * Categories: {"status":true,"data":[{"i":id,"t":name,"c":pack count,"f":image path}]}, the
	 * same answer model/JSPC reads. The offset moves on by the rows received.
	 */
	public void executeListCategory() {
		JSONArray arr = request(address(159184));
		if (arr == null)
			return;
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				cat_id.add(obj.getString("i"));
				cat_name.add(obj.getString("t"));
				cat_count.add(obj.getString("c"));
				cat_file.add(obj.getString("f"));
			}
			offset = offset + arr.length();
		} catch (JSONException e) {
			fail(e.getMessage());
		}
	}
	
	/**
	 * Products: {"status":true,"data":[{"i":id,"t":title,"f":image address,"prev":preview path,
	 * "pr":price,"cl":client}]}. Sends a (area), s (state), sort, and c (category) when
	 * isCategory(true). The offset moves on by the rows received.
	 */
	public void executeListProduct() {
		String query = address(159182) + "&a=" + Uri.encode(area) + "&s=" + Uri.encode(state)
				+ "&sort=" + Uri.encode(sorting);
		if (byCategory)
			query = query + "&c=" + category;
		JSONArray arr = request(query);
		if (arr == null)
			return;
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				product_id.add(obj.getString("i"));
				product_title.add(obj.getString("t"));
				product_file.add(obj.getString("f"));
				product_preview.add(obj.getString("prev"));
				product_price.add(obj.getString("pr"));
				product_client.add(obj.getString("cl"));
			}
			offset = offset + arr.length();
		} catch (JSONException e) {
			fail(e.getMessage());
		}
	}
	
	/** The products of setCategory's category. */
	public void executeListProductByCategory() {
		byCategory = true;
		executeListProduct();
	}
	
	/**
	 * One pack (setSingleID) through model/JSFile: its cat_data fills index 0 of the product lists,
	 * its data (a page of stickers, l and o) the det lists. A page with no stickers is a failure,
	 * because the callers read index 0 of the product lists on success.
	 */
	public void executeDetail() {
		if (!HelperGeneral.checkConnection(mContext)) {
			fail(mContext.getString(R.string.text_no_internet));
			return;
		}
		String base = (url != null ? url : HelperGeneral.GU(159185)) + "token=" + Uri.encode(token)
				+ "&i=" + Uri.encode(singleID) + "&s=" + Uri.encode(state);
		JSFile file = new JSFile(base, state, limit, offset);
		file.convert();
		if (!"1".equals(file.getJsonSuccess())) {
			fail(mContext.getString(R.string.text_slow_internet));
			return;
		}
		if (file.get_catalog_id() == null) {
			fail(file.get_err());
			return;
		}
		product_id.add(file.get_catalog_id());
		product_title.add(file.get_catalog_title());
		product_desc.add(file.get_catalog_desc());
		product_bg.add(file.get_catalog_bg());
		product_preview.add(file.get_catalog_prev());
		product_file.add(file.get_catalog_file());
		product_price.add(file.get_catalog_price());
		det_id.addAll(file.get_ids());
		det_title.addAll(file.get_title());
		det_file.addAll(file.get_file());
		det_fsmall.addAll(file.get_file_small());
		det_cat.addAll(file.get_cat());
		det_color.addAll(file.get_color());
		offset = file.get_offset();
		success = true;
	}
	
	/** The set URL, else GU(code), followed by the token and the page. */
	private String address(int code) {
		return (url != null ? url : HelperGeneral.GU(code)) + "token=" + Uri.encode(token) + "&l=" + limit
				+ "&o=" + offset;
	}
	
	/*
	 * GETTER AREA
	 */
	
	public ArrayList<String> getCatID() {
		return this.cat_id;
	}
	public ArrayList<String> getCatName() {
		return this.cat_name;
	}
	public ArrayList<String> getCatFile() {
		return this.cat_file;
	}
	public ArrayList<String> getCatCount() {
		return this.cat_count;
	}
	
	public ArrayList<String> getProductID() {
		return this.product_id;
	}
	public ArrayList<String> getProductTitle() {
		return this.product_title;
	}
	public ArrayList<String> getProductFile() {
		return this.product_file;
	}
	public ArrayList<String> getProductPreview() {
		return this.product_preview;
	}
	public ArrayList<String> getProductPrice() {
		return this.product_price;
	}
	public ArrayList<String> getProductClient() {
		return this.product_client;
	}
	public ArrayList<String> getProductBG() {
		return this.product_bg;
	}
	public ArrayList<String> getProductDesc() {
		return this.product_desc;
	}
	
	public ArrayList<String> getDetID() {
		return this.det_id;
	}
	public ArrayList<String> getDetTitle() {
		return this.det_title;
	}
	public ArrayList<String> getDetFile() {
		return this.det_file;
	}
	public ArrayList<String> getDetFSmall() {
		return this.det_fsmall;
	}
	public ArrayList<String> getDetCat() {
		return this.det_cat;
	}
	public ArrayList<String> getDetColor() {
		return this.det_color;
	}
}
