/*
 * Builds the editor's top bar: it inflates a layout of home, save, undo, redo, marketplace and
 * camera controls and wires home, save, undo, redo and marketplace to their actions. Undo and redo
 * work on history rows kept through DBHelper, with count_all holding the current row count and
 * index the count recorded by change_count. Both history tasks swap the shown bitmap and
 * ActivityEditor.default_image, then re-run check_undo and check_redo. Save captures the bitmap
 * from the activity's detail_big_image and writes it in the background, then either opens the
 * Messenger dialog or moves on to ActivityShare. The messenger flag must be set before
 * setComponent, because the marketplace visibility and the camera icon are chosen from it there.
 */
package com.valtelor.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valtelor.GlobalActivity;
import com.valtelor.R;
import com.valtelor.activity.ActivityEditor;
import com.valtelor.activity.ActivityHome;
import com.valtelor.activity.ActivityShare;
import com.valtelor.activity.ActivityStore;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.helper.HelperImage;
import com.valtelor.helper.DBHelper;
import com.valtelor.helper.HelperFBMessenger;
import com.valtelor.helper.HelperGlobal;
import com.valtelor.model.MHistory;

import java.io.File;

public class ViewEditorTopbar extends RelativeLayout {

    /**
     * button_camera is assigned only in enable_button_camera, so it stays null until setComponent
     * (or a direct call) has run that method; disable_button_camera depends on this.
     */
    public ImageButton button_camera, button_marketplace;
    ImageButton button_save;
    RelativeLayout button_home;
    ViewButton button_undo, button_redo;

    Context context;
    View main_view;

    /**
     * bitmap is what save writes, and setBitmap refreshes it from the displayed image just before
     * saving; temp_bitmap keeps the bitmap given to the third constructor and is what do_redo
     * shows when nothing is left to redo.
     */
    Bitmap bitmap, temp_bitmap;
    ViewImageView main_imageview_holder;
    /**
     * Only the third constructor sets activity; the home, marketplace and save paths and setBitmap
     * all go through it.
     */
    Activity activity;
    String rate_title, rate_message, rate_link;
    /**
     * do_redo advances count_all without reading the table, so count_all must match the stored row
     * count; change_count and do_undo keep it in step by reading the count from DBHelper.
     */
    int index, count_all;
    /**
     * One flag decides three things: whether the marketplace button is visible, which icon the
     * camera button gets, and whether a save opens the Messenger dialog or ActivityShare.
     */
    boolean messenger = false;

