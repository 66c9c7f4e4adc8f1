package com.valtelor.activity;

import com.valtelor.core.BaseFragment;
import com.valtelor.fragment.FragmentGallery;

/**
 * The gallery on its own (ActivityCamera's gallery button): the same host as ActivityHome, showing
 * FragmentGallery first. Back removes the top screen; at the album list it closes this screen.
 */
public class ActivityGallery extends ActivityHome {

	@Override
	protected BaseFragment firstFragment() {
		return new FragmentGallery();
	}
}
