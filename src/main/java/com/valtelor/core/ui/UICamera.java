package com.valtelor.core.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Live preview of an already opened camera (the first back-facing one, as Camera.open() gives).
 * The camera may be null when it could not be opened: the caller has told the user, and this
 * view then stays empty. The preview runs while the surface exists; when the surface goes away
 * the camera is released.
 */
public class UICamera extends SurfaceView implements SurfaceHolder.Callback {
  Camera camera;

  public UICamera(Context context, Camera camera) {
    super(context);
    this.camera = camera;
    getHolder().addCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (camera == null) {
      return;
    }
    camera.setDisplayOrientation(getPreviewOrientation());
    startPreview(holder);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    if (camera == null || holder.getSurface() == null) {
      return;
    }
    camera.stopPreview();
    startPreview(holder);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (camera == null) {
      return;
    }
    camera.stopPreview();
    camera.release();
    camera = null;
  }

  private void startPreview(SurfaceHolder holder) {
    try {
      camera.setPreviewDisplay(holder);
      camera.startPreview();
    } catch (IOException e) {
      // No surface to show on: the view stays empty, as with no camera.
    }
  }

  /**
   * Rotation that shows the first back-facing camera upright on the current display, or 0 when
   * the device lists no such camera.
   */
  private int getPreviewOrientation() {
    Camera.CameraInfo info = new Camera.CameraInfo();
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
          case Surface.ROTATION_90:
            degrees = 90;
            break;
          case Surface.ROTATION_180:
            degrees = 180;
            break;
          case Surface.ROTATION_270:
            degrees = 270;
            break;
        }
        return (info.orientation - degrees + 360) % 360;
      }
    }
    return 0;
  }
}
