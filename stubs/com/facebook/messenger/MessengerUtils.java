/*
 * Stand-in for the Facebook Messenger SDK: it hands the picture on to the Messenger app
 * (com.facebook.orca) with plain Intents. shareToMessenger starts an ACTION_SEND to that package
 * carrying the picture; finishShareToMessenger, for a screen that Messenger opened, returns the
 * picture as the screen's result and closes it.
 */
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public class MessengerUtils {
    private static final String PACKAGE_NAME = "com.facebook.orca";
    private static final String EXTRA_METADATA = "com.facebook.orca.extra.METADATA";

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PACKAGE_NAME);
        intent.setType(params.mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, params.uri);
        intent.putExtra(EXTRA_METADATA, params.metaData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finishShareToMessenger(Activity activity, ShareToMessengerParams params) {
        Intent result = new Intent();
        result.setDataAndType(params.uri, params.mimeType);
        result.putExtra(EXTRA_METADATA, params.metaData);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
