/*
 * Checks the five match lists on the first page of the home pager: which members each list shows,
 * pull to refresh, row actions and paging. member() gives a man a height preference equal to his
 * own height, so his matches are the women of the same height created in that test. Actions taken
 * by other members are sent straight to the server with send, before or between checks. fragment()
 * selects a tab in the inner pager and returns its fragment, list() waits until that list stops
 * refreshing, and ids() reads the member ids shown in its rows.
 */
package com.galmero.fragment;

import static android.os.Looper.getMainLooper;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.send;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.texts;
import static com.galmero.testing.AppRun.toast;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.galmero.R;
import com.galmero.activity.EnlargePhotoActivity;
import com.galmero.activity.ViewProfileActivity;
import com.galmero.testing.AppRun;
import com.galmero.webservice.parser.UserDataCollect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The five match lists of the home screen and the actions on a row. */
@RunWith(RobolectricTestRunner.class)
public class MatchesListTest {
    /**
     * Positions in the inner matches pager.
     */
    private static final int MATCHES = 0, NEW = 1, VIEWED = 2, SHORTLIST = 3, SHORTLISTED_ME = 4;

    @Test
    public void fiveListsShowTheirProfilesAndPullToRefreshReloads() throws Exception {
        String me = member("male", "182", "me-pass");
        String fan = member("female", "182", "fan-pass");
        String kept = member("female", "182", "kept-pass");
        send(fan, "fan-pass", "do/shortlist?id=" + fan + "&view_id=" + me);
        send(me, "me-pass", "do/shortlist?id=" + me + "&view_id=" + kept);
        send(me, "me-pass", "user/view?id=" + me + "&view_id=" + kept);
        Activity home = logIn(me, "me-pass");

        assertEquals(asList(fan, kept), ids(list(home, MATCHES)));
        assertEquals(singletonList(fan), ids(list(home, NEW)));
        assertEquals(singletonList(kept), ids(list(home, SHORTLIST)));
        assertEquals(singletonList(fan), ids(list(home, SHORTLISTED_ME)));
        View viewed = list(home, VIEWED);
        assertEquals(singletonList("No more matches"), texts(viewed, R.id.txt_no_matches));

        send(fan, "fan-pass", "user/view?id=" + fan + "&view_id=" + me);
        pullToRefresh(viewed);
        // Once the fan views me, a refresh puts her in the viewed list.
        assertEquals(singletonList(fan), ids(viewed));
    }

    @Test
    public void rowSendsInterestShowsTheNumberOpensTheProfileShortlistsAndBlocks() throws Exception {
        String me = member("male", "183", "me-pass");
        String open = member("female", "183", "open-pass", "mobile", "9812345678", "photo", "jpeg bytes");
        String closed = member("female", "183", "closed-pass");
        Activity home = logIn(me, "me-pass");
        View matches = list(home, MATCHES);
        String sent = home.getString(R.string.tv_interest_sent);

        tap(row(matches, open), R.id.sendintrest);
        idleUntil("the interest reply", () -> "Interest Sent".equals(toast()));
        // After the reply, the interest button shows the "interest sent" text.
        assertEquals(singletonList(sent), texts(row(matches, open), R.id.sendintrest));

        tap(row(matches, open), R.id.tv_chat);
        idleUntil("the number", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_contact_num) != null);
        // The number is shown with the "+91 " prefix.
        assertEquals(singletonList("+91 9812345678"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_contact_num));
        ShadowDialog.getLatestDialog().dismiss();

