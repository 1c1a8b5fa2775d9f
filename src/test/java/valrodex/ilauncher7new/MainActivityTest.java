/*
 * Builds MainActivity and checks the state it reaches after two seconds of main looper time: home
 * page selected, dock filled, search bar shown and the recent-apps preference written.
 */
package valrodex.ilauncher7new;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensOnItsHomePageWithDockAndSearchBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Page 1 of viewPager is the home page the launcher opens on.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DataManager));
        assertTrue(HomeFragment.adapter != null);
        RecyclerView dock = (RecyclerView) main.findViewById(R.id.dock_container).findViewById(R.id.recycler_view);
        assertTrue(dock.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, MainActivity.searchBarLayout.getVisibility());
        // The default "" would come back if the launcher had not written ON itself on first start.
        assertEquals("ON", MainActivity.prefs.getString(MainActivity.recentAppShowKey, ""));
    }
}
