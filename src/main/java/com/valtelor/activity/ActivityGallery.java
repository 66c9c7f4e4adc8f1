package com.valtelor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.fragment.FragmentGallery;

import java.util.Map;

/**
 * The gallery on its own (ActivityCamera's gallery button): shows FragmentGallery and adds each
 * fragment that a fragment asks for on top of it, as ActivityHome does. Back removes the top one;
 * at the album list it closes this screen.
 */
public class ActivityGallery extends BaseActivity implements
		HelperGeneral.InterfaceFragment {
	FragmentGallery gallery;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_gallery);
		// After a restart the fragment manager brings the shown fragments back itself.
		if (savedInstanceState == null) {
			gallery = new FragmentGallery();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.act_gallery_container, gallery).commit();
		}
	}

	@Override
	public void onAttachFragment(BaseFragment src, Map<String, String> param) {
		if (!src.isAdded()) {
			src.setParameter(param);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.addToBackStack(src.getFragmentTAG());
			ft.add(R.id.act_gallery_container, src);
			ft.commit();
		}
	}
}
