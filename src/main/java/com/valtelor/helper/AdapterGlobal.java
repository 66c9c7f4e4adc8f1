package com.valtelor.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valtelor.R;
import com.valtelor.view.ViewImageView;
import com.valtelor.view.ViewText;

import java.util.ArrayList;

/**
 * The category grid of ViewCategory: one tile a category, its picture over its name. The four
 * lists are parallel (the same index is the same category). A category with status "p" was
 * downloaded and its picture is a private file; any other is bundled in the assets.
 */
public class AdapterGlobal extends BaseAdapter {

	Context mContext;
	ArrayList<String> ids, files, titles, status;
	boolean disableText;

	public AdapterGlobal(Context context, ArrayList<String> ids, ArrayList<String> files, ArrayList<String> titles, ArrayList<String> status, boolean disableText) {
		this.mContext = context;
		this.ids = ids;
		this.files = files;
		this.titles = titles;
		this.status = status;
		this.disableText = disableText;
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		return ids.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(ids.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		if (item == null) {
			item = View.inflate(mContext, R.layout.adapter_global, null);
		}
		ViewImageView icon = (ViewImageView) item.findViewById(R.id.adapter_global_imageview);
		ViewText title = (ViewText) item.findViewById(R.id.adapter_global_textview);

		if (status.get(position).equals("p")) {
			icon.setImageBitmap(HelperGlobal.GetPrivateBitmap(files.get(position), mContext));
		} else {
			icon.setImageBitmap(HelperGlobal.GetAssetBitmap(files.get(position), mContext));
		}
		title.setText(titles.get(position));
		title.setVisibility(disableText ? View.GONE : View.VISIBLE);
		return item;
	}
}
