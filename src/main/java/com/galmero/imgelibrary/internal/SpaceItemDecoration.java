/*
 * Adds a gap of space pixels to the left and top of each cell in a grid that is taken to have four
 * columns, leaving the outer grid edges flush.
 */
package com.galmero.imgelibrary.internal;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    private int columnCount = 4;//default Grid columns

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        outRect.left = space;
        outRect.top = space;
        int pos = parent.getChildLayoutPosition(view);

        // For space 8, position 5 has 5 % 4 = 1 and 5 >= 4, so it gets left 8 and top 8; position
        // 0 gets neither.
        if(pos % columnCount == 0){
            outRect.left = 0;
        }
        if(pos < columnCount){
            outRect.top = 0;
        }

    }
}
