/*
 * Ends a row drag by clearing the row's pressed highlight. The from method gives a fresh helper
 * that holds no state, so nothing carries over between drags.
 */
package launcher.drag;

import android.content.Context;
import android.view.View;

/**
 * Drag support for the home screen. HomeFragment gets one for its activity and calls detach on a
 * dragged row just before the row's entry is removed and the list reloaded. The row stays in its
 * RecyclerView, which rebinds it on the reload.
 */
public class DragHelper {

    public static DragHelper from(Context context) {
        return new DragHelper();
    }

    /**
     * Lets go of the dragged row: clears its pressed state. The view is not removed from its
     * parent.
     */
    public void detach(View view) {
        // Only the pressed flag changes. The row's position, parent and binding stay as they are,
        // so the list reload afterwards is what redraws it.
        view.setPressed(false);
    }
}
