package valrodex.start;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * The host's part of a finger on the screen: the touch events the device sends to the window for a tap
 * on a view or a swipe across it (Robolectric's click only calls the view's click listener).
 */
public class Touch {

    /** A tap in the middle of the view. */
    public static void tap(View view) {
        float[] middle = at(view, 0.5f, 0.5f);
        send(view, new float[][] {middle, middle});
    }

    /** A finger moving across the middle of the view: "left" goes from its right part to its left part, "up" from its lower part to its upper part. */
    public static void swipe(View view, String direction) {
        boolean across = direction.equals("left") || direction.equals("right");
        float[] a = across ? at(view, 0.8f, 0.5f) : at(view, 0.5f, 0.8f), b = across ? at(view, 0.2f, 0.5f) : at(view, 0.5f, 0.2f);
        float[] from = direction.equals("left") || direction.equals("up") ? a : b, to = from == a ? b : a;
        float[][] path = new float[11][];
        for (int i = 0; i <= 10; i++) path[i] = new float[] {from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10};
        send(view, path);
    }

    static float[] at(View view, float across, float down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() * across, at[1] + view.getHeight() * down};
    }

    /** Down at the first point, moves through the others 20 ms apart, up at the last. */
    static void send(View view, float[][] path) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20L, action, path[i][0], path[i][1], 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
