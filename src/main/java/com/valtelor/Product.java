package com.valtelor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtelor.library.EndlessAdapter;
import com.valtelor.library.EndlessListView;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.library.LibEffect;
import com.valtelor.library.ProductListAdapter;
import com.valtelor.model.RowItems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends Activity implements EndlessListView.EndlessListener {
	
	
	ListView productList ;
	ProductListAdapter adapter;
	//initiate data for list and adapter
	ArrayList<String> hashids;
	ArrayList<String> hashnm;
	ArrayList<String> hashimg;
	ArrayList<String> hashdesc;
	ArrayList<String> hashic;
	ArrayList<String> hashprc;
	
	EndlessListView lv;
	
	ProgressDialog dialogs;
	
	List<RowItems> resList = new ArrayList<RowItems>();
	//for loading offset
	int o = 0;
	int l = 2;//limit load
	
	//trying different paging on list
	    int currentPage = 0;
	    int previousTotal = 0;
	    boolean loading = true;
	    
	    String titleAct;
	    String hashcats;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		//initialize view element
			hashids = new ArrayList<String>();
			hashnm = new ArrayList<String>();
			hashimg = new ArrayList<String>();
			hashdesc = new ArrayList<String>();
			hashprc = new ArrayList<String>();
			hashic = new ArrayList<String>();
		//get data from frontpageadapter by clicked
			titleAct = getIntent().getExtras().getString("titleAct");
			hashcats = getIntent().getExtras().getString("hashcats");
			TextView textTitle = (TextView)findViewById(R.id.product_title_header);
			//assign values to element
			textTitle.setText(titleAct);
			
			fill_listview();

	}
	
	private void fill_listview()
	{
		lv = (EndlessListView)findViewById(R.id.product_list);
		EndlessAdapter adap = new EndlessAdapter(this, add(), R.layout.list_product_style);
		lv.setLoadingView(R.layout.list_loading_layout);
		
		lv.setAdapter(adap);
		
		lv.setListener(this);
		
	}
	
	private List<RowItems> add()
	{
		//get data from frontpageadapter by clicked
		final String hashidsExtra = getIntent().getExtras().getString("hashids");
		
	
		//Test connection
		 //load data into arraylist
		 new AsyncTask<String,Void,String>(){
			 // The rows are filled here and handed to resList on the UI thread, so the list the
			 // adapter starts with is never filled from the background.
			 List<RowItems> rows = new ArrayList<RowItems>();

			 @Override
			protected String doInBackground(String... params)
			{
				String result = "";
				if(!HelperGeneral.checkConnection(Product.this))
				{
					result = "0";
				}
				else
				{
					//ASYNC for loading data from server and parse JSON 
					String js = HelperGeneral.getJSON("http://"+params[0]+"&l="+l+"&o="+Integer.toString(o));
					try
					{
						JSONObject obj = new JSONObject(js);
						//check if no result
						if (!obj.getString("res").equals("0"))
						{
							result = obj.getString("data");
							//start load data to adapter
							JSONArray arr = new JSONArray(result);
							for (int i =0;i<arr.length();i++)
							{
								JSONObject obj2 = arr.getJSONObject(i);
								//assign data to listview
								
								RowItems items = new RowItems("http://"+LibEffect.dom+"/upload/"+obj2.getString("f"),obj2.getString("t"),obj2.getString("d"),obj2.getString("p"));
								rows.add(items);
							}
							result = obj.getString("data");
							o+=l;
						}
						else
						{
							//return false
							result = "0";
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
							
				}
						
				
				return result;
			}
				@Override
				protected void onPostExecute (String result)
				{
					resList = rows;
					lv.addNewData(resList);
				}
		 }.execute(hashidsExtra);
		
		return resList;
	}
	
	private void load()
	{
		//get data from frontpageadapter by clicked
			final String hashidsExtra = getIntent().getExtras().getString("hashids");
		//Test connection
				//load data into arraylist
			new AsyncTask<String,Integer,String>(){
				
				ProgressDialog pDialog;
				@Override
				protected void onPreExecute()
				{
					//show dialog loading bitmap from url
					pDialog = new ProgressDialog(Product.this);
					pDialog.setMessage("Loading...");
					pDialog.setIndeterminate(true);
					pDialog.setCancelable(true);
					pDialog.show();
				}
					@Override
					protected String doInBackground(String... params)
					{
						String result = "";
						if(!HelperGeneral.checkConnection(Product.this))
						{
							result = "0";
						}
						else
						{
							//ASYNC for loading data from server and parse JSON 
							String js = HelperGeneral.getJSON("http://"+params[0]);
							try
							{
								JSONObject obj = new JSONObject(js);
								//check if no result
								if (!obj.getString("result").equals("0"))
								{
									result = obj.getString("data");
									//start load data to adapter
									JSONArray arr = new JSONArray(result);
									for (int i =0;i<arr.length();i++)
									{
										JSONObject obj2 = arr.getJSONObject(i);
										//assign data to listview
										//set data
										hashnm.add(obj2.getString("t"));
										hashids.add(obj2.getString("i"));
										hashdesc.add(obj2.getString("d"));
										hashprc.add(obj2.getString("p"));
										//image
										hashimg.add("http://"+LibEffect.dom+"/upload/"+obj2.getString("f"));
									}
									result = obj.getString("data");
								}
								else
								{
									//return false
									result = "0";
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
									
						}
								
						
						return result;
					}
						@Override
						protected void onPostExecute (String result)
						{
							pDialog.dismiss();
							if(!result.equals("0"))
							{
								//set item with productListAdapter
								adapter = new ProductListAdapter(hashimg, hashnm, hashdesc, Product.this);
								productList = (ListView)findViewById(R.id.product_list);
								productList.setAdapter(adapter);
								
								productList.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{

									@Override
									public void onItemClick(AdapterView<?> parent, View arg1,
											int position, long id)
									{
										//start activity from another activity and add another properties
										Intent i = new Intent(Product.this,DetailProduct.class);
										i.putExtra("hashids", hashids.get(position));
										i.putExtra("hashimgs", hashimg.get(position));
										i.putExtra("hashttls", hashnm.get(position));
										i.putExtra("hashdescs", hashdesc.get(position));
										i.putExtra("hashprcs", hashprc.get(position));
										i.putExtra("titleAct", hashnm.get(position));
										//for purchase activity in detail product
										i.putExtra("hashcat", titleAct);
										startActivity(i);
									}
									
								});
								
							}
						}
				}.execute(hashidsExtra);
	}

	@Override
	public void loadData()
	{
		add();
	}
	
	private class DataLoader extends AsyncTask<String,Void,String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String result = "";
			if(!HelperGeneral.checkConnection(Product.this))
			{
				result = "0";
			}
			else
			{
				//ASYNC for loading data from server and parse JSON 
				String js = HelperGeneral.getJSON("http://"+params[0]+"&l="+l+"&o="+Integer.toString(o));
				try
				{
					JSONObject obj = new JSONObject(js);
					//check if no result
					if (!obj.getString("res").equals("0"))
					{
						result = obj.getString("data");
						//start load data to adapter
						JSONArray arr = new JSONArray(result);
						for (int i =0;i<arr.length();i++)
						{
							JSONObject obj2 = arr.getJSONObject(i);
							//assign data to listview
							//set data
							hashnm.add(obj2.getString("t"));
							hashids.add(obj2.getString("i"));
							hashdesc.add(obj2.getString("d"));
							hashprc.add(obj2.getString("p"));
							//image
							hashimg.add("http://"+LibEffect.dom+"/upload/"+obj2.getString("f"));
							
							RowItems items = new RowItems("http://"+LibEffect.dom+"/upload/"+obj2.getString("f"),obj2.getString("t"),obj2.getString("d"),obj2.getString("p"));
							resList.add(items);
						}
						result = obj.getString("data");
						o+=l;
					}
					else
					{
						//return false
						result = "0";
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
						
			}
					
			
			return result;
		}
		@Override
		protected void onPostExecute (String result)
		{
			if(!result.equals("0"))
			{
				lv.addNewData(resList);
			}
			super.onPostExecute(result);
		}
		
	}

}
