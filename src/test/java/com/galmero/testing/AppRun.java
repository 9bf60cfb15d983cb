package com.galmero.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.HomeScreenActivity;
import com.galmero.activity.LoginActivity;
import com.galmero.activity.SplashScreenActivity;
import com.galmero.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the app as its host does: the replacement server in this process, the app started from its
 * launcher activity, the main looper idled (for a bounded time) until the server's reply arrives.
 */
public final class AppRun {
    private static StubServer server;

    private AppRun() {
    }

    /** The in-process replacement server; the app's native library reads galmero.base.url. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("galmero.base.url", server.baseUrl());
        }
        return server;
    }

    /** What another member does through the web service, as his app sends it. */
    public static void send(String id, String password, String request) throws Exception {
        new URL(server().baseUrl() + request + "&token=" + server().token(id, password)).openStream().close();
    }

    /** A small image file put into the device's media store. */
    public static void deviceImage(String name, int colour) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app from its launcher activity and returns the screen it reaches. */
    public static Activity startApp() {
        server();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return follow(splash);
    }

    /** Logs a member in from the app's start and returns the home screen. */
    public static Activity logIn(String matrimonyId, String password) {
        Activity login = startApp();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.txt_login_id, matrimonyId);
        type(login, R.id.txt_login_password, password);
        click(login, R.id.btn_login);
        return follow(login, HomeScreenActivity.class);
    }

    /** Waits until the activity starts another screen, then starts and returns that screen. */
    public static Activity follow(Activity from) {
        idleUntil("a screen after " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** Waits until the activity starts a screen of the given class, then starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Activity next = follow(from);
        assertEquals(expected, next.getClass());
        return (T) next;
    }

    /** Starts the activity that an intent names, as the system would. */
    public static Activity launch(Intent intent) {
        assertNotNull(intent.getComponent());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into an EditText. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view and lets the main looper run what the click posted. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen as a person sees it: the activity's name and its visible texts. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName());
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts of the shown views with this id under a view, in screen order (list rows, say). */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root != null && root.getVisibility() == View.VISIBLE) {
            if (root.getId() == id && root instanceof TextView) {
                out.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
                }
            }
        }
        return out;
    }

    /** Taps the shown text under a view (a list row, a menu entry), through its clickable holder. */
    public static void clickText(View root, String text) {
        View view = find(root, shown -> shown instanceof TextView && text.contentEquals(((TextView) shown).getText()));
        assertNotNull("no text " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home screen's menu page from its tab and taps the entry with this label. */
    public static void menu(Activity home, String label) {
        clickText(home.findViewById(R.id.home_tabs), "Menu");
        idleUntil("the menu", () -> home.findViewById(R.id.recycler_view) != null
                && ((ViewGroup) home.findViewById(R.id.recycler_view)).getChildCount() > 0);
        clickText(home.findViewById(R.id.recycler_view), label);
    }

    /** The shown list row whose matrimony id is this one, or null. */
    public static View row(View root, String id) {
        return find(root, view -> view.getParent() instanceof RecyclerView
                && view.findViewById(R.id.tv_matri_id) instanceof TextView
                && id.contentEquals(((TextView) view.findViewById(R.id.tv_matri_id)).getText()));
    }

    /** The first shown view under the root, in screen order, that matches. */
    private static View find(View view, Predicate<View> matches) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (matches.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
