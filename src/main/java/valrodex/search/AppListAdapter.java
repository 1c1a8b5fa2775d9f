/*
 * Turns a list of AppInfo2 items into rows that show each app's label and icon, styling the label
 * from the typeface and font-size preferences read through MainActivity. A tap dims the row and,
 * 300 ms later, launches the app. The exception is when a lock PIN is stored and the package is in
 * the locked list: then the global search overlay is closed if it is open and the PIN pad is
 * shown, and the app launches only on a matching PIN. Launching also appends the package to the
 * persisted recent-apps list and clears its badge, refreshing the home and dock adapters. All of
 * this works through static state on MainActivity, GlobalSearchFragment, HomeFragment and
 * DataManager, which must be set up before rows are tapped.
 */
package valrodex.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.apps.AppInfo2;
import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Row adapter over AppInfo2 items; getItem always returns null and getItemId always 0, so
 * callers index the apps list directly.
 */
public class AppListAdapter extends BaseAdapter {
    Context context;
    ArrayList<AppInfo2> apps;
    private PackageManager packageManager;

    /**
     * Keeps the caller's list itself rather than a copy, so edits to it show up after
     * notifyDataSetChanged. The list must be non-null, since getCount reads its size.
     */
    public AppListAdapter(Context context, ArrayList<AppInfo2> entryArray) {
        this.context = context;
        this.apps = entryArray;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each row's click
        // listener is bound to the package at this position.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = mInflater.inflate(R.layout.global_search_applist, parent, false);
        // Captured as finals so that the click listener and the PIN callback below launch the
        // package of this row.
        final String label = apps.get(position).getLabel();
        final String packageName = apps.get(position).getPackageName();
        final Drawable app_icon = apps.get(position).getIcon();

        TextView labelText = (TextView) vi.findViewById(R.id.app_name);
        RoundedImageView app_icon_view = (RoundedImageView) vi.findViewById(R.id.app_icon);

        labelText.setText(label);

        app_icon_view.setImageDrawable(app_icon);


        // The click listener sits on the inner singlelist layout rather than on the row view
        // returned below.
        LinearLayout list = (LinearLayout) vi.findViewById(R.id.singlelist);
        list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Half alpha is press feedback. The Handler posts to the thread that handled the
                // click, and the delayed runnable restores full alpha before doing the launch
                // work.
                v.setAlpha(0.5f);
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                v.setAlpha(1.0f);

                                // Read fresh on every tap, so changes to the locked list apply
                                // without rebuilding rows.
                                ArrayList<String> lockedApps = new ArrayList<>();
                                lockedApps.addAll(MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));

