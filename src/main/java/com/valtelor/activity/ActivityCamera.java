/*
 * Shows a live camera preview with controls for flash, a self-timer, switching between the back
 * and front camera, taking a picture and opening the gallery. Each resume runs init, which rebinds
 * the buttons and builds a new preview through setupCamera, and onPause stops that preview and the
 * timer's ticks. The take button either calls capture at once or, once setPeriode has picked a
 * period, starts timerUpdate, which reposts itself every second on timerHandler until it calls
 * capture. If opening the camera throws, the error is shown and the screen returns to home.
 */
package com.valtelor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.valtelor.GlobalActivity;
import com.valtelor.R;
import com.valtelor.core.helper.HelperApplication;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.helper.HelperImage;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.helper.HelperPermission;
import com.valtelor.view.ViewCamera;
import com.valtelor.view.ViewText;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

public class ActivityCamera extends GlobalActivity {

	Handler timerHandler;
	ViewCamera preview;
	RelativeLayout previewContainer;
	/**
	 * Id returned by the preview's find methods for the open camera; init sets it to 0 and
	 * setupCamera then overwrites it.
	 */
	int cameraID;
	boolean openFrontNext;
	boolean isFlashlightOn;
	FrameLayout button_gallery;
	ImageButton button_switch, button_flash, button_timer, button_take;

