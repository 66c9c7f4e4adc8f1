package com.valtelor.core;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valtelor.R;
import com.valtelor.helper.HelperGlobal;

/**
 * Base activity holding shared state in the "GlobalVar" preferences. Setters only stage values in
 * one editor, and nothing is saved until CommitPreferences() runs.
 */
public class BaseActivity extends FragmentActivity implements HelperGlobal.ImagePusher {
	/** AREA FOR DECLARING SHARED PREFERENCES DEFAULT OF GLOBAL VARIABLE */

	String from, originalPath, directoryName, albumTitle, resizedPath,
			messenger, albumCount;
	SharedPreferences preferences;
	SharedPreferences.Editor editorPreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);

		init();
	}

	/**
	 * These fields hold preference key names, not values. Each setter and its getter use the same
	 * key.
	 */
	private void init() {
		/*** DEFAULT SET VARIABLE OF THE FILE NAME */
		from = "from";
		originalPath = "originalPath";
		directoryName = "directoryName";
		albumTitle = "albumTitle";
		resizedPath = "resizedPath";
		messenger = "messenger";
		albumCount = "albumCount";
		// One editor is created here and reused by every setter, so staged
		// values build up until commit.
		preferences = getSharedPreferences("GlobalVar", MODE_PRIVATE);
		editorPreference = preferences.edit();
	}

	/** CONSTRAINT FOR SETTER THIS CLASS */
	// FROM
	public void setActivityFrom(String from) {
		editorPreference.putString(this.from, from);
	}

	// ORIGINAL PATH
	public void setOriginalPath(String path) {
		editorPreference.putString(this.originalPath, path);
	}

	// DIRECTORY NAME
	public void setDirectoryName(String name) {
		editorPreference.putString(this.directoryName, name);
	}

	// ALBUM TITLE
	public void setAlbumTitle(String title) {
		editorPreference.putString(this.albumTitle, title);
	}

	// RESIZED PATH
	public void setResizedPath(String path) {
		editorPreference.putString(this.resizedPath, path);
	}

	// FACEBOOK OR MESSENGER
	public void setMessenger(boolean messenger) {
		editorPreference.putBoolean(this.messenger, messenger);
	}

	/**
	 * The count is stored as a string. getAlbumCount returns "0" when it was never set.
	 */
	public void setAlbumCount(String count) {
		editorPreference.putString(this.albumCount, count);
	}
	
	// SET GALLERY OR CAMERA
	public void setGalleryCam(boolean isCam) {
		editorPreference.putBoolean("isCam", isCam);
	}
	
	// FOR CAFE FROM HOME
	public void setCafeFromHome(boolean isHome) {
		editorPreference.putBoolean("isHome", isHome);
	}

	// COMMIT
	public void CommitPreferences() {
		editorPreference.commit();
	}

	/** CONSTRAINT FOR GETTER THIS CLASS */
	
	public String getFrom() {
		// Strings that were never set read back as "", and booleans as false.
		return preferences.getString(from, "");
	}

	public String getDirectoryName() {
		return preferences.getString(directoryName, "");
	}

	public String getOriginalPath() {
		return preferences.getString(originalPath, "");
	}

	public String getAlbumTitle() {
		return preferences.getString(albumTitle, "");
	}

	public String getResizedPath() {
		return preferences.getString(resizedPath, "");
	}

	public boolean getMessenger() {
		return preferences.getBoolean(messenger, false);
	}

	public String getAlbumCount() {
		return preferences.getString(albumCount, "0");
	}
	
	// GET GALLERY OR CAMERA
	public boolean getGalleryCam() {
		return preferences.getBoolean("isCam", false);
	}
	
	// FOR CAFE FROM HOME
	public boolean getCafeFromHome() {
		return preferences.getBoolean("isHome", false);
	}

	/**
	 * Empty ImagePusher callback that subclasses override to receive images.
	 */
	@Override
	public void onImageResult(Bitmap src, int featureType) {
	}
}
