/*
 * Plays a drag and drop between two views. It long-presses the source so the app can start its
 * drag, then takes the clip data and local state of that drag, or an empty plain text with the
 * source view when no drag could start. It finds the nearest view at or above the target that has
 * a drag listener. The started event goes to the whole window; entered, location and drop go
 * straight to that listener's view; and ended goes to the window again. clipData and localState
 * are static and are shared by every event built until the next drag.
 */
package valrodex.start;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a drag and drop, which Robolectric's device does not dispatch by itself: a
 * long-press on the source lets the app start its drag (kept by the device's window manager), then the
 * drag events go to the views as Android would send them, the drop to the nearest view under the
 * target that listens for drags. Views of one activity window.
 */
public class Drag {

    static ClipData clipData;
    static Object localState;

    /** Long-presses from and drops what it drags on to. */
    public static void drag(View from, View to) {
        // Cleared first, so a null afterwards means this long-press started no drag, rather than
        // reading one left from before.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        from.performLongClick();
        clipData = ShadowWindowManagerGlobal.getLastDragClipData();
        if (clipData != null) {
            // The local state is read from the source's view root, where the started drag keeps
            // it.
            localState = ReflectionHelpers.getField(from.getViewRootImpl(), "mLocalDragState");
        } else {
            // Under native graphics the device has no surface to start a drag on: carry the drag
            // the app asks for, an empty text with the pressed view as its local state.
            clipData = ClipData.newPlainText("", "");
            localState = from;
        }
        View root = from.getRootView();
        View target = to;
        // Climbs from the target until a view has an OnDragListener set; there must be one at or
        // above the target.
        while (ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(target, "getListenerInfo"), "mOnDragListener") == null) {
            target = (View) target.getParent();
        }
        int[] at = new int[2], base = new int[2];
        to.getLocationInWindow(at);
        target.getLocationInWindow(base);
        // The drop point is the centre of to in the listener view's coordinates. With to at (120,
        // 300) sized 80×40 and the listener at (20, 100), x = 100 + 40 = 140 and y = 200 + 20 =
        // 220.
        float x = at[0] - base[0] + to.getWidth() / 2f, y = at[1] - base[1] + to.getHeight() / 2f;
        // Started and ended go through the root so every view can take part or clean up, while the
        // middle three events call the listener view directly without hit testing by position.
        root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, x, y));
        for (int action : new int[] {DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP}) {
            ReflectionHelpers.callInstanceMethod(View.class, target, "callDragEventHandler",
                    ReflectionHelpers.ClassParameter.from(DragEvent.class, event(action, x, y)));
        }
        root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, x, y));
    }

    static DragEvent event(int action, float x, float y) {
        // Only the ended event carries a result of true, reporting the drop as accepted.
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(localState)
                .setClipData(clipData).setClipDescription(clipData.getDescription()).setResult(action == DragEvent.ACTION_DRAG_ENDED).build();
    }
}
