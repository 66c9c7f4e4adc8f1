package com.valtelor.core.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same gap (in pixels) on every side of each grid cell.
 */
public class RecyclerViewDecorationGrid extends RecyclerView.ItemDecoration {
    private final int spacing;

    public RecyclerViewDecorationGrid(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
