/*
 * Supplies list rows from three lists shared by index. getView inflates list_product_style or
 * reuses the row the list passes back, puts the title and description in its two text views, and
 * hands the image string at the same index to the adapter's one LazyImageLoader.
 */
package com.valtelor.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.core.util.LazyImageLoader;

import java.util.ArrayList;

/**
 * Product's plain list: parallel lists of image addresses, titles and descriptions, one row each
 * in the product row layout.
 */
public class ProductListAdapter extends BaseAdapter {
	
	private ArrayList<String> images, titles, descs;
	private Context context;
	private LazyImageLoader imageLoader;
	
	public ProductListAdapter(ArrayList<String> images, ArrayList<String> titles, ArrayList<String> descs, Context context){
		this.images = images;
		this.titles = titles;
		this.descs = descs;
		this.context = context;
		this.imageLoader = new LazyImageLoader(context);
	}
	
	@Override
	public int getCount(){
		// Only titles is counted, so images and descs each need at least as many entries or
		// getView throws IndexOutOfBoundsException.
		return titles.size();
	}
	
	@Override
	public Object getItem(int position){
		return titles.get(position);
	}
	
	@Override
	public long getItemId(int position){
		// The id is just the position, so a row's id changes when entries are added or removed
		// before it.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		if(v == null)
			v = LayoutInflater.from(context).inflate(R.layout.list_product_style, parent, false);
		
		((TextView) v.findViewById(R.id.product_item_textview_title)).setText(titles.get(position));
		((TextView) v.findViewById(R.id.product_item_textview_client)).setText(descs.get(position));
		imageLoader.showImage(images.get(position), (ImageView) v.findViewById(R.id.product_item_imageview));
		
		return v;
	}
}
