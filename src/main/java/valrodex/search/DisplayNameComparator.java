/*
 * Orders HashMap rows by the string form of their "DISPLAY_NAME" value, ignoring case. A row
 * lacking that key makes toString throw NullPointerException, and a non-HashMap argument throws
 * ClassCastException.
 */
package valrodex.search;

import java.util.Comparator;
import java.util.HashMap;

class DisplayNameComparator implements Comparator {
    public int compareByDisplayName(HashMap<String, Object> lhs,
                                    HashMap<String, Object> rhs) {
        return lhs.get("DISPLAY_NAME").toString()
                .compareToIgnoreCase(rhs.get("DISPLAY_NAME").toString());
    }

    @Override
    public int compare(Object left, Object right) {
        return compareByDisplayName((HashMap<String, Object>) left,
                (HashMap<String, Object>) right);
    }
}
