/*
 * Exercises the launcher's pull-down global search under Robolectric. Each test builds the
 * launcher with openSearch, drives the search box through type, and then checks what shown finds
 * inside the search layout or which intent the activity started. openSearch must run first,
 * because it sets the shared main and search fields that every other helper reads. type writes
 * straight into the static search input, and settle then waits both in real time and on the
 * simulated clock, so results are only checked after that wait. The tests cover app and contact
 * matching, the recent-query list, launching, locking, dragging, web search and the contacts
 * permission.
 */
package valrodex.search;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import valrodex.apps.HomeFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.settings.LauncherSettings;
import valrodex.start.Click;
import valrodex.start.Contacts;
import valrodex.start.Drag;
import valrodex.start.PermissionDialog;
import valrodex.start.Touch;
import valrodex.start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobalSearchFragmentTest {

    /**
     * Set by openSearch; every helper and test reads it, so openSearch must come first.
     */
    MainActivity main;
    /**
     * The global search layout. shown looks only inside it, so the same text elsewhere on home
     * never counts as a result.
     */
    View search;

    /** The launcher with three apps and three contacts; the person answers the storage request, then pulls down on home. */
    void openSearch(boolean contactsAllowed) throws Exception {
        // Fixed data for the matching tests: only Mail and Maps contain "ma" and only Camera
        // contains "mer", while among the contacts only Mary starts with "ma".
        for (String pkg : new String[] {"com.example.mail", "com.example.maps", "com.example.camera"}) StartApp.installApp(pkg);
        Contacts.install("Alice Smith:555-1234,Bob:555-0000,Mary");
        // The grant must come before the activity is built, so the launcher sees contacts allowed
        // from the start; with false, the enable-contacts row stays available for the permission
        // tests.
        if (contactsAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.pass(1000);
        PermissionDialog.allow(main);
        // Pulling down on home is what opens search; the visibility assertion below fails the
        // setup if it did not appear.
        Touch.pull(main.findViewById(R.id.pull_to_refresh));
        StartApp.pass(1000);
        search = main.findViewById(R.id.global_search_lay);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Drains every intent started so far, so each test's getNextStartedActivity sees only
        // launches caused by its own taps.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the storage request of the songs page, answered above
        }
    }

    /**
     * Writes the whole query into the static input field at once, then waits for the delayed
     * search to run.
     */
    void type(String text) throws Exception {
        GlobalSearchFragment.searchInput.setText(text);
        settle();
    }

    /** Waits for a search, which runs 150 ms (real time) after the text changed, and for a tap's 300 ms. */
    void settle() throws Exception {
        // The real sleep is needed because the search delay runs on the wall clock, which
        // advancing the simulated clock alone would not reach.
        Thread.sleep(300);
        // Then the launcher's queued work, including a tap's 300 ms, gets time to run.
        StartApp.pass(600);
    }

    /**
     * Returns null when the text is absent, which the tests use to assert that a result is not
     * listed.
     */
    View shown(String text) {
        return StartApp.findText(search, text);
    }

    void tap(String text) throws Exception {
        Click.click(shown(text));
        settle();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void typingShowsAppsContainingTheTextAndContactsStartingWithIt() throws Exception {
        openSearch(true);
        // With the permission granted in openSearch, the row offering to enable contacts is
        // hidden.
        assertEquals(View.GONE, main.findViewById(R.id.enablecontact).getVisibility());
        type("ma");
        // the section titles take the medium text size in pixels, not doubled on this screen
        assertEquals(main.getResources().getDimension(R.dimen.text_medium_size), ((TextView) shown("Apps")).getTextSize(), 0);
        assertNotNull(shown("Mail"));
        assertNotNull(shown("Maps"));
        assertNotNull(shown("Mary"));
        // Camera lacks "ma", and Alice Smith contains no word starting with it at the front, so
        // apps match anywhere in the label while contacts match only at the start.
        assertNull(shown("Camera"));
        assertNull(shown("Alice Smith"));
        // "mer" sits inside "Camera", so the app is shown; no contact starts with it, so the
        // Contacts section title is left out while the Apps title stays.
        type("mer");
        assertNotNull(shown("Camera"));
        assertNull(shown("Contacts"));
        assertNotNull(shown("Apps"));
        // An empty query clears both the section titles and the results.
        type("");
        assertNull(shown("Apps"));
        assertNull(shown("Camera"));
    }

    @Test
    public void theLastThreeQueriesAreListedAndATapRerunsOne() throws Exception {
        openSearch(false);
        // Four queries run one after another, each cleared before the next. The list keeps three,
        // so the oldest, "ma", is dropped.
        for (String query : new String[] {"ma", "cam", "zz", "set"}) {
            type(query);
            type("");
        }
        ListView list = (ListView) search.findViewById(R.id.listview6);
        assertTrue(list.isShown());
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(shown("cam"));
        assertNotNull(shown("zz"));
        assertNotNull(shown("set"));
        assertNull(shown("ma"));
        // Tapping a stored query puts it back in the box and runs it, so the Camera result appears
        // again.
        tap("cam");
        assertEquals("cam", GlobalSearchFragment.searchInput.getText().toString());
        assertNotNull(shown("Camera"));
    }

    @Test
    public void aTappedAppLaunchesIsRecordedAndLosesItsBadge() throws Exception {
        openSearch(false);
        // Marks Maps as badged before the launch, so the test can check that the tap removes the
        // badge.
        MainActivity.badgedApps.add("com.example.maps");
        type("maps");
        tap("Maps");
        // The first started intent is the launch, because openSearch drained the earlier ones.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.maps", started.getComponent().getPackageName());
        // Launching also closes search.
        assertEquals(View.GONE, search.getVisibility());
        // The launched package is appended, so it is the last entry of the recent list.
        assertEquals("com.example.maps", MainActivity.recentAppNames.get(MainActivity.recentAppNames.size() - 1));
        assertFalse(MainActivity.badgedApps.contains("com.example.maps"));
    }

    @Test
    public void aLockedAppLaunchesAfterTheRightPin() throws Exception {
        openSearch(false);
        // Storing a PIN and listing Mail as locked puts the lock on that app only.
        MainActivity.prefs.edit().putString(MainActivity.lockAppKey, "1234").commit();
        MainActivity.appListStore.putStringList(MainActivity.lockAppsArray, new ArrayList<>(Arrays.asList("com.example.mail")));
        type("mail");
        tap("Mail");
        // The lock screen shows instead, and nothing starts until the PIN is entered.
        assertEquals(View.VISIBLE, MainActivity.lockLayout.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Keys are found by their digit label inside the PIN view and pressed in order, giving the
        // stored 1234.
        for (String key : new String[] {"1", "2", "3", "4"}) StartApp.findText(MainActivity.pinLockView, key).performClick();
        // Gives the unlock's follow-up work time to run before the lock screen and the launch are
        // checked.
        StartApp.pass(300);
        assertEquals(View.GONE, MainActivity.lockLayout.getVisibility());
        assertEquals("com.example.mail", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aTappedContactOpens() throws Exception {
        openSearch(true);
        type("bo");
        tap("Bob");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The view intent targets the single contact whose id is 2 under the contacts content URI.
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/2", started.getData().toString());
    }

    @Test
    public void theGlobeOpensAWebSearch() throws Exception {
        openSearch(false);
        // The ampersand checks that the query is URL-encoded: "a&b" must become q=a%26b, or the
        // web search would read only "a".
        type("a&b");
        Click.click(search.findViewById(R.id.browse));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.google.com/search?q=a%26b", started.getDataString());
    }

    @Test
    public void aLongPressDragsAnAppToHome() throws Exception {
        openSearch(false);
        type("came");
        // Drags the Camera result onto the add-to-home target; afterwards search is closed and
        // home lists Camera.
        Drag.drag(StartApp.up(shown("Camera"), true), HomeFragment.addToHomeLayout);
        StartApp.pass(500);
        assertEquals(View.GONE, search.getVisibility());
        View home = main.findViewById(R.id.pull_to_refresh);
        assertNotNull(StartApp.findText(home, "Camera"));
    }

    @Test
    public void enableContactsAsksForThePermission() throws Exception {
        openSearch(false);
        type("ma");
        // Without the permission, contacts are not searched, so Mary is missing.
        assertNull(shown("Mary"));
        type("");
        tap(main.getString(R.string.search_enable_contacts));
        // Tapping the enable-contacts row must ask for exactly the read-contacts permission and
        // nothing else.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // Granting it hides the row, and the next search includes Mary.
        PermissionDialog.allow(main);
        StartApp.pass(500);
        assertEquals(View.GONE, main.findViewById(R.id.enablecontact).getVisibility());
        type("ma");
        assertNotNull(shown("Mary"));
    }

    @Test
    public void aContactChangeReloadsTheContacts() throws Exception {
        openSearch(true);
        type("mar");
        assertNotNull(shown("Mary"));
        // Inserting a contact while the launcher runs must cause a reload; the 2000 ms pass gives
        // that reload time before the same query is typed again.
        Contacts.insert(main, "Marco Polo:555-9876");
        StartApp.pass(2000);
        // Both names start with "mar", so the old and the new contact must appear together.
        type("mar");
        assertNotNull(shown("Marco Polo"));
        assertNotNull(shown("Mary"));
    }

    @Test
    public void queriesAfterContactsAreEnabledAreRecordedOnce() throws Exception {
        openSearch(false);
        tap(main.getString(R.string.search_enable_contacts));
        PermissionDialog.allow(main);
        StartApp.pass(500);
        // Enabling contacts mid-session must not record each query twice: three queries must give
        // exactly three rows.
        for (String query : new String[] {"ma", "cam", "set"}) {
            type(query);
            type("");
        }
        assertEquals(3, ((ListView) search.findViewById(R.id.listview6)).getAdapter().getCount());
    }

    @Test
    public void theXSettingsResultOpensTheSettings() throws Exception {
        openSearch(false);
        // The lower-case query still finds "X Settings", so matching ignores case; tapping it must
        // open the launcher's own settings screen.
        type("x set");
        tap("X Settings");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LauncherSettings.class.getName(), started.getComponent().getClassName());
    }
}
