/*
 * Runs a photo editor screen. A picture named in the launching intent is scaled in the background,
 * shown in the detail_big_image view and kept as default_image, which is the base for every
 * effect, frame, adjustment and rotation. A bottom menu switches the horizontal strip between
 * effect, frame, adjustment and badge tiles. Those tiles draw their results into the shown view
 * without changing default_image, so only the latest choice is visible. Badges and the crop box
 * are movable overlays whose matrices are mapped back to picture pixels at save time. Saving
 * writes a PNG to external storage, opens ActivityShare and finishes this screen.
 */
package com.valtelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valtelor.activity.ActivityShare;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.library.LibEffect;
import com.valtelor.library.TouchImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Editor state lives in fields shared by the anonymous listeners and AsyncTasks built below. Each
 * callback reads these fields when it runs, not when it was registered, so it always sees the
 * current slider values and default_image.
 */
public class EditorActivity extends Activity {
	/**
	 * default_image is the base bitmap for effects, frames, adjustments and rotation. It is
	 * assigned when the picture first loads and again when clearButton restores an earlier entry.
	 */
	private Bitmap default_image,resized;
	/**
	 * Undo list for clearButton. Each clear removes the last entry and shows the new last entry,
	 * or tempImage once the list is empty.
	 */
	private ArrayList<Bitmap> imageTempList;		
	/**
	 * Slider positions stay in fields, so a reopened slider starts where it was left. Brightness
	 * runs 0 to 100, and 50 maps to a neutral level of 0.
	 */
	private int brightnessValue = 50;
	/**
	 * Black and white slider position, 0 to 80. The task subtracts 40, so the default of 40 gives
	 * a value of 0.
	 */
	private double bwValue = 40;
	/**
	 * Both run 0 to 100 with 50 as the neutral point. Color balance doubles the offset from 50;
	 * hue and saturation divides it by ten.
	 */
	private int colorBalanceLevel = 50, hueSaturationLevel = 50;
	/**
	 * Contrast slider position, 0 to 80. The task maps it to (value - 40) / 100.
	 */
	private float contrastLevel = 40;
	/**
	 * Index into the rotate button's angle array. It is reset to 0 when it reaches 4, before use,
	 * so it cycles 0, 1, 2, 3.
	 */
	private int indexDegree = 0;
	
	/**
	 * Copied from the static LibEffect.dom after the picture loads. add_more uses it as the start
	 * of the string it passes to PremiumActivity.
	 */
	private String doms;
	/**
	 * One shared dialog. Every slider and save task reassigns it in onPreExecute and dismisses it
	 * in onPostExecute.
	 */
	ProgressDialog progress;
	
	/**
	 * Created only in addAds, so it stays null when no connection was found. The lifecycle
	 * overrides at the end check for null before using it.
	 */
	private AdView adView;
	
	// screen dimension
	private int screenHeight, screenWidth;
	
	// percentage layout
	private double percentageWidth, percentageHeight;
	
	// string param from file explorer
	private String temp_path;
	
	// inti boolean status
	boolean flag_menu = false;
	
	/**
	 * isNew holds the "new" intent extra. saveButton compares it with "true" to choose between a
	 * timestamped file name and the "filename" extra.
	 */
	String filenames, isNew;
	
	// index for font position
	int indexFontSelected = 0;
	
	// TouchImagview cooridinate on Image
	float pointX = 0f,pointY =0f;
	int leftM = 0, rightM = 0;
	
	// btn apply or not
	private boolean isAddBadge = false;
	
	/**
	 * Set by the crop button and cleared by removeSeekBar. saveButton checks it only when
	 * isAddBadge is false.
	 */
	private boolean isCrop = false;
	
	// Badge Selected String
	private String badgeSelected = "";
	
	/**
	 * The picture as first loaded. It is kept so that undo can return to it once imageTempList is
	 * empty.
	 */
	private Bitmap tempImage;
	
	// setting degrees
	float degrees=0;

