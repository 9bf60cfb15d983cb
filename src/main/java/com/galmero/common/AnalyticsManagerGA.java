package com.galmero.common;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galmero.R;

/**
 * Analytics manager class for the application
 */
public class AnalyticsManagerGA {

    public static final String TAG = "AnalyticsManager";

    private static final String PROPERTY_ID_RELEASE = String.valueOf(R.xml.global_tracker_analytics_release);
    private static final String PROPERTY_ID_DEBUG = String.valueOf(R.xml.global_tracker_analytics_release);

    /**
     * One tracker per process. It is set either through setTracker or lazily by initializeTracker.
     */
    private static Tracker mTracker;

    public AnalyticsManagerGA() {
    }

    /**
     * Locks on the class, the same lock initializeTracker uses, so a set and an initialization
     * cannot interleave.
     */
    public  synchronized static void setTracker(Tracker mTracker) {
        AnalyticsManagerGA.mTracker = mTracker;
    }


    /**
     * Sends a screen view hit for the given screen name.
     *
     * @param screen the screen name
     */
    public static void sendScreenView(String screen) {
        // Every exception, including a NullPointerException when no tracker could be created, is
        // printed and swallowed. Analytics failures never reach the caller.
        try {
            AnalyticsManagerGA.initializeTracker(AppState.getContext());
            mTracker.setScreenName(screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting campaign params
     *
     * @param campaignUrl the URL carrying the campaign parameters
     */
    public static void sendCampaign(String campaignUrl) {
        try {
            AnalyticsManagerGA.initializeTracker(AppState.getContext());
            mTracker.setScreenName("Campaign");
            // setCampaignParamsFromUrl copies the campaign parameters from the URL onto this
            // screen-view hit.
            mTracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaignUrl).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only makes sure the tracker is initialized; no event hit is sent.
     *
     * @param category - The event category
     * @param action   - The event action
     * @param label    - The event label
     * @param value    - The event value
     */
    public static void sendEvent(String category, String action, String label, long value) {
        try {
            AnalyticsManagerGA.initializeTracker(AppState.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param category the category of the event
     * @param action   the action of an event
     * @param label    the label of an event
     */
    public static void sendEvent(String category, String action, String label) {
        try {
            // Delegates with a value of 0.
            sendEvent(category, action, label, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the static tracker, so every instance sees the same one.
     */
    public Tracker getTracker() {
        return mTracker;
    }

    /**
     * Initializes the tracker from the application's default tracker if it is not set yet.
     *
     * @param context - unused
     */
    public synchronized static void initializeTracker(Context context) {
        try {
            // Only the first successful call creates the tracker. Later calls, including calls
            // after setTracker, keep the existing one.
            if (mTracker == null) {
                mTracker = AppState.getDefaultTracker();
                // If getDefaultTracker throws, mTracker stays null and the next call tries again.
                mTracker.enableExceptionReporting(true);
                mTracker.enableAdvertisingIdCollection(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
