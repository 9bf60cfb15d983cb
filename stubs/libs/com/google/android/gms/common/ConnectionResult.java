// Plain stand-in for Google Play services (a sign-in service that can't run here): the reason a
// client failed to connect. Nothing here connects, so none is ever reported.
package com.google.android.gms.common;

public class ConnectionResult {
}
