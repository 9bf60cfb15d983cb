// Plain stand-in for Google Play services (a sign-in service that can't run here): receives the
// result of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
