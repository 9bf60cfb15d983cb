package com.galmero;

import android.app.Activity;

import com.galmero.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the replacement server and the app from its launcher
 * activity under Robolectric, and prints the screen the app reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = AppRun.startApp();
        System.out.println("Server: " + AppRun.server().baseUrl());
        System.out.println("Screen reached: " + AppRun.describe(screen));
    }
}
