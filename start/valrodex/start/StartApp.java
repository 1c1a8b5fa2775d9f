/*
 * Runs a single Robolectric test that prepares a device, launches an activity and replays a
 * scripted list of steps against it. start fills the device from system properties (apps, widgets,
 * contacts, wallpaper, network, songs), launches the activity and calls act for each step. act
 * dispatches on the step's verb, lets 500 ms pass, reports toasts, new notifications and started
 * intents, and follows starts into the app's own activities, keeping the covered ones on the below
 * stack. find resolves view names for every step, searching a showing dialog before the activity.
 * After the last step, the visible view tree is printed and drawn to a PNG.
 */
package valrodex.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, with Robolectric as the Android device: gives the device the apps named
 * in -Dapps, starts the activity named in -Dactivity (default: the manifest's LAUNCHER entry) the way
 * Android would, plays the steps in -Dactions, then prints the visible views (class, id, text) and
 * writes a screenshot to -Dshot (default target/start.png).
 *
 * -Dapps=com.example.mail,com.example.maps   launchable apps on the device (label: the last name part)
 * -Doffline=true                              no active network
 * -Dwidgets=com.example.clock                 widget providers on the device (label: the last name part)
 * -Dsongs="Bad Day:Daniel Powter,Yellow:Coldplay"   songs in the device's media store (MediaStoreSongs)
 * -Dcontacts="Alice Smith:555-1234,Bob"       people in the device's contacts (name, optional number)
 * -Dwallpaperapps=com.example.gallery         apps with a wallpaper-setting activity (WallpaperApps)
 * -Dnotificationaccess=true                   the user allowed this app's notification listener
 * -Dactions="wait:3000;click:textView22;type:search=ma;select:simpleSpinner=3;longclick:ID;drag:Mail>textView19;back"
 *   views are named by id name or visible text ("dock_container/Phone": inside that view, "Tools/..": the view
 *   around it, "LIST/2": its third child), in a shown dialog first; drag:FROM>TO long-presses FROM and drops on TO;
 *   tap:VIEW touches it; swipe:FROM>TO (or FROM>dx,dy) slides a finger; widget:LABEL picks that widget in the
 *   system's picker; restart closes and opens the activity anew;
 *   push:title=T|message=M|image=URL|timestamp=... delivers a push message (Push); notifications the app posts
 *   during a step are printed; each step is followed by the device's idle time (wait: lets time pass, main looper and background work).
 *   notify:com.example.mail: that app posts a notification (Notify); touch:VIEW@X,Y touches at per cent of
 *   the view; scroll:recycler_view=13 scrolls a list to that row. A showing dialog takes the steps (and back);
 *   when the app's activity finishes, the one below it comes back. pull:ID pulls down on it; allow answers the
 *   app's permission request as a person allowing it; contact:NAME[:NUMBER] adds a person; click on a list row is
 *   its item click.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Widgets.class, Wallpaper.class})
public class StartApp {

