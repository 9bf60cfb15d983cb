/*
 * Logs in a male member whose partner height range is exactly 181, alongside a second member of
 * that height. The test then checks the home screen's pager: the matches tab must list that
 * member, and menu entries must switch pages and reset the inner lists pager. The page helper
 * reaches a page's view through the pager's adapter.
 */
package com.galmero.activity;

import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.menu;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.texts;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's pages and the moves between them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void pagesOpenAndTheMenuAndTabsMoveBetweenThem() {
        String me = server().createUser("gender", "male", "password", "hari-pass",
                "pref.height_start", "181", "pref.height_end", "181");
        // The match needs no password because it never logs in.
        String match = server().createUser("height", "181");
        HomeScreenActivity home = (HomeScreenActivity) logIn(me, "hari-pass");
        ViewPager pager = home.findViewById(R.id.home_pager);

        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(2).select();
        // The list fills after the tab is selected, so the test polls until the match's id appears
        // among the tv_matri_id texts.
        idleUntil("the matches page's list", () -> texts(page(pager, 2), R.id.tv_matri_id).contains(match));

        menu(home, "Mailbox");
        assertEquals(1, pager.getCurrentItem());

        // Page 0 holds an inner pager of lists. After it is moved to 3, choosing Matches must
        // bring both pagers back to item 0.
        ViewPager lists = page(pager, 0).findViewById(R.id.matches_pager);
        lists.setCurrentItem(3);
        menu(home, "Matches");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, lists.getCurrentItem());
    }

    private static View page(ViewPager pager, int position) {
        // instantiateItem hands back the fragment for that position. Its view is read directly, so
        // it can be null until the fragment is laid out.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }
}
