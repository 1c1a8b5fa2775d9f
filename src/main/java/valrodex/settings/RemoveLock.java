/*
 * Lets the user remove the app-lock PIN by typing it again, or wipe the launcher's settings if the
 * PIN is forgotten. A completed entry is compared numerically with the PIN stored under
 * MainActivity.lockAppKey in MainActivity's shared preferences. A match overwrites that value and
 * closes the screen; a miss clears the dots for another try, with no limit on attempts. The reset
 * link opens a confirm dialog whose positive button clears every preference, empties the home and
 * dock lists and restarts at SplashActivity.
 */
package valrodex.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import valrodex.Splash.SplashActivity;
import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.prompt.dialog.PromptDialog;

import java.util.ArrayList;

public class RemoveLock extends Activity {

    PinLockView pinLockView;
    IndicatorDots indicatorDots;

    public TextView resetButton, prompt;

    /**
     * Matches the stored typeface key case-insensitively against five fixed names; an unknown
     * value leaves both views in their layout font. It dereferences prompt and resetButton, so it
     * must run after onCreate has found them.
     */
    public void applyTypeface() {
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")){
            prompt.setTypeface(MainActivity.typefaceOne);
            resetButton.setTypeface(MainActivity.typefaceOne);
        }
        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            prompt.setTypeface(MainActivity.typefaceTwo);
            resetButton.setTypeface(MainActivity.typefaceTwo);
        }
        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            prompt.setTypeface(MainActivity.typefaceThree);
            resetButton.setTypeface(MainActivity.typefaceThree);
        }
        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            prompt.setTypeface(MainActivity.typefaceFour);
            resetButton.setTypeface(MainActivity.typefaceFour);
        }
        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            prompt.setTypeface(MainActivity.typefaceFive);
            resetButton.setTypeface(MainActivity.typefaceFive);
        }
    }

    // Offers a factory reset: clears all settings and restarts from the splash screen
    void showResetDialog() {
        final PromptDialog dialog = new PromptDialog(this);
        dialog.setTitle(getString(R.string.reset_password));
        dialog.setMessage(getString(R.string.reset_launcher));
        dialog.setNegativeButtonText(getString(R.string.cancel));
        dialog.setPositiveButtonText(getString(R.string.factory_reset));
        dialog.setCancelable(false);
        // Cancel only closes the dialog; setCancelable(false) above means this button or the reset
        // button is the only way out.
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                MainActivity.prefsEditor.clear();
                // commit writes synchronously, so the cleared preferences are on disk before the
                // splash screen starts reading them.
                MainActivity.prefsEditor.commit();
                ArrayList<String> emptyList = new ArrayList<String>();
                // The home-screen and dock app lists are written through their own helpers, so
                // each is overwritten with the same empty list as well.
                HomeFragment.prefsStore.putStringList(HomeFragment.homeListKey, emptyList);
                DataManager.prefsHelper.putStringList(DataManager.dockAppsKey, emptyList);
                // finish only schedules this activity's removal, so the following startActivity
                // still runs from its context, and Back from the splash screen cannot return here.
                finish();
                startActivity(new Intent(RemoveLock.this, SplashActivity.class));
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_apps2);

        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view_lock);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);

        resetButton = (TextView) findViewById(R.id.textView43);
        prompt = (TextView) findViewById(R.id.textView32);

        prompt.setText(getResources().getString(R.string.enter_pin_remove));

        pinLockView.attachIndicatorDots(indicatorDots);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetDialog();
            }
        });

        applyTypeface();

        pinLockView.setPinLockListener(new PinLockListener() {

            @Override
            public void onComplete(String pin) {
                // Both sides are parsed to int, so the entered PIN must match the stored value
                // numerically, e.g. stored "4821" and entered "4821" pass.
                if (Integer.parseInt(MainActivity.prefs.getString(MainActivity.lockAppKey, "")) == Integer.parseInt(pin)) {
                    // Overwriting the stored PIN with an empty string is what removes the lock;
                    // commit writes it before the screen closes.
                    MainActivity.prefsEditor.putString(MainActivity.lockAppKey, "");
                    MainActivity.prefsEditor.commit();
                    finish ();
                } else {
                  // A wrong PIN only clears the indicator dots, keeping the user on this screen
                  // for another attempt.
                  pinLockView.resetPinLockView();
                }
            }

            // Required by PinLockListener; digit-by-digit progress needs no handling here.
            @Override
            public void onPinChange(int pinLength, String intermediatePin) {

            }

            @Override
            public void onEmpty() {

            }
        });
    }
}
