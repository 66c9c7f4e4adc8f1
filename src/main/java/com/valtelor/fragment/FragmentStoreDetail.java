/*
 * Shows one sticker pack from the store and lets the user download or remove it. The first onStart
 * for each view wires the controls and calls onLoadData, which fetches the pack's product fields
 * and sticker list on a worker thread through ControllerStore. It then appends the stickers to six
 * parallel lists that the inner adapter shows as a three-column thumbnail grid. After a successful
 * load, checkIsDownloaded sets the download button: Remove if DBHelper already holds the pack,
 * otherwise a rewarded video ad whose close callback runs doDownload. doDownload and
 * deleteStickers read the product fields that only a successful load sets, so a load has to finish
 * before either runs.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.controller.ControllerStore;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.model.MCategorySticker;
import com.valtelor.core.model.MSticker;
import com.valtelor.core.ui.UIButton;
import com.valtelor.core.ui.UIDialogConfirm;
import com.valtelor.core.ui.UIDialogProgress;
import com.valtelor.core.ui.UISquareImage;
import com.valtelor.core.ui.UIText;
import com.valtelor.core.ui.UIToast;
import com.valtelor.core.util.LazyImageLoader;
import com.valtelor.core.util.RecyclerViewDecorationGrid;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperGlobal;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also serves as the rewarded ad's listener; of its callbacks, only the ad-closed one does any
 * work.
 */
public class FragmentStoreDetail extends BaseFragment implements RewardedVideoAdListener {

    /**
     * Returned by getFragmentTAG.
     */
    private static final String TAG_FRAGMENT_STORE_DETAIL = "tag:fragment_store_detail";
    //region :Global Variable
    private RewardedVideoAd mRewardedAd;
    /**
     * Built once in onCreate and reused for each reload that the download button asks for.
     */
    private AdRequest adRequest;
    /**
     * Set in onAttach; the host must be both a BaseActivity and a HelperGeneral.InterfaceFragment,
     * or the casts there throw ClassCastException.
     */
    BaseActivity activity;
    View mainView;
    LazyImageLoader imageLoader;
    // dataContainer
    ArrayList<String> dataDetailID, dataDetailTitle, dataDetailFile, dataDetailFileSmall, dataDetailCat, dataDetailColor;
    /**
     * Filled on the worker thread from the first entry of each controller product list;
     * productFeature is set to the fixed "stickers", which is the value doDownload tests for.
     */
    String productId, productTitle, productPrice, productPreview, productBG, productDesc, productFeature, productFile;
    /**
     * A new instance on every onInit; onStart compares it by identity with the recycler's adapter
     * to tell a fresh view from a restart.
     */
    AdapterStoreDetail adapter;
    /**
     * Keys read are "single-title", "single-id" and "single-price"; the price must be present,
     * because onActionComponent calls toUpperCase on it.
     */
    Map<String, String> param;
    String singleDataTitle, singleDataProduct, singleDataPrice;

    // pagination
    int limit = 20;
    /**
     * offset is replaced by the controller's value after each load; counter counts stickers saved
     * during one download, feeds the progress bar, and is reset to 0 when the download ends.
     */
    int offset = 0, counter = 0;

    // countcode
    String countcode;

    /**
     * Set together with activity in onAttach.
     */
    HelperGeneral.InterfaceFragment interfaceFragment;

    //endregion

    // region :UI Components
    RecyclerView recyclerStoreDetail;
    ImageButton btnBack;
    UIText pageTitle, textPrice;
    /**
     * Its click handler is replaced several times: by checkIsDownloaded after a load, by
     * doDownload after a save and by deleteStickers after a removal.
     */
    UIButton btnDownload;
    // endregion

    //region :Initialize
    public FragmentStoreDetail() {
        // Required empty public constructor
    }

    //endregion

    // region :Global Override Method

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // activity is usable here because onAttach runs before onCreate in the fragment lifecycle.
        super.onCreate(savedInstanceState);

