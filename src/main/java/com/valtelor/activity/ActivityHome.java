package com.valtelor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.fragment.FragmentHome;
import com.valtelor.helper.HelperPermission;

import java.util.Map;

/**
 * The launcher: shows FragmentHome and adds each fragment that a fragment asks for on top of it,
 * as ActivityStoreFragment does. Back removes the top one; at home it leaves the app.
 */
public class ActivityHome extends BaseActivity implements
		HelperGeneral.InterfaceFragment {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_home);
		// The camera and the gallery need these runtime permissions before their screens open.
		new HelperPermission(this);
		// After a restart the fragment manager brings the shown fragments back itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.act_home_container, firstFragment()).commit();
		}
	}

	/**
	 * The screen shown first, under the ones fragments ask for.
	 */
	protected BaseFragment firstFragment() {
		return new FragmentHome();
	}

	@Override
	public void onAttachFragment(BaseFragment src, Map<String, String> param) {
		if (!src.isAdded()) {
			src.setParameter(param);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.addToBackStack(src.getFragmentTAG());
			ft.add(R.id.act_home_container, src);
			ft.commit();
		}
	}
}
