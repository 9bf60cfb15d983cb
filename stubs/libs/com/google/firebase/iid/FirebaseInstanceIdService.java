// Plain stand-in for Firebase Instance ID (push messaging, which can't run here): the service
// told of a new registration token; no token ever arrives here.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
