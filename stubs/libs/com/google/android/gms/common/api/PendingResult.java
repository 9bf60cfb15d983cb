// Plain stand-in for Google Play services (a sign-in service that can't run here): a result that
// is already known, handed to the callback as soon as it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
