/*
 * Loads frame categories, and the frames of one category, from DBHelper into parallel string lists
 * that are exposed through getters. getAllCategory fills the category lists from the stored URI
 * and status values. getFrame parses singleCategoryID as an int, so setSingleCategoryID must be
 * called first. At each index, every list in a group refers to the same row. Loads append and
 * never clear, so repeating a call duplicates entries.
 */
package com.valtelor.core.controller;

import android.content.Context;

import com.valtelor.core.model.MCategoryFrame;
import com.valtelor.core.model.MFrame;
import com.valtelor.helper.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class ControllerFrame {
	Context mContext;
	// CATEGORY FRAME
	ArrayList<String> category_id;
	ArrayList<String> category_title;
	ArrayList<String> category_file;
	ArrayList<String> category_status;
	
	// FRAME
	String singleCategoryID;
	ArrayList<String> frame_id;
	ArrayList<String> frame_title;
	ArrayList<String> frame_file;
	ArrayList<String> frame_status;
	ArrayList<String> frame_category;
	ArrayList<String> frame_color;
	
	public ControllerFrame(Context context) {
		this.mContext = context;
		
		// CATEGORY FRAME
		category_id = new ArrayList<String>();
		category_title = new ArrayList<String>();
		category_file = new ArrayList<String>();
		category_status = new ArrayList<String>();
		
		// FRAME
		singleCategoryID = "";
		frame_id = new ArrayList<String>();
		frame_title = new ArrayList<String>();
		frame_file = new ArrayList<String>();
		frame_status = new ArrayList<String>();
		frame_category = new ArrayList<String>();
		frame_color = new ArrayList<String>();
	}
	
	public void setSingleCategoryID(String id) {
		this.singleCategoryID = id;
	}
	
	public void getAllCategory() {
		// Each load opens its own helper and closes it after copying the rows.
		DBHelper db = new DBHelper(mContext);
		List<MCategoryFrame> categoryList = db.getAllFrameCategory();
		for (MCategoryFrame category : categoryList) {
			category_id.add(Integer.toString(category.getFrameCategoryID()));
			category_title.add(category.getFrameCategoryName());
			// The category file list is filled from the category URI, not from a file field.
			category_file.add(category.getFrameCategoryUri());
			category_status.add(category.getFrameCategoryStatus());
		}
		db.close();
	}
	
	public void getFrame() {
		DBHelper db = new DBHelper(mContext);
		// For example, an id of "5" becomes 5 and loads only the frames of that category.
		List<MFrame> frameList = db.getFrameByCategory(Integer.parseInt(singleCategoryID));
		for (MFrame frame : frameList) {
			frame_id.add(Integer.toString(frame.getFrameID()));
			frame_title.add(frame.getFrameName());
			// Frame files also come from the frame URI.
			frame_file.add(frame.getFrameUri());
			frame_status.add(frame.getFrameStatus());
			frame_category.add(Integer.toString(frame.getFrameCategoryID()));
			frame_color.add(frame.getFrameColor());
		}
		db.close();
	}
	
	/*
	 * GETTER AREA
	 */
	
	public ArrayList<String> getCategoryID() {
		// Returns the live list; the getters make no copy.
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
	
	public ArrayList<String> getFrameID() {
		return this.frame_id;
	}
	public ArrayList<String> getFrameName() {
		return this.frame_title;
	}
	public ArrayList<String> getFrameFile() {
		return this.frame_file;
	}
	public ArrayList<String> getFrameStatus() {
		return this.frame_status;
	}
	public ArrayList<String> getFrameCategory() {
		return this.frame_category;
	}
	public ArrayList<String> getFrameColor() {
		return this.frame_color;
	}
}
