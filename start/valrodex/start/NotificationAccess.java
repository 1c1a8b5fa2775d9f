/*
 * Writes the secure setting that lists allowed notification listeners: either this app's
 * NotificationListener component, qualified by package, or an empty string that allows none.
 */
package valrodex.start;

import android.content.Context;
import android.provider.Settings;

/**
 * The host's part of notification access: the secure setting in which the device lists the notification
 * listeners the user allowed. Empty by default; with -Dnotificationaccess=true the user has allowed this
 * app's listener (the component name the device records for it).
 */
public class NotificationAccess {

    public static void set(Context app, boolean allowed) {
        // The value is a flattened component name (package, slash, class), and it replaces
        // whatever the setting held before.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                allowed ? app.getPackageName() + "/" + app.getPackageName() + ".NotificationListener" : "");
    }
}
