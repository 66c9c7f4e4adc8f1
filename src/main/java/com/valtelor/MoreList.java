/*
 * Shows the activity_more_list layout and adds no behavior of its own.
 */
package com.valtelor;

import android.app.Activity;
import android.os.Bundle;

public class MoreList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_list);
	}
	
}
