/*
 * Asks for the PIN before opening a locked app. The package to open comes in the "PACKAGE" extra.
 * When the entered PIN numerically equals the stored lock PIN, that package's launch intent is
 * started and the screen closes. Otherwise the pad is reset and a toast is shown.
 */
package valrodex.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

public class LaunchAppsAfterLock extends Activity {
    PinLockView pinLockView;
    IndicatorDots indicatorDots;
    TextView statusText;
    /**
     * Stays "" when the intent has no extras.
     */
    String targetPackage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_apps);
        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view_lock);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        statusText = (TextView) findViewById(R.id.textView32);
        statusText.setText("Enter Pin");
        // attach Indicators to PinLockView
        pinLockView.attachIndicatorDots(indicatorDots);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            targetPackage = extras.getString("PACKAGE");
        }
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // Both values are parsed as integers, so leading zeros do not matter: an entry of
                // 0123 matches a stored 123.
                if (Integer.parseInt(MainActivity.prefs.getString(MainActivity.lockAppKey, "")) == Integer.parseInt(pin)) {
                    // Any failure to start the app is swallowed, and the PIN screen still closes.
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(targetPackage);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    finish();
                } else {
                    pinLockView.resetPinLockView();
                    Toast.makeText(LaunchAppsAfterLock.this, "Wrong Pin", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }

            @Override
            public void onEmpty() {
                Toast.makeText(LaunchAppsAfterLock.this, "Empty", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
