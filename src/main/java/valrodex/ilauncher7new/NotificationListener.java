/*
 * Tracks packages with notifications for badges and refreshes whichever launcher adapters exist.
 * When enabled, it flashes both edge lights and then returns them to the visibility the status-bar
 * setting implies. It reads MainActivity.prefs, which the application's setup fills before any
 * service in the process starts.
 */
package valrodex.ilauncher7new;

import android.animation.Animator;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;

/**
 * The notification listener the settings' badge dialog checks for: a posted notification puts its
 * app in the badge list (MainActivity.badgedApps), refreshes home and dock, and is announced as the
 * broadcast "valrodex.ilauncher7new.NOTIFICATION_LISTENER_EXAMPLE" with the extra "notification_event".
 * With the notification edge on, it also flashes the launcher's two edge lights.
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // Each package is added once, however many notifications it posts.
        if (!MainActivity.badgedApps.contains(packageName)) {
            MainActivity.badgedApps.add(packageName);
        }
        // The launcher's pages exist only while it runs
        if (HomeFragment.adapter != null) {
            HomeFragment.adapter.notifyDataSetChanged();
        }
        if (DataManager.dockAdapter != null) {
            DataManager.dockAdapter.notifyDataSetChanged();
        }
        // edgeLight is null until MainActivity's onCreate has run, so no flash happens without the
        // launcher's layout. Both edge views are set in the same onCreate, so checking one covers
        // both.
        if (MainActivity.edgeLight != null && MainActivity.prefs.getString(MainActivity.notificationEdgeKey, "").equalsIgnoreCase("on")) {
            // the edges flash, then show or hide as the custom status bar setting has them
            final int statusBarVisibility = MainActivity.prefs.getString(MainActivity.customStatusBarKey, "").equalsIgnoreCase("ON") ? View.VISIBLE : View.INVISIBLE;
            // The loop variable is final because each callback must restore its own view.
            for (final View edge : new View[]{MainActivity.edgeLight, MainActivity.edgeLightTwo}) {
                edge.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Flash).duration(1500).onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        edge.setVisibility(statusBarVisibility);
                    }
                }).playOn(edge);
            }
        }
        // This uses a regular app-wide broadcast, not the local manager AppListener uses, so
        // receivers outside the app's LocalBroadcastManager can get it.
        Intent intent = new Intent("valrodex.ilauncher7new.NOTIFICATION_LISTENER_EXAMPLE");
        intent.putExtra("notification_event", "onNotificationPosted: " + packageName);
        sendBroadcast(intent);
    }
}
