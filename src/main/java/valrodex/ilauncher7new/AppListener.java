/*
 * Turns each system package change into at most one local event until the drawer reopens the gate.
 * Events that arrive while the static flag is false are dropped, not queued.
 */
package valrodex.ilauncher7new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives package added/removed broadcasts and passes them on as the local broadcast
 * "custom-event-name" with the package in "message" and "installed" "yes" (added) or "no"
 * (removed).
 */
public class AppListener extends BroadcastReceiver {
    /**
     * After one broadcast it stays false until the app drawer has finished its reload.
     */
    public static boolean sendEnabled = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sendEnabled) {
            Intent localIntent = new Intent("custom-event-name");
            // The data URI has the form package:<name>, so for package:com.example.app this yields
            // com.example.app.
            localIntent.putExtra("message", intent.getData().getSchemeSpecificPart());
            // Any action other than ACTION_PACKAGE_ADDED, including removal, is reported as "no".
            localIntent.putExtra("installed", Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? "yes" : "no");
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
            sendEnabled = false;
        }
    }
}
