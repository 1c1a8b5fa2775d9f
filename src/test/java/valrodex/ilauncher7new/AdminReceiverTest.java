/*
 * Checks through the package manager that the app declares AdminReceiver as its device admin
 * receiver, guarded by BIND_DEVICE_ADMIN and with a policy file that uses force-lock.
 */
package valrodex.ilauncher7new;

import android.Manifest;
import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdminReceiverTest {

    @Test
    public void adminReceiverIsDeclaredWithItsPolicyFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's receivers, and GET_META_DATA makes the
        // ResolveInfo carry the meta-data that DeviceAdminInfo reads.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, receivers.size());
        assertEquals(AdminReceiver.class.getName(), receivers.get(0).activityInfo.name);
        assertEquals(Manifest.permission.BIND_DEVICE_ADMIN, receivers.get(0).activityInfo.permission);
        // DeviceAdminInfo parses the policy file named in that meta-data and throws if it is
        // missing or malformed; usesPolicy then checks force-lock.
        assertTrue(new DeviceAdminInfo(app, receivers.get(0)).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
    }
}
