package com.galmero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.galmero.R;
import com.galmero.adapter.HomeScreenViewPagerAdapter;

/**
 * Home screen after login: the four pages of HomeScreenViewPagerAdapter with a tab bar below them,
 * and a search action in the toolbar.
 */
public class HomeScreenActivity extends AppCompatActivity {

    /**
     * Set by the menu's matches entry before changeHomeScreenTabs(0). HomeScreenTabFragment then
     * opens its MATCHES tab and clears the flag.
     */
    public static boolean showMatches;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.home_toolbar));

        viewPager = (ViewPager) findViewById(R.id.home_pager);
        viewPager.setAdapter(new HomeScreenViewPagerAdapter(getSupportFragmentManager(), this));

        // The adapter has no page titles, so the tabs are added here in the adapter's page order.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.home_tabs);
        for (String title : getResources().getStringArray(R.array.home_page_titles)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * Moves the pager to the page at the given index (0 home, 1 mailbox, 2 matches, 3 menu).
     */
    public void changeHomeScreenTabs(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchProfileActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
