/*
 * Shows a store screen with three tabs: categories, popular products and new products, with a
 * slideshow above the list. onCreate reads the launching intent's extras in setup, then tab_flag
 * picks the first tab. gl fetches the first page of products for a sort key and shows it through
 * ListAdapter, and load_old appends later pages from the scroll listener using the shared offset.
 * gl_pc fetches categories into the pc* lists and shows them through PCAdapter. The ids, example,
 * price, title and client lists run in parallel by index, and both click handlers index the
 * current lists by the row position.
 */
package com.valtelor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.valtelor.GlobalActivity;
import com.valtelor.R;
import com.valtelor.core.controller.ControllerStore;
import com.valtelor.core.helper.HelperApplication;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.util.EndlessScrollListener;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.helper.HelperPermission;
import com.valtelor.library.PCAdapter;
import com.valtelor.view.ViewLoading;
import com.valtelor.view.ViewSlideShow;
import com.valtelor.view.ViewText;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class ActivityStore extends GlobalActivity{
	String basecat;
	String basetitle;
	String carea;
	String filter;
	String ftab;
	String genkey;
	String from;
	
	Tracker tracker;
	HelperPermission permissions;

	String countcode;
	/**
	 * Parallel product lists: entry i of ids, example, price, title and client describes the same
	 * row. gl replaces these lists per request, so code must read the fields, not keep old
	 * references.
	 */
	ArrayList<String>ids,example;
	ArrayList<String>price;
	ArrayList<String>title;
	ArrayList<String>client;
	ArrayList<String>countryids;
	ArrayList<String>countrynm;
	ListView lvref;
	ListAdapter adapter;
	View footerlist;
	
	//Public Category
	String acat_sub;
	/**
	 * Request targets read through HelperGeneral.GU in setup; acat_sub serves the product lists
	 * and acat_pc the category list.
	 */
	String acat_reg;
	String acat_pc;
	ArrayList<String> pckey;
	ArrayList<String> pcname;
	ArrayList<String> pcthumb;
	ArrayList<String> pccount;
	PCAdapter pcadapter;
	
	
	/**
	 * Page size sent with every product request, both the first page and each appended page.
	 */
	int limit = 6;
	/**
	 * Start of the next page for load_old; gl resets it to 0 and each successful fetch sets it
	 * from the store's reply.
	 */
	int offset;
	/**
	 * Which tab is selected; each tab handler and tab_flag set exactly one of the three to true.
	 */
	boolean isCat = true;
	boolean isPop = false;
	boolean isNew = false;
	String provider;
	
	/*Messenger*/
	boolean messenger = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		Fabric.with(this, new Crashlytics());
		googleAnalyticsInit();
		initPermission();
		build_slider();
		setup();
		tab_flag();
	}

	/**
	 * Takes the app tracker from the application object, which must be a HelperApplication, and
	 * sends one page hit named "Page Cafe".
	 */
	private void googleAnalyticsInit()
	{
        HelperApplication application = (HelperApplication) getApplication();
        tracker = application.getTracker(HelperApplication.TrackerName.APP_TRACKER);
		HelperGlobal.SendAnalytic(tracker, "Page Cafe");
	}
	private void initPermission()
	{
		permissions = new HelperPermission(this);
	}
	
	/**
	 * Reads the launching extras and wires the header buttons. getExtras() is dereferenced
	 * directly, so the intent must carry extras; missing keys give null strings.
	 */
	private void setup() {
		basecat = getIntent().getExtras().getString("hashcat");
		basetitle = getIntent().getExtras().getString("hashtitle");
		carea = getIntent().getExtras().getString("carea");
		filter = getIntent().getExtras().getString("f");
		ftab = getIntent().getExtras().getString("ftab");
		from = getFrom();
		messenger = getMessenger();
		
		ids = new ArrayList<String>();
		example = new ArrayList<>();
		price = new ArrayList<>();
		title = new ArrayList<>();
		client = new ArrayList<>();
		
		acat_sub = HelperGeneral.GU(159182);
		acat_reg = HelperGeneral.GU(159183);
		acat_pc = HelperGeneral.GU(159184);
		// Stores the network provider name in provider for later use.
		getProvider();
		
		// Binds the close button and the three tab buttons here; tab_flag runs after setup and
		// relies on these listeners already being set.
		close_page();
		tab_init();
		
		pckey = new ArrayList<>();
		pcname = new ArrayList<>();
		pccount = new ArrayList<>();
		
		// Tints the back button's background with the item title colour, as close_page does for
		// the close button, and sends it through back().
		ImageButton button_back = (ImageButton)findViewById(R.id.product_imagebutton_back);
		button_back.getBackground().setColorFilter(getResources().getColor(R.color.v3_cafe_item_title),
				PorterDuff.Mode.SRC_ATOP);
		button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();	
			}
		});	
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch(requestCode)
		{
			case HelperPermission.REQUEST_CODE:
				// An empty grantResults array is treated as a denial. Other request codes are
				// ignored.
				if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					Toast.makeText(this, "You must allow this permission", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
	
	private void getProvider()
	{
		provider = HelperGeneral.getNetworkProvider(ActivityStore.this);
	}
	
	/**
	 * Runs on gl's background thread and fills the country lists that gl's onPreExecute created. A
	 * null or empty country id makes countcode "a", e.g. "" gives "a" and "de" gives "de", but the
	 * raw id is still added as the second entry.
	 */
	private void find_location() {
		String tokencode = HelperGeneral.getCountryID(ActivityStore.this);
		if (tokencode == null || tokencode.equals("")) {
			countcode = "a";
		}else{
			countcode = tokencode;
		}
		countryids.add("a");
		countryids.add(tokencode);
		countrynm.add("All");
		countrynm.add("Base on Location");
	}
	
	/**
	 * Loads the first page of products for one sort key ("pop" or "new"), replacing whatever
	 * product list was shown.
	 */
	private void gl(final String sorting) {
		new AsyncTask<String, Integer, String>() {
			ViewLoading viewloading;
			String message;
			boolean isSuccess = false;
			// Each request has its own temp lists, and shown is the ids list it fills.
			ArrayList<String> shown, temppid, tempexamp, tempprc, temptitle, tempclient;
			@Override
			protected void onPreExecute() {
				
				// Fresh lists, rather than clearing the old ones, let a slower earlier request see
				// that ids changed and drop its result.
				ids = new ArrayList<String>();
				shown = ids;
				example = new ArrayList<>();
				price = new ArrayList<>();
				title = new ArrayList<>();
				client = new ArrayList<>();
				
				temppid = new ArrayList<String>();
				tempexamp = new ArrayList<>();
				tempprc = new ArrayList<>();
				temptitle = new ArrayList<>();
				tempclient = new ArrayList<>();
				
				// A new adapter is built per request; its constructor also re-initialises the
				// shared image loader.
				adapter = new ListAdapter();
				countryids = new ArrayList<>();
				countrynm = new ArrayList<>();
				// A new sort starts from the first page; load_old reads this value for its next
				// request.
				offset = 0;
				
				viewloading = (ViewLoading) findViewById(R.id.v3_loading_view_cafe);
				viewloading.setImageResource(R.drawable.v3loading);
				viewloading.show();
				super.onPreExecute();
			}
			
			@Override
			protected String doInBackground(String... params) {
				// Runs on the worker thread; results go into the temp lists so the shown lists
				// change only on the UI thread in onPostExecute.
				find_location();
				ControllerStore store = new ControllerStore(ActivityStore.this);
				store.setL(limit);
				// Always asks for offset 0; the store's returned offset then becomes the start of
				// the next page.
				store.setO(0);
				store.setArea(carea);
				store.setURL(acat_sub);
				store.setState(basecat);
				store.setSorting(sorting);
				store.isCategory(false);
				store.setCategory(0);
				store.executeListProduct();
				
				// On failure only the message is kept; the lists stay empty and the toast shows
				// it.
				if (store.getSuccess()) {
					temppid.addAll(store.getProductID());
					tempexamp.addAll(store.getProductFile());
					tempprc.addAll(store.getProductPrice());
					temptitle.addAll(store.getProductTitle());
					tempclient.addAll(store.getProductClient());
					offset = store.getOffset();
					
					isSuccess = true;
				}else{
					isSuccess = false;
					message = store.getMessage();
				}
				return "";
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
			
			@Override
			protected void onPostExecute(String result) {
				// A later tab's request has replaced the lists, so this result is not shown.
				if (shown != ids)
					return;
				// The temp lists are appended in the store's order, keeping all five lists aligned
				// by index.
				if (isSuccess) {
					ids.addAll(temppid);
					example.addAll(tempexamp);
					price.addAll(tempprc);
					title.addAll(temptitle);
					client.addAll(tempclient);
					adapter.notifyDataSetChanged();
					// lv attaches the filled adapter and dismisses the loading view passed in.
					lv(sorting, viewloading);
				}else{
					viewloading.dismiss();
					Toast.makeText(ActivityStore.this, message, Toast.LENGTH_LONG).show();
				}
				
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	@SuppressLint("InflateParams")
	private void lv(final String sorting, ViewLoading viewloading) {
		LayoutInflater inflaterfooter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerlist = inflaterfooter.inflate(R.layout.product_footer, null, false);
		
		lvref = (ListView)findViewById(R.id.product_list);
		lvref.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The position indexes ids directly; the size check stops a tap on an empty list
				// from reaching ids.get. Only the current tab's data and the original intent
				// extras are passed on, and this screen finishes.
				if (ids.size() > 0) {
					genkey = HelperGeneral.ct(ids.get(arg2));
					Intent i = new Intent(ActivityStore.this, ActivityStoreDetail.class);
					i.putExtra("carea", carea);
					i.putExtra("hashcat", basecat);
					i.putExtra("hashtitle", basetitle);
					i.putExtra("genkey", genkey);
					i.putExtra("gen", ids.get(arg2));
					i.putExtra("f", filter);
					i.putExtra("step", "once");
					i.putExtra("ftab", ftab);
					i.putExtra("from", from);
					i.putExtra("direct_download", false);
					i.putExtra("messenger", messenger);
					startActivity(i);
					finish();
				}
			}
		});

		// The loading view is dismissed here on success; gl dismisses it itself on failure.
		if(viewloading != null && viewloading.isShown()){
			viewloading.dismiss();
		}
		
		// With no products the adapter is cleared so the list shows no rows.
		if(ids.size() == 0){
			if(adapter != null){
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		}
		// The adapter is attached even when empty, so no other tab's rows stay shown.
		if(adapter != null){
			lvref.setAdapter(adapter);
		}
		
		// The scroll listener is set after the new adapter, so its first count is of these rows
		// and not of the list shown before (e.g. the categories).
		lvref.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// Triggered only when new data needs to be appended to the list
				load_old(sorting);
			}
		});
	}
	
	private void close_page() {
		ImageButton button_close = (ImageButton)findViewById(R.id.product_imagebutton_close);
		button_close.getBackground().setColorFilter(getResources().getColor(R.color.v3_cafe_item_title),
				PorterDuff.Mode.SRC_ATOP);
		button_close.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
	}
	
	/**
	 * Fetches the page starting at offset for the given sort key and appends it to the shown
	 * product lists.
	 */
	private void load_old(final String sorting) {
		new AsyncTask<String, Integer, String>() {
			boolean isSuccess = false;
			String message;
			// Each request has its own temp lists, and shown is the ids list it appends to.
			ArrayList<String> shown = ids, temppid, tempexamp, tempprc, temptitle, tempclient;
			
			// Set to false only in onCancelled.
			boolean running = true;
			@Override
			protected void onPreExecute() {
				temppid = new ArrayList<String>();
				tempexamp = new ArrayList<>();
				tempprc = new ArrayList<>();
				temptitle = new ArrayList<>();
				tempclient = new ArrayList<>();
				super.onPreExecute();
			}
			
			@Override
			protected void onCancelled() {
				running = false;
				offset = 0;
				temppid = new ArrayList<String>();
				tempexamp = new ArrayList<>();
				tempprc = new ArrayList<>();
				temptitle = new ArrayList<>();
				tempclient = new ArrayList<>();
				
				ids = new ArrayList<String>();
				example = new ArrayList<>();
				price = new ArrayList<>();
				title = new ArrayList<>();
				client = new ArrayList<>();
				super.onCancelled();
			}
			
			@Override
			protected String doInBackground(String... params) {
				ControllerStore store = new ControllerStore(ActivityStore.this);
				store.setL(limit);
				// Uses the offset left by the last successful fetch; e.g. after a first page of 6
				// from offset 0, the store's reply decides where this page starts.
				store.setO(offset);
				store.setArea(carea);
				store.setURL(acat_sub);
				store.setState(basecat);
				store.setSorting(sorting);
				store.isCategory(false);
				store.setCategory(0);
				store.executeListProduct();
				
				if (store.getSuccess()) {
					temppid.addAll(store.getProductID());
					tempexamp.addAll(store.getProductFile());
					tempprc.addAll(store.getProductPrice());
					temptitle.addAll(store.getProductTitle());
					tempclient.addAll(store.getProductClient());
					// offset is written from the worker thread and read by the next load_old.
					offset = store.getOffset();
					isSuccess = true;
				}else{
					isSuccess = false;
					message = store.getMessage();
				}
				return "";
			}
			
			@Override
			protected void onPostExecute(String result) {
				// A tab tapped since has replaced the lists, so this page is not added.
				if (shown != ids)
					return;
				if (isSuccess) {
					// An empty page changes nothing and skips the refresh. The loop reads the
					// other four temp lists by the index of temppid, so the store must return
					// lists of equal length or get throws.
					if (temppid.size() > 0) {
						for (int i = 0; i < temppid.size(); i++) {
							ids.add(temppid.get(i));
							example.add(tempexamp.get(i));
							price.add(tempprc.get(i));
							title.add(temptitle.get(i));
							client.add(tempclient.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
				
				// Failures only show the store's message; offset is left unchanged, so the next
				// scroll retries the same page.
				if(!isSuccess){
					Toast.makeText(ActivityStore.this, message, Toast.LENGTH_LONG).show();
				}
				
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * Loads up to 100 categories and shows them through PCAdapter.
	 */
	private void gl_pc(){
		new AsyncTask<String, Integer, String>() {
			boolean isSuccess = false;
			String message;
			ViewLoading viewloading;
			ArrayList<String> tempid, tempname, tempcount, tempfiles;
			@Override
			protected void onPreExecute() {
				tempid = new ArrayList<>();
				tempname = new ArrayList<>();
				tempcount = new ArrayList<>();
				tempfiles = new ArrayList<>();
				
				// New category lists replace the old ones before the fetch; the background step
				// then fills them directly, without temp lists.
				pckey = new ArrayList<>();
				pcname = new ArrayList<>();
				pccount = new ArrayList<>();
				pcthumb = new ArrayList<>();
				
				viewloading = (ViewLoading) findViewById(R.id.v3_loading_view_cafe);
				viewloading.setImageResource(R.drawable.v3loading);
				viewloading.show();
				super.onPreExecute();
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}
			
			@Override
			protected String doInBackground(String... params) {
				String result="";
				
				// Skips the request if the task was cancelled before it started running.
				if(!isCancelled()){
					ControllerStore store = new ControllerStore(ActivityStore.this);
					store.setURL(acat_pc);
					store.setToken(HelperGeneral.getDeviceID(ActivityStore.this));
					store.setL(100);
					store.setO(0);
					store.executeListCategory();
					
					if (store.getSuccess()) {						
						pckey.addAll(store.getCatID());
						pcname.addAll(store.getCatName());
						pccount.addAll(store.getCatCount());
						pcthumb.addAll(store.getCatFile());
						isSuccess = true;
					}else{
						isSuccess = false;
						message = store.getMessage();
					}
				}
				
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				// The loading view is dismissed whether the request succeeded or failed.
				if(viewloading != null && viewloading.isShown()){
					viewloading.dismiss();
				}
				
				if(isSuccess){
					// A new PCAdapter is made only when categories came back; with none, lv_pc
					// reattaches the previous pcadapter, which may be null.
					if (pckey.size() > 0) {
						pcadapter = new PCAdapter(ActivityStore.this, pckey, pcname, pcthumb, pccount);
					}
					lv_pc();
				}
				if(!isSuccess){
					Toast.makeText(ActivityStore.this, message, Toast.LENGTH_SHORT).show();
				}

				super.onPostExecute(result);
			}
		}.execute();
	}
	
	@SuppressLint("InflateParams")
	private void lv_pc(){
		LayoutInflater inflaterfooter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerlist = inflaterfooter.inflate(R.layout.product_footer, null, false);
		
		lvref = (ListView)findViewById(R.id.product_list);
		lvref.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent(ActivityStore.this, ActivityStoreByCategory.class);
				i.putExtra("carea", carea);
				i.putExtra("hashcat", basecat);
				i.putExtra("hashtitle", basetitle);
				i.putExtra("pckey", pckey.get(arg2));
				i.putExtra("pcname", pcname.get(arg2));
				i.putExtra("f", filter);
				i.putExtra("ftab", ftab);
				i.putExtra("messenger", messenger);
				i.putExtra("from", from);
				startActivity(i);
				finish();
			}
		});
		
		// An empty result clears the old adapter, and it is attached either way so no other
		// tab's rows stay under this tab's click handler.
		if(pckey.size() == 0){
			if(pcadapter != null){
				pcadapter.clear();
				pcadapter.notifyDataSetChanged();
			}
		}
		lvref.setAdapter(pcadapter);
	}
	
	/**
	 * Leaves this screen. When from is "home" and the saved home flag is set, both are reset,
	 * saved, and home opens; in every other case, including a null from, the messenger flag is
	 * saved and the editor opens.
	 */
	private void back() {
		if(from != null){
			if(from.equals("home") && getCafeFromHome()){
				setActivityFrom("");
				setCafeFromHome(false);
				CommitPreferences();
				Intent i = new Intent(ActivityStore.this, ActivityHome.class);
				startActivity(i);
				finish();
			}else{
				setMessenger(messenger);
				CommitPreferences();
				Intent i = new Intent(ActivityStore.this, ActivityEditor.class);
				startActivity(i);
				finish();
			}
		}else{
			setMessenger(messenger);
			CommitPreferences();
			Intent i = new Intent(ActivityStore.this, ActivityEditor.class);
			startActivity(i);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Row views for ListAdapter; getView stores one as each row's tag.
	 */
	class ViewHolder{
		ImageView image_thumb;
		ViewText item_title, item_client;
	}
	
	/**
	 * Each tab shows its own drawable as selected and the others as normal, sets the selection
	 * flags and ftab ("2" popular, "3" new, "1" categories), then starts that tab's fetch.
	 */
	private  void tab_init(){
		final Button button_popular = (Button)findViewById(R.id.product_button_popular);
		final Button button_new = (Button)findViewById(R.id.product_button_new);
		final Button button_category = (Button)findViewById(R.id.product_imagebutton_category);
		button_popular.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				button_popular.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector));
				button_new.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector_new_normal));
				button_category.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector_normal));
				isPop = true;
				isNew = false;
				isCat = false;
				// ftab is passed on to the detail and category screens, so they receive the tab
				// that was last chosen.
				ftab = "2";
				gl("pop");
			}
		});
		button_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				button_popular.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector_normal));
				button_new.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector_new));
				button_category.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector_normal));
				isPop = false;
				isNew = true;
				isCat = false;
				ftab = "3";
				gl("new");
			}
		});
		button_category.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				button_popular.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector_normal));
				button_new.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector_new_normal));
				button_category.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector));
				isPop = false;
				isNew = false;
				isCat = true;
				ftab = "1";
				gl_pc();
			}
		});
	}
	
	/**
	 * Picks the first tab from the ftab extra: "2" loads popular, "3" loads new, and any other
	 * value, including "1", loads categories. The extra must be present, since equals is called on
	 * it.
	 */
	private void tab_flag(){
		if(getIntent().getExtras().getString("ftab").equals("2")){
			Button button_popular = (Button)findViewById(R.id.product_button_popular);
			button_popular.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector));
			isPop = true;
			isNew = false;
			isCat = false;
			gl("pop");
		}else if(getIntent().getExtras().getString("ftab").equals("3")){
			Button button_new = (Button)findViewById(R.id.product_button_new);
			button_new.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector_new));
			isPop = false;
			isNew = true;
			isCat = false;
			gl("new");
		}else{
			Button button_category = (Button)findViewById(R.id.product_imagebutton_category);
			button_category.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_tab_selector));
			isPop = false;
			isNew = false;
			isCat = true;
			gl_pc();
		}
	}
	
	/**
	 * Adapter over the product lists. It reads the activity's current fields on each call, so
	 * after gl replaces them it shows the new lists without being rebuilt.
	 */
	public class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageLoader loader;
		DisplayImageOptions opt;
		
		/**
		 * Reinitialises the shared ImageLoader with a five-thread pool that serves the newest
		 * request first. Display options skip memory caching, cache on disk, use RGB_565 bitmaps
		 * and stretch images exactly to the view.
		 */
		public ListAdapter() {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ActivityStore.this)
					.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(5).build();
			ImageLoader.getInstance().init(config);
			opt = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.png_transparent).cacheInMemory(false)
					.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build();
			loader = ImageLoader.getInstance();
		}

		/**
		 * Clears only ids; the other parallel lists keep their entries, but getCount then reports
		 * zero rows.
		 */
		public void clear() {
			ids.clear();
		}

		public void remove(int index) {
			ids.remove(index);
		}

		@Override
		public int getCount() {
			// The row count comes from ids alone, so getView relies on title, client and example
			// being at least this long.
			return ids.size();
		}

		@Override
		public Object getItem(int position) {
			return ids.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handlers use the position, not the id.
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View v = view;
			// A recycled view is reused as is; only a missing view inflates a new row.
			if (view == null) {
				v = inflater.inflate(R.layout.list_product_style, null);
			}
			// A new holder is built for every call and the views are looked up again, so the tag
			// is always refreshed.
			ViewHolder holder = new ViewHolder();
			holder.image_thumb = (ImageView) v.findViewById(R.id.product_item_imageview);
			holder.item_title = (ViewText) v.findViewById(R.id.product_item_textview_title);
			holder.item_title.setText(title.get(position));
            holder.item_title.setRegular();
			holder.item_client = (ViewText) v.findViewById(R.id.product_item_textview_client);
			holder.item_client.setText(client.get(position));
			v.setTag(holder);
			
			// example holds each row's image address; the transparent placeholder shows until the
			// load completes.
			loader.displayImage(example.get(position), holder.image_thumb,opt);

			return v;
		}
	}

	/**
	 * Replaces the slider area's content with a single slideshow showing its default image, then
	 * lets it load its content.
	 */
	private void build_slider() {
		// ########## Relative Slider
		RelativeLayout layoutslider = (RelativeLayout) findViewById(R.id.v3_cafe_relative_slider);
		// Removing the old views first keeps exactly one slideshow if this runs again.
		layoutslider.removeAllViews();
		/* Extract Content Slideshow */
		ViewSlideShow slideshow = new ViewSlideShow(ActivityStore.this);
		slideshow.setDefaultImage();
		layoutslider.addView(slideshow);
		slideshow.extractContent();
	}
}
