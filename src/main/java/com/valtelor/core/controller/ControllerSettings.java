package com.valtelor.core.controller;

import android.content.Context;
import android.net.Uri;

import com.valtelor.core.helper.HelperGeneral;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the store server (GU(159189)) for the follow-us links of the settings screen and keeps them
 * in parallel string lists, index i of each list being one link. executeFollow() is synchronous, so
 * it is made inside doInBackground.
 */
public class ControllerSettings extends ControllerServer {
	// FOLLOW
	ArrayList<String> follow_title;
	ArrayList<String> follow_icon;
	ArrayList<String> follow_link;
	
	public ControllerSettings(Context context) {
		super(context);
		follow_title = new ArrayList<String>();
		follow_icon = new ArrayList<String>();
		follow_link = new ArrayList<String>();
	}
	
	/**
	 * Answer: {"status":true,"data":[{"t":title,"f":icon address,"l":link}]}.
	 */
	public void executeFollow() {
		JSONArray arr = request(HelperGeneral.GU(159189) + "token=" + Uri.encode(token) + "&l=" + limit
				+ "&o=" + offset);
		if (arr == null)
			return;
		try {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				follow_title.add(obj.getString("t"));
				follow_icon.add(obj.getString("f"));
				follow_link.add(obj.getString("l"));
			}
		} catch (JSONException e) {
			fail(e.getMessage());
		}
	}

	/*
	 * GETTER AREA
	 */
	
	public ArrayList<String> getFollowTitle() {
		return this.follow_title;
	}
	public ArrayList<String> getFollowIcon() {
		return this.follow_icon;
	}
	public ArrayList<String> getFollowLink() {
		return this.follow_link;
	}
}
