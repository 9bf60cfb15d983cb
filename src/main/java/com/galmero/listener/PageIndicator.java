/*
 * Contract for a ViewPager indicator that receives page changes itself, binds to a pager,
 * optionally at a start page, and can forward changes to another listener.
 */
package com.galmero.listener;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);


    void setViewPager(ViewPager view, int initialPosition);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

    void setCurrentItem(int item);
}
