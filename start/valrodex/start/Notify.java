/*
 * Delivers a notification from another app to this app's own notification listener. On the first
 * call, or after the application has changed, post finds the app's listener service, appends it to
 * the allowed-listeners setting, builds and binds the service and tells it that it is connected.
 * The listener is kept in a static field for later calls. Each call then builds a notification
 * titled with the package name, gives it a new id and the package's uid, adds it to the listener's
 * active list and calls onNotificationPosted. The named package must be installed, because its uid
 * is looked up.
 */
package valrodex.start;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a notification posted on the device: the first time, notification access is
 * turned on for the app's declared listener (a service with the BIND_NOTIFICATION_LISTENER_SERVICE
 * permission and the NotificationListenerService action), as a person would in system settings, and
 * the device binds it; then each posted notification of the named app goes to the listener as the
 * device's notification manager delivers it (onNotificationPosted with the current ranking). The app
 * must be on the device (-Dapps).
 */
public class Notify {

    /**
     * Shared across posts and tied to the application it was built for, so a new application
     * instance rebuilds it.
     */
    static NotificationListenerService listener;
    /**
     * Counts up across posts from 1, so each notification has a distinct id.
     */
    static int id;

    /** Posts a notification of the app pkg. */
    public static void post(String pkg) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (listener == null || listener.getApplication() != app) {
            Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
            ComponentName name = null;
            for (ResolveInfo info : app.getPackageManager().queryIntentServices(bind, 0)) {
                // Only services guarded by the listener permission count; if several match, the
                // last one found is used.
                if ("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE".equals(info.serviceInfo.permission)) {
                    name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                }
            }
            if (name == null) throw new IllegalStateException("the app declares no notification listener");
            ContentResolver resolver = app.getContentResolver();
            String enabled = Settings.Secure.getString(resolver, "enabled_notification_listeners");
            // Appending after a colon keeps the listeners that were already allowed.
            Settings.Secure.putString(resolver, "enabled_notification_listeners",
                    (enabled == null || enabled.isEmpty() ? "" : enabled + ":") + name.flattenToString());
            Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
            // The service receives the bind intent with its component set, as a system bind would
            // deliver it.
            listener = (NotificationListenerService) Robolectric.buildService(type, bind.setComponent(name)).create().bind().get();
            listener.onListenerConnected();
        }
        Notification notification = new Notification.Builder(app, "default")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(pkg)
                .setContentText("New message")
                .build();
        // Throws if pkg is not on the device, so notify steps need the package in -Dapps or an
        // earlier install step.
        int uid = app.getPackageManager().getApplicationInfo(pkg, 0).uid;
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, ++id, null, uid, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
        // The notification is added before the callback, so getActiveNotifications inside
        // onNotificationPosted already includes it.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn, listener.getCurrentRanking());
    }
}
