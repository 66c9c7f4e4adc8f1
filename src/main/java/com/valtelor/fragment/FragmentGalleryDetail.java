/*
 * Shows the images of one album directory in a three-column grid, newest first, and opens the
 * editor for the image the user taps. onInit reads the album's path, directory, count and name
 * from the parameter map that FragmentGallery passes. onStart wires the grid once, then onLoadData
 * lists the directory on a background thread and streams each image to the UI thread as it is
 * found. A tap runs onSelectImage, which resets the history store, records the chosen file as the
 * first history entry behind a loading dialog, saves the album details on the activity and starts
 * ActivityEditor.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.valtelor.activity.ActivityEditor;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.ui.UISquareImage;
import com.valtelor.core.ui.UIText;
import com.valtelor.core.util.EndlessRecyclerViewScrollListener;
import com.valtelor.core.util.LazyImageLoader;
import com.valtelor.core.util.RecyclerViewDecorationGrid;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.view.ViewLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Gallery Detail.
 *
 */
public class FragmentGalleryDetail extends BaseFragment {

    private static final String TAG_FRAGMENT_GALLERY_DETAIL = "tag:fragment_gallery_detail";

    HelperGeneral.InterfaceFragment interfaceFragment;
    BaseActivity activity;
    View mainView;
    ImageButton btnBack;
    RecyclerView recyclerGalleryDetail;
    UIText pageTitle;
    AdapterGalleryDetail adapter;
    LazyImageLoader imageLoader;
    /**
     * String map from the fragment that opened this one; singleDataDir is the directory listed,
     * the other three values are passed on to the activity when an image is chosen.
     */
    Map<String, String> parameter;
    String singleDataPath, singleDataDir, singleDataCount, singleDataName;
    /**
     * Parallel lists, one entry per shown image at the same index: running index as text, decoded
     * URI for the thumbnail, and undecoded file URI used when the image is chosen.
     */
    ArrayList<String> dataID, dataThumb, dataPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_gallery_detail, container, false);
        }
        onInit();
        onInitComponent();
        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // The host must be a BaseActivity implementing InterfaceFragment, or these casts throw
            // ClassCastException.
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
        parameter = this.getParameter();

        dataID = new ArrayList<>();
        dataThumb = new ArrayList<>();
        dataPath = new ArrayList<>();

        // Keys match those put by FragmentGallery.openGalleryDetail; a missing key gives null.
        singleDataPath = parameter.get("path");
        singleDataDir = parameter.get("dir");
        singleDataCount = parameter.get("count");
        singleDataName = parameter.get("dirName");
    }

    @Override
    public void onInitComponent() {
        super.onInitComponent();
        btnBack = (ImageButton)mainView.findViewById(R.id.frg_gallery_detail_btn_back);
        pageTitle = (UIText)mainView.findViewById(R.id.frg_gallery_detail_pagetitle);
        recyclerGalleryDetail = (RecyclerView)mainView.findViewById(R.id.frg_gallery_detail_recycler);
    }

    @Override
    public void onActionComponent() {
        super.onActionComponent();
        imageLoader = new LazyImageLoader(activity);
        adapter = new AdapterGalleryDetail();

        // The album's display name becomes the page title.
        pageTitle.setText(singleDataName);

        // [START: back]
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // [END: back]

        // [START: RecyclerGalleryDetail]
        GridLayoutManager glm = new GridLayoutManager(activity, 3);
        RecyclerViewDecorationGrid decoration = new RecyclerViewDecorationGrid(1);
        recyclerGalleryDetail.setHasFixedSize(true);
        recyclerGalleryDetail.setLayoutManager(glm);
        recyclerGalleryDetail.setItemAnimator(new DefaultItemAnimator());
        recyclerGalleryDetail.addItemDecoration(decoration);
        recyclerGalleryDetail.setAdapter(adapter);
        recyclerGalleryDetail.addOnItemTouchListener(new HelperGeneral.RecyclerTouchListener(activity, recyclerGalleryDetail,
                new HelperGeneral.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onSelectImage(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerGalleryDetail.addOnScrollListener(new EndlessRecyclerViewScrollListener(glm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }
        });
        // [END: RecyclerGalleryDetail]
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        new AsyncTask<Void, Integer, String>() {
            // Written on the background thread and read by index in onProgressUpdate.
            ArrayList<String> tempID, tempThumb, tempPath;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tempID = new ArrayList<>();
                tempThumb = new ArrayList<>();
                tempPath = new ArrayList<>();
                // Each start lists the directory anew, so the images shown before go first.
                adapter.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            protected String doInBackground(Void... voids) {
                File dir = new File(singleDataDir);
                if (dir != null) {
                    File[] fList = dir.listFiles();
                    // listFiles() returns null when the directory is missing or unreadable
                    if (fList == null) {
                        return "";
                    }

                    // Sorts newest first by last-modified time: a file at time 200 compares as -1
                    // against one at 100, so it comes before it, and equal times give 0.
                    Arrays.sort(fList, new Comparator<File>() {
                        @Override
                        public int compare(File obj, File obj2) {
                            return (obj2.lastModified() < obj.lastModified() ? -1 : (obj.lastModified() == obj2.lastModified() ? 0 : 1));
                        }
                    });
                    int imageIndex = 0;
                    for (File file : fList) {
                        // Folders and files that HelperGeneral.checkIfFileIsImage rejects are
                        // skipped, so the grid holds only images straight in this directory.
                        if (file.isFile()) {
                            if (HelperGeneral.checkIfFileIsImage(file.getAbsolutePath())) {
                                // imageIndex counts only accepted images, so it always equals the
                                // index of the entry just added to the temp lists.
                                tempID.add(Integer.toString(imageIndex));
                                // The thumbnail list keeps the decoded URI string, while tempPath
                                // keeps the encoded one that onSelectImage later parses.
                                tempThumb.add(Uri.decode(Uri.fromFile(file).toString()));
                                tempPath.add(Uri.fromFile(file).toString());
                                publishProgress(imageIndex);
                                imageIndex++;
                            }
                        }
                    }
                }
                return "";
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // On the UI thread, appends the image at the published index to all three lists at
                // once and redraws the grid.
                dataID.add(tempID.get(values[0]));
                dataThumb.add(tempThumb.get(values[0]));
                dataPath.add(tempPath.get(values[0]));
                adapter.notifyDataSetChanged();
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Component setup runs before loading because each published row notifies the adapter created
     * in onActionComponent. It runs on the first start only: the kept view keeps its adapter,
     * decoration and listeners on later starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (adapter == null) {
            onActionComponent();
        }
        onLoadData();
    }

    // [START: onSelectedGallery()]
    private void onSelectedGallery(int position) {
        // Opens FragmentEditor through the host, passing the chosen image's file URI under
        // "selected-path".
        FragmentEditor editor = new FragmentEditor();
        Map<String, String> param = new HashMap<>();
        param.put("selected-path", dataPath.get(position));
        interfaceFragment.onAttachFragment(editor, param);
    }
    // [END: onSelectedGallery()]

    private void onSelectImage(final int position) {
        new AsyncTask<Void, Integer, String>() {
            ViewLoadingDialog dialog;
            String msg;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ViewLoadingDialog(activity);
                // The dialog can't be dismissed by the user, so the screen stays blocked until
                // onPostExecute closes it.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                DBHelper dbHelper = new DBHelper(activity);
                // Clears the stored history before the chosen file is recorded as its first entry.
                dbHelper.resetHistory();

                Uri uri = Uri.parse(dataPath.get(position));
                File file = new File(uri.getPath());
                String newfiles  = file.getAbsolutePath();
                if (newfiles != null && !newfiles.equals("")) {
                    HelperGlobal.SetFirstHistory(activity, newfiles);
                } else {
                    newfiles = null;
                }
                // A null result tells onPostExecute to show the error toast instead of opening the
                // editor.
                return newfiles;
            }

            @Override
            protected void onPostExecute(String res) {
                super.onPostExecute(res);
                // Closes the dialog before either outcome is handled.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (res != null) {
                    // The album's directory, count and title are stored on the activity and
                    // committed before ActivityEditor starts.
                    activity.setActivityFrom("home");
                    activity.setDirectoryName(singleDataDir);
                    activity.setAlbumCount(singleDataCount);
                    activity.setAlbumTitle(singleDataName);
                    activity.CommitPreferences();
                    Intent i = new Intent(activity, ActivityEditor.class);
                    startActivity(i);
                }
                if (res == null) {
                    Toast.makeText(activity, getResources().getString(R.string.base_string_error_bitmap), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_GALLERY_DETAIL;
    }

    // [START: Adapter Gallery]
    class AdapterGalleryDetail extends RecyclerView.Adapter<AdapterGalleryDetail.AdapterGalleryDetailHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public AdapterGalleryDetail() {

        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public AdapterGalleryDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_item_list_frg_gallery_detail, parent, false);
            return new AdapterGalleryDetailHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AdapterGalleryDetailHolder holder, int position) {
            // Only the thumbnail URI is bound; the cell has no title.
            imageLoader.showImage(dataThumb.get(position), holder.comBigImage);
        }

        @Override
        public int getItemCount() {
            // Row count comes from dataID, which grows in step with dataThumb and dataPath.
            return dataID.size();
        }

        public boolean isHeader(int position) {
            return position == 0;
        }

        /**
         * Empties all three lists together so they stay the same length; callers must notify the
         * adapter afterwards.
         */
        public void clear() {
            dataID.clear();
            dataThumb.clear();
            dataPath.clear();
        }

        public class AdapterGalleryDetailHolder extends RecyclerView.ViewHolder {
            UISquareImage comBigImage;

            public AdapterGalleryDetailHolder(View itemView) {
                super(itemView);
                comBigImage = (UISquareImage)itemView.findViewById(R.id.nv_item_frg_gallery_detail_image);
            }
        }
    }
    // [END: Adapter Gallery]
}
