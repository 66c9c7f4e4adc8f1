package com.valtelor.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.valtelor.core.helper.HelperGeneral;

import java.io.File;

/**
 * Sends a saved picture to Facebook Messenger. In messenger mode (the app was opened from
 * Messenger) the picture goes back to Messenger as the screen's result; otherwise a new share to
 * Messenger starts. Without Messenger installed, its store page opens instead.
 */
public class HelperFBMessenger {

	private static final String MESSENGER_PACKAGE = "com.facebook.orca";
	private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1;

	Context context;
	Activity activity;
	String path;
	boolean messenger = false;

	public HelperFBMessenger(Context context) {
		this.context = context;
	}

	public void setMessenger(boolean messenger) {
		this.messenger = messenger;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void onSend() {
		if (!HelperGeneral.isAppInstalled(context, MESSENGER_PACKAGE)) {
			HelperGeneral.openApplicationInPlayStore(context, MESSENGER_PACKAGE);
			return;
		}
		ShareToMessengerParams params = ShareToMessengerParams.newBuilder(Uri.fromFile(new File(path)), "image/*")
				.build();
		if (messenger) {
			MessengerUtils.finishShareToMessenger(activity, params);
		} else {
			MessengerUtils.shareToMessenger(activity, REQUEST_CODE_SHARE_TO_MESSENGER, params);
		}
	}
}
