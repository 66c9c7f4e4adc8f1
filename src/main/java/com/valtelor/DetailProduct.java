/*
 * Shows one product's title, description, price and image, taken from the launching intent's
 * extras. When the buy button is pressed, a background task downloads the image and stores it as a
 * new badge, effect or frame category row in the local database. onCreate sets up the shared image
 * loader and its display options before load() runs, because load() shows the big image through
 * them. The extras are kept in fields so the click handler's background task can read them later.
 */
package com.valtelor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.model.MCategoryFilter;
import com.valtelor.core.model.MCategoryFrame;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.helper.DBHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class DetailProduct extends Activity
{
	private String hashids;
	private String hashimgs;
	private String hashttls;
	private String hashdescs;
	private String hashprcs;
	private String titleAct;
	private String hashcat;
	
	ImageLoader loader;
	DisplayImageOptions opt;

	/**
	 * The loader is initialised and opt is built before load() runs, since load() needs both to
	 * display the big image. The queue is LIFO, so the most recently requested image is fetched
	 * first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product);

		//Initilaze image loading library
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// display image options
		opt = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.btn_camera) // resource or drawable
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// initilaze image loader
		loader = ImageLoader.getInstance();
		//init first loading to start
		load();
	}

	/**
	 * Copies the intent extras into fields, fills the views and wires the buy button. The fields
	 * must be set here because the button's background task reads hashimgs, hashttls, hashdescs
	 * and hashcat after load() has returned.
	 */
	private void load()
	{
		hashids = getIntent().getExtras().getString("hashids");
		hashimgs = getIntent().getExtras().getString("hashimgs");
		hashttls = getIntent().getExtras().getString("hashttls");
		hashdescs = getIntent().getExtras().getString("hashdescs");
		hashprcs = getIntent().getExtras().getString("hashprcs");
		titleAct = getIntent().getExtras().getString("titleAct");
		//for purchase activity
		hashcat = getIntent().getExtras().getString("hashcat");
		//getView element
		TextView textTitle = (TextView)findViewById(R.id.detail_feature_title);
		TextView textDesc = (TextView)findViewById(R.id.detail_feature_desc);
		TextView textPrice = (TextView)findViewById(R.id.detail_feature_price);
		TextView titleApp = (TextView)findViewById(R.id.detail_title_header);
		ImageView imageBig = (ImageView)findViewById(R.id.detail_big_image);
		//assign values to element
		textTitle.setText(hashttls);
		textDesc.setText(hashdescs);
		textPrice.setText(hashprcs);
		titleApp.setText(titleAct);
		
		// A null value, an empty string or the literal text "null" all count as no image, so the
		// camera drawable is shown instead of calling the loader.
		if (hashimgs == null || hashimgs.equals("null") || hashimgs.equals(""))
		{
			imageBig.setImageDrawable(getResources().getDrawable(R.drawable.btn_camera));
		}
		else
		{
			// With opt, the image is cached on disk but not in memory, stretched to the view's
			// size and decoded as RGB_565.
			loader.displayImage(hashimgs, imageBig , opt);
		}
		
		//action on click
		Button btnBuy = (Button)findViewById(R.id.detail_btn_buy);
		btnBuy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				//do loading of gallery
				new AsyncTask<String,Integer,String>(){
					@Override
					protected void onPreExecute()
					{
						
					}
					
					@Override
					protected String doInBackground(String... params)
					{
						//bitmapDownload function return path to file for next processing
						String bmpDownloaded = HelperGeneral.bitmapDownload(hashimgs,DetailProduct.this);
						//add to database
						if (!bmpDownloaded.equals("0"))
						{
							//database helper
							DBHelper helper = new DBHelper(DetailProduct.this);
							//business logic start here
							if (hashcat.equalsIgnoreCase("badge"))
							{
								// hashcat is compared ignoring case and chooses the table: badge,
								// effect or frame. Any other value stores nothing. Each new id is
								// the table's row count plus one, so with four badges stored the
								// new badge gets id 5. Every row is given status "p".
								MCategorySticker cat = new MCategorySticker();
								cat.setStickerCategoryID(helper.getBadgeCategoryCount()+1);
								cat.setStickerCategoryName(hashttls);
								cat.setStickerCategoryDesc(hashdescs);
								cat.setStickerCategoryFile(bmpDownloaded);
								cat.setStickerCategoryStatus("p");
								helper.addBadgeCategory(cat);
							}
							if (hashcat.equalsIgnoreCase("effect"))
							{
								int lastid = helper.getEffectCategoryCount();
								int nextid = lastid+1;
								helper.addCategoryEffect(new MCategoryFilter(nextid, hashttls, bmpDownloaded, hashdescs, "p"));
							}
							if (hashcat.equalsIgnoreCase("frame"))
							{
								int lastid = helper.getFrameCategoryCount();
								int nextid = lastid+1;
								helper.addFrameCategory(new MCategoryFrame(nextid, hashttls, hashdescs, bmpDownloaded, "p"));
							}
						}
						// The returned value is not used, since onPostExecute does nothing.
						return null;
					}
					
					@Override
					protected void onPostExecute(String result)
					{
						
					}
					
				}.execute();
			}
			
		});
		
	}

}
