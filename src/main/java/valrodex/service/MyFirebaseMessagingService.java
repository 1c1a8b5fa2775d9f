/*
 * Turns each data message into a notification that opens MainActivity, through NotificationHelper.
 * The plain or picture variant is chosen by whether "image" is present.
 */
package valrodex.service;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.NotificationHelper;

/**
 * Receives push messages and posts each one as a notification that opens the launcher. The data
 * carries "title", "message", "timestamp" ("yyyy-MM-dd HH:mm:ss") and, for a picture notification,
 * "image" (its address).
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The super call runs first, then only the data map is read; the message's notification
        // part is ignored.
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        String timestamp = data.get("timestamp");
        if (timestamp == null) {
            // a message without a time is shown as received now
            timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        // A new intent to MainActivity is built for each message.
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
        // TextUtils.isEmpty is true for both a missing key and "", so either gives the plain
        // notification. A missing title or message is passed on as null.
        if (TextUtils.isEmpty(data.get("image"))) {
            notificationHelper.sendNotification(data.get("title"), data.get("message"), timestamp, resultIntent);
        } else {
            notificationHelper.sendNotificationWithImage(data.get("title"), data.get("message"), timestamp, resultIntent, data.get("image"));
        }
    }
}
