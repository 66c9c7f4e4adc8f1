/*
 * Loads sticker categories, and the stickers of one category, from DBHelper into parallel string
 * lists read through getters. The rows come from the badge queries of DBHelper,
 * getAllBadgeCategory and getBadgeByCategory. getSticker parses singleCategoryID with
 * Integer.parseInt, so setSingleCategoryID must hold a decimal id before it runs. Index i in each
 * list of a group refers to the same row. Every load appends to the lists without clearing them
 * first.
 */
package com.valtelor.core.controller;

import android.content.Context;

import com.valtelor.core.model.MCategorySticker;
import com.valtelor.core.model.MSticker;
import com.valtelor.helper.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class ControllerSticker {
	Context mContext;
	// CATEGORY STICKER
	ArrayList<String> category_id;
	ArrayList<String> category_title;
	ArrayList<String> category_file;
	ArrayList<String> category_status;
	
	// STICKER
	String singleCategoryID;
	ArrayList<String> sticker_id;
	ArrayList<String> sticker_title;
	ArrayList<String> sticker_file;
	ArrayList<String> sticker_status;
	ArrayList<String> sticker_category;
	ArrayList<String> sticker_color;
	
	public ControllerSticker(Context context) {
		this.mContext = context;
		
		// CATEGORY STICKER
		category_id = new ArrayList<String>();
		category_title = new ArrayList<String>();
		category_file = new ArrayList<String>();
		category_status = new ArrayList<String>();
		
		// STICKER
		singleCategoryID = "";
		sticker_id = new ArrayList<String>();
		sticker_title = new ArrayList<String>();
		sticker_file = new ArrayList<String>();
		sticker_status = new ArrayList<String>();
		sticker_category = new ArrayList<String>();
		sticker_color = new ArrayList<String>();
	}
	
	public void setSingleCategoryID(String id) {
		this.singleCategoryID = id;
	}
	
	public void getAllCategory() {
		// A fresh helper is opened for each call and closed once the loop ends.
		DBHelper db = new DBHelper(mContext);
		List<MCategorySticker> categoryList = db.getAllBadgeCategory();
		for (MCategorySticker category : categoryList) {
			category_id.add(Integer.toString(category.getStickerCategoryID()));
			category_title.add(category.getStickerCategoryName());
			category_file.add(category.getStickerCategoryFile());
			category_status.add(category.getStickerCategoryStatus());
		}
		db.close();
	}
	
	public void getSticker() {
		DBHelper db = new DBHelper(mContext);
		// For example, an id of "7" is parsed to 7, and only the stickers of that category are
		// appended.
		List<MSticker> stickerList = db.getBadgeByCategory(Integer.parseInt(singleCategoryID));
		for (MSticker sticker : stickerList) {
			sticker_id.add(Integer.toString(sticker.getStickerID()));
			sticker_title.add(sticker.getStickerTitle());
			sticker_file.add(sticker.getStickerFile());
			sticker_status.add(sticker.getStickerStatus());
			// The owning category id is kept as text for each sticker, such as "7".
			sticker_category.add(Integer.toString(sticker.getStickerCategoryID()));
			sticker_color.add(sticker.getStickerColor());
		}
		db.close();
	}
	
	/*
	 * GETTER AREA
	 */
	
	public ArrayList<String> getCategoryID() {
		// Returns the internal list itself, so a second getAllCategory call changes what the
		// caller holds.
		return this.category_id;
	}
	public ArrayList<String> getCategoryName() {
		return this.category_title;
	}
	public ArrayList<String> getCategoryFile() {
		return this.category_file;
	}
	public ArrayList<String> getCategoryStatus() {
		return this.category_status;
	}
	
	public ArrayList<String> getStickerID() {
		return this.sticker_id;
	}
	public ArrayList<String> getStickerName() {
		return this.sticker_title;
	}
	public ArrayList<String> getStickerFile() {
		return this.sticker_file;
	}
	public ArrayList<String> getStickerStatus() {
		return this.sticker_status;
	}
	public ArrayList<String> getStickerCategory() {
		return this.sticker_category;
	}
	public ArrayList<String> getStickerColor() {
		return this.sticker_color;
	}
}
