package valrodex.start;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * The host's part of a finger on the touch screen, at points given in per cent of the view's width
 * and height: "X,Y" is a touch down and up there; "X,Y>X2,Y2" a slow drag (a move every 10 px) to
 * X2,Y2, as a pull; "X,Y>>X2,Y2" a quick swipe (a move every 40 px), as a flick. The events go to the window,
 * as the device's touch screen sends them.
 */
public class Touch {

    public static void touch(View view, String points) {
        String[] ends = points.split(">+");
        float[] from = at(view, ends[0]), to = at(view, ends[ends.length - 1]);
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        send(root, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        int moves = ends.length == 1 ? 0 : (int) Math.ceil(Math.hypot(to[0] - from[0], to[1] - from[1]) / (points.contains(">>") ? 40 : 10));
        for (int i = 1; i <= moves; i++) {
            send(root, down, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / moves, from[1] + (to[1] - from[1]) * i / moves);
        }
        send(root, down, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    static float[] at(View view, String point) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String[] xy = point.split(",");
        return new float[] {at[0] + view.getWidth() * Float.parseFloat(xy[0]) / 100, at[1] + view.getHeight() * Float.parseFloat(xy[1]) / 100};
    }

    static void send(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
