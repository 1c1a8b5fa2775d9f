/*
 * Answers the activity's most recent permission request with a single result for every permission
 * asked, granting the permissions first when the answer is allow, and delivers that answer through
 * the activity's own result dispatch.
 */
package valrodex.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the permission dialog Android shows when the app asks for permissions: a person
 * taps Allow (or Deny), the device grants them (or not) and answers the activity's last request the
 * way the dialog does, as the result of its request.
 */
public class PermissionDialog {

    public static void allow(Activity activity) {
        answer(activity, PackageManager.PERMISSION_GRANTED);
    }

    public static void deny(Activity activity) {
        answer(activity, PackageManager.PERMISSION_DENIED);
    }

    static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A step that answers when the app asked nothing fails at once instead of passing
        // silently.
        if (request == null) throw new IllegalStateException("no permission asked for");
        // Granting before the callback lets checkSelfPermission inside onRequestPermissionsResult
        // already see the grant; a deny leaves existing grants unchanged.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in the request gets the same answer; there is no choice per permission.
        Arrays.fill(results, result);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // This who string and the two extras are the form that Activity's result dispatch turns
        // into onRequestPermissionsResult, called with the request's own code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }
}
