package com.valtelor.helper;

import android.graphics.Bitmap;

/**
 * Shared helpers of the editor screens.
 */
public class HelperGlobal {

	/**
	 * Receives a picture made by a feature view (1 effect, 2 frame, else sticker).
	 */
	public interface ImagePusher {
		void onImageResult(Bitmap src, int featureType);
	}
}
