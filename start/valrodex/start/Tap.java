package valrodex.start;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * The host's part of a finger tap: a touch down and up at the middle of a view, sent to the window
 * as the device's touch screen would, so the view on top at that point gets it (touch listeners
 * included, which a click does not reach).
 */
public class Tap {

    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
