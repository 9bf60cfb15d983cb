/*
 * Attaches itself as a page-change listener to a ViewPager, keeps the index of the filled circle
 * in currentPage, and passes each pager event on to the optional listener set through
 * setOnPageChangeListener. The page count is read from the pager's adapter at every measure and
 * draw. When that count changes, notifyDataSetChanged must be called so the row is measured again.
 * Each circle has a radius of 4dp, and the centres are 3 radii apart.
 */
package com.galmero.utillities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.galmero.listener.PageIndicator;

/**
 * Draws one circle per page of a ViewPager, in a centred row. The current page's circle is
 * filled, the others are outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels; at density 2 this is 8px, with a 2px outline.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again does nothing, so the listener is never added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        // Added beside the pager's other listeners, so the host's own listener keeps working.
        viewPager.addOnPageChangeListener(this);
        // Syncs the filled circle with the pager's position and remeasures, because the new pager
        // may have a different page count.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // setCurrentItem needs the pager set first, and this order guarantees it.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must have been called before this; there is no null check on viewPager.
        viewPager.setCurrentItem(item);
        // Set here directly so the circle updates even before onPageSelected arrives.
        currentPage = item;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only forwarded; scrolling does not move the filled circle, which jumps on
        // onPageSelected.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int pageCount() {
        // Zero pages measure as padding plus 2 and draw nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 pages at radius 8 give 48 for the circles, 16 for the gaps and 2 for the
        // outline, so the width is 66 plus padding.
        int count = pageCount();
        // Circles are 2 radii wide with 1 radius between them, plus room for the outline.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        // resolveSize caps the wanted size by an AT_MOST spec and replaces it with an EXACTLY one.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * radius;
        // The row is centred on the full width, ignoring horizontal padding. Example: width 100, 3
        // pages at radius 8 give rowWidth 64, so the centres fall at 26, 50 and 74.
        float x = (getWidth() - rowWidth) / 2 + radius;
        // Centred vertically between the top and bottom paddings.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // If currentPage is outside 0..count-1, every circle is drawn outlined.
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : strokePaint);
            x += 3 * radius;
        }
    }
}
