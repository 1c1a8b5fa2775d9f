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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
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
 * -Dwallpaperapps=com.example.gallery         apps that offer to set the wallpaper
 * -Dnotificationaccess=true                   the user allowed the app's notification listener
 * -Dactions="wait:3000;click:textView22;type:search=ma;select:simpleSpinner=3;longclick:ID;drag:Mail>textView19;back"
 *   views are named by id name or visible text ("dock_container/Phone": inside that view); drag:FROM>TO long-presses FROM and drops on TO; each
 *   step is followed by the device's idle time (wait: lets time pass, main looper and background work).
 *   swipe:ID=0.5,0.2>0.5,0.9 moves a finger over the view (one point: a tap); scroll:ID=300 scrolls it;
 *   "Title/../ID" is ID beside Title; steps act on a shown dialog; back closes it or returns to the activity below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static Activity activity;
    java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (String pkg : System.getProperty("apps", "").split(",")) {
            if (!pkg.trim().isEmpty()) installApp(pkg.trim());
        }
        WallpaperApps.install(System.getProperty("wallpaperapps", ""));
        NotificationAccess.set(app, Boolean.getBoolean("notificationaccess"));
        // no app store on this device: binding its billing service fails
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // the device's current wallpaper: a plain grey picture
        Bitmap wallpaper = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xff607d8b);
        android.app.WallpaperManager.getInstance(app).setBitmap(wallpaper);
        if (Boolean.getBoolean("offline")) {
            shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activity = controller.get();
        pass(500);
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.trim().isEmpty()) act(action.trim());
        }
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) System.out.println("== next started activity: " + next);
        if (ShadowToast.getLatestToast() != null) System.out.println("== last toast: " + ShadowToast.getTextOfLatestToast());
        View root = top();
        print(root, "");
        shot(root);
    }

    static void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        info.applicationInfo.nonLocalizedLabel = Character.toUpperCase(pkg.charAt(pkg.lastIndexOf('.') + 1)) + pkg.substring(pkg.lastIndexOf('.') + 2);
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** Lets the given time pass on the device: the main looper's clock and the background threads. */
    static void pass(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            if (activity != null) Frames.step(activity.getWindow().getDecorView());
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    void act(String action) throws Exception {
        System.out.println("-> " + action);
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.substring(verb.length()).replaceFirst("^:", "");
        switch (verb) {
            case "wait": pass(Long.parseLong(arg)); return;
            case "back":
                if (dialog() != null) { dialog().onBackPressed(); break; }
                activity.onBackPressed();
                if (activity.isFinishing() && !below.isEmpty()) activity = below.pop();
                break;
            case "click": click(find(arg)); break;
            case "longclick": up(find(arg), true).performLongClick(); break;
            case "drag":
                Drag.drag(up(find(arg.substring(0, arg.indexOf('>'))), true), find(arg.substring(arg.indexOf('>') + 1)));
                break;
            case "swipe":
                String[] points = arg.substring(arg.indexOf('=') + 1).split(">");
                swipe(find(arg.substring(0, arg.indexOf('='))), points[0], points[points.length - 1]);
                break;
            case "scroll": find(arg.substring(0, arg.indexOf('='))).scrollBy(0, Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            case "type": ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1)); break;
            case "select": ((AdapterView<?>) find(arg.substring(0, arg.indexOf('=')))).setSelection(Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        pass(500);
        // a start the device refused (startActivity(null)) leaves an empty entry before the earlier ones
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) continue;
            System.out.println("   started: " + next);
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                below.push(activity);
                activity = Robolectric.buildActivity(type, next).setup().get();
                pass(500);
                break;
            }
        }
    }

    /** A tap: on the nearest clickable view, or on the row of a list the view is in. */
    static void click(View view) {
        for (View at = view; at.getParent() instanceof View && !at.isClickable(); at = (View) at.getParent()) {
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        up(view, false).performClick();
    }

    /** A finger down at one point of the view, moved to another and up; points as fractions of its width and height. */
    static void swipe(View view, String from, String to) throws Exception {
        float x = view.getWidth() * Float.parseFloat(from.split(",")[0]), y = view.getHeight() * Float.parseFloat(from.split(",")[1]);
        float dx = view.getWidth() * Float.parseFloat(to.split(",")[0]) - x, dy = view.getHeight() * Float.parseFloat(to.split(",")[1]) - y;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pass(20);
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Frames.step(view.getRootView());
    }

    /** The view itself, or the nearest view above it that takes the click or long click. */
    static View up(View view, boolean longClick) {
        View at = view;
        while (!(longClick ? at.isLongClickable() : at.isClickable()) && at.getParent() instanceof View) at = (View) at.getParent();
        return (longClick ? at.isLongClickable() : at.isClickable()) ? at : view;
    }

    /** A view by id name or visible text; "outer/inner" looks for inner inside outer. */
    View find(String key) {
        View root = top();
        if (key.contains("/") && findText(root, key) != null) return findText(root, key);
        if (key.contains("/")) {
            root = find(key.substring(0, key.lastIndexOf('/')));
            key = key.substring(key.lastIndexOf('/') + 1);
        }
        if (key.equals("..")) return (View) root.getParent();
        int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) view = findText(root, key);
        if (view == null) throw new IllegalArgumentException("no view " + key);
        return view;
    }

    /** The window on top: the dialog the activity shows last, else the activity's own window. */
    View top() {
        return dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    android.app.Dialog dialog() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && owner != activity) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && owner == activity) return shown.get(i);
        }
        return null;
    }

    static View findText(View view, String text) {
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
        if (!view.isShown()) return;
        String id = "";
        try {
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            id = " #" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    static void shot(View root) throws Exception {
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
