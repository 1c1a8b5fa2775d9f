/*
 * A plain holder with public mutable fields and no behaviour. Each field stays null until the
 * list-building code sets it.
 */
package valrodex.apps;

import android.graphics.drawable.Drawable;

import java.util.Date;

/**
 * One launchable app of the drawer: label, icon, package and launcher activity class, plus the
 * install date. Fields are set directly by the code that builds the list.
 */
public class AppInfo {
    public String label;
    public Drawable icon;
    public String packageName;
    public String className;
    public Date installDate;
}
