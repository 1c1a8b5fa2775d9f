package valrodex.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
import java.util.ArrayDeque;
import java.util.Deque;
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
 * -Dactions="wait:3000;click:textView22;type:search=ma;select:simpleSpinner=3;longclick:ID;drag:Mail>textView19;back"
 *   views are named by id name or visible text ("dock_container/Phone": inside that view); drag:FROM>TO long-presses FROM and drops on TO; each
 *   step is followed by the device's idle time (wait: lets time pass, main looper and background work).
 *   notify:com.example.mail: that app posts a notification (Notify); tap:picker@0.5,0.1 touches (down, move,
 *   up) the view at that fraction of its width and height; scroll:recycler_view=13 scrolls a list to that
 *   row. A showing dialog takes the steps (and back); when the app's activity finishes, the one below it
 *   comes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    Activity activity;
    ActivityController<? extends Activity> controller;
    /** The app's activities below the current one; the top one comes back when the current one finishes. */
    Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    int toasts;

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (String pkg : System.getProperty("apps", "").split(",")) {
            if (!pkg.trim().isEmpty()) installApp(pkg.trim());
        }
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
        controller = Robolectric.buildActivity(type, intent).setup();
        activity = controller.get();
        pass(500);
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.trim().isEmpty()) act(action.trim());
        }
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) System.out.println("== next started activity: " + next);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        if (dialog() != null) {
            System.out.println("== dialog");
            print(dialog().getWindow().getDecorView(), "");
        }
        shot(root);
    }

    public static void installApp(String pkg) {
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
    static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    void act(String action) throws Exception {
        System.out.println("-> " + action);
        String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
        String arg = action.substring(verb.length()).replaceFirst("^:", "");
        switch (verb) {
            case "wait": pass(Long.parseLong(arg)); return;
            case "back": if (dialog() != null) dialog().onBackPressed(); else activity.onBackPressed(); break;
            case "click": up(find(arg), false).performClick(); break;
            case "longclick": up(find(arg), true).performLongClick(); break;
            case "drag":
                Drag.drag(up(find(arg.substring(0, arg.indexOf('>'))), true), find(arg.substring(arg.indexOf('>') + 1)));
                break;
            case "type": ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1)); break;
            case "select": ((AdapterView<?>) find(arg.substring(0, arg.indexOf('=')))).setSelection(Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            case "notify": Notify.post(arg); break;
            case "scroll": ((RecyclerView) find(arg.substring(0, arg.indexOf('=')))).scrollToPosition(Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
            case "tap": {
                View view = find(arg.substring(0, arg.indexOf('@')));
                String[] at = arg.substring(arg.indexOf('@') + 1).split(",");
                float x = view.getWidth() * Float.parseFloat(at[0]), y = view.getHeight() * Float.parseFloat(at[1]);
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        pass(500);
        if (ShadowToast.shownToastCount() > toasts) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        // all the intents the step started (a failed launch leaves a null one)
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null || shadowOf(activity).peekNextStartedActivity() != null; ) {
            if (next == null) continue;
            System.out.println("   started: " + next);
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (activity.isFinishing()) controller.pause().stop().destroy(); else below.push(controller.pause().stop());
                controller = Robolectric.buildActivity(type, next).setup();
                activity = controller.get();
                pass(500);
            }
        }
        while (activity.isFinishing() && !below.isEmpty()) {
            controller.pause().stop().destroy();
            controller = below.pop().restart().resume();
            activity = controller.get();
            System.out.println("   back to: " + activity.getClass().getName());
            pass(500);
        }
    }

    /** The activity's dialog on top, if one is showing: it takes the steps, as the window a person sees. */
    Dialog dialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == activity) top = d;
        }
        return top;
    }

    /** The view itself, or the nearest view above it that takes the click or long click. */
    static View up(View view, boolean longClick) {
        View at = view;
        while (!(longClick ? at.isLongClickable() : at.isClickable()) && at.getParent() instanceof View) at = (View) at.getParent();
        return (longClick ? at.isLongClickable() : at.isClickable()) ? at : view;
    }

    /** A view by id name or visible text; "outer/inner" looks for inner inside outer, else nearest around it. */
    View find(String key) {
        View root = (dialog() != null ? dialog().getWindow() : activity.getWindow()).getDecorView();
        if (key.contains("/") && findText(root, key) == null) {
            root = find(key.substring(0, key.lastIndexOf('/')));
            key = key.substring(key.lastIndexOf('/') + 1);
        }
        // a number is a visible text (a PIN key), not an id: getIdentifier reads "1" as the id 1
        int id = key.matches("\\d+") ? 0 : activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        View view = null;
        // not inside outer: the nearest one around it ("Lock apps/imageView5": the toggle in that row)
        for (View at = root; view == null && at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            view = id == 0 ? null : at.findViewById(id);
            if (view == null) view = findText(at, key);
        }
        if (view == null) throw new IllegalArgumentException("no view " + key);
        return view;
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
