package com.galmero.testing;

import static com.galmero.testing.AppRun.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.EditProfileActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The edit-profile screens as a member uses them: the menu entry, the tabs' pencils, the pick sheets, the popup. */
public final class EditRun {

    private EditRun() {
    }

    /** Opens "Edit profile" (position 4) from the home screen's menu page and waits for request 11. */
    public static ActivityController<EditProfileActivity> openEditProfile(Activity home) {
        AppRun.menu(home, "Edit profile");
        ActivityController<EditProfileActivity> edit =
                Robolectric.buildActivity(EditProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        loaded(edit.get());
        return edit;
    }

    /** Back on the edit profile after a save: it reloads request 11 in onResume. */
    public static void reload(ActivityController<EditProfileActivity> edit) {
        edit.pause().resume();
        loaded(edit.get());
    }

    private static void loaded(Activity edit) {
        View cover = edit.findViewById(R.id.relative_editprofile_front);
        idleUntil("request 11", () -> cover.getVisibility() == View.GONE);
    }

    /** Taps a pencil of a tab and returns the edit screen it starts. */
    public static <T extends Activity> T open(ActivityController<EditProfileActivity> edit,
                                              Class<? extends Fragment> tab, int pencil, Class<T> screen) {
        tab(edit.get(), tab).findViewById(pencil).performClick();
        return AppRun.follow(edit.get(), screen);
    }

    /** The view of the shown fragment of that class, or null. */
    public static View tab(Activity activity, Class<? extends Fragment> type) {
        View found = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) found = f.getView();
        return found;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps rows by their label in the sheet that is open (or opens after a request), then OK on a multi-select. */
    public static void pick(String... labels) {
        for (String label : labels) {
            idleUntil("a sheet row " + label, () -> find(ShadowDialog.getLatestDialog(), label) != null);
            find(ShadowDialog.getLatestDialog(), label).performClick();
        }
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.btn_multiselct_ok);
        if (ok != null && ShadowDialog.getLatestDialog().isShowing()) ok.performClick();
        idleUntil("the pick", () -> true);
    }

    /** Types a query into the search box of the sheet that is open (or opens after a request), one key at a time. */
    public static void search(String query) {
        idleUntil("a sheet with search", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ed_search) != null);
        EditText box = ShadowDialog.getLatestDialog().findViewById(R.id.ed_search);
        for (char c : query.toCharArray()) box.append(String.valueOf(c));
        idleUntil("the search", () -> true);
    }

    /** Whether the open sheet shows a row with this label. */
    public static boolean shows(String label) {
        return find(ShadowDialog.getLatestDialog(), label) != null;
    }

    private static View find(Dialog sheet, String label) {
        if (sheet == null || !sheet.isShowing()) return null;
        View root = sheet.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.rv_btm_sheet);
        for (int i = 0; i < 20 && list != null; i++, list.scrollBy(0, 300)) {
            View row = find(root, label);
            if (row != null) return row;
        }
        return null;
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(label)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** The message of the update popup, once it shows. */
    public static String popup(Activity screen) {
        idleUntil("the update popup", () -> popupOf(screen) != null);
        return text(popupOf(screen).getDialog().getWindow().getDecorView(), R.id.txt_status);
    }

    /** Taps update, then OK on the popup, which closes the edit screen; returns the popup's message. */
    public static String save(Activity screen) {
        AppRun.click(screen, R.id.update);
        String message = popup(screen);
        popupOf(screen).getDialog().findViewById(R.id.btn_ok).performClick();
        return message;
    }

    private static DialogFragment popupOf(Activity screen) {
        DialogFragment popup = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("popup");
        return popup == null || popup.getDialog() == null ? null : popup;
    }
}
