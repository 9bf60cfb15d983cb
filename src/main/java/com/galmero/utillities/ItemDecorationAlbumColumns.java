package com.galmero.utillities;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing around the items of a grid: the same gap between columns, between rows and at
 * the outer edges.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int columns;

    public ItemDecorationAlbumColumns(int spacingPx, int columns) {
        this.spacing = spacingPx;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        // Each column gives up a share of the inner gaps, so all columns keep the same width.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        if (position < columns) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
