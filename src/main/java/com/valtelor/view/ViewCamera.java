package com.valtelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.valtelor.activity.ActivityCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Live preview of one camera (android.hardware.Camera). The caller picks the camera with
 * setCameraId, then open() connects to it; the preview runs while the view's surface exists.
 * takePicture saves the photo and opens the crop screen with it.
 */
public class ViewCamera extends SurfaceView implements SurfaceHolder.Callback {

    /** FitToParent: the preview keeps the camera's aspect ratio and fits inside the parent. */
    public enum LayoutMode {
        FitToParent
    }

    private static final String PICTURE_NAME = "camera.jpg";

    LayoutMode layoutMode;
    int cameraId = -1;
    Camera camera;
    Camera.Size previewSize;
    int displayOrientation = 0;
    boolean surfaceExists = false;

    public ViewCamera(Context context, LayoutMode mode) {
        super(context);
        this.layoutMode = mode;
        getHolder().addCallback(this);
    }

    public int findFrontFacingCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public int findBackFacingCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** @return the id of the first camera with that facing, or -1 if the device has none. */
    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public void setCameraId(int id) {
        this.cameraId = id;
    }

    /**
     * Connects to the camera set by setCameraId. Throws a RuntimeException with a message when
     * there is no such camera or it cannot be opened. The flash starts off.
     */
    public void open() {
        if (cameraId < 0) {
            throw new RuntimeException("Camera not available");
        }
        camera = Camera.open(cameraId);

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayRotation();
        int pictureRotation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // the front preview is mirrored, so its rotation is counted the other way
            displayOrientation = (360 - (info.orientation + degrees) % 360) % 360;
            pictureRotation = (info.orientation + degrees) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
            pictureRotation = displayOrientation;
        }
        camera.setDisplayOrientation(displayOrientation);

        Camera.Parameters params = camera.getParameters();
        previewSize = largestSize(params.getSupportedPreviewSizes());
        if (previewSize != null) {
            params.setPreviewSize(previewSize.width, previewSize.height);
        }
        // the JPEG carries the orientation in its EXIF data
        params.setRotation(pictureRotation);
        if (isFlashSupported(params)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(params);

        if (surfaceExists) {
            startPreview(getHolder());
        }
        requestLayout();
    }

    private int getDisplayRotation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private Camera.Size largestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (best == null || s.width * s.height > best.width * best.height) {
                    best = s;
                }
            }
        }
        return best;
    }

    public boolean isFlashSupported() {
        return camera != null && isFlashSupported(camera.getParameters());
    }

    private boolean isFlashSupported(Camera.Parameters params) {
        List<String> modes = params.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    /**
     * Switches the flash to the other state.
     *
     * @param wasOn whether the flash is on before this call
     */
    public void setFlash(boolean wasOn) {
        if (!isFlashSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(wasOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_ON);
        camera.setParameters(params);
    }

    /**
     * Takes a photo. The JPEG is written to the app's files and the crop screen opens with it
     * (src "cam"); this screen finishes.
     */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                File file = new File(getContext().getFilesDir(), PICTURE_NAME);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(getContext(), ActivityCrop.class);
                intent.putExtra("datauri", Uri.fromFile(file).toString());
                intent.putExtra("src", "cam");
                intent.putExtra("from", "home");
                getContext().startActivity(intent);
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /** Stops the preview and releases the camera. Safe to call more than once. */
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceExists = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            camera.stopPreview();
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceExists = false;
        // a removed or hidden preview gives the camera back
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (layoutMode == LayoutMode.FitToParent && previewSize != null && width > 0 && height > 0) {
            // the preview size is given in the sensor's orientation
            int pw = previewSize.width;
            int ph = previewSize.height;
            if (displayOrientation % 180 != 0) {
                pw = previewSize.height;
                ph = previewSize.width;
            }
            if ((long) width * ph > (long) height * pw) {
                width = height * pw / ph;
            } else {
                height = width * ph / pw;
            }
        }
        setMeasuredDimension(width, height);
    }
}
