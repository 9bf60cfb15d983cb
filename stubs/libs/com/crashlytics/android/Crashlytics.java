// Plain stand-in for Crashlytics (a crash reporting service that can't run here): the kit handed
// to Fabric.with; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
