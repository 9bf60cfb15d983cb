/*
 * Supplies the four pages of the home screen pager: a home tab, a mailbox tab, a basic-matches
 * list and a menu. FragmentStatePagerAdapter calls getItem whenever it needs a page's fragment, so
 * each call builds a new instance, and the menu fragment is handed the activity when it is
 * created. getCount fixes the page count at four. An index outside 0 to 3 returns null.
 */
package com.galmero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmero.activity.HomeScreenActivity;
import com.galmero.common.Constants;
import com.galmero.fragment.MatchesListFragment;
import com.galmero.fragment.homescreenfragment.HomeScreenTabFragment;
import com.galmero.fragment.homescreenfragment.MenuFragment;
import com.galmero.fragment.mailbox.MailboxTabsFragment;

public class HomeScreenViewPagerAdapter extends FragmentStatePagerAdapter
{
	private HomeScreenActivity mHomeScreenActivity;

	public HomeScreenViewPagerAdapter(FragmentManager fm, HomeScreenActivity activity) {
		super(fm);
		mHomeScreenActivity = activity;
	}
	/*
	 * Return Fragment at index position
	 * 
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int index)
	{
		switch (index)
		{
		case 0:
			return new HomeScreenTabFragment();
		case 1:
			return new MailboxTabsFragment();
		case 2:
			return MatchesListFragment.newInstance(Constants.KEY_BASIC_MATCHES_LIST, null);
		case 3:
			MenuFragment menuTabFragment=new MenuFragment();
			menuTabFragment.setHomeactivityobj(mHomeScreenActivity);
			return  menuTabFragment;
		}
		return null;
	}

	/**
	 * Number of pages
	 */
	@Override
	public int getCount() {
		return 4;
	}

}
