/*
 * Blurs by downsampling. The wallpaper is drawn into a small bitmap, then scaled back to its full
 * size with filtering, so each small pixel is smeared over a block.
 */
package valrodex.ilauncher7new;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Gives a blurred copy of the wallpaper for the dialogs' backgrounds.
 */
public class BlurredBitmapHelper {

    /**
     * The context is kept for the helper's lifetime and used to reach the WallpaperManager on
     * every call.
     */
    Context context;

    public BlurredBitmapHelper(Context context) {
        this.context = context;
    }

    /**
     * The wallpaper shrunk by the given factor and stretched back, which blurs it; null when there
     * is no wallpaper to read.
     */
    public Bitmap getBlurredBitmap(int radius) {
        Drawable wallpaper;
        // A SecurityException when reading the wallpaper is treated the same as having no
        // wallpaper.
        try {
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (SecurityException e) {
            wallpaper = null;
        }
        // Drawables without a real size, such as a ColorDrawable reporting -1, give null instead
        // of a zero-sized bitmap.
        if (wallpaper == null || wallpaper.getIntrinsicWidth() <= 0 || wallpaper.getIntrinsicHeight() <= 0) {
            return null;
        }
        // The radius must be at least 1, since it is a divisor. For example, 1080x1920 with radius
        // 8 gives a 135x240 bitmap, and the max keeps tiny results at 1 pixel.
        int width = Math.max(1, wallpaper.getIntrinsicWidth() / radius);
        int height = Math.max(1, wallpaper.getIntrinsicHeight() / radius);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // This changes the bounds of the drawable the WallpaperManager returned.
        wallpaper.setBounds(0, 0, width, height);
        wallpaper.draw(new Canvas(small));
        // Filtering interpolates between the small pixels; without it the result would be blocky
        // rather than blurred.
        return Bitmap.createScaledBitmap(small, wallpaper.getIntrinsicWidth(), wallpaper.getIntrinsicHeight(), true);
    }
}
