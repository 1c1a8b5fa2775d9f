/*
 * Shows the privacy layout and nothing else. It keeps no state and handles no input.
 */
package valrodex.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import valrodex.ilauncher7new.R;

public class Privacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
