package com.valtelor.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.R;
import com.valtelor.core.util.LazyImageLoader;
import com.valtelor.model.RowItems;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an EndlessListView: each RowItems shown in the given row layout with its image,
 * title, description and price. The adapter keeps its own list, so the list given may be null
 * and later pages come through addAll.
 */
public class EndlessAdapter extends ArrayAdapter<RowItems> {
	
	private int layoutId;
	private LazyImageLoader imageLoader;
	
	public EndlessAdapter(Context context, List<RowItems> itemList, int layoutId){
		super(context, layoutId, new ArrayList<RowItems>());
		this.layoutId = layoutId;
		this.imageLoader = new LazyImageLoader(context);
		if(itemList != null)
			addAll(itemList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		if(v == null)
			v = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		
		RowItems item = getItem(position);
		((TextView) v.findViewById(R.id.product_item_textview_title)).setText(item.getTitle());
		((TextView) v.findViewById(R.id.product_item_textview_client)).setText(item.getDesc());
		((TextView) v.findViewById(R.id.product_item_textview_price)).setText(item.getPrice());
		imageLoader.showImage(item.getImageUrl(), (ImageView) v.findViewById(R.id.product_item_imageview));
		
		return v;
	}
}
