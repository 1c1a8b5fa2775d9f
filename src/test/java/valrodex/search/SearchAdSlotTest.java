/*
 * Checks that the ad area shown when search opens holds a Remove Ads button, and that pressing it
 * opens the in-app billing screen. The button is found by type among the ad container's children;
 * if there are several, the last Button wins.
 */
package valrodex.search;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valrodex.apps.HomeFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.settings.InAppBilling;
import valrodex.start.StartApp;
import valrodex.start.Touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchAdSlotTest {

    @Test
    public void removeAdsOpensInAppBilling() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.pass(1000);
        Touch.pull(HomeFragment.recyclerView); // opens search, which asks for an ad
        StartApp.pass(500);
        Button removeAds = null;
        // removeAds stays null if no child is a Button, and the getText call below then fails the
        // test.
        for (int i = 0; i < GlobalSearchFragment.adContainer.getChildCount(); i++) {
            View child = GlobalSearchFragment.adContainer.getChildAt(i);
            if (child instanceof Button) removeAds = (Button) child;
        }
        assertEquals("Remove Ads", removeAds.getText().toString());
        // Intents started while the launcher came up are cleared, so the next one is the click's.
        shadowOf(main).clearNextStartedActivities();
        removeAds.performClick();
        assertEquals(InAppBilling.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
