/*
 * Shows the screen where a finished image is shared: a grid of ten share targets, a Messenger
 * button, an invite button, home and close buttons, plus an interstitial ad and a rate-the-app
 * popup. onCreate starts the SDKs and analytics, then loads an interstitial that is shown as soon
 * as it arrives. onStart calls init, which reads the image path and messenger flag from the
 * intent, fills three index-aligned lists of target ids, names and icons, and binds them to the
 * grid through AdapterShare. A tapped cell goes through share_social to a system chooser, an
 * app-specific send intent or the Messenger flow in onReplyMessengerClick. A background task
 * fetches the rate-popup text, and popup_rate decides from a database record and shared
 * preferences whether to show it.
 */
package com.valtelor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.valtelor.R;
import com.valtelor.core.helper.HelperAdMob;
import com.valtelor.core.helper.HelperApplication;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.helper.HelperImage;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.model.MAds;
import com.valtelor.view.ViewButton;
import com.valtelor.view.ViewText;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityShare extends Activity {
    /**
     * Grid adapter built at the end of init_package, after the three lists are filled, so its
     * first getView calls find data.
     */
    AdapterShare adapter;
    /**
     * Share target ids; index i here matches index i in package_name and package_thumb, and the
     * grid position is used directly as that index. The value "com.all" marks the generic chooser
     * rather than a real app.
     */
    ArrayList<String> package_id;
    HelperAdMob adMob;
    private InterstitialAd mInterstitialAds;
    View mMessengerButton;
    /**
     * Read from the "messenger" intent extra in init; it picks the Messenger branch in
     * onReplyMessengerClick and is passed back to ActivityEditor by home and back.
     */
    boolean fromMessenger = false;
    List<String> participantId;
    private static final String YOUR_APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Path of the image to share, read from the "result" extra; every share route builds a file
     * Uri from it.
     */
    String path_result;
    /**
     * Text for the rate popup; init fills these three from resources and a market link built from
     * this package name, and executeEndDialog may overwrite them before popup_rate uses them.
     */
    String rate_msg;
    String rate_title;
    String rate_link;
    ArrayList<String> package_thumb;
    ArrayList<String> package_name;
    /**
     * Analytics tracker taken from the application object in googleAnalyticsInit.
     */
    Tracker tracker;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized before setContentView, so views in the layout that
        // depend on it (such as the Messenger send button) find it ready.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_share);
        Fabric.with(this, new Crashlytics());
        googleAnalyticsInit();

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        //interstitial
        mInterstitialAds = new InterstitialAd(this);
        mInterstitialAds.setAdUnitId(getString(R.string.admob_unit_id_inter));
        // Only onAdLoaded does anything beyond calling super: the ad is shown the moment it loads,
        // so there is no separate show step later.
        mInterstitialAds.setAdListener(new AdListener() {


            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the interstitial right after loadAd finishes, over whatever this screen is
                // showing at that point.
                mInterstitialAds.show();
            }
        });



        // The request marks one device as a test device so that device receives test ads; other
        // devices get normal requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B6BF2B1C0525F8E596CD7689A16BF946")        // Test device ID
                .build();
        mInterstitialAds.loadAd(adRequest);


    }


    /**
     * The cast requires the app's Application class to be HelperApplication; any other class makes
     * this throw ClassCastException at startup.
     */
    private void googleAnalyticsInit() {

        // Obtain the shared Tracker instance.
        HelperApplication application = (HelperApplication) getApplication();
        tracker = application.getTracker(HelperApplication.TrackerName.APP_TRACKER);
        // Records a "Page Share" hit once per onCreate, so each new instance of this screen counts
        // once.
        HelperGlobal.SendAnalytic(tracker, "Page Share");

    }

    /**
     * init runs on every start, not just on create, so the lists, adapter and click listeners are
     * rebuilt each time the activity becomes visible again.
     */
    protected void onStart() {
        super.onStart();
        init();
    }

    private void init() {
        package_id = new ArrayList<String>();
        package_thumb = new ArrayList<String>();
        package_name = new ArrayList<String>();
        // getExtras() must be non-null; the caller has to pass at least the "result" path, and
        // "messenger" reads as false when absent.
        path_result = getIntent().getExtras().getString("result");
        fromMessenger = getIntent().getExtras().getBoolean("messenger");
        rate_msg = getResources().getString(R.string.text_confirm_rate);
        rate_title = getResources().getString(R.string.text_rate_title);
        rate_link = "market://details?id=" + this.getPackageName();


        button_home();
        button_close();
        // Order matters: init_package fills the lists and creates the adapter, which load_grid
        // then attaches; executeEndDialog runs in the background and shows its popup later.
        init_package();
        executeEndDialog();


        load_grid();


        // Facebook Messenger

        mMessengerButton = findViewById(R.id.messenger_send_button);
        // The dedicated Messenger button follows the same rule as the grid's Messenger cell: share
        // if the app is installed, otherwise open its store page.
        mMessengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isMessengerInstalled = HelperGeneral.isAppInstalled(ActivityShare.this, "com.facebook.orca");
                if (isMessengerInstalled) {
                    onReplyMessengerClick();
                } else {
                    HelperGeneral.openApplicationInPlayStore(ActivityShare.this, "com.facebook.orca");
                }
            }
        });

        button_invite();
    }

    /**
     * Sets up the home button, which returns to the editor with the messenger flag, and gives it
     * tinted normal and pressed icons.
     */
    private void button_home() {
        final ImageButton button_home = (ImageButton) findViewById(R.id.share_topbar_imagebutton_home);

        button_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(ActivityShare.this, ActivityEditor.class);
                i.putExtra("messenger", fromMessenger);
                startActivity(i);
                finish();
            }
        });


        // One source bitmap is decoded and tinted twice, giving a normal and a pressed version
        // that the touch listener swaps between.
        Bitmap temp_icon_home = BitmapFactory.decodeResource(getResources(), R.drawable.button_back_category);
        final Bitmap icon_home_normal = HelperImage.setIconColor(HelperGeneral.getColor(this, R.color.v3_color_normal), temp_icon_home);
        final Bitmap icon_home_hover = HelperImage.setIconColor(HelperGeneral.getColor(this, R.color.v3_color_hover), temp_icon_home);
        button_home.setBackgroundDrawable(new BitmapDrawable(icon_home_normal));
        button_home.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only DOWN and UP swap the icon; a gesture that ends in CANCEL leaves the pressed
                // icon showing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button_home.setBackgroundDrawable(new BitmapDrawable(icon_home_hover));
                        break;
                    case MotionEvent.ACTION_UP:
                        button_home.setBackgroundDrawable(new BitmapDrawable(icon_home_normal));
                        break;
                    default:
                        break;
                }

                // Returning false leaves the touch unconsumed, so the click listener above still
                // receives the tap.
                return false;
            }
        });
    }

    /**
     * The close button does not quit directly; it opens the confirm dialog in exit_application.
     */
    private void button_close() {
        ViewButton button_close = (ViewButton) findViewById(R.id.share_topbar_button_close);
        button_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit_application();
            }
        });


    }

    /**
     * Sets up the invite button, which opens a prefilled invitation email in one specific mail
     * app.
     */
    private void button_invite() {
        ImageButton button_invite = (ImageButton) findViewById(R.id.share_imagebutton_invite);

        button_invite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setType("text/html");
                    sendIntent.setData(Uri.parse("your-friend@email.com"));

                    // The intent names a mail app's compose activity class directly, so only that
                    // app can handle it; without it startActivity throws
                    // ActivityNotFoundException, caught below.
                    sendIntent.setClassName("com.google.android.gm","com.google.android.gm.ComposeActivityGmail");


                    sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"your-friend@email.com"});
                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Invitation for Valtelor Photo Editor");
                    // The body is written as HTML and turned into styled text by Html.fromHtml, so
                    // the line breaks and the download link keep their formatting in the mail.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Hello," +
                            "<br/>" +
                            "<br/>" +
                            "I would like to invite you to use Valtelor Photo Editor. " +
                            "<br/>" +
                            "<br/>" +
                            "Valtelor is easy-to-use photography app that offers lot of filter, frame, font and badge with added basic editing tools combine with up-to-date stickers.<br/><br />" +
                            "You can download Valtelor on Google Play. <a href=\"https://play.google.com/store/apps/details?id=com.valtelor\">Download</a>. " +
                            "<br/>" +
                            "<br/>" +
                            "Cheers!" +
                            "<br/>" +
                            "<br/>" +
                            "<br/>" +
                            "Valtelor Team"));


                    startActivity(sendIntent);
                    // Shown every time the compose screen opens, because the recipient is only a
                    // placeholder the user must replace.
                    Toast.makeText(ActivityShare.this, "You must change email destination", Toast.LENGTH_LONG).show();


                } catch (android.content.ActivityNotFoundException ex) {
                    // Reached when the named mail app is not installed; the exception message is
                    // shown as is.
                    Toast.makeText(ActivityShare.this, ex.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a confirm dialog; Yes clears the edit history and the saved-work preference and
     * finishes this activity, Cancel only closes the dialog.
     */
    private void exit_application() {
        final Dialog d = new Dialog(this);
        // Transparent window background plus no title lets the custom confirm_dialog layout draw
        // its own frame.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.confirm_dialog);
        d.setCancelable(true);

        ViewText text_message = (ViewText) d.findViewById(R.id.dialog_exit_message);
        text_message.setText(getResources().getString(R.string.text_confirm_exit));

        ViewButton btn_yes = (ViewButton) d.findViewById(R.id.dialog_exit_button_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Yes wipes the stored history through a short-lived database helper that is
                // closed right away.
                DBHelper dbConnection = new DBHelper(ActivityShare.this);
                dbConnection.resetHistory();
                dbConnection.close();


                finish();
                // Overwrites the "saved" value in the "temp_extra" preferences with an empty
                // string; commit writes it synchronously before the dialog closes.
                SharedPreferences pref = getSharedPreferences("temp_extra", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("saved", "");
                editor.commit();
                d.dismiss();
            }
        });

        ViewButton btn_cancel = (ViewButton) d.findViewById(R.id.dialog_exit_button_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Fills the three parallel lists in the same order, ten entries each; adding or removing a
     * target means changing all three at the same index or names and icons go out of step.
     */
    private void init_package() {
        package_id.add("com.facebook.orca");
        package_id.add("com.instagram.android");
        package_id.add("jp.naver.line.android");
        package_id.add("com.twitter.android");
        package_id.add("com.path");
        package_id.add("com.google.android.apps.plus");
        package_id.add("com.tencent.mm");
        package_id.add("com.pinterest");
        package_id.add("com.tumblr");
        package_id.add("com.all");


        package_name.add("Facebook Messenger");
        package_name.add("Instagram");
        package_name.add("Line");
        package_name.add("Twitter");
        package_name.add("Path");
        package_name.add("Google Plus");
        package_name.add("WeChat");
        package_name.add("Pinterest");
        package_name.add("Tumblr");
        package_name.add("All");


        package_thumb.add("drawable://" + R.drawable.share_icon_messenger);
        package_thumb.add("drawable://" + R.drawable.share_icon_instagram);
        package_thumb.add("drawable://" + R.drawable.share_icon_line);
        package_thumb.add("drawable://" + R.drawable.share_icon_twitter);
        package_thumb.add("drawable://" + R.drawable.share_icon_path);
        package_thumb.add("drawable://" + R.drawable.share_icon_google_plus);
        package_thumb.add("drawable://" + R.drawable.share_icon_wechat);
        package_thumb.add("drawable://" + R.drawable.share_icon_pinterest);
        package_thumb.add("drawable://" + R.drawable.share_icon_tumblr);
        package_thumb.add("drawable://" + R.drawable.share_icon_all);


        // The adapter is created only after the lists are full; its constructor also sets up the
        // global image loader.
        adapter = new AdapterShare();
    }

    /**
     * Binds the grid to the adapter and maps a tapped position to the id and name at that same
     * index in the parallel lists.
     */
    private void load_grid() {
        GridView grid_social = (GridView) findViewById(R.id.share_grid_content);
        grid_social.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Getting values from selected ListItem
                share_social(package_id.get(position), package_name.get(position));

            }
        });

        if (adapter != null) {
            grid_social.setAdapter(adapter);
        }
    }

    /**
     * Sends the image at path_result to one target: "com.all" opens the system chooser, the
     * Messenger id goes to the Messenger flow, other installed apps get a send intent aimed at
     * their package, and missing apps get a toast.
     */
    private void share_social(String packageId, String appName) {

        if (packageId.equals("com.all")) {
            File file_share = new File(path_result);


            Uri fileImage = Uri.fromFile(file_share);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Enjoy Life! #valtelor");
            shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, "Enjoy Life! #valtelor");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy Life! #valtelor");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileImage);
            shareIntent.setType("image/*");
            // Wrapping in createChooser shows the picker each time, even if the user set a default
            // app for this intent type.
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } else {

            // Every named target must be installed; the branches below run only then.
            if (HelperGeneral.isAppInstalled(this, packageId)) {
                File file_share = new File(path_result);
                Uri fileImage = Uri.fromFile(file_share);

                if (packageId.equals("com.facebook.katana")) {
                    try {
                        PackageInfo info = this.getPackageManager().getPackageInfo(packageId, 0);
                        // Takes the major version from versionName, e.g. "120.3.0" split on dots
                        // gives "120", then parses it as an integer.
                        String version = info.versionName.split("\\.")[0];
                        Integer.parseInt(version);

                        final Intent i = new Intent(this, FBActivity.class);
                        i.putExtra("files", file_share.getAbsolutePath());
                        i.putExtra("type_action", "share");
                        i.putExtra("messenger", fromMessenger);
                        startActivity(i);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Reached when the package disappears between the installed check and the
                        // version lookup.
                        Toast.makeText(this, "You either have not yet installed " + appName + " or your installed version is too old. Please install the latest version.", Toast.LENGTH_LONG).show();

                    }
                } else if (packageId.equals("com.facebook.orca")) {
                    // This check repeats the one above, so here it is always true and the store
                    // fallback is not reached from this branch.
                    boolean isMessengerInstalled = HelperGeneral.isAppInstalled(ActivityShare.this, "com.facebook.orca");
                    if (isMessengerInstalled) {
                        onReplyMessengerClick();
                    } else {
                        HelperGeneral.openApplicationInPlayStore(ActivityShare.this, "com.facebook.orca");
                    }
                } else {
                    Intent specific_intent = new Intent();
                    specific_intent.setAction(Intent.ACTION_SEND);
                    // setPackage limits delivery to that one app, so no chooser appears; the
                    // read-permission flag lets the app open the file Uri.
                    specific_intent.setPackage(packageId);
                    specific_intent.putExtra(android.content.Intent.EXTRA_TEXT, "Enjoy Life! #valtelor");
                    specific_intent.putExtra(android.content.Intent.EXTRA_TITLE, "Enjoy Life! #valtelor");
                    specific_intent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy Life! #valtelor");
                    specific_intent.putExtra(Intent.EXTRA_STREAM, fileImage);
                    specific_intent.setType("image/*");
                    specific_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(specific_intent);

                }
            } else {
                // Covers both a missing app and one that cannot be found by the installed check.
                Toast.makeText(this, "You either have not yet installed " + appName + " or your installed version is too old. Please install the latest version.", Toast.LENGTH_LONG).show();

            }
        }

    }

    private static final String EXTRA_PROTOCOL_VERSION =
            "com.facebook.orca.extra.PROTOCOL_VERSION";
    private static final String EXTRA_APP_ID =
            "com.facebook.orca.extra.APPLICATION_ID";
    private static final String EXTRA_THREAD_TOKEN =
            "com.facebook.orca.extra.THREAD_TOKEN";
    private static final String EXTRA_METADATA =
            "com.facebook.orca.extra.METADATA";
    private static final String EXTRA_EXTERNAL_URI =
            "com.facebook.orca.extra.EXTERNAL_URI";
    public static final String ORCA_THREAD_CATEGORY_20150314 =
            "com.facebook.orca.category.PLATFORM_THREAD_20150314";
    /**
     * Request code passed with each shareToMessenger call.
     */
    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1;
    // The protocol version used by this activity.
    private static final int PROTOCOL_VERSION = 20150314;

    /**
     * Chooses how the image goes to Messenger: when this screen was started from Messenger and no
     * compose or reply flag is stored, the image is handed back with finishShareToMessenger; in
     * every other case shareToMessenger starts a new share with request code 1.
     */
    private void onReplyMessengerClick() {
        if (fromMessenger) {
            // The "isReply" and "isCompose" flags come from the "messengerAction" preferences and
            // both default to false when never written.
            SharedPreferences prefs = getSharedPreferences("messengerAction", Context.MODE_PRIVATE);
            boolean isReply = prefs.getBoolean("isReply", false);
            boolean isCompose = prefs.getBoolean("isCompose", false);
            prefs.getString("threadToken", "");
            prefs.getString("metadata", "");

            if (isCompose || isReply) {
                ShareToMessengerParams shareToMessengerParams =
                        ShareToMessengerParams.newBuilder(Uri.fromFile(new File(path_result)), "image/*")
                                .setMetaData("{ \"image\" : \"tree\" }")
                                .build();
                MessengerUtils.shareToMessenger(this, REQUEST_CODE_SHARE_TO_MESSENGER
                        , shareToMessengerParams);
            } else {
                ShareToMessengerParams shareToMessengerParams =
                        ShareToMessengerParams.newBuilder(Uri.fromFile(new File(path_result)), "image/*")
                                .setMetaData("{ \"image\" : \"tree\" }")
                                .build();
                // finishShareToMessenger returns the image to the Messenger conversation that
                // opened this flow instead of starting a new share.
                MessengerUtils.finishShareToMessenger(this, shareToMessengerParams);

            }

        } else {
            ShareToMessengerParams shareToMessengerParams =
                    ShareToMessengerParams.newBuilder(Uri.fromFile(new File(path_result)), "image/*")
                            .setMetaData("{ \"image\" : \"tree\" }")
                            .build();
            MessengerUtils.shareToMessenger(this, REQUEST_CODE_SHARE_TO_MESSENGER
                    , shareToMessengerParams);
        }

    }


    /**
     * Fetches the rate-popup text off the main thread, then shows the popup on the main thread in
     * onPostExecute.
     */
    private void executeEndDialog() {
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The helper's string must be "0" to keep the default texts, or three fields
                // joined by "-and-".
                return HelperGeneral.getStringEndDialog(ActivityShare.this);
            }

            protected void onPostExecute(String s) {

                if (!s.equals("0")) {
                    String[] res = s.split("-and-");
                    rate_msg = res[1];
                    rate_title = res[0];
                    rate_link = res[2];
                }

                // Called whether or not the defaults were replaced; popup_rate decides if anything
                // is shown.
                popup_rate(rate_msg, rate_title, rate_link);


                super.onPostExecute(s);
            }
        }.execute();
    }


    /**
     * Shows the rate dialog only if the popup record exists in the database, the "rate" preference
     * reads "rated" and the record's state is "open". Both buttons close the record and set its
     * next time; OK waits one day, Cancel three minutes.
     */
    private void popup_rate(String msg, String title, final String link) {
        DBHelper helper = new DBHelper(ActivityShare.this);
        MAds ads = helper.getAdsById(HelperGeneral.POPUP_RATE_ID);
        // A data count of zero means no popup record, so nothing is shown.
        if (ads.getDataCount() != 0) {
            String state = ads.getAdsState();
            SharedPreferences prefs = ActivityShare.this.getSharedPreferences("flagpopup", Context.MODE_PRIVATE);
            // A missing "rate" key counts as "rated", so a first run passes this check; once
            // Cancel stores "no-rated", later calls skip the dialog here.
            String q = prefs.getString("rate", "rated");
            if (q.equals("rated")) {
                if (state.equals("open")) {

                    // The task can finish after the activity started finishing; showing a dialog
                    // then would fail because its window is gone.
                    if (!isFinishing()) {
                        final Dialog d = new Dialog(ActivityShare.this);
                        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_rate_playstore);
                        d.setCancelable(true);

                        ViewText text = (ViewText) d.findViewById(R.id.dialog_rate_message);
                        text.setText(msg);
                        ViewText texttitle = (ViewText) d.findViewById(R.id.dialog_rate_title);
                        texttitle.setText(title);
                        ViewButton btn_ok = (ViewButton) d.findViewById(R.id.dialog_rate_button_yes);
                        btn_ok.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                long now = System.currentTimeMillis();
                                // One day in milliseconds: 1 × 24 × 60 × 60 × 1000 = 86,400,000.
                                long increment = 1 * 24 * 60 * 60 * 1000;
                                long nextTime = now + increment;

                                DBHelper db = new DBHelper(ActivityShare.this);
                                // Marking the record "close" with a time one day ahead keeps the
                                // popup from showing until the record is opened again.
                                db.update_ads_status("close", HelperGeneral.POPUP_RATE_ID);
                                db.update_ads_time(Long.toString(nextTime), HelperGeneral.POPUP_RATE_ID);
                                Uri uri = Uri.parse(link);
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                                try {

                                    SharedPreferences prefs = ActivityShare.this.getSharedPreferences("flagpopup", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Storing "rated" keeps the preference check passing for later
                                    // popups.
                                    editor.putString("rate", "rated");
                                    editor.commit();

                                    // A missing store app throws ActivityNotFoundException here;
                                    // the catch then retries with a web link for the same page.
                                    startActivity(goToMarket);

                                } catch (ActivityNotFoundException e) {
                                    // With no store app, the same page opens on the web.
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(link.replace("market://", "https://play.google.com/store/apps/"))));
                                }

                                d.dismiss();
                            }
                        });

                        ViewButton btn_cancel = (ViewButton) d.findViewById(R.id.dialog_rate_button_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Cancel stores "no-rated", which makes the check in popup_rate
                                // skip the dialog from then on.
                                SharedPreferences prefs = ActivityShare.this.getSharedPreferences("flagpopup", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("rate", "no-rated");
                                editor.commit();
                                long now = System.currentTimeMillis();
                                // Three minutes in milliseconds: 1 × 60 × 3 × 1000 = 180,000, far
                                // shorter than the one-day wait after OK.
                                long increment = 1 * 60 * 3 * 1000;
                                long nextTime = now + increment;

                                DBHelper db = new DBHelper(ActivityShare.this);
                                db.update_ads_status("close", HelperGeneral.POPUP_RATE_ID);
                                db.update_ads_time(Long.toString(nextTime), HelperGeneral.POPUP_RATE_ID);


                                d.dismiss();
                            }
                        });

                        d.show();
                    }
                }
            }

        }

    }


    /**
     * Each activation logged here is paired with the deactivation logged in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }


    /**
     * Back does not pop the stack; it opens the editor with the messenger flag and finishes this
     * screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(ActivityShare.this, ActivityEditor.class);
            i.putExtra("messenger", fromMessenger);
            startActivity(i);
            finish();
            // Returning true marks the back key as handled so the default back action does not
            // also run.
            flag = true;

        } else {
            // Other keys keep their default handling.
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }


    /**
     * Grid adapter that reads counts and items from the outer package_id list and icons from
     * package_thumb at the same position, loading each icon through the shared image loader.
     */
    public class AdapterShare extends BaseAdapter {
        Context mContext;
        /**
         * Resolved when the adapter is constructed, which needs the activity to have a valid
         * context, true after onCreate.
         */
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageLoader loader;
        DisplayImageOptions opt;

        public AdapterShare() {
            // Configures the process-wide ImageLoader singleton; LIFO loads the most recently
            // requested images first, and a lowered thread priority keeps loading behind the UI
            // thread.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ActivityShare.this)
                    .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app
                    .build();

            ImageLoader.getInstance().init(config);

            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving icon memory but
            // dropping transparency; a transparent placeholder shows while loading.
            opt = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.png_transparent).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            loader = ImageLoader.getInstance();

        }

        /**
         * add, clear and remove change only package_id, which drives getCount and getItem.
         */
        public void add(String path) {
            package_id.add(path);
        }

        public void clear() {
            package_id.clear();
        }

        public void remove(int index) {
            package_id.remove(index);
        }

        public int getCount() {
            return package_id.size();
        }

        public Object getItem(int position) {
            return package_id.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0; the grid's click listener uses the position, not the id.
            return 0;
        }

        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are inflated only when none is offered for reuse; the null parent means layout
            // params from the item root are not applied.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.grid_style_share_item, null);

            // A fresh holder is made on every call and set as the tag, so the tag always points at
            // this view's image view.
            final ViewHolder holder = new ViewHolder();
            holder.imagethumb = (ImageView) convertView.findViewById(R.id.v3_share_item_imageview);
            convertView.setTag(holder);


            // The image loader cancels any earlier load bound to the same image view, so a
            // recycled cell ends with the icon for its new position.
            loader.displayImage(package_thumb.get(position), holder.imagethumb, opt, new ImageLoadingListener() {
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

            });


            return convertView;
        }

        /**
         * Holds the single icon view of a grid cell.
         */
        class ViewHolder {
            ImageView imagethumb;
        }


    }
}
