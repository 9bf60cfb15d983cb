/*
 * Writes info messages to logcat under one fixed tag, IPicker.
 */
package com.galmero.imgelibrary.internal;

import android.util.Log;

public class Logger {

    private static final String TAG = "IPicker";

    public static void i(String message){

        Log.i(TAG, message);
    }

}
