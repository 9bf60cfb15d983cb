/*
 * Application subclass that, at process start, starts Crashlytics through Fabric and keeps the
 * application context in a static field for code without a Context. It builds SharedData with that
 * context and takes the GoogleAnalytics instance. getDefaultTracker creates one tracker from the
 * release tracker XML resource on first call and returns that same tracker afterwards.
 */
package com.galmero.common;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galmero.R;
import com.galmero.storage.SharedData;

import io.fabric.sdk.android.Fabric;

public class AppState extends Application {
    private static final int PROPERTY_ID_RELEASE = R.xml.global_tracker_analytics_release;
    private static final String PROPERTY_ID_DEBUG = String.valueOf(R.xml.global_tracker_analytics_release);
    private static Context mContext;
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    @Override
    public void onCreate() {

        super.onCreate();
        Fabric.with(this, new Crashlytics());
        setContext(this);
        new SharedData(this);
        sAnalytics = GoogleAnalytics.getInstance(this);

    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void ClearAppDatas() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Needs onCreate to have run first, since sAnalytics is set there; synchronized so two
     * concurrent first calls still create a single tracker.
     */
    synchronized public static Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(PROPERTY_ID_RELEASE);
        }
        return sTracker;
    }
}
