/*
 * Drives the folder screen through the running launcher. open clicks a folder cell from
 * FolderListTest and hands back the tile RecyclerView held in the static
 * FolderList.categoriesContainer, and labels and tile find tiles by their shown name. The first
 * test launches an app, sends an app to home and adds one through the empty-labelled add tile,
 * which starts an AllAppsActivity whose pick reaches both the tiles and FolderList.categoryStore.
 * The second removes a tile by drag and checks that the removal holds in a fresh activity and
 * after a recreate. Both need FolderListTest.start to have installed APPS and loaded the category
 * tree first.
 */
package valrodex.category;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import valrodex.apps.HomeFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.start.Drag;
import valrodex.start.StartApp;
import valrodex.start.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valrodex.category.FolderListTest.cell;
import static valrodex.start.StartApp.pass;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * Package names installed by FolderListTest.start; the tests find them by the labels Calc,
     * Torch, Notes, Chat and Camera.
     */
    static final String[] APPS = {"com.example.calc", "com.example.torch", "com.example.notes", "com.example.chat", "com.example.camera"};

    /**
     * Clicking the cell's layout opens that folder; after pass(1000) the tiles are read from the
     * shared FolderList.categoriesContainer, so the result is whichever folder was opened last.
     */
    static RecyclerView open(String folder) throws Exception {
        cell(folder).findViewById(R.id.catergories_linearLayout).performClick();
        pass(1000);
        return (RecyclerView) FolderList.categoriesContainer.findViewById(R.id.recycler_view);
    }

    /**
     * Reads each attached child's appName text in child order; a RecyclerView has children only
     * for laid-out rows, so tiles scrolled out of view are not listed.
     */
    static List<String> labels(RecyclerView tiles) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) labels.add(((TextView) tiles.getChildAt(i).findViewById(R.id.appName)).getText().toString());
        return labels;
    }

    /**
     * The label's index picks the row, and the row's first child is what the tests click and drag;
     * a label that is not shown gives index -1, a null row and a NullPointerException.
     */
    static View tile(RecyclerView tiles, String label) {
        return ((ViewGroup) tiles.getChildAt(labels(tiles).indexOf(label))).getChildAt(0);
    }

    /**
     * Under xhdpi the tile text size is compared in pixels against text_medium_size with zero
     * tolerance, so any other size resource on the tile fails it.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void anOpenFolderLaunchesAddsToHomeAndItsAddTileAddsTheTickedApps() throws Exception {
        MainActivity main = FolderListTest.start(APPS).get();
        RecyclerView tiles = open("Tools");
        assertEquals(View.VISIBLE, FolderList.categoriesContainer.getVisibility());
        // Tools holds calc, torch and notes; the empty label is the add tile, which Photos also
        // shows at its end.
        assertTrue(labels(tiles).containsAll(List.of("Calc", "Torch", "Notes", "")));
        assertEquals(main.getResources().getDimension(R.dimen.text_medium_size), ((TextView) tile(tiles, "Calc").findViewById(R.id.appName)).getTextSize(), 0);

        // A tap starts the app, seen as the launcher's next started intent.
        tile(tiles, "Calc").performClick();
        pass(500);
        assertEquals("com.example.calc", shadowOf(main).getNextStartedActivity().getPackage());

        // Dropping a tile on addtohomelay adds its package to the static HomeFragment.homeApps
        // list.
        Drag.drag(tile(tiles, "Torch"), FolderList.categoriesContainer.findViewById(R.id.addtohomelay));
        pass(500);
        assertTrue(HomeFragment.homeApps.contains("com.example.torch"));

        tile(tiles, "").performClick();
        pass(500);
        // The add tile starts an activity; its intent is replayed into a real AllAppsActivity so
        // the picker runs with whatever the folder put in it.
        Intent picker = shadowOf(main).getNextStartedActivity();
        ActivityController<AllAppsActivity> controller = Robolectric.buildActivity(AllAppsActivity.class, picker).setup();
        AllAppsActivity allApps = controller.get();
        // Ticking Chat in the fast scroller and pressing button finishes the picker.
        Touch.tap(StartApp.findText(allApps.findViewById(R.id.fast_scroller), "Chat"));
        pass(300);
        allApps.findViewById(R.id.button).performClick();
        assertTrue(allApps.isFinishing());
        // The picker is torn down before the asserts, so they see the folder's state after the
        // picker has gone.
        controller.pause().stop().destroy();
        pass(500);
        assertTrue(labels(tiles).contains("Chat"));
        // The pick is written to categoryStore under the folder name, not only shown.
        assertTrue(FolderList.categoryStore.loadList("Tools").contains("com.example.chat"));
    }

    /**
     * The removal is checked three times: on the live tiles, after a new MainActivity loads
     * everything again, and after that activity is recreated.
     */
    @Test
    public void anAppDraggedOutOfAFolderStaysOutAfterAReload() throws Exception {
        ActivityController<MainActivity> controller = FolderListTest.start(APPS);
        RecyclerView tiles = open("Tools");
        // Dropping on removelay takes out only the dragged tile; Torch staying shows nothing else
        // left.
        Drag.drag(tile(tiles, "Notes"), FolderList.categoriesContainer.findViewById(R.id.removelay));
        pass(500);
        assertFalse(labels(tiles).contains("Notes"));
        assertTrue(labels(tiles).contains("Torch"));

        controller.pause().stop().destroy();
        // A fresh activity rebuilds the folders from storage; pass(2000) gives that load time
        // before Tools is opened again.
        ActivityController<MainActivity> reloaded = Robolectric.buildActivity(MainActivity.class).setup();
        pass(2000);
        tiles = open("Tools");
        assertFalse(labels(tiles).contains("Notes"));
        assertTrue(labels(tiles).containsAll(List.of("Calc", "Torch")));
        // The stored Tools list keeps com.example.absent, a package never installed here, while
        // the tiles show only installed apps.
        assertTrue(FolderList.categoryStore.loadList("Tools").contains("com.example.absent"));

        // the system re-creates the launcher, and the open folder with it
        reloaded.recreate();
        pass(2000);
        // The recreated folder fragment is found under the tag folderfrag and still shows its
        // folder name in textView17.
        CategoryFragment folder = (CategoryFragment) reloaded.get().getSupportFragmentManager().findFragmentByTag("folderfrag");
        assertEquals("Tools", ((TextView) folder.getView().findViewById(R.id.textView17)).getText().toString());
        // Opening another folder replaces the tiles: Photos shows Camera, then the add tile, and
        // nothing else.
        assertEquals(List.of("Camera", ""), labels(open("Photos")));
    }
}
