/*
 * Checks the launcher's widget page, with Widgets as a shadow for the widget services. Each test
 * installs clock and weather providers, starts MainActivity, swipes to the widget page and then
 * uses the + button, the card bars and their dialogs. Cards are read by position: widget_lay_main
 * holds one card per widget. Each card wraps an inner group whose child 0 is the bar and whose
 * child 1 is the AppWidgetHostView; the host view's first child shows the label. restart ends the
 * activity fully and starts a new one, so anything that survives it was stored. Purchase state and
 * the page switch are written to default shared preferences before start.
 */
package valrodex.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.ilauncher7new.R;
import valrodex.settings.InAppBilling;
import valrodex.start.StartApp;
import valrodex.start.Touch;
import valrodex.start.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Widgets.class)
public class WidgetListFragmentTest {

    /**
     * Kept so that restart and recreate can drive the same activity through its lifecycle.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void device() {
        // Two providers, comma separated, so that tests can add two distinct widgets.
        Widgets.install("com.example.clock,com.example.weather");
    }

    /** Starts the launcher and swipes to its widget page. */
    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Two seconds of looper time let start-up work finish before the swipe.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A 250 px sideways swipe with no vertical movement turns the pager to the widget page.
        Touch.swipe(main.findViewById(R.id.viewpager), 250, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    void restart() {
        // Ends this launcher through pause, stop and destroy, so the launcher started next has
        // only what was stored.
        controller.pause().stop().destroy();
        start();
    }

    /** "+", then the picker and the configure screen as a person uses them. */
    void add(String label) {
        // button7 is the + button; Widgets.answer then goes through the picker and configure
        // screens for the provider with that label.
        main.findViewById(R.id.button7).performClick();
        Widgets.answer(main, label);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    ViewGroup cards() {
        return main.findViewById(R.id.widget_lay_main);
    }

    ViewGroup inner(int card) {
        return (ViewGroup) ((ViewGroup) cards().getChildAt(card)).getChildAt(0);
    }

    /** On a card's bar: 1 the drag handle, 2 the menu. */
    View bar(int card, int part) {
        return ((ViewGroup) inner(card).getChildAt(0)).getChildAt(part);
    }

    AppWidgetHostView widget(int card) {
        return (AppWidgetHostView) inner(card).getChildAt(1);
    }

    String label(int card) {
        // The widget view shows its label as the text of its first child.
        return ((TextView) widget(card).getChildAt(0)).getText().toString();
    }

    void tapInDialog(String text) {
        // Clicks the text in the newest dialog, then idles a second so the chosen action
        // completes.
        StartApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    boolean pickerOpened() {
        // Drains started-for-result activities until a widget pick request appears. Other requests
        // are thrown away, so a later call sees only starts made after this one.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (AppWidgetManager.ACTION_APPWIDGET_PICK.equals(r.intent.getAction())) return true;
        }
        return false;
    }

    void dragFirstBelowSecond() {
        // Drags card 0's handle onto card 1's handle, which puts the first card below the second.
        Touch.swipe(bar(0, 1), bar(1, 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void plusPicksConfiguresAndAddsAWidgetThatIsBackOnTheNextStart() {
        start();
        add("Clock");
        assertEquals(1, cards().getChildCount());
        assertEquals("Clock", label(0));
        // The id is kept to check that restart brings back the same bound widget rather than a
        // newly bound one.
        int id = widget(0).getAppWidgetId();
        restart();
        assertEquals(1, cards().getChildCount());
        assertEquals(id, widget(0).getAppWidgetId());
        assertEquals("Clock", label(0));
    }

    @Test
    public void aPageMadeAgainShowsEachWidgetOnce() {
        start();
        add("Clock");
        FragmentManager fragments = main.getSupportFragmentManager();
        for (Fragment page : fragments.getFragments()) {
            if (page instanceof WidgetListFragment) {
                // as the pager does with a page out of its reach and back
                fragments.beginTransaction().detach(page).commitNow();
                fragments.beginTransaction().attach(page).commitNow();
            }
        }
        // Detaching and attaching rebuild the fragment's view, and that rebuild must not show the
        // saved widget twice.
        assertEquals(1, cards().getChildCount());
        assertEquals("Clock", label(0));
        // a turn of the device makes the launcher anew from its saved state
        main = controller.recreate().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // cards() now reads from the recreated activity, because main was replaced.
        assertEquals(1, cards().getChildCount());
        assertEquals("Clock", label(0));
    }

    @Test
    public void dragReordersAndTheOrderIsSaved() {
        start();
        add("Clock");
        add("Weather");
        dragFirstBelowSecond();
        // The drag swaps the two labels on screen; restart then shows that the swapped order was
        // stored.
        assertEquals("Weather", label(0));
        assertEquals("Clock", label(1));
        restart();
        assertEquals("Weather", label(0));
        assertEquals("Clock", label(1));
    }

    @Test
    public void removeAfterADragRemovesThatWidget() {
        start();
        add("Clock");
        add("Weather");
        dragFirstBelowSecond();
        // bar(1, 2) is the menu of the card now in second place, which after the drag holds Clock.
        bar(1, 2).performClick();
        tapInDialog("Remove");
        assertEquals(1, cards().getChildCount());
        // Weather remains, so the menu removed the card at its new place, not the card first added
        // at that index.
        assertEquals("Weather", label(0));
        assertEquals(1, new PrefsHelper(main).getStringList("").size());
    }

    @Test
    public void resizeAfterADragResizesThatWidget() {
        start();
        add("Clock");
        add("Weather");
        dragFirstBelowSecond();
        bar(1, 2).performClick();
        tapInDialog("Resize");
        tapInDialog("Small");
        tapInDialog("OK");
        // Small sets the height to a quarter of the screen width.
        assertEquals(MainActivity.screenWidth / 4, widget(1).getLayoutParams().height);
        restart();
        // Clock is still second after restart, so size and order were stored together; the other
        // card stays at half the screen width.
        assertEquals("Clock", label(1));
        assertEquals(MainActivity.screenWidth / 4, widget(1).getLayoutParams().height);
        assertEquals(MainActivity.screenWidth / 2, widget(0).getLayoutParams().height);
    }

    @Test
    public void lockStopsAndRestartsScrolling() {
        start();
        add("Clock");
        add("Weather");
        View scroll = main.findViewById(R.id.main_scroll);
        // button10 is the lock. After the first tap a drag of -150 px leaves scrollY at 0, and
        // after a second tap the same drag scrolls.
        main.findViewById(R.id.button10).performClick();
        Touch.swipe(scroll, 0, -150);
        assertEquals(0, scroll.getScrollY());
        main.findViewById(R.id.button10).performClick();
        Touch.swipe(scroll, 0, -150);
        assertTrue(scroll.getScrollY() > 0);
    }

    @Test
    public void aThirdWidgetWithoutPurchaseShowsThePremiumDialog() {
        start();
        add("Clock");
        add("Weather");
        // With two widgets already placed, the third press of + shows the premium dialog.
        main.findViewById(R.id.button7).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StartApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add more widgets") != null);
        // No pick request was queued; only the dialog appeared.
        assertFalse(pickerOpened());
        tapInDialog("Yes");
        // Answering Yes leads to the in-app billing screen.
        assertEquals(InAppBilling.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThirdWidgetAfterAPurchaseOpensThePicker() {
        // YES under inAppPurchasedKey counts as bought; it is written before start so the launcher
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MainActivity.inAppPurchasedKey, "YES").commit();
        start();
        add("Clock");
        add("Weather");
        main.findViewById(R.id.button7).performClick();
        assertTrue(pickerOpened());
    }

    @Test
    public void thePageIsHiddenWhileItsSettingIsOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MainActivity.widgetPageShowKey, "OFF").commit();
        start();
        // With OFF stored, the page's main layout is GONE from the first start.
        assertEquals(View.GONE, main.findViewById(R.id.mainLayout).getVisibility());
    }
}
