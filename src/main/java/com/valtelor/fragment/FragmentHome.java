/*
 * Shows the home console, a fixed set of buttons that either start another screen or ask the host
 * activity to show another fragment. onAttach keeps the host both as a BaseActivity and as a
 * HelperGeneral.InterfaceFragment. onCreateView inflates the layout once and binds the buttons
 * through onInit and onInitComponent. onStart then attaches the click listeners through
 * onActionComponent and calls onLoadData. The listeners need the button fields, so onInitComponent
 * must run before onActionComponent, and the framework's order of onCreateView before onStart
 * provides that.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valtelor.R;
import com.valtelor.activity.ActivityCamera;
import com.valtelor.activity.ActivitySettings;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;

import java.util.HashMap;
import java.util.Map;

/**
 * This is display main home. The main console application.
 **/
public class FragmentHome extends BaseFragment
{
    /**
     * Returned by getFragmentTAG; the same value for every instance of this class.
     */
    private static final String TAG_FRAGMENT_HOME = "tag:fragment_home";
    /**
     * Host set in onAttach; used as the Context for Intents and to start the camera and settings
     * screens.
     */
    BaseActivity activity;
    View mainView;
    /**
     * The same host object as activity, seen through the interface that takes a new fragment and
     * its parameter map.
     */
    HelperGeneral.InterfaceFragment interfaceFragment;

    //Button
    ImageButton btnCamera;
    ImageButton btnCafe;
    ImageButton btnGallery;
    ImageButton btnRecommended;
    LinearLayout btnAbout;
    LinearLayout btnSettings;

    /**
     * The framework recreates fragments through a public no-argument constructor, so nothing is
     * set here; all state comes from the lifecycle callbacks.
     */
    public FragmentHome(){
        //nothing...
    }

    /**
     * Creating main view.
     **/
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The inflated view is kept in mainView, so a second onCreateView on the same instance
        // returns the same view instead of inflating again.
        if(mainView == null){
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_home, container, false);
        }

        // onInit runs first so the BaseFragment setup is in place before onInitComponent looks up
        // the buttons in mainView.
        onInit();
        onInitComponent();
        return mainView;
    }

    /**
     * Attaching activity.
     **/
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(context != null){
            // The host must extend BaseActivity and implement HelperGeneral.InterfaceFragment; any
            // other host makes these casts throw ClassCastException.
            activity = (BaseActivity) context;
            interfaceFragment = (HelperGeneral.InterfaceFragment) activity;
        }
    }

    /**
     * Attaching activity.
     **/
    @Override
    public void onAttach(Activity activity)
    {
        // Older callback taking an Activity; it fills the same two fields, so activity and
        // interfaceFragment end up set whichever overload the framework calls.
        super.onAttach(activity);
        if (activity != null){
            this.activity = (BaseActivity) activity;
            interfaceFragment = (HelperGeneral.InterfaceFragment) this.activity;
        }
    }

    /**
     * Initializing all class and singleton pattern first...
     **/
    @Override
    public void onInit(){
        super.onInit();
    }

    /**
     * Connecting all component UI
     **/
    @Override
    public void onInitComponent(){
        super.onInitComponent();
        // Each id must exist in fragment_home with the matching widget class; a missing id yields
        // null here and a NullPointerException when onActionComponent sets its listener.
        btnCamera       = (ImageButton) mainView.findViewById(R.id.frg_home_btn_camera);
        btnCafe         = (ImageButton) mainView.findViewById(R.id.frg_home_btn_cafe);
        btnGallery      = (ImageButton) mainView.findViewById(R.id.frg_home_btn_gallery);
        btnRecommended  = (ImageButton) mainView.findViewById(R.id.frg_home_btn_recommended);
        btnAbout        = (LinearLayout) mainView.findViewById(R.id.frg_home_btn_about);
        btnSettings     = (LinearLayout) mainView.findViewById(R.id.frg_home_btn_settings);
    }

    /**
     * Settings all event & some instance.
     **/
    @Override
    public void onActionComponent()
    {
        super.onActionComponent();
        // Camera and Settings start their screens; each other tap builds a new fragment with an
        // empty parameter map and hands both to the host through InterfaceFragment.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, ActivityCamera.class));
            }
        });
        btnCafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh instance is built on each tap, so nothing from an earlier store fragment
                // is reused.
                BaseFragment fragment = new FragmentStore();
                Map<String, String> param = new HashMap<>();
                interfaceFragment.onAttachFragment(fragment, param);
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment fragment = new FragmentGallery();
                Map<String, String> param = new HashMap<>();
                interfaceFragment.onAttachFragment(fragment, param);
            }
        });
        btnRecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment fragment = new FragmentRecommended();
                Map<String, String> param = new HashMap<>();
                interfaceFragment.onAttachFragment(fragment, param);
            }
        });
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment fragment = new FragmentHowToUse();
                Map<String, String> param = new HashMap<>();
                interfaceFragment.onAttachFragment(fragment, param);
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ActivitySettings.class));
            }
        });
    }

    /**
     * Loader data to UI Component
     **/
    @Override
    public void onLoadData(){
        super.onLoadData();
    }

    /**
     * Resume all activity.
     **/
    @Override
    public void onStart()
    {
        // Runs on every start, so the listeners are set again each time; setOnClickListener
        // replaces the previous listener, so each button keeps exactly one.
        super.onStart();
        onActionComponent();
        onLoadData();
    }

    /**
     * Getting fragment tag.
     **/
    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_HOME;
    }
}
