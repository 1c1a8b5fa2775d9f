package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the DragLinearLayout library, which is not served: a vertical LinearLayout whose
 * children can be dragged up or down by a handle view to reorder them. Each time the dragged child
 * passes half of a neighbour, the two swap places and the OnViewSwapListener is told.
 */
public class DragLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        /** firstView (dragged) moved from firstPosition to secondPosition; secondView the other way. */
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private OnViewSwapListener swapListener;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    /** Touching and moving dragHandle drags child; a later call for the same handle replaces it. */
    public void setViewDraggable(final View child, View dragHandle) {
        dragHandle.setOnTouchListener(new OnTouchListener() {
            float startY;
            float offset;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (indexOfChild(child) < 0) {
                            return false;
                        }
                        startY = event.getRawY();
                        offset = 0;
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        child.setTranslationZ(8 * getResources().getDisplayMetrics().density);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float t = event.getRawY() - startY - offset;
                        int index = indexOfChild(child);
                        if (index < 0) {
                            return false;
                        }
                        if (t > 0 && index < getChildCount() - 1) {
                            View next = getChildAt(index + 1);
                            float h = fullHeight(next);
                            if (t > h / 2) {
                                // The neighbour jumps to its new place at once; the library
                                // animates it sliding over.
                                moveChild(next, index);
                                offset += h;
                                if (swapListener != null) {
                                    swapListener.onSwap(child, index, next, index + 1);
                                }
                            }
                        } else if (t < 0 && index > 0) {
                            View previous = getChildAt(index - 1);
                            float h = fullHeight(previous);
                            if (-t > h / 2) {
                                moveChild(previous, index);
                                offset -= h;
                                if (swapListener != null) {
                                    swapListener.onSwap(child, index, previous, index - 1);
                                }
                            }
                        }
                        child.setTranslationY(event.getRawY() - startY - offset);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The child snaps back to its slot at once; the library animates it
                        // settling after release.
                        child.setTranslationY(0);
                        child.setTranslationZ(0);
                        return true;
                }
                return false;
            }
        });
    }

    private float fullHeight(View view) {
        float h = view.getHeight();
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            h += lp.topMargin + lp.bottomMargin;
        }
        return h;
    }

    /** Moves view to index without detaching it from the window, so the dragged child keeps its touch. */
    private void moveChild(View view, int index) {
        detachViewFromParent(view);
        attachViewToParent(view, index, view.getLayoutParams());
        requestLayout();
        invalidate();
    }
}