    public ViewEditorTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init_layout();
    }

    public ViewEditorTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init_layout();
    }

    /**
     * The only constructor that receives the activity and the starting bitmap, both of which the
     * history and save paths need; the XML constructors leave them unset.
     */
    public ViewEditorTopbar(Context context, GlobalActivity activity, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        this.activity = activity;
        temp_bitmap = bitmap;
        init_layout();
    }

    /**
     * index is the newest history entry that redo can reach; change_count sets it.
     */
    private void init_layout() {
        index = 0;
        // Passing this as the root attaches the inflated layout to the bar itself, so later
        // findViewById calls on main_view search the bar's own controls.
        main_view = inflate(context, R.layout.v3_topbar_editor, this);
        rate_title = rate_link = rate_message = "";
        // findViewById here searches only this bar's views; the editor's image view is normally
        // supplied afterwards through setHolder or setBitmap.
        main_imageview_holder = (ViewImageView) findViewById(R.id.detail_big_image);
    }

    /**
     * Each button method looks up its view and stores it in a field, so the enable and disable
     * methods below only work after setComponent has run.
     */
    public void setComponent(){
        button_home();
        button_save_share();
        button_undo();
        button_redo();
        button_marketplace();

        // The visibility can only be set after button_marketplace() has assigned the field; with
        // messenger false the button is removed from layout (GONE), not just hidden.
        if(!messenger){
            button_marketplace.setVisibility(GONE);
        }else{
            button_marketplace.setVisibility(VISIBLE);
        }

        // Runs last so that the camera icon reflects the messenger flag set before this call.
        enable_button_camera();
    }

    public void setBitmap(){
        // The view is looked up again in the activity, replacing whatever setHolder or init_layout
        // stored, so the bitmap read next is the one the editor is showing.
        main_imageview_holder = (ViewImageView) activity.findViewById(R.id.detail_big_image);
        // The cast requires the image view's drawable to be a BitmapDrawable; any other drawable
        // type throws ClassCastException here.
        bitmap = ((BitmapDrawable) main_imageview_holder.getDrawable()).getBitmap();
    }

    public void setMessengerState(boolean messenger){
        this.messenger = messenger;
    }

    public Bitmap getBitmap(){
        return this.bitmap;
    }

    public void set_rate(String title, String message, String link){
        rate_title = title;
        rate_link = link;
        rate_message = message;
    }

    public void setHolder(ViewImageView holder){
        this.main_imageview_holder = holder;
    }

    private void button_home(){
        button_home = (RelativeLayout) main_view.findViewById(R.id.v3_topbar_editor_relative_button_home);
        button_home.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick(View view) {

                // The history table is reset before leaving the editor, and the connection is
                // closed right after.
                DBHelper dbConnection = new DBHelper(context);
                dbConnection.resetHistory();
                dbConnection.close();

                Intent intent_home = new Intent(activity, ActivityHome.class);
                activity.startActivity(intent_home);
                // finish removes the editor from the back stack, so returning from home does not
                // reopen it.
                activity.finish();
            }
        });

        // The icon is decoded once and tinted twice, giving a normal and a pressed copy that the
        // touch listener swaps between.
        Bitmap temp_icon_home = BitmapFactory.decodeResource(context.getResources(), R.drawable.v3_icon_home);
        final Bitmap icon_home_normal    = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_normal), temp_icon_home);
        final Bitmap icon_home_hover     = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_hover), temp_icon_home);

        final ImageView icon_home = (ImageView) main_view.findViewById(R.id.v3_topbar_editor_imageview_home_icon);
        icon_home.setBackgroundDrawable( new BitmapDrawable(icon_home_normal));
        icon_home.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        icon_home.setBackgroundDrawable(new BitmapDrawable(icon_home_normal));
                        break;
                    case MotionEvent.ACTION_DOWN:
                        icon_home.setBackgroundDrawable(new BitmapDrawable(icon_home_hover));
                        break;
                }
                // Returning false leaves the touch unconsumed, so normal touch and click handling
                // still takes place.
                return false;
            }
        });
    }

    private void button_save_share() {
        button_save = (ImageButton) main_view.findViewById(R.id.v3_topbar_editor_imagebutton_save);
        button_save.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                save();
            }
        });

        Bitmap temp_icon_save = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_save);
        final Bitmap icon_save_normal    = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_normal), temp_icon_save);
        final Bitmap icon_save_hover     = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_hover), temp_icon_save);

        // The normal tint is applied at setup; the listener only swaps to the pressed copy on
        // ACTION_DOWN and back on ACTION_UP.
        button_save.setBackgroundDrawable( new BitmapDrawable(icon_save_normal));
        button_save.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        button_save.setBackgroundDrawable(new BitmapDrawable(icon_save_hover));
                        break;
                    case MotionEvent.ACTION_UP:
                        button_save.setBackgroundDrawable(new BitmapDrawable(icon_save_normal));
                        break;
                }
                // Returning false lets the button's own touch handling run, which is what delivers
                // the click to save().
                return false;
            }
        });

    }

    private void button_undo(){
        button_undo = (ViewButton) main_view.findViewById(R.id.v3_topbar_editor_button_undo);
        button_undo.setSemiBold();
        button_undo.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Undo and redo both go through a confirmation dialog; the history only changes if
                // the user presses yes.
                show_dialog_confirm("undo");
            }
        });
    }

    private void button_redo(){
        button_redo = (ViewButton) main_view.findViewById(R.id.v3_topbar_editor_button_redo);
        button_redo.setSemiBold();
        button_redo.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                show_dialog_confirm("redo");
            }
        });
    }

    private void button_marketplace(){
        button_marketplace = (ImageButton) main_view.findViewById(R.id.v3_topbar_editor_imagebutton_marketplace);
        button_marketplace.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // All extras are fixed values except messenger, which passes on this bar's mode;
                // the editor finishes once the store is started.
                Intent intent_store = new Intent(activity, ActivityStore.class);
                intent_store.putExtra("carea", "a");
                intent_store.putExtra("hashtitle", "Stickers");
                intent_store.putExtra("hashcat", "stickers");
                intent_store.putExtra("f", "");
                intent_store.putExtra("ftab", "1");
                intent_store.putExtra("from", "editor");
                intent_store.putExtra("messenger", messenger);
                activity.startActivity(intent_store);
                activity.finish();
            }
        });

        Bitmap temp_icon_marketplace = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_marketplace);
        final Bitmap icon_marketplace_normal    = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_normal), temp_icon_marketplace);
        final Bitmap icon_marketplace_hover     = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_hover), temp_icon_marketplace);

        button_marketplace.setBackgroundDrawable( new BitmapDrawable(icon_marketplace_normal));
        button_marketplace.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        button_marketplace.setBackgroundDrawable( new BitmapDrawable(icon_marketplace_hover));
                        break;
                    case MotionEvent.ACTION_UP:
                        button_marketplace.setBackgroundDrawable( new BitmapDrawable(icon_marketplace_normal));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Restores the normal tint and re-creates the press listener; needed after
     * disable_button_save, which left the disabled tint in place.
     */
    public void enable_button_save(){
        button_save.setEnabled(true);
        Bitmap temp_icon_save = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_save);
        final Bitmap icon_save_normal    = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_normal), temp_icon_save);
        final Bitmap icon_save_hover     = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_hover), temp_icon_save);

        button_save.setBackgroundDrawable( new BitmapDrawable(icon_save_normal));
        button_save.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        button_save.setBackgroundDrawable(new BitmapDrawable(icon_save_hover));
                        break;
                    case MotionEvent.ACTION_UP:
                        button_save.setBackgroundDrawable(new BitmapDrawable(icon_save_normal));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The touch listener stays attached, but Android does not call an OnTouchListener on a
     * disabled view, so the disabled tint is not replaced while pressing.
     */
    public void disable_button_save(){
        button_save.setEnabled(false);

        Bitmap temp_icon_save = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_save);
        Bitmap icon_save_disable = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_disabled), temp_icon_save);
        button_save.setBackgroundDrawable( new BitmapDrawable(icon_save_disable));
    }

    public void enable_button_home(){
        button_home.setEnabled(true);
    }

    public void disable_button_home(){
        button_home.setEnabled(false);
    }

    /**
     * Undo and redo are text buttons, so their enabled state is shown through the text colour
     * rather than a tinted icon.
     */
    public void enable_button_undo(){
        button_undo.setEnabled(true);
        button_undo.setTextColor(HelperGeneral.getColor(context, R.color.v3_color_normal));
    }

    public void disable_button_undo(){
        button_undo.setEnabled(false);
        button_undo.setTextColor(HelperGeneral.getColor(context, R.color.v3_color_disabled));
    }

    public void enable_button_redo(){
        button_redo.setEnabled(true);
        button_redo.setTextColor(HelperGeneral.getColor(context, R.color.v3_color_normal));
    }

    public void disable_button_redo(){
        button_redo.setEnabled(false);
        button_redo.setTextColor(HelperGeneral.getColor(context, R.color.v3_color_disabled));
    }

    /**
     * This method is the first to assign button_camera, so it must run before
     * disable_button_camera.
     */
    public void enable_button_camera(){
        button_camera = (ImageButton) main_view.findViewById(R.id.v3_topbar_editor_imagebutton_choose);
        button_camera.setEnabled(true);

        Bitmap temp_icon_camera;
        // In messenger mode the camera button shows the choose-picture icon; otherwise it reuses
        // the home icon. The same choice is repeated in disable_button_camera.
        if(messenger){
            temp_icon_camera = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_choose_picture);
        }else{
            temp_icon_camera = BitmapFactory.decodeResource(context.getResources(), R.drawable.v3_icon_home);
        }
        final Bitmap icon_camera_normal    = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_normal), temp_icon_camera);
        final Bitmap icon_camera_hover     = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_hover), temp_icon_camera);

        button_camera.setBackgroundDrawable( new BitmapDrawable(icon_camera_normal));
        button_camera.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        button_camera.setBackgroundDrawable(new BitmapDrawable(icon_camera_hover));
                        break;
                    case MotionEvent.ACTION_UP:
                        button_camera.setBackgroundDrawable(new BitmapDrawable(icon_camera_normal));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Relies on button_camera already assigned by enable_button_camera; only the tint changes
     * here.
     */
    public void disable_button_camera(){
        button_camera.setEnabled(false);

        Bitmap temp_icon_camera;
        if(messenger){
            temp_icon_camera = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_choose_picture);
        }else{
            temp_icon_camera = BitmapFactory.decodeResource(context.getResources(), R.drawable.v3_icon_home);
        }
        Bitmap icon_camera_disable = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_disabled), temp_icon_camera);
        button_camera.setBackgroundDrawable(new BitmapDrawable(icon_camera_disable));
    }

    public void enable_button_marketplace(){
        button_marketplace.setEnabled(true);
        Bitmap temp_icon_marketplace = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_marketplace);
        final Bitmap icon_marketplace_normal    = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_normal), temp_icon_marketplace);
        final Bitmap icon_marketplace_hover     = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_hover), temp_icon_marketplace);

        button_marketplace.setBackgroundDrawable( new BitmapDrawable(icon_marketplace_normal));
        button_marketplace.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        button_marketplace.setBackgroundDrawable( new BitmapDrawable(icon_marketplace_hover) );
                        break;
                    case MotionEvent.ACTION_UP:
                        button_marketplace.setBackgroundDrawable( new BitmapDrawable(icon_marketplace_normal) );
                        break;
                }
                return false;
            }
        });
    }

    public void disable_button_marketplace(){
        button_marketplace.setEnabled(false);

        Bitmap temp_icon_marketplace = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_marketplace);
        Bitmap icon_marketplace_disable = HelperImage.setIconColor(HelperGeneral.getColor(context, R.color.v3_color_disabled), temp_icon_marketplace);
        button_marketplace.setBackgroundDrawable( new BitmapDrawable(icon_marketplace_disable));
    }

    /**
     * Runs as an AsyncTask so writing the image file happens off the UI thread while a
     * non-cancelable loading dialog blocks further taps.
     */
    private void save(){

        new AsyncTask<Void,Integer,String>(){
            ViewLoadingDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // setBitmap runs on the UI thread before the background step, so the bitmap
                // written is the one on screen at the moment save was pressed.
                setBitmap();
                dialog = new ViewLoadingDialog(context);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                // save_result writes the bitmap and returns the filename that the rest of the flow
                // uses.
                return HelperImage.save_result(activity, bitmap);
            }

            @Override
            protected void onPostExecute(String filename) {
                super.onPostExecute(filename);
                // The saved file is handed to the gallery before either branch below, so both
                // modes get it there.
                HelperImage.push_to_gallery(activity, new File(filename));

                if(dialog!=null){ dialog.dismiss(); }
                // The two branches are exclusive: messenger mode stays on the editor and shows the
                // send dialog, while the other mode shows a toast and replaces the editor with
                // ActivityShare.
                if(messenger){
                    messengerDialog(filename);
                }

                if(!messenger){
                    Toast.makeText(context, getResources().getString(R.string.v3_topbar_editor_toast_save), Toast.LENGTH_LONG).show();
                    Intent intent_share = new Intent(activity, ActivityShare.class);
                    intent_share.putExtra("result", filename);
                    intent_share.putExtra("messenger", messenger);
                    activity.startActivity(intent_share);
                    activity.finish();
                }
            }
        }.execute();
    }

    /**
     * Called when the picture is opened and after each new history entry: the newest entry is then
     * the last one redo can reach, so the steps undone before it are dropped. Example: with 3 rows,
     * index becomes 3 and redo is disabled.
     */
    public void change_count(){
        DBHelper dbConnection = new DBHelper(context);
        count_all = dbConnection.getHistoryCount();
        dbConnection.close();

        // Setting index equal to count_all is what makes check_redo disable redo right after a new
        // entry.
        index = count_all;
        check_undo();
        check_redo();
    }

    public void check_undo(){
        // The first history row is never undone, so undo needs at least two rows. Example: with 2
        // rows undo is enabled; after undo deletes row 2, count_all is 1 and undo is disabled.
        if( count_all <= 1 ){
            disable_button_undo();
        }else{
            enable_button_undo();
        }
    }

    /**
     * Redo is offered only while undone entries are left above count_all. Example: index 4 with
     * count_all 2 enables it, and index 4 with count_all 4 disables it.
     */
    public void check_redo(){
        if( index <= count_all ){
            disable_button_redo();
        }else if( count_all <= 0 ){
            disable_button_redo();
        }else{
            enable_button_redo();
        }
    }

    private void show_dialog_confirm(final String action){
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, otherwise Android throws when
        // the title feature is requested after content is added.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_undo);
        // Not cancelable, so only the cancel and yes buttons close the dialog.
        dialog.setCancelable(false);
        ViewButton button_cancel = (ViewButton) dialog.findViewById(R.id.dialog_undo_button_cancel);
        ViewButton button_yes = (ViewButton) dialog.findViewById(R.id.dialog_undo_button_yes);

        button_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling changes no history; the matching check only refreshes that button's
                // state. Any action other than "undo" is treated as redo.
                if( action.equals("undo") ){
                    check_undo();
                }else{
                    check_redo();
                }
            }
        });

        button_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( action.equals("undo") ){
                    // The dialog closes right after starting the task; the task shows its own
                    // loading dialog.
                    do_undo();
                }else{
                    do_redo();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void do_undo(){
        new AsyncTask<Void,Integer,Bitmap>(){
            ViewLoadingDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ViewLoadingDialog(context);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                // The last row is deleted and the count read again, so count_all reflects the
                // table after the delete. Example: 3 rows, delete row 3, count_all becomes 2.
                DBHelper history_conn = new DBHelper(context);
                int temp_count = history_conn.getHistoryCount();
                history_conn.deleteHistory(temp_count);
                count_all = history_conn.getHistoryCount();
                Bitmap res;

                // With more than one row left, the newest remaining entry is loaded through
                // GetPrivateBitmap; otherwise count_all is forced to 1 and entry 1 is decoded
                // straight from its stored path with BitmapFactory.
                if( count_all > 1 ){
                    MHistory history = history_conn.getHistory(count_all);
                    res = HelperGlobal.GetPrivateBitmap(history.get_history_file(), context);
                }else{
                    // Example: from 2 rows, undo deletes row 2, the count becomes 1 and this
                    // branch shows entry 1.
                    count_all = 1;
                    MHistory history = history_conn.getHistory(count_all);
                    res = BitmapFactory.decodeFile(history.get_history_file());
                }
                history_conn.close();
                return res;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // The editor's static default_image follows the undo as well as the view.
                ActivityEditor.default_image = bitmap;
                // The view update runs in onPostExecute because AsyncTask delivers that callback
                // on the UI thread.
                main_imageview_holder.setImageBitmap(bitmap);
                // index is left untouched by undo, so after undo it is above count_all and
                // check_redo enables redo. Example: index 3, undo gives count_all 2, redo becomes
                // available.
                check_undo();
                check_redo();
                dialog.dismiss();
            }
        }.execute();
    }

    /**
     * Redo puts back the entry after count_all that undo deleted: its file is still where
     * HelperGeneral.setHistory wrote it. Example: index 3 with count_all 2 adds entry 3 again and
     * shows it. When nothing is left to redo, index is reset to the row count and the starting
     * bitmap is shown.
     */
    private void do_redo(){
        new AsyncTask<Void,Integer,Bitmap>(){
            ViewLoadingDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ViewLoadingDialog(context);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                DBHelper history_conn = new DBHelper(context);
                Bitmap res;
                // The entry is rebuilt from its id and the file name pattern history_<n>.png in
                // the app's private files directory, then inserted again. Example: count_all 2
                // with index 4 re-adds entry 3; a second redo re-adds entry 4, and then index
                // equals count_all so redo is disabled.
                if( index > count_all ){
                    count_all = count_all + 1;
                    MHistory history = new MHistory();
                    history.set_history_id(count_all);
                    history.set_history_file(context.getFileStreamPath("history_" + count_all + ".png").getAbsolutePath());
                    history_conn.addHistory(history);
                    res = HelperGlobal.GetPrivateBitmap(history.get_history_file(), context);
                }else{
                    // The fallback syncs index with the stored row count and shows the starting
                    // bitmap kept in temp_bitmap.
                    index = history_conn.getHistoryCount();
                    res = temp_bitmap;
                }
                history_conn.close();
                return res;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                ActivityEditor.default_image = bitmap;
                main_imageview_holder.setImageBitmap(bitmap);
                // Redo is checked first; after the last available redo both checks see index equal
                // to count_all and switch redo off while undo stays on.
                check_redo();
                check_undo();
                dialog.dismiss();
            }
        }.execute();
    }

    /**
     * Shows the saved file in a cancelable dialog whose send button passes the path, the messenger
     * flag and the activity to HelperFBMessenger.
     */
    private void messengerDialog(final String filename){
        ViewDialogFBMessenger dialog = new ViewDialogFBMessenger(context);
        dialog.setCancelable(true);
        dialog.show();

        // The image is decoded again from the saved file, so the dialog shows what was actually
        // written rather than the in-memory bitmap.
        Bitmap src = BitmapFactory.decodeFile(filename);
        dialog.setImage(src);

        dialog.getButtonSend().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is built on each tap of send, so pressing send twice runs onSend
                // twice with the same path.
                HelperFBMessenger fbMessenger = new HelperFBMessenger(context);
                fbMessenger.setMessenger(messenger);
                fbMessenger.setPath(filename);
                fbMessenger.setActivity(activity);
                fbMessenger.onSend();
            }
        });
    }
}
