package com.valtelor.core.controller;

import android.content.Context;
import android.net.Uri;

import com.valtelor.core.helper.HelperGeneral;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the store server (GU(159188)) for a page of how-to-use entries and keeps them in parallel
 * string lists, index i of each list being one entry. execute() is synchronous, so it is made
 * inside doInBackground.
 */
public class ControllerHowToUse extends ControllerServer {
	// HOW TO USE
	ArrayList<String> htu_id;
	ArrayList<String> htu_title;
	ArrayList<String> htu_thumb;
	
	public ControllerHowToUse(Context context) {
		super(context);
		htu_id = new ArrayList<String>();
		htu_title = new ArrayList<String>();
		htu_thumb = new ArrayList<String>();
	}
	
	/**
	 * Answer: {"status":true,"data":[{"i":id,"t":title,"f":image path}]}. The offset moves on
	 * by the rows received.
	 */
	public void execute() {
		JSONArray arr = request(HelperGeneral.GU(159188) + "token=" + Uri.encode(token) + "&l=" + limit
				+ "&o=" + offset);
		if (arr == null)
			return;
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				htu_id.add(obj.getString("i"));
				htu_title.add(obj.getString("t"));
				htu_thumb.add(obj.getString("f"));
			}
			offset = offset + arr.length();
		} catch (JSONException e) {
			fail(e.getMessage());
		}
	}

	/*
	 * GETTER AREA
	 */
	
	public ArrayList<String> getHTUId() {
		return this.htu_id;
	}
	public ArrayList<String> getHTUTitle() {
		return this.htu_title;
	}
	public ArrayList<String> getHTUThumb() {
		return this.htu_thumb;
	}
}
