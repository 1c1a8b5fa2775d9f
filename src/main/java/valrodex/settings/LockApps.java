/*
 * Confirms a change to the locked-app list with the PIN. HideAppsList puts the chosen packages in
 * the static hiddenPackages and starts this activity. When the entered PIN numerically matches the
 * stored lock PIN, the list is deduplicated, written to appListStore under lockAppsArray, and the
 * screen closes. A wrong PIN resets the pad, and leaving without a match writes nothing.
 */
package valrodex.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LockApps extends Activity {
    PinLockView pinLockView;
    IndicatorDots indicatorDots;
    public TextView titleView;

    /**
     * Reads titleView, so it is only valid after onCreate has assigned it. An unknown typeface
     * value leaves the default.
     */
    public void applyTypeface(){

        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            titleView.setTypeface(MainActivity.typefaceOne);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            titleView.setTypeface(MainActivity.typefaceTwo);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            titleView.setTypeface(MainActivity.typefaceThree);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            titleView.setTypeface(MainActivity.typefaceFour);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            titleView.setTypeface(MainActivity.typefaceFive);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_apps);
        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view_lock);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        titleView = (TextView) findViewById(R.id.textView32);
        titleView.setText(getString(R.string.enter_pin));
        // attach Indicators to PinLockView
        pinLockView.attachIndicatorDots(indicatorDots);
        // Called only after titleView is assigned above, which applyTypeface depends on.
        applyTypeface();
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The comparison is numeric, so leading zeros in either value are ignored.
                if (Integer.parseInt(MainActivity.prefs.getString(MainActivity.lockAppKey, "")) == Integer.parseInt(pin)) {
                    // The HashSet drops duplicate package names. The saved list then follows the
                    // set's iteration order rather than the order in which apps were selected.
                    Set<String> uniquePackages=new HashSet<String>();
                    uniquePackages.addAll(HideAppsList.hiddenPackages);
                    ArrayList<String> lockedPackages = new ArrayList<>();
                    lockedPackages.addAll(uniquePackages);
                    // An empty selection is saved as an empty list, which replaces every
                    // previously locked package.
                    MainActivity.appListStore.putStringList(MainActivity.lockAppsArray, lockedPackages);
                    finish();
                } else {
                    pinLockView.resetPinLockView();
                    Toast.makeText(LockApps.this, "Wrong Pin", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }

            @Override
            public void onEmpty() {
                Toast.makeText(LockApps.this, "Empty", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
