package valrodex.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The host's part of a finger on the screen, which Robolectric's device does not send by itself:
 * the touch events go to the window of the named view at the window point where the finger is, as
 * Android would send them, one every 16 ms. Whatever is on screen at that point gets them. Then
 * the device draws its frames for half a second, which moves on what scrolls or animates on draw
 * (view animations run on these frames, as on Android).
 */
public class Touch {

    /** A finger put down and lifted at a point of the view, given as parts of its width and height ("0.95,0.5"). */
    public static void touch(View view, String at) {
        float[] p = point(view, Float.parseFloat(at.split(",")[0]), Float.parseFloat(at.split(",")[1]));
        ShadowView.setUseRealViewAnimations(true);
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, p[0], p[1]);
        send(view, down, MotionEvent.ACTION_UP, p[0], p[1]);
        frames(view.getRootView());
    }

    /** A finger drawn from the top of the view down over half its height: the pull-down gesture. */
    public static void pull(View view) {
        move(view, point(view, 0.5f, 0.05f), point(view, 0.5f, 0.55f));
    }

    /** A finger drawn across the view, to the left ("left") or to the right: a page swipe. */
    public static void swipe(View view, String direction) {
        boolean left = direction.equals("left");
        move(view, point(view, left ? 0.8f : 0.2f, 0.5f), point(view, left ? 0.2f : 0.8f, 0.5f));
    }

    static void move(View view, float[] from, float[] to) {
        ShadowView.setUseRealViewAnimations(true);
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 10; i++) {
            send(view, down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
        }
        send(view, down, MotionEvent.ACTION_UP, to[0], to[1]);
        frames(view.getRootView());
    }

    static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // the frame's time, which view animations read while drawing
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    static float[] point(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() * x, at[1] + view.getHeight() * y};
    }

    static void send(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }
}
