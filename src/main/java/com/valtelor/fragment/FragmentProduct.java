package com.valtelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtelor.R;

/**
 * This is displaying all data product we can buy in the mobile application.
 **/
public class FragmentProduct extends Fragment {
    /**
     * A plain support Fragment, not a BaseFragment: it has no tag and no onInit or onLoadData
     * steps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fragment_product, container, false);
    }
}
