/*
 * Drives LauncherSettings rows and checks their effect on the launcher behind the settings screen.
 * The rows covered are on/off switches that must survive a fresh MainActivity, the font dialog
 * restyling home, dock, drawer and search, the badge colour picker, the folder style, the intents
 * the info rows send, and the badges dialog without notification access. Before each test, the
 * setup method opens settings from the dock, and SettingsPath.main holds the launcher. Results are
 * read from views and also from MainActivity's static fields and preferences. touch and pullDown
 * feed raw gestures to views that react to more than a click.
 */
package valrodex.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import valrodex.category.FolderList;
import valrodex.category.StringListPrefs;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.search.GlobalSearchFragment;
import valrodex.start.Touch;
import valrodex.widget.WidgetListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static valrodex.settings.SettingsPath.idle;
import static valrodex.settings.SettingsPath.main;
import static valrodex.settings.SettingsPath.row;
import static valrodex.settings.SettingsPath.tap;
import static valrodex.settings.SettingsPath.text;
import static valrodex.settings.SettingsPath.toggle;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    /**
     * The settings activity opened before each test; next() reads the activities it starts.
     */
    LauncherSettings settings;

    @Before
    public void openSettingsFromTheDock() {
        settings = SettingsPath.open();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void onOffRowsSwitchPersistAndTheWidgetPageAndStatusBarFollow() {
        TextView label = (TextView) row(settings, "Widget page").findViewById(R.id.appName);
        // getDimension already returns pixels, so a match means the label carries the resource's
        // pixel size unscaled, within half a pixel.
        assertEquals(settings.getResources().getDimension(R.dimen.text_medium_size), label.getTextSize(), 0.5f);
        tap(toggle(settings, "Widget page"));
        tap(toggle(settings, "Custom status bar"));
        // Comparing by identity with the shared off icon shows the switch reached its off state,
        // not merely some other image.
        assertSame(LauncherSettings.toggleOffIcon, ((ImageView) toggle(settings, "Widget page")).getDrawable());
        assertEquals(View.GONE, WidgetListFragment.mainLayout.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.custom_status_bar).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.edge_light).getVisibility());

        // A second launcher built from the same preferences must come up with both settings still
        // off, which shows they were stored and not only applied to the running views.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        assertEquals(View.GONE, WidgetListFragment.mainLayout.getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.custom_status_bar).getVisibility());
        // Switching back on must reach the views of the launcher built above, which the checks
        // that follow read.
        tap(toggle(settings, "Custom status bar"));
        assertSame(LauncherSettings.toggleOnIcon, ((ImageView) toggle(settings, "Custom status bar")).getDrawable());
        assertEquals(View.VISIBLE, again.findViewById(R.id.custom_status_bar).getVisibility());
    }

    @Test
    public void recentAppsOffHidesTheRecentStripWhenSearchOpens() throws Exception {
        tap(toggle(settings, "Recent apps"));
        // The switch is stored as the string OFF under recentAppShowKey; the empty default makes a
        // missing key fail the check.
        assertEquals("OFF", MainActivity.prefs.getString(MainActivity.recentAppShowKey, ""));
        // Finishing settings returns to the launcher before the pull-down gesture opens its
        // search.
        settings.finish();
        pullDown((SwipeRefreshLayout) main.findViewById(R.id.pull_to_refresh));
        assertEquals(View.VISIBLE, MainActivity.globalSearchLayout.getVisibility());
        assertEquals(View.GONE, GlobalSearchFragment.recentAppsContainer.getVisibility());
    }

    @Test
    public void fontDialogRestylesHomeDockDrawerAndSearch() {
        tap(row(settings, "Fonts"));
        Dialog fonts = ShadowDialog.getLatestDialog();
        tap(fonts.findViewById(R.id.typeface_three));
        tap(fonts.findViewById(R.id.font_size_three));
        idle(500);
        // text_large_size is read as pixels and then treated as sp, so the expected size is that
        // value times the scaled density; the labels must match this within half a pixel.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                main.getResources().getDimension(R.dimen.text_large_size), main.getResources().getDisplayMetrics());
        // One label from each surface: an app on the home page, an app in the dock and the
        // drawer's settings entry. Each is found only while it is shown.
        TextView home = text(main.findViewById(R.id.viewpager), "Gallery");
        TextView dock = text(main.findViewById(R.id.dock_container), "Phone");
        TextView drawer = text(main.findViewById(R.id.fast_scroller), "X Settings");
        for (TextView label : new TextView[]{home, dock, drawer}) {
            assertSame(MainActivity.typefaceThree, label.getTypeface());
            assertEquals(large, label.getTextSize(), 0.5f);
        }
        // The search bar text only needs the typeface, while txttitle3 is also checked for size.
        assertSame(MainActivity.typefaceThree, ((TextView) main.findViewById(R.id.search_bar_text)).getTypeface());
        assertSame(MainActivity.typefaceThree, ((TextView) main.findViewById(R.id.txttitle3)).getTypeface());
        assertEquals(large, ((TextView) main.findViewById(R.id.txttitle3)).getTextSize(), 0.5f);
    }

    @Test
    public void badgeColourPickerSavesTheColourTheBadgesUse() {
        // Gives the dock's Phone app a badge so that its badge view is shown. The set is static
        // and outlives the test, so it is cleared at the end.
        MainActivity.badgedApps.add("valrodex.phone");
        tap(row(settings, "App badges / Notification edge"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_color_button));
        Dialog colours = ShadowDialog.getLatestDialog();
        ColorPicker picker = (ColorPicker) colours.findViewById(R.id.picker);
        // The touch is held still at the horizontal centre, nine tenths of the way down the
        // picker. Down, move and up events are sent because the picker reads a touch, not a click.
        touch(picker, picker.getWidth() / 2f, picker.getHeight() * 0.9f);
        tap(colours.findViewById(R.id.button14));
        idle(500);
        // The colour is saved as a decimal string of the int, so parseInt gives the ARGB value
        // back, and it must differ from 0xffff0000.
        int chosen = Integer.parseInt(MainActivity.prefs.getString(MainActivity.appBadgeColorKey, ""));
        assertNotEquals(0xffff0000, chosen);
        View dockRow = (View) text(main.findViewById(R.id.dock_container), "Phone").getParent();
        View badge = dockRow.findViewById(R.id.imageView30);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The default colour of the badge background's colour state list must equal the saved
        // value.
        assertEquals(chosen, ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
        MainActivity.badgedApps.clear();
    }

    @Test
    public void folderStyleChangesTheFolderLook() {
        // Seeds a Photos list and the gallery app under Photos before the launcher below is built,
        // so that launcher has a folder to draw.
        StringListPrefs categories = new StringListPrefs(main);
        categories.saveList("NEWCATEGORYINCEPTION", new ArrayList<>(Arrays.asList("Photos")));
        categories.saveList("Photos", new ArrayList<>(Arrays.asList("com.example.gallery")));
        MainActivity.prefsEditor.putString(MainActivity.categoriesFirstRunKey, "done").commit();
        // A second launcher is needed because SettingsPath.open built main before these lists
        // existed.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        tap(row(settings, "Folder style"));
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Circle"));
        idle(500);
        // Choosing Circle stores C under folderViewLookKey, and the folder tile is then drawn as
        // an oval.
        assertEquals("C", MainActivity.prefs.getString(MainActivity.folderViewLookKey, ""));
        View folders = launcher.findViewById(R.id.recycler_view_my_categories);
        GradientDrawable look = (GradientDrawable) folders.findViewById(R.id.categoryGird).getBackground();
        assertEquals(GradientDrawable.OVAL, look.getShape());
        // The folder holds exactly the one seeded app.
        assertEquals(1, FolderList.folderApps.size());
    }

    @Test
    public void rateFeedbackShareAndPrivacyRowsSendTheirIntents() {
        // Drains the activities already started, so next() returns only the ones the rows below
        // start.
        forgetStartedActivities();
        tap(row(settings, "Rate app"));
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=valrodex.ilauncher7new", rate.getDataString());
        tap(row(settings, "Feedback"));
        // Feedback and Share are wrapped in a chooser, so the intent being checked is the
        // chooser's EXTRA_INTENT.
        Intent feedback = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("X launcher Feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        tap(row(settings, "Share"));
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=valrodex.ilauncher7new"));
        tap(row(settings, "Privacy and terms"));
        // Privacy is an activity of the app, so it is identified by component rather than by
        // action.
        assertEquals(Privacy.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void badgesDialogWithoutNotificationAccessHidesTheColourAndAsksForAccess() {
        // access taken back (empty), then a device where no listener was ever allowed (unset)
        for (String listeners : new String[]{"", null}) {
            // Each pass rewrites the secure setting before the dialog opens, so the dialog must
            // read the value anew every time.
            Settings.Secure.putString(settings.getContentResolver(), "enabled_notification_listeners", listeners);
            tap(row(settings, "App badges / Notification edge"));
            Dialog badges = ShadowDialog.getLatestDialog();
            // Without access, the colour section lower_lay is hidden.
            assertEquals(View.GONE, badges.findViewById(R.id.lower_lay).getVisibility());
            tap(badges.findViewById(R.id.imageView35));
            Dialog ask = ShadowDialog.getLatestDialog();
            // Tapping imageView35 must open a second dialog, the request for access, not leave the
            // badges dialog on top.
            assertNotEquals(badges, ask);
            tap(ask.findViewById(R.id.confirmButton));
            // Confirming sends the user to the system notification listener settings.
            assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next().getAction());
        }
    }

    /**
     * Reads and discards started activities until none is left; the body is empty because the call
     * in the condition does the work.
     */
    void forgetStartedActivities() {
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    /**
     * Takes the next recorded activity start off the shared record, or null when the record is
     * empty.
     */
    Intent next() {
        return org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
    }

    /** A finger on the view at that point: down, held still, up. */
    static void touch(View view, float x, float y) {
        // The down time is shared as the start of the gesture; the event times at 50 and 100 ms
        // keep down, move and up in order, and meta state 0 means no modifier keys.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger pulling the list down, then the device's frames, which run the spinner's view animation.
     */
    static void pullDown(SwipeRefreshLayout pull) throws Exception {
        Touch.pull(pull);
    }
}
