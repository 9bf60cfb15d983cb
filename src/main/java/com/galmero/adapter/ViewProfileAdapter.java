/*
 * Supplies a pager with one ViewProfileFragment for each profile in the list, built from that
 * profile's people id, which also serves as the page title. The list reference is kept as it was
 * passed in, so getCount follows its current size.
 */
package com.galmero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galmero.activity.ViewProfileActivity;
import com.galmero.fragment.ViewProfileFragment;
import com.galmero.webservice.parser.UserDataCollect;

import java.util.List;

/**
 * Title:-  ViewProfileAdapter <br>
 * Description:- To create view pager page for every profile in the list<br>
 */

public class ViewProfileAdapter extends FragmentPagerAdapter {
    public static boolean quizUpdated;
    private List<UserDataCollect> mUserDataCollects;
    private ViewProfileActivity mViewProfileActivity;

    /**
     * To create constructor class for view profile adapter
     */
    public ViewProfileAdapter(FragmentManager fragmentManager, List<UserDataCollect> userCollects, ViewProfileActivity viewProfileActivity) {
        super(fragmentManager);
        this.mUserDataCollects = userCollects;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position, so
        // changing the list at a position whose page already exists does not replace that page.
        return ViewProfileFragment.newInstance(mUserDataCollects.get(position).getId_people());
    }

    @Override
    public int getCount() {
        return mUserDataCollects.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mUserDataCollects.get(position).getId_people();
    }
}