                                // A non-empty stored lock value turns app lock on. When none is
                                // stored, the last branch launches directly without checking the
                                // locked list.
                                if (!MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase("")) {
                                    if (lockedApps.contains(packageName)) {
                                        // If the global search overlay is up, it is torn down
                                        // first so the lock screen is not shown over it: the
                                        // search bar is restored, the side panels slide in, the
                                        // wallpaper background is cleared, the native ad is
                                        // destroyed and the query is emptied.
                                        if (MainActivity.globalSearchLayout.getVisibility() == View.VISIBLE) {
                                            MainActivity.searchBarLayout.setVisibility(View.VISIBLE);
                                            MainActivity.globalSearchLayout.setVisibility(View.GONE);
                                            YoYo.with(Techniques.SlideInRight).duration(200).playOn(MainActivity.rightLinear);
                                            YoYo.with(Techniques.SlideInLeft).duration(200).playOn(MainActivity.leftLinear);
                                            // The search bar is 40% of the screen wide with a
                                            // bottom margin of 3%, using integer division. A 1080
                                            // px screen gives 432 px wide and a 32 px margin (3240
                                            // / 100, truncated).
                                            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth * 40 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
                                            params.setMargins(0, 0, 0, MainActivity.screenWidth * 3 / 100);
                                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, MainActivity.searchBarLayout.getId());
                                            MainActivity.searchBarLayout.setLayoutParams(params);
                                            MainActivity.wallpaperLayout.setBackground(null);
                                            if (GlobalSearchFragment.nativeAd != null)
                                                GlobalSearchFragment.nativeAd.destroy();
                                            GlobalSearchFragment.adContainer.removeAllViews();
                                            GlobalSearchFragment.searchInput.setText("");
                                            MainActivity.globalSearchLayout.setVisibility(View.GONE);
                                        }
                                        // The lock screen shows the target app's icon. If the
                                        // package cannot be found, the icon stays null and the
                                        // image view is left empty.
                                        MainActivity.lockLayout.setVisibility(View.VISIBLE);
                                        Drawable icon = null;
                                        try {
                                            icon = context.getPackageManager().getApplicationIcon(packageName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        MainActivity.lockImage.setImageDrawable(icon);
                                        // Setting the listener replaces the previous one, so the
                                        // PIN pad always acts on the most recently tapped locked
                                        // package.
                                        MainActivity.pinLockView.setPinLockListener(new com.andrognito.pinlockview.PinLockListener() {
                                            @Override
                                            public void onPinChange(int pinLength, String intermediatePin) {

                                            }

                                            @Override
                                            public void onComplete(String pin) {
                                                // On a matching PIN, the lock is hidden and the pad
                                                // reset before launching. Any exception in this
                                                // block is swallowed, so a failed launch skips the
                                                // badge clear and the recent-list update that follow
                                                // it.
                                                if (MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase(pin)) {
                                                    try {
                                                        MainActivity.lockLayout.setVisibility(View.GONE);
                                                        MainActivity.pinLockView.resetPinLockView();
                                                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                                                        context.startActivity(intent);
                                                        if (MainActivity.badgedApps.contains(packageName)) {
                                                            MainActivity.badgedApps.remove(packageName);
                                                            HomeFragment.adapter.notifyDataSetChanged();
                                                            DataManager.dockAdapter.notifyDataSetChanged();
                                                        }
                                                        // Each launch appends, duplicates included;
                                                        // RecentAppsFragment.loadRecentApps reverses and
                                                        // de-duplicates the list when reading it back.
                                                        MainActivity.recentAppNames.add(packageName);
                                                        MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                                    } catch (Exception e) {

                                                    }

                                                } else {
                                                    // A wrong PIN shakes the indicator dots and clears
                                                    // the entry so the user can try again, while the
                                                    // lock screen stays visible.
                                                    YoYo.with(Techniques.Shake).playOn(MainActivity.indicatorDots);
                                                    MainActivity.pinLockView.resetPinLockView();

                                                }
                                            }

                                            @Override
                                            public void onEmpty() {

                                            }
                                        });
                                    } else {
                                        // Unlike the PIN path, here the package is recorded before
                                        // the launch attempt. The badge is cleared even if the
                                        // launch throws, because the catch lets execution
                                        // continue.
                                        MainActivity.recentAppNames.add(packageName);
                                        MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                        try {
                                            Intent intent = context.getPackageManager()
                                                    .getLaunchIntentForPackage(packageName);
                                            context.startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                        if (MainActivity.badgedApps.contains(packageName)) {
                                            MainActivity.badgedApps.remove(packageName);
                                            HomeFragment.adapter.notifyDataSetChanged();
                                            DataManager.dockAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // No lock value is stored, so this runs the same steps as the
                                    // unlocked-package branch above.
                                    MainActivity.recentAppNames.add(packageName);
                                    MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                    try {
                                        Intent intent = context.getPackageManager()
                                                .getLaunchIntentForPackage(packageName);
                                        context.startActivity(intent);
                                    } catch (Exception e) {

                                    }
                                    if (MainActivity.badgedApps.contains(packageName)) {
                                        MainActivity.badgedApps.remove(packageName);
                                        HomeFragment.adapter.notifyDataSetChanged();
                                        DataManager.dockAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }, 300);


            }
        });

        // Monospace is the default. It is replaced only when the preference names one of the five
        // typefaces, so a missing or unknown value keeps monospace.
        labelText.setTypeface(Typeface.MONOSPACE);
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefaceone")) {
            labelText.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefacetwo")) {
            labelText.setTypeface(MainActivity.typefaceTwo);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefacethree")) {
            labelText.setTypeface(MainActivity.typefaceThree);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefacefour")) {
            labelText.setTypeface(MainActivity.typefaceFour);

        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "")
                .equalsIgnoreCase("typefacefive")) {
            labelText.setTypeface(MainActivity.typefaceFive);

        }

        // Sizes come from dimension resources, applied in pixels. A missing or unrecognised size
        // preference leaves the layout's own text size.
        if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "")
                .equalsIgnoreCase("small")) {
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_size));

        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "")
                .equalsIgnoreCase("medium")) {
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_size));

        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "")
                .equalsIgnoreCase("large")) {
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large_size));

        }


        return vi;
    }
}
