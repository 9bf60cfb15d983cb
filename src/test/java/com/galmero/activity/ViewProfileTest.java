/*
 * Each test gives its viewer a partner preference for one exact height and creates members of that
 * height, so his matches show only this test's members. open waits for a member's row in the
 * matches, taps it and waits until the profile page's age ends in "Yrs". page finds that member's
 * ViewProfileFragment among the activity's fragments, since the pager can hold several pages.
 * reply taps a view and compares the toast that answers it, and number reads the call dialog and
 * closes it.
 */
package com.galmero.activity;

import static com.galmero.testing.AppRun.clickText;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.texts;
import static com.galmero.testing.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.fragment.ViewProfileFragment;
import com.galmero.storage.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A profile opened from the matches, its actions, its enlarged photos. */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileTest {

    /**
     * Meena's page shows her details: religion 1 appears as Hindu, her partner age range as 25 -
     * 30, and the detail field reads SEND REQUEST. Swiping loads Latha, who set no age range, so
     * that field is empty. Meena then logs in and must find the viewer under who viewed my
     * profile.
     */
    @Test
    public void aMatchOpensItsProfileAndSwipingShowsTheNextOne() {
        String me = viewer("171");
        String meena = member("171", "name", "Meena", "password", "meena-pass", "about", "I like music",
                "pref.religion", "1", "pref.age_start", "25", "pref.age_end", "30");
        String latha = member("171", "name", "Latha");
        Activity shown = profile(me, meena);

        View page = page(shown, meena);
        assertEquals("Meena", text(page, R.id.tv_vp_name));
        // The age part depends on today's date, so only the fixed ending is compared.
        assertTrue(text(page, R.id.tv_vp_location).endsWith("Yrs, 171 Cms, Chennai, Tamil Nadu, India"));
        assertEquals("Her personal information", text(page, R.id.txt_vp_personal_info));
        assertEquals("I like music", text(page, R.id.tv_vp_aboutus_desc));
        assertEquals("Hindu", text(page, R.id.ed_personal_religion));
        assertEquals("Hindu", text(page, R.id.ed_partner_religion));
        assertEquals("SEND REQUEST", text(page, R.id.ed_drinking));
        assertEquals("25 - 30", text(page, R.id.ed_partner_age));

        ViewPager pager = shown.findViewById(R.id.viewpager_container);
        // Moves one page right; Latha is expected next, after Meena in the list the pager was
        // opened with.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        View next = loaded(shown, latha);
        assertEquals("Latha", text(next, R.id.tv_vp_name));
        assertEquals("", text(next, R.id.ed_partner_age));

        SharedData.savePref("PEOPLE_ID", "");
        Activity home = logIn(meena, "meena-pass");
        clickText(home.findViewById(R.id.matches_tabs), "WHO VIEWED MY PROFILE");
        idleUntil("who viewed me", () -> texts(home.findViewById(R.id.matches_pager), R.id.tv_matri_id).contains(me));
    }

    /**
     * Each tap is answered by a toast. Interest and shortlist also change their button text, call
     * now shows the member's mobile with +91, and the photo and detail requests are sent.
     */
    @Test
    public void fromAProfileInterestShortlistCallAndRequestsForAPhotoAndADetail() {
        String me = viewer("172");
        String asha = member("172", "name", "Asha", "mobile", "9811112222");
        View page = page(profile(me, asha), asha);

        reply(page, R.id.tv_vp_send_int, "Interest sent");
        assertEquals("Interest sent", text(page, R.id.tv_vp_send_int));
        reply(page, R.id.tv_vp_shortlist, "SHORTLISTED");
        assertEquals("Shortlisted", text(page, R.id.tv_vp_shortlist));
        assertEquals("+91 9811112222", number(page, R.id.tv_vp_callnow));
        reply(page, R.id.header_image, "Photo Request Sent");
        reply(page, R.id.ed_drinking, "REQUEST SENT");
    }

    /**
     * Repeating each action gets the server's already-done message instead of a second success.
     * Reopening the profile shows the interest and shortlist state kept by the server.
     */
    @Test
    public void whatIsDoneIsNotDoneTwice() {
        String me = viewer("173");
        String nila = member("173");
        Activity home = logIn(me, "me-pass");
        View page = page(open(home, nila), nila);

        reply(page, R.id.tv_vp_send_int, "Interest sent");
        reply(page, R.id.tv_vp_send_int, "Interest already sent / accepted");
        reply(page, R.id.tv_vp_shortlist, "SHORTLISTED");
        reply(page, R.id.tv_vp_shortlist, "This member is already shortlisted.");
        reply(page, R.id.header_image, "Photo Request Sent");
        reply(page, R.id.header_image, "Request already sent to this member");
        reply(page, R.id.ed_smoking_habits, "REQUEST SENT");
        reply(page, R.id.ed_smoking_habits, "Request already sent to this member");

        View again = page(open(home, nila), nila);
        assertEquals("Interest sent", text(again, R.id.tv_vp_send_int));
        assertEquals("Shortlisted", text(again, R.id.tv_vp_shortlist));
    }

    /**
     * The enlarged photos screen pages through both photos, and its indicator fills the circle of
     * the current page. The screen shows the shortlist state set on the profile, and its own
     * buttons act. The call-number dialog comes back after a screen turn.
     */
    @Test
    public void theEnlargedPhotosPageWithTheProfileStateAndTheirButtonsAct() {
        String me = viewer("174");
        String rani = member("174", "mobile", "9822223333", "photo", "first", "photo2", "second");
        Activity shown = profile(me, rani);
        View page = page(shown, rani);
        reply(page, R.id.tv_vp_shortlist, "SHORTLISTED");
        page.findViewById(R.id.header_image).performClick();
        Activity photos = follow(shown, EnlargePhotoActivity.class);

        ViewPager pager = photos.findViewById(R.id.pager_introduction);
        assertEquals(2, pager.getAdapter().getCount());
        View indicator = photos.findViewById(R.id.indicator);
        assertEquals("[FILL, STROKE]", circles(indicator));
        pager.setCurrentItem(1);
        assertEquals("[STROKE, FILL]", circles(indicator));
        assertEquals("Shortlisted", text(photos.findViewById(android.R.id.content), R.id.tv_vp_shortlist));

        View buttons = photos.findViewById(android.R.id.content);
        reply(buttons, R.id.tv_vp_send_int, "Interest Sent");
        assertEquals("Interest sent", text(buttons, R.id.tv_vp_send_int));
        reply(buttons, R.id.tv_vp_send_int, "Interest already sent to this member");
        assertEquals("+91 9822223333", number(buttons, R.id.tv_vp_callnow));

        // The screen turns with the number open: the number stays.
        buttons.findViewById(R.id.tv_vp_callnow).performClick();
        idleUntil("the number", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_contact_num) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        photos.recreate();
        // Waits for a dialog other than before that is showing, so the old dialog cannot satisfy
        // the check before the rebuild.
        idleUntil("the number again", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+91 9822223333", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_contact_num));
    }

    /** A man whose partner preferences take only women of this height (so only this test's). */
    private static String viewer(String height) {
        return server().createUser("gender", "male", "password", "me-pass", "pref.height_start", height,
                "pref.height_end", height);
    }

    private static String member(String height, String... more) {
        // Puts "height" and its value first, then the caller's pairs, giving createUser one flat
        // key-value list; member("171", "name", "Latha") becomes [height, 171, name, Latha].
        String[] fields = new String[more.length + 2];
        fields[0] = "height";
        fields[1] = height;
        System.arraycopy(more, 0, fields, 2, more.length);
        return server().createUser(fields);
    }

    /** Logs the viewer in and opens the profile from his matches. */
    private static Activity profile(String me, String id) {
        return open(logIn(me, "me-pass"), id);
    }

    /** Taps the row of the profile in the home screen's matches; returns the profile screen. */
    private static Activity open(Activity home, String id) {
        View lists = home.findViewById(R.id.matches_pager);
        idleUntil("the match " + id, () -> texts(lists, R.id.tv_matri_id).contains(id));
        clickText(lists, id);
        Activity shown = follow(home, ViewProfileActivity.class);
        loaded(shown, id);
        return shown;
    }

    /** The page of the profile once its details are filled. */
    private static View loaded(Activity shown, String id) {
        idleUntil("the profile " + id, () -> {
            // page is null until the fragment exists; an age ending in "Yrs" marks that the
            // profile details have been filled.
            TextView age = page(shown, id) == null ? null : page(shown, id).findViewById(R.id.ed_age);
            return age != null && age.getText().toString().endsWith("Yrs");
        });
        return page(shown, id);
    }

    private static View page(Activity shown, String id) {
        // Searches only the fragments the manager holds now, so a page the pager has not created
        // yet gives null.
        for (Fragment f : ((FragmentActivity) shown).getSupportFragmentManager().getFragments()) {
            if (f instanceof ViewProfileFragment && id.equals(((ViewProfileFragment) f).peopleid())) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps a view and waits for the toast that answers it. */
    private static void reply(View screen, int id, String expected) {
        // Counts toasts rather than comparing text, so a message identical to the previous one
        // still counts as a new answer.
        int before = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        idleUntil("\"" + expected + "\" after the tap", () -> ShadowToast.shownToastCount() > before);
        assertEquals(expected, toast());
    }

    /** Taps call now and reads the number in the dialog that opens. */
    private static String number(View screen, int id) {
        screen.findViewById(id).performClick();
        // The dialog must be showing and hold the number field, so an older, different dialog is
        // not read.
        idleUntil("the number", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_contact_num) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String number = ((TextView) dialog.findViewById(R.id.txt_contact_num)).getText().toString();
        // Dismissing and draining the looper leaves no number dialog showing, so the next check
        // has to find a new one.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return number;
    }

    /** The indicator's circles as it draws them: the current page's is filled. */
    private static String circles(View indicator) {
        List<Paint.Style> drawn = new ArrayList<>();
        // A Canvas that records only drawCircle calls and ignores other drawing; the list keeps
        // the order the indicator draws its circles.
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add(paint.getStyle());
            }
        });
        return drawn.toString();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
