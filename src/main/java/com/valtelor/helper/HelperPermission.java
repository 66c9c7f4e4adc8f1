package com.valtelor.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the screens need (the camera and the picture storage) that
 * are not granted yet. The answer comes to the activity's onRequestPermissionsResult with request
 * code 4.
 */
public class HelperPermission {
	public static final int REQUEST_CODE = 4;
	private static final String[] PERMISSIONS = { Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public HelperPermission(Activity activity) {
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// nothing is asked when everything is granted already
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
					REQUEST_CODE);
		}
	}
}
