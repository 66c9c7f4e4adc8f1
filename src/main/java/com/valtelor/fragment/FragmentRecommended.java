/*
 * Lists recommended items in a RecyclerView that loads three at a time as the user scrolls, and
 * opens an item's link on tap. Six parallel lists hold the id, title, thumbnail, description, coin
 * and link of each item; the adapter reads them by position and takes its count from the id list.
 * onStart wires the adapter and listeners, then onLoadData runs ControllerRecommended on a worker
 * thread with limit and offset. On the main thread the returned items are appended to all six
 * lists together and the adapter is notified. The scroll listener calls onLoadData again at the
 * end of the list, and each success moves offset to the value the controller returns.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.controller.ControllerRecommended;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.ui.UISquareImage;
import com.valtelor.core.ui.UIText;
import com.valtelor.core.ui.UIToast;
import com.valtelor.core.util.EndlessRecyclerViewScrollListener;
import com.valtelor.core.util.LazyImageLoader;
import com.valtelor.core.util.RecyclerViewItemDivider;
import com.valtelor.helper.HelperGlobal;

import java.util.ArrayList;

/**
 * Displays the list of recommended items.
 **/
public class FragmentRecommended extends BaseFragment
{
    /**
     * Value returned by getFragmentTAG.
     */
    private static final String TAG_FRAGMENT_RECOMMENDED = "tag:fragment_recommended";
    HelperGeneral.InterfaceFragment interfaceFragment;
    BaseActivity activity;
    View mainView;

    //ui
    ImageButton btnBack;
    RecyclerView recyclerRecommend;
    /**
     * Built in onActionComponent and reused for the life of the instance, reading the rec lists
     * through the fields.
     */
    AdapterRecommended adapter;

    //data
    ArrayList<String> recID;
    /**
     * Parallel to recID: index i of every rec list describes the same item, and both the adapter
     * and the touch listener read them at the same position.
     */
    ArrayList<String> recTitle;
    ArrayList<String> recThumb;
    ArrayList<String> recDesc;
    ArrayList<String> recCoin;
    /**
     * Read by the tap listener and passed to an ACTION_VIEW intent.
     */
    ArrayList<String> recLink;
    LazyImageLoader imageLoader;
    /**
     * Page size: each request asks for at most 3 items.
     */
    int limit = 3;
    /**
     * Start of the next page; onInit sets it to 0, and after each successful load it takes the
     * controller's value.
     */
    int offset = 0;

    public FragmentRecommended(){
        //nothing...
    }

