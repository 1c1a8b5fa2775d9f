package valrodex.ilauncher7new;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;

/**
 * The notification listener the settings' badge dialog checks for: a posted notification puts its
 * app in the badge list (MainActivity.selectedApps), refreshes home and dock, and is announced as the
 * broadcast "valrodex.ilauncher7new.NOTIFICATION_LISTENER_EXAMPLE" with the extra "notification_event".
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        if (!MainActivity.selectedApps.contains(packageName)) {
            MainActivity.selectedApps.add(packageName);
        }
        // The launcher's pages exist only while it runs
        if (HomeFragment.adapter != null) {
            HomeFragment.adapter.notifyDataSetChanged();
        }
        if (DataManager.dockAdapter != null) {
            DataManager.dockAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent("valrodex.ilauncher7new.NOTIFICATION_LISTENER_EXAMPLE");
        intent.putExtra("notification_event", "onNotificationPosted: " + packageName);
        sendBroadcast(intent);
    }
}
