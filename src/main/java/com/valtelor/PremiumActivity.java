/*
 * Fetches a list of premium categories as JSON over HTTP in a background task, fills three
 * parallel lists of ids, names and image addresses, then shows them in a grid. Picking a grid cell
 * opens ActivityStore with that entry's id and name and closes this screen. The lists are written
 * only in doInBackground and read only from onPostExecute onward, so one list position means the
 * same entry in all three lists.
 */
package com.valtelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valtelor.activity.ActivityStore;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.library.PremiumGridAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumActivity extends Activity {
	
	GridView gridPremium;
	PremiumGridAdapter adapter;
	ArrayList<String> hashids;
	ArrayList<String> hashimg;
	ArrayList<String> hashnm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premium);
		hashids = new ArrayList<String>();
		hashnm = new ArrayList<String>();
		hashimg= new ArrayList<String>();
		load();
	}
	
	private void load(){
		String hashcat = getIntent().getExtras().getString("hashcat");
		new AsyncTask<String,Integer,String>(){
			
			ProgressDialog pDialog;
			@Override
			protected void onPreExecute() {
				pDialog = new ProgressDialog(PremiumActivity.this);
		        pDialog.setMessage("Loading...");
		        pDialog.setIndeterminate(true);
		        pDialog.setCancelable(true);
		        pDialog.show();
			}
			
			@Override
			protected String doInBackground(String... params) {
				String res;
				if(!HelperGeneral.checkConnection(PremiumActivity.this)){
					// With no connection, the lists stay empty and the grid is built with no
					// cells.
					res = "0";
				}else{
					res = HelperGeneral.getJSON("http://"+params[0]);
					JSONObject obj, obj2;
					JSONArray arr;
					String res2;
					try {
						obj = new JSONObject(res);
						// Entries are read only when "result" is not "0". The "data" field holds a
						// JSON array as a string, which is parsed a second time.
						if(!obj.getString("result").equals("0")){
							res2 = obj.getString("data");
							arr = new JSONArray(res2);
							for(int i=0; i<arr.length(); i++){
								obj2 = arr.getJSONObject(i);
								hashids.add(obj2.getString("i"));
								hashnm.add(obj2.getString("n"));
								// Each image address is the "f" value appended to the prefix that
								// HelperGeneral.GU returns.
								hashimg.add(HelperGeneral.GU(159180)+obj2.getString("f"));
							}						
						}
					} catch (JSONException e) {
						// A parse error stops the loop and keeps the entries added before it.
						e.printStackTrace();
					}
				}
				return res;
			}
			
			@Override
            protected void onPostExecute(String result) {
				// The dialog is dismissed before the grid is built, whether or not any entries
				// were loaded.
				pDialog.dismiss();
				adapter = new PremiumGridAdapter(PremiumActivity.this, hashimg, hashnm);
				gridPremium = (GridView) findViewById(R.id.premium_grid);
				gridPremium.setAdapter(adapter);
				gridPremium.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						HelperGeneral.ct(hashids.get(arg2));
						Intent i = new Intent(PremiumActivity.this, ActivityStore.class);
						i.putExtra("hashtitle", hashnm.get(arg2));
						i.putExtra("hashcat", hashids.get(arg2));
						// ActivityStore needs its tab; "1" opens the category tab.
						i.putExtra("ftab", "1");
						startActivity(i);
						finish();
					}
					
				});
			}
		}.execute(hashcat);
	}
	
	/**
	 * On API levels above HONEYCOMB_MR1 the width comes from Display.getSize; older levels fall
	 * back to Display.getWidth.
	 */
	@SuppressLint("NewApi") private int screen_width() {
        int width = 0;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display   = wm.getDefaultDisplay();
        
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                Point size = new Point();
                display.getSize(size);
                width= size.x;
        }
        else
        {
                width = display.getWidth();
        }

        return width;
  }
}
