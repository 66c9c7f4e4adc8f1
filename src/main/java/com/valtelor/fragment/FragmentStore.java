/*
 * Shows store categories in a three-column grid, fetched from ControllerStore a page of five at a
 * time, and opens a FragmentStoreCategory for the tapped one. onCreateView inflates the layout
 * once, then onInit and onInitComponent create empty data lists and find the views. On the first
 * start (adapter still null), onStart wires up the grid. Every start then calls onLoadData, which
 * reloads from offset 0. getCategory runs each request in an AsyncTask and appends the results to
 * three parallel lists that the adapter reads by position. Scrolling near the end asks for the
 * next page from the saved offset.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.controller.ControllerStore;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.ui.UISquareImage;
import com.valtelor.core.ui.UIText;
import com.valtelor.core.ui.UIToast;
import com.valtelor.core.util.EndlessRecyclerViewScrollListener;
import com.valtelor.core.util.LazyImageLoader;
import com.valtelor.core.util.RecyclerViewDecorationGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentStore extends BaseFragment {

    /**
     * Tag returned by getFragmentTAG.
     */
    private static final String TAG_FRAGMENT_STORE = "tag:fragment_store";

    ImageButton btnBack;
    RecyclerView recyclerStore;

    BaseActivity activity;
    View mainView;
    HelperGeneral.InterfaceFragment interfaceFragment;

    /**
     * Parallel lists: index i of each list describes the same category, and getItemCount uses the
     * size of dataID, so all three must grow and shrink together.
     */
    ArrayList<String> dataID, dataTitle, dataImage;

    AdapterStore adapter;
    LazyImageLoader imageLoader;
    /**
     * limit is the page size sent with each request. offset is where the next request starts: it
     * is reset to 0 for a fresh load and replaced by the offset the controller returns after each
     * successful page.
     */
    int limit = 5,
            offset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and reused whenever the fragment's view is recreated, so
        // the views found in it, and anything set on them, carry over.
        if (mainView == null) {
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_store, container, false);
        }

        // onInit runs on every view creation and replaces the lists with empty ones; the adapter
        // reads the fields rather than keeping references, so it sees the new lists.
        onInit();
        onInitComponent();

        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.activity = (BaseActivity) context;
            interfaceFragment = (HelperGeneral.InterfaceFragment) this.activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.activity = (BaseActivity) activity;
            interfaceFragment = (HelperGeneral.InterfaceFragment) this.activity;
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        dataID = new ArrayList<>();
        dataTitle = new ArrayList<>();
        dataImage = new ArrayList<>();
    }

    @Override
    public void onInitComponent() {
        super.onInitComponent();

        btnBack = (ImageButton) mainView.findViewById(R.id.frg_store_btn_back);
        recyclerStore = (RecyclerView) mainView.findViewById(R.id.frg_store_recycler);
    }

    /**
     * Runs on the first onStart; the kept view keeps the adapter, decoration and listeners on later
     * starts. The loader and adapter are created here before setAdapter uses them.
     */
    @Override
    public void onActionComponent() {
        super.onActionComponent();

        imageLoader = new LazyImageLoader(activity);
        adapter = new AdapterStore();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        // The same layout manager is also passed to the endless-scroll listener below.
        final GridLayoutManager glm = new GridLayoutManager(activity, 3);
        RecyclerViewDecorationGrid decoration = new RecyclerViewDecorationGrid(1);

        recyclerStore.setHasFixedSize(true);
        recyclerStore.setLayoutManager(glm);
        recyclerStore.setItemAnimator(new DefaultItemAnimator());
        recyclerStore.addItemDecoration(decoration);
        recyclerStore.setAdapter(adapter);
        // A tap gives an adapter position, which openStoreByCategory uses as an index into
        // dataTitle and dataID.
        recyclerStore.addOnItemTouchListener(new HelperGeneral.RecyclerTouchListener(activity, recyclerStore, new HelperGeneral.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                openStoreByCategory(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerStore.addOnScrollListener(new EndlessRecyclerViewScrollListener(glm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Appends the next page without clearing; page and totalItemsCount are not used,
                // because offset alone decides what is fetched.
                getCategory(true);
            }
        });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();

        getCategory(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // adapter is null only before the first start, so grid setup runs once, while onLoadData
        // fetches the first page again on every start.
        if (adapter == null)
            onActionComponent();
        onLoadData();
    }

    private void getCategory(final boolean isLoadMore) {
        new AsyncTask<Void, Integer, String>() {
            // Results are collected in these task-local lists on the background thread and copied
            // into the fragment's lists only in onPostExecute, on the main thread.
            ArrayList<String> tempID, tempTitle, tempImage, tempCount;
            boolean isGetSuccess = false;
            String msg = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tempID = new ArrayList<>();
                tempTitle = new ArrayList<>();
                tempImage = new ArrayList<>();
                tempCount = new ArrayList<>();

                // This runs on the main thread before doInBackground reads offset, so a fresh load
                // always starts at 0, with the categories shown before gone.
                if (!isLoadMore) {
                    offset = 0;
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                ControllerStore ctrlStore = new ControllerStore(activity);
                ctrlStore.setToken(HelperGeneral.getDeviceID(activity));
                ctrlStore.setL(limit);
                ctrlStore.setO(offset);
                ctrlStore.executeListCategory();

                if (ctrlStore.getSuccess()) {
                    tempID.addAll(ctrlStore.getCatID());
                    tempTitle.addAll(ctrlStore.getCatName());
                    tempImage.addAll(ctrlStore.getCatFile());
                    tempCount.addAll(ctrlStore.getCatCount());
                    // The next page starts at the offset the controller reports, not at offset +
                    // limit.
                    offset = ctrlStore.getOffset();
                    isGetSuccess = true;
                } else {
                    msg = ctrlStore.getMessage();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (isGetSuccess) {
                    // Loops over tempID's size, so tempTitle and tempImage must each hold at least
                    // as many entries.
                    for (int i = 0; i < tempID.size(); i++) {
                        dataID.add(tempID.get(i));
                        dataTitle.add(tempTitle.get(i));
                        dataImage.add(tempImage.get(i));
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the lists stay as they were, offset is unchanged, and the
                    // controller's message is shown.
                    new UIToast(activity).run(msg);
                }
            }
        }.execute();
    }

    /**
     * Passes the tapped category's title and ID under the keys page-title and category, which
     * FragmentStoreCategory.onInit reads back, and gives the new fragment to the host through
     * onAttachFragment.
     */
    private void openStoreByCategory(int position) {
        FragmentStoreCategory fragmentStoreCategory = new FragmentStoreCategory();
        Map<String, String> param = new HashMap<>();

        param.put("page-title", dataTitle.get(position));
        param.put("category", dataID.get(position));

        interfaceFragment.onAttachFragment(fragmentStoreCategory, param);
    }

    /**
     * Binds one grid cell per category from the fragment's lists. It keeps no data of its own, so
     * clear empties the fragment's lists.
     */
    class AdapterStore extends RecyclerView.Adapter<AdapterStore.AdapterStoreHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public AdapterStore() {
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public AdapterStoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_item_list_frg_store, parent, false);

            return new AdapterStoreHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AdapterStoreHolder holder, int position) {
            holder.comTitle.setText(dataTitle.get(position));

            // The image path last loaded into a recycled cell is kept as the cell's tag; a cell
            // that has never been bound gives null.
            String tags = null;
            if (holder.comImage.getTag() != null)
                tags = holder.comImage.getTag().toString();

            // showImage runs only when the cell's path differs from the tag. For example, a cell
            // rebound to the same category keeps its image without a new load, while a cell reused
            // for another category gets the new image.
            if (!TextUtils.equals(dataImage.get(position), tags)) {
                imageLoader.showImage(HelperGeneral.GU(159180) + dataImage.get(position), holder.comImage);
                holder.comImage.setTag(dataImage.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return dataID.size();
        }

        public boolean isHeader(int position) {
            return position == 0;
        }

        public void clear() {
            dataID.clear();
            dataTitle.clear();
            dataImage.clear();
        }

        public class AdapterStoreHolder extends RecyclerView.ViewHolder {
            UISquareImage comImage;
            UIText comTitle;

            public AdapterStoreHolder(View itemView) {
                super(itemView);

                comImage = (UISquareImage) itemView.findViewById(R.id.nv_item_frg_store_image);
                comTitle = (UIText) itemView.findViewById(R.id.nv_item_frg_store_title);
            }
        }
    }

    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_STORE;
    }
}