        row(matches, open).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), profile.getComponent().getClassName());
        ArrayList<UserDataCollect> shown = profile.getParcelableArrayListExtra("KEY_MATCHES_LIST");
        // The profile screen gets the whole list plus a position, and that position must point at
        // the tapped member.
        assertEquals(open, shown.get(profile.getIntExtra("KEY_MATCHES_LIST_POSITION", -1)).getId_people());
        tap(row(matches, closed), R.id.img_matches);
        // The member without a photo starts nothing from her image.
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(row(matches, open), R.id.img_matches);
        Intent photo = shadowOf(home).getNextStartedActivity();
        assertEquals(EnlargePhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(open, photo.getStringExtra("PEOPLE_ID"));
        // The member with a photo opens the enlarged view with her id and one gallery image.
        assertEquals(1, photo.getParcelableArrayListExtra("IMAGE_LIST_GALLERY").size());

        popup(row(matches, open), 0);
        idleUntil("the shortlist reply", () -> "SHORTLISTED".equals(toast()));
        popup(row(matches, closed), 1);
        // Blocking removes the row at once, before the server answers.
        assertEquals(singletonList(open), ids(matches));
        idleUntil("the block reply", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        pullToRefresh(matches);
        // After a refresh the blocked member stays gone, and the interest button still shows as
        // sent.
        assertEquals(singletonList(open), ids(matches));
        assertEquals(singletonList(sent), texts(row(matches, open), R.id.sendintrest));
        assertEquals(singletonList(open), ids(list(home, SHORTLIST)));
    }

    @Test
    public void scrollingLoadsEachProfileOnceUntilTheLastPageAfterAFailedPage() {
        String me = member("male", "185", "me-pass");
        // Twelve matches against a first page of 10, so exactly one more page exists.
        for (int i = 0; i < 12; i++) {
            member("female", "185", "pass-" + i);
        }
        Activity home = logIn(me, "me-pass");
        for (int tab : new int[]{MATCHES, NEW}) {
            RecyclerView rows = list(home, tab).findViewById(R.id.rv_list);
            MatchesListFragment fragment = fragment(home, tab);
            assertEquals(10, fragment.userlist.size());
            ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connected = network.getActiveNetworkInfo();
            // With no network the scroll to the end must not load the next page.
            shadowOf(network).setActiveNetworkInfo(null);
            rows.scrollBy(0, 100000);
            shadowOf(getMainLooper()).idle();
            shadowOf(network).setActiveNetworkInfo(connected);
            // With the network back, scrolling up a little and down again triggers the page load
            // once more.
            rows.scrollBy(0, -100);
            rows.scrollBy(0, 100000);
            // Waits until the list holds at least 12 entries, no request is in flight and no null
            // entry is left.
            idleUntil("the next page", () -> fragment.userlist.size() >= 12 && !fragment.requestInFlight
                    && !fragment.userlist.contains(null));
            // Twelve distinct entries means no profile was added twice after the failed attempt.
            assertEquals(12, new HashSet<>(fragment.userlist).size());
            rows.scrollBy(0, 100000);
            idleUntil("the last page", () -> !fragment.requestInFlight);
            // Scrolling past the last page adds nothing.
            assertEquals(12, fragment.userlist.size());
        }
    }

    /** A member; a man's partner preference is his own height, so only this test's women match him. */
    private static String member(String gender, String height, String password, String... more) {
        // The preference range starts and ends at the member's own height.
        List<String> fields = new ArrayList<>(asList("gender", gender, "height", height, "password", password,
                "pref.height_start", height, "pref.height_end", height));
        fields.addAll(asList(more));
        return server().createUser(fields.toArray(new String[0]));
    }

    /** The list of a tab of the home page, that tab selected. */
    private static MatchesListFragment fragment(Activity home, int tab) {
        ViewPager pages = home.findViewById(R.id.home_pager);
        // The matches pager sits in the view of the home pager's first page.
        ViewPager lists = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.matches_pager);
        lists.setCurrentItem(tab);
        shadowOf(getMainLooper()).idle();
        // Returns the adapter's fragment for that tab.
        return (MatchesListFragment) lists.getAdapter().instantiateItem(lists, tab);
    }

    /** The list of a tab of the home page once it is loaded and laid out. */
    private static View list(Activity home, int tab) {
        SwipeRefreshLayout list = fragment(home, tab).getView().findViewById(R.id.swipe_refresh_layout);
        idleUntil("the list", () -> !list.isRefreshing());
        // Gives the rows time to be laid out after refreshing ends.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The parent of the refresh layout is the view that ids() and row() search.
        return (View) list.getParent();
    }

    private static List<String> ids(View list) {
        return texts(list.findViewById(R.id.rv_list), R.id.tv_matri_id);
    }

    private static View row(View list, String id) {
        View row = AppRun.row(list, id);
        // Fails with the missing member id rather than a null pointer further on.
        assertNotNull("no row " + id, row);
        return row;
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Picks an entry of the row's overflow menu: 0 shortlist, 1 block. */
    private static void popup(View row, int entry) {
        tap(row, R.id.img_popup);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup menu's content is a ListView, so the entry is clicked by its position.
        menu.performItemClick(null, entry, entry);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Pulls the list down to refresh. Robolectric draws nothing, so the spinner animation that ends
     * the drag never ends; this does what it ends in: refreshing, then the list's listener.
     */
    private static void pullToRefresh(View list) throws Exception {
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_refresh_layout);
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, so the wait below lasts until the list's reload turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idleUntil("the reload", () -> !refresh.isRefreshing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
