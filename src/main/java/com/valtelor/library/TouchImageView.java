package com.valtelor.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An overlay picture (a badge) that the user moves with one finger and zooms by pinching with two.
 * Both gestures change only the image matrix (scale and translation, no rotation), which the
 * editor reads back through getImageMatrix to place the badge on the picture.
 */
public class TouchImageView extends ImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	
	// Two fingers closer than this (pixels) are taken as one, so the zoom does not jump.
	private static final float MIN_SPACING = 10f;
	
	private Matrix matrix = new Matrix();
	
	// The matrix as it was when the current gesture started.
	private Matrix savedMatrix = new Matrix();
	
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldSpacing = 1f;
	
	public TouchImageView(Context context){
		super(context);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getActionMasked()){
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				oldSpacing = spacing(event);
				if(oldSpacing > MIN_SPACING){
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left on the picture starts a new drag from where it is, so the
				// badge does not jump to follow the other finger's old start point.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				savedMatrix.set(matrix);
				start.set(event.getX(remaining), event.getY(remaining));
				mode = DRAG;
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mode = NONE;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if(mode == DRAG){
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				} else if(mode == ZOOM && event.getPointerCount() >= 2){
					float newSpacing = spacing(event);
					if(newSpacing > MIN_SPACING){
						float scale = newSpacing / oldSpacing;
						matrix.set(savedMatrix);
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				setImageMatrix(matrix);
				break;
		}
		
		return true;
	}
	
	// Distance between the first two fingers.
	private float spacing(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	// Point halfway between the first two fingers.
	private void midPoint(PointF point, MotionEvent event){
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}
}
