package com.valtelor.core.controller;

import android.content.Context;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the store-server controllers share: the paging values and the outcome of the last call.
 * Their calls are synchronous, so they are made inside doInBackground.
 */
public abstract class ControllerServer {
	Context mContext;
	String token;
	int limit;
	int offset;
	
	boolean success;
	String message;
	
	ControllerServer(Context context) {
		this.mContext = context;
		token = "";
		limit = 10;
		offset = 0;
		success = false;
		message = "";
	}
	
	/**
	 * GET the query; the "data" array when the answer has status true, else null with success
	 * false and the message set.
	 */
	JSONArray request(String query) {
		if (!HelperGeneral.checkConnection(mContext)) {
			fail(mContext.getString(R.string.text_no_internet));
			return null;
		}
		String js = HelperGeneral.getJSON(query);
		if (js == null) {
			fail(mContext.getString(R.string.text_slow_internet));
			return null;
		}
		try {
			JSONObject obj = new JSONObject(js);
			if (!obj.getBoolean("status")) {
				fail("failed");
				return null;
			}
			success = true;
			return obj.getJSONArray("data");
		} catch (JSONException e) {
			fail(e.getMessage());
			return null;
		}
	}
	
	void fail(String msg) {
		success = false;
		message = msg;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	public void setL(int limit) {
		this.limit = limit;
	}
	public void setO(int offset) {
		this.offset = offset;
	}
	
	public boolean getSuccess() {
		return this.success;
	}
	public String getMessage() {
		return this.message;
	}
	public int getOffset() {
		return this.offset;
	}
}