    /**
     * Creating main view.
     **/
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        if(mainView == null){
            // Inflated once per instance; later calls return the same view with its adapter and
            // listeners still attached.
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_recommended, container, false);
        }

        // onInit replaces the six rec lists and sets offset back to 0 each time the view is
        // created. The adapter made in onActionComponent reads whichever lists are current.
        onInit();
        onInitComponent();
        return mainView;
    }

    /**
     * Attaching activity.
     **/
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if(context != null){
            activity = (BaseActivity) context;
            interfaceFragment = (HelperGeneral.InterfaceFragment) activity;
        }
    }

    /**
     * Attaching activity.
     **/
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity != null){
            this.activity = (BaseActivity) activity;
            interfaceFragment = (HelperGeneral.InterfaceFragment) this.activity;
        }
    }

    /**
     * Initializing all class and singleton pattern first...
     **/
    @Override
    public void onInit(){
        super.onInit();

        // The lists are replaced, not cleared, so the adapter and listeners see the new empty
        // lists on their next read through these fields.
        recID = new ArrayList<>();
        recTitle = new ArrayList<>();
        recThumb = new ArrayList<>();
        recDesc = new ArrayList<>();
        recCoin = new ArrayList<>();
        recLink = new ArrayList<>();
        offset = 0;
    }

    /**
     * Connecting all component UI
     **/
    @Override
    public void onInitComponent(){
        super.onInitComponent();
        // The ids must exist in fragment_recommended; onActionComponent uses both views, so this
        // must run first.
        btnBack = (ImageButton) mainView.findViewById(R.id.frg_recommend_btn_back);
        recyclerRecommend = (RecyclerView) mainView.findViewById(R.id.frg_recommend_recycler);
    }

    /**
     * Settings all event & some instance.
     **/
    @Override
    public void onActionComponent()
    {
        super.onActionComponent();
        // Used by onBindViewHolder to fetch each row's thumbnail.
        imageLoader = new LazyImageLoader(activity);
        adapter = new AdapterRecommended();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        // The endless scroll listener is given the same layout manager that the RecyclerView uses.
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        RecyclerViewItemDivider divider = new RecyclerViewItemDivider(activity, LinearLayoutManager.VERTICAL);
        recyclerRecommend.setLayoutManager(lm);
        recyclerRecommend.setItemAnimator(new DefaultItemAnimator());
        recyclerRecommend.addItemDecoration(divider);
        recyclerRecommend.setAdapter(adapter);
        // A tap opens the item's link; a long press does nothing.
        recyclerRecommend.addOnItemTouchListener(new HelperGeneral.RecyclerTouchListener(activity, recyclerRecommend, new HelperGeneral.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position from the touch listener indexes recLink directly. The link must
                // parse to a URI that some installed app can open, or startActivity throws
                // ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(recLink.get(position))));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Reaching the end of the list loads the next page from the current offset.
        recyclerRecommend.addOnScrollListener(new EndlessRecyclerViewScrollListener(lm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page and totalItemsCount are not used; the request position comes from the
                // offset field, and each call starts a new task.
                onLoadData();
            }
        });
    }

    /**
     * Loader data to UI Component
     **/
    @Override
    public void onLoadData(){
        super.onLoadData();

        // The six temporary lists gather one page on the worker thread, so the shared rec lists
        // the adapter reads are changed only on the main thread in onPostExecute.
        new AsyncTask<String, Integer, String>(){
            //Temp
            ArrayList<String> tempID;
            ArrayList<String> tempTitle;
            ArrayList<String> tempThumb;
            ArrayList<String> tempDesc;
            ArrayList<String> tempCoin;
            ArrayList<String> tempLink;

            boolean isSuccess = false;
            String msg = "";

            @Override
            protected void onPreExecute() {
                tempID = new ArrayList<>();
                tempTitle = new ArrayList<>();
                tempThumb = new ArrayList<>();
                tempDesc = new ArrayList<>();
                tempCoin = new ArrayList<>();
                tempLink = new ArrayList<>();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params)
            {
                ControllerRecommended recommended = new ControllerRecommended(activity);
                // The request is keyed by the device id from HelperGlobal; with limit 3 and offset
                // 0, the first call asks for the first three items.
                recommended.setToken(HelperGlobal.GetDeviceId(activity));
                recommended.setL(limit);
                recommended.setO(offset);
                recommended.execute();

                // Results are read as soon as execute returns. If the controller returns three
                // items and an offset of 3, for example, the next load starts at 3. On failure
                // only the message is kept.
                if(recommended.getSuccess()){
                    tempID.addAll(recommended.getRecId());
                    tempTitle.addAll(recommended.getRecTitle());
                    tempThumb.addAll(recommended.getRecThumb());
                    tempDesc.addAll(recommended.getRecDesc());
                    tempCoin.addAll(recommended.getRecCoin());
                    tempLink.addAll(recommended.getRecLink());
                    offset = recommended.getOffset();
                    isSuccess = true;
                }else{
                    isSuccess = false;
                    msg = recommended.getMessage();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                if(isSuccess){
                    // A successful but empty page changes nothing, and the adapter is not
                    // notified.
                    if(tempID.size() > 0){
                        for(int i = 0; i < tempID.size(); i++){
                            // All six lists grow together, one entry per index, which keeps them
                            // the same length; this needs every temporary list to be at least as
                            // long as tempID.
                            recID.add(tempID.get(i));
                            recTitle.add(tempTitle.get(i));
                            recThumb.add(tempThumb.get(i));
                            recDesc.add(tempDesc.get(i));
                            recCoin.add(tempCoin.get(i));
                            recLink.add(tempLink.get(i));
                        }
                        // A single refresh after the loop; notifyDataSetChanged rebinds every row,
                        // not only the new ones.
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // Shows the controller's message while the lists and offset stay as they were,
                    // so the next trigger asks for the same page again.
                    new UIToast(activity).run(msg);
                }
                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * Resume all activity. The adapter, divider and listeners are set on the first start only: the
     * kept view keeps them on later starts.
     **/
    @Override
    public void onStart()
    {
        super.onStart();
        if(adapter == null){
            onActionComponent();
        }
        // Every start loads one more page from the current offset.
        onLoadData();
    }

    /**
     * Getting fragment tag.
     **/
    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_RECOMMENDED;
    }

    /**
     * Adapter for recycler view.
     **/
    class AdapterRecommended extends RecyclerView.Adapter<AdapterRecommended.AdapterRecommendedHolder>{
        /**
         * getItemViewType returns only TYPE_ITEM.
         */
        private static final int TYPE_HEADER   = 0;
        private static final int TYPE_ITEM     = 1;

        public AdapterRecommended(){
            //nothing...
        }

        @Override
        public int getItemViewType(int position) {
            // Every position uses one row layout, so onCreateViewHolder ignores viewType.
            return TYPE_ITEM;
        }

        @Override
        public AdapterRecommendedHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated with attachToRoot false because the RecyclerView adds the row view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_item_list_frg_recommended, parent, false);
            return new AdapterRecommendedHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final AdapterRecommendedHolder holder, int position)
        {
            // Binds title, description and thumbnail; the coin and link of the row are not shown
            // here.
            holder.comTitle.setText(recTitle.get(position));
            holder.comDesc.setText(recDesc.get(position));
            // The thumbnail URL is the HelperGeneral.GU prefix joined to the server's thumb name.
            imageLoader.showImage(HelperGeneral.GU(159180) + recThumb.get(position), holder.comImage);
        }

        @Override
        public int getItemCount() {
            // The row count follows recID, and the other lists are read at the same positions, so
            // they must stay at least as long.
            return recID.size();
        }

        public boolean isHeader(int position){
            // True only for the first row.
            return position == 0;
        }

        public void clear(){
            // Empties all six lists together so they stay parallel; the method does not notify the
            // adapter, so a caller has to do that afterwards.
            recID.clear();
            recTitle.clear();
            recThumb.clear();
            recDesc.clear();
            recCoin.clear();
            recLink.clear();
        }

        /**
         * Holder for one recommended item.
         **/
        public class AdapterRecommendedHolder extends RecyclerView.ViewHolder {
            UISquareImage comImage; //image
            UIText comTitle; //title
            UIText comDesc; //desc

            /**
             * The three views are looked up once per row view, so binding only sets their content.
             */
            public AdapterRecommendedHolder(View itemView) {
                super(itemView);

                //ui
                comImage = (UISquareImage) itemView.findViewById(R.id.nv_item_frg_recommended_image);
                comTitle = (UIText) itemView.findViewById(R.id.nv_item_frg_recommended_title);
                comDesc = (UIText) itemView.findViewById(R.id.nv_item_frg_recommended_desc);
            }
        }
    }
}
