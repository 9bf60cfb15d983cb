/*
 * Robolectric tests of the daily recommendations screen. Each test creates users on the server
 * from AppRun.server(), giving the logged-in member a narrow partner height range so that only the
 * users created with that height are expected. The test then opens Daily recommendations from the
 * menu and drives DailRecomendationActivity through AppRun's click, follow and idleUntil helpers.
 * shown and name read the last child of frame_viewprofile, because that child is the view the
 * screen is currently showing.
 */
package com.galmero.activity;

import static android.os.Looper.getMainLooper;
import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.menu;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.texts;
import static com.galmero.testing.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.storage.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The day's recommendations from the menu, and the screen once none are left. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecomendationTest {

    @Test
    public void yesSendsInterestAndAnAnsweredProfileDoesNotComeBack() {
        // Both users have height 193, inside Ravi's 193..193 range, so both are expected in the
        // day's list.
        server().createUser("name", "Daily Anu", "height", "193");
        String bala = server().createUser("name", "Daily Bala", "height", "193", "password", "bala-pass");
        String me = server().createUser("gender", "male", "name", "Daily Ravi", "password", "ravi-pass",
                "pref.height_start", "193", "pref.height_end", "193");
        Activity home = logIn(me, "ravi-pass");
        menu(home, "Daily recommendations");
        Activity daily = follow(home, DailRecomendationActivity.class);
        idleUntil("the first profile", () -> "Daily Anu".equals(name(daily)));
        RecyclerView row = daily.findViewById(R.id.recycler_peoples);
        assertEquals(2, row.getAdapter().getItemCount());
        View profile = shown(daily);
        assertEquals(View.GONE, profile.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_vp_send_int).getVisibility());
        // The hour part of the countdown is two digits.
        assertTrue(((TextView) profile.findViewById(R.id.txtTimerHour)).getText().toString().matches("\\d\\d"));

        // Position 1 is the second row item; the first profile shown was Anu, so this is Bala.
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil("the tapped profile", () -> "Daily Bala".equals(name(daily)));
        click(daily, R.id.btn_yes);
        // The day is over once the newest view in the frame has txt_hr_min.
        idleUntil("the day's end", () -> shown(daily).findViewById(R.id.txt_hr_min) != null);
        assertEquals("Interest Sent", toast());
        // Taken from the profile view captured before the answer, so its countdown can be checked
        // after the screen is rebuilt.
        TextView second = profile.findViewById(R.id.txtTimerSecond);
        TextView hourMinute = shown(daily).findViewById(R.id.txt_hr_min);
        daily.recreate();
        shadowOf(getMainLooper()).idle();
        // Both fields are blanked after the recreate; any countdown still running would write into
        // them again during the next 2 seconds.
        second.setText("");
        hourMinute.setText("");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("countdowns still ticking after the screen is gone", "", second.getText() + "" + hourMinute.getText());

        menu(home, "Daily recommendations");
        Activity again = follow(home, DailRecomendationActivity.class);
        // Bala was answered, so only Anu is expected to come back.
        idleUntil("the profile left", () -> "Daily Anu".equals(name(again)));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recycler_peoples)).getAdapter().getItemCount());
        click(again, R.id.btn_no);
        assertTrue(shown(again).findViewById(R.id.txt_hr_min) != null);

        SharedData.savePref("PEOPLE_ID", "");
        Activity balaHome = logIn(bala, "bala-pass");
        // The interest from the first part should list Ravi by name and id.
        idleUntil("the interest in Bala's mailbox", () -> texts(balaHome.getWindow().getDecorView(),
                R.id.tv_matri_id).contains("Daily Ravi (" + me + ")"));
    }

    @Test
    public void emptyDayCountsDownAndLeadsToMatchesAndPreferences() {
        // The height and age ranges are set narrow so that the test expects no recommendation.
        String me = server().createUser("gender", "male", "password", "none-pass",
                "pref.height_start", "139", "pref.height_end", "139", "pref.age_start", "69", "pref.age_end", "70");
        HomeScreenActivity home = (HomeScreenActivity) logIn(me, "none-pass");
        menu(home, "Daily recommendations");
        Activity daily = follow(home, DailRecomendationActivity.class);
        idleUntil("the countdown", () -> shown(daily).findViewById(R.id.txt_hr_min) != null
                && ((TextView) daily.findViewById(R.id.txt_hr_min)).length() > 0);
        // The empty-day countdown reads as two digits, " : ", two digits and then a newline.
        assertTrue(((TextView) daily.findViewById(R.id.txt_hr_min)).getText().toString().matches("\\d\\d : \\d\\d\\n"));
        assertEquals(View.GONE, daily.findViewById(R.id.btm_linear_actions).getVisibility());

        click(daily, R.id.edit_pref);
        Activity edit = follow(daily, EditProfileActivity.class);
        // Page 1 of the edit screen's pager is expected to be the partner tab.
        idleUntil("the partner tab", () -> ((ViewPager) edit.findViewById(R.id.pager)).getCurrentItem() == 1);

        // Clicked on the daily screen, which is still there after the edit screen was started.
        click(daily, R.id.tv_matching_profile);
        // Returns the home pager to its first page and closes the daily screen.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(daily.isFinishing());
    }

    @Test
    public void aSecondYesBeforeTheReplyNeitherSendsAgainNorSkipsTheNextProfile() {
        // Two matching users, so one advance moves from Chitra to Devi.
        server().createUser("name", "Daily Chitra", "height", "190");
        server().createUser("name", "Daily Devi", "height", "190");
        String me = server().createUser("gender", "male", "password", "hari-pass",
                "pref.height_start", "190", "pref.height_end", "190");
        Activity home = logIn(me, "hari-pass");
        menu(home, "Daily recommendations");
        Activity daily = follow(home, DailRecomendationActivity.class);
        idleUntil("the first profile", () -> "Daily Chitra".equals(name(daily)));
        View yes = daily.findViewById(R.id.btn_yes);
        yes.performClick();
        // A second answer would move past Devi, and name would no longer read "Daily Devi".
        yes.performClick(); // again, before the reply
        idleUntil("the next profile", () -> "Daily Devi".equals(name(daily)));
        // Idles for about one wall-clock second so that any late reply is handled before the
        // check.
        long settled = System.currentTimeMillis() + 1000;
        idleUntil("any later reply", () -> System.currentTimeMillis() > settled);
        assertEquals("Daily Devi", name(daily));
    }

    @Test
    public void profilesArrivingAfterTheScreenWasLeftShowOnReturn() {
        server().createUser("name", "Daily Esha", "height", "188");
        String me = server().createUser("gender", "male", "password", "gopi-pass",
                "pref.height_start", "188", "pref.height_end", "188");
        Activity home = logIn(me, "gopi-pass");
        menu(home, "Daily recommendations");
        // The Intent the menu started is built by hand, so the test controls every lifecycle step.
        ActivityController<DailRecomendationActivity> screen = Robolectric.buildActivity(DailRecomendationActivity.class,
                shadowOf(home).getNextStartedActivity()).create().start().resume();
        // The member leaves at once, before the day's profiles arrive, and comes back once they have.
        screen.pause().stop().saveInstanceState(new Bundle());
        DailRecomendationActivity daily = screen.get();
        // userlist is read directly to wait until the profiles arrive while the screen is stopped.
        idleUntil("the day's profiles", () -> !daily.userlist.isEmpty());
        screen.restart().resume().visible();
        idleUntil("the first profile", () -> "Daily Esha".equals(name(daily)));
    }

    /** The view of the screen last put into the profile frame. */
    private static View shown(Activity daily) {
        ViewGroup frame = daily.findViewById(R.id.frame_viewprofile);
        // With an empty frame, getChildAt(-1) gives null, which name handles.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    private static String name(Activity daily) {
        // null when nothing is shown or the shown view has no tv_vp_name.
        View view = shown(daily) == null ? null : shown(daily).findViewById(R.id.tv_vp_name);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
