/*
 * Checks the strip of recently launched apps shown in search. start installs apps and builds the
 * launcher, and launchFromSearch opens search and launches an app through its results list. strip
 * reads the labels the grid currently holds. Launches go through search so they are recorded as a
 * real tap would be, and pullDown reopens search before the strip is read.
 */
package valrodex.search;

import android.Manifest;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.start.Click;
import valrodex.start.Packages;
import valrodex.start.PermissionDialog;
import valrodex.start.Touch;
import valrodex.start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentAppsFragmentTest {

    MainActivity main;

    void start(String... apps) throws Exception {
        for (String pkg : apps) StartApp.installApp(pkg);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.pass(1000);
        PermissionDialog.allow(main);
    }

    void pullDown() throws Exception {
        Touch.pull(main.findViewById(R.id.pull_to_refresh));
        StartApp.pass(500);
    }

    /** Opens search, types the label and taps the app in the results. */
    void launchFromSearch(String label) throws Exception {
        pullDown();
        GlobalSearchFragment.searchInput.setText(label);
        // A real sleep covers the wall-clock search delay, then launcher time lets the results
        // list fill.
        Thread.sleep(300);
        StartApp.pass(300);
        // The lookup is limited to the results list listview3, so the same label in the strip or
        // on home is never picked.
        Click.click(StartApp.findText(main.findViewById(R.id.listview3), label));
        StartApp.pass(600);
    }

    /**
     * Reads only the child views the grid has created, in display order, so the result shows both
     * which apps are listed and their order.
     */
    List<String> strip() {
        GridView grid = (GridView) main.findViewById(R.id.recent_apps_grid);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return labels;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theStripShowsTheLastFourLaunchedNewestFirst() throws Exception {
        start("com.example.mail", "com.example.maps", "com.example.camera", "com.example.clock", "com.example.notes");
        // Six launches with Mail twice give, newest first, Mail, Notes, Mail, Clock, Camera, Maps.
        // The repeated Mail is kept once in its newest place, and the strip keeps four, so Maps
        // drops out.
        for (String label : new String[] {"Maps", "Camera", "Clock", "Mail", "Notes", "Mail"}) launchFromSearch(label);
        pullDown();
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_apps_container).getVisibility());
        assertEquals(java.util.Arrays.asList("Mail", "Notes", "Clock", "Camera"), strip());
        // the title and the labels take the medium text size in pixels, not doubled on this screen
        float medium = main.getResources().getDimension(R.dimen.text_medium_size);
        assertEquals(medium, ((TextView) main.findViewById(R.id.textView30)).getTextSize(), 0);
        GridView grid = (GridView) main.findViewById(R.id.recent_apps_grid);
        assertEquals(medium, ((TextView) grid.getChildAt(0).findViewById(R.id.app_name)).getTextSize(), 0);
    }

    @Test
    public void anAppWithAStyledLabelJoinsTheStrip() throws Exception {
        start("com.example.mail");
        // Notes is added after the launcher has started, and its label is replaced by a bold
        // SpannableString, so the strip must handle a label that is not a plain String.
        Packages.install("com.example.notes");
        SpannableString label = new SpannableString("Notes");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.example.notes").applicationInfo.nonLocalizedLabel = label;
        StartApp.pass(1000);
        launchFromSearch("Notes");
        pullDown();
        assertEquals(java.util.Arrays.asList("Notes"), strip());
    }

    @Test
    public void theStripIsHiddenWhenItsSettingIsOff() throws Exception {
        start("com.example.mail");
        launchFromSearch("Mail");
        // The setting is changed after Mail was launched, so the strip has content and is hidden
        // only because of the OFF value.
        MainActivity.prefs.edit().putString(MainActivity.recentAppShowKey, "OFF").commit();
        pullDown();
        assertFalse(main.findViewById(R.id.recent_apps_grid).isShown());
    }

    @Test
    public void tappingAnAppInTheStripLaunchesIt() throws Exception {
        start("com.example.mail", "com.example.camera");
        launchFromSearch("Camera");
        // Clears the search launch, so the next intent checked is the one from the strip tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the launches so far
        }
        pullDown();
        Click.click(StartApp.findText(main.findViewById(R.id.recent_apps_grid), "Camera"));
        StartApp.pass(600);
        assertEquals("com.example.camera", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }
}
