package com.valtelor.core.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valtelor.core.BaseFragment;
import com.valtelor.helper.DBHelper;
import com.valtelor.model.MHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers of the screens: the store-server addresses, HTTP calls, device facts, the editing
 * history and the listeners the fragments share.
 */
public class HelperGeneral {

	/** The store-server address; HelperApplication copies it from R.string.store_server at start. */
	public static String SERVER;

	/** The table_ads row that rules the rate pop-up. */
	public static final String POPUP_RATE_ID = "popup_rate";

	private static final int TIMEOUT = 15000;

	/** Hosts of the fragment screens: a fragment asks its host to show another one. */
	public interface InterfaceFragment {
		void onAttachFragment(BaseFragment src, Map<String, String> param);
	}

	public interface interfaceImageEdit {
		void onImageResultApply(Bitmap src);

		void onImageResultCancel();

		void onImageEdited(Bitmap src);

		void onBackEdited();
	}

	public interface ClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}

	/**
	 * Turns taps and long presses on a RecyclerView's rows into ClickListener calls with the row's
	 * position.
	 */
	public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
		private final GestureDetector gestureDetector;
		private final ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildAdapterPosition(child));
			}
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}

	/**
	 * The address of a store-server service: the address setting, then the service code as the
	 * path. File names and query text are appended to it.
	 */
	public static String GU(int code) {
		return SERVER + "/" + code + "/";
	}

	/**
	 * A token for one store item; it ends with "--" and the item id.
	 */
	public static String ct(String id) {
		return Long.toHexString(System.currentTimeMillis()) + "--" + id;
	}

	/**
	 * HTTP GET; the body, or null when the server does not answer with 200.
	 */
	public static String getJSON(String url) {
		byte[] body = request(url, null);
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/**
	 * HTTP POST of the form fields, matched to the values by position; the body, or null on
	 * failure.
	 */
	public static String PostJSON(String url, String[] fields, String[] values) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < fields.length; i++) {
				if (i > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
			}
			byte[] body = request(url, form.toString().getBytes(StandardCharsets.UTF_8));
			return body == null ? null : new String(body, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Downloads and decodes a picture; null when it can't be had.
	 */
	public static Bitmap getDownloadBitmap(String url, Context context) {
		byte[] data = request(url, null);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * GET, or POST of a form when form is given; the body, or null when the server can't be
	 * reached or does not answer with 200.
	 */
	private static byte[] request(String url, byte[] form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (form != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(connection.getInputStream());
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Downloads a picture into the app's private files under the address's last name; the file's
	 * full path, or "0" when it can't be had.
	 */
	public static String bitmapDownload(String url, Context context) {
		Bitmap bitmap = url == null ? null : getDownloadBitmap(url, context);
		if (bitmap == null) {
			return "0";
		}
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		saveInternalBitmap(fileName, context, bitmap);
		return context.getFileStreamPath(fileName).getAbsolutePath();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public static boolean checkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The country of the SIM, else of the locale, in lower case; may be empty.
	 */
	public static String getCountryID(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephony == null ? null : telephony.getSimCountryIso();
		if (country == null || country.isEmpty()) {
			country = Locale.getDefault().getCountry();
		}
		return country.toLowerCase(Locale.US);
	}

	public static String getNetworkProvider(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = telephony == null ? null : telephony.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The rate pop-up's text from the store server (159191) as "title-and-message-and-link", or "0"
	 * when offline or when the server sends none. Runs off the main thread.
	 */
	public static String getStringEndDialog(Context context) {
		if (!checkConnection(context)) {
			return "0";
		}
		String json = getJSON(GU(159191));
		if (json == null) {
			return "0";
		}
		try {
			JSONObject answer = new JSONObject(json);
			JSONArray data = answer.optJSONArray("data");
			if (!answer.optBoolean("status") || data == null || data.length() == 0) {
				return "0";
			}
			JSONObject end = data.getJSONObject(0);
			return end.getString("t") + "-and-" + end.getString("m") + "-and-" + end.getString("l");
		} catch (JSONException e) {
			return "0";
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the app's page in the market app, or in the browser where no market app answers.
	 */
	public static void openApplicationInPlayStore(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		}
		context.startActivity(intent);
	}

	public static int getColor(Context context, int colorRes) {
		return context.getResources().getColor(colorRes);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean checkIfFileIsImage(String path) {
		String name = path.toLowerCase(Locale.US);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}

	public static byte[] convertBitmapToByteArray(Context context, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Decodes a picture file turned upright by its EXIF orientation; null when it can't be decoded.
	 */
	public static Bitmap exifBitmap(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int degrees = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;
			}
		} catch (IOException e) {
			degrees = 0;
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void saveInternalBitmap(String fileName, Context context, Bitmap bitmap) {
		try {
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the picture as the next history entry (id = count + 1), saved as a private file whose
	 * full path the entry holds.
	 */
	public static void setHistory(Context context, Bitmap bitmap) {
		DBHelper db = new DBHelper(context);
		int id = db.getHistoryCount() + 1;
		String fileName = "history_" + id + ".png";
		saveInternalBitmap(fileName, context, bitmap);
		MHistory history = new MHistory();
		history.set_history_id(id);
		history.set_history_file(context.getFileStreamPath(fileName).getAbsolutePath());
		db.addHistory(history);
		db.close();
	}
}
