package valrodex.ilauncher7new;

import android.graphics.Bitmap;

/**
 * Gives a blurred copy of the wallpaper for the pages' backgrounds.
 */
public class BlurredBitmapHelper {

    public Bitmap getBlurredBitmap(int radius) {
        return null;
    }
}
