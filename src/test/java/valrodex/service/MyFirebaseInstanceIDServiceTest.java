/*
 * Checks that running the token-refresh service stores the current Firebase token in preferences
 * and announces it once through a local broadcast. A receiver is registered first so the broadcast
 * is caught. The service is then created and started, and the main looper is idled so queued work
 * runs before the checks.
 */
package valrodex.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void tokenRefreshSavesTheTokenAndAnnouncesIt() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Collects the token extra of each registrationComplete broadcast, in arrival
                // order.
                announced.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        String token = FirebaseInstanceId.getInstance().getToken();
        // The stored value must equal the token the Firebase instance reports now, under key regId
        // in the ah_firebase preferences.
        assertEquals(token, app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        // Exactly one broadcast, so a refresh is announced once and not twice.
        assertEquals(1, announced.size());
        assertEquals(token, announced.get(0));
    }
}
