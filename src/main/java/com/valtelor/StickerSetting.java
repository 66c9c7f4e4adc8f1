/*
 * Shows the activity_sticker_setting layout and adds no behavior of its own.
 */
package com.valtelor;

import android.app.Activity;
import android.os.Bundle;

public class StickerSetting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_setting);
	}
	
}
