/*
 * Walks from the settings screen to the premium product screen and checks that the buy button
 * starts nothing and leaves the purchase unrecorded. SettingsPath.open prepares a device where the
 * billing service's bind action is declared unbindable. The test then builds InAppBilling from the
 * intent that the row tap started. It checks both the purchase state string that MainActivity
 * keeps and the billing processor.
 */
package valrodex.settings;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valrodex.settings.SettingsPath.idle;
import static valrodex.settings.SettingsPath.row;
import static valrodex.settings.SettingsPath.started;
import static valrodex.settings.SettingsPath.tap;
import static valrodex.settings.SettingsPath.text;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {

    @Test
    public void premiumRowOpensTheProductWhichStaysUnpaid() {
        LauncherSettings settings = SettingsPath.open();
        tap(row(settings, "X Launcher Pro"));
        // started() picks out the InAppBilling intent that the row tap sent, so the activity is
        // built with the same extras the app gave it.
        InAppBilling billing = Robolectric.buildActivity(InAppBilling.class, started(InAppBilling.class)).setup().get();
        idle(1000);
        assertNotNull(text(billing.findViewById(R.id.header_lay), "X Launcher Pro"));
        Button buy = (Button) billing.findViewById(R.id.button17);
        assertTrue(buy.isShown());
        // Empties the record of started activities, so the null check below sees only what the buy
        // tap starts.
        shadowOf(billing).clearNextStartedActivities();
        tap(buy);
        assertNull(shadowOf(billing).getNextStartedActivity());
        // The stored state and the billing processor must both still report no purchase of
        // premiumContentKey.
        assertEquals("NO", MainActivity.getPurchaseState());
        assertTrue(!MainActivity.billingProcessor.isPurchased(MainActivity.premiumContentKey));
    }
}
