/*
 * Stores app-wide values in a private SharedPreferences file named "GlobalVar". Setters stage
 * changes on one Editor and getters read the stored file, so staged values reach the getters only
 * after CommitPreferences. init, run from onCreate, must finish before any setter or getter, since
 * both preference fields are null until then.
 */
package com.valtelor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valtelor.helper.HelperGlobal;

public class GlobalActivity extends FragmentActivity implements HelperGlobal.ImagePusher{

	/**
	 * Each field holds the preference key for its value; init sets every key to the same text as
	 * its field name.
	 */
	String from,
		   originalPath,
		   directoryName,
		   albumTitle,
		   resizedPath,
		   messenger,
		   albumCount;
	SharedPreferences preferences;
	/**
	 * All setters share this one editor, so changes from several setters go out together in a
	 * single commit.
	 */
	SharedPreferences.Editor editorPreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void init(){
		from = "from";
		originalPath = "originalPath";
		directoryName = "directoryName";
		albumTitle = "albumTitle";
		resizedPath = "resizedPath";
		messenger = "messenger";
		albumCount = "albumCount";
		
		preferences = getSharedPreferences("GlobalVar", MODE_PRIVATE);
		editorPreference = preferences.edit();
	}
	
	public void setActivityFrom(String val){
		editorPreference.putString(from, val);
	}
	public void setOriginalPath(String val){
		editorPreference.putString(originalPath, val);
	}
	public void setDirectoryName(String val){
		editorPreference.putString(directoryName, val);
	}
	
	public void setAlbumTitle(String val){
		editorPreference.putString(albumTitle, val);
	}
	
	public void setResizedPath(String val){
		editorPreference.putString(resizedPath, val);
	}
	
	public void setMessenger(boolean val){
		editorPreference.putBoolean(messenger, val);
	}
	
	public void setAlbumCount(String val){
		editorPreference.putString(albumCount, val);
	}
	
	/**
	 * Uses the literal key "isCam" rather than a key field; getGalleryCam reads the same key.
	 */
	public void setGalleryCam(boolean val){
		editorPreference.putBoolean("isCam", val);
	}
	public void setCafeFromHome(boolean val){
		editorPreference.putBoolean("isHome", val);
	}
	
	/**
	 * Don't forget to Commit the preferences
	 */
	public void CommitPreferences(){
		editorPreference.commit();
	}
	
	
	public String getFrom(){
		return preferences.getString(from, "");
	}
	
	public String getDirectoryName(){
		return preferences.getString(directoryName, "");
	}
	
	
	public String getOriginalPath(){
		return preferences.getString(originalPath, "");
	}
	
	public String getAlbumTitle(){
		return preferences.getString(albumTitle, "");
	}
	
	public String getResizedPath(){
		return preferences.getString(resizedPath, "");
	}
	
	public boolean getMessenger(){
		return preferences.getBoolean(messenger, false);
	}
	
	/**
	 * Defaults to "0" when no count has been stored, while the other string getters default to an
	 * empty string.
	 */
	public String getAlbumCount(){
		return preferences.getString(albumCount, "0");
	}
	
	public boolean getGalleryCam(){
		return preferences.getBoolean("isCam", false);
	}
	
	public boolean getCafeFromHome(){
		return preferences.getBoolean("isHome", false);
	}

	@Override
	public void onImageResult(Bitmap src, int featureType) {
	}
}
