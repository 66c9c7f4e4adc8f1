/*
 * Shows the detail screen for one sticker pack and lets the user install or remove it on the
 * device. On start it reads the pack keys from the launching Intent and fetches the pack and its
 * stickers in the background through ControllerStore. It then fills a header and a grid of
 * thumbnails. Download sends device and profile values to a server, stores the category and each
 * sticker in the local DBHelper tables, and writes every sticker file to app-private storage while
 * reporting progress. Remove deletes those files and rows again. Back and close rebuild the screen
 * that launched this one from the extras kept in fields.
 */
package com.valtelor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.valtelor.GlobalActivity;
import com.valtelor.R;
import com.valtelor.core.controller.ControllerStore;
import com.valtelor.core.helper.HelperAdMob;
import com.valtelor.core.helper.HelperApplication;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.core.model.MSticker;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.view.ViewButton;
import com.valtelor.view.ViewDialogConfirm;
import com.valtelor.view.ViewLoadingDialog;
import com.valtelor.view.ViewText;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.fabric.sdk.android.Fabric;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityStoreDetail extends GlobalActivity {
    /**
     * The catalog fields are set from the first product that executeDetail returns; genkey comes
     * from the Intent and is split on "--" in fill_catalog.
     */
    String genkey, basecat , catalogtitle, catalogbg,
    catalogdesc,catalogfeature,catalogfiles, catalogid, catalogprice, catalogprev;
    /**
     * Set only when step is "twice"; back() and the confirm dialog forward them when step is not
     * "once".
     */
    String pckey, pcname;
    /**
     * step picks the back target ("once" opens ActivityStore, anything else opens
     * ActivityStoreByCategory); back() and download_confirm_dialog call equals on it, so the
     * launching Intent must supply it.
     */
    String basetitle, step, catId, from, carea, fParam, ftab;
    /**
     * Passed to the store request through setL, alongside setO(0).
     */
    int limit = 20;
    /**
     * Counts sticker files written in the current download; it feeds the progress percentage and
     * is reset to 0 in onPostExecute so the next download starts again from 0.
     */
    int counter=0;
    /**
     * When the Intent sets this flag, load starts download as soon as the pack data arrives.
     */
    boolean direct_download = false;
    boolean messenger;
    
    /**
     * Parallel lists filled together in load, so index i in each refers to the same sticker; fids
     * sets the grid size, fsmall names the thumbnail, ffiles the full file, fcol the value stored
     * with each sticker row.
     */
    ArrayList<String> fids;
    ArrayList<String> ftitle;
    ArrayList<String> ffiles;
    ArrayList<String> fcat;
    ArrayList<String> fcol;
    ArrayList<String> fsmall;

    ImageLoader loader;
    DisplayImageOptions opt;
    Tracker tracker;
    String msg, countcode, countryid;
    Button btn_download;
    boolean btn_download_state = true;

    HelperAdMob helperAdMob;
    
    /**
     * setup must run before load, because load's background task adds to the lists setup creates
     * and reads basecat and catId, which setup takes from the Intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_product);
        setup();
        load();
        Fabric.with(this, new Crashlytics());
    }
    
    /**
     * Reads every extra from getIntent().getExtras(), so the activity must be started with extras;
     * it also builds the shared image loader and the display options that fill_catalog uses.
     */
    @SuppressWarnings("ResourceType")
	private void setup(){
        basecat = getIntent().getExtras().getString("hashcat");
        basetitle = getIntent().getExtras().getString("hashtitle");
        genkey = getIntent().getExtras().getString("genkey");
        catId = getIntent().getExtras().getString("gen");
        carea = getIntent().getExtras().getString("carea");
        fParam = getIntent().getExtras().getString("f");
        from = getFrom();
        fids = new ArrayList<String>();
        ftitle = new ArrayList<String>();
        ffiles = new ArrayList<String>();
        fcat = new ArrayList<String>();
        fcol = new ArrayList<String>();
        fsmall = new ArrayList<String>();
        step = getIntent().getExtras().getString("step");
        ftab = getIntent().getExtras().getString("ftab");
        direct_download = getIntent().getExtras().getBoolean("direct_download");
        messenger = getMessenger();
        // Only the "twice" path reads the parent category key and name that the by-category screen
        // needs.
        if(step != null && step.equals("twice")){
        	pckey = getIntent().getExtras().getString("pckey");
        	pcname = getIntent().getExtras().getString("pcname");
        }

        ImageButton button_back = (ImageButton) findViewById(R.id.detail_product_button_back);
        // SRC_ATOP tints the button background with the title colour while keeping the drawable's
        // own transparency.
        button_back.getBackground().setColorFilter(getResources().getColor(R.color.v3_cafe_item_title), PorterDuff.Mode.SRC_ATOP);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	back();
            }
        });
        
        ImageButton button_close = (ImageButton) findViewById(R.id.detail_product_imagebutton_close);
        button_close.getBackground().setColorFilter(getResources().getColor(R.color.v3_cafe_item_title), PorterDuff.Mode.SRC_ATOP);
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	close();
            }
        });
        
        // Five worker threads, with LIFO order so the most recently requested images load first;
        // disk cache files are named by an MD5 of the image URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.threadPoolSize(5)
		.build();
		ImageLoader.getInstance().init(config);
		// Memory caching is off and disk caching is on; RGB_565 stores 2 bytes per pixel instead
		// of 4 for ARGB_8888, and a transparent placeholder shows while each image loads.
		opt = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.png_transparent)
		.cacheInMemory(false).cacheOnDisc(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        
        // countcode must be set before download, which posts it as the country value.
        find_location();
        ViewText title_page = (ViewText) findViewById(R.id.detail_product_textview_title);
        title_page.setTextColor(getResources().getColor(R.color.v3_cafe_item_title));
        title_page.setRegular();
    }
    
    /**
     * Sends a screen hit named after the pack title; load calls it only after a successful fetch.
     */
    private void googleAnalyticsInit(String title){
		tracker = ((HelperApplication) getApplication()).getTracker(HelperApplication.TrackerName.APP_TRACKER);
		HelperGlobal.SendAnalytic(tracker, "Detail ActivityStore Download - " + title);
	}
    
    
    /**
     * Falls back to "a" when the helper returns null or an empty string, so countcode is non-null
     * afterwards.
     */
    private void find_location(){
    	String code = HelperGeneral.getCountryID(ActivityStoreDetail.this);
    	if(code != null && !code.equals("")){
    		countcode = code;
    	}else{
    		countcode = "a";
    	}
    }
    
    
    private void load(){
    	// The anonymous task keeps its outcome in isSuccess and message; doInBackground fills them
    	// off the UI thread and onPostExecute reads them on the UI thread.
    	new AsyncTask<String, Integer, String>() {
			boolean isSuccess = false;
			String message;
			ViewLoadingDialog pDialog;
			@Override
			protected void onPreExecute() {
				pDialog = new ViewLoadingDialog(ActivityStoreDetail.this);
				// Cancelling only closes the loading dialog; the task keeps running and
				// onPostExecute still fills the screen.
				pDialog.setCancelable(true);
				pDialog.show();

				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				ControllerStore store = new ControllerStore(ActivityStoreDetail.this);
				store.setL(limit);
				store.setO(0);
				store.setState(basecat);
				store.setToken(HelperGeneral.getDeviceID(ActivityStoreDetail.this));
				store.setSingleID(catId);
				store.executeDetail();

				// On success each product field takes index 0, so the response must hold at least
				// one product; the detail lists are appended, so they stay parallel only because
				// all six are added in the same step.
				if (store.getSuccess()) {
					catalogid = store.getProductID().get(0);
					catalogtitle = store.getProductTitle().get(0);
					catalogbg = store.getProductBG().get(0);
					catalogdesc = store.getProductDesc().get(0);
					catalogfeature = "stickers";
					catalogfiles = store.getProductFile().get(0);
					catalogprev = store.getProductPreview().get(0);
					catalogprice = store.getProductPrice().get(0);
					fids.addAll(store.getDetID());
					ftitle.addAll(store.getDetTitle());
					ffiles.addAll(store.getDetFile());
					fcat.addAll(store.getDetCat());
					fcol.addAll(store.getDetColor());
					fsmall.addAll(store.getDetFSmall());
					isSuccess = true;

				} else {
					isSuccess = false;
					message = store.getMessage();
				}

				// The return value is not used; the outcome travels through the task's fields
				// instead.
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();

				// fill_catalog runs before download because it assigns btn_download, which
				// download's onPostExecute rewrites.
				if (isSuccess) {
					// change UI
					fill_catalog();
					fill_grid();
					if(direct_download)
						download();
					googleAnalyticsInit(catalogtitle);
				}

				// The message comes from the store controller and may describe a server or network
				// failure.
				if (!isSuccess) {
					Toast.makeText(ActivityStoreDetail.this, message,
							Toast.LENGTH_LONG).show();
				}

				super.onPostExecute(result);
			}

		}.execute();
    }

    /**
     * Checks the local table for the category id held after "--" in genkey (for example "x--42"
     * gives 42). If the id is already stored, the button becomes Remove; otherwise it keeps its
     * layout text and starts a download.
     */
    private void fill_catalog(){
        ImageView img_detail = (ImageView) findViewById(R.id.detail_product_imageview_catalog_thumb);
        TextView text_title = (TextView) findViewById(R.id.detail_product_textview_catalog_title);
        btn_download = (Button) findViewById(R.id.detail_product_button_download);
        DBHelper dbHelper = new DBHelper(this);
        // genkey is expected in the form "<prefix>--<categoryId>"
        if(dbHelper.check_badge_cat_byId(Integer.parseInt(genkey.split("--")[1]))){
        	btn_download.setText("Remove");
            
        	btn_download.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		delete_stickers();
            	}
            });
        	btn_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.download_button_shape_active));
        }else{
            btn_download.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	download();
	            }
            });
        }
        
        // load category image main
        loader.displayImage(catalogfiles, img_detail, opt);
        // load category title
        text_title.setText(catalogtitle);
    }
    
    /**
     * A tap opens item_dialog with the full file at that position, while the cells themselves show
     * the smaller fsmall image.
     */
    private void fill_grid(){
    	GridView grid = (GridView) findViewById(R.id.detail_product_gridview_item);
    	GridAdapter adapter = new GridAdapter();
		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				item_dialog(ffiles.get(arg2));
			}
		});
    }
    
    /**
     * Reads the activity's lists directly rather than copies, so any change to fids changes the
     * grid size on the next refresh.
     */
    public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) ActivityStoreDetail.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ImageLoader loaders;
		DisplayImageOptions opts;

		/**
		 * Repeats the loader setup from setup() and keeps its own display options for the cells.
		 */
		public GridAdapter() {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ActivityStoreDetail.this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.threadPoolSize(5).build();
			ImageLoader.getInstance().init(config);
			opts = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.png_transparent)
					.cacheInMemory(false).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
			loaders = ImageLoader.getInstance();
		}

		/**
		 * clear and remove change only fids, which getCount reads; the other parallel lists are
		 * left as they are.
		 */
		public void clear() {
			fids.clear();
		}

		public void remove(int index) {
			fids.remove(index);
		}

	    public int getCount() {
			return fids.size();
		}

		public Object getItem(int position) {
			return fids.get(position);
		}

		/**
		 * Every row reports id 0, so row ids cannot tell stickers apart.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A recycled view is reused when given, but a new holder is built on every call and the
		 * name label is hidden, so each cell shows only the image.
		 */
		@SuppressLint({ "InflateParams", "DefaultLocale" })
		public View getView(int position, View view, ViewGroup parent) {
			View v = view;
			ViewHolder holder;

			if (view == null) {
				v = inflater.inflate(R.layout.detail_product_item, null);
			}

			holder = new ViewHolder();
			holder.image_thumb = (ImageView) v.findViewById(R.id.imageview_detail_item);
			holder.txtname = (TextView) v.findViewById(R.id.textview_detail_item);
			holder.txtname.setVisibility(View.INVISIBLE);
			v.setTag(holder);

			// The thumbnail URL is the prefix returned by HelperGeneral.GU(159180) joined to the
			// small file name at the same position.
			loaders.displayImage(HelperGeneral.GU(159180) + fsmall.get(position),
					holder.image_thumb, opts);

			return v;

		}

		class ViewHolder {
			ImageView image_thumb;
			TextView txtname;
		}
	}

    
    /**
     * Each branch rebuilds the parent screen's extras and calls finish, so the detail screen does
     * not stay on the back stack.
     */
    private void back(){
    	if(step.equals("once")){
	    	Intent i = new Intent(ActivityStoreDetail.this, ActivityStore.class);
	    	i.putExtra("carea", carea);
			i.putExtra("hashcat",basecat);
			i.putExtra("hashtitle",basetitle);
			i.putExtra("f", fParam);
			i.putExtra("ftab", ftab);
			startActivity(i);
			finish();
    	}else{
	    	Intent i=new Intent(ActivityStoreDetail.this, ActivityStoreByCategory.class);
	    	i.putExtra("carea", carea);
			i.putExtra("hashcat",basecat);
			i.putExtra("hashtitle",basetitle);
			i.putExtra("f", fParam);
			i.putExtra("pckey",pckey);
			i.putExtra("pcname",pcname);
			startActivity(i);
			finish();
    	}
    }

    
    /**
     * Only a pack priced "free" goes through the check: with the Facebook app installed and no
     * stored "fbid", a confirm dialog leads to FBActivity; with a stored id it downloads; without
     * the app it shows a toast. Any other price downloads directly.
     */
    private void checking_fb(){
        SharedPreferences prefs = getSharedPreferences("fbdata", Context.MODE_PRIVATE);
        String fbid = prefs.getString("fbid", "");

        if(catalogprice.equals("free")){
            boolean fb_state = false;
            boolean isFBAppAvailable = HelperGeneral.isAppInstalled(ActivityStoreDetail.this, "com.facebook.katana");
            if(isFBAppAvailable) fb_state = true;

            if(fb_state){
                if(fbid.equals("")){
                    download_confirm_dialog();
                }else{
                    download();
                }
            }else{
                Toast.makeText(ActivityStoreDetail.this, "You either have not yet installed Facebook or your installed " +
                        "version is too old. Please install the latest version.", Toast.LENGTH_LONG).show();
            }
        }else{
            download();
        }
    }
    
    /**
     * Returns home only when from is "home" and getCafeFromHome is true; every other case,
     * including a null from, stores the messenger flag, commits preferences and opens the editor.
     */
    private void close(){
    	if(from != null){
    		Intent i;
    		if(from.equals("home") && getCafeFromHome()){
    			i = new Intent(ActivityStoreDetail.this, ActivityHome.class);
    		}else{
    			setMessenger(messenger);
    			CommitPreferences();
    			i = new Intent(ActivityStoreDetail.this, ActivityEditor.class);
    		}
    		startActivity(i);
            finish();
    	}else{
    		setMessenger(messenger);
    		CommitPreferences();
    		Intent i = new Intent(ActivityStoreDetail.this, ActivityEditor.class);
    		startActivity(i);
            finish();
    	}
    }
    
    /**
     * The back key calls back(), which starts the parent screen and finishes this one; the super
     * call still runs the default key handling afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Downloads the pack in the background and reports a code: "1" when every sticker file was
     * saved, "0" when the server post returned null or any file failed, "2" without a connection.
     * The code stays "" when the category image was not fetched, basecat is not "stickers" or the
     * category is already stored.
     */
    private void download(){
    	new AsyncTask<String, Integer, String>() {
			Dialog dialogs;
			ProgressBar progressBar;
			TextView textProgress;
			String date;

			@Override
			protected void onPreExecute() {
				dialogs = new Dialog(ActivityStoreDetail.this);
                dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogs.setContentView(R.layout.download_progress_layout);
                // Not cancelable, so the progress dialog stays up until onPostExecute dismisses
                // it.
                dialogs.setCancelable(false);

                // The timestamp is taken once at start, on the UI thread, and is stored with the
                // category row.
                SimpleDateFormat sdf = new SimpleDateFormat(
         				"yyyy-MM-dd HH:mm:ss");
                 date = sdf.format(new Date());

				progressBar = (ProgressBar) dialogs
						.findViewById(R.id.progress_bar_download);
				textProgress = (TextView) dialogs
						.findViewById(R.id.textview_download_progress);
				dialogs.show();
				super.onPreExecute();

			}

			@Override
			protected String doInBackground(String... params) {
				String result = "";

				if (HelperGeneral.checkConnection(ActivityStoreDetail.this)) {
					SharedPreferences pref = getSharedPreferences("fbdata", Context.MODE_PRIVATE);
			        String fbid = pref.getString("fbid", "");
			        String fbname = pref.getString("fbname", "");
			        String fblink = pref.getString("fblink", "");
			        String fbcurr = pref.getString("fbcurr", "");
			        String fbemail = pref.getString("fbemail", "");
			        String telco = HelperGeneral.getNetworkProvider(ActivityStoreDetail.this);
			        String brand = HelperGeneral.getDeviceBrand();
			        String dev_version=HelperGeneral.getDeviceVersion();
        			// Keys and values are parallel arrays in the same order; the device ID fills
        			// both the devid and ctoken slots, and the source is fixed to "facebook". Only
        			// a null reply is treated as failure; the reply body is not read.
        			String ex_js = HelperGeneral.PostJSON(
							HelperGeneral.GU(159186),
							new String[] {
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_devid),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_brand),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_cat),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_countrid),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_ctoken),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_devversion),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_telco), 
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_fbid),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_fbname),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_fblink),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_fbcurr),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_fbemail),
                                    ActivityStoreDetail.this.getResources().getString(R.string.v3_var_users_source)},
							new String[]{  HelperGeneral.getDeviceID(ActivityStoreDetail.this),
                                    brand,
                                    catalogid,
                                    countcode,
                                    HelperGeneral.getDeviceID(ActivityStoreDetail.this),
                                    dev_version,
                                    telco,
                                    fbid,
                                    fbname,
                                    fblink,
                                    fbcurr,
                                    fbemail,
                                    "facebook"
                        });

					if(ex_js != null){
						DBHelper helper = new DBHelper(ActivityStoreDetail.this);
	        	    	// The category image is saved under the last segment of its URL, for
	        	    	// example ".../packs/cat12.png" gives "cat12.png", and that name goes into
	        	    	// the category row.
	        	    	Bitmap catmain = HelperGeneral.getDownloadBitmap(catalogfiles, ActivityStoreDetail.this);
	        	    	if(catmain!=null){
		            		String filenameCat = catalogfiles.substring(catalogfiles.lastIndexOf("/")+1);
		            		HelperGeneral.saveInternalBitmap(filenameCat, ActivityStoreDetail.this, catmain);
		            		int idcat = Integer.parseInt(catalogid);
		            		// This if has no braces, so it governs the whole if block below: only
		            		// a base category equal to "stickers", ignoring case, writes rows and
		            		// files.
		            		if(basecat.equalsIgnoreCase("stickers"))
		            		if(!helper.check_badge_cat_byId(idcat)){
		            			MCategorySticker cats = new MCategorySticker();
		            			cats.setStickerCategoryID(idcat);
		            			cats.setStickerCategoryName(catalogtitle);
		            			cats.setStickerCategoryDesc(catalogdesc);
		            			cats.setStickerCategoryFile(filenameCat);
		            			cats.setStickerCategoryStatus("p");
		            			cats.setStickerCategoryDate(date);
		            			helper.addBadgeCategory(cats);
		            			// Each sticker row is added before its file is fetched, so a
		            			// failure leaves rows behind until the category delete below runs.
		            			for(int i = 0; i < fids.size(); i++){
	        	    	            int idst = Integer.parseInt(fids.get(i));
	        	    	            String stname = ftitle.get(i);
	        	    	            String stfiles = ffiles.get(i);
	        	    	            String col = fcol.get(i);
	        	    	            helper.addBadge(new MSticker(idst, stname, stfiles, idcat, "p", col));
	        	    	            try {
	        	    					// The file is saved under the sticker's file name with
	        	    					// openFileOutput, which accepts only a plain name without
	        	    					// path separators.
	        	    					HttpURLConnection connection = (HttpURLConnection) new URL(HelperGeneral.GU(159180) + stfiles).openConnection();
	        	    					connection.setRequestMethod("GET");
	        	    					// No body is sent: on Android, output on turns the GET into a POST.
	        	    					connection.setDoOutput(false);
	        	    					// Both timeouts are 1,000,000 ms, about 16.7 minutes.
	        	    					connection.setConnectTimeout(1000000);
	        	    					connection.setReadTimeout(1000000);
	        	    					connection.connect();
	        	    					FileOutputStream fileOutputStream = openFileOutput(stfiles, MODE_PRIVATE);
	        	    					InputStream inputStream = connection.getInputStream();
	        	    					// Copies in 1 KB chunks until read returns -1 at end of
	        	    					// stream.
	        	    					byte[] buffer = new byte[1024];
	        	    					int bufferLength = 0;
	        	    					while ((bufferLength = inputStream.read(buffer)) > 0) {
	        	    						fileOutputStream.write(buffer, 0, bufferLength);
	        	    					}
	        	    					// Progress is computed before counter is incremented, so
	        	    					// with 4 files the values are 0, 25, 50 and 75; only files
	        	    					// that finish without an exception publish progress.
	        	    					publishProgress(counter*100/ffiles.size());
	        	    					counter++;
	        	    					fileOutputStream.close();
	        	    					inputStream.close();
	        	    					connection.disconnect();
	        	    					// A file that failed before keeps result at "0", so
	        	    					// after the loop "1" means every file arrived.
	        	    					if (!result.equals("0"))
	        	    						result = "1";
	        	    				} catch (MalformedURLException e) {
	        	    					result = "0";
	        	    					e.printStackTrace();
	        	    				} catch (IOException e) {
	        	    					result = "0";
	        	    					e.printStackTrace();
	        	    				}
		                        }
		            			// A missing file takes the category row away again, so the next
		            			// tap fetches the pack anew.
		            			if (result.equals("0"))
		            				helper.deleteBadgeCategory(cats);
		            		}
	        	    	}
					}else{
						result = "0";
					}
				} else {
					result = "2";
				}

				return result;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// Runs on the UI thread with the percentage from publishProgress.
				progressBar.setProgress(values[0]);
				textProgress.setText(Integer.toString(values[0]));
			}

			@Override
			protected void onPostExecute(String result) {
				if (dialogs != null){
					dialogs.dismiss();
				}
				// On success the button switches to Remove in place, matching what fill_catalog
				// shows for an installed pack.
				if (result.equals("1")) {
					btn_download.setText("Remove");
					btn_download.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View arg0) {
	                		delete_stickers();
		                }
		            });
		            btn_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.download_button_shape_active));
					Toast.makeText(ActivityStoreDetail.this, "Stickers Downloaded",
							Toast.LENGTH_LONG).show();
                    counter = 0;
				} else {
					// "0" shows the slow-connection message; "2" and an empty code both show the
					// no-connection message.
					if (result.equals("0")) {
						Toast.makeText(
								ActivityStoreDetail.this,
								ActivityStoreDetail.this
										.getResources()
										.getString(R.string.text_slow_internet),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(
								ActivityStoreDetail.this,
								ActivityStoreDetail.this.getResources()
										.getString(R.string.text_no_internet),
								Toast.LENGTH_LONG).show();
					}
                    counter = 0;
				}
				super.onPostExecute(result);
			}

		}.execute();
    }
    
    /**
     * The OK handler looks up the stored category by catalogid and uses it without a null check,
     * so it relies on the button offering Remove only when the category row exists. It deletes
     * each sticker file and row, then the category file and row, and resets the button to
     * Download.
     */
    private void delete_stickers(){
    	final ViewDialogConfirm dialog = new ViewDialogConfirm(this);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setTextMessage(getResources().getString(R.string.text_delete_stickers));
        dialog.getButtonOK().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DBHelper dbHelper = new DBHelper(ActivityStoreDetail.this);
				MCategorySticker cat = dbHelper.getBadgeCategoryByID(Integer.parseInt(catalogid));
				List<MSticker> listSticker = dbHelper.getBadgeByCategory(cat.getStickerCategoryID());
				for (MSticker sticker : listSticker) {
	                HelperGlobal.DeleteInternalFile(sticker.getStickerFile(), ActivityStoreDetail.this);
	                dbHelper.deleteBadge(sticker);
		        }
				HelperGlobal.DeleteInternalFile(cat.getStickerCategoryFile(), ActivityStoreDetail.this);
				dbHelper.deleteBadgeCategory(cat);
				Toast.makeText(ActivityStoreDetail.this, "Stickers Deleted", Toast.LENGTH_LONG).show();
				btn_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.download_button_shape));
				btn_download.setText("Download");
				btn_download.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
                		download();
	                }
	            });
				dialog.dismiss();
			}
		});
        dialog.getButtonCancel().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    }

    /**
     * Shows the full sticker image in a dialog, loaded from the same URL prefix as the grid
     * thumbnails joined to the ffiles entry.
     */
    @SuppressWarnings("ResourceType")
	private void item_dialog(String files){
        final Dialog itemDialog = new Dialog(ActivityStoreDetail.this);
        itemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        itemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemDialog.setContentView(R.layout.dialog_item_detail);
        itemDialog.setCancelable(true);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ActivityStoreDetail.this)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .threadPoolSize(5).build();
        ImageLoader loaders = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        loaders.init(config);
        DisplayImageOptions opts = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.png_transparent).cacheInMemory(false).cacheOnDisc(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        ImageView img = (ImageView) itemDialog.findViewById(R.id.dialog_item_detail_imageview);
        loaders.displayImage(HelperGeneral.GU(159180) + files, img, opts);

        itemDialog.show();
    }
    
    /**
     * Reuses the rating dialog layout for a download confirmation. Yes hands every screen extra to
     * FBActivity with type_action "download" and finishes this activity; the extras carry what is
     * needed to rebuild this screen later.
     */
    private void download_confirm_dialog(){
        final Dialog confirmDialog = new Dialog(ActivityStoreDetail.this);
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.dialog_rate_playstore);
        confirmDialog.setCancelable(true);

        ViewText text = (ViewText)confirmDialog.findViewById(R.id.dialog_rate_message);
        text.setText(getResources().getString(R.string.v3_detail_confirm_download_message));
        ViewText textTitle = (ViewText)confirmDialog.findViewById(R.id.dialog_rate_title);
        textTitle.setText(getResources().getString(R.string.v3_detail_confirm_download_title));

        ViewButton btn_ok = (ViewButton)confirmDialog.findViewById(R.id.dialog_rate_button_yes);
        btn_ok.setText("Yes");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	confirmDialog.dismiss();
                Intent i = new Intent(ActivityStoreDetail.this, FBActivity.class);
                i.putExtra("files", "");
                i.putExtra("type_action", "download");
                i.putExtra("carea", carea);
                i.putExtra("hashcat",basecat);
    			i.putExtra("hashtitle",basetitle);
    			i.putExtra("genkey", genkey);
    			i.putExtra("gen", catId);
    			i.putExtra("f", fParam);
    			i.putExtra("ftab", ftab);
    			i.putExtra("step", step);
    			i.putExtra("from", from);
    			i.putExtra("messenger", messenger);
    			// Mirrors back(): the parent category key and name are passed only when step is
    			// not "once".
    			if(!step.equals("once")){
    				i.putExtra("pckey",pckey);
    				i.putExtra("pcname",pcname);
    			}
                startActivity(i);
                finish();
            }
        });

        ViewButton btn_cancel = (ViewButton)confirmDialog.findViewById(R.id.dialog_rate_button_cancel);
        btn_cancel.setText("No");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	confirmDialog.dismiss();
            }
        });
        
        confirmDialog.show();
    }
}
