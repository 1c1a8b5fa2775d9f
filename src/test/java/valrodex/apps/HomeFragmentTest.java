/*
 * Robolectric tests of the home grid, each started through Launcher.start with chosen home and
 * dock lists. They cover launches of installed and built-in entries, recents, reorder, removal and
 * moves to the dock by drag, and the options screen's store, info, uninstall and lock actions.
 * They also cover the PIN pad with its shake on a wrong PIN, the order in which back closes
 * overlays, and labels that carry spans. Launches are read through Launcher.started, or one at a
 * time with getNextStartedActivity where each step starts a single intent. Lock state is always
 * written after start and before the tap it should affect.
 */
package valrodex.apps;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.settings.LauncherSettings;
import valrodex.settings.SetPin;
import valrodex.start.Drag;
import valrodex.start.Packages;
import valrodex.start.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valrodex.start.StartApp.pass;
import static valrodex.apps.Launcher.*;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void homeGridShowsTheSavedAppsAndATapOpensEach() throws Exception {
        // Xsettings and valrodex.phone are built-in entries rather than installed packages, and
        // they show as X Settings and Phone.
        MainActivity main = start(new String[] {CALENDAR, "Xsettings", "valrodex.phone"}, new String[] {});
        assertEquals(Arrays.asList("Calendar", "X Settings", "Phone"), labels(HomeFragment.recyclerView));
        // the labels take the medium text size in pixels, not doubled on this screen
        TextView label = row(HomeFragment.recyclerView, "Calendar").findViewById(R.id.appName);
        assertEquals(main.getResources().getDimension(R.dimen.text_medium_size), label.getTextSize(), 0);
        tap(row(HomeFragment.recyclerView, "Calendar"));
        tap(row(HomeFragment.recyclerView, "X Settings"));
        tap(row(HomeFragment.recyclerView, "Phone"));
        ArrayList<Intent> started = started(main);
        // Each tap started exactly one activity: the package's launcher activity, LauncherSettings
        // for X Settings, and an ACTION_DIAL intent for Phone.
        assertEquals(3, started.size());
        assertEquals(CALENDAR, started.get(0).getComponent().getPackageName());
        assertEquals(LauncherSettings.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(Intent.ACTION_DIAL, started.get(2).getAction());
        // the two built-in entries open their screen and are no app launch to record
        assertEquals(Arrays.asList(CALENDAR), MainActivity.recentAppNames);
    }

    @Test
    public void longPressDragsReorderRemoveAndMoveToTheDock() throws Exception {
        start(new String[] {CALENDAR, CHROME, MAIL}, new String[] {MAPS});
        // A drop on another row swaps them, so Calendar Chrome Mail becomes Chrome Calendar Mail.
        Drag.drag(row(HomeFragment.recyclerView, "Calendar"), row(HomeFragment.recyclerView, "Chrome"));
        pass(500);
        assertEquals(Arrays.asList("Chrome", "Calendar", "Mail"), labels(HomeFragment.recyclerView));
        // The remove target drops Mail from home only.
        Drag.drag(row(HomeFragment.recyclerView, "Mail"), HomeFragment.removeLayout);
        pass(500);
        // Chrome leaves home and is appended after Maps on the dock.
        Drag.drag(row(HomeFragment.recyclerView, "Chrome"), DataManager.addToDockLayout);
        pass(500);
        assertEquals(Arrays.asList("Calendar"), labels(HomeFragment.recyclerView));
        assertEquals(Arrays.asList("Maps", "Chrome"), labels(DataManager.dockRecycler));
        // Both lists are saved as package names in the order shown.
        assertEquals(Arrays.asList(CALENDAR), saved().getStringList(HomeFragment.homeListKey));
        assertEquals(Arrays.asList(MAPS, CHROME), saved().getStringList(DataManager.dockAppsKey));
    }

    @Test
    public void optionsScreenActsOnTheDraggedApp() throws Exception {
        // Chrome sits on both home and dock, so its removal can be checked in both places.
        MainActivity main = start(new String[] {CALENDAR, CHROME}, new String[] {CHROME});
        Drag.drag(row(HomeFragment.recyclerView, "Chrome"), HomeFragment.optionLayout);
        pass(500);
        // Dropping a row on the options target opens the full-screen options view.
        assertEquals(View.VISIBLE, HomeFragment.optionsFullView.getVisibility());
        Touch.tap(HomeFragment.playStoreLayout);
        assertEquals("market://details?id=" + CHROME, shadowOf(main).getNextStartedActivity().getDataString());
        // An action closes the options view, which is why each further action starts with a fresh
        // drag.
        assertEquals(View.GONE, HomeFragment.optionsFullView.getVisibility());
        Drag.drag(row(HomeFragment.recyclerView, "Chrome"), HomeFragment.optionLayout);
        pass(500);
        Touch.tap(HomeFragment.appInfoLayout);
        // The app-info action targets the package through a package: URI.
        assertEquals("package:" + CHROME, shadowOf(main).getNextStartedActivity().getDataString());
        Drag.drag(row(HomeFragment.recyclerView, "Chrome"), HomeFragment.optionLayout);
        pass(500);
        Touch.tap(HomeFragment.uninstallLayout);
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        // The uninstall action only sends ACTION_DELETE, so the package is still shown until it is
        // actually removed.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + CHROME, uninstall.getDataString());
        // the system removes it: it leaves home and dock
        Packages.uninstall(CHROME);
        // The 1500 ms pass gives the launcher time to handle the removal; the dock, which held
        // only Chrome, ends up empty.
        pass(1500);
        assertEquals(Arrays.asList("Calendar"), labels(HomeFragment.recyclerView));
        assertEquals(Arrays.asList(), labels(DataManager.dockRecycler));
    }

    @Test
    public void launchesAreRecordedInRecents() throws Exception {
        start(new String[] {CALENDAR}, new String[] {CHROME});
        tap(row(HomeFragment.recyclerView, "Calendar"));
        tap(row(DataManager.dockRecycler, "Chrome"));
        // Recents keep launch order, oldest first, and launches from both home and dock count.
        assertEquals(Arrays.asList(CALENDAR, CHROME), MainActivity.recentAppNames);
        assertEquals(Arrays.asList(CALENDAR, CHROME), saved().getStringList("recentappslist"));
    }

    @Test
    public void lockedAppAsksForThePin() throws Exception {
        MainActivity main = start(new String[] {CALENDAR}, new String[] {});
        lock(CALENDAR, "1234");
        final ArrayList<Float> shakes = new ArrayList<>();
        // the dots, watched: the device plays an animation through at once
        MainActivity.indicatorDots = new IndicatorDots(main) {
            @Override
            public void setTranslationX(float x) {
                shakes.add(x);
                super.setTranslationX(x);
            }
        };
        tap(row(HomeFragment.recyclerView, "Calendar"));
        assertEquals(View.VISIBLE, MainActivity.lockLayout.getVisibility());
        // Nothing is launched while the pad is up.
        assertNull(shadowOf(main).getNextStartedActivity());
        typePin("1111");
        // A wrong PIN moves the dots off zero at least once and leaves the pad up with nothing
        // started.
        assertTrue(shakes.stream().anyMatch(x -> x != 0));
        assertEquals(View.VISIBLE, MainActivity.lockLayout.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        typePin("1234");
        // The right PIN hides the pad and launches the locked app.
        assertEquals(View.GONE, MainActivity.lockLayout.getVisibility());
        assertEquals(CALENDAR, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void optionsLockLocksTheAppWithAPinAndStartsPinSetupWithout() throws Exception {
        ShadowView.setUseRealDrawTraversals(true); // the dock slides away under the Lock row
        MainActivity main = start(new String[] {CALENDAR, MAIL}, new String[] {});
        Drag.drag(row(HomeFragment.recyclerView, "Mail"), HomeFragment.optionLayout);
        pass(500);
        Touch.tap(HomeFragment.lockAppsLayout);
        // With no PIN saved yet, Lock starts the SetPin activity instead of locking the app.
        assertEquals(SetPin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Once a PIN is saved and Calendar locked, the second Lock tap closes the options and
        // locks Mail as well.
        lock(CALENDAR, "1234");
        Drag.drag(row(HomeFragment.recyclerView, "Mail"), HomeFragment.optionLayout);
        pass(500);
        Touch.tap(HomeFragment.lockAppsLayout);
        assertEquals(View.GONE, HomeFragment.optionsFullView.getVisibility());
        tap(row(HomeFragment.recyclerView, "Mail"));
        assertEquals(View.VISIBLE, MainActivity.lockLayout.getVisibility());
        // Mail is appended after Calendar in the saved locked list.
        assertEquals(Arrays.asList(CALENDAR, MAIL), saved().getStringList(MainActivity.lockAppsArray));
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void backClosesThePinPadThenTheSearchOverlayAndKeepsTheLauncher() throws Exception {
        MainActivity main = start(new String[] {CALENDAR}, new String[] {});
        lock(CALENDAR, "1234");
        tap(row(HomeFragment.recyclerView, "Calendar"));
        // A half-typed PIN is left on the pad, and the first back closes the pad.
        typePin("12");
        main.onBackPressed();
        assertEquals(View.GONE, MainActivity.lockLayout.getVisibility());
        Touch.pull(HomeFragment.recyclerView);
        pass(1000);
        // A pull on home opens the search overlay; the second back closes it and shows the search
        // bar again.
        assertEquals(View.VISIBLE, MainActivity.globalSearchLayout.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, MainActivity.globalSearchLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.searchBarLayout.getVisibility());
        main.onBackPressed();
        // The third back finds nothing open, and the activity keeps running.
        assertFalse(main.isFinishing());
        // the pad starts empty next time: the right PIN alone opens the app
        tap(row(HomeFragment.recyclerView, "Calendar"));
        typePin("1234");
        assertEquals(CALENDAR, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void removingTheLastHomeAppEmptiesTheGrid() throws Exception {
        start(new String[] {CALENDAR}, new String[] {});
        Drag.drag(row(HomeFragment.recyclerView, "Calendar"), HomeFragment.removeLayout);
        pass(500);
        // With its only app removed, the grid has no children left.
        assertEquals(Arrays.asList(), labels(HomeFragment.recyclerView));
    }

    @Test
    public void anAppWithAStyledLabelShowsOnHomeAndDock() throws Exception {
        // Notes is installed before start, which only adds its four packages, so Notes stays
        // installed.
        install("com.example.notes");
        SpannableString label = new SpannableString("Notes");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        // The plain label set at install is replaced through the shadow's mutable package info
        // with a bold SpannableString.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.example.notes").applicationInfo.nonLocalizedLabel = label;
        start(new String[] {"com.example.notes"}, new String[] {"com.example.notes"});
        // labels compares toString text, so the span is dropped and only Notes must match; home
        // and dock both have to show the spanned label.
        assertEquals(Arrays.asList("Notes"), labels(HomeFragment.recyclerView));
        assertEquals(Arrays.asList("Notes"), labels(DataManager.dockRecycler));
    }
}
