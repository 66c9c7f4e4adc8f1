package com.valtelor.core;

import android.support.v4.app.Fragment;

import java.util.Map;

/*
 * I suggest for every fragment extends BaseFragment (this) class.
 * So, you only need just inherit this class and override every method.
 * 
 */

public class BaseFragment extends Fragment {
	
	/*
	 * THIS METHOD NEED TO BE CALLED FIRST
	 */
	public void onInit() { };
	
	/*
	 * THIS METHOD NEED TO BE CALLED SECOND
	 */
	public void onInitComponent() { };
	
	/*
	 * THIS METHOD NEED TO BE CALLED THIRD
	 */
	public void onLoadData() { };
	
	/*
	 * THIS METHOD NEED TO BE CALLED LAST
	 */
	public void onActionComponent() { };
	
	/*
	 * GETTER AND SETTER ZONE
	 */
	private Map<String, String> parameter;
	String TAG;

	/**
	 * The map is kept as given. getParameter returns null until it is set. TAG is only stored and
	 * returned here.
	 */
	public void setParameter(Map<String, String> param) {
		parameter = param;
	}

	public Map<String, String> getParameter() {
		return parameter;
	}
	
	public void setFragmentTAG(String tag) {
		this.TAG = tag;
	}
	
	public String getFragmentTAG() {
		return this.TAG;
	}
}
