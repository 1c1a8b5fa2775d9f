/*
 * Shared helpers for the settings tests. open prepares the device, builds the launcher into the
 * static main, taps the dock entry and builds LauncherSettings from the intent that tap started.
 * The other helpers find things the way a person sees them. text searches shown views depth first,
 * row scrolls the settings list until a title shows, and toggle takes that row's switch image. tap
 * climbs to a clickable view and then runs the main looper briefly so that posted work finishes.
 */
package valrodex.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.ilauncher7new.R;
import valrodex.start.NotificationAccess;
import valrodex.start.WallpaperApps;

import static org.robolectric.Shadows.shadowOf;

/**
 * A person's way to the settings screen: the launcher starts on a device with one gallery app (on the
 * home screen) and no app store, and X Settings in the dock is tapped.
 */
class SettingsPath {

    /**
     * The launcher built by the latest open call; started() reads activity starts through it, and
     * tests reach the launcher's views through it.
     */
    static MainActivity main;

    static LauncherSettings open() {
        Application app = RuntimeEnvironment.getApplication();
        // The billing service's bind action is refused, so the launcher starts without a billing
        // connection.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        NotificationAccess.set(app, true);
        WallpaperApps.install("com.example.gallery");
        // The gallery is put on the home page list before the launcher is built, so the launcher
        // built next finds it there.
        new PrefsHelper(app).putStringList("homefragmentapplist", new ArrayList<>(Arrays.asList("com.example.gallery")));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of main looper time let delayed start-up work run before the dock is
        // searched.
        idle(2000);
        tap(text(main.findViewById(R.id.dock_container), "X Settings"));
        idle(500);
        // Built from the intent that the tap started, so the settings activity gets the same
        // extras.
        return Robolectric.buildActivity(LauncherSettings.class, started(LauncherSettings.class)).setup().get();
    }

    static void idle(long millis) {
        // Runs the tasks posted to the main looper within that span of simulated time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The latest start of an activity of that class; other starts after it (other apps, or an empty
     * entry a refused startActivity(null) leaves) are passed over.
     */
    static Intent started(Class<? extends Activity> type) {
        // At most ten starts are examined. Null entries and other classes are dropped and the
        // search goes on; after ten, the assertion fails.
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /** Taps the view, or the nearest view above it that takes the tap. */
    static void tap(View view) {
        View at = view;
        while (!at.isClickable() && at.getParent() instanceof View) at = (View) at.getParent();
        at.performClick();
        // A short idle lets handlers that the click posted run before the test checks anything.
        idle(100);
    }

    /** The settings row with this title, scrolled to as a person would. */
    static View row(LauncherSettings settings, String title) {
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recycler_view);
        // Scrolls 100 px at a time, at most 20 times (2000 px), and stops as soon as the title is
        // shown. text() matches only shown views, so a row off screen is found only after
        // scrolling.
        for (int i = 0; i < 20 && text(list, title) == null; i++) {
            list.scrollBy(0, 100);
        }
        // The row is the title's parent; if the title never showed, text() returns null and this
        // line throws.
        return (View) text(list, title).getParent();
    }

    static View toggle(LauncherSettings settings, String title) {
        // imageView5 is the switch image inside a row.
        return row(settings, title).findViewById(R.id.imageView5);
    }

    static TextView text(View view, String text) {
        // Depth first: the view itself, then each child in order. The first shown exact match
        // wins, so of two equal labels the earlier one in the tree is returned.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
