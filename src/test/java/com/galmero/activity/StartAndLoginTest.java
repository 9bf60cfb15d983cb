/*
 * Runs the app's start and login against the stub server. The tests cover the populate data the
 * start stores, the try-again path when the server is unreachable, the saved password that signs
 * the next start in on its own, the login form's refusals, and a token expired mid-session that
 * sends the member back to login. One test points the base-URL system property at a closed port
 * and restores it afterwards.
 */
package com.galmero.activity;

import static com.galmero.testing.AppRun.click;
import static com.galmero.testing.AppRun.follow;
import static com.galmero.testing.AppRun.idleUntil;
import static com.galmero.testing.AppRun.logIn;
import static com.galmero.testing.AppRun.menu;
import static com.galmero.testing.AppRun.server;
import static com.galmero.testing.AppRun.startApp;
import static com.galmero.testing.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galmero.R;
import com.galmero.activity.settings.NotificationActivity;
import com.galmero.activity.settings.SettingsActivity;
import com.galmero.storage.SharedData;
import com.galmero.stubserver.StubServer;
import com.galmero.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/** The start, log in, saved login and session expiry, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Test
    public void startLoadsPopulateAndOpensLogin() {
        Activity screen = startApp();
        assertEquals(LoginActivity.class, screen.getClass());
        // The populate reply is kept as raw JSON text, so a "code":200 inside it marks a good
        // reply.
        assertTrue(SharedData.getPref("POPULATE_DATA").contains("\"code\":200"));
    }

    /**
     * A port is reserved and released at once, so nothing listens there when the splash screen
     * connects, and the start fails into the try-again button. A StubServer then started on that
     * same port answers the retry, which leads to login.
     */
    @Test
    public void startWithServerDownOffersTryAgainThatWorksOnceItIsUp() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Called before the property is read and replaced, so the finally block restores the value
        // in force with the default server.
        server();
        String url = System.getProperty("galmero.base.url");
        System.setProperty("galmero.base.url", "http://127.0.0.1:" + port + "/");
        StubServer late = null;
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            View tryAgain = splash.findViewById(R.id.btn_try_again);
            idleUntil("the try-again button", () -> tryAgain.getVisibility() == View.VISIBLE);

            late = StubServer.start(port);
            click(splash, R.id.btn_try_again);
            assertEquals(LoginActivity.class, follow(splash).getClass());
        } finally {
            System.setProperty("galmero.base.url", url);
            if (late != null) {
                late.stop();
            }
        }
    }

    /**
     * A password holding & and # must get through login intact and be saved under
     * PEOPLE_USERPASSWORD; with it saved, the next startApp lands straight on home.
     */
    @Test
    public void registeredMemberLogsInAndTheNextStartSignsInByItself() {
        String id = server().createUser("name", "Asha", "password", "sun&moon#42");
        logIn(id, "sun&moon#42");
        assertEquals("sun&moon#42", SharedData.getPref("PEOPLE_USERPASSWORD"));

        assertEquals(HomeScreenActivity.class, startApp().getClass());
    }

    /**
     * An empty form sets an error on the id field and starts nothing. A wrong password gets some
     * non-empty toast from the server, while login stays open and nothing else starts.
     */
    @Test
    public void loginRefusals() {
        String id = server().createUser("password", "right-pass");
        Activity login = startApp();

        click(login, R.id.btn_login);
        assertNotNull(((EditText) login.findViewById(R.id.txt_login_id)).getError());
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.txt_login_id, id);
        type(login, R.id.txt_login_password, "wrong-pass");
        click(login, R.id.btn_login);
        idleUntil("the server's refusal", () -> AppRun.toast() != null);
        assertFalse(AppRun.toast().isEmpty());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * Expiring the stored token after reaching settings makes the notifications screen's request
     * fail. The app must then start the login screen, which is read from the application's queue
     * of started activities.
     */
    @Test
    public void expiredSessionOnNotificationsLeadsBackToLogin() {
        String id = server().createUser("password", "expiring-pass");
        Activity home = logIn(id, "expiring-pass");
        menu(home, "Settings");
        Activity settings = follow(home, SettingsActivity.class);
        server().expireToken(SharedData.getPref("PEOPLE_TOKEN"));

        click(settings, R.id.txt_notification);
        follow(settings, NotificationActivity.class);
        idleUntil("the login screen", () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
