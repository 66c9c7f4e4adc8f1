/*
 * Settings screen that inflates fragment_settings and keeps the host activity. Every lifecycle
 * hook only calls its BaseFragment version, so this class binds no views and sets no listeners of
 * its own.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;

/**
 * This fragment show settings.
 **/
public class FragmentSettings extends BaseFragment
{
    /**
     * Returned by getFragmentTAG as this fragment's identifier.
     */
    private static final String TAG_FRAGMENT_SETTINGS = "tag:fragment_settings";
    BaseActivity activity;
    View mainView;
    /**
     * The host seen as the interface that can show another fragment; stored on attach.
     */
    HelperGeneral.InterfaceFragment interfaceFragment;

    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment.
     */
    public FragmentSettings(){
        //nothing...
    }

    /**
     * Creating main view.
     **/
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Inflated once and reused on later onCreateView calls for the same instance.
        if(mainView == null){
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_settings, container, false);
        }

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
            // The host must be a BaseActivity that implements HelperGeneral.InterfaceFragment, or
            // these casts throw ClassCastException.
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
        super.onAttach(activity);
        // Older overload; it sets the same fields, so either callback leaves them filled.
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
    }

    /**
     * Settings all event & some instance.
     **/
    @Override
    public void onActionComponent()
    {
        super.onActionComponent();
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
        // Same order as the other fragments: onActionComponent and then onLoadData, both on each
        // start.
        super.onStart();
        onActionComponent();
        onLoadData();
    }

    /**
     * Getting fragment tag.
     **/
    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_SETTINGS;
    }
}
