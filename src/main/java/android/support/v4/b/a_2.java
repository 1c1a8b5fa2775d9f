package android.support.v4.b;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

/**
 * Helpers that pick a resource or activity call by API level.
 */
public class a_2 {

    /**
     * Loads a drawable. Below API 16 the resource id is first resolved through a shared
     * TypedValue.
     */
    @SuppressWarnings("deprecation")
    public static final Drawable a(Context context, int id) {
        Drawable drawable;

        // Build.VERSION_CODES.LOLLIPOP = 21
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = b_2.a(context, id);
        }
        else if (Build.VERSION.SDK_INT >= 16) {
            // Build.VERSION_CODES.JELLY_BEAN = 16
            drawable = context.getResources().getDrawable(id);
        }
        else {
            // Below API 16 the id is resolved through getValue with resolveRefs true, and
            // resourceId then holds the final resource id. The lock stops another thread from
            // overwriting the shared TypedValue b before resourceId is read.
            final Object tvLock = a;
            synchronized (tvLock) {
                if (b == null) {
                    b = new TypedValue();
                }

                context.getResources().getValue(id, b, true);
                id = b.resourceId;
            }
            // The drawable is loaded outside the lock from the local id, so the lock is held only
            // while resolving.
            drawable = context.getResources().getDrawable(id);
        }

        return drawable;
    }

    /**
     * From API 23 the lookup goes to c_2.a; earlier versions use the deprecated Resources call
     * without a theme.
     */
    @SuppressWarnings("deprecation")
    public static final ColorStateList b(Context context, int id) {
        ColorStateList colorStateList;

        // Build.VERSION_CODES.M = 23
        if (Build.VERSION.SDK_INT >= 23) {
            colorStateList = c_2.a(context, id);
        }
        else {
            colorStateList = context.getResources().getColorStateList(id);
        }

        return colorStateList;
    }

    /**
     * Same split as b: c_2.b from API 23, the deprecated Resources.getColor before.
     */
    @SuppressWarnings("deprecation")
    public static final int c(Context context, int id) {
        int color;

        if (Build.VERSION.SDK_INT >= 23) {
            color = c_2.b(context, id);
        }
        else {
            color = context.getResources().getColor(id);
        }

        return color;
    }

    // Checks the permission for the calling process and user.
    public static int a(Context ctx, String permission) {
        // A null permission fails here with IllegalArgumentException and never reaches
        // checkPermission.
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }

        return ctx.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid());
    }

    private static final Object a = new Object();

    /**
     * Created on first use below API 16, and only read or written while holding a.
     */
    private static TypedValue b;

    /**
     * Starts an activity. The options bundle is only passed on on API 16 and above.
     *
     * @param context
     *            The context to be used to start the activity.
     *
     * @param intent
     *            Intent of the activity to be launched.
     *
     * @param options
     *            Additional options for how the Activity should be started. May be null.
     */
    public static void a(Context context, Intent intent, Bundle options) {
        // Below API 16 the options bundle is dropped and the intent is started without it.
        if (Build.VERSION.SDK_INT >= 16) {
            // Build.VERSION_CODES.JELLY_BEAN = 16
            f.a(context, intent, options);
        }
        else {
            context.startActivity(intent);
        }
    }

    /**
     * Delegates to the platform helper when the version check passes.
     *
     * @param context
     *            The context to check.
     *
     * @return The helper's result, or false when the version check fails.
     */
    public static boolean a(Context context) {
        if (android.support.v4.e.c_2.a()) {
            return d.a(context);
        }

        return false;
    }

    /**
     * Starts the given activities in order. Nothing is started below API 11.
     *
     * @param context
     *            The context to be used to start the activities.
     *
     * @param intents
     *            Array of intents which will be launched in the given order.
     *
     * @param options
     *            Additional options for how the Activity should be started. May be null.
     *            Only used on API 16 and above.
     *
     * @return true if the activities were started.
     */
    public static boolean a(
            Context context, Intent[] intents, Bundle options) {
        // Stays false below API 11, where nothing is started. On API 11 to 15 the options are
        // ignored.
        boolean result = false;
        final int apiVersion = Build.VERSION.SDK_INT;

        if (apiVersion >= 16) {
            // Build.VERSION_CODES.JELLY_BEAN = 16
            f.a(context, intents, options);
            result = true;
        }
        else if (apiVersion >= 11) {
            // Build.VERSION_CODES.HONEYCOMB = 11
            e.a(context, intents);
            result = true;
        }

        return result;
    }
}
