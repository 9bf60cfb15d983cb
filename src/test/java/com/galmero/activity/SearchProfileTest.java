/*
 * Tests create members on the stub server, log in a male member and open search from the home
 * screen's menu. They set filters through their picker dialogs, run the search and read the matri
 * ids in the result frame. The women are created with a birth date twenty years back. As the first
 * test shows, religion code 3 is the one the Christian filter matches and code 1 is not.
 */
package com.galmero.activity;

import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.clickText;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.texts;
import static com.galmero.testing.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galmero.R;
import com.galmero.webservice.parser.UserDataCollect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search from the home screen, by filters and by matrimony id. */
@RunWith(RobolectricTestRunner.class)
public class SearchProfileTest {
    /**
     * Written day-month-year, the form the server's dob field takes in these tests.
     */
    private static final String AGE_20 = LocalDate.now().minusYears(20).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

    /**
     * Divorced plus Christian must find the matching woman and neither woman who differs in one
     * field. After going back to the form, picking Divorced again must list both divorced women
     * whatever their religion. A Jain search finds no one and shows the no-matches text.
     */
    @Test
    public void filtersGiveTheMatchingProfilesOrTheNoDataText() {
        String me = server().createUser("gender", "male", "password", "me-pass");
        String hit = woman("3", "divorced");
        String otherReligion = woman("1", "divorced");
        String otherStatus = woman("3", "never married");
        Activity search = openSearch(me);

        pick(search, R.id.ed_marital_status, "Divorced");
        pick(search, R.id.ed_religion, "Christian");
        List<String> found = results(search);
        assertTrue(found.contains(hit));
        assertFalse(found.contains(otherReligion) || found.contains(otherStatus));

        search.onBackPressed();
        pick(search, R.id.ed_marital_status, "Divorced");
        assertTrue(results(search).containsAll(Arrays.asList(hit, otherStatus)));

        search.onBackPressed();
        pick(search, R.id.ed_religion, "Jain");
        assertEquals(Collections.emptyList(), results(search));
        assertEquals(Collections.singletonList("No more matches"), texts(search.findViewById(R.id.frame_showresult), R.id.txt_no_matches));
    }

    /**
     * Another member's id opens her profile, the member's own id opens the edit screen, and an
     * unknown id still opens the profile screen, which then says the member does not exist.
     */
    @Test
    public void searchByIdOpensThatProfileOrTheOwnEditScreenOrSaysItIsUnknown() {
        String me = server().createUser("gender", "male", "password", "me-pass");
        String other = woman("1", "never married");
        Activity search = openSearch(me);

        type(search, R.id.et_search_id, other);
        click(search, R.id.img_search_id);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), profile.getComponent().getClassName());
        ArrayList<UserDataCollect> shown = profile.getParcelableArrayListExtra("KEY_MATCHES_LIST");
        // The extras carry a list and an index into it; the entry at that index must be the member
        // searched for.
        assertEquals(other, shown.get(profile.getIntExtra("KEY_MATCHES_LIST_POSITION", -1)).getId_people());

        type(search, R.id.et_search_id, me);
        click(search, R.id.img_search_id);
        assertEquals(EditProfileActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        type(search, R.id.et_search_id, "GM99999");
        click(search, R.id.img_search_id);
        // follow gives the started profile screen as a running activity, so its refusal text can
        // be read once it loads.
        Activity unknown = follow(search, ViewProfileActivity.class);
        idleUntil("the refusal", () -> texts(unknown.findViewById(R.id.linear_vp_not_exist), R.id.tv_vp_try_again)
                .contains("This member does not exist."));
    }

    /**
     * Each woman differs only in religion code and marital status, which lets each filter exclude
     * exactly one of them.
     */
    private static String woman(String religion, String maritalStatus) {
        return server().createUser("dob", AGE_20, "religion", religion, "marital_status", maritalStatus);
    }

    private static Activity openSearch(String me) {
        Activity home = logIn(me, "me-pass");
        shadowOf(home).clickMenuItem(R.id.action_search);
        return follow(home, SearchProfileActivity.class);
    }

    /** Opens a filter's picker and taps an entry (then OK where the picker takes several). */
    private static void pick(Activity search, int field, String entry) {
        click(search, field);
        // 100 ms of looper time lets the picker dialog appear before it is read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(sheet, entry);
        // Pickers that take several entries carry an OK button; single-choice pickers have none,
        // so a null view is skipped.
        View ok = sheet.findViewById(R.id.btn_multiselct_ok);
        if (ok != null) {
            ok.performClick();
        }
    }

    private static List<String> results(Activity search) {
        click(search, R.id.search_now);
        View results = search.findViewById(R.id.frame_showresult);
        // Waits until the swipe refresh stops spinning, then idles another 100 ms so the rows are
        // bound before their ids are read.
        idleUntil("the results", () -> !((SwipeRefreshLayout) results.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(results, R.id.tv_matri_id);
    }
}
