package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Instance ID's FirebaseInstanceIdService, which is not served: a Service
 * that is not bound; each start of it (startService) calls onTokenRefresh() once and then stops.
 */
public class FirebaseInstanceIdService extends Service {

    /** Called when the token may have changed; subclasses read it with getToken(). */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs only on startService here; the library calls this itself when the token changes.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
