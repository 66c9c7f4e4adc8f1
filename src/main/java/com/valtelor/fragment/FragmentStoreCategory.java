/*
 * Lists the products of one store category in a two-column grid, fetched from ControllerStore a
 * page of five at a time, and opens a FragmentStoreDetail for the tapped product. The opener
 * supplies the category ID and page title as parameters. onCreateView only inflates and keeps the
 * layout, and onStart does all setup on its first run. Every start reloads the first page. getData
 * fetches in an AsyncTask and appends to four parallel lists that the adapter reads by position,
 * and scrolling near the end fetches the next page from the saved offset.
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

public class FragmentStoreCategory extends BaseFragment {

    private static final String TAG_FRAGMENT_STORE_CATEGORY = "tag:fragment_store_category";
    ImageButton btnBack;
    /**
     * Found in onInitComponent, so these stay null until the first onStart.
     */
    RecyclerView recyclerStoreCategory;
    UIText pageTitle;

    BaseActivity activity;
    View mainView;
    HelperGeneral.InterfaceFragment interfaceFragment;
    /**
     * Parameters from the opener, read once in onInit.
     */
    Map<String, String> param;

    /**
     * Parallel lists: index i of each list describes the same product. dataPrice is not shown in
     * the grid and is only handed on in openProductDetail.
     */
    ArrayList<String> dataID, dataTitle, dataImage, dataPrice;
    /**
     * The page title shown in the header, and the category ID sent with every request, both taken
     * as strings from param.
     */
    String singleDataTitle, singleDataCategory;

    AdapterStoreCategory adapter;
    LazyImageLoader imageLoader;

    /**
     * Page size and the start of the next request, kept as in FragmentStore: offset returns to 0
     * on a fresh load and then follows the controller's reported offset.
     */
    int limit = 5,
            offset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and kept. Unlike FragmentStore, no setup happens here; onStart does it
        // after the view exists.
        if (mainView == null) {
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_store_category, container, false);
        }

        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host both as BaseActivity and as InterfaceFragment. A
        // host that is not both throws ClassCastException.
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

    /**
     * Runs on the first onStart. Reading the title and category needs the parameters given by the
     * opener; a missing key yields null.
     */
    @Override
    public void onInit() {
        super.onInit();

        param = getParameter();
        singleDataTitle = param.get("page-title");
        singleDataCategory = param.get("category");

        dataID = new ArrayList<>();
        dataTitle = new ArrayList<>();
        dataImage = new ArrayList<>();
        dataPrice = new ArrayList<>();
        adapter = new AdapterStoreCategory();
    }

    @Override
    public void onInitComponent() {
        super.onInitComponent();

        btnBack = (ImageButton) mainView.findViewById(R.id.frg_store_category_back);
        recyclerStoreCategory = (RecyclerView) mainView.findViewById(R.id.frg_store_category_recycler);
        pageTitle = (UIText) mainView.findViewById(R.id.frg_store_category_title);
    }

    @Override
    public void onActionComponent() {
        super.onActionComponent();

        imageLoader = new LazyImageLoader(activity);
        pageTitle.setText(singleDataTitle);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        // Two columns here, against three in the category grid. The same manager is passed to the
        // endless-scroll listener.
        final GridLayoutManager glm = new GridLayoutManager(activity, 2);
        RecyclerViewDecorationGrid decoration = new RecyclerViewDecorationGrid(1);

        recyclerStoreCategory.setHasFixedSize(true);
        recyclerStoreCategory.setLayoutManager(glm);
        recyclerStoreCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerStoreCategory.addItemDecoration(decoration);
        recyclerStoreCategory.setAdapter(adapter);
        // A tap gives an adapter position, which openProductDetail uses as an index into the
        // product lists.
        recyclerStoreCategory.addOnItemTouchListener(new HelperGeneral.RecyclerTouchListener(activity, recyclerStoreCategory, new HelperGeneral.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                openProductDetail(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerStoreCategory.addOnScrollListener(new EndlessRecyclerViewScrollListener(glm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Appends the next page without clearing; only offset decides what is fetched.
                getData(true);
            }
        });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        getData(false);
    }

    /**
     * Hands the tapped product's ID, title and price to FragmentStoreDetail under single-id,
     * single-title and single-price; the image path is not passed on.
     */
    private void openProductDetail(int position) {
        FragmentStoreDetail singleProduct = new FragmentStoreDetail();
        Map<String, String> param = new HashMap<>();
        param.put("single-id", dataID.get(position));
        param.put("single-title", dataTitle.get(position));
        param.put("single-price", dataPrice.get(position));

        interfaceFragment.onAttachFragment(singleProduct, param);
    }

    /**
     * Same paging as FragmentStore.getCategory: a non-load-more call empties the lists and restarts
     * at offset 0. Results are appended on the main thread, and on failure only a toast is shown.
     */
    private void getData(final boolean isLoadMore) {
        new AsyncTask<Void, Integer, String>() {
            // Filled on the background thread and copied into the fragment's lists only in
            // onPostExecute.
            ArrayList<String> tempID, tempTitle, tempImage, tempPrice;
            boolean isSuccess = false;
            String msg = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tempID = new ArrayList<>();
                tempTitle = new ArrayList<>();
                tempImage = new ArrayList<>();
                tempPrice = new ArrayList<>();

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
                ctrlStore.setO(offset);
                ctrlStore.setL(limit);
                // singleDataCategory must be a decimal integer string: Integer.parseInt throws
                // NumberFormatException for null or any other text, and it does so on the
                // background thread.
                ctrlStore.setCategory(Integer.parseInt(singleDataCategory));
                ctrlStore.executeListProductByCategory();

                if (ctrlStore.getSuccess()) {

                    tempID.addAll(ctrlStore.getProductID());
                    tempTitle.addAll(ctrlStore.getProductTitle());
                    tempImage.addAll(ctrlStore.getProductPreview());
                    tempPrice.addAll(ctrlStore.getProductPrice());
                    // The next page starts at the offset the controller reports.
                    offset = ctrlStore.getOffset();
                    isSuccess = true;
                } else {
                    msg = ctrlStore.getMessage();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (isSuccess) {
                    // Loops over tempID's size, so each of the other three temp lists must hold at
                    // least as many entries to keep index i aligned.
                    for (int i = 0; i < tempID.size(); i++) {
                        dataID.add(tempID.get(i));
                        dataTitle.add(tempTitle.get(i));
                        dataImage.add(tempImage.get(i));
                        dataPrice.add(tempPrice.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the lists and offset stay unchanged and only the controller's
                    // message is shown.
                    new UIToast(activity).run(msg);
                }
            }
        }.execute();
    }

    /**
     * Order matters. onInit builds the lists and adapter, onInitComponent finds views in mainView,
     * and onActionComponent attaches the adapter and listeners; the kept view keeps them, so these
     * run on the first start only. onLoadData then fetches the first page, in place of the
     * products shown before.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (adapter == null) {
            onInit();
            onInitComponent();
            onActionComponent();
        }
        onLoadData();
    }

    /**
     * Binds one grid cell per product from the fragment's lists; it holds no data of its own.
     */
    class AdapterStoreCategory extends RecyclerView.Adapter<AdapterStoreCategory.AdapterStoreCategoryHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public AdapterStoreCategory() {
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public AdapterStoreCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_item_list_frg_store_category, parent, false);

            return new AdapterStoreCategoryHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AdapterStoreCategoryHolder holder, int position) {
            holder.comTitle.setText(dataTitle.get(position));
            // There is no tag check here, unlike AdapterStore, so every bind asks the loader for
            // the image again, even when the cell already shows that product.
            imageLoader.showImage(HelperGeneral.GU(159180) + dataImage.get(position), holder.comImage);
        }

        @Override
        public int getItemCount() {
            return dataID.size();
        }

        public boolean isHeader(int position) {
            return position == 0;
        }

        /**
         * Clears all four lists together, so they stay aligned by index.
         */
        public void clear() {
            dataID.clear();
            dataTitle.clear();
            dataImage.clear();
            dataPrice.clear();
        }

        public class AdapterStoreCategoryHolder extends RecyclerView.ViewHolder {
            UISquareImage comImage;
            UIText comTitle;

            public AdapterStoreCategoryHolder(View itemView) {
                super(itemView);

                comImage = (UISquareImage) itemView.findViewById(R.id.nv_item_frg_store_category_image);
                comTitle = (UIText) itemView.findViewById(R.id.nv_item_frg_store_category_title);
            }
        }
    }

    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_STORE_CATEGORY;
    }
}
