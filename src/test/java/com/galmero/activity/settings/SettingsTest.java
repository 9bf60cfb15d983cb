/*
 * Exercises the settings reached from the side menu: notification switches, contact privacy,
 * logout, deactivation and feedback. Each test creates members on the test server and logs in.
 * Screens are started by hand from the intent that settings fired, and loads and saves complete
 * asynchronously. The tests therefore wait with idleUntil on log counts, toasts, dialogs or values
 * the server holds. Notification state is read as a six-digit string with one digit per switch, in
 * FLAGS order.
 */
package com.galmero.activity.settings;

import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.menu;
import static com.galmero.testing.AppRun.row;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.startApp;
import static com.galmero.testing.AppRun.toast;
import static com.galmero.testing.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.LoginActivity;
import com.galmero.storage.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Settings, notifications, contact privacy, the account, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The order of the digits in flags; the all-notifications switch is last.
     */
    private static final int[] FLAGS = {R.id.daily_six, R.id.who_viewed, R.id.new_matches, R.id.horoscope,
            R.id.who_shortlist_me, R.id.all_notification};

    @Test
    public void notificationSwitchesAreLoadedSavedOnCloseAndAllOffClearsThem() {
        String me = server().createUser("password", "note-pass");
        Activity settings = settings(logIn(me, "note-pass"));
        ActivityController<NotificationActivity> first = notifications(settings, 1);
        // A new member loads with every switch on.
        assertEquals("111111", flags(first.get()));
        // Turning off horoscope, the fourth switch, and then closing the screen saves it, so the
        // next load reads 111011.
        first.get().findViewById(R.id.horoscope).performClick();
        close(first, 1);

        ActivityController<NotificationActivity> second = notifications(settings, 2);
        assertEquals("111011", flags(second.get()));
        // The all-off switch also clears every other switch on the screen.
        second.get().findViewById(R.id.all_notification).performClick();
        assertEquals("000000", flags(second.get()));
        close(second, 2);

        ActivityController<NotificationActivity> third = notifications(settings, 3);
        assertEquals("000000", flags(third.get()));
        close(third, 3);

        // Left before its load answers: its dialog goes with it and nothing is saved over the stored flags.
        click(settings, R.id.txt_notification);
        // Built the same way as in notifications, but the test leaves before waiting for the load.
        ActivityController<NotificationActivity> early = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(settings).getNextStartedActivity()).create();
        // The loading dialog shown while the flags are fetched; it must close when the screen is
        // destroyed.
        Dialog loading = ShadowDialog.getLatestDialog();
        early.get().onBackPressed();
        early.destroy();
        assertFalse(loading.isShowing());
        // Waits for the fourth load's six log lines (6 * 4) to land, after three earlier loads, so
        // the late answer has arrived before the next check.
        idleUntil("the late load", () -> ShadowLog.getLogsForTag("notification_val[i]").size() == 6 * 4);
        assertEquals("000000", flags(notifications(settings, 5).get()));
    }

    @Test
    public void contactNumberIsGivenOnlyToMembersMatchingThePreferencesOnceChosen() {
        // Asha is 194 and wants 178. The first man is 178 and wants 194, so each fits the other.
        // The second man is 170, so he fits outside Asha's range.
        String asha = server().createUser("name", "Privy Asha", "height", "194", "mobile", "7012120194",
                "password", "asha-pass", "pref.height_start", "178", "pref.height_end", "178");
        String fits = server().createUser("gender", "male", "height", "178", "password", "fits-pass",
                "pref.height_start", "194", "pref.height_end", "194");
        String other = server().createUser("gender", "male", "height", "170", "password", "other-pass",
                "pref.height_start", "194", "pref.height_end", "194");
        Activity settings = settings(logIn(asha, "asha-pass"));
        click(settings, R.id.txt_privacy);
        Activity privacy = follow(settings, PrivacyActivity.class);
        // Chooses to give the number only to members who match the preferences; the wait below
        // ends when the server holds "preference" for her.
        click(privacy, R.id.radio_criteria);
        idleUntil("the privacy saved", () -> "preference".equals(server().heldFor(asha, "contact")));

        // Clears the stored member id before logging in as another member.
        SharedData.savePref("PEOPLE_ID", "");
        callFromMatches(logIn(fits, "fits-pass"), asha);
        idleUntil("the number", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_contact_num) != null);
        // The number is shown with the "+91 " prefix.
        assertEquals("+91 7012120194", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_contact_num))
                .getText().toString());

        SharedData.savePref("PEOPLE_ID", "");
        callFromMatches(logIn(other, "other-pass"), asha);
        // The member outside her range gets a toast about partner preferences instead of a dialog.
        idleUntil("the refusal", () -> toast() != null && toast().contains("partner preferences"));
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheSavedLogin() throws Exception {
        String me = server().createUser("password", "out-pass");
        Activity settings = settings(logIn(me, "out-pass"));
        click(settings, R.id.txt_account);
        Activity account = follow(settings, NotificationAccountActivity.class);
        // The token is kept so it can be tried after logout.
        String token = SharedData.getPref("PEOPLE_TOKEN");
        click(account, R.id.txt_logout);
        follow(account, LoginActivity.class);
        // A fresh app start lands on login, so the saved login is gone.
        assertEquals(LoginActivity.class, startApp().getClass());
        HttpURLConnection old = (HttpURLConnection) new URL(server().baseUrl() + "settings?token=" + token).openConnection();
        // The server now answers the old token with 401.
        assertEquals(401, old.getResponseCode());
    }

    @Test
    public void deactivatedProfileNoLongerShowsInOthersMatches() {
        // Both women are 195 and fit the man's 195 preference; only the first deactivates.
        String gone = server().createUser("name", "Gone Uma", "height", "195", "password", "gone-pass");
        String stays = server().createUser("name", "Still Usha", "height", "195");
        String me = server().createUser("gender", "male", "password", "look-pass",
                "pref.height_start", "195", "pref.height_end", "195");
        Activity settings = settings(logIn(gone, "gone-pass"));
        click(settings, R.id.txt_account);
        AppCompatActivity account = (AppCompatActivity) follow(settings, NotificationAccountActivity.class);
        click(account, R.id.txt_deactivate);
        Dialog dialog = ((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // Submitting before choosing how many days shows the toast and does not deactivate.
        dialog.findViewById(R.id.dialog_submit_deactivate).performClick();
        assertEquals("Choose Deactivate days and continue", toast());
        dialog.findViewById(R.id.radio_thirty).performClick();
        dialog.findViewById(R.id.dialog_submit_deactivate).performClick();
        // A finished deactivation leaves the account screen for login.
        follow(account, LoginActivity.class);

        Activity home = logIn(me, "look-pass");
        // Waiting for the remaining member's row means the list has loaded, so the missing row of
        // the deactivated one is meaningful.
        idleUntil("the matches", () -> row(home.getWindow().getDecorView(), stays) != null);
        assertNull(row(home.getWindow().getDecorView(), gone));
    }

    @Test
    public void feedbackUnderTenCharactersIsRefusedAndAGoodOneIsKept() {
        String me = server().createUser("password", "feed-pass");
        Activity home = logIn(me, "feed-pass");
        menu(home, "Feedback");
        Activity feedback = follow(home, FeedbackActivity.class);
        // The leading and trailing spaces are part of the refused text.
        type(feedback, R.id.ed_feedback, "  too short ");
        click(feedback, R.id.feedback_update);
        assertEquals("Minimum 15 words", toast());

        type(feedback, R.id.ed_feedback, "Good matches every day, thank you.");
        click(feedback, R.id.feedback_update);
        idleUntil("the reply", () -> "FEEDBACK SENT".equals(toast()));
        // After the reply the field is emptied, and the server keeps the text as typed.
        assertEquals("", ((TextView) feedback.findViewById(R.id.ed_feedback)).getText().toString());
        assertEquals("Good matches every day, thank you.", server().heldFor(me, "feedback"));
    }

    private static Activity settings(Activity home) {
        menu(home, "Settings");
        // Returns the SettingsActivity started from the home screen's side menu.
        return follow(home, SettingsActivity.class);
    }

    /** Opens the notification screen from settings and waits for its n-th load since the test began. */
    private static ActivityController<NotificationActivity> notifications(Activity settings, int n) {
        click(settings, R.id.txt_notification);
        // The screen is only created, not resumed; the counts below show that the flags are loaded
        // at this point.
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(settings).getNextStartedActivity()).create();
        // Each load writes six entries under this tag, one per switch, and the log is not cleared
        // between loads, so the n-th load since the test began gives 6 * n.
        idleUntil("the flags", () -> ShadowLog.getLogsForTag("notification_val[i]").size() == 6 * n);
        return screen;
    }

    /** Closes the screen as back does and waits for the n-th save. */
    private static void close(ActivityController<NotificationActivity> screen, int n) {
        // Back first, then the full teardown; each close writes one SETTINGS_UPDATE entry, so n
        // closes give n entries.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        idleUntil("the save", () -> ShadowLog.getLogsForTag("SETTINGS_UPDATE").size() == n);
    }

    private static String flags(Activity screen) {
        StringBuilder out = new StringBuilder();
        for (int id : FLAGS) {
            // 1 for a checked switch, 0 for an unchecked one.
            out.append(((SwitchCompat) screen.findViewById(id)).isChecked() ? 1 : 0);
        }
        return out.toString();
    }

    /** Taps the call button on the matches row of this member. */
    private static void callFromMatches(Activity home, String id) {
        idleUntil("the row of " + id, () -> row(home.getWindow().getDecorView(), id) != null);
        // On a matches row, tv_chat is the call button.
        row(home.getWindow().getDecorView(), id).findViewById(R.id.tv_chat).performClick();
    }
}
