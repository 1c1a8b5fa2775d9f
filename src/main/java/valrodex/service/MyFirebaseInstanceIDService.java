package valrodex.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives token refreshes, stores each token locally and announces it to listeners in the app.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    private void sendRegistrationToServer(String token) {
        // only logs that a token was received; the token itself is not logged
        Log.e(TAG, "sendRegistrationToServer: token received");
    }

    private void saveRegistrationId(String token) {
        // saving reg id to shared preferences
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit() writes synchronously, so the token is already stored when the broadcast below
        // is sent.
        editor.commit();
    }

    // this method is used for getting registration id.
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        saveRegistrationId(token);
        sendRegistrationToServer(token);
        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        // Receivers must register for the "registrationComplete" action and read the "token"
        // extra.
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
