/*
 * Starts the launcher against a category tree read from a local JSON file and checks the folder
 * page it builds. start points the firebase.database.url property at that file, installs the given
 * apps and builds MainActivity; cell then finds a folder by the name in its textView13. The tests
 * read static state in FolderList (folderNameList, categoryStore, folderAdapter, recyclerView)
 * that the launcher fills, so they run only after start has let the load finish.
 * CategoryFragmentTest reuses start and cell.
 */
package valrodex.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.start.Drag;
import valrodex.start.StartApp;

import static valrodex.start.StartApp.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {


    /** The launcher on a device with a few apps and the example category tree. */
    static ActivityController<MainActivity> start(String... apps) throws Exception {
        // The property is set before the activity is built so the launcher's load reads this file;
        // the path is relative to the directory the tests run in.
        System.setProperty("firebase.database.url", new File("src/test/resources/categories.json").toURI().toString());
        for (String app : apps) StartApp.installApp(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // pass(3000) lets the launcher's loading finish before callers read the grid.
        pass(3000);
        return controller;
    }

    /** The folder cell with that name on the folder page. */
    static View cell(String name) {
        // Only cells laid out as children of the grid are searched, so a folder scrolled out of
        // view counts as missing.
        ViewGroup grid = FolderList.recyclerView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.textView13)).getText().toString().equals(name)) return grid.getChildAt(i);
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Five apps go in: three plain ones and two Google packages, which land in a Google folder
     * after the tree's folders.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void firstRunFillsTheGridFromTheTreeAndGooglePackagesWithPreviewsInTheChosenLook() throws Exception {
        MainActivity main = start("com.example.calc", "com.example.torch", "com.example.notes", "com.google.android.gm", "com.android.chrome").get();
        // folderNameList keeps the tree's folders in order, followed by Google.
        assertEquals(Arrays.asList("Social", "Music", "Photos", "Tools", "Google"), FolderList.folderNameList);
        assertEquals(main.getResources().getDimension(R.dimen.text_medium_size), ((TextView) cell("Tools").findViewById(R.id.textView13)).getTextSize(), 0);
        assertTrue(FolderList.categoryStore.loadList("Google").contains("com.android.chrome"));
        // A frequency of exactly 1 rules out a duplicate gm entry in the stored Google list.
        assertEquals(1, Collections.frequency(FolderList.categoryStore.loadList("Google"), "com.google.android.gm"));

        GridView preview = (GridView) cell("Tools").findViewById(R.id.categoryGird);
        // The preview grid holds one item per installed app of the folder: three for Tools (calc,
        // torch, notes) and two for Google (gm, chrome).
        assertEquals(3, preview.getAdapter().getCount());
        assertEquals(2, ((GridView) cell("Google").findViewById(R.id.categoryGird)).getAdapter().getCount());
        // The default look draws the preview on folder_grid_rounded, checked through the resource
        // the drawable was made from.
        assertEquals(R.drawable.folder_grid_rounded, shadowOf(preview.getBackground()).getCreatedFromResId());

        // Writing C under folderViewLookKey and rebinding switches the preview to
        // folder_grid_circle; the cell is looked up again because the rebind may give the grid new
        // child views.
        MainActivity.prefsEditor.putString(MainActivity.folderViewLookKey, "C").commit();
        FolderList.folderAdapter.notifyDataSetChanged();
        pass(500);
        preview = (GridView) cell("Tools").findViewById(R.id.categoryGird);
        assertEquals(R.drawable.folder_grid_circle, shadowOf(preview.getBackground()).getCreatedFromResId());
    }

    @Test
    public void foldersAreReorderedAndDeletedByDragAndStaySoAfterAReload() throws Exception {
        ActivityController<MainActivity> controller = start("com.example.calc", "com.example.chat");
        // Dropping Social onto Tools swaps the two: Social goes to index 3 and Tools to index 0,
        // while the rest stay put.
        Drag.drag(cell("Social").findViewById(R.id.catergories_linearLayout), cell("Tools").findViewById(R.id.textView13));
        pass(500);
        assertEquals(Arrays.asList("Tools", "Music", "Photos", "Social", "Google"), FolderList.folderNameList);
        // The remove area lives inside mycategorymain of the activity, not in a cell.
        View remove = controller.get().findViewById(R.id.mycategorymain).findViewById(R.id.remove_options_lay);
        Drag.drag(cell("Social").findViewById(R.id.catergories_linearLayout), remove);
        pass(500);
        assertEquals(Arrays.asList("Tools", "Music", "Photos", "Google"), FolderList.folderNameList);
        // After the drop the remove area is hidden again.
        assertEquals(View.GONE, remove.getVisibility());

        controller.pause().stop().destroy();
        // the reload's background part runs first; the lists the grid shows change only when the main thread takes its result
        List<Runnable> background = new ArrayList<>();
        // Every AsyncTask background runnable is queued in the list instead of run, so the test
        // decides when it runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Robolectric.buildActivity(MainActivity.class).setup();
        background.forEach(Runnable::run);
        // With only the background part done, folderNameList is still empty even though the new
        // order is stored.
        assertTrue(FolderList.folderNameList.isEmpty());
        pass(2000);
        // Once the main looper runs, the order left by the drags comes back from storage.
        assertEquals(Arrays.asList("Tools", "Music", "Photos", "Google"), FolderList.folderNameList);
    }
}
