/*
 * Test helper that, for each name in a comma-separated package list, installs the app through
 * StartApp.installApp and registers with the PackageManager shadow an activity resolving
 * ACTION_SET_WALLPAPER.
 */
package valrodex.start;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for -Dwallpaperapps=com.example.gallery,...: apps on the device that offer to set the
 * wallpaper, each launchable and with an activity (PKG.SetWallpaperActivity) that handles SET_WALLPAPER.
 */
public class WallpaperApps {

    public static void install(String packages) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String pkg : packages.split(",")) {
            // Blank entries, as in "a,,b" or after a trailing comma, are skipped; names are
            // trimmed at each use, so spaces after commas do no harm.
            if (pkg.trim().isEmpty()) continue;
            StartApp.installApp(pkg.trim());
            ComponentName picker = new ComponentName(pkg.trim(), pkg.trim() + ".SetWallpaperActivity");
            shadowOf(pm).addActivityIfNotPresent(picker);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
            // Without CATEGORY_DEFAULT the filter would not match implicit startActivity intents,
            // so these apps would not be offered for SET_WALLPAPER.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(pm).addIntentFilterForActivity(picker, filter);
        }
    }
}
