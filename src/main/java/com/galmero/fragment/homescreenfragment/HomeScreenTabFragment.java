package com.galmero.fragment.homescreenfragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmero.R;
import com.galmero.activity.HomeScreenActivity;
import com.galmero.common.Constants;
import com.galmero.fragment.MatchesListFragment;

/**
 * First home page: one tab per match list. The tab text is also the list type that
 * MatchesListFragment reads from its arguments.
 */
public class HomeScreenTabFragment extends Fragment {

    private static final String[] MATCH_TYPES = {
            Constants.KEY_BASIC_MATCHES_LIST,
            Constants.KEY_NEW_MATCHES_LIST,
            Constants.KEY_WHO_VIEWED_MATCHES_LIST,
            Constants.KEY_SHORTLIST_MATCHES_LIST,
            Constants.KEY_WHO_SHORTLIST_MATCHES_LIST};

    private ViewPager viewPager;

    public HomeScreenTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tabs, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.matches_pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.matches_tabs);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MatchesListFragment.newInstance(MATCH_TYPES[position], null);
            }

            @Override
            public int getCount() {
                return MATCH_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return MATCH_TYPES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * A recreated page restores its last tab before it resumes, so the request is handled here.
     */
    @Override
    public void onResume() {
        super.onResume();
        showMatchesIfAsked();
    }

    /**
     * Handles the request when this page is still alive and becomes the current page again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            showMatchesIfAsked();
        }
    }

    private void showMatchesIfAsked() {
        if (HomeScreenActivity.showMatches) {
            HomeScreenActivity.showMatches = false;
            viewPager.setCurrentItem(0);
        }
    }
}
