/*
 * Sets a new app-lock PIN with a two-step entry and confirmation on a PinLockView. The first
 * completed entry is kept in firstPin and the prompt switches to a confirm message. The second
 * entry is compared with it: a match stores the typed string under MainActivity.lockAppKey, closes
 * this screen and opens HideAppsList; a mismatch starts over from the first step. The prompt view
 * is static so the static applyTypeface can style it, and the typeface comes from MainActivity's
 * shared preferences.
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

public class SetPin extends Activity {

    PinLockView pinLockView;
    IndicatorDots indicatorDots;

    /**
     * Static, so it holds the view of the most recently created SetPin; applyTypeface only works
     * after onCreate has assigned it.
     */
    public static TextView prompt;

    // -1 until the first entry has been made
    int firstPin = -1;

    /**
     * Same case-insensitive five-way match as the other settings screens; an unmatched key keeps
     * the layout font.
     */
    public static void applyTypeface() {
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")){
            prompt.setTypeface(MainActivity.typefaceOne);
        }
        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            prompt.setTypeface(MainActivity.typefaceTwo);
        }
        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            prompt.setTypeface(MainActivity.typefaceThree);
        }
        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            prompt.setTypeface(MainActivity.typefaceFour);
        }
        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            prompt.setTypeface(MainActivity.typefaceFive);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_apps);

        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view_lock);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);

        prompt = (TextView) findViewById(R.id.textView32);

        prompt.setText(getResources().getString(R.string.enter_pin));

        applyTypeface();

        pinLockView.attachIndicatorDots(indicatorDots);

        pinLockView.setPinLockListener(new PinLockListener() {

            @Override
            public void onComplete(String pin) {
                // firstPin decides which step this completion belongs to, so one listener serves
                // both entry and confirmation.
                if (firstPin == -1) {
                    firstPin = Integer.parseInt(pin);
                    // Clearing the dots lets the same view take the confirmation entry.
                    pinLockView.resetPinLockView();

                    prompt.setText(getResources().getString(R.string.confirm_pin));
                }
                else {
                    // Example: first entry "2580" gives firstPin 2580; a second "2580" parses to
                    // 2580 and is accepted, while "2581" restarts the flow.
                    if (Integer.parseInt(pin) == firstPin) {
                        Toast.makeText(SetPin.this, "Pin Confirmed", Toast.LENGTH_SHORT).show();
                        // The typed string is stored as entered, and RemoveLock later parses it
                        // back to compare.
                        MainActivity.prefsEditor.putString(MainActivity.lockAppKey, pin);
                        MainActivity.prefsEditor.commit();
                        // Finishing before launching HideAppsList keeps this PIN screen off the
                        // back stack.
                        finish();
                        Intent i = new Intent(SetPin.this, HideAppsList.class);
                        startActivity(i);
                    }
                    else {
                        Toast.makeText(SetPin.this, "Pin Not Confirmed", Toast.LENGTH_SHORT).show();
                        pinLockView.resetPinLockView();
                        // Going back to -1 makes the next completed entry count as a fresh first
                        // PIN again.
                        firstPin = -1;

                        prompt.setText(getResources().getString(R.string.enter_pin));
                    }
                }
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }

            // Shows a short toast when the library reports an empty entry; nothing is stored.
            @Override
            public void onEmpty() {
                Toast.makeText(SetPin.this, "Empty", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
