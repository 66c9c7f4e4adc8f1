/*
 * Logs the user in through the Facebook SDK with publish permission, then either shares an image
 * or only fetches the profile, and finally moves on to another screen. onCreate reads the intent
 * extras, registers a login callback on the shared CallbackManager and starts the login.
 * onActivityResult passes results to that manager, which is how the login and share callbacks
 * fire. After a successful login, "share" fetches the profile and starts the share, while
 * "download" only fetches the profile. back() then opens ActivityShare for "share", or
 * ActivityStoreDetail for any other action with the saved extras.
 */
package com.valtelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FBActivity extends Activity {

	// FACEBOOK VARIABLE
	CallbackManager callback;
	/**
	 * Set by the login callback and used only by grab_user_basic; the Graph fallback in share()
	 * reads AccessToken.getCurrentAccessToken() instead.
	 */
	AccessToken accessToken;

	// GLOBAL VARIABLE
	private String fileImage;
	/**
	 * Must be non-null, because equals is called on it. Any value other than "share" or "download"
	 * still logs in but makes no request, and back() sends it to the store detail screen.
	 */
	String type_action;
	/**
	 * Read only for "download" and handed back unchanged by back(); pckey and pcname are read only
	 * when step is "twice", and back() does not forward them.
	 */
	String basecat, basetitle, genkey, gen, carea, f, from, ftab, step,
			pckey, pcname;
	boolean messenger = false;

	/**
	 * Stays false until grab_user_basic has committed the profile, then goes out as
	 * "direct_download".
	 */
	boolean downloadAction = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// INIT FACEBOOK SDK
		FacebookSdk.sdkInitialize(getApplicationContext());
		// The SDK is initialised on the line above, before this manager and LoginManager are used.
		callback = CallbackManager.Factory.create();
		
		// GET PARCEL STOREDIMAGE
		fileImage = getIntent().getExtras().getString("files");
		type_action = getIntent().getExtras().getString("type_action");
		messenger = getIntent().getExtras().getBoolean("messenger");

		// GET PARCEL
		if (type_action.equals("download")) {
			basecat = getIntent().getExtras().getString("hashcat");
			basetitle = getIntent().getExtras().getString("hashtitle");
			genkey = getIntent().getExtras().getString("genkey");
			gen = getIntent().getExtras().getString("gen");
			carea = getIntent().getExtras().getString("carea");
			f = getIntent().getExtras().getString("f");

			from = getIntent().getExtras().getString("from");
			step = getIntent().getExtras().getString("step");
			ftab = getIntent().getExtras().getString("ftab");
			// For "download", step must be present, since equals is called on it.
			if (step.equals("twice")) {
				pckey = getIntent().getExtras().getString("pckey");
				pcname = getIntent().getExtras().getString("pcname");
			}
		}

		// INIT FACEBOOK CALLBACK
		LoginManager.getInstance().registerCallback(callback,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Toast.makeText(
								FBActivity.this,
								getResources().getString(
										R.string.facebook_login_success),
								Toast.LENGTH_LONG).show();
						accessToken = loginResult.getAccessToken();
						// For "share" the profile request and the share are both started at once;
						// neither waits for the other.
						if (type_action.equals("share")) {
							grab_user_basic();
							share();
						}
						if (type_action.equals("download")) {
							grab_user_basic();
						}
					}

					@Override
					public void onCancel() {
						Toast.makeText(
								FBActivity.this,
								getResources().getString(
										R.string.facebook_login_failed),
								Toast.LENGTH_LONG).show();
						// Cancel returns to the previous screen, while onError below only shows
						// the message and leaves this screen open.
						back();
					}

					@Override
					public void onError(FacebookException e) {
						Toast.makeText(FBActivity.this, e.getMessage().toString(),
								Toast.LENGTH_LONG).show();
					}
				});

		setContentView(R.layout.activity_fb);
		// Login is started only after the callback is registered, so its result is delivered
		// there.
		LoginManager.getInstance().logInWithPublishPermissions(this,
				Arrays.asList("publish_actions"));
	}

	private void share() {

		// If check_version() is true, the share dialog of the installed app is used; otherwise the
		// bitmap is posted straight to "me/photos" through the Graph API.
		if (check_version()) {
			Bitmap bitmap = BitmapFactory.decodeFile(fileImage);
			SharePhoto photo = new SharePhoto.Builder()
					.setCaption("Enjoy Life! @examplestudio").setBitmap(bitmap)
					.build();
			SharePhotoContent content = new SharePhotoContent.Builder()
					.addPhoto(photo).build();

			ShareDialog sd = new ShareDialog(this);
			sd.show(content);
			
			// The dialog's result arrives through onActivityResult, which forwards it to the same
			// callback manager.
			sd.registerCallback(callback, new FacebookCallback<Sharer.Result>() {

				@Override
				public void onSuccess(Sharer.Result result) {
					Toast.makeText(
							FBActivity.this,
							getResources().getString(
									R.string.facebook_upload_on_progress),
							Toast.LENGTH_LONG).show();
					// Success calls finish() directly rather than back(), so no next screen is
					// started.
					finish();
				}

				@Override
				public void onCancel() {
					Toast.makeText(
							FBActivity.this,
							getResources().getString(
									R.string.facebook_upload_on_cancel),
							Toast.LENGTH_LONG).show();
					back();
				}

				@Override
				public void onError(FacebookException error) {
					back();
				}
			});

		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(fileImage);
			// The photo is sent as the "picture" byte parameter of the POST built below.
			byte[] newByte = HelperGeneral.convertBitmapToByteArray(this,
					bitmap);
			GraphRequest request = GraphRequest.newPostRequest(
					AccessToken.getCurrentAccessToken(), "me/photos", null,
					new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							Toast.makeText(
									FBActivity.this,
									getResources().getString(
											R.string.facebook_upload_on_progress),
									Toast.LENGTH_LONG).show();
							back();
						}
					});
			Bundle parameters = new Bundle();
			parameters.putByteArray("picture", newByte);
			parameters.putString("caption", "Enjoy Life! @examplestudio");
			request.setParameters(parameters);
			request.executeAsync();
		}
	}

	private void grab_user_basic() {
		GraphRequest request = GraphRequest.newMeRequest(accessToken,
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object,
							GraphResponse response) {
						SharedPreferences pref = getSharedPreferences(
								"fbdata", MODE_PRIVATE);
						SharedPreferences.Editor ed = pref.edit();
						try {
							// If "currency" or any read field is missing, a JSONException skips
							// the commit, leaves downloadAction false and does not call back().
							JSONObject currency = object
									.getJSONObject("currency");
							ed.putString("fbid", object.getString("id"));
							ed.putString("fbemail", object.getString("email"));
							ed.putString("fblink", object.getString("link"));
							ed.putString("fbcurr",
									currency.getString("user_currency"));
							ed.putString("fbname", object.getString("name"));
							// commit() writes synchronously, so the values are stored before
							// back() opens the next screen.
							ed.commit();
							downloadAction = true;
							back();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		Bundle parameters = new Bundle();
		// These requested fields match the keys read in the callback above.
		parameters.putString("fields", "id,name,link,email,currency");
		request.setParameters(parameters);
		request.executeAsync();
	}

	private void back() {
		// For "share" the profile request and the photo post both end here: only the first returns.
		if (isFinishing()) return;
		if (type_action.equals("share")) {
			Intent i = new Intent(this, ActivityShare.class);
			i.putExtra("result", fileImage);
			i.putExtra("messenger", messenger);
			startActivity(i);
			finish();
		} else {
			Intent i = new Intent(this, ActivityStoreDetail.class);
			i.putExtra("carea", carea);
			i.putExtra("hashcat", basecat);
			i.putExtra("hashtitle", basetitle);
			i.putExtra("genkey", genkey);
			i.putExtra("gen", gen);
			i.putExtra("f", f);
			i.putExtra("ftab", ftab);
			i.putExtra("from", from);
			i.putExtra("step", step);
			// Tells the store detail screen whether the profile was saved before it returned.
			i.putExtra("direct_download", downloadAction);
			i.putExtra("messenger", messenger);
			startActivity(i);
			finish();
		}
	}
	
	/**
	 * Takes the major version from the versionName of com.facebook.katana. For example, "8.1.0"
	 * gives "8", and 8 >= 7 is true; "6.2" gives false. If that package is not installed, the
	 * result is false.
	 */
	private boolean check_version() {
		boolean isSupported = false;
		String versionMajor;
		try {
			versionMajor = this.getPackageManager().getPackageInfo(
					"com.facebook.katana", 0).versionName
					.split("\\.")[0];
			if (Integer.parseInt(versionMajor) >= 7) {
				isSupported = true;
			} else {
				isSupported = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return isSupported;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() runs first, and the event is then still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, neither the login callback nor the share dialog callback would
		// be called.
		callback.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
