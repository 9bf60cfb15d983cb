/*
 * Hosts the mailbox as a tab strip over a pager, switched between an inbox set (PENDING, ACCEPTED,
 * DECLINED) and a sent set (ALL, AWAITING REPLY) by a two-option radio group. Each switch builds a
 * new ViewPagerAdapter filled with fresh MailboxListFragment instances on the child fragment
 * manager, sets it on the pager and relinks the tab strip, so the tabs take the adapter's page
 * titles. The inbox set is shown as soon as the view is created.
 */
package com.galmero.fragment.mailbox;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galmero.R;
import com.galmero.adapter.MatchesListAdapter;
import com.galmero.webservice.parser.UserDataCollect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class MailboxTabsFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MatchesListAdapter matchesListAdapter;
    public List<UserDataCollect> userlist;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    View view;
    RadioGroup radio;
    /**
     * Set only by newInstance and not passed on to the tab fragments.
     */
    Map<String, String> matchesMap=new HashMap<>();

    public static MailboxTabsFragment newInstance(int columnCount, Map<String, String> matchesMap) {
        MailboxTabsFragment fragment = new MailboxTabsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        if(matchesMap!=null) {
            fragment.matchesMap=matchesMap;
        }
        fragment.setArguments(args);
        return fragment;
    }

    public MailboxTabsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userlist = new ArrayList<>();

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mailbox, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The inbox set is built right away, so the pager starts on PENDING without waiting for a
        // radio selection.
        initViewpager(0);
        radio = (RadioGroup) view.findViewById(R.id.radio_toggle_group);

        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

               // The option is found by its position in the group rather than its id, so the order
               // of the radio buttons in the layout decides which set each one shows.
               View rb=radio.findViewById(checkedId);
                int index = radio.indexOfChild(rb);

                // First option shows the inbox tabs, second the sent tabs
                switch (index) {
                    case 0:
                        initViewpager(0);
                        break;
                    case 1:
                        initViewpager(1);
                        break;
                }

            }
        });

        return view;
    }

    /**
     * 0 picks the inbox set, and any other value picks the sent set.
     */
    private void initViewpager(int viewpagerType){

        if(viewpagerType==0){
            setupInboxViewPager(viewPager);
        } else {
            setupSentboxViewPager(viewPager);
        }

        // Must follow setAdapter, because setupWithViewPager reads the pager's current adapter to
        // rebuild the tabs and their titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupInboxViewPager(ViewPager viewPager) {
        // The child fragment manager holds the tab fragments, and MailboxListFragment looks
        // through that shared manager to reload its sibling tabs.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Tab titles equal the type strings, and each type must match a case in
        // MailboxListFragment.initNetworkcall.
        adapter.addFragment(MailboxListFragment.newInstance("PENDING"),"PENDING");
        adapter.addFragment(MailboxListFragment.newInstance("ACCEPTED"),"ACCEPTED");
        adapter.addFragment(MailboxListFragment.newInstance("DECLINED"),"DECLINED");

        viewPager.setAdapter(adapter);
    }

    private void setupSentboxViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        adapter.addFragment(MailboxListFragment.newInstance("ALL"),"ALL");
        adapter.addFragment(MailboxListFragment.newInstance("AWAITING REPLY"),"AWAITING REPLY");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment keeps index-aligned, so page n
     * shows mFragmentList[n] under mFragmentTitleList[n]; every page must be added before the
     * adapter is set on the pager.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so when the state adapter asks again for a page whose
            // fragment it removed, it gets the same object back.
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
