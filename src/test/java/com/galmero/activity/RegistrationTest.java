/*
 * Robolectric tests drive the registration screens through AppRun's helpers against its stub
 * server. openRegistration starts the app and follows the register link, registerStepOne fills
 * whatever step one still lacks and posts it, and registerStepTwo completes the details screen and
 * lands on verification. Tests then read back what the server holds for the id stored in
 * SharedData under PEOPLE_ID. The private helpers find pickers and dialogs through
 * ShadowDialog.getLatestDialog, so each expects its dialog to be the one shown last. The static
 * counter gives every mobile() call a new number, so registrations within one run never reuse a
 * mobile.
 */
package com.galmero.activity;

import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.clickText;
import static com.galmero.testing.AppRun.deviceImage;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.startApp;
import static com.galmero.testing.AppRun.texts;
import static com.galmero.testing.AppRun.toast;
import static com.galmero.testing.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.common.googlesignin.GoogleLoginActivity;
import com.galmero.imgelibrary.IPickerActivity;
import com.galmero.storage.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/** Registration in two steps, PIN verification, the first photo, Google and Facebook prefill. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Shared by datesOffered and yearsAgo, so the offered picker limits and the expected dates are
     * written in the same pattern, e.g. 15-06-1995.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Static and only ever incremented, so it carries across tests in the same JVM; the first
     * number handed out is 8123400001, a ten-digit value.
     */
    private static long numbers = 8123400000L;

    /**
     * The search field should narrow the mother-tongue sheet to one row. An e-mail ending in "@"
     * should bring up domain suggestions, and picking yahoo.in completes the address. The Daughter
     * choice made in fill should reach step two as the Female gender extra.
     */
    @Test
    public void stepOnePostsTheFormAndOpensStepTwoWithTheGender() {
        String mobile = mobile();
        Activity reg = openRegistration();
        click(reg, R.id.txt_mothertongue);
        EditText search = sheet().findViewById(R.id.ed_search);
        // Appends one character at a time rather than setting the whole text, so the filter sees
        // each change as typing would produce it.
        for (char c : "Tam".toCharArray()) {
            search.append(String.valueOf(c));
        }
        assertEquals("[Tamil]", texts(sheet(), R.id.tv_row_list).toString());
        pick("Tamil");
        type(reg, R.id.txt_email, "asha" + mobile + "@");
        // The suggestions sit in a dialog, so shown() looks in the latest one; the wait ends once
        // the yahoo.in view exists.
        idleUntil("the e-mail suggestions", () -> shown(R.id.txt_yahoo_in) != null);
        pick("yahoo.in");

        // fill only fills empty fields, so the mother tongue and e-mail chosen above survive,
        // while religion is still set to Christian.
        Activity fin = registerStepOne(reg, mobile);
        assertEquals("Female", fin.getIntent().getStringExtra("KEY_GENDER"));
        String id = SharedData.getPref("PEOPLE_ID");
        // The dob 15-06-1995 is the date fill chooses when the field is empty.
        assertEquals("asha" + mobile + "@yahoo.in Tamil Christian 15-06-1995", String.join(" ",
                server().heldFor(id, "email"), server().heldFor(id, "mothertongue"), server().heldFor(id, "religion"),
                server().heldFor(id, "dob")));
    }

    /**
     * Checks the refusals in the order the form meets them. An empty form fails first on
     * profile-for, and opening the date picker with no gender gives a toast. A valid form, using a
     * number another member already owns, is then spoiled one field at a time.
     */
    @Test
    public void stepOneRefusals() {
        Activity reg = openRegistration();
        click(reg, R.id.btn_register);
        assertEquals("Select Profile for", error(reg, R.id.txt_profilefor));

        click(reg, R.id.txt_dob);
        assertEquals(reg.getString(R.string.error_choose_gender), toast());

        // createUser makes another member whose mobile is read back, so the final post can pass
        // the form and fail only on the server.
        String taken = server().heldFor(server().createUser(), "mobile");
        fill(reg, taken);
        type(reg, R.id.txt_password, "secret-pass");
        int[] fields = {R.id.txt_email, R.id.txt_mobile, R.id.txt_password};
        String[] wrong = {"asha@mail", "5123456789", "abcd"};
        String[] messages = {"Enter valid e-mail ID", "Enter 10 digit mobile number",
                "Enter password between 5 to 20 characters"};
        // Each round types one bad value, checks that field's error and then restores the good
        // value, so the next round fails only on its own field; e.g. round two puts 5123456789 in
        // the mobile field and expects the ten-digit message.
        for (int i = 0; i < fields.length; i++) {
            String right = text(reg, fields[i]);
            type(reg, fields[i], wrong[i]);
            click(reg, R.id.btn_register);
            assertEquals(messages[i], error(reg, fields[i]));
            type(reg, fields[i], right);
        }
        click(reg, R.id.btn_register);
        // The expected toast text starts with a space and is compared exactly as written.
        idleUntil("the server's refusal", () -> " This mobile number is already registered".equals(toast()));
        // A refusal must not start any activity.
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    /**
     * Profile for Son gives Male and Sister gives Female. The picker's latest date is 21 years
     * back for a man and 18 for a woman, and its earliest is 70 years back for both. yearsAgo
     * reads today's date, just as the screen does.
     */
    @Test
    public void dateOfBirthFollowsTheAgeRuleOfTheGender() {
        Activity reg = openRegistration();
        click(reg, R.id.txt_profilefor);
        pick("Son");
        assertEquals("Male", text(reg, R.id.txt_gender));
        assertEquals(yearsAgo(21) + " to " + yearsAgo(70), datesOffered(reg));

        click(reg, R.id.txt_profilefor);
        pick("Sister");
        assertEquals("Female", text(reg, R.id.txt_gender));
        assertEquals(yearsAgo(18) + " to " + yearsAgo(70), datesOffered(reg));
    }

    /**
     * Once the caste list has loaded, the caste field's hint is the division string. Opening the
     * state picker before a country is chosen gives a toast instead.
     */
    @Test
    public void stepTwoPostsTheDetailsAndOpensVerification() {
        String mobile = mobile();
        Activity fin = registerStepOne(openRegistration(), mobile);
        idleUntil("the caste list", RegistrationTest::idle);
        assertEquals(fin.getString(R.string.division), ((TextView) fin.findViewById(R.id.txt_caste)).getHint());
        click(fin, R.id.txt_state);
        assertEquals("Select Country", toast());

        Activity ver = registerStepTwo(fin);
        String id = SharedData.getPref("PEOPLE_ID");
        // Values as the server holds them: the Divorced pick arrives lowercase, and the height row
        // 4ft 8in - 142cm as 142.
        assertEquals("divorced Roman Catholic Suva 142 Software Engineer", String.join(" ",
                server().heldFor(id, "marital_status"), server().heldFor(id, "caste"), server().heldFor(id, "city_name"),
                server().heldFor(id, "height"), server().heldFor(id, "occupation")));
        // The verification screen shows the mobile entered in step one.
        assertEquals(mobile, text(ver, R.id.tv_mobile_number));
    }

    /**
     * A wrong PIN is refused. Changing to a number already in use is refused and leaves the old
     * number in place. A free number survives a screen turn and becomes the one to verify, and
     * skipping the photo then leads home with no image saved.
     */
    @Test
    public void verificationRefusesAWrongPinFollowsANewNumberAndThePhotoCanBeSkipped() {
        String mobile = mobile();
        Activity ver = registerStepTwo(registerStepOne(openRegistration(), mobile));
        String pin = server().pinFor(mobile);
        // Adds one to the issued PIN and wraps at 10000, keeping four digits: 9999 becomes 0000
        // and 0042 becomes 0043, so the value always differs from the real PIN.
        type(ver, R.id.txt_verify, String.format("%04d", (Integer.parseInt(pin) + 1) % 10000));
        click(ver, R.id.btn_verify);
        idleUntil("the refusal", () -> ("The PIN does not match the one sent to " + mobile).equals(toast()));

        // The refused change must leave both the screen and the MOBILE_NUMBER preference on the
        // old number.
        String taken = server().heldFor(server().createUser(), "mobile");
        click(ver, R.id.tv_wrong_number);
        idleUntil("the number dialog", () -> shown(R.id.ed_new_mobile) != null);
        ((EditText) shown(R.id.ed_new_mobile)).setText(taken);
        shown(R.id.btn_ok).performClick();
        idleUntil("the server's refusal", () -> "This mobile number is already registered".equals(toast()));
        assertEquals(mobile, text(ver, R.id.tv_mobile_number));
        assertEquals(mobile, SharedData.getPref("MOBILE_NUMBER"));

        String other = mobile();
        click(ver, R.id.tv_wrong_number);
        idleUntil("the number dialog", () -> shown(R.id.ed_new_mobile) != null);
        // The screen turns with the dialog open: the dialog comes back on the new screen and still answers.
        Dialog before = ShadowDialog.getLatestDialog();
        // recreate replaces ver with a new instance; the dialog is expected to be rebuilt with it.
        ver.recreate();
        // Requiring a dialog other than before keeps the wait from ending on the old dialog before
        // the rebuild.
        idleUntil("the number dialog again", () -> ShadowDialog.getLatestDialog() != before && shown(R.id.ed_new_mobile) != null);
        // From here on the owner of the new dialog is used, since ver is the destroyed instance.
        Activity turned = ShadowDialog.getLatestDialog().getOwnerActivity();
        ((EditText) shown(R.id.ed_new_mobile)).setText(other);
        shown(R.id.btn_ok).performClick();
        // The new number is read from the turned screen, the one that now owns the dialog's
        // answer.
        idleUntil("the new number", () -> other.equals(text(turned, R.id.tv_mobile_number)));

        // The PIN must be the one issued for the new number, not the first one.
        type(turned, R.id.txt_verify, server().pinFor(other));
        click(turned, R.id.btn_verify);
        Activity photo = follow(turned, PhotoUploadActivity.class);
        click(photo, R.id.tv_skip);
        // Skipping goes through the splash screen to home, and IMAGE_LOGIN is then an empty
        // string.
        follow(follow(photo, SplashScreenActivity.class), HomeScreenActivity.class);
        assertEquals("", SharedData.getPref("IMAGE_LOGIN"));
    }

    /**
     * A PIN of two digits with spaces is refused by the form. With no active network, a correct
     * PIN must leave no progress dialog showing afterwards. The resend link stays disabled until
     * 61 seconds of looper time have passed, and is disabled again after a resend. The current PIN
     * still verifies after the resend.
     */
    @Test
    public void pinChecksAndResendAfterTheTimer() {
        String mobile = mobile();
        Activity ver = registerStepTwo(registerStepOne(openRegistration(), mobile));
        type(ver, R.id.txt_verify, " 12 ");
        click(ver, R.id.btn_verify);
        assertEquals("Enter Valid OTP", error(ver, R.id.txt_verify));
        // The connected info is kept so it can be restored, since the resend and the final check
        // need the network.
        ConnectivityManager network = (ConnectivityManager) ver.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        type(ver, R.id.txt_verify, server().pinFor(mobile));
        // idle() must hold right after this click: with no network, no progress dialog is left
        // showing.
        ver.findViewById(R.id.btn_verify).performClick();
        assertTrue(idle());
        shadowOf(network).setActiveNetworkInfo(connected);

        View resend = ver.findViewById(R.id.tv_resend_sms);
        assertFalse(resend.isEnabled());
        // Moves the main looper's clock 61 seconds ahead without real waiting, so timed callbacks
        // due by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        click(ver, R.id.tv_resend_sms);
        idleUntil("the new PIN", () -> "New PIN was sent.Check your device".equals(toast()));
        // A successful resend disables the link again.
        assertFalse(resend.isEnabled());

        type(ver, R.id.txt_verify, server().pinFor(mobile));
        click(ver, R.id.btn_verify);
        follow(ver, PhotoUploadActivity.class);
    }

    /**
     * deviceImage places a gray photo.png on the device, so the picker grid has an item at
     * position 0. After it is chosen and Done is pressed, the button reads UPLOAD PHOTO. A second
     * tap uploads the photo and goes through the splash screen to home, and IMAGE_LOGIN then ends
     * with /1.jpg.
     */
    @Test
    public void firstPhotoIsUploadedAndTheStartSignsTheNewMemberIn() throws Exception {
        deviceImage("photo.png", Color.GRAY);
        String mobile = mobile();
        Activity ver = registerStepTwo(registerStepOne(openRegistration(), mobile));
        type(ver, R.id.txt_verify, server().pinFor(mobile));
        click(ver, R.id.btn_verify);
        Activity photo = follow(ver, PhotoUploadActivity.class);
        click(photo, R.id.upload_img);
        Activity picker = follow(photo, IPickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.rv_ipicker);
        // Waits until the RecyclerView has bound a holder for position 0; before that,
        // findViewHolderForAdapterPosition returns null.
        idleUntil("the device's images", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Done is a menu item of the picker, so it is pressed through the shadow rather than as a
        // view.
        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals("UPLOAD PHOTO", text(photo, R.id.upload_img));

        click(photo, R.id.upload_img);
        Activity splash = follow(photo, SplashScreenActivity.class);
        follow(splash, HomeScreenActivity.class);
        assertTrue(SharedData.getPref("IMAGE_LOGIN").endsWith("/1.jpg"));
    }

    /**
     * GET_ACCOUNTS is granted first, so the Google button goes straight to the sign-in screen.
     * signIn answers it with an id, an e-mail and a display name, which fill the form. The posted
     * registration then carries src google and the Google id.
     */
    @Test
    public void googleAccountPrefillsAndRegistersWithItsId() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Activity reg = openRegistration();
        click(reg, R.id.google_login);
        signIn(reg, new Intent().putExtra("id", "g-4711").putExtra("email", "ravi.g@gmail.com")
                .putExtra("displayName", "Ravi Kumar"));
        assertEquals("Ravi Kumar", text(reg, R.id.txt_name));
        assertEquals("ravi.g@gmail.com", text(reg, R.id.txt_email));

        registerStepOne(reg, mobile());
        String id = SharedData.getPref("PEOPLE_ID");
        assertEquals("google g-4711", server().heldFor(id, "src") + " " + server().heldFor(id, "google_id"));

        // A later registration by hand goes out without the sign-in.
        registerStepOne(openRegistration(), mobile());
        // The second registration's PEOPLE_ID has no src value at all, so the earlier sign-in does
        // not carry over.
        assertNull(server().heldFor(SharedData.getPref("PEOPLE_ID"), "src"));
    }

    /**
     * The Facebook answer fills the form after an idle wait. The gender female shows as FeMale,
     * exactly as the assertion has it, and the birthday 06/15/1995 (month first) shows as
     * 15-06-1995. The posted registration carries src fb, the Facebook id and that date.
     */
    @Test
    public void facebookProfilePrefillsAndRegistersWithItsId() {
        Activity reg = openRegistration();
        click(reg, R.id.fb_login);
        signIn(reg, new Intent().putExtra("id", "fb-815").putExtra("name", "Meena Iyer")
                .putExtra("email", "meena.fb@yahoo.com").putExtra("gender", "female").putExtra("birthday", "06/15/1995"));
        idleUntil("the Facebook profile", () -> !text(reg, R.id.txt_name).isEmpty());
        assertEquals("meena.fb@yahoo.com", text(reg, R.id.txt_email));
        assertEquals("FeMale", text(reg, R.id.txt_gender));
        assertEquals("15-06-1995", text(reg, R.id.txt_dob));

        // The name, e-mail and date stay as prefilled because fill skips non-empty fields; only
        // profile-for gets Daughter.
        registerStepOne(reg, mobile());
        String id = SharedData.getPref("PEOPLE_ID");
        assertEquals("fb fb-815 15-06-1995", String.join(" ",
                server().heldFor(id, "src"), server().heldFor(id, "fb_id"), server().heldFor(id, "dob")));
    }

    /**
     * Built on its own, the Google login screen asks for GET_ACCOUNTS at once. The permission
     * result passes 0, which is PackageManager.PERMISSION_GRANTED, and the screen then starts the
     * sign-in that signIn answers. The account's e-mail must then appear as a log message under
     * the GoogleLoginActivity tag.
     */
    @Test
    public void googleLoginScreenSignsInThroughTheHelperAfterThePermission() {
        Activity screen = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(7, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{0});
        signIn(screen, new Intent().putExtra("id", "g-1").putExtra("email", "kavya@gmail.com"));
        assertTrue(ShadowLog.getLogsForTag("GoogleLoginActivity").stream()
                .anyMatch(log -> "kavya@gmail.com".equals(log.msg)));
    }

    /**
     * Pre-increment, so the first call returns 8123400001 and no two calls return the same value.
     */
    private static String mobile() {
        return String.valueOf(++numbers);
    }

    /**
     * Expects startApp to land on the login screen, which holds the register link; a saved login
     * would land on home instead.
     */
    private static Activity openRegistration() {
        Activity login = startApp();
        click(login, R.id.tv_register);
        return follow(login, RegistrationActivity.class);
    }

    /** Fills what step 1 still lacks, as a person would (profile for a daughter, a Christian), and registers. */
    private static Activity registerStepOne(Activity reg, String mobile) {
        fill(reg, mobile);
        type(reg, R.id.txt_password, "pass-" + mobile);
        click(reg, R.id.btn_register);
        return follow(reg, RegistrationFinalActivity.class);
    }

    /**
     * Skips profile-for, name, date, mother tongue and e-mail when they already hold text, so
     * prefilled or hand-set values survive. Religion and the country code are always picked, and
     * the mobile is always typed.
     */
    private static void fill(Activity reg, String mobile) {
        if (text(reg, R.id.txt_profilefor).isEmpty()) {
            click(reg, R.id.txt_profilefor);
            pick("Daughter");
        }
        if (text(reg, R.id.txt_name).isEmpty()) {
            type(reg, R.id.txt_name, "Asha");
        }
        if (text(reg, R.id.txt_dob).isEmpty()) {
            // Only the year, month and day are set, which are all chooseDate reads; the time of
            // day stays as it is now.
            Calendar dob = Calendar.getInstance();
            dob.set(1995, Calendar.JUNE, 15);
            chooseDate(reg, dob);
        }
        click(reg, R.id.txt_religion);
        pick("Christian");
        if (text(reg, R.id.txt_mothertongue).isEmpty()) {
            click(reg, R.id.txt_mothertongue);
            pick("Tamil");
        }
        if (text(reg, R.id.txt_email).isEmpty()) {
            type(reg, R.id.txt_email, "m" + mobile + "@mail.com");
        }
        click(reg, R.id.txt_mobile_code);
        pick("India  (+91)");
        type(reg, R.id.txt_mobile, mobile);
    }

    /**
     * Waits for the caste list before the first tap. The country sheet is filtered to "Fij" so the
     * Fiji row is among the laid-out rows. The state and city lists load after their parent is
     * chosen, hence the waits before picking from them.
     */
    private static Activity registerStepTwo(Activity fin) {
        idleUntil("the caste list", RegistrationTest::idle);
        click(fin, R.id.txt_maritalstatus);
        pick("Divorced");
        click(fin, R.id.txt_caste);
        pick("Roman Catholic");
        click(fin, R.id.txt_country);
        ((EditText) sheet().findViewById(R.id.ed_search)).setText("Fij");
        pick("Fiji");
        click(fin, R.id.txt_state);
        idleUntil("the states", RegistrationTest::idle);
        pick("Central Division");
        click(fin, R.id.txt_city);
        idleUntil("the cities", RegistrationTest::idle);
        pick("Suva");
        click(fin, R.id.txt_height);
        pick("4ft 8in - 142cm");
        click(fin, R.id.txt_education);
        pick("B.E. / B.Tech");
        click(fin, R.id.txt_occupation);
        pick("Software Engineer");
        click(fin, R.id.btn_register_final);
        return follow(fin, VerificationActivity.class);
    }

    /** Plays the sign-in screen that the activity asked for last: it answers with the account. */
    private static void signIn(Activity activity, Intent account) {
        // Takes the last started-for-result request from the shadow's queue, then returns
        // RESULT_OK with the account extras to that request; draining the looper lets the result
        // handler run before the caller asserts.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, account);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No progress dialog is showing (the reply it waited for has come). */
    private static boolean idle() {
        Dialog shown = ShadowDialog.getLatestDialog();
        // No dialog at all, or any dialog other than a showing SpotsDialog, counts as idle.
        return !(shown instanceof dmax.dialog.SpotsDialog) || !shown.isShowing();
    }

    /** The view with this id in the dialog shown last, or null. */
    private static View shown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null before any dialog exists, which lets idleUntil callers poll from the start.
        return dialog == null ? null : dialog.findViewById(id);
    }

    /** The bottom sheet (or dialog) shown last, laid out. */
    private static View sheet() {
        // Measures at 1080 px wide and up to 8000 px tall, then lays out at that size, so list
        // rows get views that clickText can search.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private static void pick(String row) {
        // Acts on the latest dialog, so it must follow the click that opened the sheet.
        clickText(sheet(), row);
    }

    private static void chooseDate(Activity reg, Calendar date) {
        click(reg, R.id.txt_dob);
        // The cast holds only when tapping the date field opens a DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button delivers the date to the picker's listener; updateDate
        // alone only moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The latest and earliest dates the date-of-birth picker offers. */
    private static String datesOffered(Activity reg) {
        click(reg, R.id.txt_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Dismissing first still leaves the limits readable on the DatePicker and keeps the dialog
        // from staying open.
        picker.dismiss();
        // The max date, the latest birth allowed, comes first, matching the "21 years ago to 70
        // years ago" order built from yearsAgo.
        return DATE.format(picker.getDatePicker().getMaxDate()) + " to " + DATE.format(picker.getDatePicker().getMinDate());
    }

    private static String yearsAgo(int years) {
        Calendar date = Calendar.getInstance();
        // Counts back whole years from the current moment; Calendar.add moves a 29 February to 28
        // February when the target year has none.
        date.add(Calendar.YEAR, -years);
        return DATE.format(date.getTime());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // value instead of a NullPointerException.
        return String.valueOf(((TextView) activity.findViewById(id)).getError());
    }
}
