/*
 * Loads a picture, lets the user pick a crop ratio, and hands the cropped result to the editor.
 * Each onStart reads where the picture came from, either from the intent or, when the intent
 * carries no datauri, from values a previous apply left in the "temp_extra" preferences, then
 * decodes the picture in the background and wires the buttons. Applying crops on the UI thread,
 * resizes and stores the result as the new history off it, writes the source details back to
 * "temp_extra" and opens the editor. Cancel and the back key clear those preferences and return to
 * the screen named by src.
 */
package com.valtelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.valtelor.R;
import com.valtelor.core.helper.HelperApplication;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.helper.HelperImage;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.view.ViewButton;
import com.valtelor.view.ViewFeatureCrop;
import com.valtelor.view.ViewLoadingDialog;
import com.valtelor.view.ViewText;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class ActivityCrop extends Activity {
    private int mImageIndex = 5;
    private static final String KEY_IMG_INDEX = "img_index";
    Tracker tracker;
    
    ImageView main_imageview;
    
    ViewFeatureCrop mCropView;
    
    /**
     * Gallery context (album directory, count and title); only filled when src is "gal", and
     * passed on so the gallery detail or editor can return to the same album.
     */
    int album_count;
    String colors = "#ffffff";
    String datauri, src, directory, title_album,from;
    boolean messenger = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_crop);

        Fabric.with(this, new Crashlytics());
        googleAnalyticsInit();
    }

    private void googleAnalyticsInit() {
        tracker = ((HelperApplication) getApplication()).getTracker(HelperApplication.TrackerName.APP_TRACKER);
        HelperGlobal.SendAnalytic(tracker, "Page Crop");
    }

    /**
     * Runs the whole load on every start, so coming back to this screen decodes the picture and
     * rebinds the buttons again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        init_component();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_IMG_INDEX, mImageIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageIndex = savedInstanceState.getInt(KEY_IMG_INDEX);
    }

    private void init_component() {
        // onPreExecute and onPostExecute run on the UI thread, where the views are touched; only
        // the file decoding runs in doInBackground.
        new AsyncTask<Void, Integer, Bitmap>() {
            ViewLoadingDialog v3dialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                SharedPreferences pref = getSharedPreferences("temp_extra", MODE_PRIVATE);

                // values saved by a previous apply are used when the intent names no picture
                if (!pref.getString("saved", "").equals("") && getIntent().getStringExtra("datauri") == null) {
                    datauri = pref.getString("datauri", "");
                    src = pref.getString("src", "");
                    from = pref.getString("from","");
                    messenger = pref.getBoolean("messenger", false);

                    if (src.equals("gal")) {
                        directory = pref.getString("directory", "");
                        album_count = pref.getInt("album_count", 0);
                        title_album = pref.getString("title_page", "");
                    }
                } else {
                    // No saved state, or the intent names a picture: everything comes from the
                    // extras. album_count arrives as a string and parseInt throws if it is not a
                    // number.
                    datauri = getIntent().getExtras().getString("datauri");
                    src = getIntent().getExtras().getString("src");
                    from = getIntent().getExtras().getString("from");
                    messenger = getIntent().getExtras().getBoolean("messenger");

                    if (src.equals("gal")) {
                        directory = getIntent().getExtras().getString("directory");
                        album_count = Integer.parseInt(getIntent().getExtras().getString(
                                "album_count"));
                        title_album = getIntent().getExtras().getString("title_page");
                    }
                }

                ViewText title = (ViewText) findViewById(R.id.crop_textview_title);
                title.setSemiBold();

                // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
                // it.
                v3dialog = new ViewLoadingDialog(ActivityCrop.this);
                v3dialog.setCancelable(false);
                v3dialog.show();
            }
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // The path part of the uri is used as a file path, so the uri is expected to point
                // at a local file.
                Uri r = Uri.parse(datauri);

                File f = new File(r.getPath());
                String newfiles = f.getAbsolutePath();

                Bitmap mainFinal;

                if (newfiles != null) {
                    // A decoded bitmap is scaled to fit 1024 by 1024; if the helper returns null,
                    // null is passed on and onPostExecute shows an error instead of a crop view.
                    Bitmap main = HelperGeneral.exifBitmap(newfiles);
                    if(main!=null){
                    	mainFinal = HelperImage.resizeFromBitmap(main, 1024, 1024);
                    }else {
                    	mainFinal = null;
                    }
                } else {
                    mainFinal = BitmapFactory.decodeResource(getResources(), R.drawable.png_transparent);
                }
                return mainFinal;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);

                /* button apply */
                final ViewButton button_apply = (ViewButton) findViewById(R.id.crop_button_apply);
                button_apply.setSemiBold();
                button_apply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        crop_apply();
                    }
                });

                /* button cancel */
                final ViewButton button_cancel = (ViewButton) findViewById(R.id.crop_button_cancel);
                button_cancel.setSemiBold();
                button_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        crop_cancel();
                    }
                });

                if (bitmap != null) {
                    init_cropview(bitmap);
                } else {
                    Toast.makeText(ActivityCrop.this, "Something wrong", Toast.LENGTH_LONG).show();
                }
                v3dialog.dismiss();
            }
        }.execute();

    }
    
    /**
     * Puts the loaded bitmap into the crop view and binds each ratio button to a crop mode of that
     * same view; the crop box shape changes right away, and apply reads whatever mode is set at
     * that time.
     */
    private void init_cropview(Bitmap bitmap) {
    	mCropView = (ViewFeatureCrop) findViewById(R.id.v3_cropview);
    	
    	mCropView.setImageBitmap(bitmap);

        /* rasio original */
        final RelativeLayout btn_fit = (RelativeLayout) findViewById(R.id.crop_button_fit);
        btn_fit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.setCropMode(ViewFeatureCrop.CropMode.RATIO_FIT_IMAGE);
            }
        });

        /* rasio 1:1 */
        final RelativeLayout btn_1_1 = (RelativeLayout) findViewById(R.id.crop_button_1_1);
        btn_1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.setCropMode(ViewFeatureCrop.CropMode.RATIO_1_1);
            }
        });

        /* rasio 3:4 */
        final RelativeLayout btn_3_4 = (RelativeLayout) findViewById(R.id.crop_button_3_4);
        btn_3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.setCropMode(ViewFeatureCrop.CropMode.RATIO_3_4);
            }
        });

        /* rasio 4:3 */
        final RelativeLayout btn_4_3 = (RelativeLayout) findViewById(R.id.crop_button_4_3);
        btn_4_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.setCropMode(ViewFeatureCrop.CropMode.RATIO_4_3);
            }
        });

        /* rasio 9:16 */
        final RelativeLayout btn_9_16 = (RelativeLayout) findViewById(R.id.crop_button_9_16);
        btn_9_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.setCropMode(ViewFeatureCrop.CropMode.RATIO_9_16);
            }
        });

        /* rasio 16:9 */
        final RelativeLayout btn_16_9 = (RelativeLayout) findViewById(R.id.crop_button_16_9);
        btn_16_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.setCropMode(ViewFeatureCrop.CropMode.RATIO_16_9);
            }
        });

        /* rasio bebas */
        final RelativeLayout btn_free = (RelativeLayout) findViewById(R.id.crop_button_free);
        btn_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropView.setCropMode(ViewFeatureCrop.CropMode.RATIO_FREE);
            }
        });
    }

    private void crop_apply() {
    	// Crops, stores and hands off the picture; the dialog blocks input while the history is
    	// written.
    	new AsyncTask<Void, Integer, Bitmap>() {
            
            ViewLoadingDialog v3dialog;
            Bitmap cropped;

            @Override
            protected void onPreExecute() {
            	super.onPreExecute();
            	mCropView = (ViewFeatureCrop) findViewById(R.id.v3_cropview);
            	// The cropped bitmap is read here on the UI thread, before the background step,
            	// because it comes from a view.
            	cropped = mCropView.getCroppedBitmap();
                v3dialog = new ViewLoadingDialog(ActivityCrop.this);
                v3dialog.setCancelable(false);
                v3dialog.show();
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
            	DBHelper h = new DBHelper(ActivityCrop.this);
            	// The stored history is cleared before the new crop, scaled to at most 1024 by
            	// 1024, is handed to setHistory.
            	h.resetHistory();
            	Bitmap finals = HelperImage.resizeBitmap(cropped, 1024, 1024, true);
            	/* set history */
            	HelperGeneral.setHistory(ActivityCrop.this, finals);
            	
            	return finals;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
            	super.onPostExecute(result);

            	if(v3dialog!=null) {
            		if(v3dialog.isShowing()) {
            			v3dialog.dismiss();
            		}
            	}
            	
            	SharedPreferences pref = getSharedPreferences("temp_extra", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The "saved" marker lets a later start of this screen without a datauri extra
                // restore src, messenger, datauri and from from these preferences.
                editor.putString("saved", "saved");

                editor.putString("src", src);
                editor.putBoolean("messenger", messenger);
                editor.putString("datauri", datauri);
                editor.putString("from", from);

                Intent intent_editor = new Intent(ActivityCrop.this, ActivityEditor.class);
                intent_editor.putExtra("src", src);
                intent_editor.putExtra("from", from);
                intent_editor.putExtra("messenger", messenger);

                if (src.equals("gal")) {
                    intent_editor.putExtra("directory", directory);
                    // album_count goes out as a string, the same form this activity parses from
                    // its own intent, but is kept in preferences as an int, which the restore
                    // branch reads back with getInt.
                    intent_editor.putExtra("album_count", Integer.toString(album_count));
                    intent_editor.putExtra("title_page", title_album);

                    editor.putString("directory", directory);
                    editor.putInt("album_count", album_count);
                    editor.putString("title_page", title_album);
                }

                // commit writes synchronously, so the preferences are stored before the editor
                // starts and this screen finishes.
                editor.commit();
                startActivity(intent_editor);
                finish();
            }
        }.execute();
    }

    private void crop_cancel() {
        back();
    }

    /**
     * Clears the saved marker and source values so the next start reads its intent again, then
     * opens the screen that src names.
     */
    private void back() {
        SharedPreferences pref = getSharedPreferences("temp_extra", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("saved", "");
        editor.putString("src", "");
        editor.putBoolean("messenger", false);
        editor.putString("datauri", "");
        editor.putString("from","");

        // "cam" returns to the camera and "editor" to the editor with the messenger flag; any
        // other value returns to the gallery detail with the album extras.
        if(src.equals("cam")){
        	editor.commit();
        	Intent cam = new Intent(ActivityCrop.this, ActivityCamera.class);
        	startActivity(cam);
        	finish();
        }else if(src.equals("editor")){
        	editor.commit();
        	Intent mEditor = new Intent(ActivityCrop.this, ActivityEditor.class);
        	mEditor.putExtra("messenger",messenger);
        	startActivity(mEditor);
        	finish();
        }else{
        	Intent i = new Intent(ActivityCrop.this, ActivityGalleryDetail.class);
        	i.putExtra("from",from);
            i.putExtra("directory", directory);
            i.putExtra("album_count", Integer.toString(album_count));
            i.putExtra("title_page", title_album);

            // Only this gallery branch also clears the album keys; each branch commits before
            // starting the next screen.
            editor.putString("directory", "");
            editor.putString("album_count", "");
            editor.putString("title_page", "");
            editor.commit();
            startActivity(i);
            finish();
        }
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through back() and its routing, and the key is still passed on to the
		// superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode){
			back();
		} 
		return super.onKeyDown(keyCode, event);
	}

}
