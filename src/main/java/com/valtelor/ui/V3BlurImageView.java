/*
 * Shows a Gaussian-blurred copy of a bitmap with a white square outline around the bitmap's
 * centre. setBitmap must run before the first draw, because it creates the paint, filter, blurred
 * bitmap and box that onDraw reads. Each draw runs the GPU filter again at a blur size taken from
 * percentage, so setPercentage only has to invalidate.
 */
package com.valtelor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valtelor.core.helper.HelperImage;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

public class V3BlurImageView extends ImageView {
	/**
	 * Passed to HelperImage.range with bounds 0 and 1.5f to get the filter's blur size; stays 50
	 * until setPercentage changes it.
	 */
	int percentage = 50;
	Bitmap source, blurred_all;
	GPUImageGaussianBlurFilter blur;
	GPUImage mGPUImage;

	Context context;

	Rect area;
	float cx, cy;


	Paint mPaint;

	public V3BlurImageView(Context context) {
		super(context);
		this.context = context;
		mGPUImage = new GPUImage(context);
	}
	public V3BlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mGPUImage = new GPUImage(context);
	}
	public V3BlurImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		mGPUImage = new GPUImage(context);
	}

	public void setBitmap(Bitmap src) {
		source = src;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4.0f);
		mPaint.setColor(Color.WHITE);



		blur = new GPUImageGaussianBlurFilter();
		blur.setBlurSize(HelperImage.range(percentage, 0, 1.5f));
		mGPUImage.setImage(source);
		mGPUImage.setFilter(blur);

		blurred_all = mGPUImage.getBitmapWithFilterApplied();
		make_box(source);
		super.setImageBitmap(this.blurred_all);
	}

	/**
	 * Only triggers a redraw; onDraw blurs the image again at the size from percentage.
	 */
	public void setPercentage(int percentage) {
		this.percentage = percentage;
		invalidate();
	}

	private void make_box(Bitmap src) {

		// The division is on ints before the cast, so a 301-pixel width gives cx 150; a 300x200
		// bitmap gives the box (80, 30, 220, 170) in bitmap pixels.
		cx = (float) (src.getWidth() / 2);
		cy = (float) (src.getHeight() / 2);

		area = new Rect((int) cx - 70, (int) cy - 70, (int) cx + 70,
				(int) cy + 70);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		/** Draw Blur Area */
		blur.setBlurSize(HelperImage.range(percentage, 0, 1.5f));
		mGPUImage.setFilter(blur);
		blurred_all = mGPUImage.getBitmapWithFilterApplied();
		// Drawn unscaled at the canvas origin, on top of what super.onDraw drew.
		canvas.drawBitmap(blurred_all, 0, 0, null);

		/** Draw Rect Area */
		canvas.drawRect(area, mPaint);
	}

}
