/*
 * Panel that inflates a category layout with cancel and add image buttons, a title and a grid, and
 * fills the grid from four parallel string lists. Callers pass ids, titles, files and statuses,
 * set the two flags, then call notifyAdapter, which builds an AdapterGlobal from the lists and
 * flags; nothing reaches the grid before that call. Getters hand the widgets to callers.
 */
package com.valtelor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.valtelor.R;
import com.valtelor.helper.AdapterGlobal;

import java.util.ArrayList;

public class ViewCategory extends RelativeLayout {

    Context mContext;
    View view_main;
    ViewImageButton button_cancel, button_add;
    ViewText text_title;
    GridView main_grid;

    boolean isDisable = false, isDisableAdd = false;
    /**
     * Read together by AdapterGlobal, so entry i of each list should describe the same category,
     * with all four kept the same length and order.
     */
    ArrayList<String> cat_id, cat_file, cat_title, cat_status;

    public ViewCategory(Context context) {
        super(context);
        mContext = context;
        initLayout();
        initComponent();
    }

    public ViewCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
        initComponent();
    }

    public ViewCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initLayout();
        initComponent();
    }

    private void initLayout() {
        view_main = inflate(mContext, R.layout.view_category, this);
    }

    private void initComponent() {
        cat_id = new ArrayList<String>();
        cat_title = new ArrayList<String>();
        cat_file = new ArrayList<String>();
        cat_status = new ArrayList<String>();

        button_cancel = (ViewImageButton) view_main.findViewById(R.id.view_category_imagebutton_cancel);
        button_add = (ViewImageButton) view_main.findViewById(R.id.view_category_imagebutton_add);
        text_title = (ViewText) view_main.findViewById(R.id.view_category_textview_title);
        main_grid = (GridView) view_main.findViewById(R.id.view_category_gridview);

        button_cancel.setImageResource(R.drawable.button_back_category);
        button_add.setImageResource(R.drawable.button_add);
    }

    public void setFeatureTitle(String title) {
        text_title.setText(title);
    }

    /**
     * Appends rather than replaces, so calling a setter twice before notifyAdapter keeps the
     * earlier entries and repeats any passed again.
     */
    public void setID(ArrayList<String> data) {
        cat_id.addAll(data);
    }

    public void setTitle(ArrayList<String> data) {
        cat_title.addAll(data);
    }

    public void setFiles(ArrayList<String> data) {
        cat_file.addAll(data);
    }

    public void setStatus(ArrayList<String> data) {
        cat_status.addAll(data);
    }

    /**
     * Only stored here; the adapter receives it on the next notifyAdapter.
     */
    public void setDisableTextview(boolean value) {
        isDisable = value;
    }

    public void setDisableAdd(boolean value) {
        isDisableAdd = value;
    }

    /**
     * The add button is only ever set INVISIBLE here, so a later setDisableAdd(false) does not
     * show it again; each call swaps in a new adapter over the current lists.
     */
    public void notifyAdapter() {
        if (isDisableAdd)
            button_add.setVisibility(INVISIBLE);

        AdapterGlobal adapter = new AdapterGlobal(mContext, cat_id, cat_file, cat_title, cat_status, isDisable);
        main_grid.setAdapter(adapter);
    }

    public GridView getGridViewCategory() {
        return main_grid;
    }

    public ViewImageButton getButtonCancel() {
        return button_cancel;
    }

    public ViewImageButton getButtonAdd() {
        return button_add;
    }

    public ViewText getTextViewTitle() {
        return text_title;
    }
}