        /**Start Ad**/
        MobileAds.initialize(activity, getString(R.string.admob_app_id));
        // One ad instance per fragment, with this fragment as listener, so closing the ad leads to
        // onRewardedVideoAdClosed.
        mRewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedAd.setRewardedVideoAdListener(this);

        // The request also marks one test device.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B6BF2B1C0525F8E596CD7689A16BF946")
                .build();

        // Loading starts early so the ad may be ready by the time the download button is tapped;
        // the outcome arrives through the listener callbacks.
        mRewardedAd.loadAd(getString(R.string.admob_unit_id_video),
                adRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. onInit and onInitComponent still run
        // every time, so the lists and adapter are rebuilt empty and offset goes back to 0.
        if (mainView == null) {
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_store_detail, container, false);
        }
        // Order matters: onInit reads the parameters and makes the new adapter, onInitComponent
        // looks up views inside mainView, and findLocation sets countcode, which doDownload later
        // sends.
        onInit();
        onInitComponent();
        findLocation();
        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        // The base onAttach(Context) may also call the Activity overload below; both assign the
        // same fields, so a second run changes nothing.
        super.onAttach(context);
        if (context != null) {
            activity = (BaseActivity) context;
            interfaceFragment = (HelperGeneral.InterfaceFragment) activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Same assignments as the Context overload.
        super.onAttach(activity);
        if (activity != null) {
            this.activity = (BaseActivity) activity;
            interfaceFragment = (HelperGeneral.InterfaceFragment) this.activity;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Parameters come from getParameter and are re-read on every view creation.
        param = getParameter();
        singleDataTitle = param.get("single-title");
        singleDataProduct = param.get("single-id");
        singleDataPrice = param.get("single-price");

        // dataContainer
        dataDetailID = new ArrayList<>();
        dataDetailTitle = new ArrayList<>();
        dataDetailFile = new ArrayList<>();
        dataDetailCat = new ArrayList<>();
        dataDetailColor = new ArrayList<>();
        dataDetailFileSmall = new ArrayList<>();
        // Back to the first page, matching the lists that were just emptied.
        offset = 0;

        adapter = new AdapterStoreDetail();
    }

    @Override
    public void onInitComponent() {
        super.onInitComponent();
        // The lookups run against mainView, so they also work when a kept view is reused.
        btnBack = (ImageButton) mainView.findViewById(R.id.frg_store_detail_btn_back);
        recyclerStoreDetail = (RecyclerView) mainView.findViewById(R.id.frg_store_detail_recycler);
        pageTitle = (UIText) mainView.findViewById(R.id.frg_store_detail_pagetitle);
        btnDownload = (UIButton) mainView.findViewById(R.id.frg_store_detail_btn_download);
        textPrice = (UIText) mainView.findViewById(R.id.frg_store_detail_text_price);
    }

    @Override
    public void onActionComponent() {
        super.onActionComponent();
        // Made before the adapter binds any row; rows only exist after onLoadData's results
        // arrive, which comes later than this call.
        imageLoader = new LazyImageLoader(activity);

        // set title and price
        pageTitle.setText(singleDataTitle);
        // Locale.US keeps the upper-casing the same on every device locale; in a Turkish locale,
        // for example, "i" would otherwise become a dotted capital.
        textPrice.setText(singleDataPrice.toUpperCase(Locale.US));

        // back click
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        // button Click
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Three thumbnails per row; the decoration is given 5 as its grid spacing.
        GridLayoutManager glm = new GridLayoutManager(activity, 3);
        RecyclerViewDecorationGrid decoration = new RecyclerViewDecorationGrid(5);

        // sticker recycler view
        recyclerStoreDetail.setHasFixedSize(true);
        recyclerStoreDetail.setLayoutManager(glm);
        recyclerStoreDetail.setItemAnimator(new DefaultItemAnimator());
        recyclerStoreDetail.addItemDecoration(decoration);
        // After this, getAdapter returns the current adapter, which is what onStart checks.
        recyclerStoreDetail.setAdapter(adapter);
        recyclerStoreDetail.addOnItemTouchListener(new HelperGeneral.RecyclerTouchListener(activity,
                recyclerStoreDetail, new HelperGeneral.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker.
        // Results are gathered in temporary lists and copied in onPostExecute, so the adapter's
        // lists only change on the main thread.
        new AsyncTask<Void, Integer, String>() {
            boolean isSuccess = false;
            String msg = "";
            ArrayList<String> tempID, tempTitle, tempFile, tempFileSmall, tempCat, tempColor;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                tempID = new ArrayList<>();
                tempTitle = new ArrayList<>();
                tempFile = new ArrayList<>();
                tempFileSmall = new ArrayList<>();
                tempCat = new ArrayList<>();
                tempColor = new ArrayList<>();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The controller gets the device ID as token, limit 20, the current offset and the
                // product id; executeDetail runs its request synchronously on this worker thread.
                ControllerStore store = new ControllerStore(activity);
                store.setToken(HelperGeneral.getDeviceID(activity));
                store.setL(limit);
                store.setO(offset);
                store.setSingleID(singleDataProduct);
                store.executeDetail();
                if (store.getSuccess()) {
                    isSuccess = true;

                    // product info
                    productId = store.getProductID().get(0);
                    productTitle = store.getProductTitle().get(0);
                    productBG = store.getProductBG().get(0);
                    productDesc = store.getProductDesc().get(0);
                    productFeature = "stickers";
                    productFile = store.getProductFile().get(0);
                    productPreview = store.getProductPreview().get(0);
                    productPrice = store.getProductPrice().get(0);

                    // set to adapter
                    tempID.addAll(store.getDetID());
                    tempTitle.addAll(store.getDetTitle());
                    tempFile.addAll(store.getDetFile());
                    tempFileSmall.addAll(store.getDetFSmall());
                    tempCat.addAll(store.getDetCat());
                    tempColor.addAll(store.getDetColor());
                    // offset is kept on the fragment, so a next onLoadData would ask for the page
                    // after this one; onInit sets it back to 0 with the lists.
                    offset = store.getOffset();
                } else {
                    // Shown as a toast in onPostExecute.
                    msg = store.getMessage();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (isSuccess) {
                    // set to recyclerView
                    for (int i = 0; i < tempID.size(); i++) {
                        dataDetailID.add(tempID.get(i));
                        dataDetailTitle.add(tempTitle.get(i));
                        dataDetailFile.add(tempFile.get(i));
                        dataDetailFileSmall.add(tempFileSmall.get(i));
                        dataDetailCat.add(tempCat.get(i));
                        dataDetailColor.add(tempColor.get(i));
                        adapter.notifyDataSetChanged();
                    }
                    // Runs only after a successful load, because it parses productId.
                    checkIsDownloaded();
                } else {
                    new UIToast(activity).run(msg);
                }
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners and list data are set up once per view, when the recycler does not yet show
        // the adapter onInit made: a later start (back from the background) keeps them.
        if (recyclerStoreDetail.getAdapter() != adapter) {
            // onActionComponent sets the recycler's adapter, so the next onStart finds a match and
            // skips both calls.
            onActionComponent();
            onLoadData();
        }
    }

    /**
     * Stores the country code that doDownload sends; a null or empty code becomes "a", and a code
     * such as "ID" is kept as it is.
     */
    private void findLocation() {
        String code = HelperGeneral.getCountryID(activity);
        if (code == null || code.equals("")) {
            countcode = "a";
        } else {
            countcode = code;
        }
    }

    /**
     * Posts device and profile fields, then saves the pack image, its category row and every
     * listed sticker's file and row. The worker returns "1", "0", "2" or "", and onPostExecute
     * maps that to a toast and a button state. It reads productId, productFile, productTitle,
     * productDesc and the sticker lists, so it needs a successful onLoadData first.
     */
    private void doDownload() {
        new AsyncTask<String, Integer, String>() {
            UIDialogProgress dialogProgress;
            String date;

            @Override
            protected void onPreExecute() {
                // Not cancelable, so the user cannot dismiss the dialog while files are being
                // written.
                dialogProgress = new UIDialogProgress(activity);
                dialogProgress.setCancelable(false);

                // current date
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = sdf.format(new Date());

                // show progress dialog
                dialogProgress.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                String result = "";
                // Without a connection nothing else is attempted and the result is "2".
                if (HelperGeneral.checkConnection(activity)) {
                    String ex_js;
                    // Each missing fb* value becomes an empty string.
                    SharedPreferences pref = activity.getSharedPreferences("fbdata", Context.MODE_PRIVATE);
                    String fbid = pref.getString("fbid", "");
                    String fbname = pref.getString("fbname", "");
                    String fblink = pref.getString("fblink", "");
                    String fbcurr = pref.getString("fbcurr", "");
                    String fbemail = pref.getString("fbemail", "");

                    // device info
                    String telco = HelperGeneral.getNetworkProvider(activity);
                    String brand = HelperGeneral.getDeviceBrand();
                    String dev_version = HelperGeneral.getDeviceVersion();

                    // field and values are parallel arrays of 13 entries each, and name i is sent
                    // with value i. The device ID goes under both devid and ctoken, and productId
                    // goes under cat.
                    String[] field = {getResources().getString(R.string.v3_var_devid),
                            getResources().getString(R.string.v3_var_brand),
                            getResources().getString(R.string.v3_var_cat),
                            getResources().getString(R.string.v3_var_countrid),
                            getResources().getString(R.string.v3_var_ctoken),
                            getResources().getString(R.string.v3_var_devversion),
                            getResources().getString(R.string.v3_var_telco),
                            getResources().getString(R.string.v3_var_fbid),
                            getResources().getString(R.string.v3_var_fbname),
                            getResources().getString(R.string.v3_var_fblink),
                            getResources().getString(R.string.v3_var_fbcurr),
                            getResources().getString(R.string.v3_var_fbemail),
                            getResources().getString(R.string.v3_var_users_source)};

                    String[] values = {HelperGeneral.getDeviceID(activity),
                            brand, productId,
                            countcode,
                            HelperGeneral.getDeviceID(activity),
                            dev_version,
                            telco, fbid, fbname, fblink, fbcurr, fbemail, "facebook"};

                    // Only a null reply counts as failure; the reply's content is not read.
                    ex_js = HelperGeneral.PostJSON(HelperGeneral.GU(159186), field, values);

                    if (ex_js != null) {
                        DBHelper helper = new DBHelper(activity);

                        Bitmap catmain = HelperGeneral.getDownloadBitmap(productFile, activity);
                        if (catmain != null) {
                            // The file name is the last path segment, so "packs/cover.png" becomes
                            // "cover.png".
                            String filenameCat = productFile.substring(productFile.lastIndexOf("/") + 1);
                            HelperGeneral.saveInternalBitmap(filenameCat, activity, catmain);
                            // productId must be a decimal integer string, as parseInt requires.
                            int idcat = Integer.parseInt(productId);

                            // A pack whose category row already exists is skipped entirely.
                            if ((productFeature.equalsIgnoreCase("stickers")) && (!helper.check_badge_cat_byId(idcat))) {
                                // add to category sticker db
                                MCategorySticker cats = new MCategorySticker();
                                cats.setStickerCategoryID(idcat);
                                cats.setStickerCategoryName(productTitle);
                                cats.setStickerCategoryDesc(productDesc);
                                cats.setStickerCategoryFile(filenameCat);
                                cats.setStickerCategoryStatus("p");
                                cats.setStickerCategoryDate(date);
                                helper.addBadgeCategory(cats);

                                // cycle sticker
                                for (int i = 0; i < dataDetailID.size(); i++) {
                                    int idst = Integer.parseInt(dataDetailID.get(i));
                                    String stname = dataDetailTitle.get(i);
                                    String stfiles = dataDetailFile.get(i);
                                    String col = dataDetailColor.get(i);

                                    try {
                                        // Same base address the adapter uses for thumbnails,
                                        // followed by the full-size file name.
                                        URL url = new URL(HelperGeneral.GU(159180) + stfiles);
                                        HttpURLConnection c = (HttpURLConnection) url.openConnection();
                                        c.setRequestMethod("GET");
                                        c.setDoOutput(true);
                                        // 1,000,000 ms, about 16.7 minutes, for each of connect
                                        // and read.
                                        c.setConnectTimeout(1000000);
                                        c.setReadTimeout(1000000);
                                        c.connect();
                                        // The server's file name is used as the internal file
                                        // name; MODE_PRIVATE replaces any existing file of that
                                        // name.
                                        FileOutputStream f = activity.openFileOutput(stfiles, Context.MODE_PRIVATE);

                                        InputStream in = c.getInputStream();
                                        byte[] buffer = new byte[1024];
                                        int len1 = 0;
                                        // read returns -1 at end of stream, which ends the loop.
                                        while ((len1 = in.read(buffer)) > 0) {
                                            f.write(buffer, 0, len1);
                                        }
                                        // Progress is computed before counter is incremented, so
                                        // with five stickers the bar gets 0, 20, 40, 60 and 80.
                                        publishProgress(counter * 100 / dataDetailFile.size());
                                        counter++;
                                        f.close();
                                        // add to sticker db, once its file is saved
                                        helper.addBadge(new MSticker(idst, stname, stfiles, idcat, "p", col));
                                        // A sticker that failed before keeps the result at "0".
                                        if (!result.equals("0")) {
                                            result = "1";
                                        }
                                    } catch (MalformedURLException e) {
                                        result = "0";
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        result = "0";
                                        e.printStackTrace();
                                    }
                                }
                                // A failed sticker leaves the pack unstored, so a next tap
                                // downloads it again.
                                if (result.equals("0")) {
                                    helper.deleteBadgeCategory(cats);
                                }
                            }
                        }
                    } else {
                        result = "0";
                    }
                } else {
                    result = "2";
                }
                // Result codes are "1" for saved, "0" for a failed post or sticker fetch, and "2"
                // for no connection. One failed sticker makes the result "0", whatever the others
                // do. If the bitmap fetch fails or the category is already stored, result stays
                // "", which onPostExecute treats like "2".
                return result;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the main thread with the value from publishProgress.
                dialogProgress.updateProgressBar(values[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog goes away before any toast appears.
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                }
                // On "1" the button switches to Remove; every branch resets counter so the next
                // download's progress starts again at 0.
                if (result.equals("1")) {
                    btnDownload.setText("Remove");
                    btnDownload.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            deleteStickers();
                        }
                    });
                    Toast.makeText(activity, "Stickers Downloaded", Toast.LENGTH_LONG).show();
                    counter = 0;
                } else if (result.equals("0")) {
                    Toast.makeText(activity, getResources().getString(R.string.text_slow_internet), Toast.LENGTH_LONG).show();
                    counter = 0;
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.text_no_internet), Toast.LENGTH_LONG).show();
                    counter = 0;
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    private void deleteStickers() {
        // Only the Yes button removes anything; No and cancelling just close the dialog.
        final UIDialogConfirm confirm = new UIDialogConfirm(activity);
        confirm.setMessage(activity.getResources().getString(R.string.text_delete_stickers));
        confirm.setCancelable(true);
        confirm.showDialog();

        //when we select Yes
        confirm.getButtonYes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper h = new DBHelper(activity);
                // Looks up the category by productId, then lists its stickers by that category's
                // ID. Sticker files and rows are deleted before the category, because they are
                // found through the category.
                MCategorySticker cat = h.getBadgeCategoryByID(Integer.parseInt(productId));
                List<MSticker> listSticker = h.getBadgeByCategory(cat.getStickerCategoryID());

                // first delete all badge
                for (MSticker sticker : listSticker) {
                    HelperGlobal.DeleteInternalFile(sticker.getStickerFile(), activity);

                    h.deleteBadge(sticker);
                }

                // second remove cat from DB and internal
                HelperGlobal.DeleteInternalFile(cat.getStickerCategoryFile(), activity);
                h.deleteBadgeCategory(cat);
                Toast.makeText(activity, "Stickers Deleted", Toast.LENGTH_LONG).show();
                // Returns the button to its Download state.
                btnDownload.setText("Download");
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        doDownload();
                    }
                });
                confirm.dismiss();
            }
        });

