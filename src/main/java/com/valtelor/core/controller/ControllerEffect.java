/*
 * Loads effect categories, and the effects of one category, from DBHelper into parallel string
 * lists that callers read through the getters. getAllCategory fills the four category lists.
 * getEffect needs setSingleCategoryID first, because it parses that id as an int. At any index i,
 * each list in a group holds a field of the same database row. Each load appends without clearing,
 * so a second call doubles the entries.
 */
package com.valtelor.core.controller;

import android.content.Context;

import com.valtelor.core.model.MCategoryFilter;
import com.valtelor.core.model.MFilter;
import com.valtelor.helper.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class ControllerEffect {
	Context mContext;
	// CATEGORY EFFECT
	ArrayList<String> category_id;
	ArrayList<String> category_title;
	ArrayList<String> category_file;
	ArrayList<String> category_status;
	
	// FILTER EFFECT
	String singleCategoryID;
	ArrayList<String> effect_id;
	ArrayList<String> effect_title;
	ArrayList<String> effect_file;
	ArrayList<String> effect_status;
	ArrayList<String> effect_category;
	ArrayList<String> effect_func;
	
	public ControllerEffect(Context context) {
		this.mContext = context;
		
		// CATEGORY EFFECT
		category_id = new ArrayList<String>();
		category_title = new ArrayList<String>();
		category_file = new ArrayList<String>();
		category_status = new ArrayList<String>();
		
		// FILTER EFFECT
		singleCategoryID = "";
		effect_id = new ArrayList<String>();
		effect_title = new ArrayList<String>();
		effect_file = new ArrayList<String>();
		effect_status = new ArrayList<String>();
		effect_category = new ArrayList<String>();
		effect_func = new ArrayList<String>();
	}
	
	public void setSingleCategoryID(String id) {
		this.singleCategoryID = id;
	}
	
	public void getAllCategory() {
		// A new helper is opened for each load and closed after the loop.
		DBHelper db = new DBHelper(mContext);
		List<MCategoryFilter> categoryList = db.getAllEffectCategory();
		for (MCategoryFilter category : categoryList) {
			// Numeric ids are stored as text; for example, id 12 becomes "12".
			category_id.add(Integer.toString(category.getFilterCategoryID()));
			category_title.add(category.getFilterCategoryName());
			category_file.add(category.getFilterCategoryFile());
			category_status.add(category.getFilterCategoryStatus());
		}
		db.close();
	}
	
	public void getEffect() {
		DBHelper db = new DBHelper(mContext);
		// The id must be a decimal integer string; for example, "3" loads the effects of category
		// 3.
		List<MFilter> effectList = db.getEffectByCategory(Integer.parseInt(singleCategoryID));
		for (MFilter effect : effectList) {
			effect_id.add(Integer.toString(effect.getFilterID()));
			effect_title.add(effect.getFilterName());
			effect_file.add(effect.getFilterFile());
			effect_status.add(effect.getFilterStatus());
			// The owning category id is kept per effect, so each entry can be matched to
			// category_id.
			effect_category.add(Integer.toString(effect.getFilterCategoryID()));
			effect_func.add(effect.getFilterFunc());
		}
		db.close();
	}
	
	/*
	 * GETTER AREA
	 */
	
	public ArrayList<String> getCategoryID() {
		// Returns the field itself rather than a copy, so changes made by the caller show up here
		// and later loads append to the caller's list.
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
	
	public ArrayList<String> getEffectID() {
		return this.effect_id;
	}
	public ArrayList<String> getEffectName() {
		return this.effect_title;
	}
	public ArrayList<String> getEffectFile() {
		return this.effect_file;
	}
	public ArrayList<String> getEffectStatus() {
		return this.effect_status;
	}
	public ArrayList<String> getEffectCategory() {
		return this.effect_category;
	}
	public ArrayList<String> getEffectFunc() {
		return this.effect_func;
	}
}
