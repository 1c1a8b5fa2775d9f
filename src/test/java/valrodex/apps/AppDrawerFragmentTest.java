/*
 * Robolectric tests that install fake apps, start the launcher's MainActivity and drive its pager
 * to the app drawer. They check the drawer's A-to-Z list and index bar, tap launches, the PIN
 * lock, drags to home and dock, first-run seeding, pull-down search and the ad slots. Every test
 * calls start first, because it builds the activity whose views the static fields of MainActivity,
 * AppDrawerFragment, HomeFragment and DataManager then hold, and the assertions read those fields
 * directly. lastStarted is called once before an action to drain earlier launches, so the next
 * call returns only what that action started.
 */
package valrodex.apps;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.search.GlobalSearchFragment;
import valrodex.start.Drag;
import valrodex.start.StartApp;
import valrodex.start.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerFragmentTest {

    MainActivity main;

    /**
     * Apps are installed before the activity is built, so the drawer's first load already sees
     * them. The 3000 ms pass lets startup work settle before any assertion runs.
     */
    void start(String... apps) throws Exception {
        for (String app : apps) StartApp.installApp(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.pass(3000);
    }

    void toDrawer() throws Exception {
        while (MainActivity.viewPager.getCurrentItem() < 3) Touch.swipe(MainActivity.viewPager, -MainActivity.viewPager.getWidth() * 0.6f, 0);
        StartApp.pass(500);
    }

    /** The app names shown under root, top to bottom. */
    static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        // Rows use either of two label ids, so both are matched. The depth-first walk returns
        // labels in child order.
        if (root.getId() == R.id.appName || root.getId() == R.id.app_name) names.add(((TextView) root).getText().toString());
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) names.addAll(names(((ViewGroup) root).getChildAt(i)));
        return names;
    }

    static View row(String name) {
        // Only children the list currently has attached are searched, and null is returned when
        // none of them shows the name.
        for (int i = 0; i < AppDrawerFragment.appList.getChildCount(); i++) {
            View row = AppDrawerFragment.appList.getChildAt(i).findViewById(R.id.singleList);
            if (names(row).contains(name)) return row;
        }
        return null;
    }

    Intent lastStarted() {
        Intent last = null;
        // Each getNextStartedActivity call consumes one recorded intent. The loop empties the
        // record and keeps the last intent it got back, or null if nothing was started.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) last = next;
        return last;
    }

    @Test
    public void drawerListsAppsAtoZAndTouchingALetterScrollsToIt() throws Exception {
        start("com.example.zebra", "com.example.mail", "com.example.alpha", "com.example.echo", "com.example.beta",
                "com.example.golf", "com.example.delta", "com.example.kilo", "com.example.hotel");
        toDrawer();
        // The install order is scrambled and the app installed first sorts last, so the head of
        // the list shows that the drawer sorts by label.
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Echo"), names(AppDrawerFragment.appList).subList(0, 4));

        List<Object> letters = Arrays.asList(AppDrawerFragment.adapter.getSections());
        // The touch goes to the middle of the letter's band on the index bar. Were the sections A
        // B D E G H K M Z, M would have index 7, so at = 7.5 / 9, about 0.833, and the touch
        // string would read about 95,83.33.
        float at = (letters.indexOf("M") + 0.5f) / letters.size();
        // Locale.ROOT keeps the decimal point a dot, so the comma is the only separator between
        // the two numbers in any default locale.
        Touch.touch(AppDrawerFragment.appList, String.format(Locale.ROOT, "95,%f", at * 100));
        StartApp.pass(500);
        // The first visible adapter position, mapped through displayedApps, must hold the first
        // app under M.
        int first = ((LinearLayoutManager) AppDrawerFragment.appList.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("Mail", AppDrawerFragment.displayedApps.get(first).label);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tapLaunchesTheApp() throws Exception {
        start("com.example.mail", "com.example.maps");
        toDrawer();
        // the labels take the medium text size in pixels, not doubled on this screen
        TextView label = row("Mail").findViewById(R.id.appName);
        assertEquals(main.getResources().getDimension(R.dimen.text_medium_size), label.getTextSize(), 0);
        // This drains launches made during startup, so the call after the tap sees only the tap's
        // launch.
        lastStarted();
        row("Mail").performClick();
        StartApp.pass(500);
        // The tap must start the package's MainActivity by explicit component name.
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.MainActivity"), lastStarted().getComponent());
        // The launched package is appended at the end of the recents list.
        assertEquals("com.example.mail", MainActivity.recentAppNames.get(MainActivity.recentAppNames.size() - 1));
    }

    @Test
    public void tapOnALockedAppAsksForThePinFirst() throws Exception {
        start("com.example.mail");
        // Lock state is written after startup but before the tap: a PIN in the preferences and the
        // package in the locked-apps list.
        MainActivity.prefs.edit().putString(MainActivity.lockAppKey, "1234").commit();
        MainActivity.appListStore.putStringList(MainActivity.lockAppsArray, new ArrayList<>(Collections.singletonList("com.example.mail")));
        toDrawer();
        lastStarted();
        row("Mail").performClick();
        StartApp.pass(500);
        // The tap on a locked app shows the lock layout and starts nothing.
        assertEquals(View.VISIBLE, MainActivity.lockLayout.getVisibility());
        assertNull(lastStarted());

        // split("") yields one string per digit, and each is tapped on the pad. Right after the
        // fourth correct digit the layout is hidden and the app has started, with no pass in
        // between.
        for (String digit : "1234".split("")) StartApp.findText(MainActivity.pinLockView, digit).performClick();
        assertEquals(View.GONE, MainActivity.lockLayout.getVisibility());
        assertEquals("com.example.mail", lastStarted().getComponent().getPackageName());
    }

    @Test
    public void longPressDragAddsTheAppToHomeAndToTheDock() throws Exception {
        start("com.example.mail", "com.example.maps");
        toDrawer();
        // Dropping on the add-to-home target adds the app to home and returns the pager to page 1.
        Drag.drag(row("Mail"), HomeFragment.addToHomeLayout);
        StartApp.pass(500);
        assertTrue(names(HomeFragment.recyclerView).contains("Mail"));
        assertEquals(1, MainActivity.viewPager.getCurrentItem());

        // The first drop left the pager on home, so the drawer is reached again before the dock
        // drag.
        toDrawer();
        Drag.drag(row("Maps"), DataManager.addToDockLayout);
        StartApp.pass(500);
        assertTrue(names(DataManager.dockRecycler).contains("Maps"));
    }

    @Test
    public void firstRunSeedsHomeAndDockFromTheDrawer() throws Exception {
        // No first-run marker is saved before this start, so the launcher seeds itself. Home gets
        // three of the installed apps in a fixed order, and the dock gets two installed apps plus
        // the built-in Phone and X Settings entries. Mail goes to neither, and the marker is then
        // stored as done.
        start("com.example.calendar", "com.example.chrome", "com.example.messages", "com.example.youtube", "com.example.mail");
        assertEquals(Arrays.asList("Calendar", "Chrome", "Youtube"), names(HomeFragment.recyclerView));
        assertEquals(Arrays.asList("Chrome", "Messages", "Phone", "X Settings"), names(DataManager.dockRecycler));
        assertEquals("done", MainActivity.prefs.getString(MainActivity.categoriesFirstRunKey, ""));
    }

    @Test
    public void pullDownOnHomeFoldersAndDrawerOpensSearch() throws Exception {
        start("com.example.mail");
        // Pages 1, 2 and 3 are home, the folders list and the drawer. For each one, the loop
        // swipes until the pager reaches page + 1 and then pulls on that page's list.
        View[] pages = {HomeFragment.recyclerView, main.findViewById(R.id.recycler_view_my_categories), AppDrawerFragment.appList};
        for (int page = 0; page < pages.length; page++) {
            while (MainActivity.viewPager.getCurrentItem() < page + 1) Touch.swipe(MainActivity.viewPager, -MainActivity.viewPager.getWidth() * 0.6f, 0);
            Touch.pull(pages[page]);
            StartApp.pass(500);
            assertEquals(View.VISIBLE, MainActivity.globalSearchLayout.getVisibility());
            // Hiding the overlay directly means each later page's pull has to open it again on its
            // own.
            MainActivity.globalSearchLayout.setVisibility(View.GONE); // closed again
        }
    }

    @Test
    public void adSlotsShowATestAdOnlyWhileUnpaid() throws Exception {
        start("com.example.mail");
        toDrawer();
        Touch.pull(AppDrawerFragment.appList);
        StartApp.pass(500);
        // While unpaid, a pull on the drawer shows the native ad container with the test ad text,
        // and the search overlay's ad container offers Remove Ads.
        assertEquals(View.VISIBLE, AppDrawerFragment.adContainer.getVisibility());
        assertEquals("Test ad", ((TextView) AppDrawerFragment.nativeAdView.findViewById(R.id.textView45)).getText().toString());
        assertNotNull(StartApp.findText(GlobalSearchFragment.adContainer, "Remove Ads"));

        // The purchase flag is stored, then the logs are cleared so only the second start's output
        // counts. start() with no arguments installs nothing new and rebuilds the activity with
        // the flag already saved.
        MainActivity.prefs.edit().putString(MainActivity.inAppPurchasedKey, "YES").commit();
        ShadowLog.clear();
        start();
        toDrawer();
        Touch.pull(AppDrawerFragment.appList);
        StartApp.pass(500);
        // The paid run must write nothing under the NativeAd log tag.
        assertEquals(0, ShadowLog.getLogsForTag("NativeAd").size());
    }
}