        //when we select No
        confirm.getButtonNo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm.dismiss();
            }
        });
    }

    /**
     * Chooses the button's role from whether DBHelper has a category row for productId.
     */
    private void checkIsDownloaded() {
        DBHelper h = new DBHelper(activity);

        if (h.check_badge_cat_byId(Integer.parseInt(productId))) {
            btnDownload.setText("Remove");
            btnDownload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteStickers();
                }
            });
        } else {
            // This path always goes through the ad. A tap while no ad is loaded (it failed to
            // load, or the last one was shown) asks for a new one, and shows it if it came at
            // once. The handler deleteStickers sets after a removal instead calls doDownload directly.
            btnDownload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (!mRewardedAd.isLoaded()) {
                        mRewardedAd.loadAd(getString(R.string.admob_unit_id_video), adRequest);
                    }
                    // ad; the download starts once the ad is closed
                    if (mRewardedAd.isLoaded()) {
                        mRewardedAd.show();
                    }
                }
            });
        }
    }

    @Override
    public String getFragmentTAG() {
        // Identifies this fragment by its fixed tag.
        return TAG_FRAGMENT_STORE_DETAIL;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mRewardedAd is set in onCreate; the ad instance is resumed and paused together with the
        // fragment.
        if (mRewardedAd != null) {
            mRewardedAd.resume(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRewardedAd != null) {
            mRewardedAd.pause(activity);
        }
    }

    @Override
    public void onDestroy() {
        if (mRewardedAd != null) {
            // The ad is released before the base class tears down the fragment.
            mRewardedAd.destroy(activity);
        }
        super.onDestroy();
    }

    //endregion

    //region : Ad Video
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // onRewarded is empty, so closing the ad starts the download whether or not a reward was
        // granted.
        doDownload();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
    //endregion

    //region :Recycle View Assets
    class AdapterStoreDetail extends RecyclerView.Adapter<AdapterStoreDetail.AdapterStoreDetailHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        public AdapterStoreDetail() {

        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the item type; TYPE_HEADER is only used by isHeader.
            return TYPE_ITEM;
        }

        @Override
        public AdapterStoreDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.nv_item_list_frg_store_detail, parent, false);
            return new AdapterStoreDetailHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AdapterStoreDetailHolder holder, final int position) {
            // Each thumbnail's URL is the base address plus the small file name; LazyImageLoader
            // loads it into the cell's image.
            imageLoader.showImage(
                    HelperGeneral.GU(159180) + dataDetailFileSmall.get(position),
                    holder.comImage);
        }

        @Override
        public int getItemCount() {
            // The ID list sets the count, so the other lists must be at least as long for binding
            // to work.
            return dataDetailID.size();
        }

        public boolean isHeader(int position) {
            // True only for position 0, because TYPE_HEADER is 0.
            return position == TYPE_HEADER;
        }

        /**
         * Empties all six lists together so they stay aligned; it sends no change notice, so the
         * caller must call notifyDataSetChanged.
         */
        public void clear() {
            dataDetailID.clear();
            dataDetailTitle.clear();
            dataDetailFile.clear();
            dataDetailFileSmall.clear();
            dataDetailCat.clear();
            dataDetailColor.clear();
        }

        //Holder
        public class AdapterStoreDetailHolder extends RecyclerView.ViewHolder {
            UISquareImage comImage;

            public AdapterStoreDetailHolder(View itemView) {
                super(itemView);
                // The image view is looked up once per holder and reused on every bind.
                comImage = (UISquareImage) itemView.findViewById(R.id.nv_item_frg_store_detail_image);

            }
        }
    }
    //endregion
}
