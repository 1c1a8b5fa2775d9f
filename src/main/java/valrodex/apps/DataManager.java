/*
 * Shows the launcher's dock, a four-column grid of apps whose package names are kept in order as a
 * string list in preferences under dockAppsKey. loadDockApps rebuilds the displayed entries from
 * that list after dropping packages no longer installed, and the nested DockAdapter draws each
 * entry, starts a drag on long press and launches the app on tap, optionally behind the PIN pad.
 * The fragment is also the drag listener for the dock: drops from the app drawer, a category, the
 * home grid or another dock cell add or reorder entries and save the list again. Most state is
 * static and shared with MainActivity, HomeFragment, AppDrawerFragment and CategoryFragment.
 * onCreateView must run before loadDockApps or the adapter is used, because it sets activity,
 * prefsHelper and dockAdapter.
 */
package valrodex.apps;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.category.CategoryFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.ilauncher7new.R;
import valrodex.settings.LauncherSettings;

import com.andrognito.pinlockview.PinLockListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataManager extends Fragment implements  View.OnDragListener {

    public static RecyclerView dockRecycler;
    public static DockAdapter dockAdapter;
    public static LinearLayout addToDockLayout;
    public static PrefsHelper prefsHelper;
    /**
     * Ordered package names of the dock. After loadDockApps, index i here is the package of entry
     * i in dockEntries.
     */
    public static ArrayList<String> dockPackages = new ArrayList<>();
    /**
     * Preference key under which the dock's package list is read and written through prefsHelper.
     */
    public static String dockAppsKey = "aahomefragmentapplist";
    /**
     * The same list object as dockEntries, assigned by the DockAdapter constructor; onDrag swaps
     * and reads entries in it.
     */
    public static List<AppInfo2> dockItems;
    public static TextView dockLabel;
    /**
     * Set in onCreateView; loadDockApps uses it for the package manager and resources, so it must
     * be set first.
     */
    public static Activity activity;
    RelativeLayout drawerLayout;
    /**
     * Entries the adapter displays; loadDockApps clears and refills it in the order of
     * dockPackages.
     */
    public static ArrayList<AppInfo2> dockEntries = new ArrayList<>();

    public DataManager() {

    }

    /**
     * Rebuilds the dock from preferences in three passes: collect launchable packages, drop saved
     * packages that are no longer among them and save the pruned list, then build one entry per
     * remaining package with its label and icon. Needs activity, prefsHelper and dockAdapter to be
     * set, which onCreateView does before calling it.
     */
    public static void loadDockApps() {
        dockEntries.clear();
        dockPackages.clear();
        // Reloads from preferences rather than trusting the in-memory list, so callers that just
        // saved a new list get exactly that list shown.
        dockPackages.addAll(prefsHelper.getStringList(dockAppsKey));
        // Queries every activity matching MAIN with CATEGORY_LAUNCHER; only the package names are
        // kept, so a package with several launcher activities appears more than once, which does
        // not matter for the contains check below.
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allApps = activity.getPackageManager().queryIntentActivities(i, 0);
        ArrayList<String> allAppsList = new ArrayList<>();
        for (int index = 0; index < allApps.size(); index++)
            allAppsList.add(allApps.get(index).activityInfo.packageName);
        for (int index = 0; index < dockPackages.size(); index++) {
            String packageName = dockPackages.get(index);
            // "Xsettings" and "valrodex.phone" are not installed packages. bindRow and the click
            // handler draw and open them specially, so they must never be pruned.
            if (!packageName.equalsIgnoreCase("Xsettings") && !packageName.equalsIgnoreCase("valrodex.phone"))
                if (!allAppsList.contains(packageName)) {
                    dockPackages.remove(index);
                    // step back so the entry shifted into this slot is checked too
                    index--;
                }
        }
        // Writes the pruned list back so removed packages do not come back on the next load.
        prefsHelper.putStringList(dockAppsKey, dockPackages);
        for (int index = 0; index < dockPackages.size(); index++) {
            String packageName = dockPackages.get(index);
            String appName = "";
            // For the two placeholder entries the lookup fails, so the label stays "" and the icon
            // stays null; bindRow replaces both with fixed values.
            try {
                appName = activity.getPackageManager().getApplicationLabel(activity.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Drawable appDrawable = null;
            try {
                appDrawable = activity.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Package-name matches are tried first and label matches only when no package matched,
            // so each entry gets at most one replacement icon; when none matches, the installed
            // icon is kept. bindRow drops the padding for the same packages and labels, so both
            // lists must be changed together.
            if (packageName.equalsIgnoreCase("com.facebook.katana")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_facebook, null);
            } else if (packageName.equalsIgnoreCase("com.whatsapp")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_whatsapp, null);
            } else if (packageName.equalsIgnoreCase("com.snapchat.android")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_snapchat, null);
            } else if (packageName.equalsIgnoreCase("com.skype.raider")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_skype, null);
            } else if (packageName.equalsIgnoreCase("com.google.android.gm")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_gmail, null);
            } else if (packageName.equalsIgnoreCase("com.instagram.android")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_instagram, null);
            }
            // Icons matched by application label
            else if (appName.equalsIgnoreCase("Phone") || appName.equalsIgnoreCase("dialer")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_phone, null);
            } else if (appName.equalsIgnoreCase("Gallery")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_gallery, null);
            } else if (appName.equalsIgnoreCase("chrome")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_chrome, null);
            } else if (appName.equalsIgnoreCase("youtube")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_youtube, null);
            } else if (appName.equalsIgnoreCase("amazon shopping")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_amazon, null);
            } else if (appName.equalsIgnoreCase("maps")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_google, null);
            } else if (appName.equalsIgnoreCase("calculator")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_calculator, null);
            } else if (appName.equalsIgnoreCase("camera")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_camera, null);
            } else if (appName.equalsIgnoreCase("google play store")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_playstore, null);
            } else if (appName.equalsIgnoreCase("messenger")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_messenger, null);
            } else if (appName.equalsIgnoreCase("twitter")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_twitter, null);
            } else if (appName.equalsIgnoreCase("linkedin")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_linkedin, null);
            } else if (appName.equalsIgnoreCase("prime video")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_prime_video, null);
            } else if (appName.equalsIgnoreCase("netflix")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_netflix, null);
            } else if (appName.equalsIgnoreCase("hotstar")) {
                appDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_hotstar, null);
            }
            AppInfo2 item = new AppInfo2(appName, appDrawable, packageName);
            dockEntries.add(item);
            // The call after the loop also covers an empty list, where this line never runs but
            // the grid still has to be cleared.
            dockAdapter.notifyDataSetChanged();
        }
        dockAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters: prefsHelper, activity and dockAdapter are all assigned before loadDockApps
     * runs, since it reads preferences, queries the package manager and notifies the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle
            savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.dock_home_dummy, container, false);
        prefsHelper=new PrefsHelper(getActivity());
        // Replaces the static list with a fresh one; loadDockApps refills it from preferences
        // straight afterwards.
        dockPackages=new ArrayList<>();
        activity=getActivity();
        dockRecycler = fragmentView.findViewById(R.id.recycler_view);
        dockLabel = fragmentView.findViewById(R.id.textView19);
        addToDockLayout = fragmentView.findViewById(R.id.addtodocklay);
        // Passing dockEntries makes dockItems refer to the same list, so later refills by
        // loadDockApps are what the adapter shows.
        dockAdapter = new DockAdapter(dockEntries);
        // Four columns, matching the limit in onDrag that refuses to add a fifth entry.
        GridLayoutManager dockLayoutManager = new GridLayoutManager(getActivity(), 4);
        dockRecycler.setLayoutManager(dockLayoutManager);
        dockRecycler.setItemAnimator(new DefaultItemAnimator());
        dockRecycler.setAdapter(dockAdapter);
        drawerLayout = fragmentView.findViewById(R.id.drawer_layout);
        loadDockApps();
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.CENTER_VERTICAL);
        dockRecycler.setLayoutParams(llp);
        // The "dock" tag is what the enter and exit cases of onDrag check before recolouring
        // dockLabel.
        addToDockLayout.setTag("dock");
        addToDockLayout.setOnDragListener(this);
        // Starts hidden; onDrag hides it again after every drop.
        addToDockLayout.setVisibility(View.GONE);
        return fragmentView;
    }

    /**
     * The drag's local state is the view that started the drag, and its tag names the source:
     * "dockapps" for a dock row, "allapps" for the drawer, "allappsfolder" for a category and
     * "favapps" for the home grid. Returning true for every event keeps this listener receiving
     * the rest of the drag.
     */
    @Override
    public boolean onDrag(View layoutview, DragEvent dragevent) {
        View view = (View) dragevent.getLocalState();
        switch (dragevent.getAction()) {

            // Entering and leaving the add-to-dock target only recolours dockLabel, and only when
            // the dragged view comes from the drawer or a category.
            case DragEvent.ACTION_DRAG_EXITED:
                if ((view.getTag() == "allapps") || (view.getTag() == "allappsfolder")) {
                    if (layoutview.getTag() == "dock") {
                        dockLabel.setTextColor(MainActivity.defaultColor);
                    }
                }

                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                if ((view.getTag() == "allapps") || (view.getTag() == "allappsfolder")) {
                    if (layoutview.getTag() == "dock") {
                        dockLabel.setTextColor(MainActivity.highlightColor);
                    }
                }
                break;
            case DragEvent.ACTION_DROP:
                // Reordering: bindRow sets each row's id to its adapter position, so both ids are
                // indices into dockItems. Dropping the row at position 0 onto the row at position
                // 2 swaps those two entries, then dockPackages is rebuilt in the new order and
                // saved.
                if (view.getTag() == "dockapps") {
                    Collections.swap(dockItems, layoutview.getId(), view.getId());
                    dockPackages.clear();
                    for (int i = 0; i < dockItems.size(); i++) {
                        AppInfo2 data = dockItems.get(i);
                        dockPackages.add(data.getPackageName());

                    }
                    prefsHelper.putStringList(dockAppsKey, dockPackages);
                    dockAdapter.notifyDataSetChanged();
                }
                if (view.getTag() == "allapps") {
                    // Adds only while the dock holds three or fewer entries, so it never grows
                    // past four: with four entries the drop is ignored and nothing is saved.
                    if (dockPackages.size() <= 3) {
                        String pname = AppDrawerFragment.draggedPackage;
                        // The shared drawer value is cleared once read, so it is not carried into
                        // a later drop.
                        AppDrawerFragment.draggedPackage = "";
                        dockPackages.add(pname);
                        prefsHelper.putStringList(dockAppsKey, dockPackages);
                        // loadDockApps rereads the list just saved and redraws the grid with the
                        // new entry at the end.
                        loadDockApps();


                    }
                }
                if (view.getTag() == "allappsfolder") {
                    if (dockPackages.size() <= 3) {
                        String pname = CategoryFragment.draggedPackage;
                        CategoryFragment.draggedPackage = "";
                        dockPackages.add(pname);
                        prefsHelper.putStringList(dockAppsKey, dockPackages);
                        loadDockApps();


                    }
                    }
                // For a home-grid source the dragged view's id is its index in
                // HomeFragment.homeApps; the package is read before that index is removed, then
                // both lists are saved, moving the app from the home grid to the dock.
                if (view.getTag() == "favapps") {
                    if (dockPackages.size() <= 3) {
                        String pname = HomeFragment.homeApps.get(view.getId());
                        dockPackages.add(pname);
                        prefsHelper.putStringList(dockAppsKey, dockPackages);
                        loadDockApps();
                        HomeFragment.homeApps.remove(view.getId());
                        HomeFragment.prefsStore.putStringList(HomeFragment.homeListKey, HomeFragment.homeApps);
                        HomeFragment.loadHomeApps();

                    }
                }

                // Runs after every drop, added or not, so the label colour and the hidden target
                // are always restored.
                dockLabel.setTextColor(MainActivity.defaultColor);
                addToDockLayout.setVisibility(View.GONE);

                break;
            // The source view was made invisible when the drag began; posting the restore runs it
            // after the current event has been dispatched, on every drag end whether or not a drop
            // happened.
            case DragEvent.ACTION_DRAG_ENDED:
                final View dragView = (View) dragevent.getLocalState();
                dragView.post(new Runnable() {
                    @Override
                    public void run() {
                        dragView.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
        return true;
    }

    /**
     * Adapter for the dock grid; its rows act both as drag sources and as drop targets handled by
     * the fragment's onDrag.
     */
    public class DockAdapter extends RecyclerView.Adapter<DockAdapter.DockViewHolder> {

        /**
         * Stores the list in the static dockItems that getItemCount and bindRow read, rather than
         * in an adapter field.
         */
        public DockAdapter(List<AppInfo2> items) {
            dockItems = items;
        }

        @Override
        public int getItemCount() {
            return dockItems.size();
        }

        @Override
        public DockViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateRow(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(DockViewHolder dockViewHolder, int i) {
            bindRow(dockViewHolder, i);
        }

        /**
         * Draws one entry and wires its drag, long-click and click behaviour, then sizes the icon,
         * badge and label from the screen width and the appearance preferences.
         */
        public void bindRow(final DockViewHolder mIconTitleViewHolder, int position) {
            final AppInfo2 item = dockItems.get(position);
            // The two placeholder packages are not installed apps, so they get a fixed icon and
            // text instead of the stored label and icon.
            if (item.getPackageName().equalsIgnoreCase("Xsettings")) {
                mIconTitleViewHolder.appIconImage.setImageResource(R.drawable.settings);
                mIconTitleViewHolder.appNameText.setText("X Settings");
            } else if (item.getPackageName().equalsIgnoreCase("valrodex.phone")) {
                mIconTitleViewHolder.appIconImage.setImageResource(R.drawable.ic_phone);
                mIconTitleViewHolder.appNameText.setText("Phone");
            } else {
                mIconTitleViewHolder.appNameText.setText(item.getLabel());
                mIconTitleViewHolder.appIconImage.setImageDrawable(item.getIcon());}
            // The id equals the adapter position, which onDrag uses as the index to swap; it is
            // reset on every bind, so it follows the entry's current position.
            mIconTitleViewHolder.rowLayout.setId(position);
            mIconTitleViewHolder.rowLayout.setTag("dockapps");
            mIconTitleViewHolder.rowLayout.setOnDragListener(DataManager.this);
            // Only works while the sliding panel is collapsed. It starts a drag with the row
            // itself as local state, hides the row until the drag ends, shows HomeFragment's
            // remove and add-to-home targets and switches the pager to page 1. When the panel is
            // not collapsed it returns true and does nothing else.
            mIconTitleViewHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (MainActivity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        ClipData data = ClipData.newPlainText("", "");
                        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(view);
                        view.startDrag(data, dragShadowBuilder, view, 0);
                        view.setVisibility(View.INVISIBLE);
                        HomeFragment.removeOptionsLayout.setVisibility(View.VISIBLE);
                        HomeFragment.removeText.setText("Remove");
                        HomeFragment.addToHomeLayout.setVisibility(View.VISIBLE);
                        MainActivity.viewPager.setCurrentItem(1);

                    } else {
                        return true;
                    }
                    return false;
                }
            });

            mIconTitleViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Taps are ignored unless the panel is collapsed. A tapped row is dimmed to
                    // half opacity, and after 300 ms it is restored and the tap is acted on.
                    if (MainActivity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                        view.setAlpha(0.5f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setAlpha(1f);
                                final String packageName = item.getPackageName();
                                // The placeholders open the settings screen or the dialer and
                                // return before any lock, recent-app or badge handling.
                                if (packageName.equalsIgnoreCase("Xsettings")) {
                                    startActivity(new Intent(activity, LauncherSettings.class));
                                    return;
                                } else if (packageName.equalsIgnoreCase("valrodex.phone")) {
                                    Intent call = new Intent(Intent.ACTION_DIAL);
                                    startActivity(call);
                                    return;
                                }
                                // The lock only applies when the lock PIN preference is non-empty
                                // and the package is in the locked-apps list; otherwise the app
                                // launches directly.
                                ArrayList<String> lockapps = new ArrayList<>();
                                lockapps.addAll(MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));
                                if (!MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase("")){
                                    if (lockapps.contains(packageName)) {
                                        MainActivity.lockLayout.setVisibility(View.VISIBLE);
                                        Drawable lockappicon = null;
                                        try {
                                            lockappicon = getActivity().getPackageManager().getApplicationIcon(packageName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        MainActivity.lockImage.setImageDrawable(lockappicon);
                                        // The listener is replaced on each locked tap, so the pad
                                        // always unlocks the package tapped last. The PIN
                                        // comparison ignores case. A correct PIN hides and resets the pad
                                        // and launches the app; a wrong one shakes
                                        // the indicator dots and clears the entry.
                                        MainActivity.pinLockView.setPinLockListener(new PinLockListener() {
                                            @Override
                                            public void onComplete(String pin) {
                                                if (MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase(pin)) {
                                                    try {
                                                        MainActivity.lockLayout.setVisibility(View.GONE);
                                                        MainActivity.pinLockView.resetPinLockView();
                                                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                                                        startActivity(intent);
                                                        MainActivity.recentAppNames.add(packageName);
                                                        MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                                        // Opening an app removes it from badgedApps. The
                                                        // dock and home adapters are both refreshed so its
                                                        // badge goes away.
                                                        if (MainActivity.badgedApps.contains(packageName)) {
                                                            MainActivity.badgedApps.remove(packageName);
                                                           dockAdapter.notifyDataSetChanged();
                                                           HomeFragment.adapter.notifyDataSetChanged();
                                                        }
                                                    } catch (Exception ignored) {

                                                    }
                                                } else {
                                                    YoYo.with(Techniques.Shake).playOn(MainActivity.indicatorDots);
                                                    MainActivity.pinLockView.resetPinLockView();
                                                }

                                            }

                                            @Override
                                            public void onEmpty() {

                                            }

                                            @Override
                                            public void onPinChange(int length, String intermediatePin) {

                                            }
                                        });
                                    } else {
                                        // Here the package is added to the recent list and saved
                                        // before the launch is tried, so it is recorded even when
                                        // launching throws and the exception is swallowed.
                                        MainActivity.recentAppNames.add(packageName);
                                        MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                        try {
                                            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                                            startActivity(intent);
                                        } catch (Exception ignored) {

                                        }
                                        // Clears the badge and refreshes both the dock and home
                                        // adapters so the badge disappears in both places.
                                        if (MainActivity.badgedApps.contains(packageName)) {
                                            MainActivity.badgedApps.remove(packageName);
                                            dockAdapter.notifyDataSetChanged();
                                         HomeFragment.adapter.notifyDataSetChanged();
                                        }
                                    }
                                }else{

                                    // Same launch path as the unlocked branch above, used when no
                                    // lock PIN is set at all.
                                    MainActivity.recentAppNames.add(packageName);
                                    MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                    try {
                                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                                        startActivity(intent);
                                    } catch (Exception ignored) {

                                    }
                                    if (MainActivity.badgedApps.contains(packageName)) {
                                        MainActivity.badgedApps.remove(packageName);
                                        dockAdapter.notifyDataSetChanged();
                                        HomeFragment.adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }, 300);

                    }
                }
            });
            // Sizes are fractions of the screen width: with screenWidth 1080 the icon padding is
            // 1080*2/100 = 21 px after integer division, and the row's top margin is 10 px.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / MainActivity.appIconSize);
            mIconTitleViewHolder.appIconImage.setPadding(MainActivity.screenWidth * 2 / 100, MainActivity.screenWidth * 2 / 100, MainActivity.screenWidth * 2 / 100, MainActivity.screenWidth * 2 / 100);
            mIconTitleViewHolder.appIconImage.setLayoutParams(iconParams);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // This square size, screenWidth / backIconSize on each side, ends up on the icon,
            // because it is applied after iconParams and replaces it.
            RelativeLayout.LayoutParams frameimageParam = new RelativeLayout.LayoutParams(MainActivity.screenWidth / MainActivity.backIconSize, MainActivity.screenWidth / MainActivity.backIconSize);
            frameimageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams rowParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            rowParam.setMargins(0, MainActivity.screenWidth * 1 / 100, 0, 0);
            mIconTitleViewHolder.rowLayout.setLayoutParams(rowParam);
            mIconTitleViewHolder.appNameText.setPadding(0, MainActivity.screenWidth * 1 / 100, 0, 0);
            mIconTitleViewHolder.appIconImage.setLayoutParams(frameimageParam);
            item.getIcon();
            // The badge is shown only for packages in badgedApps, and bringToFront keeps it
            // above the icon.
            if (MainActivity.badgedApps.contains(item.getPackageName())) {
                mIconTitleViewHolder.badgeView.setVisibility(View.VISIBLE);
                mIconTitleViewHolder.badgeView.bringToFront();
            } else {
                mIconTitleViewHolder.badgeView.setVisibility(View.GONE);
            }
            // Sets the circle drawable again on every bind and then colours it. The cast requires
            // that drawable to be a GradientDrawable, and the colour preference must hold an
            // integer as a decimal string for parseInt to succeed.
            mIconTitleViewHolder.badgeView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.red_circle, null));
            int appBadgeColor = Integer.parseInt(MainActivity.prefs.getString(MainActivity.appBadgeColorKey, ""));
            GradientDrawable gradientDrawable = (GradientDrawable) mIconTitleViewHolder.badgeView.getBackground();
            gradientDrawable.setColor(appBadgeColor);
            // Entries that receive a bundled icon in loadDockApps, matched by the same package
            // names and labels, are drawn with zero padding.
            if (item.getPackageName().equalsIgnoreCase("com.facebook.katana")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getPackageName().equalsIgnoreCase("com.whatsapp")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getPackageName().equalsIgnoreCase("com.snapchat.android")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getPackageName().equalsIgnoreCase("com.skype.raider")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getPackageName().equalsIgnoreCase("com.instagram.android")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getPackageName().equalsIgnoreCase("com.google.android.gm")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            }
            // Apps with a bundled icon are drawn without padding
            else if (item.getLabel().equalsIgnoreCase("phone") || item.getLabel().equalsIgnoreCase("dialer")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("gallery")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("chrome")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("youtube")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("amazon shopping")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("maps")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("calculator")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("camera")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("google play store")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("messenger")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("twitter")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("linkedin")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("prime video")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("hotstar")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            } else if (item.getLabel().equalsIgnoreCase("netflix")) {
                mIconTitleViewHolder.appIconImage.setPadding(0, 0, 0, 0);
            }
            // typefaceOne is the default; any other typeface value, including an empty one, keeps
            // it.
            mIconTitleViewHolder.appNameText.setTypeface(MainActivity.typefaceOne);
            mIconTitleViewHolder.appNameText.setShadowLayer(2, 2, 2, Color.parseColor("#000000"));
            if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
                mIconTitleViewHolder.appNameText.setTypeface(MainActivity.typefaceOne);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
                mIconTitleViewHolder.appNameText.setTypeface(MainActivity.typefaceTwo);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
                mIconTitleViewHolder.appNameText.setTypeface(MainActivity.typefaceThree);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
                mIconTitleViewHolder.appNameText.setTypeface(MainActivity.typefaceFour);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
                mIconTitleViewHolder.appNameText.setTypeface(MainActivity.typefaceFive);
            }
            // The label size changes only for "small", "medium" or "large"; any other value keeps
            // the size from the row layout.
            if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")) {
                mIconTitleViewHolder.appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")) {
                mIconTitleViewHolder.appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")) {
                mIconTitleViewHolder.appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            }

        }


        /**
         * Inflates the row layout without attaching it, leaving the RecyclerView to add it to the
         * grid.
         */
        public DockViewHolder inflateRow(ViewGroup viewGroup, int i) {
            View rowLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_apps_row, viewGroup, false);
            return new DockViewHolder(rowLayout);

        }
        /**
         * Holds the row's views. The badge is a square of 2% of the screen width, placed right of
         * the icon, aligned with its top and offset left by 5%: with screenWidth 1080 that is a 21
         * px square with a 54 px margin.
         */
        public  class DockViewHolder extends RecyclerView.ViewHolder {
            public TextView appNameText;
            public RoundedImageView appIconImage;
            public RelativeLayout rowLayout;
            public int rowIndex;
            public TextView badgeView;

            public DockViewHolder(final View view) {
                super(view);
                rowIndex = 0;
                appNameText = view.findViewById(R.id.appName);
                appIconImage = view.findViewById(R.id.appIcon);
                rowLayout = view.findViewById(R.id.singleList);
                badgeView = view.findViewById(R.id.imageView30);
                badgeView.bringToFront();
                appNameText.setPadding(0, MainActivity.screenWidth * 1 / 100, 0, 0);
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams((MainActivity.screenWidth * 2) / 100, (MainActivity.screenWidth * 2) / 100);
                badgeParams.addRule(RelativeLayout.RIGHT_OF, appIconImage.getId());
                badgeParams.addRule(RelativeLayout.ALIGN_TOP, appIconImage.getId());
                badgeParams.setMargins((MainActivity.screenWidth * 5) / 100, 0, (MainActivity.screenWidth * 0) / 100, 0);
                badgeView.setLayoutParams(badgeParams);

            }}
    }
}
