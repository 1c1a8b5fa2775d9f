/*
 * Simulates an incoming push message by starting the app's messaging-event service directly, with
 * the message fields as string extras, and then lets device time pass until the service stops
 * itself or the wait runs out.
 */
package valrodex.start;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a push message: the push service starts the app's service declared for
 * com.google.firebase.MESSAGING_EVENT with the message's data as the intent's extras, and the start
 * waits (at most ten seconds) until the service has handled it and stopped.
 */
public class Push {

    /** Delivers the message "key=value|key=value" to the app. */
    public static void deliver(String message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The first service declared for the action is used; an app that declares none makes
        // get(0) throw.
        ServiceInfo info = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo;
        intent.setClassName(info.packageName, info.name);
        for (String pair : message.split("\\|")) {
            // Each pair splits at its first '=', so values may themselves contain '=': "a=b=c"
            // gives key "a" and value "b=c". A pair with no '=' throws.
            intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent)
                .create().startCommand(0, 1).get();
        // Polls in 50 ms steps of device time for at most 10000 ms, so a service that never calls
        // stopSelf ends the wait after 200 steps.
        for (int t = 0; t < 10000 && !shadowOf(service).isStoppedBySelf(); t += 50) StartApp.pass(50);
    }
}
