// Plain stand-in for Google Play services (a sign-in service that can't run here): the outcome of
// a sign-out or revoke, which always succeeds locally.
package com.google.android.gms.common.api;

public final class Status {

    public static final Status SUCCESS = new Status();
}
