/*
 * Orders AppInfo objects by label, ignoring case. compare casts its arguments, so any other type
 * throws ClassCastException.
 */
package valrodex.search;

import valrodex.apps.AppInfo;

import java.util.Comparator;

class AppNameComparator implements Comparator {
    public int compareByName(AppInfo lhs, AppInfo rhs) {
        return lhs.label.compareToIgnoreCase(rhs.label);
    }

    @Override
    public int compare(Object left, Object right) {
        return compareByName((AppInfo) left, (AppInfo) right);
    }
}
