/*
 * Hosts the store category fragment declared in the layout, giving it fixed parameters at
 * creation. Fragments passed back through onAttachFragment are added to a container on the back
 * stack.
 */
package com.valtelor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.fragment.FragmentStoreCategory;

import java.util.HashMap;
import java.util.Map;

public class ActivityStoreFragment extends BaseActivity implements
		HelperGeneral.InterfaceFragment {
	FragmentStoreCategory store;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_store_fragment);
		addFragmentStore();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	private void addFragmentStore() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page-title", "Sample Cafe");
		param.put("category", "1");
		// The fragment comes from the layout, so this lookup returns null if the layout does not
		// declare that id.
		store = (FragmentStoreCategory) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_store_category);
		store.setParameter(param);
	}

	@Override
	public void onAttachFragment(BaseFragment src, Map<String, String> param) {
		// Skips fragments already added, so a repeated request does not add one twice. Its tag
		// names the back-stack entry, so Back removes it.
		if (!src.isAdded()) {
			src.setParameter(param);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.addToBackStack(src.getFragmentTAG());
			ft.add(R.id.act_store_fragment_container, src);
			ft.commit();
		}
	}
}
