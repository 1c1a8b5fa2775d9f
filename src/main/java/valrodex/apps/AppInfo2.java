/*
 * Holds an app's display label, icon and package name, set only through the three-argument
 * constructor; the no-argument constructor leaves all three null, and nothing changes them
 * afterwards.
 */
package valrodex.apps;

import android.graphics.drawable.Drawable;

public class AppInfo2 {
    private String label;
    private  String packageName;
    private Drawable icon;

    public AppInfo2() {

    }
    public AppInfo2(String label, Drawable icon,String packageName) {
        this.icon = icon;
        this.label = label;
        this.packageName=packageName;
    }


    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
    public String getPackageName() {

        return packageName;
    }

}
