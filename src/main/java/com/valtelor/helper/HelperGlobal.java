package com.valtelor.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.analytics.Tracker;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.model.MHistory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shared helpers of the editor screens.
 */
public class HelperGlobal {

	/**
	 * Receives a picture made by a feature view (1 effect, 2 frame, else sticker).
	 */
	public interface ImagePusher {
		void onImageResult(Bitmap src, int featureType);
	}

	public static void SendAnalytic(Tracker tracker, String screenName) {
		tracker.setScreenName(screenName);
	}

	public static String GetDeviceId(Context context) {
		return HelperGeneral.getDeviceID(context);
	}

	/**
	 * Stores the picture file as the next history entry; after a reset that is entry 1.
	 */
	public static void SetFirstHistory(Context context, String path) {
		DBHelper db = new DBHelper(context);
		MHistory history = new MHistory();
		history.set_history_id(db.getHistoryCount() + 1);
		history.set_history_file(path);
		db.addHistory(history);
		db.close();
	}

	/**
	 * A picture in the app's private storage, by file name or by full path; null when missing.
	 */
	public static Bitmap GetPrivateBitmap(String fileName, Context context) {
		File file = fileName.startsWith("/") ? new File(fileName) : context.getFileStreamPath(fileName);
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * A picture bundled in the app's assets folder files/ (where the older editor's segments read
	 * them too), by its name there as the tables keep it; null when missing.
	 */
	public static Bitmap GetAssetBitmap(String fileName, Context context) {
		try {
			InputStream in = context.getAssets().open("files/" + fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static void DeleteInternalFile(String fileName, Context context) {
		context.deleteFile(fileName);
	}
}
