/*
 * Opens the Wallpaper row from settings and checks the chooser it leads to. The device that
 * SettingsPath.open prepares has one wallpaper app, the gallery, so the list holds one entry. A
 * click on that entry must start the gallery's SetWallpaperActivity.
 */
package valrodex.settings;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valrodex.ilauncher7new.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static valrodex.settings.SettingsPath.row;
import static valrodex.settings.SettingsPath.started;
import static valrodex.settings.SettingsPath.tap;
import static valrodex.settings.SettingsPath.text;

@RunWith(RobolectricTestRunner.class)
public class WallpaperClassChooseTest {

    @Test
    public void wallpaperRowListsTheWallpaperAppsAndStartsTheChosenOne() {
        LauncherSettings settings = SettingsPath.open();
        tap(row(settings, "Wallpaper"));
        WallpaperClassChoose chooser = Robolectric.buildActivity(WallpaperClassChoose.class, started(WallpaperClassChoose.class)).setup().get();
        ListView apps = (ListView) chooser.findViewById(R.id.listView1);
        // Only the gallery package was installed through WallpaperApps.install in
        // SettingsPath.open.
        assertEquals(1, apps.getCount());
        android.view.View gallery = (android.view.View) text(apps, "Gallery").getParent();
        // performItemClick goes through the list's item listener as a tap on the row would,
        // passing position 0 and its id.
        apps.performItemClick(gallery, 0, apps.getItemIdAtPosition(0));
        Intent picker = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.example.gallery", picker.getComponent().getPackageName());
        assertEquals("com.example.gallery.SetWallpaperActivity", picker.getComponent().getClassName());
    }
}
