/*
 * Shows up to four recently launched apps in a grid through AppListAdapter, under a title styled
 * from the typeface and font-size preferences. onCreateView stores the activity, grid and title in
 * static fields. The static applyTextStyle and loadRecentApps read those fields, which stay null
 * until onCreateView has run. loadRecentApps turns the persisted launch history into a
 * newest-first list without repeats, keeps only packages that still have a launcher activity, and
 * swaps in a new adapter, hiding the title when nothing is left.
 */
package valrodex.search;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import valrodex.apps.AppInfo2;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RecentAppsFragment extends Fragment {

    public static GridView recentAppsGrid;
    public static AppListAdapter adapter;
    public static ArrayList<AppInfo2> recentApps;
    public static Activity activity;
    /**
     * Reassigned for every package in loadRecentApps. After it returns, it holds the last entry
     * built, which may not be among the four shown.
     */
    public static AppInfo2 selectedApp;
    public static TextView titleText;

    /**
     * Inflate the layout for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_apps_search_view, container, false);
        activity = getActivity();
        recentAppsGrid = (GridView) view.findViewById(R.id.recent_apps_grid);

        titleText = (TextView) view.findViewById(R.id.textView30);

        // Styling runs here so the title matches the preferences as soon as the view exists.
        applyTextStyle();


        return view;
    }

    /**
     * Unlike the row labels in AppListAdapter, there is no monospace default here, so an unknown
     * or missing typeface value keeps the layout's typeface.
     */
    public static void applyTextStyle() {
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefaceone")) {
            titleText.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefacetwo")) {
            titleText.setTypeface(MainActivity.typefaceTwo);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefacethree")) {
            titleText.setTypeface(MainActivity.typefaceThree);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefacefour")) {
            titleText.setTypeface(MainActivity.typefaceFour);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefacefive")) {
            titleText.setTypeface(MainActivity.typefaceFive);

        }

        if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "")
                .equalsIgnoreCase("small")) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_small_size));

        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "")
                .equalsIgnoreCase("medium")) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));

        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "")
                .equalsIgnoreCase("large")) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));

        }

    }

    public static void loadRecentApps() {
        ArrayList<String> recentPackages = new ArrayList<>();
        recentPackages.addAll(MainActivity.appListStore.getStringList("recentappslist"));
        recentApps = new ArrayList<>();
        // Reversing puts the newest launch first, and the LinkedHashSet keeps each package's first
        // occurrence in order. For example, stored [A, B, A, C] becomes [C, A, B, A], then [C, A,
        // B].
        Collections.reverse(recentPackages);
        Set<String> uniqueValues = new LinkedHashSet<>();
        uniqueValues.addAll(recentPackages);
        recentPackages.clear();
        recentPackages.addAll(uniqueValues);
        // remove(Object) drops only one occurrence, which is enough because the list no longer
        // holds duplicates.
        if (recentPackages.contains("Xsettings")) recentPackages.remove("Xsettings");
        if (recentPackages.contains("valrodex.phone")) recentPackages.remove("valrodex.phone");
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Get all activities which have LAUNCHER category.
        final List<ResolveInfo> launcherActivities = activity.getPackageManager()
                .queryIntentActivities(mainIntent, 0);

        // A package with several launcher activities appears here more than once, which does not
        // affect the contains checks below.
        ArrayList<String> launcherPackagenames = new ArrayList<>();

        for (int i = 0; i < launcherActivities.size(); i++) {

            launcherPackagenames.add(launcherActivities.get(i).activityInfo.packageName);
        }

        // History entries whose package has no launcher activity, for example uninstalled apps,
        // are dropped.
        for (int p = 0; p < recentPackages.size(); p++) {
            if (!launcherPackagenames.contains(recentPackages.get(p))) {
                recentPackages.remove(p);
                // stay on this index, the next entry has shifted into it
                p--;
            }
        }
        // When nothing remains, only the title is hidden; the grid keeps whatever adapter it had
        // before.
        if (recentPackages.size() != 0) {
            for (int q = 0; q < recentPackages.size(); q++) {
                String pkgname = recentPackages.get(q);
                Drawable app_icon = null;
                String appName = "";
                // If the package lookup fails, the entry is still built, with an empty label and a
                // null icon.
                try {
                    appName = activity.getPackageManager()
                            .getApplicationLabel(activity.getPackageManager().getApplicationInfo(pkgname, PackageManager.GET_META_DATA)).toString();
                    app_icon = activity.getPackageManager().getApplicationIcon(pkgname);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                selectedApp = new AppInfo2(appName, app_icon, pkgname);
                // Only the first four entries, which are the most recent, are kept, though the
                // label and icon are still looked up for every remaining package.
                if (recentApps.size() < 4) recentApps.add(selectedApp);
                titleText.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on every call, so the grid shows the freshly built list.
            adapter = new AppListAdapter(activity, recentApps);

            recentAppsGrid.setAdapter(adapter);

        } else {
            titleText.setVisibility(View.GONE);
        }

    }


}