	/**
	 * Only sets the layout and starts loading. All view wiring waits for resize to finish, because
	 * it needs the loaded bitmap and the screen size.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		resize();
	}
	
	/**
	 * Decodes the picture off the UI thread and then builds the whole screen in onPostExecute on
	 * the UI thread. Until then, no menu, strip or button listeners exist.
	 */
	private void resize(){
		new AsyncTask<String, Integer, Bitmap>(){
			ProgressDialog pDialog;
			
			@Override
			protected void onPreExecute() {
				// The dialog cannot be cancelled, so the user cannot touch the screen before the
				// image has loaded and the views are wired.
				pDialog = new ProgressDialog(EditorActivity.this);
				pDialog.setMessage("Please wait...");
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(false);
				pDialog.show();
			}
			
			@Override
			protected Bitmap doInBackground(String... params) {
				LibEffect effect = new LibEffect();
				// Requires the launching intent to carry extras with a "name" entry.
				// LibEffect.resizeImage is given 1024 by 1024 as the target size for the decoded
				// picture.
				return effect.resizeImage(getIntent().getExtras().getString("name"), 1024, 1024);
			}
			
			@Override
			protected void onPostExecute(Bitmap result) {
				pDialog.dismiss();
				
				// The screen size is measured before mainMenu and the tile strips are built,
				// because their widths are fractions of screenWidth. For example, 1080 / 4 gives
				// 270 pixels per menu item.
				screenDimension();
				mainMenu();
				
				// Reads a static field of LibEffect and stores it for add_more.
				doms = LibEffect.dom;
				
				// The undo list must exist before clearButton runs, because clearButton reads its
				// size to decide whether the clear button is visible.
				imageTempList = new ArrayList<Bitmap>();
				
				 default_image = result; 
				 // Both fields point at the same bitmap at first. tempImage stays fixed as the
				 // undo fallback, while default_image may be replaced later.
				 tempImage = result;
				
				// The "new" and "temp_path" extras are read once here. saveButton uses the first,
				// and the second is passed on to ActivityShare.
				isNew = getIntent().getExtras().getString("new");
				
				temp_path = getIntent().getExtras().getString("temp_path");
				
				ImageView view = (ImageView)findViewById(R.id.detail_big_image);
				view.setImageBitmap(default_image);
				
				// The effect categories form the first strip the user sees.
				loadEffectCategoryPlugin();
			    
			    saveButton();
			    
			    clearButton();
			    
			    // Must run after the view holds the bitmap, because it reads the size of the shown
			    // drawable.
			    imgViewCoordinat();
			    
			    // Ads are requested only when HelperGeneral reports a network connection.
			    if(HelperGeneral.checkConnection(EditorActivity.this)){
		                addAds();
		            }
			}
		}.execute();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_editor, menu);
		return true;
	}
	
	/**
	 * Returns true for every item without acting on it, so every menu selection counts as handled.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
        super.onOptionsItemSelected(item);
                  
        return true;
    }
	
	/**
	 * Resets the shown image to default_image, which drops any unsaved preview. It then removes
	 * sliders and overlays and fills the strip with one tile per effect category.
	 */
	private void loadEffectCategoryPlugin(){
		ImageView imgView = (ImageView) findViewById(R.id.detail_big_image);
		imgView.setImageBitmap(default_image);
		
		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollEffect);
	    scrollView.setHorizontalScrollBarEnabled(false);
	    scrollView.setVisibility(HorizontalScrollView.VISIBLE);
	    	    
	    removeSeekBar();
	    
	    EffectSegment effect = new EffectSegment(this);	    
	    
	    LinearLayout layout = (LinearLayout)findViewById(R.id.linearHorizontalEffect);
	    layout.removeAllViewsInLayout();
	    
	    // Each entry is split on "-". Field 0 is the numeric category id, used as the button id
	    // and passed to loadEffectPlugin, and field 2 is the icon file. An entry with fewer than
	    // three parts throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
	    // NumberFormatException.
	    ArrayList<String> data = effect.loadCategory();
	    
	    double newWidth = effect.countRatioWidth(screenWidth, 20); 
		double newHeight = effect.countRatioHeight(screenWidth, 20);
	    
	    for(int i = 0; i < data.size(); i++){
	    	String[] fields = data.get(i).split("-");
	    	final String effectID = fields[0];
	    	String effectFile = fields[2];
	    		
	    	FrameLayout frameLayout = new FrameLayout(this);	    	
	    	RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	// Each category tile is a third of the screen wide, for example 1080 / 3 = 360 pixels,
	    	// so about three tiles fit across before scrolling.
	    	frameParam.width = screenWidth/3;
	    	frameParam.rightMargin = 5;
	    	
	    	frameLayout.setLayoutParams(frameParam);
	    	frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));
	    		    	
	    	ImageButton buttons = new ImageButton(this);
	    	buttons.setId(Integer.parseInt(effectID));
	    	buttons.setAdjustViewBounds(true);
	    	buttons.setImageBitmap(effect.getIconAssets(effectFile));
	    	
	    	FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			imageParam.width = (int) newWidth;
			imageParam.height = (int) newHeight;
			
			buttons.setLayoutParams(imageParam);
			
			buttons.setBackgroundColor(Color.TRANSPARENT);
			buttons.setPadding(5, 5, 5, 5);
			
			// effectID is final so the listener can capture it. Each tile therefore opens its own
			// category.
			buttons.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					loadEffectPlugin(Integer.parseInt(effectID));								
				}										
			});
	    	
	    	frameLayout.addView(buttons);
	    	layout.addView(frameLayout);
	    }
	}
	
	/**
	 * Same pattern as the effect categories. Here each tile opens loadFramePlugin and then
	 * recomputes the screen-to-picture ratios.
	 */
	private void loadFrameCategoryPlugin(){
		ImageView imgView = (ImageView) findViewById(R.id.detail_big_image);
		imgView.setImageBitmap(default_image);
		
		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollEffect);
	    scrollView.setHorizontalScrollBarEnabled(false);
	    scrollView.setVisibility(HorizontalScrollView.VISIBLE);
	    	    	    
	    removeSeekBar();
	    
	    FrameSegment frames = new FrameSegment(this);
		    
	    LinearLayout layout = (LinearLayout)findViewById(R.id.linearHorizontalEffect);	   
	    layout.removeAllViewsInLayout();
	    
	    ArrayList<String> data = frames.loadFrameCategory();
	    
	    double newWidth = frames.countRatioWidth(screenWidth, 20); 
		double newHeight = frames.countRatioHeight(screenWidth, 20);
	    
	    for(int i = 0; i < data.size(); i++){
	    	// Entries are split on "-" with the id in field 0 and the icon file in field 2. A
	    	// non-numeric id fails in Integer.parseInt.
	    	String[] fields = data.get(i).split("-");
	    	final String frameID = fields[0];
	    	String frameFile = fields[2];	
	    	
	    	FrameLayout frameLayout = new FrameLayout(this);
	    	RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	frameParam.rightMargin = 5;
	    	frameParam.width = screenWidth/3;
	    	frameLayout.setLayoutParams(frameParam);
	    	frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));
	    	
	    	ImageButton buttons = new ImageButton(this);
	    	buttons.setId(Integer.parseInt(frameID));	
	    	buttons.setAdjustViewBounds(true);
	    	buttons.setImageBitmap(frames.getIconAssets(frameFile));
	    	
	    	FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			imageParam.width = (int) newWidth;
			imageParam.height = (int) newHeight;
			buttons.setLayoutParams(imageParam);
			
			buttons.setBackgroundColor(Color.TRANSPARENT);
			buttons.setPadding(5, 5, 5, 5);
			
			buttons.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					loadFramePlugin(Integer.parseInt(frameID));
					// Recomputes percentageWidth and percentageHeight from the bitmap that
					// loadFramePlugin has just put on the view, which is default_image.
					imgViewCoordinat();
				}										
			});
	    	
	    	frameLayout.addView(buttons);
	    	layout.addView(frameLayout);
	    }
	}
	
	/**
	 * Builds the badge category strip. Unlike the other category strips, these buttons get no view
	 * id, and the id only travels through the click listener.
	 */
	private void loadBadgeCategoryPlugin(){
		ImageView imgView = (ImageView) findViewById(R.id.detail_big_image);
		imgView.setImageBitmap(default_image);
		
		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollEffect);
	    scrollView.setHorizontalScrollBarEnabled(false);
	    scrollView.setVisibility(HorizontalScrollView.VISIBLE);
	    
	    removeSeekBar();
	    
	    QuoteSegment badge = new QuoteSegment(this);
		    
	    LinearLayout layout = (LinearLayout)findViewById(R.id.linearHorizontalEffect);	   
	    layout.removeAllViewsInLayout();
	    
	    ArrayList<String> data = badge.loadBadgeCategory();
	    
	    
	    double newWidth = badge.countRatioWidth(screenWidth, 20); 
		double newHeight = badge.countRatioHeight(screenWidth, 20);
	    
	    for(int i = 0; i < data.size(); i++){
	    	// QuoteSegment joins its fields with "---".
	    	String[] fields = data.get(i).split("---");
	    	final String badgeID = fields[0];
	    	// Field 2 names the icon; field 1 is not used in this strip.
	    	String badgeFile = fields[2];
	    	
	    	FrameLayout frameLayout = new FrameLayout(this);	    	
	    	RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	frameParam.rightMargin = 5;
	    	frameParam.width = screenWidth/3;
	    	frameLayout.setLayoutParams(frameParam);
	    	frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));
	    			    	
	    	ImageButton buttons = new ImageButton(this);
	    	buttons.setAdjustViewBounds(true);
	    	buttons.setImageBitmap(badge.getIconAssets(badgeFile));
	    	    	
	    	FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			imageParam.width = (int) newWidth;
			imageParam.height = (int) newHeight;
			
			buttons.setLayoutParams(imageParam);
			
			buttons.setBackgroundColor(Color.TRANSPARENT);
			buttons.setPadding(5, 5, 5, 5);
			
			buttons.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					loadBadges(Integer.parseInt(badgeID));			
				}				 
			});
	    	
	    	frameLayout.addView(buttons);
	    	layout.addView(frameLayout);
	    }
	}
	
	/**
	 * Lists the effects inside category id. default_image is passed to setImageIconEffect before
	 * the tiles are built. These tiles size to their icons instead of a third of the screen.
	 */
	private void loadEffectPlugin(int id){
		final EffectSegment effect = new EffectSegment(this);
		
		effect.setImageIconEffect(default_image);
		
		ImageView imgView = (ImageView) findViewById(R.id.detail_big_image);
		imgView.setImageBitmap(default_image);
		
		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollEffect);
	    scrollView.setHorizontalScrollBarEnabled(false);
	    scrollView.setVisibility(HorizontalScrollView.VISIBLE);
	    
	    removeSeekBar();
	    
	    LinearLayout layout = (LinearLayout)findViewById(R.id.linearHorizontalEffect);
	    layout.removeAllViewsInLayout();
	    
	    ArrayList<String> data = effect.loadEffect(id);
	    
	    // x numbers the tiles from 1, so the frames get ids 101, 102 and so on, in list order.
	    int x = 1;
	    
	    double newWidth = effect.countRatioWidth(screenWidth, 20); 
		double newHeight = effect.countRatioHeight(screenWidth, 20);

	    for(int i = 0; i < data.size(); i++){
	    	String[] fields = data.get(i).split("-");
	    	String effectID = fields[0];
	    	final String effectFile = fields[2];
	    	
	    	FrameLayout frameLayout = new FrameLayout(this);
	    	frameLayout.setId(x + 100);
	    	
	    	RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	frameParam.rightMargin = 5;
	    	
	    	frameLayout.setLayoutParams(frameParam);
	    	frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));
	    	
	    	ImageButton buttons = new ImageButton(this);
	    	buttons.setId(Integer.parseInt(effectID));
	    	buttons.setAdjustViewBounds(true);
	    	// The thumbnail name is built from the effect id, so id 7 gives "effect7.png". The
	    	// full-size asset named in field 2 is loaded only when the tile is tapped.
	    	buttons.setImageBitmap(effect.getIconAssets("effect" + effectID + ".png"));
	    	
	    	RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	
			imageParam.width = (int) newWidth;
			imageParam.height = (int) newHeight;
			
			buttons.setLayoutParams(imageParam);
			
			buttons.setBackgroundColor(Color.TRANSPARENT);
			buttons.setPadding(5, 5, 5, 5);
			
			buttons.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// The effect is combined with default_image at half alpha and only shown; the
					// category id picks the blend (4 is screen mode). default_image is left
					// unchanged, so choosing another effect replaces this one, and saving writes
					// whichever is shown.
					Bitmap imageAsset = effect.getImageAssets(effectFile);
					Bitmap result = effect.getCombine(default_image, imageAsset, 0.5f, id);
					 
					ImageView img = (ImageView)findViewById(R.id.detail_big_image);
					img.setImageBitmap(result);					 
				}				 
			});
	    	
	    	frameLayout.addView(buttons);
	    	layout.addView(frameLayout);
    		x = x + 1;
	    }
	}
	
	/**
	 * Lists the frames of category id. Selecting one shows default_image combined with that
	 * frame's asset.
	 */
	private void loadFramePlugin(int id){
		final FrameSegment frames = new FrameSegment(this);
		
		frames.setImageIconEffect(default_image);
		
		ImageView imgView = (ImageView) findViewById(R.id.detail_big_image);
		imgView.setImageBitmap(default_image);
		
		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollEffect);
	    scrollView.setHorizontalScrollBarEnabled(false);
	    scrollView.setVisibility(HorizontalScrollView.VISIBLE);
	    
	    removeSeekBar();
	    
	    LinearLayout layout = (LinearLayout)findViewById(R.id.linearHorizontalEffect);
	    layout.removeAllViewsInLayout();
	    
	    double newWidth = frames.countRatioWidth(screenWidth, 20); 
	    double newHeight = frames.countRatioHeight(screenWidth, 20);
	    
	    ArrayList<String> data = frames.loadFrameByCategory(id);
	    
	    for(int i = 0; i < data.size(); i++){
	    	// Only field 2 is read here. It names both the thumbnail and the full frame asset.
	    	String[] fields = data.get(i).split("-");
	    	final String frameFile = fields[2];
	    		    	
	    	FrameLayout frameLayout = new FrameLayout(this);
	    	// Every tile in this strip gets id 150 and every button gets 151, so findViewById on
	    	// either id finds only the first one.
	    	frameLayout.setId(150);
	    	
	    	RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	frameParam.rightMargin = 5;
	    	frameLayout.setLayoutParams(frameParam);
	    	frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));
	    	
	    	ImageButton buttons = new ImageButton(this);
	    	buttons.setId(151);	
	    	buttons.setAdjustViewBounds(true);
	    	buttons.setImageBitmap(frames.getIconAssets(frameFile));
	    	
	    	RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	
			imageParam.width = (int) newWidth;
			imageParam.height = (int) newHeight;
			
			buttons.setLayoutParams(imageParam);
			
			buttons.setBackgroundColor(Color.TRANSPARENT);
			buttons.setPadding(5, 5, 5, 5);
			
			buttons.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Bitmap imageAsset = frames.getImageAssets(frameFile);					
					// Starts from default_image on each tap, so picking a second frame replaces
					// the first instead of stacking on it.
					Bitmap result = frames.getCombine(default_image, imageAsset);					
					ImageView img = (ImageView)findViewById(R.id.detail_big_image);
					// Lets the view match the framed bitmap's aspect ratio.
					img.setAdjustViewBounds(true);
					img.setImageBitmap(result);
				}				 
			});
	    	
	    	frameLayout.addView(buttons);
	    	layout.addView(frameLayout);
	    }
	}
	
	/**
	 * Fills the strip with seven tool buttons. Five open a slider that replaces the strip and,
	 * when released, run one LibEffect adjustment on default_image in the background. Rotate works
	 * directly on the UI thread, and crop adds a movable box that saveButton later cuts to.
	 */
	private void loadAdjustPlugin(){
		final HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollEffect);
	    scrollView.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_menu));
	    scrollView.setHorizontalScrollBarEnabled(false);
	    scrollView.setVisibility(HorizontalScrollView.VISIBLE);
	    
	    removeSeekBar();
	    
	    LinearLayout layout = (LinearLayout)findViewById(R.id.linearHorizontalEffect);
	    layout.removeAllViewsInLayout();
	    
	    // This local array hides the float field named degrees inside this method and its
	    // listeners. The rotate button steps through it: 90 on the first press, then 180, 270 and
	    // 0.
	    final int[] degrees = {90, 180, 270, 0};	   
	    
	    ImageView imgView = (ImageView) findViewById(R.id.detail_big_image);
		imgView.setImageBitmap(default_image);
	    
		// brightness button
		ImageButton btnBrightness = new ImageButton(this);
		btnBrightness.setId(R.id.btn_brightness);
		btnBrightness.setBackgroundResource(R.drawable.brightness_icon);
		btnBrightness.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// Each press builds a new container with id slider_container. removeSeekBar finds
				// the views by these ids to take them off slide_layout again.
				RelativeLayout buttonLayoutContainer = new RelativeLayout(EditorActivity.this);	      
	            buttonLayoutContainer.setId(R.id.btn_ok_container);
	            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 	            
	            buttonLayoutContainer.setLayoutParams(buttonLayoutParams);
			 	            
	            RelativeLayout sliderLayoutContainer = new RelativeLayout(EditorActivity.this);	      
	            sliderLayoutContainer.setId(R.id.slider_container);
	            RelativeLayout.LayoutParams sliderLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	            sliderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
	            // Places the slider to the left of btn_ok_container and above menu_container, by
	            // ids that the parent RelativeLayout resolves among its own children.
	            sliderLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_ok_container);
	            sliderLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ok_container);
	            sliderLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_container);
	            sliderLayoutContainer.setLayoutParams(sliderLayoutParams);
	                
			 	final SeekBar slideBrightness = new SeekBar(EditorActivity.this);
				slideBrightness.setId(R.id.seekBarBrightness);
				slideBrightness.setMax(100);
				slideBrightness.setProgress(brightnessValue);
				slideBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						// While dragging, only the field is updated. The image is recomputed only
						// once, in onStopTrackingTouch.
						brightnessValue = slideBrightness.getProgress();
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {}

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						// Each release starts a new task on default_image, so adjustments do not
						// stack. Whichever result finished last stays shown and is what a plain
						// save writes.
						new AsyncTask<Bitmap, String, Bitmap>(){
							@Override
							protected void onPreExecute() {
								progress = new ProgressDialog(EditorActivity.this);
						    	progress.setMessage("Loading...");
						    	progress.setCancelable(false);
						    	progress.setIndeterminate(true);						    	
						    	progress.show();
								super.onPreExecute();
							}
							
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								LibEffect effect = new LibEffect();
			                	effect.setBitmapParam(params[0]);
				            	// Maps progress 0 to 100 onto -100 to 100. For example, 75 gives
				            	// (75 - 50) * 2 = 50, and the default 50 gives 0.
				            	effect.setLevelBrightness((brightnessValue - 50f) * 2f);		            			
				            	return effect.doBrightness();
							}

							@Override
							protected void onPostExecute(Bitmap result) {
								ImageView img = (ImageView) findViewById(R.id.detail_big_image);
		                    	img.setImageBitmap(result);
		                    	progress.dismiss();
								super.onPostExecute(result);
							}

						}.execute(default_image);
					}
				});
				
				RelativeLayout effectContainer = (RelativeLayout)findViewById(R.id.slide_layout);
		    	RelativeLayout.LayoutParams slideLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	slideLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    	
		    	slideBrightness.setLayoutParams(slideLayout);
		    	
		    	// Hides the tool strip while the slider is open. Loading any category or tool
		    	// strip makes it visible again.
		    	scrollView.setVisibility(HorizontalScrollView.GONE);
		    
		    	sliderLayoutContainer.addView(slideBrightness);
		    	effectContainer.addView(sliderLayoutContainer);
			}
		});
		
		// black and white button
		ImageButton btnBW = new ImageButton(this);
		btnBW.setId(R.id.btn_bw);
		btnBW.setBackgroundResource(R.drawable.bw_icon);
		btnBW.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				RelativeLayout buttonLayoutContainer = new RelativeLayout(EditorActivity.this);	      
	            buttonLayoutContainer.setId(R.id.btn_ok_container);
	            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 	            
	            buttonLayoutContainer.setLayoutParams(buttonLayoutParams);
			 	            
	            RelativeLayout sliderLayoutContainer = new RelativeLayout(EditorActivity.this);	      
	            sliderLayoutContainer.setId(R.id.slider_container);
	            RelativeLayout.LayoutParams sliderLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	            sliderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
	            sliderLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_ok_container);
	            sliderLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ok_container);
	            sliderLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_container);
	            sliderLayoutContainer.setLayoutParams(sliderLayoutParams);	            
			  		  
			 	 final SeekBar slideBW = new SeekBar(EditorActivity.this);
				 slideBW.setId(R.id.seekbar_bw);
				 // A range of 0 to 80 gives setValue -40 to 40 after the subtraction, and the
				 // default 40 gives 0.
				 slideBW.setMax(80);
				 slideBW.setProgress((int) bwValue);
				 slideBW.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						bwValue = slideBW.getProgress();						    	
					}
			
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {}
			
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						new AsyncTask<Bitmap, String, Bitmap>(){
							@Override
							protected void onPreExecute() {
								progress = new ProgressDialog(EditorActivity.this);
						    	progress.setMessage("Loading...");
						    	progress.setCancelable(false);
						    	progress.setIndeterminate(true);						    	
						    	progress.show();
								super.onPreExecute();
							}
							
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								
								LibEffect effect = new LibEffect();
			                	effect.setBitmapParam(params[0]);
				            	// For example, progress 60 gives 60 - 40 = 20, which
				            	// createContrast then applies to a copy from default_image.
				            	effect.setValue(bwValue - 40);
				            	
				            	return effect.createContrast();
							}
							
							@Override
							protected void onPostExecute(Bitmap result) {
								ImageView img = (ImageView) findViewById(R.id.detail_big_image);
		                    	img.setImageBitmap(result);
		                    	progress.dismiss();
								
								super.onPostExecute(result);
							}
						}.execute(default_image);
					}				 
				 });
				 		 
				 RelativeLayout effectContainer = (RelativeLayout)findViewById(R.id.slide_layout);
		    	 RelativeLayout.LayoutParams slideLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    			    
		    	 slideBW.setLayoutParams(slideLayout);		    	
		    	 
		    	 scrollView.setVisibility(HorizontalScrollView.GONE);			    	 
		    	 
		    	 sliderLayoutContainer.addView(slideBW);
		    	 effectContainer.addView(sliderLayoutContainer);
			 }
		});
		
		// color balance button
		ImageButton btnColorBalance = new ImageButton(this);
		btnColorBalance.setId(R.id.btn_color_balance);
		btnColorBalance.setBackgroundResource(R.drawable.color_balance_icon);
		btnColorBalance.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				RelativeLayout buttonLayoutContainer = new RelativeLayout(EditorActivity.this);	      
	            buttonLayoutContainer.setId(R.id.btn_ok_container);
	            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 	            
	            buttonLayoutContainer.setLayoutParams(buttonLayoutParams);
			 	            
	            RelativeLayout sliderLayoutContainer = new RelativeLayout(EditorActivity.this);	      
	            sliderLayoutContainer.setId(R.id.slider_container);
	            RelativeLayout.LayoutParams sliderLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	            sliderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
	            sliderLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_ok_container);
	            sliderLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ok_container);
	            sliderLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_container);
	            sliderLayoutContainer.setLayoutParams(sliderLayoutParams);	            
			 	 			 	
			 	 final SeekBar slideColorBalance = new SeekBar(EditorActivity.this);
				 slideColorBalance.setId(R.id.seekbar_color_balance);
				 slideColorBalance.setMax(100);
				 slideColorBalance.setProgress(colorBalanceLevel);
				 slideColorBalance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						colorBalanceLevel = slideColorBalance.getProgress();						    	
					}
			
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {}
			
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						new AsyncTask<Bitmap, String, Bitmap>(){
							@Override
							protected void onPreExecute() {
								progress = new ProgressDialog(EditorActivity.this);
						    	progress.setMessage("Loading...");
						    	progress.setCancelable(false);
						    	progress.setIndeterminate(true);						    	
						    	progress.show();
								super.onPreExecute();
							}
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								 LibEffect effect = new LibEffect();
			                	 effect.setBitmapParam(params[0]);
				            	 // Integer arithmetic maps 0 to 100 onto -100 to 100 in steps of
				            	 // two. For example, 30 gives (30 - 50) * 2 = -40.
				            	 effect.setLevelColorBalance((colorBalanceLevel - 50) * 2);
				            	 
				            	 return effect.doColorBalance();		 
							}
							@Override
							protected void onPostExecute(Bitmap result) {
								ImageView img = (ImageView)findViewById(R.id.detail_big_image);			                    		
			                    img.setImageBitmap(result);
			                    progress.dismiss();
								super.onPostExecute(result);
							}				 
						}.execute(default_image);
					}				 
				 });
				 		 
				 RelativeLayout effectContainer = (RelativeLayout)findViewById(R.id.slide_layout);
		    	 RelativeLayout.LayoutParams slideLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    			    
		    	 slideColorBalance.setLayoutParams(slideLayout);		    	
		    	 
		    	 scrollView.setVisibility(HorizontalScrollView.GONE);			    	 
		    	 
		    	 sliderLayoutContainer.addView(slideColorBalance);
		    	 effectContainer.addView(sliderLayoutContainer);
			}
		});
		
		// hue saturation button
		ImageButton btnHueSaturation = new ImageButton(this);
		btnHueSaturation.setId(R.id.btn_hue_saturation);
		btnHueSaturation.setBackgroundResource(R.drawable.hue_icon);
		btnHueSaturation.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				 RelativeLayout sliderLayoutContainer = new RelativeLayout(EditorActivity.this);	      
		         sliderLayoutContainer.setId(R.id.slider_container);
		         RelativeLayout.LayoutParams sliderLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		         sliderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
		         sliderLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_ok_container);
		         sliderLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ok_container);
		         sliderLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_container);
		         sliderLayoutContainer.setLayoutParams(sliderLayoutParams);
		         
			 	 final SeekBar slideHueSaturation = new SeekBar(EditorActivity.this);
				 slideHueSaturation.setId(R.id.seekbar_hue_saturation);
				 slideHueSaturation.setMax(100);
				 slideHueSaturation.setProgress(hueSaturationLevel);
				 slideHueSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						hueSaturationLevel = slideHueSaturation.getProgress();						    	
					}
			
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {}
			
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						new AsyncTask<Bitmap, String, Bitmap>(){
							@Override
							protected void onPreExecute() {
								progress = new ProgressDialog(EditorActivity.this);
						    	progress.setMessage("Loading...");
						    	progress.setCancelable(false);
						    	progress.setIndeterminate(true);						    	
						    	progress.show();
								super.onPreExecute();
							}
							
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								LibEffect effect = new LibEffect();
								effect.setBitmapParam(params[0]);
								// Integer division truncates toward zero, so the level takes whole
								// values from -5 to 5. For example, 75 gives 25 / 10 = 2, and
								// every position from 41 to 59 gives 0.
								effect.setLevel((hueSaturationLevel - 50) / 10);
				            	 
				            	return effect.doSaturation();
							}

							@Override
							protected void onPostExecute(Bitmap result) {
								ImageView img = (ImageView)findViewById(R.id.detail_big_image);			                    		
			                    img.setImageBitmap(result);
			                    progress.dismiss();
								super.onPostExecute(result);
							}
							
						}.execute(default_image);
					}				 
				 });
				 		
				 RelativeLayout effectContainer = (RelativeLayout)findViewById(R.id.slide_layout);
		    	 RelativeLayout.LayoutParams slideLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    			    
		    	 slideHueSaturation.setLayoutParams(slideLayout);		    	
		    	 
		    	 scrollView.setVisibility(HorizontalScrollView.GONE);			    	 
		    	 
		    	 sliderLayoutContainer.addView(slideHueSaturation);
		    	 effectContainer.addView(sliderLayoutContainer);
			}
		});
		
		// contrast button
		ImageButton btnContrast = new ImageButton(this);
		btnContrast.setId(R.id.btn_contrast);
		btnContrast.setBackgroundResource(R.drawable.contrast_icon);
		btnContrast.setOnClickListener(new OnClickListener(){
			 @Override
			 public void onClick(View arg0) {
				 // slider for contrast
				 RelativeLayout sliderLayoutContainer = new RelativeLayout(EditorActivity.this);	      
		         sliderLayoutContainer.setId(R.id.slider_container);
		         RelativeLayout.LayoutParams sliderLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		         sliderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
		         sliderLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_ok_container);
		         sliderLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_ok_container);
		         sliderLayoutParams.addRule(RelativeLayout.ABOVE, R.id.menu_container);
		         sliderLayoutContainer.setLayoutParams(sliderLayoutParams);
		         
			 	 final SeekBar slideContrast = new SeekBar(EditorActivity.this);
				 slideContrast.setId(R.id.seekBarContrast);
				 slideContrast.setMax(80);
				 slideContrast.setProgress((int) contrastLevel);
				 slideContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						contrastLevel = slideContrast.getProgress();						    	
					}
			
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {}
			
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						new AsyncTask<Bitmap, String, Bitmap>(){
							@Override
							protected void onPreExecute() {
								progress = new ProgressDialog(EditorActivity.this);
						    	progress.setMessage("Loading...");
						    	progress.setCancelable(false);
						    	progress.setIndeterminate(true);						    	
						    	progress.show();
								super.onPreExecute();
							}
							
							@Override
							protected Bitmap doInBackground(Bitmap... params) {
								// contrastLevel is a float, so this division keeps fractions.
								// Progress 60 gives 0.2, 0 gives -0.4 and 80 gives 0.4.
								float level = (contrastLevel - 40) / 100;
			                	 
				                LibEffect effect = new LibEffect();
				                effect.setBitmapParam(params[0]);
				                effect.setLevelContrast(level);
				            	 
				            	return effect.doContrast();
							}
							
							@Override
							protected void onPostExecute(Bitmap result) {
								ImageView img = (ImageView) findViewById(R.id.detail_big_image);
			                	img.setImageBitmap(result);
			                	progress.dismiss();
								
								super.onPostExecute(result);
							}
						}.execute(default_image);
					}				 
				 });
				 
				 RelativeLayout effectContainer = (RelativeLayout)findViewById(R.id.slide_layout);
		    	 RelativeLayout.LayoutParams slideLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    			    
		    	 slideContrast.setLayoutParams(slideLayout);		    	
		    	 
		    	 scrollView.setVisibility(HorizontalScrollView.GONE);			    	 
		    	 
		    	 sliderLayoutContainer.addView(slideContrast);
		    	 effectContainer.addView(sliderLayoutContainer);		
			 }
		});
		
		ImageButton btnRotate = new ImageButton(this);
		btnRotate.setId(R.id.btn_rotate);	
		btnRotate.setBackgroundResource(R.drawable.rotate_icon);
		
		btnRotate.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// rotate degree
				if(indexDegree == 4){
					indexDegree = 0;
				}
				
				ImageView img = (ImageView) findViewById(R.id.detail_big_image);
				
				LibEffect effect = new LibEffect();
            	// Each press turns default_image to the next angle of degrees, so four presses come
            	// back to the picture as loaded.
            	effect.setBitmapParam(default_image);
            	effect.setDegree(degrees[indexDegree]);
            	// The rotated bitmap is only shown. default_image keeps its orientation, so later
            	// adjustments start from the unrotated picture, while a save with no badge or crop
            	// writes the rotated bitmap from the view.
            	img.setImageBitmap(effect.rotate());
		            	
				indexDegree++;
			}
		});
		
		ImageButton btnCrop = new ImageButton(this);
		btnCrop.setId(R.id.btn_crop);	
		btnCrop.setBackgroundResource(R.drawable.hue_icon);
		
		btnCrop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Marks crop mode for saveButton. removeSeekBar clears the flag when it removes
				// the overlay.
				isCrop = true;
				
				RelativeLayout containerQuotes = (RelativeLayout)findViewById(R.id.image_container_fixed);
				
				// The crop box is a drawable resource, shown in a touch view whose bounds are
				// aligned to all four edges of the picture view.
				Bitmap imageAsset = ((BitmapDrawable)getResources().getDrawable(R.drawable.crop)).getBitmap();
								
				RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            touchParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.detail_big_image);
	            touchParams.addRule(RelativeLayout.ALIGN_TOP, R.id.detail_big_image);
	            touchParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.detail_big_image);
	            touchParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.detail_big_image);
	            
	            TouchImageView img = new TouchImageView(EditorActivity.this);
	            img.setId(R.id.image_view_touch);
	            img.setImageBitmap(imageAsset);
	            img.setLayoutParams(touchParams);
	            img.bringToFront();
	            containerQuotes.addView(img);
			}
		});
		
	    // Each tool tile is a sixth of the screen wide, for example 1080 / 6 = 180 pixels. The
	    // same params object is shared by all seven tiles.
	    RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	imageParam.width = screenWidth/6;    	
		
		FrameLayout.LayoutParams btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		btnBrightness.setLayoutParams(btnParam);
		btnBW.setLayoutParams(btnParam);
		btnContrast.setLayoutParams(btnParam);
		btnHueSaturation.setLayoutParams(btnParam);
		btnColorBalance.setLayoutParams(btnParam);
		btnRotate.setLayoutParams(btnParam);
		
		FrameLayout frameLayout1 = new FrameLayout(this);
		frameLayout1.setId(251);		
		frameLayout1.setLayoutParams(imageParam);
		frameLayout1.addView(btnBrightness);
		
		FrameLayout frameLayout2 = new FrameLayout(this);
		frameLayout2.setId(252);
		frameLayout2.setLayoutParams(imageParam);
		frameLayout2.addView(btnContrast);
		
		FrameLayout frameLayout3 = new FrameLayout(this);
		frameLayout3.setId(253);
		frameLayout3.setLayoutParams(imageParam);
		frameLayout3.addView(btnHueSaturation);
		
		FrameLayout frameLayout5 = new FrameLayout(this);
		frameLayout5.setId(255);
		frameLayout5.setLayoutParams(imageParam);
		frameLayout5.addView(btnColorBalance);
		
		FrameLayout frameLayout6 = new FrameLayout(this);
		frameLayout6.setId(256);
		frameLayout6.setLayoutParams(imageParam);
		frameLayout6.addView(btnBW);
		
		FrameLayout frameLayout4 = new FrameLayout(this);
		frameLayout4.setId(254);		
		frameLayout4.setLayoutParams(imageParam);
		frameLayout4.addView(btnRotate);
		
		FrameLayout frameLayout7 = new FrameLayout(this);
		frameLayout7.setId(257);		
		frameLayout7.setLayoutParams(imageParam);
		frameLayout7.addView(btnCrop);
		
		// Order on screen: brightness, contrast, hue and saturation, color balance, black and
		// white, rotate, crop.
		layout.addView(frameLayout1);
		layout.addView(frameLayout2);
		layout.addView(frameLayout3);
		layout.addView(frameLayout5);
		layout.addView(frameLayout6);
		layout.addView(frameLayout4);
		layout.addView(frameLayout7);
	}
	
	/**
	 * Lists the badges of category id. Choosing one places it as a movable overlay on the picture
	 * and remembers its file for the save merge; the shown bitmap itself does not change.
	 */
	private void loadBadges(int id){
		final QuoteSegment quote = new QuoteSegment(this);
		
		final RelativeLayout containerQuotes = (RelativeLayout)findViewById(R.id.image_container_fixed);
		
		ImageView imgView = (ImageView) findViewById(R.id.detail_big_image);
		imgView.setImageBitmap(default_image);
		
		LinearLayout layouts = (LinearLayout)findViewById(R.id.linearHorizontalEffect);
	    layouts.removeAllViewsInLayout();
	    
	    double newWidth = quote.countRatioWidth(screenWidth, 20); 
	    double newHeight = quote.countRatioHeight(screenWidth, 20);
	    
	    ArrayList<String> data = quote.loadBadgeByCategory(id);
	    
	    for(int i = 0; i < data.size(); i++){
	    	// Field 1 is the badge name and field 2 is the file. The same file supplies the
	    	// thumbnail here and the full-size overlay on tap.
	    	String[] fields = data.get(i).split("---");
	    	
	    	final String badgeName = fields[1];
	    	final String badgeFile = fields[2];
	    	
	    	FrameLayout frameLayout = new FrameLayout(this);	    	
	    	RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	frameParam.rightMargin = 5;
	    	frameLayout.setLayoutParams(frameParam);
	    	frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));
	    	
	    	ImageButton buttons = new ImageButton(this);
	    	buttons.setAdjustViewBounds(true);
	    	buttons.setImageBitmap(quote.getIconAssets(badgeFile));	    	
	    	
	    	RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParam.width = (int) newWidth;
			imageParam.height = (int) newHeight;
			
			buttons.setLayoutParams(imageParam);
			
			buttons.setBackgroundColor(Color.TRANSPARENT);
			buttons.setPadding(5, 5, 5, 5);
			
			buttons.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View views) {
					// Removes any earlier overlay first, so only one badge is on the picture at a
					// time. This also clears isAddBadge, which is set again on the next line.
					removeSeekBar();
					
					isAddBadge = true;
					
					Bitmap imageAsset = quote.getImageAssets(badgeFile);
					
					RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            touchParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.detail_big_image);
		            touchParams.addRule(RelativeLayout.ALIGN_TOP, R.id.detail_big_image);
		            touchParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.detail_big_image);
		            touchParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.detail_big_image);
		            
		            TouchImageView img = new TouchImageView(EditorActivity.this);
		            img.setId(R.id.image_view_touch);
		            img.setImageBitmap(imageAsset);
		            img.setLayoutParams(touchParams);
		            img.bringToFront();
		            containerQuotes.addView(img);
		            
		            // The saved picture merges the same badge file as the on-screen overlay.
		            badgeSelected = badgeFile;
				}				 
			});
	    	
	    	frameLayout.addView(buttons);
	    	layouts.addView(frameLayout);	    	
	    }
	}
	
	/**
	 * Returns the bitmap currently shown, which may be an unsaved preview rather than
	 * default_image. The cast throws ClassCastException if the view holds a drawable that is not a
	 * BitmapDrawable.
	 */
	private Bitmap bmpImgView(){
		ImageView img = (ImageView)findViewById(R.id.detail_big_image);
		return ((BitmapDrawable)img.getDrawable()).getBitmap();
	}
	
	/**
	 * Clears every temporary control: any open slider with its containers, the text_result view
	 * and the overlay touch view. Each block first checks that its view exists, so on a screen
	 * without them the call changes nothing.
	 */
	private void removeSeekBar(){
		    	
    	// The containers are removed when any one of the five slider ids is found, since only one
    	// slider container is expected at a time.
    	if((SeekBar) findViewById(R.id.seekBarBrightness) != null || 
    	   (SeekBar) findViewById(R.id.seekBarContrast) != null ||
    	   (SeekBar) findViewById(R.id.seekbar_color_balance) != null ||
    	   (SeekBar) findViewById(R.id.seekbar_hue_saturation) != null ||
    	   (SeekBar) findViewById(R.id.seekbar_bw) != null){
    		
    		RelativeLayout slideContainer = (RelativeLayout)findViewById(R.id.slider_container);    		
    		RelativeLayout btnContainer = (RelativeLayout)findViewById(R.id.btn_ok_container);
    		RelativeLayout layout = (RelativeLayout)findViewById(R.id.slide_layout);    	
    		layout.removeView(slideContainer);
    		layout.removeView(btnContainer);
		}
    	
    	if((TextView) findViewById(R.id.text_result) != null){
    		TextView txtResult = (TextView)findViewById(R.id.text_result);
    		RelativeLayout layout = (RelativeLayout)findViewById(R.id.image_container);
    		layout.removeView(txtResult);
    	}
    	
    	// Clearing both flags here makes saveButton fall back to the shown bitmap once the overlay
    	// is gone.
    	if((TouchImageView) findViewById(R.id.image_view_touch) != null){
    		isAddBadge = false;
    		isCrop = false;
    		
    		TouchImageView imgs = (TouchImageView)findViewById(R.id.image_view_touch);
    		RelativeLayout sandBoxContainer = (RelativeLayout) findViewById(R.id.image_container_fixed);
    		sandBoxContainer.removeView(imgs);
    	}
    	
	}
		
	/**
	 * Binds the undo action and shows the clear button only while imageTempList has entries.
	 * Clearing drops the last entry and shows the new last entry, or tempImage once the list is
	 * empty, and makes it default_image.
	 */
	private void clearButton(){
		ImageButton btnClear = (ImageButton)findViewById(R.id.btn_clear);
		
		btnClear.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				int nImage = imageTempList.size();
				if(nImage > 0){
					int dec = nImage - 1;					
					imageTempList.remove(dec);
					Bitmap prevImage;
					// dec is the number of entries left after the removal. With three entries,
					// index 2 is removed and index 1 is shown; with one entry, dec is 0 and
					// tempImage is shown.
					if(dec > 0){
						nImage = imageTempList.size();
						prevImage = imageTempList.get(nImage - 1);
			    	} else {
			    		prevImage = tempImage;
			    	}
						
			    	ImageView img = (ImageView) findViewById(R.id.detail_big_image);							    	
			    	img.setImageBitmap(prevImage);						    	    
			    	default_image = prevImage;
					
					// Called again to update the button's visibility for the shorter list. This
					// also sets a fresh listener.
					clearButton();
				}
				// Runs even when the list was empty, so every press of clear resets the strip and
				// the shown image to default_image.
				loadEffectCategoryPlugin();
				imgViewCoordinat();
			}
		});
		
		if(imageTempList.size() <= 0)
			btnClear.setVisibility(View.GONE);
		else
			btnClear.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Stores the screen-to-picture size ratios as percentages. The multiplication and division are
	 * done in int, so the fraction is dropped before the value becomes a double: a 1080-pixel-wide
	 * screen and a 1024-pixel-wide bitmap give 108000 / 1024 = 105. A bitmap with zero width or
	 * height throws ArithmeticException.
	 */
	private void imgViewCoordinat(){
		ImageView img = (ImageView) findViewById(R.id.detail_big_image);
		
		Bitmap bmp = ((BitmapDrawable)img.getDrawable()).getBitmap();
		
		int widthImage = bmp.getWidth();
		int heightImage = bmp.getHeight();
		
		percentageWidth = screenWidth * 100 / widthImage;
		percentageHeight = screenHeight * 100 / heightImage;
	}
	
	/**
	 * Computes the overlay's rectangle in displayed-bitmap pixels, using the same corner mapping
	 * as addBadges, and returns that part of the picture. Requires a TouchImageView with id image_view_touch to be present, and both
	 * views to hold BitmapDrawables.
	 */
	private Bitmap crop(){
		TouchImageView img = (TouchImageView)findViewById(R.id.image_view_touch);				
		ImageView imgView = (ImageView)findViewById(R.id.detail_big_image);
		
		Bitmap touchBitmap = ((BitmapDrawable)img.getDrawable()).getBitmap();
		Bitmap source = ((BitmapDrawable)imgView.getDrawable()).getBitmap();
				
		// valM[0] and valM[4] are the overlay's x and y scale, and valM[2] and valM[5] are its
		// translation, all in view coordinates.
		Matrix m = img.getImageMatrix();
        float[] valM = new float[9];
        float[] eventXY;						
	        
        m.getValues(valM);
        
        // The inverse of the picture's image matrix turns view coordinates into bitmap pixels.
        // With the picture drawn at scale 2 and no offset, view point (100, 200) becomes pixel
        // (50, 100).
        eventXY = new float[] {valM[2], valM[5]}; 	        
        Matrix invertMatrix = new Matrix();	        
        imgView.getImageMatrix().invert(invertMatrix);
        invertMatrix.mapPoints(eventXY);
        
        int valX = (int) eventXY[0];
        int valY = (int) eventXY[1];
        
		// The overlay's size on screen is its bitmap size times its scale. A 400 by 300 box at
		// scale 0.5 covers 200 by 150, so its corners (100, 200) and (300, 350) map to (50, 100)
		// and (150, 175).
		float mWidth  = valM[0] * touchBitmap.getWidth();
		float mHeight = valM[4] * touchBitmap.getHeight();
		
		float rightPoint = valM[2] + mWidth;
		float bottomPoint = valM[5] + mHeight;
		
		eventXY = new float[] {rightPoint, bottomPoint};
		invertMatrix = new Matrix();
		imgView.getImageMatrix().invert(invertMatrix);
		invertMatrix.mapPoints(eventXY);
		
		int valX2 = (int) eventXY[0];
		int valY2 = (int) eventXY[1];
		
		Paint paint = new Paint();
	    paint.setFlags(Paint.FILTER_BITMAP_FLAG); 
	    
	    // The output has the size of the mapped rectangle, 100 by 75 in that example.
	    // Bitmap.createBitmap throws IllegalArgumentException if either size is zero or less.
	    Bitmap result = Bitmap.createBitmap(valX2 - valX, valY2 - valY, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(result);
	    // Copies the source rectangle one to one into the output. The filter flag only matters
	    // when the two rectangles differ in size.
	    c.drawBitmap(source, new Rect(valX, valY, valX2, valY2), new Rect(0, 0, valX2 - valX, valY2 - valY), paint);
	    
	    return result;	    
	}
	
	/**
	 * Merges the chosen badge into a copy of the shown bitmap at the overlay's position, mapped
	 * into bitmap pixels the same way as in crop. The badge is reloaded from badgeSelected rather
	 * than taken from the overlay view.
	 */
	private Bitmap addBadges(){
		final TouchImageView img = (TouchImageView)findViewById(R.id.image_view_touch);				
		ImageView imgView = (ImageView)findViewById(R.id.detail_big_image);
		
		QuoteSegment quote = new QuoteSegment(this);
		
		// badgeSelected must name the file from the last badge tap. The overlay shown on screen
		// came from that same file.
		Bitmap imageAsset = quote.getImageAssets(badgeSelected);
		
		Bitmap source = ((BitmapDrawable)imgView.getDrawable()).getBitmap();
		
		Bitmap touchBitmap = ((BitmapDrawable)img.getDrawable()).getBitmap();
		
		Matrix m = img.getImageMatrix();
        float[] valM = new float[9];
        float[] eventXY;						
	        
        m.getValues(valM);
        
        eventXY = new float[] {valM[2], valM[5]}; 	        
        Matrix invertMatrix = new Matrix();	        
        imgView.getImageMatrix().invert(invertMatrix);
        invertMatrix.mapPoints(eventXY);
        
        int valX = (int) eventXY[0];
        int valY = (int) eventXY[1];
        
        
		float mWidth  = valM[0] * touchBitmap.getWidth();
		float mHeight = valM[4] * touchBitmap.getHeight();
		
		float rightPoint = valM[2] + mWidth;
		float bottomPoint = valM[5] + mHeight;
		
		eventXY = new float[] {rightPoint, bottomPoint};
		invertMatrix = new Matrix();	  
		imgView.getImageMatrix().invert(invertMatrix);
		invertMatrix.mapPoints(eventXY);
		
		int valX2 = (int) eventXY[0];
		int valY2 = (int) eventXY[1];
		
		Paint paint = new Paint();
	    paint.setFlags(Paint.FILTER_BITMAP_FLAG);  
	    
	    // create a bitmap for the result
	    Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
  	    // prepare a canvas for the result
    	Canvas mCanvas = new Canvas(result);
    	
    	// draw the source image, then the badge at the touch view's position
    	mCanvas.drawBitmap(source, new Matrix(), null);
    	// A null source rectangle draws the whole badge, stretched to fill the mapped destination,
    	// for example (50, 100) to (150, 175).
    	mCanvas.drawBitmap(imageAsset, null, new Rect(valX, valY, valX2, valY2), paint);
		
	    return result;	    
	}
	
	/**
	 * Binds the save button. It builds the picture to save, writes it as a PNG under a folder on
	 * external storage in a background task, and then hands over to ActivityShare.
	 */
	@SuppressLint("SimpleDateFormat")
	private void saveButton(){
		ImageButton btnSave = (ImageButton)findViewById(R.id.btn_Apply);
		
		btnSave.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				File myDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
						+ "Valtelor" + File.separator);
		    	
		    	// mkdirs creates the folder and any missing parents. If that fails, opening the
		    	// stream below throws, and the outer catch ends the save.
		    	if(!myDir.exists()){
		    		myDir.mkdirs();
		    	}
		    	
		    	SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHHmmss");
		        String current = format.format(new Date());
		        
		        String filename;
		        
		        // Requires the "new" extra to be non-null. When it is not "true", the file named
		        // by the "filename" extra is overwritten. "HH" is the 24-hour clock, so 13:05:09
		        // formats as 130509.
		        if(isNew.equalsIgnoreCase("true"))
		        	filename = "Valtelor-" + current + ".png";
		        else
		        	filename = getIntent().getExtras().getString("filename");
		        		        
		        final File file = new File(myDir, filename);
		        
		        // Any existing file with that name is deleted first, so the new PNG replaces it.
		        if(file.exists())
		        	file.delete();
		        
				try{			 
					 final String files = filename;
					 // The stream is opened on the UI thread once the picture is built, and written
					 // and closed on the background thread. The background task always returns 1,
					 // even when the write fails, so ActivityShare opens either way.
					 ImageView imageView = (ImageView)findViewById(R.id.detail_big_image);
                	 Bitmap bitmap;
                	 
                	 // Badge mode takes priority over crop mode. With neither flag set, the shown
                	 // bitmap is saved as it is, including any effect preview or rotation.
                	 if(isAddBadge)
                		 bitmap = addBadges();
                	 else if(isCrop)
                		 bitmap = crop();
                	 else
                		 bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
                	 // If the file cannot be opened, this throws before the task starts. The outer
                	 // catch only logs the error, and the screen stays as it is.
                	 final FileOutputStream out = new FileOutputStream(file);
                	 
                	 new AsyncTask<Bitmap, String, Integer>(){
                		@Override
						protected void onPreExecute() {
					 		progress = new ProgressDialog(EditorActivity.this);
                	    	progress.setMessage("Loading...");
                	    	progress.setCancelable(false);
                	    	progress.setIndeterminate(true);						    	
                	    	progress.show();
							super.onPreExecute();
						}
						 
						@Override
						protected Integer doInBackground(Bitmap... params) {
							try{
								// PNG is lossless, so the encoder ignores the quality argument of
								// 100.
								params[0].compress(Bitmap.CompressFormat.PNG, 100, out);
								
								out.flush();
	                        } catch(IOException e){
				            	e.printStackTrace();
				            } finally {
				            	try{
				            		out.close();
				            	} catch(IOException e){
				            		e.printStackTrace();
				            	}
				            }
							
							return 1;
						}

						@Override
						protected void onPostExecute(Integer result) {
							// The saved path (under "result"), bare file name and original temp_path
							// are handed to the result screen, ActivityShare. Then this editor
							// finishes, so going back does not return to it.
							Intent i = new Intent(EditorActivity.this, ActivityShare.class);
           					i.putExtra("result", file.getAbsolutePath());
           					i.putExtra("filename", files);
           					i.putExtra("temp_path", temp_path);
           					
           					startActivity(i);
           					finish();
           					
							super.onPostExecute(result);
						}
						
                	 }.execute(bitmap);                   
				 }catch (Exception e){
					 e.printStackTrace();
                 }
			}
		});
	}
	
	/**
	 * Fills menu_container with four buttons, each a quarter of the screen wide (1080 / 4 = 270
	 * pixels). They switch the strip to effects, frames, adjustments or badge categories.
	 */
	private void mainMenu(){
		
		LinearLayout mainMenu = (LinearLayout)findViewById(R.id.menu_container);
		mainMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_menu));
	    mainMenu.setVisibility(HorizontalScrollView.VISIBLE);
		
		int widthItem = screenWidth / 4;
		
		// One params object is shared by all four tiles, so each of them gets widthItem as its
		// width.
		RelativeLayout.LayoutParams menuLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		menuLayoutParam.width = widthItem;
		
		FrameLayout.LayoutParams menuIconLayoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		
		// effects
		FrameLayout fEffect = new FrameLayout(this);
		fEffect.setLayoutParams(menuLayoutParam);
		
		ImageButton btnEffect = new ImageButton(this);
		btnEffect.setId(R.id.menu_effect);
		btnEffect.setBackgroundResource(R.drawable.effect_icon);
		btnEffect.setLayoutParams(menuIconLayoutParam);
		btnEffect.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadEffectCategoryPlugin();				
			}
		});
		fEffect.addView(btnEffect);
			
		// frame effects
		FrameLayout fFrame = new FrameLayout(this);
		fFrame.setLayoutParams(menuLayoutParam);
		
		ImageButton btnFrame = new ImageButton(this);
		btnFrame.setId(R.id.menu_frame);
		btnFrame.setBackgroundResource(R.drawable.frame_effect);
		btnFrame.setLayoutParams(menuIconLayoutParam);
		btnFrame.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadFrameCategoryPlugin();
				// Recomputes the ratios after loadFrameCategoryPlugin has put default_image back
				// on the view.
				imgViewCoordinat();
			}
		});
		fFrame.addView(btnFrame);
		
		// adjustment
		FrameLayout fAdjust = new FrameLayout(this);
		fAdjust.setLayoutParams(menuLayoutParam);
		
		ImageButton btnAdjust = new ImageButton(this);
		btnAdjust.setId(R.id.menu_adjusment);
		btnAdjust.setBackgroundResource(R.drawable.adjust_icon);
		btnAdjust.setLayoutParams(menuIconLayoutParam);
		btnAdjust.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadAdjustPlugin();				
			}
		});
		fAdjust.addView(btnAdjust);
		
		// badges
		FrameLayout fBadge = new FrameLayout(this);
		fBadge.setLayoutParams(menuLayoutParam);
		
		ImageButton btnBadge = new ImageButton(this);
		btnBadge.setId(R.id.menu_badges);
		btnBadge.setBackgroundResource(R.drawable.badge_icon);
		btnBadge.setLayoutParams(menuIconLayoutParam);
		btnBadge.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				loadBadgeCategoryPlugin();				
			}
		});
		fBadge.addView(btnBadge);
		
		mainMenu.addView(fEffect);
		mainMenu.addView(fFrame);
		mainMenu.addView(fAdjust);
		mainMenu.addView(fBadge);
	}

	/**
	 * Measures the default display in pixels and stores the size in screenWidth and screenHeight.
	 * Every tile width in this screen is derived from these values.
	 */
	@SuppressLint("NewApi")
	private void screenDimension(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int screen_width;
		int screen_height;
		
		// HONEYCOMB_MR1 is API 12, so API 13 and later use Display.getSize, and older versions use
		// getWidth and getHeight.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1){
			Point size = new Point();
			display.getSize(size);
			screen_width = size.x;
			screen_height = size.y; 
		}else{
			screen_width = display.getWidth();
			screen_height = display.getHeight();
		}		
		
		screenWidth = screen_width;
		screenHeight = screen_height;
	}

	/**
	 * Appends one tile with the add_more_icon drawable to the given strip at the given size.
	 * Tapping it opens PremiumActivity with a "hashcat" extra built from doms, a fixed path and
	 * the value of HelperGeneral.ct("c").
	 */
	private void add_more(final String status, double newWidth, double newHeight, LinearLayout layout){
		
		FrameLayout frameLayout = new FrameLayout(this);
    	frameLayout.setId(90000);
    	
    	RelativeLayout.LayoutParams frameParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	frameParam.rightMargin = 5;
    	
    	frameLayout.setLayoutParams(frameParam);
    	frameLayout.setBackgroundColor(Color.parseColor("#2f2f2f"));
    	
    	ImageButton buttons = new ImageButton(this);
    	buttons.setId(989898);
    	buttons.setAdjustViewBounds(true);
    	buttons.setImageDrawable(getResources().getDrawable(R.drawable.add_more_icon));
    	
    	RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	
		imageParam.width = (int) newWidth;
		imageParam.height = (int) newHeight;
		
		buttons.setLayoutParams(imageParam);
		
		buttons.setBackgroundColor(Color.TRANSPARENT);
		buttons.setPadding(5, 5, 5, 5);
		
		buttons.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String gen = HelperGeneral.ct("c");
				
				Intent i = new Intent(EditorActivity.this, PremiumActivity.class);
	            i.putExtra("hashcat",doms + "/xfirst/ctry?ctoken=" + gen);
	            startActivity(i);
			}
		});
    					    	
    	frameLayout.addView(buttons);
    	layout.addView(frameLayout);
	}
	
	/**
	 * Creates a smart banner with the unit id from resources, starts loading it and adds it to
	 * slider_layout. Any exception is shown in an alert whose OK button only closes it.
	 */
	private void addAds(){
	        try{
	            adView = new AdView(this);
	            adView.setAdSize(AdSize.SMART_BANNER);
	            adView.setAdUnitId(getString(R.string.admob_unit_id_banner));
	            // The ad size and unit id are set before loadAd, which the ads library requires
	            // before it will load.
	            AdRequest adRequest = new AdRequest.Builder().build();
	
	            // Initiate a generic request to load it with an ad
	            adView.loadAd(adRequest);

	            RelativeLayout layout = (RelativeLayout) findViewById(R.id.slider_layout);
	            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_menu));
	            layout.addView(adView);
	        }catch(Exception e){
	        	AlertDialog.Builder adb=new AlertDialog.Builder(this);
                adb.setMessage(e.getMessage().toString());
                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                adb.create().show();
	        }
	    }
	    
	    /**
	     * Forwards the activity lifecycle to the banner when one exists. adView is null if addAds
	     * never ran.
	     */
	    @Override
	    protected void onResume(){
	        if(adView != null)
	            adView.resume();
	        
	        super.onResume();
	    }
	    
	    /**
	     * Pauses the banner before the activity pauses.
	     */
	    @Override
	    protected void onPause(){
	        if(adView != null)
	            adView.pause();
	        super.onPause();
	    }
	    
	    /**
	     * Destroys the banner before the activity is torn down.
	     */
	    @Override
	    protected void onDestroy(){
	        if(adView != null)
	            adView.destroy();
	        super.onDestroy();
	    }
}
