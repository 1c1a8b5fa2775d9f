/*
 * Posts fake notifications for an installed app with Notify.post and checks what the launcher
 * does: a coloured badge beside the app on the home page and the dock, a broadcast naming the
 * package and, when the notification edge preference is on, a brief flash of the two edge lights.
 * badge finds the badge next to a label anywhere in a page, and settle lets background work and
 * the main looper run before each check. Launching the app clears its badges again.
 */
package valrodex.ilauncher7new;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;
import valrodex.start.Notify;
import valrodex.start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    @Test
    public void aPostedNotificationBadgesItsAppOnHomeAndDockUntilItIsLaunched() throws Exception {
        StartApp.installApp("com.example.chrome");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The badge colour is stored as the decimal string of the colour int, set before the post
        // so the new badge takes it.
        MainActivity.prefsEditor.putString(MainActivity.appBadgeColorKey, "" + Color.GREEN).commit();
        View home = null, dock = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The DataManager fragment's view holds the dock.
            if (f instanceof HomeFragment) home = f.getView();
            if (f instanceof DataManager) dock = f.getView();
        }

        Notify.post("com.example.chrome");
        settle();
        for (View page : new View[]{home, dock}) {
            View badge = badge(page, "Chrome");
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals(Color.GREEN, ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
        }
        boolean announced = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The listener announces each notification in a broadcast whose notification_event
            // text names the package.
            announced |= "valrodex.ilauncher7new.NOTIFICATION_LISTENER_EXAMPLE".equals(sent.getAction())
                    && sent.getStringExtra("notification_event").contains("com.example.chrome");
        }
        assertTrue(announced);

        View row = badge(home, "Chrome");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        settle();
        assertEquals("com.example.chrome", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // Launching the app clears its badge on both home and dock.
        assertEquals(View.GONE, badge(home, "Chrome").getVisibility());
        assertEquals(View.GONE, badge(dock, "Chrome").getVisibility());
    }

    @Test
    public void withTheNotificationEdgeOnANotificationFlashesTheEdgesThenTheyFollowTheStatusBar() throws Exception {
        StartApp.installApp("com.example.chrome");
        // Written before the activity is built so the launcher starts with its custom status bar
        // off.
        MainActivity.prefsEditor.putString(MainActivity.customStatusBarKey, "OFF").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        View left = main.findViewById(R.id.edge_light), right = main.findViewById(R.id.edge_light_two);
        // frames come with the clock, as on a device, so the flash can be seen halfway
        ShadowChoreographer.setPaused(true);

        Notify.post("com.example.chrome");
        // With the edge preference still at its default, a notification leaves the edges
        // invisible.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, left.getVisibility());

        MainActivity.prefsEditor.putString(MainActivity.notificationEdgeKey, "on").commit();
        Notify.post("com.example.chrome");
        // Six steps of 50 ms, each letting paused frames run, land 300 ms into the flash, when
        // both edges show but are not fully opaque.
        for (int frames = 0; frames < 6; frames++) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        for (View edge : new View[]{left, right}) {
            assertEquals(View.VISIBLE, edge.getVisibility());
            assertTrue(edge.getAlpha() < 1);
        }
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After the flash the edges follow the status bar, and with the custom status bar off they
        // end invisible.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    /** The badge beside the app's label in a page. */
    static View badge(View view, String label) {
        // Depth-first search for the TextView whose text equals the label; the badge is
        // imageView30 in that TextView's parent, and null comes back when the page has no such
        // label.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return ((View) view.getParent()).findViewById(R.id.imageView30);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = badge(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void settle() throws InterruptedException {
        // Each round sleeps 10 ms of real time for work off the main thread, then runs 100 ms of
        // the main looper; twenty rounds give two seconds of looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
