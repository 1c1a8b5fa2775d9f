/*
 * Adds or removes a launchable app in the shadow package manager and then broadcasts the matching
 * package action, so the app's receivers react as they would to a real install or removal.
 */
package valrodex.start;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of installing or removing an app while the launcher runs, with Robolectric as the
 * device: the package (one launchable activity, as StartApp.installApp gives it) goes on or off the
 * device, and the device sends the package broadcast Android sends then (data "package:NAME").
 */
public class Packages {

    public static void install(String pkg) {
        StartApp.installApp(pkg);
        send(Intent.ACTION_PACKAGE_ADDED, pkg);
    }

    public static void uninstall(String pkg) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The launcher activity that installApp registered is removed together with the package,
        // so launcher queries stop listing it.
        shadowOf(pm).removeActivity(new ComponentName(pkg, pkg + ".MainActivity"));
        shadowOf(pm).removePackage(pkg);
        send(Intent.ACTION_PACKAGE_REMOVED, pkg);
    }

    static void send(String action, String pkg) {
        // The data is "package:" followed by the name, which receivers read with
        // getSchemeSpecificPart.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
    }
}
