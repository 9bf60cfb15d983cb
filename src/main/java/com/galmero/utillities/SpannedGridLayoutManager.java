/*
 * onLayoutChildren places each item in its own block of cells by scanning a grid of taken cells,
 * then stores the blocks in cells and the grid height in rows. fill turns the blocks into pixel
 * rectangles shifted up by scrollY, and attaches only the ones that overlap the visible band.
 * scrollVerticallyBy clamps scrollY to 0..maxScroll and calls fill again. cells, rows and scrollY
 * are shared by these steps, so a layout pass must come before any scroll can show items. Pixel
 * sizes are derived from the current width each time.
 */
package com.galmero.utillities;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical grid of a fixed number of columns whose items may span several columns and rows.
 * Each item takes the first free block, scanning rows from the top and columns from the left.
 * Cells are as wide as the width allows, and as high as the width divided by cellAspectRatio.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Called once per adapter position on every layout pass, to give that item's spans in cells.
     */
    public interface GridSpanLookup {
        SpanInfo getSpanInfo(int position);
    }

    /**
     * Spans in cells; onLayoutChildren clamps columnSpan to 1..columns and rowSpan to at least 1.
     */
    public static class SpanInfo {
        public int columnSpan;
        public int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    private final GridSpanLookup spanLookup;
    private final int columns;
    private final float cellAspectRatio;
    /** Block of each item, in cells: left/right are columns, top/bottom are rows. */
    private final List<Rect> cells = new ArrayList<>();
    /**
     * Rows down to the bottom of the lowest block; maxScroll uses it for the content height.
     */
    private int rows;
    /**
     * Pixels scrolled down from the top, kept within 0..maxScroll.
     */
    private int scrollY;

    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The placement is rebuilt from nothing on each layout pass, so span changes take effect
        // here.
        cells.clear();
        rows = 0;
        // Rows are added only when a block reaches them; isFree treats rows past the end as empty.
        List<boolean[]> taken = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            SpanInfo span = spanLookup.getSpanInfo(i);
            // Example: with 3 columns a span of 5 becomes 3, and a span of 0 becomes 1.
            int colSpan = Math.max(1, Math.min(span.columnSpan, columns));
            int rowSpan = Math.max(1, span.rowSpan);
            int row = 0;
            int col = 0;
            // The scan always ends: at the latest, row taken.size() is wholly free, and colSpan <=
            // columns lets col 0 fit. Example with 3 columns and spans 2x2, 1x1, 1x1, 2x1: the
            // items land at row 0 col 0, row 0 col 2, row 1 col 2 and row 2 col 0.
            search:
            for (row = 0; ; row++) {
                for (col = 0; col + colSpan <= columns; col++) {
                    if (isFree(taken, row, col, colSpan, rowSpan)) {
                        break search;
                    }
                }
            }
            // Marks the block as taken, growing the grid as far down as the block reaches.
            for (int r = row; r < row + rowSpan; r++) {
                while (taken.size() <= r) {
                    taken.add(new boolean[columns]);
                }
                for (int c = col; c < col + colSpan; c++) {
                    taken.get(r)[c] = true;
                }
            }
            cells.add(new Rect(col, row, col + colSpan, row + rowSpan));
            rows = Math.max(rows, row + rowSpan);
        }
        // Pulls scrollY back when the content shrank, for example after items were removed.
        scrollY = Math.min(scrollY, maxScroll());
        fill(recycler);
    }

    private boolean isFree(List<boolean[]> taken, int row, int col, int colSpan, int rowSpan) {
        // Rows not yet in taken are free, so only existing rows are checked.
        for (int r = row; r < row + rowSpan && r < taken.size(); r++) {
            for (int c = col; c < col + colSpan; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    private int cellWidth() {
        // Integer division leaves the remainder unused at the right; for example, 1000px over 3
        // columns gives 333px cells and 1px spare.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
    }

    private int cellHeight() {
        // Example: a 333px cell with ratio 1.5 is 222px high.
        return Math.round(cellWidth() / cellAspectRatio);
    }

    private int maxScroll() {
        // Content height plus vertical padding, minus the view height; it is 0 when everything
        // fits.
        return Math.max(0, rows * cellHeight() + getPaddingTop() + getPaddingBottom() - getHeight());
    }

    /** Lays out the items that show between the top and bottom paddings; the others are recycled. */
    private void fill(RecyclerView.Recycler recycler) {
        // Every child is detached first; the visible ones are re-added below and the rest stay in
        // scrap to be recycled.
        detachAndScrapAttachedViews(recycler);
        int width = cellWidth();
        int height = cellHeight();
        Rect insets = new Rect();
        for (int i = 0; i < cells.size(); i++) {
            Rect cell = cells.get(i);
            int top = getPaddingTop() - scrollY + cell.top * height;
            int bottom = top + cell.height() * height;
            // Skips blocks lying wholly above the top padding or below the bottom padding.
            if (bottom <= getPaddingTop() || top >= getHeight() - getPaddingBottom()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            // Each child is measured to its block minus its decoration insets, so the child plus
            // its decoration fills the block exactly.
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, cell.width() * width - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cell.height() * height - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + cell.left * width;
            layoutDecorated(view, left, top, left + cell.width() * width, bottom);
        }
        // Copied, because recycleView changes the scrap list while it is being walked.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: with scrollY 100, maxScroll 120 and dy 50, scrollY becomes 120 and only 20 is
        // reported consumed, which tells RecyclerView the edge was hit.
        int newScroll = Math.max(0, Math.min(scrollY + dy, maxScroll()));
        int consumed = newScroll - scrollY;
        scrollY = newScroll;
        fill(recycler);
        return consumed;
    }
}
