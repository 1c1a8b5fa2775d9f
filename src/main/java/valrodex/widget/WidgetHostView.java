/*
 * Android widget view that records the time of each touch-down and lets every touch pass through
 * to its children. It also stores a long-click listener in its own field.
 */
package valrodex.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

public class WidgetHostView extends AppWidgetHostView {

    private long lastDownTime;
    private OnLongClickListener longClickListener;

    public WidgetHostView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Stores the down time as wall-clock milliseconds for the move case below to
                // compare against.
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (System.currentTimeMillis() - lastDownTime > 300L) {
                }
                break;
        }

        // Returning false means this view never takes over a gesture, so the hosted widget's own
        // views receive every event.
        return false;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
    }
}
