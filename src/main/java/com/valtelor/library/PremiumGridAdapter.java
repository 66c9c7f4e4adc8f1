/*
 * Supplies grid cells from two lists shared by index. getView inflates grid_premium_item or reuses
 * the cell the grid passes back, sets the name, and hands the image string at the same index to
 * the adapter's one LazyImageLoader.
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
 * PremiumActivity's grid: one cell per premium category, its image above its name. The two lists
 * are parallel.
 */
public class PremiumGridAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> images, names;
	private LazyImageLoader imageLoader;
	
	public PremiumGridAdapter(Context context, ArrayList<String> images, ArrayList<String> names){
		this.context = context;
		this.images = images;
		this.names = names;
		this.imageLoader = new LazyImageLoader(context);
	}
	
	@Override
	public int getCount(){
		// Only names is counted, so images needs at least as many entries or getView throws
		// IndexOutOfBoundsException.
		return names.size();
	}
	
	@Override
	public Object getItem(int position){
		return names.get(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		// Inflating with the parent and false takes its layout params without attaching the cell;
		// a reused cell keeps its old name until the lines below set it again.
		if(v == null)
			v = LayoutInflater.from(context).inflate(R.layout.grid_premium_item, parent, false);
		
		((TextView) v.findViewById(R.id.premium_item_name)).setText(names.get(position));
		imageLoader.showImage(images.get(position), (ImageView) v.findViewById(R.id.premium_item_image));
		
		return v;
	}
}
