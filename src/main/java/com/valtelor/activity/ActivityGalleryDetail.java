/*
 * Turns the launching intent's extras into the album parameters, puts the album's detail fragment
 * into the container, and stacks any fragment that asks to be shown on top of it. The tag lookup
 * keeps one detail fragment across restarts, and each stacked fragment goes on the back stack.
 */
package com.valtelor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.fragment.FragmentGalleryDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts FragmentGalleryDetail for the album given by the extras "directory", "album_count" and
 * "title_page", and adds further fragments on request.
 */
public class ActivityGalleryDetail extends BaseActivity implements
		HelperGeneral.InterfaceFragment {
	private static final String TAG_GALLERY_DETAIL = "tag:activity_gallery_detail";
	FragmentGalleryDetail galleryDetail;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_gallery_detail);
		addFragmentGalleryDetail();
	}

	private void addFragmentGalleryDetail() {
		Bundle extras = getIntent().getExtras();
		Map<String, String> param = new HashMap<String, String>();
		// The extras are stored under the keys dir, count and dirName, which are the ones the
		// detail fragment gets through setParameter.
		param.put("dir", extras.getString("directory"));
		param.put("count", extras.getString("album_count"));
		param.put("dirName", extras.getString("title_page"));

		// A fragment restored after a restart gets the parameters again, since they are not saved.
		FragmentManager fm = getSupportFragmentManager();
		galleryDetail = (FragmentGalleryDetail) fm.findFragmentByTag(TAG_GALLERY_DETAIL);
		if (galleryDetail == null) {
			galleryDetail = new FragmentGalleryDetail();
			// The commit runs later, so the setParameter call below reaches the fragment before it
			// is attached.
			fm.beginTransaction().add(R.id.act_gallery_detail_container, galleryDetail, TAG_GALLERY_DETAIL)
					.commit();
		}
		galleryDetail.setParameter(param);
	}

	@Override
	public void onAttachFragment(BaseFragment src, Map<String, String> param) {
		// A fragment that is already added is ignored, so a repeated request does not add it
		// twice.
		if (!src.isAdded()) {
			src.setParameter(param);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The back-stack entry is named by the fragment's tag, so Back removes only this
			// fragment and shows the detail again.
			ft.addToBackStack(src.getFragmentTAG());
			// The fragment is added rather than replacing the detail fragment, which stays
			// underneath and keeps its views.
			ft.add(R.id.act_gallery_detail_container, src);
			ft.commit();
		}
	}
}
