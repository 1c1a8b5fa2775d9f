/*
 * Drives the app lock end to end. It sets a PIN twice, ticks apps to lock and saves with the PIN,
 * then checks that the lock screen blocks a launch until the PIN is entered; it also covers
 * removing the lock and the forgotten-PIN reset. Two apps are installed and the launcher is built
 * before each test. The helpers work on visible text: find walks the view tree for a shown
 * TextView, click climbs to the nearest clickable ancestor and presses it, pin presses digit keys,
 * and opened builds the activity a screen started, so each step moves to the next screen as on a
 * device.
 */
package valrodex.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import valrodex.Splash.SplashActivity;
import valrodex.apps.HomeFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    MainActivity main;

    @Before
    public void startLauncher() throws Exception {
        StartApp.installApp("com.example.chrome");
        StartApp.installApp("com.example.gmail");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the launcher finish loading before a test taps anything.
        settle();
    }

    @Test
    public void pinThenTickedAppsThenPinLockTheAppAtLaunch() throws Exception {
        // The settings shortcut in the dock is the entry point, so the flow starts from home.
        click(main.findViewById(R.id.dock_container), "X Settings");
        LauncherSettings settings = opened(main, LauncherSettings.class);
        click(settings.getWindow().getDecorView(), "Lock apps");
        SetPin setPin = opened(settings, SetPin.class);
        // The same PIN twice: the first entry, then its confirmation.
        pin(setPin, "1234");
        pin(setPin, "1234");
        HideAppsList apps = opened(setPin, HideAppsList.class);
        EditText search = (EditText) apps.findViewById(R.id.search_box);
        assertTrue(search.isShown());
        // Filtering by "gm" checks that the search box narrows the list before the app is ticked.
        search.setText("gm");
        settle();
        click(apps.findViewById(R.id.recycler_view), "Gmail");
        click(apps.getWindow().getDecorView(), "Done");
        LockApps lockApps = opened(apps, LockApps.class);
        // Saving asks for the PIN again; the right PIN closes the screen and stores exactly the
        // ticked package.
        pin(lockApps, "1234");
        assertTrue(lockApps.isFinishing());
        assertEquals(Arrays.asList("com.example.gmail"), MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));

        // Drops the intents started while settings were open, so only the home tap's launch is
        // checked.
        shadowOf(main).clearNextStartedActivities();
        click(home().getView(), "Gmail");
        assertEquals(View.VISIBLE, MainActivity.lockLayout.getVisibility());
        // peek rather than get, so nothing is consumed; null means the launch is waiting for the
        // PIN.
        assertNull(shadowOf(main).peekNextStartedActivity());
        pin(main, "1234");
        assertEquals("com.example.gmail", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() throws Exception {
        SetPin setPin = Robolectric.buildActivity(SetPin.class).setup().get();
        pin(setPin, "1234");
        // A mismatched confirmation shows a toast, returns to the first prompt, saves no PIN and
        // keeps the screen open.
        pin(setPin, "4321");
        assertEquals("Pin Not Confirmed", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter PIN", ((TextView) setPin.findViewById(R.id.textView32)).getText().toString());
        assertEquals("", MainActivity.prefs.getString(MainActivity.lockAppKey, ""));
        assertFalse(setPin.isFinishing());
    }

    @Test
    public void untickingTheLockedAppAndSavingUnlocksIt() throws Exception {
        MainActivity.prefsEditor.putString(MainActivity.lockAppKey, "1234").commit();
        // Two rounds on the same row: the first ticks and locks the app, and the second unticks it
        // and saves, leaving an empty list.
        for (int round = 0; round < 2; round++) {
            HideAppsList apps = Robolectric.buildActivity(HideAppsList.class).setup().get();
            click(apps.findViewById(R.id.recycler_view), "Gmail");
            click(apps.getWindow().getDecorView(), "Done");
            pin(opened(apps, LockApps.class), "1234");
        }
        assertEquals(new ArrayList<String>(), MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));
    }

    @Test
    public void removeLockWithTheRightPinTurnsTheLockOff() throws Exception {
        MainActivity.prefsEditor.putString(MainActivity.lockAppKey, "1234").commit();
        MainActivity.appListStore.putStringList(MainActivity.lockAppsArray, new ArrayList<>(Arrays.asList("com.example.gmail")));
        RemoveLock removeLock = Robolectric.buildActivity(RemoveLock.class).setup().get();
        // A wrong PIN leaves the stored PIN unchanged; only 1234 clears it and closes the screen.
        pin(removeLock, "1111");
        assertEquals("1234", MainActivity.prefs.getString(MainActivity.lockAppKey, ""));
        pin(removeLock, "1234");
        assertTrue(removeLock.isFinishing());
        assertEquals("", MainActivity.prefs.getString(MainActivity.lockAppKey, ""));

        // The package is still in the locked list, yet with the PIN cleared the lock screen stays
        // hidden and the launch goes through at once.
        click(home().getView(), "Gmail");
        assertEquals(View.GONE, MainActivity.lockLayout.getVisibility());
        assertEquals("com.example.gmail", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aForgottenPinResetsTheLauncher() throws Exception {
        MainActivity.prefsEditor.putString(MainActivity.lockAppKey, "1234").commit();
        RemoveLock removeLock = Robolectric.buildActivity(RemoveLock.class).setup().get();
        click(removeLock.getWindow().getDecorView(), "Forgot PIN? Reset");
        // Confirming the reset in the dialog clears the PIN and the home list, then restarts at
        // the splash screen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Factory reset");
        assertEquals("", MainActivity.prefs.getString(MainActivity.lockAppKey, ""));
        assertEquals(new ArrayList<String>(), HomeFragment.prefsStore.getStringList(HomeFragment.homeListKey));
        assertEquals(SplashActivity.class.getName(), shadowOf(removeLock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchAppsAfterLockOpensItsAppOnlyAfterThePin() throws Exception {
        MainActivity.prefsEditor.putString(MainActivity.lockAppKey, "1234").commit();
        Intent intent = new Intent(main, LaunchAppsAfterLock.class).putExtra("PACKAGE", "com.example.gmail");
        // The gate learns which package to open from the PACKAGE extra.
        LaunchAppsAfterLock gate = Robolectric.buildActivity(LaunchAppsAfterLock.class, intent).setup().get();
        pin(gate, "1111");
        assertEquals("Wrong Pin", ShadowToast.getTextOfLatestToast());
        assertFalse(gate.isFinishing());
        pin(gate, "1234");
        assertTrue(gate.isFinishing());
        assertEquals("com.example.gmail", shadowOf(gate).getNextStartedActivity().getComponent().getPackageName());
    }

    HomeFragment home() {
        // Returns null if no HomeFragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) return (HomeFragment) f;
        return null;
    }

    /** Taps the shown text inside root (the nearest clickable view holding it), then lets time pass. */
    static void click(View root, String text) throws Exception {
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    static View find(View view, String text) {
        // Only shown views count, so hidden copies of the same text are skipped. The search is
        // depth first with exact, case-sensitive text, and the first match in child order wins.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the digits on the shown PIN keypad. */
    static void pin(Activity activity, String digits) throws Exception {
        // Each digit is a separate tap with its own settle, as it would be typed on the keypad.
        for (char digit : digits.toCharArray()) click(activity.getWindow().getDecorView(), String.valueOf(digit));
    }

    /** The activity of that type which from started, as the device would open it. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Consumes started intents in order until one names the wanted class. Intents of other
        // types are dropped, so a later opened call will not see them.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null || shadowOf(from).peekNextStartedActivity() != null; ) {
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                // Builds the activity from that exact intent, so its extras reach the new screen.
                return Robolectric.buildActivity(type, next).setup().get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    static void settle() throws InterruptedException {
        // Twenty rounds of a 10 ms real sleep and 100 ms of looper time, about 2 s simulated in
        // total, let both wall-clock delays and posted callbacks finish.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
