package com.valtelor.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valtelor.R;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.util.LazyImageLoader;
import com.valtelor.view.ViewText;

import java.util.ArrayList;

/**
 * Rows of the store's category list (public categories): the category's picture, name and number
 * of packs. The four lists are parallel; the row count comes from keys. The pictures are file
 * names on the store server, read from GU(159180) like the other store files.
 */
public class PCAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<String> keys, names, thumbs, counts;
	LayoutInflater inflater;
	LazyImageLoader loader;

	public PCAdapter(Context context, ArrayList<String> keys, ArrayList<String> names, ArrayList<String> thumbs,
			ArrayList<String> counts) {
		this.mContext = context;
		this.keys = keys;
		this.names = names;
		this.thumbs = thumbs;
		this.counts = counts;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new LazyImageLoader(context);
	}

	public void clear() {
		keys.clear();
		names.clear();
		thumbs.clear();
		counts.clear();
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		if (v == null) {
			v = inflater.inflate(R.layout.list_pc_style, null);
		}
		ImageView thumb = (ImageView) v.findViewById(R.id.pc_item_imageview);
		ViewText name = (ViewText) v.findViewById(R.id.pc_item_textview_name);
		ViewText count = (ViewText) v.findViewById(R.id.pc_item_textview_count);
		name.setText(names.get(position));
		name.setRegular();
		count.setText(counts.get(position));
		loader.showImage(HelperGeneral.GU(159180) + thumbs.get(position), thumb);
		return v;
	}
}
