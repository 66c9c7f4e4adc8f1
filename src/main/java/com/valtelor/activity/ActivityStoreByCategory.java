/*
 * Shows a paged list of store products for one category, driven by extras on the launching intent.
 * onCreate sets up analytics, a slideshow header and the buttons, then gl() runs a background
 * ControllerStore request for the first page. On success, lv() binds the adapter and an
 * endless-scroll listener that calls load_old() to append later pages. Both requests read and
 * overwrite the shared offset field, and both fill temp lists off the main thread before copying
 * them into the five shown lists on the main thread. Tapping a row opens ActivityStoreDetail, and
 * back and close go to other screens and finish this one.
 */
package com.valtelor.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class ActivityStoreByCategory extends GlobalActivity {
	String pckey;
	String pcname;
	String basecat, basetitle, carea, genkey, countrid, from, filter,acat_sub;
	String provider;
	/**
	 * Parallel lists indexed by row position: getCount uses ids, while getView reads title, client
	 * and example at that same position, so all five must grow together and stay the same length.
	 */
	ArrayList<String> ids, example, price, title, client;
	/**
	 * limit is the page size sent with each request (6); after each successful request, offset is
	 * replaced by the controller's getOffset value.
	 */
	int limit = 6, offset;
	int countAll = 0, count = 0;
	/**
	 * Filled by doInBackground and copied into the shown lists only in onPostExecute, so the
	 * adapter's lists change only on the main thread.
	 */
	ArrayList<String> tempid, tempexamp, tempprc, temptitle, tempclient;
	ListAdapter adapter;
	boolean loading = false;
	ListView lvref;
	boolean fetch_online;
	boolean done_loading = true,messenger=false;
	/** ANALYTICS */
	Tracker tracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_product_by_category);
		Fabric.with(this, new Crashlytics());
		googleAnalyticsInit();
		build_slider();
		// setup must run before gl(), because the background request reads carea, basecat,
		// acat_sub and pckey, which setup fills.
		setup();
		gl();
	}

	private void googleAnalyticsInit() {
		tracker = ((HelperApplication) getApplication()).getTracker(HelperApplication.TrackerName.APP_TRACKER);
		HelperGlobal.SendAnalytic(tracker, "Page By Category");
	}

	private void setup() {
		// A missing extra yields null here. pckey later goes through Integer.parseInt in both
		// requests, so it must hold a decimal integer.
		basecat = getIntent().getExtras().getString("hashcat");
		basetitle = getIntent().getExtras().getString("hashtitle");
		carea = getIntent().getExtras().getString("carea");
		filter = getIntent().getExtras().getString("f");
		pcname = getIntent().getExtras().getString("pcname");
		pckey = getIntent().getExtras().getString("pckey");
		from = getFrom();
		messenger=getMessenger();
		ids = new ArrayList<String>();
		example = new ArrayList<String>();
		price = new ArrayList<String>();
		title = new ArrayList<String>();
		client = new ArrayList<String>();
		acat_sub = HelperGeneral.GU(159182);
		getProvider();
		ViewText page_title = (ViewText) findViewById(R.id.product_by_category_title);
		page_title.setText(pcname);

		ImageButton button_back = (ImageButton) findViewById(R.id.product_by_category_imagebutton_back);
		// Tints the button background with the title colour using SRC_ATOP, so only the drawable's
		// opaque pixels take the colour.
		button_back.getBackground().setColorFilter(getResources().getColor(R.color.v3_cafe_item_title),
				PorterDuff.Mode.SRC_ATOP);
		button_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				back();
			}
		});
		ImageButton button_close = (ImageButton) findViewById(R.id.product_by_category_imagebutton_close);
		button_close.getBackground().setColorFilter(getResources().getColor(R.color.v3_cafe_item_title),
				PorterDuff.Mode.SRC_ATOP);
		button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void getProvider() {
		provider = HelperGeneral.getNetworkProvider(this);
	}

	private void gl() {
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
			String message;
			ProgressDialog pDialog;
			ViewLoading viewloading;
			boolean isSuccess = false;
			protected void onPreExecute(){
				// Every call starts from scratch: all lists, the adapter and the offset are
				// replaced, so gl() always loads the first page.
				ids = new ArrayList<String>();
				example = new ArrayList<String>();
				price = new ArrayList<String>();
				title = new ArrayList<String>();
				client = new ArrayList<String>();
				tempid = new ArrayList<String>();
				tempexamp = new ArrayList<String>();
				tempprc = new ArrayList<String>();
				temptitle = new ArrayList<String>();
				tempclient = new ArrayList<String>();
				adapter = new ListAdapter();
				offset = 0;
				viewloading = (ViewLoading) findViewById(R.id.v3_loading_view_cafe);
				viewloading.setImageResource(R.drawable.v3loading);
				viewloading.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... arg0) {
				ControllerStore cs = new ControllerStore(ActivityStoreByCategory.this);
				cs.setL(limit);
				cs.setO(offset);
				cs.setArea(carea);
				cs.setURL(acat_sub);
				cs.setState(basecat);
				cs.setSorting("new");
				cs.isCategory(true);
				// A null or non-numeric pckey throws NumberFormatException here, on the background
				// thread.
				cs.setCategory(Integer.parseInt(pckey));
				cs.executeListProduct();
				if (cs.getSuccess()) {
					tempid.addAll(cs.getProductID());
					tempexamp.addAll(cs.getProductFile());
					tempprc.addAll(cs.getProductPrice());
					temptitle.addAll(cs.getProductTitle());
					tempclient.addAll(cs.getProductClient());
					// The next page starts wherever the controller reports, rather than at offset
					// plus limit.
					offset=cs.getOffset();
					isSuccess=true;
				}else{
					isSuccess=false;
					message=cs.getMessage();
				}
				return "";
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (viewloading != null && viewloading.isShown()) {
					viewloading.dismiss();
				}
				// lv() runs only after a successful first page. If this request fails, the list
				// gets no adapter or scroll listener, and only the controller's message is shown.
				if(isSuccess){
					ids.addAll(tempid);
					example.addAll(tempexamp);
					price.addAll(tempprc);
					title.addAll(temptitle);
					client.addAll(tempclient);
					adapter.notifyDataSetChanged();
					lv();
				}
				if (!isSuccess) {
					Toast.makeText(ActivityStoreByCategory.this, message, Toast.LENGTH_LONG).show();
				}
			}
		};
		task.execute();
	}

	private void lv() {
		lvref = (ListView) findViewById(R.id.product_by_category_listview);
		// Passes the tapped row's id unchanged as "gen" and, after HelperGeneral.ct, as "genkey",
		// together with the category context, so the detail screen can come back to this category.
		lvref.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				genkey = HelperGeneral.ct(ids.get(position));
				Intent i = new Intent(ActivityStoreByCategory.this, ActivityStoreDetail.class);
				i.putExtra("carea", carea);
				i.putExtra("hashcat", basecat);
				i.putExtra("hashtitle", basetitle);
				i.putExtra("genkey", genkey);
				i.putExtra("gen", ids.get(position));
				i.putExtra("f", filter);
				i.putExtra("step", "twice");
				i.putExtra("pckey", pckey);
				i.putExtra("pcname", pcname);
				i.putExtra("ftab", "1");
				i.putExtra("from", from);
				i.putExtra("direct_download", false);
				i.putExtra("messenger",messenger);
				startActivity(i);
				// Finishing means this list is not kept on the back stack behind the detail
				// screen.
				finish();
				
			}
		});
		// fetch the next page when the list is scrolled to its end
		lvref.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// Each time the end is reached, a request for the page after the current offset is
				// queued.
				load_old();
			}
		});

		// An empty first page leaves the ListView without an adapter; clearing here only empties
		// ids.
		if (ids.size() == 0) {
			if (adapter != null) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			if (adapter != null) {
				lvref.setAdapter(adapter);
			}
		}
	}

	private void load_old() {

		// Unlike gl(), this keeps the shown lists and the offset and only appends, so earlier rows
		// stay in place.
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
			String message;
			boolean isSuccess = false;
			protected void onPreExecute(){
				tempid = new ArrayList<String>();
				tempexamp = new ArrayList<String>();
				tempprc = new ArrayList<String>();
				temptitle = new ArrayList<String>();
				tempclient = new ArrayList<String>();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... arg0) {
				ControllerStore cs = new ControllerStore(ActivityStoreByCategory.this);
				cs.setL(limit);
				cs.setO(offset);
				cs.setArea(carea);
				cs.setURL(acat_sub);
				cs.setState(basecat);
				cs.setSorting("new");
				cs.isCategory(true);
				cs.setCategory(Integer.parseInt(pckey));
				cs.executeListProduct();
				if (cs.getSuccess()) {
					tempid.addAll(cs.getProductID());
					tempexamp.addAll(cs.getProductFile());
					tempprc.addAll(cs.getProductPrice());
					temptitle.addAll(cs.getProductTitle());
					tempclient.addAll(cs.getProductClient());
					offset=cs.getOffset();
					isSuccess=true;
				}else{
					isSuccess=false;
					message=cs.getMessage();
				}
				return "";
			}

			protected 
			void onPostExecute(String result) {
				super.onPostExecute(result);
				if(isSuccess){
					// A successful page with no items changes nothing, and the list is not
					// refreshed.
					if (tempid.size() > 0) {
						for (int i = 0; i < tempid.size(); i++) {
							ids.add(tempid.get(i));
							example.add(tempexamp.get(i));
							price.add(tempprc.get(i));
							title.add(temptitle.get(i));
							client.add(tempclient.get(i));
						}
						adapter.notifyDataSetChanged();		
					}
				}else {
					// On failure, a fixed slow-connection text is shown instead of the
					// controller's message.
					Toast.makeText(ActivityStoreByCategory.this,
							getResources().getString(R.string.text_slow_internet), Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		task.execute();
	}

	private void back() {
		// Returns to the store screen with the area, category and filter extras, and ftab "1",
		// then finishes this screen.
		Intent i = new Intent(this, ActivityStore.class);
		i.putExtra("carea", carea);
		i.putExtra("hashcat", basecat);
		i.putExtra("hashtitle", basetitle);
		i.putExtra("f", filter);
		i.putExtra("ftab", "1");
		startActivity(i);
		finish();
	}

	private void close() {
		// With no from value, or unless from is "home" and getCafeFromHome() is true, the
		// messenger flag is saved to preferences before opening ActivityEditor.
		if (from != null) {
			Intent i;
			if (from.equals("home") && getCafeFromHome()) {
				i = new Intent(this,ActivityHome.class);
			} else {
				setMessenger(messenger);
				CommitPreferences();
				i = new Intent(this, ActivityEditor.class);
			}
			startActivity(i);
			finish();
		} else {
			setMessenger(messenger);
			CommitPreferences();
			Intent i = new Intent(this, ActivityEditor.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Reads the activity's lists directly, so any change to them must be followed by
	 * notifyDataSetChanged on the main thread.
	 */
	public class ListAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView image_thumb;
			ViewText item_title, item_client;
		}

		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageLoader loader;
		DisplayImageOptions opt;

		public ListAdapter() {
			// Configures the global ImageLoader singleton each time an adapter is built, and gl()
			// builds a new one on every run. Loading runs on 5 threads in LIFO order, so the most
			// recently scrolled-to rows load first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ActivityStoreByCategory.this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.threadPoolSize(5)
					.build();
			ImageLoader.getInstance().init(config);
			// Images are cached on disk only. RGB_565 uses 2 bytes per pixel instead of 4, and a
			// transparent placeholder shows while an image loads.
			opt = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.png_transparent)
					.cacheInMemory(false)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build();
			loader = ImageLoader.getInstance();
		}

		public void clear() {
			// Clearing ids alone makes getCount return 0, even though the other four lists keep
			// their entries.
			ids.clear();
		}

		public void remove(int index) {
			ids.remove(index);
		}

		public int getCount() {
			return ids.size();
		}

		public Object getItem(int position) {
			return ids.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@SuppressLint("InflateParams") 
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// Inflates a new row only when no recycled view is given. Child views are looked up
			// again on every call.
			if (convertView == null)
				v = inflater.inflate(R.layout.list_product_style, null);

			ViewHolder holder = new ViewHolder();
			holder.image_thumb = (ImageView) v.findViewById(R.id.product_item_imageview);
			holder.item_title = (ViewText) v.findViewById(R.id.product_item_textview_title);
			holder.item_title.setText(title.get(position));
			holder.item_title.setRegular();
			holder.item_client = (ViewText) v.findViewById(R.id.product_item_textview_client);
			holder.item_client.setText(client.get(position));

			v.setTag(holder);
			// The image URL is the example entry at the same position as the title and client.
			loader.displayImage(example.get(position), holder.image_thumb, opt);

			return v;

		}
	}

	private void build_slider() {
		RelativeLayout layoutslider = (RelativeLayout) findViewById(R.id.v3_cafe_relative_slider);
		// Removes any earlier slider content so repeated calls do not stack slideshows.
		layoutslider.removeAllViews();
		ViewSlideShow slideshow = new ViewSlideShow(ActivityStoreByCategory.this);
		slideshow.setDefaultImage();
		layoutslider.addView(slideshow);
		// The default image is set before the view is added and before extractContent runs.
		slideshow.extractContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() starts ActivityStore and finishes this screen, and the key event is then
			// still passed on to the default handling.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
}
