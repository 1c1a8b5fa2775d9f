package valrodex.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The host's part of a finger sliding on the screen: down at the middle of a view, a slow move in ten
 * steps, up at the end point; the touch events go to the window as the device's touch screen sends
 * them, so the view under the finger (and any view above it that takes the gesture) gets them.
 */
public class Swipe {

    /** Slides from the middle of from by dx, dy pixels. */
    public static void swipe(View from, float dx, float dy) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f, y = at[1] + from.getHeight() / 2f;
        View root = from.getRootView();
        long down = SystemClock.uptimeMillis();
        send(root, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            send(root, down, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
        }
        send(root, down, MotionEvent.ACTION_UP, x + dx, y + dy);
        frames(root);
    }

    /**
     * The frames the device draws for a second after the finger lifts, which run what the gesture
     * set moving (a pager settling on its page, a fling); Robolectric draws none by itself.
     */
    static void frames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < 1000; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** Slides from the middle of from to the middle of to. */
    public static void swipe(View from, View to) {
        int[] a = new int[2], b = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        swipe(from, b[0] + to.getWidth() / 2f - a[0] - from.getWidth() / 2f, b[1] + to.getHeight() / 2f - a[1] - from.getHeight() / 2f);
    }

    static void send(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
