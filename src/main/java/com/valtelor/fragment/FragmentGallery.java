/*
 * Lists the device's image albums from the MediaStore in a two-column grid and opens a detail
 * screen for the album the user taps. onCreateView inflates the layout once and keeps it, but each
 * call resets the four parallel album lists and looks up the views again. onStart builds the
 * adapter and listeners on its first run, then always starts onLoadData, which queries albums on a
 * background thread and hands each row to the UI thread one at a time. The lists stay
 * index-aligned: the adapter, the grid and openGalleryDetail all read one album by the same
 * position.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.ui.UISquareImage;
import com.valtelor.core.ui.UIText;
import com.valtelor.core.util.EndlessRecyclerViewScrollListener;
import com.valtelor.core.util.LazyImageLoader;
import com.valtelor.core.util.RecyclerViewDecorationGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Gallery.
 *
 */
public class FragmentGallery extends BaseFragment {

    private static final String TAG_FRAGMENT_GALLERY = "tag:fragment_gallery";

    /**
     * Inflated once and reused when the fragment's view is created again, so views found in it
     * keep their adapter and listeners.
     */
    View mainView;
    HelperGeneral.InterfaceFragment interfaceFragment;
    BaseActivity activity;
    RecyclerView recyclerGallery;
    ImageButton btnBack;
    /**
     * Parallel lists, one entry per album at the same index: cover image URI, album display name,
     * album directory and image count as text. getItemCount uses dataPath, so all four must grow
     * together.
     */
    ArrayList<String> dataPath, dataName, dataDir, dataCount;
    AdapterGallery adapter;
    LazyImageLoader imageLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_gallery, container, false);
        }
        onInit();
        onInitComponent();
        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // The host must be a BaseActivity that also implements InterfaceFragment; any other
            // host fails these casts with ClassCastException.
            activity = (BaseActivity)context;
            interfaceFragment = (HelperGeneral.InterfaceFragment)activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.activity = (BaseActivity)activity;
            interfaceFragment = (HelperGeneral.InterfaceFragment)this.activity;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        setFragmentTAG(TAG_FRAGMENT_GALLERY);

        // New empty lists on each view creation; the adapter reads these fields on every call, so
        // it sees the new lists without being rebuilt.
        dataPath = new ArrayList<>();
        dataName = new ArrayList<>();
        dataDir = new ArrayList<>();
        dataCount = new ArrayList<>();
    }

    @Override
    public void onInitComponent() {
        super.onInitComponent();
        btnBack = (ImageButton)mainView.findViewById(R.id.frg_gallery_btn_back);
        recyclerGallery = (RecyclerView)mainView.findViewById(R.id.frg_gallery_recycler);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        new AsyncTask<Void, Integer, String>() {
            // Filled only on the background thread; onProgressUpdate copies one entry at a time
            // into the shown lists by index.
            ArrayList<String> tempDataName, tempDataPath, tempDataDir, tempDataCount;

            @Override
            protected void onPreExecute() {
                tempDataName = new ArrayList<>();
                tempDataPath = new ArrayList<>();
                tempDataDir = new ArrayList<>();
                tempDataCount = new ArrayList<>();
                // Each start lists the albums anew, so the ones shown before go first.
                adapter.clear();
                adapter.notifyDataSetChanged();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                final String[] PROJECTION_BUCKET = {
                        MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                        MediaStore.Images.ImageColumns.DATA,
                        "count(" + MediaStore.Images.ImageColumns.DATA + ") as COUNTS"
                };
                // The provider puts the selection inside parentheses in its SQL, so this text
                // becomes WHERE (1) GROUP BY 1,(2): every image matches, and rows group by the
                // first two projected columns, bucket id and name. Each cursor row is then one
                // album, with COUNTS holding its image count.
                final String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
                // Orders albums by their newest image's date taken, newest album first.
                final String BUCKET_ORDER_BY = "MAX(datetaken) DESC";
                Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                final Cursor cur = activity.getContentResolver().query(images, PROJECTION_BUCKET, BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);
                // An empty cursor skips the loop, leaving the grid empty.
                if (cur.moveToFirst()) {
                    int bucketColumn = cur.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    int dateColumn = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                    int dataColumn = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    int numColumn = cur.getColumnIndex("COUNTS");
                    int i = 0;
                    do {
                        String bucket = cur.getString(bucketColumn);
                        @SuppressWarnings("unused")
                        String date = cur.getString(dateColumn);
                        // DATA of a grouped row is the path of one image in the album; it serves
                        // as the album cover.
                        String data = cur.getString(dataColumn);
                        String nums = cur.getString(numColumn);

                        File f = new File(data);
                        String path_image = Uri.fromFile(f).toString();
                        // Cuts the file name from the path to get the album directory, e.g.
                        // "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera".
                        String realpath = data.substring(0, data.lastIndexOf("/"));

                        tempDataName.add(bucket);
                        // Decoding turns escapes in the file URI back into plain characters, e.g.
                        // "%20" back into a space.
                        tempDataPath.add(Uri.decode(path_image));
                        tempDataDir.add(Uri.decode(realpath));
                        tempDataCount.add(nums);

                        // i equals the index of the entry just added to the temp lists, so the UI
                        // thread can fetch exactly that album.
                        publishProgress(i);
                        i++;
                    }  while (cur.moveToNext());
                }
                cur.close();
                return "";
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                try {
                    // Runs on the UI thread, so the shown lists only change there; each update
                    // appends one album and redraws the grid.
                    dataName.add(tempDataName.get(values[0]));
                    dataPath.add(tempDataPath.get(values[0]));
                    dataDir.add(tempDataDir.get(values[0]));
                    dataCount.add(tempDataCount.get(values[0]));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        }.execute();
    }

    @Override
    public void onActionComponent() {
        super.onActionComponent();
        // Created once per adapter creation, since onStart calls this method only while adapter is
        // null.
        imageLoader = new LazyImageLoader(activity);
        adapter = new AdapterGallery();

        // [START: Button.onClick()]
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // [END: Button.onClick()]

        // [START: RecyclerGallery]
        GridLayoutManager glm = new GridLayoutManager(activity, 2);
        RecyclerViewDecorationGrid decoration = new RecyclerViewDecorationGrid(1);
        recyclerGallery.setHasFixedSize(true);
        recyclerGallery.setLayoutManager(glm);
        recyclerGallery.setItemAnimator(new DefaultItemAnimator());
        recyclerGallery.addItemDecoration(decoration);
        recyclerGallery.setAdapter(adapter);
        recyclerGallery.addOnItemTouchListener(new HelperGeneral.RecyclerTouchListener(activity, recyclerGallery,
                new HelperGeneral.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                openGalleryDetail(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerGallery.addOnScrollListener(new EndlessRecyclerViewScrollListener(glm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }
        });
        // [END: RecyclerGallery]
    }

    /**
     * onActionComponent must run before onLoadData, because onProgressUpdate calls
     * adapter.notifyDataSetChanged and the adapter is created there. It runs on the first start
     * only: the kept view keeps its adapter, decoration and listeners on later starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (adapter == null) {
            onActionComponent();
        }
        onLoadData();
    }

    // [START: openGalleryDetail()]
    private void openGalleryDetail(int position) {
        // Hands the tapped album to the host as a string map; FragmentGalleryDetail reads the keys
        // "path", "dir", "count" and "dirName" in its onInit.
        FragmentGalleryDetail galleryDetail = new FragmentGalleryDetail();
        Map<String, String> param = new HashMap<>();
        param.put("path", dataPath.get(position));
        param.put("dir", dataDir.get(position));
        param.put("count", dataCount.get(position));
        param.put("dirName", dataName.get(position));

        interfaceFragment.onAttachFragment(galleryDetail, param);
    }
    // [END: openGalleryDetail()]

    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_GALLERY;
    }

    // [START: AdapterGallery]
    class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.AdapterGalleryHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public AdapterGallery() {

        }

       /**
        * Every row uses the single item layout, whatever its position.
        */
       @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public AdapterGalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_item_list_frg_gallery, parent, false);
            return new AdapterGalleryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AdapterGalleryHolder holder, int position) {
            // The title and cover come from the same position in the parallel lists.
            holder.comTitle.setText(dataName.get(position));
            imageLoader.showImage(dataPath.get(position), holder.comBigImage);
        }

        @Override
        public int getItemCount() {
            return dataPath.size();
        }

        public boolean isHeader(int position) {
            return position == 0;
        }

        /**
         * Empties the four shared lists together, keeping them index-aligned at length zero;
         * callers must notify the adapter afterwards.
         */
        public void clear() {
            dataPath.clear();
            dataName.clear();
            dataDir.clear();
            dataCount.clear();
        }

        public class AdapterGalleryHolder extends RecyclerView.ViewHolder {
            UISquareImage comBigImage;
            UIText comTitle;

            public AdapterGalleryHolder(View itemView) {
                super(itemView);
                comBigImage = (UISquareImage)itemView.findViewById(R.id.nv_item_frg_gallery_image);
                comTitle = (UIText)itemView.findViewById(R.id.nv_item_frg_gallery_title);
            }
        }
    }
    // [END: AdapterGallery]
}
