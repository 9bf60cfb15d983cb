/*
 * Tests the home screen's menu page and its rating dialog by running the whole app under
 * Robolectric. Each test creates a member on the in-process stub server and logs in through the
 * launcher flow. It then taps menu entries and checks the intent each tap starts, the texts shown
 * on the page, or the rating dialog, which it finds under the fragment tag "dialog".
 */
package com.galmero.fragment.homescreenfragment;

import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.menu;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.texts;
import static com.galmero.testing.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.EditProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The menu page of the home screen and the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void entriesShowTheirLabelsAndOpenTheirScreensAndSpacersDoNothing() {
        // createUser takes key/value pairs and returns the new member's id, which serves as the
        // login id and is expected in tv_profileid below.
        String me = server().createUser("name", "Menu Mira", "password", "mira-pass");
        Activity home = logIn(me, "mira-pass");
        // getNextStartedActivity removes the Edit profile intent it returns, so the assertNull at
        // the end only sees screens started by the later clicks.
        menu(home, "Edit profile");
        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Matches", "Daily recommendations", "Mailbox", "Edit profile", "Settings",
                "Feedback", "Rate us"), texts(list, R.id.list_title));
        assertEquals("Menu Mira", ((TextView) home.findViewById(R.id.tv_profilename)).getText().toString());
        assertEquals(me, ((TextView) home.findViewById(R.id.tv_profileid)).getText().toString());
        // The progress value is checked for a member created with only a name and a password.
        assertEquals("10%", ((TextView) home.findViewById(R.id.tv_progress_value)).getText().toString());

        // The adapter has more positions than the seven labelled entries, and the test takes
        // positions 3 and 7 as the spacers its name refers to. Tapping them must start no screen.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateUsOpensTheStorePageOrSaysThereIsNone() {
        String me = server().createUser("password", "rate-pass");
        Activity home = logIn(me, "rate-pass");
        menu(home, "Rate us");
        // While a store app can be resolved, submitting starts an ACTION_VIEW intent for the app's
        // market details page.
        rating(home).findViewById(R.id.btn_rate_submit).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galmero", store.getDataString());

        // With checkActivities(true), Robolectric starts only intents that resolve to an activity,
        // so the market link now finds no handler. The app must then show the no-store toast and
        // close the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(home, "Rate us");
        Dialog dialog = rating(home);
        dialog.findViewById(R.id.btn_rate_submit).performClick();
        assertEquals(home.getString(R.string.home_no_store_app), toast());
        assertFalse(dialog.isShowing());
    }

    /**
     * The casts require the home screen to be an AppCompatActivity and the "dialog" fragment to be
     * a DialogFragment; with no such fragment the call throws a NullPointerException.
     */
    private static Dialog rating(Activity home) {
        return ((DialogFragment) ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog();
    }
}
