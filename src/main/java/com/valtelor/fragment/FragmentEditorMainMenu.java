/*
 * Builds the editor's bottom menu: one row of five icon-and-label entries, each a fifth of the
 * screen width, and tapping an entry shows its label in a toast. onInit fills three lists of ids,
 * titles and icon resources that are read together by index. On each start, onActionComponent
 * reads the screen width and onLoadData then rebuilds the row inside the LinearLayout. onAttach
 * stores the host as BaseActivity and as HelperGeneral.InterfaceFragment, so the host must be both
 * or the casts throw ClassCastException.
 */
package com.valtelor.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valtelor.R;
import com.valtelor.core.BaseActivity;
import com.valtelor.core.BaseFragment;
import com.valtelor.core.helper.HelperGeneral;
import com.valtelor.core.ui.UIImageText;
import com.valtelor.core.ui.UIToast;

import java.util.ArrayList;

public class FragmentEditorMainMenu extends BaseFragment {

    ////////////////////////////////////////////////////////////////
    // Global Variables Section
    //
    View mainView;
    BaseActivity activity;
    HelperGeneral.InterfaceFragment interfaceFragment;
    LinearLayout linearContainer;
    /**
     * menuID, menuTitle and menuIcon are parallel lists. onLoadData loops over menuID.size() and
     * reads the other two at the same index, so they must keep the same length and order, or get
     * throws IndexOutOfBoundsException.
     */
    ArrayList<Integer> menuID;
    ArrayList<String> menuTitle;
    ArrayList<Integer> menuIcon;
    FragmentEditor fragmentEditor;
    /**
     * This stays 0 until onActionComponent runs, and a 0 here would give every entry a layout
     * width of 0.
     */
    int screenWidth = 0;

    ////////////////////////////////////////////////////////////////
    // Static Final Variables Section
    //
    private static final String TAG_FRAGMENT_EDITOR_MAIN_MENU = "tag:fragment_editor_main_menu";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once, so the LinearLayout and its entries stay from one start
        // to the next.
        if (mainView == null) {
            mainView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_editor_main_menu, container, false);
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
            this.interfaceFragment = (HelperGeneral.InterfaceFragment) this.activity;
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        // New lists are created on each onCreateView, so the five entries are never appended twice
        // to the same list.
        menuID = new ArrayList<>();
        menuTitle = new ArrayList<>();
        menuIcon = new ArrayList<>();

        menuID.add(1);
        menuID.add(2);
        menuID.add(3);
        menuID.add(4);
        menuID.add(5);

        menuTitle.add("Sticker");
        menuTitle.add("Text");
        menuTitle.add("Filter");
        menuTitle.add("Adjust");
        menuTitle.add("Frame");

        menuIcon.add(R.drawable.nv_icon_editor_menu_sticker);
        menuIcon.add(R.drawable.nv_icon_editor_menu_text);
        menuIcon.add(R.drawable.nv_icon_editor_menu_filter);
        menuIcon.add(R.drawable.nv_icon_editor_menu_adjust);
        menuIcon.add(R.drawable.nv_icon_editor_menu_frame);
    }

    @Override
    public void onInitComponent() {
        super.onInitComponent();

        linearContainer = (LinearLayout) mainView.findViewById(R.id.frg_editor_main_menu_linear);
    }

    @Override
    public void onActionComponent() {
        super.onActionComponent();

        // The width is read again on every start, before onLoadData uses it.
        screenWidth = HelperGeneral.getScreenWidth(activity);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();

        // The kept view still holds the last start's entries, which these replace.
        linearContainer.removeAllViews();
        for (int i = 0; i < menuID.size(); i++) {
            // Each icon is decoded from its resource every time the row is rebuilt.
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), menuIcon.get(i));
            UIImageText uiImageText = new UIImageText(activity);
            uiImageText.setText(menuTitle.get(i));
            uiImageText.setIcon(icon);
            uiImageText.setTextSize(13f);
            uiImageText.setTextColor(HelperGeneral.getColor(activity, R.color.base_grey_light));
            uiImageText.setIconWidth(40);
            // Integer division splits the width five ways: 1080 gives 216 per entry and fills the
            // row, while 1082 also gives 216 and leaves 2 pixels over.
            uiImageText.setLayoutWidth(screenWidth / 5);
            uiImageText.apply();

            // The listener needs a final copy of the index, because the anonymous class can
            // capture only effectively final locals and i changes as the loop runs.
            final int x = i;
            uiImageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Only the title at the captured index is used here; the menu id is not read.
                new UIToast(activity).run(menuTitle.get(x));
                }
            });

            // Entries are added in list order, so the row shows Sticker, Text, Filter, Adjust,
            // Frame from the start of the layout.
            linearContainer.addView(uiImageText);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Order matters: onActionComponent sets screenWidth, which onLoadData uses.
        onActionComponent();
        onLoadData();
    }

    @Override
    public String getFragmentTAG() {
        return TAG_FRAGMENT_EDITOR_MAIN_MENU;
    }
}
