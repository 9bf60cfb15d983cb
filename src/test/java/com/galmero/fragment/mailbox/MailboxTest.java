/*
 * Drives the mailbox through the running app. Members are created on the stub server, and requests
 * are sent either from the profile screen or straight to the web service with send(). Each member
 * then logs in to read the inbox and sent tabs, answer requests, and open the other profile or the
 * threaded view. mailbox() finds the mailbox page of the home pager, and tab() opens a tab and
 * waits for its list to finish refreshing. column() scrolls through every row, so rows outside the
 * screen are read too.
 */
package com.galmero.fragment.mailbox;

import static com.galmero.testing.AppRun.clickText;
import static com.galmero.testing.AppRun.describe;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.menu;
import static com.galmero.testing.AppRun.send;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.texts;
import static com.galmero.testing.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.activity.ManagePhotoActivity;
import com.galmero.activity.ThreadedViewActivity;
import com.galmero.activity.ViewProfileActivity;
import com.galmero.storage.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The mailbox tabs, answering requests, the other profile and the threaded view. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {
    /**
     * The text a tab shows in txt_no_matches when its list has no entries.
     */
    private static final String NONE = "No more messages";

    @Test
    public void requestsSentFromAProfileWaitInTheOthersInboxAndShowInTheSentTabs() {
        String bina = server().createUser("name", "Bina", "height", "176", "password", "b-pass");
        // Arun's preferred height range is 176 to 176 and Bina's height is 176, so Bina can appear
        // among his matches.
        String arun = server().createUser("name", "Arun", "gender", "male", "password", "a-pass",
                "pref.height_start", "176", "pref.height_end", "176");
        Activity home = logIn(arun, "a-pass");
        View lists = home.findViewById(R.id.matches_pager);
        // Matches arrive from the server asynchronously, so the looper is idled until Bina's id is
        // shown.
        idleUntil("Bina in the matches", () -> texts(lists, R.id.tv_matri_id).contains(bina));
        clickText(lists, bina);
        Activity profile = follow(home, ViewProfileActivity.class);
        idleUntil("the profile", () -> profile.findViewById(R.id.header_image).isShown());
        // The interest goes out first and the photo request second, and each is confirmed by its
        // toast before the next step.
        profile.findViewById(R.id.tv_vp_send_int).performClick();
        idleUntil("the interest sent", () -> "Interest sent".equals(toast()));
        profile.findViewById(R.id.header_image).performClick();
        idleUntil("the photo request sent", () -> "Photo Request Sent".equals(toast()));

        SharedData.savePref("PEOPLE_ID", "");
        Activity binaHome = logIn(bina, "b-pass");
        clickText(binaHome.findViewById(R.id.home_tabs), "Mailbox");
        View inbox = tab(mailbox(binaHome), "PENDING");
        // The two requests are listed in the reverse of the order they were sent.
        assertEquals(Arrays.asList("PHOTO ADD REQUEST RECEIVED", "INTEREST RECEIVED"), titles(inbox));
        assertEquals(Arrays.asList("Arun (" + arun + ")", "Arun (" + arun + ")"), column(inbox, R.id.tv_matri_id));
        assertEquals(Arrays.asList("ACCEPT REQUEST", "ACCEPT INTEREST"), column(inbox, R.id.btn_positive));
        assertEquals(Collections.singletonList(NONE), texts(tab(mailbox(binaHome), "ACCEPTED"), R.id.txt_no_matches));
        // clickText taps the first shown NOT INTERESTED, which is on the photo request row, so one
        // row (the interest) remains.
        clickText(tab(mailbox(binaHome), "PENDING"), "NOT INTERESTED");
        idleUntil("the photo request declined", () -> titles(inbox).size() == 1);

        SharedData.savePref("PEOPLE_ID", "");
        Activity arunHome = logIn(arun, "a-pass");
        menu(arunHome, "Mailbox");
        View mailbox = mailbox(arunHome);
        // Arun received nothing, so his inbox DECLINED tab is empty even though his photo request
        // was declined.
        assertEquals(Collections.singletonList(NONE), texts(tab(mailbox, "DECLINED"), R.id.txt_no_matches));
        // Switching to the sent view: ALL keeps both requests, while AWAITING REPLY keeps only the
        // interest because the photo request has been answered.
        mailbox.findViewById(R.id.radio_sent).performClick();
        assertEquals(Arrays.asList("PHOTO ADD REQUEST SENT", "INTEREST SENT"), titles(tab(mailbox, "ALL")));
        assertEquals(Collections.singletonList("INTEREST SENT"), titles(tab(mailbox, "AWAITING REPLY")));
    }

    @Test
    public void acceptingOpensWhereToAddItAndEachAnswerMovesTheEntryToItsTab() throws Exception {
        // send() posts as Arun through the web service with his token, so Bina's pending tab holds
        // three received requests: interest, photo and field.
        String arun = server().createUser("name", "Arun", "gender", "male", "password", "a-pass");
        String bina = server().createUser("password", "b-pass");
        send(arun, "a-pass", "connect/send?id=" + arun + "&partner=" + bina);
        send(arun, "a-pass", "add/photo?id=" + arun + "&partner=" + bina);
        send(arun, "a-pass", "add/field?id=" + arun + "&field=drinking&partner=" + bina);
        Activity home = logIn(bina, "b-pass");
        clickText(home.findViewById(R.id.home_tabs), "Mailbox");
        View pending = tab(mailbox(home), "PENDING");
        assertEquals(3, titles(pending).size());

        // Each answer that leads elsewhere starts a screen: ADD DETAIL opens profile editing,
        // ACCEPT REQUEST opens photo management. Each answer also removes its row from PENDING.
        clickText(pending, "ADD DETAIL");
        assertEquals(EditProfileActivity.class.getName(), next(home));
        idleUntil("the detail answered", () -> titles(pending).size() == 2);
        clickText(pending, "ACCEPT REQUEST");
        assertEquals(ManagePhotoActivity.class.getName(), next(home));
        idleUntil("the photo answered", () -> titles(pending).size() == 1);
        // Declining the interest starts no screen, only the toast, and leaves PENDING empty.
        clickText(pending, "NOT INTERESTED");
        idleUntil("the interest declined", () -> texts(pending, R.id.txt_no_matches).contains(NONE));
        assertEquals("Request declined", toast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Both accepted requests move to ACCEPTED, with the later-sent field request first.
        assertEquals(Arrays.asList("ADD FIELD REQUEST RECEIVED", "PHOTO ADD REQUEST RECEIVED"),
                titles(tab(mailbox(home), "ACCEPTED")));
        View declined = tab(mailbox(home), "DECLINED");
        assertEquals(Collections.singletonList("INTEREST RECEIVED"), titles(declined));
        // Declined entries show no positive button.
        assertTrue(column(declined, R.id.btn_positive).isEmpty());
    }

    @Test
    public void anEntryOpensTheOtherProfileAlone() throws Exception {
        String arun = server().createUser("name", "Arun", "gender", "male", "password", "a-pass");
        String bina = server().createUser("password", "b-pass");
        send(arun, "a-pass", "connect/send?id=" + arun + "&partner=" + bina);
        Activity home = logIn(bina, "b-pass");
        menu(home, "Mailbox");
        clickText(tab(mailbox(home), "PENDING"), "Arun (" + arun + ")");

        Activity profile = follow(home, ViewProfileActivity.class);
        assertEquals(1, ((ViewPager) profile.findViewById(R.id.viewpager_container)).getAdapter().getCount());
        idleUntil("Arun's profile", () -> "Arun".equals(((TextView) profile.findViewById(R.id.tv_vp_name)).getText().toString()));
    }

    @Test
    public void theThreadShowsTheExchangeAnswersThereAndDeletesForGood() throws Exception {
        String arun = server().createUser("name", "Arun", "gender", "male", "password", "a-pass");
        String bina = server().createUser("password", "b-pass");
        // Two requests go from Arun to Bina and one from Bina to Arun, so Bina's pending row
        // stands for three exchanges with him and offers "+2 more conversation".
        send(arun, "a-pass", "connect/send?id=" + arun + "&partner=" + bina);
        send(arun, "a-pass", "add/photo?id=" + arun + "&partner=" + bina);
        send(bina, "b-pass", "add/field?id=" + bina + "&field=income&partner=" + arun);
        Activity home = logIn(bina, "b-pass");
        clickText(home.findViewById(R.id.home_tabs), "Mailbox");
        View pending = tab(mailbox(home), "PENDING");
        clickText(pending, "+2 more conversation");
        Activity thread = follow(home, ThreadedViewActivity.class);

        assertEquals("Arun", ((TextView) thread.findViewById(R.id.txt_title)).getText().toString());
        View rows = thread.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("PHOTO ADD REQUEST RECEIVED", "ADD FIELD REQUEST SENT", "INTEREST RECEIVED"),
                texts(rows, R.id.tv_request_types));
        // After the interest is accepted, the only positive button left is the photo request's,
        // because a sent request has none.
        clickText(rows, "ACCEPT INTEREST");
        idleUntil("the interest accepted", () -> "Request accepted".equals(toast()));
        assertEquals(Collections.singletonList("ACCEPT REQUEST"), texts(rows, R.id.btn_positive));
        // The first shown NOT INTERESTED now belongs to the photo request, so it is declined.
        clickText(rows, "NOT INTERESTED");
        idleUntil("the photo declined", () -> "Request declined".equals(toast()));
        assertNull(shadowOf(thread).getNextStartedActivity());

        // A long press on row 1 starts selecting, and a plain tap on row 2 adds it, giving "2
        // selected" (the sent field request and the interest).
        touch(thread, 1, true);
        touch(thread, 2, false);
        assertTrue(describe(thread), describe(thread).contains("2 selected"));
        clickText(thread.getWindow().getDecorView(), "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete removes both rows and ends selection, which leaves the photo
        // request alone.
        idleUntil("the deletion", () -> !describe(thread).contains("selected"));
        assertEquals(Collections.singletonList("PHOTO ADD REQUEST RECEIVED"), texts(rows, R.id.tv_request_types));
        // With one row left, row 1 means the space below it, and a long press there must not start
        // selecting.
        touch(thread, 1, true);
        assertFalse(describe(thread).contains("selected"));

        // Toggling sent and back to inbox reloads the tabs. ACCEPTED is empty because the accepted
        // interest was deleted, and the declined photo request has no more-conversation link
        // because it is the only exchange left.
        thread.finish();
        View mailbox = mailbox(home);
        mailbox.findViewById(R.id.radio_sent).performClick();
        mailbox.findViewById(R.id.radio_inbox).performClick();
        assertEquals(Collections.singletonList(NONE), texts(tab(mailbox, "ACCEPTED"), R.id.txt_no_matches));
        View declined = tab(mailbox, "DECLINED");
        assertEquals(Collections.singletonList("PHOTO ADD REQUEST RECEIVED"), titles(declined));
        assertTrue(column(declined, R.id.tv_more_coversation).isEmpty());
    }

    @Test
    public void theThreadClosesWhenADeleteLeftBeforeItsReplyEmptiesItOrWhenRebuiltWithoutItsUser() throws Exception {
        String arun = server().createUser("name", "Arun", "gender", "male", "password", "a-pass");
        String bina = server().createUser("password", "b-pass");
        // Only two requests are sent, so the pending row offers "+1 more conversation" and the
        // thread holds rows 0 and 1, both of which are selected for deletion.
        send(arun, "a-pass", "connect/send?id=" + arun + "&partner=" + bina);
        send(arun, "a-pass", "add/photo?id=" + arun + "&partner=" + bina);
        Activity home = logIn(bina, "b-pass");
        clickText(home.findViewById(R.id.home_tabs), "Mailbox");
        clickText(tab(mailbox(home), "PENDING"), "+1 more conversation");
        Activity thread = follow(home, ThreadedViewActivity.class);

        touch(thread, 0, true);
        touch(thread, 1, false);
        clickText(thread.getWindow().getDecorView(), "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs just the next main-looper task, which sends the delete without processing the
        // reply.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The delete is out and its spinner shows. Back, before the reply: first the spinner goes, then the selection.
        ShadowDialog.getLatestDialog().cancel();
        // A back press is a down event followed by an up event.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            thread.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        idleUntil("the emptied thread to close", thread::isFinishing);

        // A new process starts with the static user unset; the system rebuilds the screen from its intent.
        ThreadedViewActivity.mUserData = null;
        // With the static user cleared, rebuilding the screen from its intent and a saved-state
        // bundle must finish it at once.
        assertTrue(Robolectric.buildActivity(ThreadedViewActivity.class, thread.getIntent()).setup(new Bundle()).get().isFinishing());
    }

    /**
     * Page 1 of the home pager is taken as the mailbox; the fragment's view is returned so its
     * tabs and lists can be searched.
     */
    private static View mailbox(Activity home) {
        ViewPager pages = home.findViewById(R.id.home_pager);
        return ((Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView();
    }

    /** Opens the tab and returns its list once loaded. */
    private static View tab(View mailbox, String title) {
        // Tapping the tab title selects its page; the list at the pager's current item is then
        // read once its refresh indicator stops.
        clickText(mailbox.findViewById(R.id.tabs), title);
        ViewPager lists = mailbox.findViewById(R.id.viewpager);
        View list = ((Fragment) lists.getAdapter().instantiateItem(lists, lists.getCurrentItem())).getView();
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_refresh_layout);
        idleUntil("the " + title + " tab", () -> !refresh.isRefreshing());
        return list;
    }

    /**
     * Row titles of the tab's list, top to bottom.
     */
    private static List<String> titles(View list) {
        return column(list, R.id.tv_request_types);
    }

    /** The texts with this id in every row of the tab's list, scrolling to each. */
    private static List<String> column(View list, int id) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        List<String> out = new ArrayList<>();
        // A hidden list (the empty case, where the placeholder shows) gives an empty result. Each
        // position is scrolled to and the looper idled so that its view holder exists before its
        // texts are read.
        for (int i = 0; rows.isShown() && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            out.addAll(texts(rows.findViewHolderForAdapterPosition(i).itemView, id));
        }
        // Scrolls back to the top so later clickText and texts calls see the first rows.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    /**
     * Class name of the next started screen, or null when none was started; calling it consumes
     * that intent.
     */
    private static String next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** A long press (or, once selecting, a tap) on a row of the thread; the row after the last is the space below it. */
    private static void touch(Activity thread, int row, boolean longPress) {
        RecyclerView rows = thread.findViewById(R.id.rv_list);
        // A row at or past the child count picks the last child and touches 2 pixels below it. For
        // example, with one child and row 1, child 0 is used and y is its bottom plus 2.
        View item = rows.getChildAt(Math.min(row, rows.getChildCount() - 1));
        float x = item.getLeft() + 2, y = row < rows.getChildCount() ? item.getTop() + 2 : item.getBottom() + 2;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding the press for one second of looper time before the up event makes it a long
            // press; without this the down and up make a tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idles after the release so that click or selection handling runs before the caller
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
