/*
 * Holds one app's label, package name, activity name, icon bitmap and a category string. All are
 * assigned once in the constructor and cannot change afterward, since the class has no setters.
 */
package valrodex.search;

import android.graphics.Bitmap;

public class AppEntry {
    private String label;
    private String packageName;
    private String activityName;
    private Bitmap icon;
    private String category;


    /**
     * Stores the arguments exactly as given, nulls included.
     */
    public AppEntry(String name, String packagename, String activity, Bitmap bitmap, String category) {
        this.label = name;
        this.packageName = packagename;
        this.activityName = activity;
        this.icon = bitmap;
        this.category = category;
    }


    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
