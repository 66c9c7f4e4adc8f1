/*
 * Runs a settings screen that swaps among three views inflated once: the main list, a follow-us
 * list and an about page. One of them is the content view at a time, and active_settings records
 * which. Taps on the main list start an update check, a feedback email dialog, the store page, a
 * follow-us fetch or the about page. The update check and the follow-us list are fetched by
 * AsyncTasks that show a loading dialog and hand their results to the UI thread in onPostExecute.
 * The on-screen back buttons and the hardware back key all go through back(), and the update check
 * stores the feedback address in the "mob_gen" preferences, where the feedback dialog reads it.
 */
package com.valtelor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.valtelor.R;
import com.valtelor.core.controller.ControllerSettings;
import com.valtelor.core.helper.HelperApplication;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.view.ViewButton;
import com.valtelor.view.ViewLoadingDialog;
import com.valtelor.view.ViewText;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettings extends Activity {

    // Analytics
    Tracker tracker;

    // Adapters
    SettingsAdapter settingsAdapter;
    /**
     * Built again on each follow-us fetch that succeeds with at least one title. Each construction
     * passes a new configuration to the shared ImageLoader instance.
     */
    FollowAdapter followAdapter;

    // Views
    ListView listview_settings, listview_follow;
    /**
     * Inflated once in onCreate and reused. Switching screens hands an existing view to
     * setContentView without inflating again, so listeners set on it earlier stay attached.
     */
    View settings_main, settings_follow, settings_about;

    // Array List
    private ArrayList<String> settings_data, follow_icon, follow_title, follow_link;

    /**
     * Set only by the three inflate_layout_ methods and read only by back(), which uses it to
     * choose between leaving the activity and returning to the main view.
     */
    int active_settings;

    /*
     * ACTIVE SETTING
     * 0 = SETTINGS
     * 1 = FOLLOW US
     * 2 = ABOUT
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: the three views must be inflated before init(), because init()
        // hands settings_main to setContentView and then looks up views inside it.
        super.onCreate(savedInstanceState);

        // Fabric
        Fabric.with(this, new Crashlytics());

        // Google Analytics
        googleAnalyticsInit();

        // Load Layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root each view has no parent until it becomes the content view.
        settings_main = inflater.inflate(R.layout.activity_settings, null);
        settings_follow = inflater.inflate(R.layout.layout_settings_follow_us, null);
        settings_about = inflater.inflate(R.layout.layout_settings_about, null);

        // Initialize
        init();
    }

    /**
     * Google Analytics Initialization
     */
    private void googleAnalyticsInit() {
        // getApplication() is cast to HelperApplication, so running this activity under another
        // Application class throws ClassCastException.
        tracker = ((HelperApplication) getApplication()).getTracker(HelperApplication.TrackerName.APP_TRACKER);
        HelperGlobal.SendAnalytic(tracker, "Page Settings");
    }

    /**
     * Initialization
     */
    private void init() {
        // The content view must be set before the list task's onPostExecute calls findViewById for
        // the list and the cancel button. back() also calls init(), so the list, adapter and
        // listeners are rebuilt each time the user returns to the main view.
        inflate_layout_settings();
        init_listview_settings();
    }

    /**
     * Initialize List View Settings
     */
    private void init_listview_settings() {
        // onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
        // thread. Only the task's own temp list is touched off the UI thread.
        new AsyncTask<Void, Integer, String>(){
            ArrayList<String> temp_settings;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each run replaces settings_data with a new list, and onPostExecute creates a new
                // adapter over it.
                settings_data = new ArrayList<String>();
                temp_settings = new ArrayList<String>();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The order of these five labels is the position mapping that onItemClick relies
                // on. Reordering or adding labels needs a matching change to its branches.
                temp_settings.add("Check for updates");
                temp_settings.add("Feedback");
                temp_settings.add("Rate Us");
                temp_settings.add("Follow Us");
                temp_settings.add("About");
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The entries are copied in one step on the UI thread, so the adapter never sees a
                // partly filled list.
                settings_data.addAll(temp_settings);
                settingsAdapter = new SettingsAdapter();
                listview_settings = (ListView) findViewById(R.id.settings_listview);
                listview_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 checks for updates, 1 opens feedback, 2 opens the store, 3
                        // loads follow-us, and every other position, in practice 4, opens About.
                        if(i == 0){
                            check_update();
                        } else  if(i == 1){
                            dialog_feedback();
                        } else if(i == 2){
                            rate();
                        } else if(i == 3){
                            // No view switch happens here, because bind_listview_follow switches
                            // to the follow view itself in onPreExecute.
                            bind_listview_follow();
                        } else {
                            inflate_layout_about();
                        }
                    }
                });
                listview_settings.setAdapter(settingsAdapter);

                // Found in activity_settings, the current content view. back() runs while
                // active_settings is 0, so this button leaves for the home activity.
                ViewButton button_back = (ViewButton) findViewById(R.id.settings_button_cancel);
                button_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        back();
                    }
                });
            }
        }.execute();

    }

    private void rate(){
        String links = "market://details?id=com.valtelor";
        Uri uri = Uri.parse(links);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // With no store app, the same page opens on the web.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(links.replace("market://", "https://play.google.com/store/apps/"))));
        }
    }

    /**
     * The window background is made transparent so the layout's own background shows.
     * requestWindowFeature must come before setContentView, because Android rejects a feature
     * request after content is added.
     */
    private void dialog_feedback(){
        final Dialog d = new Dialog(this);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.style_settings_dialog);
        d.setCancelable(true);

        // This dialog sets up only the negative and positive buttons, and the title, message and
        // centre button keep what the shared layout defines.
        ViewButton button_cancel = (ViewButton) d
                .findViewById(R.id.settings_dialog_button_negative);
        button_cancel.setSemiBold();
        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        ViewButton button_yes = (ViewButton) d
                .findViewById(R.id.settings_dialog_button_positive);
        button_yes.setSemiBold();
        button_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                d.dismiss();
                // The address comes from "esupport", which check_update writes from the server's
                // "s" field. Until a check succeeds, the key is missing, getString returns "", and
                // the built-in address below is used.
                SharedPreferences pref_valtelor = getSharedPreferences("mob_gen",
                        MODE_PRIVATE);
                String prefemail = pref_valtelor.getString("esupport", "");
                Intent sendIntent = new Intent(
                        android.content.Intent.ACTION_SENDTO);
                sendIntent.setType("plain/text");
                String emails = "support@mail.example";
                if (!prefemail.equals("")) {
                    emails = prefemail;
                }
                sendIntent.setData(Uri.parse("mailto:" + emails));
                sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{emails});
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Feedback");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "");
                // With no app able to handle the intent, a toast says so.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ActivitySettings.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        d.show();
    }

    /**
     * Settings Adapter
     */
    public class SettingsAdapter extends BaseAdapter {

        /**
         * Obtained once in the constructor from the activity's system services.
         */
        private LayoutInflater inflater;

        /**
         * Not a static class, so the adapter reads the activity's current settings_data directly.
         */
        public SettingsAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void clear() {
            // Clears the shared list itself, so the change also reaches the activity's
            // settings_data.
            settings_data.clear();
        }

        @Override
        public int getCount() {
            // Counts the live settings_data list, so the row count follows whatever list the field
            // holds when the ListView asks.
            return settings_data.size();
        }

        @Override
        public Object getItem(int i) {
            return settings_data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, and the click listener works from the position argument
            // instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused and only its title text is replaced.
            if (view == null) {
                view = inflater.inflate(R.layout.style_settings_listview, null);
            }
            // A new holder is built and its lookup repeated on every call, whether or not the row
            // view was recycled.
            ViewHolder holder = new ViewHolder();
            holder.item_title = (ViewText) view
                    .findViewById(R.id.settings_textview_item_title);
            holder.item_title.setText(settings_data.get(i));
            view.setTag(holder);
            return view;
        }

        class ViewHolder {
            ViewText item_title;
        }
    }

    /**
     * Fetches the follow-us entries from ControllerSettings in the background and fills the follow
     * list from them.
     */
    private void bind_listview_follow() {
        new AsyncTask<Void, Integer, String>() {
            ArrayList<String> temp_title, temp_icon, temp_link;
            ViewLoadingDialog dialog;
            // These field initialisers run when the task object is constructed on the calling UI
            // thread, before execute() is called.
            SharedPreferences pref_follow = getSharedPreferences("pref_follow",
                    MODE_PRIVATE);
            int sizeFollow = pref_follow.getInt("sizeF", 0);
            SharedPreferences.Editor editor = pref_follow.edit();
            // Written in doInBackground and read in onPostExecute. AsyncTask makes the background
            // writes visible to onPostExecute.
            boolean isSuccess = false;
            String msg;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                follow_title = new ArrayList<String>();
                follow_icon = new ArrayList<String>();
                follow_link = new ArrayList<String>();

                temp_title = new ArrayList<String>();
                temp_icon = new ArrayList<String>();
                temp_link = new ArrayList<String>();

                // Switches to the follow view first, so the loading dialog appears over it.
                inflate_layout_follow();

                dialog = new ViewLoadingDialog(ActivitySettings.this);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                ControllerSettings settings = new ControllerSettings(
                        ActivitySettings.this);
                settings.setToken(HelperGlobal
                        .GetDeviceId(ActivitySettings.this));
                settings.setO(0);
                settings.setL(10);
                // Runs the request on the worker thread. On success the controller's three lists
                // are copied into the temp lists, and on failure its message is kept for the
                // toast.
                settings.executeFollow();
                if (settings.getSuccess()) {
                    temp_icon.addAll(settings.getFollowIcon());
                    temp_link.addAll(settings.getFollowLink());
                    temp_title.addAll(settings.getFollowTitle());
                    isSuccess = true;
                } else {
                    isSuccess = false;
                    msg = settings.getMessage();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Sets the follow view as content again and sets active_settings to 1, before its
                // list is looked up below.
                inflate_layout_follow();

                if (isSuccess) {
                    // A successful fetch with zero titles leaves the follow view with no adapter
                    // and shows no toast.
                    if (temp_title.size() > 0) {
                        // getView and the click handler read index i from all three lists, so the
                        // icon and link lists need at least as many entries as the title list.
                        follow_title.addAll(temp_title);
                        follow_icon.addAll(temp_icon);
                        follow_link.addAll(temp_link);
                        followAdapter = new FollowAdapter();
                        listview_follow = (ListView) findViewById(R.id.settings_follow_listview);
                        listview_follow.setAdapter(followAdapter);
                        listview_follow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Opens the link at the same position as the tapped title, and the
                                // store or browser is chosen by the link's scheme.
                                Uri uri = Uri.parse(follow_link.get(i));
                                Intent openLink = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(openLink);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(follow_link.get(i))));
                                }
                            }
                        });
                    }
                }
                if (!isSuccess) {

                    // Shown only when the fetch fails, with the controller's message.
                    Toast.makeText(ActivitySettings.this, msg,
                            Toast.LENGTH_SHORT).show();
                }

                // back() runs with active_settings at 1, so this button calls init() and returns
                // to the main view.
                ImageButton button_back = (ImageButton) findViewById(R.id.settings_follow_imagebutton_back);
                button_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        back();
                    }
                });
            }
        }.execute();
    }

    public class FollowAdapter extends BaseAdapter {

        DisplayImageOptions opt;
        ImageLoader loader;

        private LayoutInflater inflater;

        /**
         * The loader runs at thread priority 3 on a pool of 5 threads. LIFO order loads the most
         * recently requested rows first, and MD5 names the disc cache files.
         */
        public FollowAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    ActivitySettings.this).threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .threadPoolSize(5).build();
            // Called on the shared singleton every time an adapter is constructed.
            ImageLoader.getInstance().init(config);

            // Icons show a transparent placeholder while loading and get rounded corners from a
            // dimension resource. They skip the memory cache but are cached on disc. RGB_565 uses
            // 2 bytes per pixel instead of 4, so a 100x100 icon takes 20,000 bytes instead of
            // 40,000.
            opt = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.png_transparent)
                    .displayer(
                            new RoundedBitmapDisplayer((int) getResources()
                                    .getDimension(
                                            R.dimen.v3_gallery_imageview_rounded)))
                    .cacheInMemory(false).cacheOnDisc(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
            loader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            return follow_title.size();
        }

        @Override
        public Object getItem(int i) {
            return follow_title.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view keeps its old icon until the new load completes or the placeholder
            // is set.
            if (view == null) {
                view = inflater.inflate(R.layout.style_settings_follow_item,
                        null);
            }
            ViewHolder holder = new ViewHolder();
            holder.item_title = (ViewText) view
                    .findViewById(R.id.settings_follow_item_text);
            holder.item_title.setText(follow_title.get(i));
            holder.item_icon = (ImageView) view
                    .findViewById(R.id.settings_follow_item_icon);
            view.setTag(holder);

            // Loads the icon URL at position i asynchronously. The listener's only work is in
            // onLoadingComplete.
            loader.displayImage(follow_icon.get(i), holder.item_icon, opt,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // f is built from the URI string itself. fname is the text after the
                            // last "/", so "a/b/fb.png" gives "fb.png", and a URI with no "/"
                            // gives the whole string, because -1 + 1 is 0.
                            File f = new File(imageUri);
                            String fname = imageUri.substring(imageUri
                                    .lastIndexOf("/") + 1);
                            // When no file exists at that path, the loaded bitmap is passed to
                            // HelperGeneral.saveInternalBitmap under fname.
                            if (!f.exists()) {
                                HelperGeneral.saveInternalBitmap(fname,
                                        ActivitySettings.this, loadedImage);

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
            return view;
        }

        class ViewHolder {
            ViewText item_title;
            ImageView item_icon;
        }
    }

    /**
     * Asks the server for the current version in the background, then shows the result as a toast
     * or as the update dialog.
     */
    private void check_update() {
        new AsyncTask<Void, Integer, String>() {
            ViewLoadingDialog dialogs;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogs = new ViewLoadingDialog(ActivitySettings.this);
                dialogs.setCancelable(false);
                // Not cancelable, so the user waits until onPostExecute dismisses it.
                dialogs.show();
            }

            @Override
            protected String doInBackground(Void... arg0) {

                // "0" for an equal version code. Stays "" on every path that fails: no
                // connection, null response, status false or a JSON error.
                String t = "";
                // Without a connection no request is made, and the empty result leads to the
                // slow-internet toast.
                if (HelperGeneral.checkConnection(ActivitySettings.this)) {
                    // The request URL is the string from HelperGeneral.GU with "token=" and the
                    // device ID appended.
                    String js = HelperGeneral
                            .getJSON(HelperGeneral.GU(159190)
                                    + "token="
                                    + HelperGeneral
                                    .getDeviceID(ActivitySettings.this));
                    if (js != null) {
                        try {
                            JSONObject response = new JSONObject(js);
                            if (response.getBoolean("status")) {
                                SharedPreferences pref_general = getSharedPreferences(
                                        "mob_gen", MODE_PRIVATE);
                                SharedPreferences.Editor editor_general = pref_general
                                        .edit();
                                // Only the first element of "data" is read. A missing array or
                                // element throws JSONException, which leaves the "" result.
                                JSONObject data = response.getJSONArray("data")
                                        .getJSONObject(0);
                                int vcode = HelperGeneral
                                        .getAppVersionCode(ActivitySettings.this);
                                int vcode_server = Integer.parseInt(data
                                        .getString("vc"));

                                // "esupport" is saved on every successful response, before the
                                // version comparison, so the feedback address updates even when no
                                // update exists. commit() writes synchronously, which is done here
                                // on the worker thread.
                                editor_general
                                        .putString("esupport", data.getString("s"));
                                editor_general.commit();

                                // Any difference counts as an update. A local code of 12 against a
                                // server code of 11 still returns the server's "vn".
                                if (vcode != vcode_server) {
                                    t = data.getString("vn");
                                } else {
                                    t = "0";
                                }

                            }
                        } catch (JSONException e) {
                        }
                    }
                }
                return t;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The loading dialog is dismissed first on every path, before one of the three
                // outcomes is chosen.
                dialogs.dismiss();
                // "0" is the no-update sentinel from check_update, so a server version name of
                // exactly "0" would also show the no-updates dialog. "" is a failed check.
                if (result.equals("")) {
                    Toast.makeText(ActivitySettings.this, R.string.text_slow_internet,
                            Toast.LENGTH_SHORT).show();
                } else if (!result.equals("0")) {
                    dialog_update("1", result);
                } else {
                    dialog_update("0", "");
                }
            }
        }.execute();
    }

    /**
     * Only av "1" gives the update form, with Update and Later buttons and the version name. Any
     * other value gives the single centred OK form.
     */
    private void dialog_update(String av, String vname) {
        final Dialog d = new Dialog(this);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shares its layout with the feedback dialog, so each branch sets the visibility of all
        // three buttons explicitly.
        d.setContentView(R.layout.style_settings_dialog);
        d.setCancelable(true);

        ViewButton button_cancel = (ViewButton) d
                .findViewById(R.id.settings_dialog_button_negative);
        ViewButton button_yes = (ViewButton) d
                .findViewById(R.id.settings_dialog_button_positive);
        ViewButton button_ok = (ViewButton) d
                .findViewById(R.id.settings_dialog_button_ok_center);

        ViewText textview_title = (ViewText) d
                .findViewById(R.id.settings_dialog_textview_title);
        textview_title.setSemiBold();

        ViewText textview_message = (ViewText) d
                .findViewById(R.id.settings_dialog_textview_message);
        textview_message.setSemiBold();

        if (av.equals("1")) {
            textview_title.setText("Updates Available");
            textview_message.setText("New Version " + vname);

            button_ok.setVisibility(View.GONE);
            button_yes.setVisibility(View.VISIBLE);
            button_cancel.setVisibility(View.VISIBLE);

            button_yes.setText("Update");
            button_yes.setSemiBold();
            button_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    d.dismiss();
                    // Opens the store page through rate(), the same path as the Rate Us item.
                    rate();
                }
            });

            button_cancel.setText("Later");
            button_cancel.setSemiBold();
            button_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
        } else {
            textview_title.setText("No Updates Available");
            textview_message.setText("You already have the latest version");

            button_cancel.setVisibility(View.GONE);
            button_yes.setVisibility(View.GONE);
            button_ok.setVisibility(View.VISIBLE);

            button_ok.setSemiBold();
            button_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
        }
        d.show();
    }

    /**
     * Because the three views are reused, each switch sets the visibility of all three. A view
     * hidden during an earlier switch would otherwise stay hidden when it becomes content again.
     */
    private void inflate_layout_about() {
        settings_main.setVisibility(View.INVISIBLE);
        settings_follow.setVisibility(View.INVISIBLE);
        settings_about.setVisibility(View.VISIBLE);
        settings_about.bringToFront();
        setContentView(settings_about);
        active_settings = 2;

        // findViewById now searches the about view, because it has just become the content view.
        ViewText textVersion = (ViewText) findViewById(R.id.settings_about_textview_versionname);
        textVersion.setText(HelperGeneral.getAppVersionName(this));

        ImageButton button_back = (ImageButton) findViewById(R.id.settings_about_imagebutton_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * Layout Follow Us
     */
    private void inflate_layout_follow() {
        // Called by bind_listview_follow both before and after the fetch, so the follow view stays
        // current while the request runs.
        settings_main.setVisibility(View.INVISIBLE);
        settings_follow.setVisibility(View.VISIBLE);
        settings_about.setVisibility(View.INVISIBLE);
        settings_follow.bringToFront();
        setContentView(settings_follow);
        active_settings = 1;
    }

    /**
     * Called only through init(), which also rebuilds the main list.
     */
    private void inflate_layout_settings() {
        settings_main.setVisibility(View.VISIBLE);
        settings_follow.setVisibility(View.INVISIBLE);
        settings_about.setVisibility(View.INVISIBLE);
        settings_main.bringToFront();
        setContentView(settings_main);
        active_settings = 0;
    }

    /**
     * From the main view, this starts ActivityHome and finishes this activity. From follow-us or
     * about, it calls init(), which restores the main view and runs the list task again.
     */
    private void back() {
        if (active_settings == 0) {
            Intent intent_back = new Intent(this, ActivityHome.class);
            startActivity(intent_back);
            finish();
        } else {
            init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the default back handling never runs and back()
        // decides the navigation. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
