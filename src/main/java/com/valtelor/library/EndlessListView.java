package com.valtelor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valtelor.model.RowItems;

import java.util.List;

/**
 * A ListView that asks its listener for more rows when the user reaches the last row, showing a
 * loading footer until the rows arrive through addNewData.
 */
public class EndlessListView extends ListView implements AbsListView.OnScrollListener {
	
	public interface EndlessListener {
		void loadData();
	}
	
	private View footer;
	private boolean isLoading = false;
	private EndlessListener listener;
	private EndlessAdapter adapter;
	
	public EndlessListView(Context context){
		super(context);
		setOnScrollListener(this);
	}
	
	public EndlessListView(Context context, AttributeSet attrs){
		super(context, attrs);
		setOnScrollListener(this);
	}
	
	public EndlessListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}
	
	/**
	 * Keeps the EndlessAdapter: once the footer is added, getAdapter returns a wrapper around it.
	 * With another adapter the list loads nothing more by itself.
	 */
	@Override
	public void setAdapter(ListAdapter adapter){
		super.setAdapter(adapter);
		this.adapter = adapter instanceof EndlessAdapter ? (EndlessAdapter) adapter : null;
	}
	
	public void setListener(EndlessListener listener){
		this.listener = listener;
	}
	
	/**
	 * The layout shown under the last row while the next rows load.
	 */
	public void setLoadingView(int resId){
		footer = LayoutInflater.from(getContext()).inflate(resId, this, false);
	}
	
	/**
	 * Appends the rows to the EndlessAdapter and ends the loading state. No rows means the end of
	 * the list: the footer goes and no more rows are asked for.
	 */
	public void addNewData(List<RowItems> data){
		if(footer != null)
			removeFooterView(footer);
		if(data == null || data.isEmpty())
			return;
		adapter.addAll(data);
		isLoading = false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		// An empty list is still waiting for its first rows, so only a list with rows loads more.
		if(listener == null || isLoading || adapter == null || adapter.getCount() == 0)
			return;
		
		if(firstVisibleItem + visibleItemCount >= totalItemCount){
			isLoading = true;
			if(footer != null)
				addFooterView(footer);
			listener.loadData();
		}
	}
}
