// Plain stand-in for Google Play services (a sign-in service that can't run here): names an API
// added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api<O> {
}
