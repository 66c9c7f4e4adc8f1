/*
 * Loads one image named by the "selected-path" parameter, records it as a fresh history entry and
 * shows it, with FragmentEditorMainMenu added as a child fragment in the bottom bar. onInit reads
 * the path, onInitComponent finds the image view and container in the kept view, and onStart runs
 * onLoadData on the first start only. getImageFromPath does the database and bitmap work in an
 * AsyncTask behind a loading dialog the user cannot cancel. The bitmap passes from the background
 * step to the main thread through the bitmapSource field and is then set on the image view.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.helper.DBHelper;
import com.valtelor.model.MHistory;
import com.valtelor.view.ViewLoadingDialog;

import java.io.File;
import java.util.Map;

public class FragmentEditor extends BaseFragment implements HelperGeneral.interfaceImageEdit {

    ////////////////////////////////////////////////////////////////
    // Global Variables Section
    //
    View mainView;
    BaseActivity activity;
    HelperGeneral.InterfaceFragment interfaceFragment;
    ImageView mainImageView;
    RelativeLayout mainContainer;
    Bitmap bitmapSource;
    Map<String, String> param;
    String singleDataPath;

    ////////////////////////////////////////////////////////////////
    // Static Final Variables Section
    //
    private static final String TAG_FRAGMENT_EDITOR = "tag:fragment_editor";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept once inflated, so the image and the child menu survive recreation of
        // the fragment's view.
        if (mainView == null) {
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_editor, container, false);
        }
        onInit();
        onInitComponent();
        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.activity = (BaseActivity) context;
            this.interfaceFragment = (HelperGeneral.InterfaceFragment) activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.activity = (BaseActivity) activity;
            this.interfaceFragment = (HelperGeneral.InterfaceFragment) activity;
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        // param must be non-null here, or get throws NullPointerException. The "selected-path"
        // value is later passed to Uri.parse, so it may be a file URI or a plain path.
        param = getParameter();
        singleDataPath = param.get("selected-path");
    }

    @Override
    public void onInitComponent() {
        super.onInitComponent();

        // Looked up on every onCreateView, so these fields always point into the current mainView.
        mainImageView = (ImageView) mainView.findViewById(R.id.frg_editor_imageview);
        mainContainer = (RelativeLayout) mainView.findViewById(R.id.frg_editor_main_container);
    }

    @Override
    public void onActionComponent() {
        super.onActionComponent();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();

        getImageFromPath();
        addMainMenu();
    }

    @Override
    public void onStart() {
        super.onStart();

        onActionComponent();
        // The image is recorded and shown, and the menu added, on the first start only: a later
        // start (back from the background) keeps them and the history made since.
        if (getChildFragmentManager().getFragments().isEmpty()) {
            onLoadData();
        }
    }

    private void getImageFromPath() {
        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            // Held as a field of the task so that onPreExecute, which shows the dialog, and
            // onPostExecute, which closes it, share one dialog.
            ViewLoadingDialog dialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ViewLoadingDialog(activity);
                // Not cancelable, so the dialog stays until onPostExecute dismisses it after the
                // background work ends.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                DBHelper dbHelper = new DBHelper(activity);
                // The history is reset before the count is read, so the new id comes from the
                // count after the reset.
                dbHelper.resetHistory();

                Uri uri = Uri.parse(singleDataPath);
                File file = new File(uri.getPath());
                String newFilename = file.getAbsolutePath();
                if (newFilename != null && !newFilename.equalsIgnoreCase("")) {
                    int countHistory = dbHelper.getHistoryCount();
                    // The id is one past the current count: if the reset leaves 0 entries, the
                    // image is stored with id 1.
                    int newID = countHistory + 1;

                    MHistory history = new MHistory();
                    history.set_history_id(newID);
                    history.set_history_file(newFilename);
                    dbHelper.addHistory(history);

                    // The decoded bitmap goes both to setHistory and to bitmapSource, which
                    // onPostExecute reads on the main thread.
                    Bitmap bmpConverted = HelperGeneral.exifBitmap(newFilename);
                    HelperGeneral.setHistory(activity, bmpConverted);
                    bitmapSource = bmpConverted;
                }
                // The returned string carries no data; the bitmap reaches onPostExecute only
                // through bitmapSource.
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is dismissed only while it is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // bitmapSource stays null when the path is empty, and then the image view keeps
                // whatever it showed before.
                if (bitmapSource != null) {
                    mainImageView.setImageBitmap(bitmapSource);
                }
            }
        };
        task.execute();
    }

    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_EDITOR;
    }

    @Override
    public void onImageResultApply(Bitmap bmpResult) {

    }

    @Override
    public void onImageResultCancel() {

    }

    @Override
    public void onImageEdited(Bitmap bitmap) {

    }

    @Override
    public void onBackEdited() {

    }


    /**
     * Uses the child fragment manager, so the menu belongs to this fragment, and the list onStart
     * checks is non-empty from now on.
     */
    private void addMainMenu() {
        FragmentEditorMainMenu editorMainMenu = new FragmentEditorMainMenu();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // slideup_menu plays when the menu is added and slidedown_menu when this transaction is
        // popped.
        ft.setCustomAnimations(R.anim.slideup_menu, R.anim.slidedown_menu);
        // Putting the add on the child back stack under the menu's tag means popping that stack
        // removes the menu again, with the exit animation.
        ft.addToBackStack(editorMainMenu.getFragmentTAG());
        ft.add(R.id.frg_editor_bottombar, editorMainMenu);
        ft.commit();
    }
}