    // The activity that receives the steps; act replaces it when a step starts one of the app's
    // own activities or when the current one finishes.
    Activity activity;
    // Drives the current activity's lifecycle when another activity covers or replaces it.
    ActivityController<? extends Activity> controller;
    /** The app's activities below the current one; the top one comes back when the current one finishes. */
    java.util.ArrayDeque<ActivityController<? extends Activity>> below = new java.util.ArrayDeque<>();

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (String pkg : System.getProperty("apps", "").split(",")) {
            // Blank entries, from an empty property or extra commas, are skipped.
            if (!pkg.trim().isEmpty()) installApp(pkg.trim());
        }
        Widgets.install(System.getProperty("widgets", ""));
        Contacts.install(System.getProperty("contacts", ""));
        WallpaperApps.install(System.getProperty("wallpaperapps", ""));
        // Boolean.getBoolean reads a system property, so any value other than "true" leaves access
        // off.
        NotificationAccess.set(app, Boolean.getBoolean("notificationaccess"));
        // no app store on this device: binding its billing service fails
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // the device's current wallpaper: a plain grey picture
        Bitmap wallpaper = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xff607d8b);
        android.app.WallpaperManager.getInstance(app).setBitmap(wallpaper);
        if (Boolean.getBoolean("offline")) {
            // With a null active network, the app's connectivity checks see no connection.
            shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        // Runs even when no songs are given, so the media store exists and answers queries with an
        // empty table.
        MediaStoreSongs.install(System.getProperty("songs", ""));
        // the device draws its screen every frame, so view animations and settling panels run their course,
        // and its frames come as its clock passes, so an animation takes its time
        ShadowView.setUseRealDrawTraversals(true);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            // Without -Dactivity, the launch intent of the app under test is used, and its
            // component names the class to build.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so it is on screen
        // before the first step.
        controller = Robolectric.buildActivity(type, intent).setup();
        activity = controller.get();
        // Half a second of device time lets work posted during startup run before the first step.
        pass(500);
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.trim().isEmpty()) act(action.trim());
        }
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        // A start logged during launch stays here when there are no steps, because only act drains
        // the started-activity log.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) System.out.println("== next started activity: " + next);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // A showing dialog lives in its own window, so it is printed separately with a "dialog: "
        // prefix.
        if (dialog() != null) print(dialog().getWindow().getDecorView(), "dialog: ");
        shot(root);
    }

    public static void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        // The label is the part after the last dot with its first letter upper-cased:
        // "com.example.mail" gives "Mail". A name with no dot uses the whole name.
        info.applicationInfo.nonLocalizedLabel = Character.toUpperCase(pkg.charAt(pkg.lastIndexOf('.') + 1)) + pkg.substring(pkg.lastIndexOf('.') + 2);
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        // its icon: a square of one colour made from the package name
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // The hash's low 24 bits become the RGB value with full alpha, so a package always gets
        // the same colour.
        icon.eraseColor(0xff000000 | (pkg.hashCode() & 0xffffff));
        shadowOf(pm).setApplicationIcon(pkg, new android.graphics.drawable.BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes launcher queries list the app; Packages.uninstall removes
        // this same component name.
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** Lets the given time pass on the device: the main looper's clock and the background threads. */
    public static void pass(long millis) throws InterruptedException {
        // Each 50 ms of looper time also sleeps 10 ms of real time so that background threads can
        // run. millis is rounded up to a multiple of 50, so 120 passes 150 ms.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    void act(String action) throws Exception {
        System.out.println("-> " + action);
        // The counts are taken before the step so that only what the step adds is reported
        // afterwards.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        android.app.NotificationManager notifications = activity.getApplication().getSystemService(android.app.NotificationManager.class);
        java.util.List<android.app.Notification> posted = shadowOf(notifications).getAllNotifications();
        // The verb is the text before the first colon and the argument is the rest:
        // "type:search=ma" gives "type" and "search=ma", and "back" gets an empty argument.
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.substring(verb.length()).replaceFirst("^:", "");
        switch (verb) {
            case "wait": pass(Long.parseLong(arg)); break;
            // A showing dialog takes back before the activity does, as on a device.
            case "back": if (dialog() != null) dialog().onBackPressed(); else activity.onBackPressed(); break;
            case "click": Click.click(find(arg)); break;
            // The found view is often a text inside a row, so up walks to the nearest ancestor
            // that takes a long click.
            case "longclick": up(find(arg), true).performLongClick(); break;
            case "tap": Touch.tap(find(arg)); break;
            case "drag":
                Drag.drag(up(find(arg.substring(0, arg.indexOf('>'))), true), find(arg.substring(arg.indexOf('>') + 1)));
                break;
            case "swipe":
                String to = arg.substring(arg.indexOf('>') + 1);
                // A destination made of two numbers is a pixel offset, and anything else is a view
                // name: "swipe:pager>-300,0" slides 300 px to the left.
                if (to.matches("-?[\\d.]+,-?[\\d.]+")) Touch.swipe(find(arg.substring(0, arg.indexOf('>'))), Float.parseFloat(to.split(",")[0]), Float.parseFloat(to.split(",")[1]));
                else Touch.swipe(find(arg.substring(0, arg.indexOf('>'))), find(to));
                break;
            case "widget": Widgets.answer(activity, arg); break;
            // restart builds a new instance of the same class with the same intent after finishing
            // the old one.
            case "restart": activity.finish(); activity = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup().get(); break;
            // Only the first '=' splits the argument, so the typed text may itself contain '='.
            case "type": ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1)); break;
            case "touch": Touch.touch(find(arg.substring(0, arg.indexOf('@'))), arg.substring(arg.indexOf('@') + 1)); break;
            case "allow": PermissionDialog.allow(activity); break;
            case "song": MediaStoreSongs.install(arg); break;
            case "service": Robolectric.buildService(Class.forName(arg).asSubclass(android.app.Service.class)).create().startCommand(0, 1); break;
            case "select": ((AdapterView<?>) find(arg.substring(0, arg.indexOf('=')))).setSelection(Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            case "install": Packages.install(arg); break;
            case "uninstall": Packages.uninstall(arg); break;
            case "pull": Touch.pull(find(arg)); break;
            case "notify": Notify.post(arg); break;
            case "push": Push.deliver(arg); break;
            case "scroll": ((RecyclerView) find(arg.substring(0, arg.indexOf('=')))).scrollToPosition(Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            case "contact": Contacts.insert(activity, arg); break;
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        // Every step gets 500 ms of device time before its results are read.
        pass(500);
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) System.out.println("   toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the notifications the app posted during the step (a new one under an old id is a new object)
        for (android.app.Notification n : shadowOf(notifications).getAllNotifications()) {
            boolean old = false;
            for (android.app.Notification before : posted) old |= before == n;
            if (!old) System.out.println("   notification: " + n.extras.get(android.app.Notification.EXTRA_TITLE) + " | "
                    + n.extras.get(android.app.Notification.EXTRA_TEXT) + (n.extras.get(android.app.Notification.EXTRA_PICTURE) != null ? " | picture" : ""));
        }
        // all the intents the step started (Robolectric logs a start with no intent, which a device refuses, as null)
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null || shadowOf(activity).peekNextStartedActivity() != null; ) {
            // continue tests the loop condition again, which takes the next logged entry, so a
            // null entry is skipped without stopping the drain.
            if (next == null) continue;
            System.out.println("   started: " + next);
            // Only starts into this app's own package become the current activity; starts into
            // other apps are only printed.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // A finishing activity is destroyed instead of being kept, so back never returns
                // to it.
                if (activity.isFinishing()) controller.pause().stop().destroy(); else below.push(controller.pause().stop());
                controller = Robolectric.buildActivity(type, next).setup();
                activity = controller.get();
                pass(500);
            }
        }
        // Several finishing activities in a row unwind until one stays open or the stack is empty.
        while (activity.isFinishing() && !below.isEmpty()) {
            // the activity below comes back, as on the device
            controller.pause().stop().destroy();
            // restart followed by resume is the lifecycle a covered activity goes through when it
            // comes back.
            controller = below.pop().restart().resume();
            activity = controller.get();
            System.out.println("   back to: " + activity.getClass().getName());
            pass(500);
        }
    }

    /** The dialog shown over the activity, which takes the steps while it shows, or null. */
    static android.app.Dialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed counts as none, so steps go back to the activity.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view itself, or the nearest view above it that takes the click or long click. */
    public static View up(View view, boolean longClick) {
        View at = view;
        while (!(longClick ? at.isLongClickable() : at.isClickable()) && at.getParent() instanceof View) at = (View) at.getParent();
        return (longClick ? at.isLongClickable() : at.isClickable()) ? at : view;
    }

    /**
     * A view by id name or visible text (a number is a text, such as a PIN key); "outer/inner" looks for
     * inner inside outer, "outer/2" is its third child, "inner/.." the view around inner; a text with "/"
     * in it is found whole.
     */
    View find(String key) {
        View view = null;
        // a dialog shown over the activity comes first
        if (dialog() != null) view = find(dialog().getWindow().getDecorView(), key);
        if (view == null) view = find(activity.getWindow().getDecorView(), key);
        if (view == null) throw new IllegalArgumentException("no view " + key);
        return view;
    }

    View find(View root, String key) {
        // A key with "/" that matches a whole visible text is treated as text. Otherwise the part
        // before the last "/" is resolved first, recursively, so "a/b/c" finds b inside a and then
        // c inside that.
        if (key.contains("/") && findText(root, key) == null) {
            root = find(root, key.substring(0, key.lastIndexOf('/')));
            key = key.substring(key.lastIndexOf('/') + 1);
            if (root == null) return null;
            // ".." gives the parent: "Tools/.." is the view holding the "Tools" text.
            if (key.equals("..")) return (View) root.getParent();
            // A number after "/" picks a child by index from 0; an index out of range gives null.
            if (key.matches("\\d+") && root instanceof ViewGroup) return ((ViewGroup) root).getChildAt(Integer.parseInt(key));
        }
        // A key made only of digits is never treated as an id, so "3" finds a key labelled 3.
        // Other keys are looked up as ids in the app's package.
        int id = key.matches("\\d+") ? 0 : activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        // findViewById searches root and everything under it; the text search is the fallback when
        // no view under root has that id.
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) view = findText(root, key);
        return view;
    }

    public static View findText(View view, String text) {
        // Only shown TextViews match, compared on trimmed text, and the search is depth-first, so
        // the first match in tree order wins.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void print(View view, String indent) {
        // Hidden views are left out together with everything under them.
        if (!view.isShown()) return;
        String id = "";
        try {
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            // An id that is not a resource makes getResourceEntryName throw, so the raw number is
            // printed instead.
            id = " #" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    static void shot(View root) throws Exception {
        // A root that was never laid out has zero size, so a 480×800 canvas is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("shot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + path);
    }
}
