/*
 * Routes a test tap the way Android would. StartApp.up finds the view that would take the click.
 * If a row of a list or grid lies between the tapped view and that view, the tap becomes an item
 * click on the list instead.
 */
package valrodex.start;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a view: the nearest view that takes the click gets it; a row of a list or grid whose
 * rows take no click themselves is a tap on that item, which the list hands to its item listener.
 */
public class Click {

    public static void click(View view) {
        View at = StartApp.up(view, false);
        // Walks up from the tapped view only as far as the clickable view, so a clickable child
        // inside a row keeps its own click; the first ancestor whose parent is an AdapterView is
        // taken as the row.
        for (View row = view; row != at && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                // The item listener receives the row's position and id, as with a real tap.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        at.performClick();
    }
}