	/**
	 * currentTime counts finished ticks up to periode; timerCounter is the number shown, counting
	 * down from periode; timerPeriodeSet indexes the period array, with -1 meaning no timer.
	 */
	int currentTime = 0;
	int periode = 0;
	boolean isTimerRun = false;
	int timerCounter = 0;
	int timerPeriodeSet = -1;
	ViewText txtTimer;
	/**
	 * One tick per second. With periode 3, the first run shows 2, then 1 and 0 a second apart, and
	 * the fourth run, three seconds after the press, takes the picture.
	 */
	private Runnable timerUpdate = new Runnable() {
		public void run() {
			if (currentTime < periode) {
				currentTime++;
				timerCounter--;
				isTimerRun = true;
				timerHandler.postDelayed(timerUpdate, 1000);
				txtTimer.setText(Integer.toString(timerCounter));
				txtTimer.setVisibility(View.VISIBLE);
			} else {
				if (preview == null) {
					setupCamera();
				}
				capture();
				// The counters are set back after the shot, so the next press counts down the
				// same period again.
				currentTime = 0;
				timerCounter = periode;
				isTimerRun = false;
			}
		}
	};
	Tracker tracker;
	HelperPermission permissions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		Fabric.with(this, new Crashlytics());
		googleAnalyticsInit();
		permissions = new HelperPermission(this);
	}

	private void googleAnalyticsInit() {
		tracker = ((HelperApplication) getApplication()).getTracker(HelperApplication.TrackerName.APP_TRACKER);
		HelperGlobal.SendAnalytic(tracker, "Page Camera");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, after onPause has stopped the preview and the self-timer's tick,
		// so each return to this screen reopens the back camera with the flash flag off, and a
		// running self-timer counts on.
		init();
		if (isTimerRun) {
			timerHandler.post(timerUpdate);
		}
	}

	private void init() {

		cameraID = 0;
		openFrontNext = false;
		isFlashlightOn = false;

		// A fresh Handler on each init; onPause has already removed the pending tick from the
		// previous one, and onResume reposts it here when the timer was running.
		timerHandler = new Handler();
		previewContainer = (RelativeLayout) findViewById(R.id.camera_preview_container);
		txtTimer = (ViewText) findViewById(R.id.camera_preview_textview_timer);
		button_flash = (ImageButton) findViewById(R.id.imagebutton_camera_flash);
		button_timer = (ImageButton) findViewById(R.id.imagebutton_camera_timer);
		button_switch = (ImageButton) findViewById(R.id.imagebutton_camera_switch);
		button_take = (ImageButton) findViewById(R.id.camera_button_take);
		button_gallery = (FrameLayout) findViewById(R.id.framelayout_camera_gallery);

		button_flash.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				actionFlashlight();
			}
		});

		button_timer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setPeriode();
			}
		});

		button_switch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setupCamera();
			}
		});

		button_take.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (periode == 0) {
					capture();
				} else {
					startTimer();
				}
			}
		});
		
		button_gallery.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				launchGallery();

			}
		});
		// Because openFrontNext was just reset to false, this first setup always opens the back
		// camera.
		setupCamera();

	}

	private void setupCamera() {
		try {
			if (preview != null) {
				previewContainer.removeView(preview);
				preview = null;
			}
			preview = new ViewCamera(ActivityCamera.this, ViewCamera.LayoutMode.FitToParent);
			// actionSwitch toggles between the back and front camera on every setup
			actionSwitch();
			preview.setCameraId(cameraID);
			preview.open();

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Index 0 makes the preview the first child drawn, so it sits beneath the container's
			// other children.
			previewContainer.addView(preview, 0, layoutParams);
			checkFlashlightButton();
		}catch(Exception ex) {
			// Opening failures end the screen: the message or the exception's text is shown, a
			// half-built preview is stopped, and back() opens the home screen.
			Toast.makeText(ActivityCamera.this, ex.getMessage() != null ? ex.getMessage() : ex.toString(),
					Toast.LENGTH_SHORT).show();
			
			if (preview != null) {
				preview.stop();
			}
			back();
		}
	}

	/**
	 * Picking the back camera sets openFrontNext, so the next switch opens the front one.
	 */
	private void actionSwitch() {
		if (openFrontNext) {
			cameraID = preview.findFrontFacingCamera();
			openFrontNext = false;
		} else {
			cameraID = preview.findBackFacingCamera();
			openFrontNext = true;
		}
	}

	/**
	 * Passes the flag's value from before the toggle to the preview, then flips the flag; init
	 * leaves it false, so the first press passes false.
	 */
	private void actionFlashlight() {
		preview.setFlash(isFlashlightOn);
		if (isFlashlightOn) {
			isFlashlightOn = false;
		} else {
			isFlashlightOn = true;
		}
	}

	private void checkFlashlightButton() {
		boolean isSupported = preview.isFlashSupported();

		// One decoded icon is tinted twice, once in the normal colour and once in the disabled
		// colour, and the button takes the one that matches flash support while also being enabled
		// or disabled to match.
		Bitmap temp_icon_flash = BitmapFactory.decodeResource(this.getResources(), R.drawable.button_take_flash);
		Bitmap icon_flash = HelperImage.setIconColor(HelperGeneral.getColor(this, R.color.v3_color_normal),
				temp_icon_flash /* Bitmap Image */);
		Bitmap icon_flash_disable = HelperImage.setIconColor(HelperGeneral.getColor(this, R.color.v3_color_disabled),
				temp_icon_flash /* Bitmap Image */);

		if (isSupported) {
			button_flash.setEnabled(true);
			button_flash.setBackgroundDrawable(new BitmapDrawable(icon_flash));
		} else {
			button_flash.setEnabled(false);
			button_flash.setBackgroundDrawable(new BitmapDrawable(icon_flash_disable));
		}
	}

	/**
	 * Builds a preview first if none exists, then hides the countdown text once the picture is
	 * requested.
	 */
	private void capture() {
		if (preview == null) {
			setupCamera();
		}

		preview.takePicture();
		txtTimer.setVisibility(View.INVISIBLE);
	}

	private void launchGallery() {
		// These GlobalActivity calls record where the gallery was opened from and are committed
		// before the gallery starts; this screen then finishes.
		setActivityFrom("home");
		setGalleryCam(true);
		CommitPreferences();
		Intent intent_gallery = new Intent(this, ActivityGallery.class);
		startActivity(intent_gallery);
		finish();
	}

	/**
	 * Toggles the countdown. Stopping only removes the pending tick and leaves currentTime and
	 * timerCounter as they were, so the next press continues from there.
	 */
	public void startTimer() {
		if (isTimerRun == false) {
			isTimerRun = true;
			timerHandler.post(timerUpdate);
		} else {
			isTimerRun = false;
			timerHandler.removeCallbacks(timerUpdate);
		}
	}

	private void setPeriode() {
		String[] listPeriode = getResources().getStringArray(R.array.camera_timer_period);

		// cycle through the timer periods, then back to no timer
		timerPeriodeSet++;
		if (timerPeriodeSet >= listPeriode.length) {
			periode = 0;
			timerPeriodeSet = -1;
			txtTimer.setVisibility(View.INVISIBLE);
		} else {
			txtTimer.setVisibility(View.VISIBLE);
			txtTimer.setText(listPeriode[timerPeriodeSet]);
			periode = Integer.parseInt(listPeriode[timerPeriodeSet]);
		}
		timerCounter = periode;
	}
	private void back() {
		Intent i = new Intent(ActivityCamera.this, ActivityHome.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onPause() {
		// Releases the camera and holds the self-timer while the screen is hidden. onResume
		// builds a new preview and lets the timer go on.
		if (preview != null) {
			preview.stop();
		}
		timerHandler.removeCallbacks(timerUpdate);
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen and finishes, and the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	back();
	    }   
		return super.onKeyDown(keyCode, event);
	}
}
