/*
 * Checks how the launcher reacts to apps installed or removed while it runs: the drawer list, the
 * folder previews, global search and the offer to put a new app on home. start writes a category
 * database to a temporary file and points firebase.database.url at it before building
 * MainActivity, and @After clears the property again. texts collects label text from a view tree,
 * and search opens global search by pulling the home list. The asserts read static lists and views
 * in AppDrawerFragment, HomeFragment, GlobalSearchFragment and FolderList.
 */
package valrodex.ilauncher7new;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import valrodex.apps.AppDrawerFragment;
import valrodex.apps.HomeFragment;
import valrodex.category.FolderList;
import valrodex.search.GlobalSearchFragment;
import valrodex.start.Packages;
import valrodex.start.StartApp;
import valrodex.start.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppListenerTest {

    MainActivity main;

    /** Starts the launcher with the apps and a category database whose Social folder holds Mail and Nova. */
    void start(String... apps) throws Exception {
        File database = File.createTempFile("categories", ".json");
        // Social is the only folder with packages, listed under two keys; its preview shows only
        // those installed.
        Files.write(database.toPath(), "{\"a\":{\"Social\":\"com.example.mail\"},\"b\":{\"Social\":\"com.example.nova\"}}".getBytes("UTF-8"));
        System.setProperty("firebase.database.url", database.toURI().toString());
        for (String app : apps) StartApp.installApp(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.pass(3000);
    }

    @After
    public void noDatabase() {
        // Clearing the property keeps later tests in the same JVM from reading a file made for
        // this class.
        System.clearProperty("firebase.database.url");
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // An id of 0 matches any TextView, otherwise only TextViews with that id; the walk is
        // depth-first, each parent before its children.
        if (root instanceof TextView && (id == 0 || root.getId() == id)) texts.add(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return texts;
    }

    /** The app names search lists for the text. */
    List<String> search(String text) throws Exception {
        // Pulling the home list opens global search; results are read from the app_name views
        // under globalSearchLayout after the pass.
        Touch.pull(HomeFragment.recyclerView);
        GlobalSearchFragment.searchInput.setText(text);
        StartApp.pass(1500);
        return texts(MainActivity.globalSearchLayout, R.id.app_name);
    }

    int socialFolderIcons() {
        // findViewById returns the first categoryGird under the folder grid, and getCount gives
        // how many icons that preview holds.
        return ((GridView) main.findViewById(R.id.recycler_view_my_categories).findViewById(R.id.categoryGird)).getCount();
    }

    @Test
    public void anInstalledAppReloadsDrawerFoldersAndSearchAndIsOfferedForHome() throws Exception {
        start("com.example.mail", "com.example.maps");
        // Nova is in the database but not installed, so the preview starts with Mail alone.
        assertEquals(1, socialFolderIcons());
        Packages.install("com.example.nova");
        StartApp.pass(2000);
        assertTrue(texts(AppDrawerFragment.appList, R.id.appName).contains("Nova"));
        assertEquals(2, socialFolderIcons());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The new app is offered for the home screen in a dialog that names it.
        assertTrue(texts(dialog.getWindow().getDecorView(), 0).contains("Add Nova to the home screen?"));
        StartApp.findText(dialog.getWindow().getDecorView(), "Add").performClick();
        StartApp.pass(500);
        assertTrue(texts(HomeFragment.recyclerView, R.id.appName).contains("Nova"));
        // Search finds Nova after the install, and "nov" matches no other app.
        assertEquals(List.of("Nova"), search("nov"));
    }

    @Test
    public void aRemovedAppLeavesDrawerFoldersAndSearch() throws Exception {
        start("com.example.mail", "com.example.nova");
        assertEquals(2, socialFolderIcons());
        Packages.uninstall("com.example.nova");
        StartApp.pass(2000);
        assertFalse(texts(AppDrawerFragment.appList, R.id.appName).contains("Nova"));
        // Removing Nova takes the preview back to one icon.
        assertEquals(1, socialFolderIcons());
        // A removal raises no offer; the check accepts either no dialog at all or one that is not
        // showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(), search("nov"));
    }

    @Test
    public void theBackgroundLoadLeavesTheListsThatViewsShowToTheMainThread() throws Exception {
        start("com.example.mail");
        StartApp.installApp("com.example.nova");
        int shown = AppDrawerFragment.displayedApps.size();
        AppDrawerFragment.loadApps(); // the part of a reload that runs off the main thread
        assertEquals(shown, AppDrawerFragment.displayedApps.size());
        assertEquals(shown, GlobalSearchFragment.installedApps.size());
        // loadApps puts the new app in allApps while displayedApps and installedApps, which views
        // show, keep their size until the main thread takes the result.
        assertEquals(shown + 1, AppDrawerFragment.allApps.size());
    }

    @Test
    public void anInstallBeforeAnyFolderIsShownStillReloadsTheDrawer() throws Exception {
        FolderList.iconAdapter = null; // a new process, and no category database: no folder cell bound
        StartApp.installApp("com.example.mail");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.pass(3000);
        Packages.install("com.example.nova");
        StartApp.pass(2000);
        // A null iconAdapter does not stop the drawer from reloading on an install.
        assertTrue(texts(AppDrawerFragment.appList, R.id.appName).contains("Nova"));
    }
}
