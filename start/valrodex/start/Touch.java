/*
 * Synthesizes touch gestures by sending MotionEvents to a view's root at window coordinates, so
 * that the normal dispatch picks the view under the finger. touch turns percentage points into a
 * down, some moves and an up. slide, used by swipe and pull, moves in ten steps with 20 ms of
 * looper time between them and then calls frames, which draws a second of frames so that anything
 * the gesture set moving finishes. All events of one gesture share its down time.
 */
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
 * The host's part of a finger on the touch screen: the touch events go to the window as the device's
 * touch screen sends them, so the view under the finger (and any view above it that takes the
 * gesture) gets them, touch listeners included, which a click does not reach.
 */
public class Touch {

    /** A tap in the middle of the view. */
    public static void tap(View view) {
        touch(view, "50,50");
    }

    /**
     * At points given in per cent of the view's width and height: "X,Y" is a touch down, a move and up there;
     * "X,Y>X2,Y2" a slow drag (a move every 10 px) to X2,Y2, as a pull; "X,Y>>X2,Y2" a quick swipe (a
     * move every 40 px), as a flick.
     */
    public static void touch(View view, String points) {
        // ">+" splits on one or more '>', so both ">" and ">>" separate the two ends; the speed is
        // told apart below.
        String[] ends = points.split(">+");
        float[] from = at(view, ends[0]), to = at(view, ends[ends.length - 1]);
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        send(root, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A plain touch makes one move, in place. A 100 px drag makes 10 moves with ">" and
        // ceil(2.5) = 3 with ">>"; a drag of zero length makes none.
        int moves = ends.length == 1 ? 1 : (int) Math.ceil(Math.hypot(to[0] - from[0], to[1] - from[1]) / (points.contains(">>") ? 40 : 10));
        for (int i = 1; i <= moves; i++) {
            // Straight-line steps whose last move lands exactly on the end point.
            send(root, down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / moves, from[1] + (to[1] - from[1]) * i / moves);
        }
        send(root, down, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    static float[] at(View view, String point) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String[] xy = point.split(",");
        // Percentages of the view's size, offset by its position in the window: a view at x 100
        // that is 200 px wide gives x 200 for "50".
        return new float[] {at[0] + view.getWidth() * Float.parseFloat(xy[0]) / 100, at[1] + view.getHeight() * Float.parseFloat(xy[1]) / 100};
    }

    /** Slides from the middle of from by dx, dy pixels: down, a slow move in ten steps, up. */
    public static void swipe(View from, float dx, float dy) {
        slide(from, at(from, "50,50"), dx, dy);
    }

    /** A finger drawn from the top of the view down over half its height: the pull-down gesture. */
    public static void pull(View view) {
        // Starting 5% down the view places the pull near its top edge.
        slide(view, at(view, "50,5"), 0, view.getHeight() / 2f);
    }

    static void slide(View from, float[] start, float dx, float dy) {
        float x = start[0], y = start[1];
        View root = from.getRootView();
        // view animations run on the frames drawn during and after the gesture, as on Android
        ShadowView.setUseRealViewAnimations(true);
        long down = SystemClock.uptimeMillis();
        send(root, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            // 20 ms of looper time between moves spreads the whole slide over 200 ms, so velocity
            // tracking sees a finite speed.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            send(root, down, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
        }
        send(root, down, MotionEvent.ACTION_UP, x + dx, y + dy);
        frames(root);
    }

    /** Slides from the middle of from to the middle of to. */
    public static void swipe(View from, View to) {
        float[] a = at(from, "50,50"), b = at(to, "50,50");
        swipe(from, b[0] - a[0], b[1] - a[1]);
    }

    /**
     * The frames the device draws for a second after the finger lifts, which run what the gesture
     * set moving (a pager settling on its page, a fling); Robolectric draws none by itself.
     */
    static void frames(View root) {
        // At least 1×1, so a root that was never laid out still gets a canvas; the drawing itself
        // is thrown away.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // 16 ms steps until the total reaches 1000 give 63 frames, about 1008 ms of device time.
        for (int t = 0; t < 1000; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // the frame's time, which view animations read while drawing
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    static void send(View root, long down, int action, float x, float y) {
        // Each event takes the current uptime as its event time and no meta state, and it is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
