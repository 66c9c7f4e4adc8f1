/*
 * Shows a live camera preview inside this fragment's layout. The view is inflated once and kept
 * when the fragment's view is recreated. On each start, onActionComponent opens the device camera
 * through getCameraInstance, wraps it in a new UICamera and makes that the only child of the
 * camera_preview frame. onAttach stores the host both as BaseActivity and as
 * HelperGeneral.InterfaceFragment, so the host must be both or the casts throw ClassCastException.
 * If opening fails, a toast is shown and a null camera is still passed to UICamera.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.ui.UICamera;
import com.valtelor.core.ui.UIToast;

public class FragmentCamera extends BaseFragment {

    ////////////////////////////////////////////////////////////////
    // Global Variables Section
    //
    View mainView;
    BaseActivity activity;
    HelperGeneral.InterfaceFragment interfaceFragment;
    UICamera uiCamera;
    Camera camera;

    ////////////////////////////////////////////////////////////////
    // Static Final Variables Section
    //
    private static final String TAG_FRAGMENT_CAMERA = "tag:fragment_camera";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only when mainView is null, so a recreated fragment view reuses the
        // same tree and the preview frame inside it.
        if (mainView == null) {
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_camera, container, false);
        }
        // These run on every onCreateView call, including when the kept view is reused.
        onInit();
        onInitComponent();
        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // Both onAttach overloads set the same two fields from the same host, so whichever
            // runs, or both, the resulting state is the same.
            this.activity = (BaseActivity) context;
            this.interfaceFragment = (HelperGeneral.InterfaceFragment) activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.activity = (BaseActivity) activity;
            this.interfaceFragment = (HelperGeneral.InterfaceFragment) this.activity;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onInitComponent() {
        super.onInitComponent();
    }

    @Override
    public void onActionComponent() {
        super.onActionComponent();

        // A camera is opened and a new UICamera built on every start, and each replaces the values
        // kept in these fields.
        camera = getCameraInstance();
        uiCamera = new UICamera(activity, camera);
        FrameLayout camera_preview = (FrameLayout) mainView.findViewById(R.id.camera_preview);
        // The kept view still holds the last start's preview, which this one replaces.
        camera_preview.removeAllViews();
        camera_preview.addView(uiCamera);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The preview is rebuilt here on each start rather than in onCreateView, so returning from
        // the background sets it up again.
        onActionComponent();
        onLoadData();
    }

    /**
     * Get camera instance.
     *
     * @return the opened camera, or null if it is not available
     */
    private Camera getCameraInstance() {
        // Starting at null means the method returns null whenever Camera.open throws.
        Camera c = null;
        try {
            // Camera.open() with no argument opens the first back-facing camera.
            c = Camera.open();
        } catch (Exception e) {
            new UIToast(activity).run("Camera not available");
        }
        return c;
    }

    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_CAMERA;
    }
}
