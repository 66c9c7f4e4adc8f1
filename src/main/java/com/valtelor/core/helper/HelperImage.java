package com.valtelor.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap work of the editor: tinting icons, resizing, blending effects and frames, saving results.
 */
public class HelperImage {

	/**
	 * The icon's shape painted in one colour.
	 */
	public static Bitmap setIconColor(int color, Bitmap src) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(src, 0, 0, paint);
		return result;
	}

	/**
	 * The bitmap scaled down, keeping its ratio, to fit inside maxWidth x maxHeight; a smaller one
	 * is returned as it is.
	 */
	public static Bitmap resizeFromBitmap(Bitmap src, int maxWidth, int maxHeight) {
		float scale = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
		if (scale >= 1f) {
			return src;
		}
		return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
				Math.max(1, Math.round(src.getHeight() * scale)), true);
	}

	/**
	 * The bitmap scaled, keeping its ratio, so that it fits inside width x height; filter smooths
	 * the scaling.
	 */
	public static Bitmap resizeBitmap(Bitmap src, int width, int height, boolean filter) {
		float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
		return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
				Math.max(1, Math.round(src.getHeight() * scale)), filter);
	}

	/**
	 * Maps a percentage (0 to 100) onto the range from start to end.
	 */
	public static float range(float percentage, float start, float end) {
		return start + (end - start) * percentage / 100f;
	}

	/**
	 * The effect texture laid over the picture with the given opacity, in screen blending or as a
	 * plain overlay.
	 */
	public static Bitmap AdjustResultFilter(Bitmap bg, Bitmap asset, float alpha, boolean screenMode) {
		return screenMode ? combineImagesNoOverlay(bg, asset, alpha) : combineImages(bg, asset, alpha);
	}

	/**
	 * The second picture stretched over the first with the given opacity (0 to 1).
	 */
	public static Bitmap combineImages(Bitmap bg, Bitmap asset, float alpha) {
		return blend(bg, asset, alpha, null);
	}

	/**
	 * The second picture stretched over the first in screen blending, which only lightens.
	 */
	public static Bitmap combineImagesNoOverlay(Bitmap bg, Bitmap asset, float alpha) {
		return blend(bg, asset, alpha, PorterDuff.Mode.SCREEN);
	}

	private static Bitmap blend(Bitmap bg, Bitmap asset, float alpha, PorterDuff.Mode mode) {
		Bitmap result = bg.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
		if (mode != null) {
			paint.setXfermode(new PorterDuffXfermode(mode));
		}
		new Canvas(result).drawBitmap(asset, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
		return result;
	}

	/**
	 * The frame stretched over the whole picture.
	 */
	public static Bitmap AdjustFrame(Bitmap source, Bitmap frame) {
		return mergeToFrame(source, frame);
	}

	public static Bitmap mergeToFrame(Bitmap source, Bitmap frame) {
		return combineImages(source, frame, 1f);
	}

	/**
	 * Saves the picture as a JPEG under external storage's Valtelor folder; its full path.
	 */
	public static String save_result(Activity activity, Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Valtelor");
		dir.mkdirs();
		File file = new File(dir, "Valtelor-" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Tells the media scanner about the saved file so that the gallery shows it.
	 */
	public static void push_to_gallery(Activity activity, File file) {
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
