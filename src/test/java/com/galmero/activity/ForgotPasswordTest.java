/*
 * Covers screens reached outside the normal login path, one test each. The first follows forgot
 * password from the login screen's link through a field error, a server refusal and a successful
 * reset mailed to the member. The second starts the password form in its two modes through the
 * COMMON_KEY extra. The third starts the payment status screen with a status extra.
 */
package com.galmero.activity;

import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.launch;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.startApp;
import static com.galmero.testing.AppRun.toast;
import static com.galmero.testing.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.common.Constants;
import com.galmero.payments.StatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Password reset, the password form, payment status. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void knownMobileGetsANewPasswordByMailOthersAreRefused() {
        // The email matters: the new password is read back from the mail the server holds for this
        // address.
        String me = server().createUser("mobile", "7012120291", "email", "forgot.reset@example.com",
                "password", "old-pass");
        Activity login = startApp();
        click(login, R.id.tv_forgot_password);
        Activity forgot = follow(login, ForgotPasswordActivity.class);
        // Five digits fail the form's own check, which shows as an error on the field.
        type(forgot, R.id.txt_mobile, "70121");
        click(forgot, R.id.btn_continue_pwd);
        assertEquals("Enter Valid Mobile Number", ((TextView) forgot.findViewById(R.id.txt_mobile)).getError().toString());

        // A well-formed number that no member holds. The refusal arrives as a toast, so the test
        // waits for it.
        type(forgot, R.id.txt_mobile, "7012120999");
        click(forgot, R.id.btn_continue_pwd);
        idleUntil("the refusal", () -> "Message : This mobile number is not registered".equals(toast()));

        type(forgot, R.id.txt_mobile, "7012120291");
        click(forgot, R.id.btn_continue_pwd);
        // A successful reset returns to the login screen and shows its toast there.
        follow(forgot, LoginActivity.class);
        assertEquals("Password sent to your mail", toast());
        String mail = server().mailFor("forgot.reset@example.com");
        // The new password is taken as the text after the mail's last space, and logging in with
        // it is the final check.
        logIn(me, mail.substring(mail.lastIndexOf(' ') + 1));
    }

    @Test
    public void passwordFormShowsTheOldPasswordOnlyForAChangeAndSaveReturnsToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The "RESET_PASSWORD" mode hides the old password field, and saving must start the login
        // screen.
        Activity reset = launch(new Intent(app, ModifyPasswordActivity.class).putExtra(Constants.COMMON_KEY, "RESET_PASSWORD"));
        assertEquals(View.GONE, reset.findViewById(R.id.txt_old_password).getVisibility());
        click(reset, R.id.btn_save);
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the login screen starts a fresh task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The lowercase "change_password" mode must show the old password field.
        Activity change = launch(new Intent(app, ModifyPasswordActivity.class).putExtra(Constants.COMMON_KEY, "change_password"));
        assertEquals(View.VISIBLE, change.findViewById(R.id.txt_old_password).getVisibility());
    }

    @Test
    public void paymentStatusShowsTheStatusItIsStartedWith() {
        // The status text is passed through the "transStatus" extra and shown as given.
        Activity status = launch(new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class)
                .putExtra("transStatus", "Transaction Declined!"));
        assertEquals("Transaction Declined!", ((TextView) status.findViewById(R.id.textView1)).getText().toString());
    }
}
