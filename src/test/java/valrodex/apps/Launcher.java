/*
 * Shared helpers for the apps tests. start wipes the default preferences, installs four fake
 * packages, stores the home and dock lists, marks the first run done, builds MainActivity and
 * clears the intents its startup fired. The other helpers read saved state, lock an app, list the
 * intents started since the last read, and find, tap and read rows of a RecyclerView. Callers keep
 * the order start, then lock or tap, then started or labels.
 */
package valrodex.apps;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.start.StartApp;

import static org.robolectric.Shadows.shadowOf;
import static valrodex.start.StartApp.pass;

/** The launcher started on the device with four apps installed and saved home and dock lists. */
class Launcher {

    static final String CALENDAR = "com.example.calendar", CHROME = "com.example.chrome",
            MAIL = "com.example.mail", MAPS = "com.example.maps";

    /**
     * A new PrefsHelper over the application is made on every call, so nothing is cached between
     * calls.
     */
    static PrefsHelper saved() {
        return new PrefsHelper(RuntimeEnvironment.getApplication());
    }

    static MainActivity start(String[] home, String[] dock) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first drops anything left in the default preferences earlier in the same test,
        // before the lists are saved.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        for (String pkg : new String[] {CALENDAR, CHROME, MAIL, MAPS}) {
            install(pkg);
        }
        saved().putStringList(HomeFragment.homeListKey, new ArrayList<>(Arrays.asList(home)));
        saved().putStringList(DataManager.dockAppsKey, new ArrayList<>(Arrays.asList(dock)));
        // not the first run: the launcher's own defaults were placed long ago
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MainActivity.categoriesFirstRunKey, "done").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 1000 ms pass lets startup finish. Clearing the recorded intents after it means
        // started and getNextStartedActivity only see launches the test causes.
        pass(1000);
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Index 12 is the first character after com.example., so com.example.calendar gets the
        // label Calendar.
        info.applicationInfo.nonLocalizedLabel = Character.toUpperCase(pkg.charAt(12)) + pkg.substring(13);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        // The package's MainActivity is registered with a MAIN and LAUNCHER filter, so queries for
        // launchable activities find it.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** The activities started since the last look, leaving out empty launches. */
    static ArrayList<Intent> started(Activity activity) {
        ArrayList<Intent> started = new ArrayList<>();
        // Each call consumes one recorded intent. The loop goes on while the consumed value or the
        // next one is non-null, so a null entry is skipped instead of ending the loop. add(0, …)
        // reverses the order the intents come back in, and the tests read index 0 as the first
        // launch.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null || shadowOf(activity).peekNextStartedActivity() != null; ) {
            if (next != null) started.add(0, next);
        }
        return started;
    }

    /** What the app lock settings save: the PIN and the locked apps. */
    static void lock(String pkg, String pin) {
        saved().putStringList(MainActivity.lockAppsArray, new ArrayList<>(Arrays.asList(pkg)));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(MainActivity.lockAppKey, pin).commit();
    }


    /** The labels the grid shows, in order. */
    static ArrayList<String> labels(RecyclerView grid) {
        // Only children the RecyclerView has attached are read, in child order.
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(valrodex.ilauncher7new.R.id.appName)).getText().toString());
        }
        return labels;
    }

    /** The row (the view taking taps and long-presses) that shows this label. */
    static View row(RecyclerView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(valrodex.ilauncher7new.R.id.appName);
            // The row is the label's direct parent. A missing label fails with the labels that
            // were present, to help diagnosis.
            if (name.getText().toString().equals(label)) return (View) name.getParent();
        }
        throw new AssertionError("no row " + label + " in " + labels(grid));
    }

    static void tap(View view) throws InterruptedException {
        view.performClick();
        // The 500 ms pass after each click lets posted launch or lock work run before the next
        // step.
        pass(500);
    }

    /** Types a PIN on the lock screen's keypad. */
    static void typePin(String pin) throws InterruptedException {
        for (char digit : pin.toCharArray()) {
            // findText locates the digit key on the pin pad by its text, and each key tap is
            // followed by its own pass.
            tap(StartApp.findText(MainActivity.pinLockView, String.valueOf(digit)));
        }
    }

}
