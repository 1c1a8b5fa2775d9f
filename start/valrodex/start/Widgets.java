/*
 * Robolectric shadow of AppWidgetHost plus test helpers that act as the device around widgets.
 * install puts providers into the AppWidgetManager shadow; the app takes an id from
 * allocateAppWidgetId and starts the pick intent; answer then picks a provider by label, binds it
 * and returns the results the app waits for. createView fills each host view with the provider's
 * label, and the static id counter is the only shared state.
 */
package valrodex.start;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part of app widgets: widget providers installed from other apps, the system's widget
 * picker and the provider's configure screen, and (as a shadow of AppWidgetHost) fresh widget ids, which
 * Robolectric's own host shadow does not hand out.
 */
@Implements(AppWidgetHost.class)
public class Widgets extends ShadowAppWidgetHost {

    /**
     * Static, so all hosts draw from one counter and no two get the same id; nothing here resets
     * it.
     */
    static int lastId;

    /** Each allocation gives a new id, as the device's widget service does. */
    @Implementation
    @Override
    protected int allocateAppWidgetId() {
        // Pre-increment from 0 makes the first id 1, not AppWidgetManager.INVALID_APPWIDGET_ID
        // (0).
        return ++lastId;
    }

    /**
     * A view for the widget showing the provider's current views, here its label (Android's
     * createView asks the widget service for them; Robolectric's shadow leaves the view empty).
     */
    @Implementation
    @Override
    protected AppWidgetHostView createView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        AppWidgetHostView view = super.createView(context, appWidgetId, appWidget);
        // A framework layout from the "android" package inflates without any resources of the
        // provider's app; its text1 holds the label.
        RemoteViews views = new RemoteViews("android", android.R.layout.simple_list_item_1);
        views.setTextViewText(android.R.id.text1, appWidget.label);
        // updateAppWidget applies the RemoteViews to the host view, so the label can be found as
        // TextView text in the view tree.
        view.updateAppWidget(views);
        return view;
    }

    /**
     * Installs a widget provider per package (label: the last name part, e.g. com.example.clock gives
     * Clock), each with a configure screen; the app of that package goes on the device too.
     */
    public static void install(String packages) {
        for (String pkg : packages.split(",")) {
            if (pkg.trim().isEmpty()) continue;
            // Comes first because the next line reads this package's info from the PackageManager
            // shadow, and its nonLocalizedLabel becomes the widget label.
            StartApp.installApp(pkg.trim());
            ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg.trim()).applicationInfo;
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(app.packageName, app.packageName + ".WidgetProvider");
            info.configure = new ComponentName(app.packageName, app.packageName + ".ConfigureActivity");
            info.label = app.nonLocalizedLabel.toString();
            // providerInfo is filled because AppWidgetProviderInfo methods such as getProfile read
            // providerInfo.applicationInfo.
            info.providerInfo = new ActivityInfo();
            info.providerInfo.packageName = app.packageName;
            info.providerInfo.name = info.provider.getClassName();
            info.providerInfo.applicationInfo = app;
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        }
    }

    /**
     * Answers what the app asked the system for: in the widget picker a person picks the provider
     * labelled label, the picker binds it to the app's widget id and returns that id; if the app then
     * opens the provider's configure screen, the person confirms it and it returns OK with the id.
     */
    public static void answer(Activity activity, String label) {
        ShadowActivity.IntentForResult request;
        // Started activities are taken in order and dropped until the pick request; running out
        // first throws IllegalStateException.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
            if (request == null) throw new IllegalStateException("no widget picker open");
        } while (!AppWidgetManager.ACTION_APPWIDGET_PICK.equals(request.intent.getAction()));
        // The id the app put into the pick intent, normally one from allocateAppWidgetId; -1 if it
        // put none.
        int id = request.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        AppWidgetProviderInfo picked = null;
        // No early exit: with duplicate labels the last match wins; labels compare exactly, case
        // included.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (info.label.equals(label)) picked = info;
        }
        if (picked == null) throw new IllegalArgumentException("no widget " + label);
        // Bound before the result goes back, so the app's onActivityResult already finds this
        // provider for the id.
        manager.bindAppWidgetIdIfAllowed(id, picked.provider);
        // receiveResult matches the pick intent to its request code and calls the app's
        // onActivityResult, where the app may open the configure screen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Only the very next started activity is looked at; anything other than the configure
        // request is taken off the queue without an answer.
        request = shadowOf(activity).getNextStartedActivityForResult();
        if (request != null && AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(request.intent.getAction())) {
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        }
    }
}
