/*
 * Turns taps on RecyclerView rows into callbacks. Every touch event passes through
 * onInterceptTouchEvent, where a gesture detector decides whether the event ends a single tap, and
 * the listener gets the child under the touch.
 */
package valrodex.apps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps on RecyclerView children to the listener, passing the child view and the value rv.getChildAdapterPosition
 * returns for it.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener
{
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
    /**
     * Its listener answers true only from onSingleTapUp, so onTouchEvent reports true on the lift
     * that ends a tap.
     */
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector =
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
                {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The position is RecyclerView.NO_POSITION (-1) when the child has no adapter
            // position, such as a row being removed.
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Returning false never claims the gesture, so RecyclerView keeps scrolling and the rows
        // still receive their own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
