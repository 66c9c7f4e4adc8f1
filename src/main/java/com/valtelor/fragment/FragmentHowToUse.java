/*
 * Shows a vertical stack of how-to-use images fetched page by page. onAttach keeps the host, and
 * onCreateView inflates fragment_how_to_use once and binds the back button and the image
 * container. onStart creates the image loader and back listener, then starts a load. onLoadData
 * runs ControllerHowToUse on a worker thread with the current limit and offset. Back on the main
 * thread it appends one ImageView per returned item to linearMainContainer and hands its URL to
 * LazyImageLoader. offset moves only after a successful request, so each later start fetches from
 * where the last one stopped.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.controller.ControllerHowToUse;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.ui.UIToast;
import com.valtelor.core.util.LazyImageLoader;
import com.valtelor.ui.ImageView;

import java.util.ArrayList;

public class FragmentHowToUse extends BaseFragment
{
    private static final String TAG_FRAGMENT_HTU = "tag:fragment_htu";
    BaseActivity activity;
    View mainView;
    HelperGeneral.InterfaceFragment interfaceFragment;

    ImageButton btnBack;
    LinearLayout linearMainContainer;

    //data
    ArrayList<String> dataID;
    ArrayList<String> dataTitle;
    ArrayList<String> dataImage;
    LazyImageLoader imageLoader;

    /**
     * Page size sent to the controller: at most 50 items per request.
     */
    int limit = 50;
    /**
     * Position of the next request; onInit does not reset it, so it persists across view
     * recreation for the life of the instance.
     */
    int offset = 0;

    public FragmentHowToUse(){
        //nothing...
    }

    /**
     * Creating main view.
     **/
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        if(mainView == null){
            // Inflated only when mainView is null, so images added to linearMainContainer by
            // earlier loads are still there when the view is returned again.
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_how_to_use, container, false);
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
        // New lists on each onCreateView; the load collects into its own temporary lists instead.
        dataID = new ArrayList<>();
        dataTitle = new ArrayList<>();
        dataImage = new ArrayList<>();
    }

    /**
     * Connecting all component UI
     **/
    @Override
    public void onInitComponent(){
        super.onInitComponent();
        btnBack = (ImageButton) mainView.findViewById(R.id.frg_htu_btn_back);
        linearMainContainer = (LinearLayout) mainView.findViewById(R.id.frg_htu_linear);
    }

    /**
     * Settings all event & some instance.
     **/
    @Override
    public void onActionComponent()
    {
        super.onActionComponent();
        // A new loader is built on each start because onStart calls this method every time; it
        // needs activity, so onAttach must already have run.
        imageLoader = new LazyImageLoader(activity);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Loader data to UI Component
     **/
    @Override
    public void onLoadData(){
        super.onLoadData();
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread, so the temporary lists exist before the request and are read for the UI only
        // after it ends.
        new AsyncTask<Void, Integer, String>(){
            boolean success = false;
            String msg = "";
            ArrayList<String> tempID;
            ArrayList<String> tempTitle;
            ArrayList<String> tempImage;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tempID = new ArrayList<>();
                tempTitle = new ArrayList<>();
                tempImage = new ArrayList<>();
            }

            @Override
            protected String doInBackground(Void... voids) {
                ControllerHowToUse htu = new ControllerHowToUse(activity);
                // The request is keyed by the device id, and limit and offset select the page, for
                // example limit 50 and offset 0 on the first start.
                htu.setToken(HelperGeneral.getDeviceID(activity));
                htu.setL(limit);
                htu.setO(offset);
                htu.execute();
                // Results are read as soon as execute returns. On success the ids and thumbs and
                // the new offset come from the controller; on failure only its message is kept for
                // the toast.
                if(htu.getSuccess()){
                    tempID.addAll(htu.getHTUId());
                    tempTitle.addAll(htu.getHTUTitle());
                    tempImage.addAll(htu.getHTUThumb());
                    offset = htu.getOffset();
                    success = true;
                }else{
                    msg = htu.getMessage();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(success){
                    // Builds one view per id and reads the thumb list at the same index, so that
                    // list must be at least as long as the id list.
                    for(int i = 0; i < tempID.size(); i++){
                        //add image
                        ImageView imageView = new ImageView(activity);
                        // The id is the item's index within this batch, so a second load numbers
                        // from 0 again and the same ids can appear twice in the container.
                        imageView.setId(i);
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        param.gravity = Gravity.CENTER;
                        imageView.setLayoutParams(param);
                        // Full width with wrap_content height, plus adjustViewBounds, lets each
                        // view's height follow its image's aspect ratio once loaded.
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
                        linearMainContainer.addView(imageView);
                        // The full URL is the prefix from HelperGeneral.GU joined to the thumb
                        // name the server returned.
                        imageLoader.showImage(HelperGeneral.GU(159180) + tempImage.get(i), imageView);
                    }
                }else{
                    new UIToast(activity).run(msg);
                }
            }
        }.execute();
    }

    /**
     * Resume all activity.
     **/
    @Override
    public void onStart()
    {
        super.onStart();
        // Each start sets the back listener again and runs another load, whose images are appended
        // below those already shown.
        onActionComponent();
        onLoadData();
    }

    /**
     * Getting fragment tag.
     **/
    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_HTU;
    }
}
