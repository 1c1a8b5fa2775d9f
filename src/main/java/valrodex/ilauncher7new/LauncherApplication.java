/*
 * Runs MainActivity's static setup once per process, before any activity, service or receiver of
 * the app starts.
 */
package valrodex.ilauncher7new;

import android.app.Application;

/**
 * Sets up what every screen reads from MainActivity when the process starts, so that a screen the
 * system brings back first finds it too.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MainActivity.setUp(this);
    }
}
