/*
 * Declares a device admin receiver that overrides no callback, so the framework's default handling
 * applies.
 */
package valrodex.ilauncher7new;

import android.app.admin.DeviceAdminReceiver;

public class AdminReceiver extends DeviceAdminReceiver {
}
