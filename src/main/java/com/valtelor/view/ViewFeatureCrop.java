package com.valtelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view that shows a picture fitted in the view with a crop frame over it. The frame has the
 * ratio of the crop mode and starts as the largest frame of that ratio that fits the picture,
 * centred. Dragging inside the frame moves it; with RATIO_FREE dragging a corner resizes it. The
 * frame never leaves the picture.
 */
public class ViewFeatureCrop extends ImageView {

    public enum CropMode {
        RATIO_FIT_IMAGE, RATIO_1_1, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, RATIO_FREE
    }

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    Bitmap bitmap;
    CropMode cropMode = CropMode.RATIO_FIT_IMAGE;
    /** Where the picture is drawn, in view pixels. */
    RectF imageRect = new RectF();
    /** The crop frame, in view pixels, always inside imageRect. */
    RectF frameRect = new RectF();
    float scale = 1f;

    int touchMode = NONE;
    float lastX, lastY;
    /** Reach of a corner for touch and the smallest side of a free frame, in view pixels. */
    float handleSize;

    Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    Paint overlayPaint = new Paint();
    Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewFeatureCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleSize = 24 * getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /** Fits the picture in the view and puts the largest frame of the mode's ratio in its centre. */
    private void resetFrame() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(viewW / bitmap.getWidth(), viewH / bitmap.getHeight());
        float imageW = bitmap.getWidth() * scale;
        float imageH = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewW - imageW) / 2;
        float top = getPaddingTop() + (viewH - imageH) / 2;
        imageRect.set(left, top, left + imageW, top + imageH);

        float ratioW;
        float ratioH;
        switch (cropMode) {
            case RATIO_1_1:
                ratioW = 1;
                ratioH = 1;
                break;
            case RATIO_3_4:
                ratioW = 3;
                ratioH = 4;
                break;
            case RATIO_4_3:
                ratioW = 4;
                ratioH = 3;
                break;
            case RATIO_9_16:
                ratioW = 9;
                ratioH = 16;
                break;
            case RATIO_16_9:
                ratioW = 16;
                ratioH = 9;
                break;
            default:
                // RATIO_FIT_IMAGE and RATIO_FREE start with the whole picture
                ratioW = imageW;
                ratioH = imageH;
                break;
        }
        float frameW = imageW;
        float frameH = imageW * ratioH / ratioW;
        if (frameH > imageH) {
            frameH = imageH;
            frameW = imageH * ratioW / ratioH;
        }
        float frameLeft = imageRect.centerX() - frameW / 2;
        float frameTop = imageRect.centerY() - frameH / 2;
        frameRect.set(frameLeft, frameTop, frameLeft + frameW, frameTop + frameH);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        // darken the picture outside the frame
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
        if (cropMode == CropMode.RATIO_FREE) {
            float r = handleSize / 4;
            canvas.drawCircle(frameRect.left, frameRect.top, r, framePaint);
            canvas.drawCircle(frameRect.right, frameRect.top, r, framePaint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, r, framePaint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, r, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = cropMode == CropMode.RATIO_FREE ? cornerAt(x, y) : NONE;
                if (touchMode == NONE && frameRect.contains(x, y)) {
                    touchMode = MOVE;
                }
                lastX = x;
                lastY = y;
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    moveCorner(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return touchMode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = touchMode != NONE;
                touchMode = NONE;
                return handled;
        }
        return false;
    }

    private int cornerAt(float x, float y) {
        if (near(x, y, frameRect.left, frameRect.top)) {
            return LEFT_TOP;
        }
        if (near(x, y, frameRect.right, frameRect.top)) {
            return RIGHT_TOP;
        }
        if (near(x, y, frameRect.left, frameRect.bottom)) {
            return LEFT_BOTTOM;
        }
        if (near(x, y, frameRect.right, frameRect.bottom)) {
            return RIGHT_BOTTOM;
        }
        return NONE;
    }

    private boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) <= handleSize && Math.abs(y - cornerY) <= handleSize;
    }

    /** Moves the frame by (dx, dy), stopping at the picture's edges. */
    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frameRect.left, Math.min(dx, imageRect.right - frameRect.right));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(dy, imageRect.bottom - frameRect.bottom));
        frameRect.offset(dx, dy);
    }

    /**
     * Moves the touched corner by (dx, dy). The corner stays inside the picture and the frame
     * keeps a smallest side of handleSize (or the picture's side, if that is smaller).
     */
    private void moveCorner(float dx, float dy) {
        float minW = Math.min(handleSize, imageRect.width());
        float minH = Math.min(handleSize, imageRect.height());
        if (touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM) {
            frameRect.left = clamp(frameRect.left + dx, imageRect.left, frameRect.right - minW);
        } else {
            frameRect.right = clamp(frameRect.right + dx, frameRect.left + minW, imageRect.right);
        }
        if (touchMode == LEFT_TOP || touchMode == RIGHT_TOP) {
            frameRect.top = clamp(frameRect.top + dy, imageRect.top, frameRect.bottom - minH);
        } else {
            frameRect.bottom = clamp(frameRect.bottom + dy, frameRect.top + minH, imageRect.bottom);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * The part of the bitmap under the frame, in bitmap pixels, or null before a bitmap is set.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        if (imageRect.isEmpty()) {
            // not laid out yet: the frame is not known, so the whole picture is given
            return bitmap;
        }
        int left = Math.round((frameRect.left - imageRect.left) / scale);
        int top = Math.round((frameRect.top - imageRect.top) / scale);
        int right = Math.round((frameRect.right - imageRect.left) / scale);
        int bottom = Math.round((frameRect.bottom - imageRect.top) / scale);
        left = Math.max(0, Math.min(left, bitmap.getWidth() - 1));
        top = Math.max(0, Math.min(top, bitmap.getHeight() - 1));
        right = Math.max(left + 1, Math.min(right, bitmap.getWidth()));
        bottom = Math.max(top + 1, Math.min(bottom, bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
