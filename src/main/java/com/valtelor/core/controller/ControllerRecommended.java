package com.valtelor.core.controller;

import android.content.Context;
import android.net.Uri;

import com.valtelor.core.helper.HelperGeneral;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the store server (GU(159187)) for a page of recommended apps and keeps them in parallel
 * string lists, index i of each list being one app. execute() is synchronous, so it is made inside
 * doInBackground.
 */
public class ControllerRecommended extends ControllerServer {
	// RECOMMENDED
	ArrayList<String> rec_id;
	ArrayList<String> rec_title;
	ArrayList<String> rec_thumb;
	ArrayList<String> rec_desc;
	ArrayList<String> rec_coin;
	ArrayList<String> rec_link;
	
	public ControllerRecommended(Context context) {
		super(context);
		rec_id = new ArrayList<String>();
		rec_title = new ArrayList<String>();
		rec_thumb = new ArrayList<String>();
		rec_desc = new ArrayList<String>();
		rec_coin = new ArrayList<String>();
		rec_link = new ArrayList<String>();
	}
	
	/**
	 * Answer: {"status":true,"data":[{"i":id,"t":title,"f":image path,"d":description,
	 * "coin":coins,"link":address}]}. The offset moves on by the rows received.
	 */
	public void execute() {
		JSONArray arr = request(HelperGeneral.GU(159187) + "token=" + Uri.encode(token) + "&l=" + limit
				+ "&o=" + offset);
		if (arr == null)
			return;
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				rec_id.add(obj.getString("i"));
				rec_title.add(obj.getString("t"));
				rec_thumb.add(obj.getString("f"));
				rec_desc.add(obj.getString("d"));
				rec_coin.add(obj.getString("coin"));
				rec_link.add(obj.getString("link"));
			}
			offset = offset + arr.length();
		} catch (JSONException e) {
			fail(e.getMessage());
		}
	}

	/*
	 * GETTER AREA
	 */
	
	public ArrayList<String> getRecId() {
		return this.rec_id;
	}
	public ArrayList<String> getRecTitle() {
		return this.rec_title;
	}
	public ArrayList<String> getRecThumb() {
		return this.rec_thumb;
	}
	public ArrayList<String> getRecDesc() {
		return this.rec_desc;
	}
	public ArrayList<String> getRecCoin() {
		return this.rec_coin;
	}
	public ArrayList<String> getRecLink() {
		return this.rec_link;
	}
}
