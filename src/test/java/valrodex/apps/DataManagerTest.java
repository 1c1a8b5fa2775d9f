/*
 * Robolectric tests of the dock row, built by Launcher.start from saved home and dock lists with
 * the first run already marked done. They cover label size, tap launches, reorder by drag, moves
 * to home, a full dock refusing a fifth app, the options actions, and PIN-locked launches recorded
 * in recents. Each test reads the dock through DataManager's static views and checks both what is
 * shown and what is saved under the dock and home keys.
 */
package valrodex.apps;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.start.Drag;
import valrodex.start.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valrodex.apps.Launcher.*;
import static valrodex.start.StartApp.pass;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void dockShowsTheSavedAppsLaunchesAndDragsReorderAndMoveHome() throws Exception {
        // Home holds one app and the dock three, all installed by start.
        MainActivity main = start(new String[] {MAPS}, new String[] {CALENDAR, CHROME, MAIL});
        assertEquals(Arrays.asList("Calendar", "Chrome", "Mail"), labels(DataManager.dockRecycler));
        // the labels take the medium text size in pixels, not doubled on this screen
        TextView label = row(DataManager.dockRecycler, "Mail").findViewById(R.id.appName);
        assertEquals(main.getResources().getDimension(R.dimen.text_medium_size), label.getTextSize(), 0);
        tap(row(DataManager.dockRecycler, "Mail"));
        assertEquals(MAIL, started(main).get(0).getComponent().getPackageName());
        // Dropping Calendar on Mail swaps the two, so Calendar Chrome Mail becomes Mail Chrome
        // Calendar; an insert would have given Chrome Mail Calendar.
        Drag.drag(row(DataManager.dockRecycler, "Calendar"), row(DataManager.dockRecycler, "Mail"));
        pass(500);
        assertEquals(Arrays.asList("Mail", "Chrome", "Calendar"), labels(DataManager.dockRecycler));
        // A drag to the add-to-home target moves the app: it leaves the dock and is appended after
        // Maps on home.
        Drag.drag(row(DataManager.dockRecycler, "Chrome"), HomeFragment.addToHomeLayout);
        pass(500);
        assertEquals(Arrays.asList("Mail", "Calendar"), labels(DataManager.dockRecycler));
        assertEquals(Arrays.asList("Maps", "Chrome"), labels(HomeFragment.recyclerView));
        // The saved lists hold package names in the shown order, so the move is persisted and not
        // only displayed.
        assertEquals(Arrays.asList(MAIL, CALENDAR), saved().getStringList(DataManager.dockAppsKey));
        assertEquals(Arrays.asList(MAPS, CHROME), saved().getStringList(HomeFragment.homeListKey));
    }

    @Test
    public void aFullDockTakesNoFifthApp() throws Exception {
        // The fourth dock entry is the built-in Phone, which start does not install. With four
        // entries already there, the drop of Maps is refused and Maps stays on home.
        start(new String[] {MAPS}, new String[] {CALENDAR, CHROME, MAIL, "valrodex.phone"});
        Drag.drag(row(HomeFragment.recyclerView, "Maps"), DataManager.addToDockLayout);
        pass(500);
        assertEquals(Arrays.asList("Calendar", "Chrome", "Mail", "Phone"), labels(DataManager.dockRecycler));
        assertEquals(Arrays.asList("Maps"), labels(HomeFragment.recyclerView));
    }

    @Test
    public void optionsForADockAppActOnItsPackage() throws Exception {
        MainActivity main = start(new String[] {}, new String[] {CALENDAR, CHROME});
        // The options panel closes after each action, so the loop drags Chrome onto the options
        // target again before every tap.
        for (android.widget.LinearLayout action : new android.widget.LinearLayout[] {HomeFragment.playStoreLayout, HomeFragment.appInfoLayout, HomeFragment.uninstallLayout}) {
            Drag.drag(row(DataManager.dockRecycler, "Chrome"), HomeFragment.optionLayout);
            pass(500);
            Touch.tap(action);
        }
        ArrayList<Intent> started = started(main);
        // The launches come back in tap order: the market details URI, then the info intent with a
        // package URI, then ACTION_DELETE on the same package.
        assertEquals("market://details?id=" + CHROME, started.get(0).getDataString());
        assertEquals("package:" + CHROME, started.get(1).getDataString());
        assertEquals(Intent.ACTION_DELETE, started.get(2).getAction());
        assertEquals("package:" + CHROME, started.get(2).getDataString());
    }

    @Test
    public void aLockedDockAppOpenedWithThePinIsRecordedInRecents() throws Exception {
        MainActivity main = start(new String[] {}, new String[] {CALENDAR});
        // Only Calendar is locked, with PIN 1234, and only after startup.
        lock(CALENDAR, "1234");
        tap(row(DataManager.dockRecycler, "Calendar"));
        typePin("1234");
        assertEquals(CALENDAR, started(main).get(0).getComponent().getPackageName());
        assertEquals(CALENDAR, MainActivity.recentAppNames.get(MainActivity.recentAppNames.size() - 1));
        // Recents are also persisted under the literal recentappslist key, not only held in
        // memory.
        assertTrue(saved().getStringList("recentappslist").contains(CALENDAR));
    }
}
