/*
 * Robolectric shadow for WallpaperManager: getDrawable reads back the system bitmap the parent
 * shadow keeps and wraps it in a drawable.
 */
package valrodex.start;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The device's current wallpaper as a picture: getDrawable() gives the wallpaper the device holds
 * (the one last set), as Android does; Robolectric's own shadow answers null.
 */
@Implements(WallpaperManager.class)
public class Wallpaper extends ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        // Only the FLAG_SYSTEM bitmap is asked for; when the parent holds none, the method returns
        // null rather than a drawable around nothing.
        Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
