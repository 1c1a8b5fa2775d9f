/*
 * Builds and shows the launcher's alphabetical list of launchable apps, with a native ad strip at
 * the bottom and a pull-down gesture that opens global search. An AsyncTask calls loadApps() to
 * rebuild the static allApps list from the package manager. finishLoading() then copies that list
 * into displayedApps (the adapter's list) and into the search screen's list, styles the index bar
 * and, on the first run only, seeds the dock and home lists. Much of the state is static and
 * shared with MainActivity, HomeFragment, DataManager and the search fragments. The static helpers
 * rely on onCreateView() having set activity, appList and adContainer first. A local
 * "custom-event-name" broadcast triggers a reload, followed by steps that depend on its
 * "installed" extra.
 */
package valrodex.apps;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import valrodex.ilauncher7new.AppListener;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.ilauncher7new.R;
import valrodex.search.GlobalSearchFragment;
import valrodex.search.RecentAppsFragment;
import valrodex.settings.LauncherSettings;

import com.andrognito.pinlockview.PinLockListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Fragment whose views are built in onCreateView(). The statics below let other screens reach the
 * list, adapter and ad container without holding the fragment, and they always point at the most
 * recently created view.
 */
public class AppDrawerFragment extends Fragment {

    /**
     * Fast-scroll list with a letter index bar. finishLoading() configures that bar after each
     * load, and applyTypeface() sets its typeface.
     */
    public static IndexFastScrollRecyclerView appList;


    /**
     * Host activity saved in onCreateView(). loadApps(), scaleDrawable() and loadNativeAd() use it
     * as their Context, so they need onCreateView() to have run first.
     */
    public static Activity activity;

    /**
     * Rows the adapter shows: a copy of allApps made on the main thread after each load, so the
     * two built-in entries appear here as well.
     */
    public static List<AppInfo> displayedApps;
    /**
     * Package of the row most recently long-pressed for dragging, set by the long-click handler
     * just before the drop areas are shown.
     */
    public static String draggedPackage;
    public static AppListAdapter adapter;

    /**
     * Full sorted list from the last loadApps() run, including the two built-in entries. It is the
     * source for displayedApps, the search list, getSections() and the first-run dock and home
     * picks.
     */
    public static List<AppInfo> allApps = new ArrayList<>();

    /**
     * Bottom container for the native ad. onCreateView() sizes it from the purchase state, and
     * loadNativeAd() fills it.
     */
    public static LinearLayout adContainer;
    public static NativeAd nativeAd;
    public static LinearLayout nativeAdView;

    PrefsHelper prefsHelper;

    ProgressBar loadingProgress;

    /**
     * Text from the last broadcast, passed to the new-app dialog when an install is reported.
     */
    String message = "";

    /**
     * Launcher activities returned by the last query in loadApps().
     */
    public static List<ResolveInfo> resolveInfos = null;

    /**
     * Value of the "installed" extra from the last broadcast. The delayed task reads it later, so
     * a second broadcast arriving within that delay overwrites it first.
     */
    String installedFlag = "";

    ArrayList<String> pendingPackages = new ArrayList<>();

    int itemCount = 0;

    /**
     * Hides the ad container, then requests a native ad only when MainActivity reports the
     * purchase state "NO" (any case). The layout is built in onAdLoaded(), and onError() does
     * nothing, so a failed load leaves the container invisible. Any other purchase state also
     * leaves the container invisible.
     */
    public static void loadNativeAd() {

        adContainer.setVisibility(View.INVISIBLE);

        if (MainActivity.getPurchaseState().equalsIgnoreCase("NO")) {

            nativeAd = new NativeAd(activity, "YOUR_PLACEMENT_ID");
            nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                // Ad loaded: fill the native ad layout and show it.
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Drops any registration the ad already has before its views are registered
                    // again at the end of this callback.
                    if (nativeAd != null) {
                        nativeAd.unregisterView();
                    }

                    // Inflated with attachToRoot false and then added by hand, so it gets layout
                    // params from the container without being attached twice.
                    nativeAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_ad_layout_small, adContainer, false);
                    adContainer.addView(nativeAdView);

                    // The fade-in listener only makes the container visible at animation start;
                    // the other three callbacks are empty.
                    YoYo.with(Techniques.FadeIn).duration(300).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(adContainer);

                    // Also made visible here, so the ad shows even before the animation's start
                    // callback runs.
                    adContainer.setVisibility(View.VISIBLE);

                    // The ad strip is pinned to the bottom at 10% of screen height in integer
                    // maths, for example 1920 * 10 / 100 = 192 px.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.screenHeight*10/100);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adContainer.setLayoutParams(params);

                    // Add the Ad choices icon
                    LinearLayout adChoicesContainer = (LinearLayout) nativeAdView.findViewById(R.id.ad_choices_container);
                    // The ad choices icon goes into its own slot in the inflated layout.
                    com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(activity, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Download and display the ad icon.
                    ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.imageView45);
                    // The library downloads the icon and sets it on the image view itself.
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                    TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.textView45);
                    TextView nativeAdSubtitle = (TextView) nativeAdView.findViewById(R.id.textView46);
                    Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSubtitle.setText(nativeAd.getAdSubtitle());

                    // Register the title, subtitle and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdSubtitle);


                    // The whole container is passed as the ad view, but only the three views in
                    // clickableViews act as click targets.
                    nativeAd.registerViewForInteraction(adContainer, clickableViews);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });

            // Starts the request; the results arrive in the listener above.
            nativeAd.loadAd();
        }
    }

    /**
     * One reload cycle. onPreExecute() hides the list and shows the spinner, doInBackground()
     * rebuilds allApps, and onPostExecute() publishes the result. A new task is started when the
     * view is created and after each broadcast.
     */
    private class LoadAppsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return loadAppsInBackground(params);
        }

        protected String loadAppsInBackground(String... params) {

                try {
                    loadApps();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            // The result string is not used; onPostExecute() passes it on and finishLoading()
            // ignores it.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background step, so the list stays hidden while
            // allApps is being cleared and refilled.
            loadingProgress.setVisibility(View.VISIBLE);
            appList.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            updateProgress(progress);
        }

        protected void updateProgress(Void... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            finishLoading(result);
        }

        /**
         * Main-thread step after loading. It publishes the new list to every view that shows apps,
         * styles the index bar and enables AppListener sending. Once, until the first-run
         * preference is cleared, it also seeds the dock and home.
         */
        protected void finishLoading(String result) {
            loadingProgress.setVisibility(View.GONE);
            // displayedApps is emptied and refilled in place, since the adapter holds this list.
            displayedApps.clear();
            displayedApps.addAll(allApps);
            // The search screen's list and adapter are updated only if that fragment has already
            // created them.
            if (GlobalSearchFragment.installedApps != null) {
                GlobalSearchFragment.installedApps.clear();
                GlobalSearchFragment.installedApps.addAll(allApps);
            }
            if (GlobalSearchFragment.appAdapter != null) {
                GlobalSearchFragment.appAdapter.notifyDataSetChanged();
            }
            // A full refresh, since the whole list may have changed.
            adapter.notifyDataSetChanged();
            appList.setVisibility(View.VISIBLE);

            // The index bar is styled after every load: transparent background, near-white
            // letters, green highlight, and a width of 15% of the screen, e.g. 1080 * 15 / 100 =
            // 162 px. The corner radius is set twice and ends at 5, the last value.
            appList.setIndexTextSize(12);
            appList.setIndexBarColor("#00000000");
            appList.setIndexBarCornerRadius(0);
            appList.setIndexBarTransparentValue(0f);
            appList.setIndexbarMargin(0f);
            appList.setIndexbarWidth(MainActivity.screenWidth * 15/100);
            appList.setPreviewPadding(0);
            appList.setIndexBarTextColor("#fbfbfb");
            appList.setIndexBarCornerRadius(5);
            appList.setIndexBarVisibility(true);
            appList.setIndexbarHighLateTextColor("#39b22e");
            appList.setIndexBarHighLateTextVisibility(true);

            // Turned on only once a list has been published.
            AppListener.sendEnabled = true;


            // The first run is detected by an empty value under categoriesFirstRunKey. Writing
            // "done" at the end of this block keeps it from running again.
            if (MainActivity.prefs.getString(MainActivity.categoriesFirstRunKey, "").equalsIgnoreCase("")) { // FIRST RUN


                ArrayList<String> defaultHomeApps = new ArrayList<>();
                ArrayList<String> defaultDocks = new ArrayList<>();

                // The first pass picks dock apps. Each app's label is read again from the package
                // manager rather than from AppInfo.label. An app whose lookup fails gets an empty
                // label, so only the package-name tests can match it.
                for (int i = 0; i < allApps.size(); ++i) {
                    String checkAppLabel;
                    String packageName = allApps.get(i).packageName;
                    try {
                        final PackageManager pm = getActivity().getPackageManager();
                        checkAppLabel = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                        checkAppLabel = "";
                    }

                    // Matches the built-in phone entry by its marker package name.
                    if (packageName.equalsIgnoreCase("valrodex.phone")) { // phone
                        defaultDocks.add(packageName);
                    }else if(checkAppLabel.equalsIgnoreCase("messages")) { // Messages
                        defaultDocks.add(packageName);
                    }else if (checkAppLabel.equalsIgnoreCase("chrome")) { // chrome
                        defaultDocks.add(packageName);
                    }else if (packageName.equalsIgnoreCase("xsettings")) { // settings
                        defaultDocks.add(packageName);
                    }else if (defaultDocks.size() < 3) {
                        if (checkAppLabel.equalsIgnoreCase("google play music")) {
                            defaultDocks.add(packageName);
                        }
                    }
                }

                // The second pass picks home apps by label alone. The tests are separate ifs, and
                // one label also appears in the dock pass, so a package can end up in both dock
                // and home. Two apps with the same label are both added.
                for (int i = 0; i < allApps.size(); ++i) {
                    String checkAppLabel;
                    String packageName = allApps.get(i).packageName;
                    try {
                        final PackageManager pm = getActivity().getPackageManager();
                        checkAppLabel = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                        checkAppLabel = "";
                    }

                    if (checkAppLabel.equalsIgnoreCase("calendar")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("contacts")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("CALCULATOR")) {
                        defaultHomeApps.add(packageName);
                    }
                    // Either label fills the same slot, so both apps are added if both are
                    // installed.
                    if (checkAppLabel.equalsIgnoreCase("PHOTOS") || checkAppLabel.equalsIgnoreCase("Gallery")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("music")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("whatsapp")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("facebook")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("gmail")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("chrome")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("clock")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("file manager")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("google play store")) {
                        defaultHomeApps.add(packageName);
                    }
                    if (checkAppLabel.equalsIgnoreCase("youtube")) {
                        defaultHomeApps.add(packageName);
                    }

                }

                // The picks are appended to any dock packages already held, saved, and then
                // reloaded so the dock shows them.
                DataManager.dockPackages.addAll(defaultDocks);
                DataManager.prefsHelper.putStringList(DataManager.dockAppsKey, DataManager.dockPackages);
                DataManager.loadDockApps();

                // Home follows the same order: append, save under homeListKey, reload.
                HomeFragment.homeApps.addAll(defaultHomeApps);
                HomeFragment.prefsStore.putStringList(HomeFragment.homeListKey, HomeFragment.homeApps);
                HomeFragment.loadHomeApps();

                // commit() writes synchronously, so the marker is stored before this method
                // returns.
                MainActivity.prefsEditor.putString(MainActivity.categoriesFirstRunKey, "done");
                MainActivity.prefsEditor.commit();
            }

        }
    }

    /**
     * Returns a resized copy only for bitmap drawables; null and other drawable types come back
     * unchanged. Sizes round to the nearest pixel: a 144 x 144 icon at 0.5 gives 72 x 72, and 75 x
     * 75 gives round(37.5) = 38. Filtering is off, so the resize picks the nearest pixels.
     */
    public static Drawable scaleDrawable(Drawable drawable, float scale) {
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable)drawable).getBitmap();
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, Math.round(drawable.getIntrinsicWidth() * scale),
                    Math.round(drawable.getIntrinsicHeight() * scale), false);
            return new BitmapDrawable(activity.getResources(), bitmapResized);
        } else {
            return drawable;
        }
    }

    /**
     * Reads the chosen typeface key (case ignored) and applies the matching MainActivity typeface
     * to the list. An empty or unknown value leaves the current typeface in place. Needs appList
     * to be set.
     */
    public static void applyTypeface() {
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            appList.setTypeface(MainActivity.typefaceOne);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            appList.setTypeface(MainActivity.typefaceTwo);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            appList.setTypeface(MainActivity.typefaceThree);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            appList.setTypeface(MainActivity.typefaceFour);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            appList.setTypeface(MainActivity.typefaceFive);
        }
    }

    /**
     * Rebuilds allApps: the two built-in entries plus one entry per launcher activity that has
     * activityInfo, sorted by label ignoring case. It reads the static activity, so onCreateView()
     * must have run first.
     */
    public static void loadApps() throws PackageManager.NameNotFoundException {

        resolveInfos = new ArrayList<ResolveInfo>();

        resolveInfos.clear();
        // Only allApps is built here, off the main thread. The lists that views show
        // (displayedApps, the adapter's own list, and the search's installedApps) are refilled
        // from it in finishLoading(), on the main thread.
        allApps.clear();

        // The MAIN plus LAUNCHER query gives one result per activity that can appear in a
        // launcher, so an app with two such activities gets two rows.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveInfos = activity.getPackageManager().queryIntentActivities(mainIntent, 0);

        // This display-name order is replaced by the label sort below, which also places the two
        // built-in entries.
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(activity.getPackageManager()));

        // The two built-in entries use "Xsettings" and "valrodex.phone" as markers in packageName
        // and have no className. The click handler and the first-run dock setup compare these
        // markers ignoring case, so they never go through launchApp().
        AppInfo settings = new AppInfo();
        settings.label = "X Settings";
        settings.icon = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.settings, null);
        settings.packageName = "Xsettings";

        AppInfo phone = new AppInfo();
        phone.label = "Phone";
        phone.icon = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_phone, null);
        phone.packageName = "valrodex.phone";

        // Added first, then sorted in among the other apps by label.
        allApps.add(settings);
        allApps.add(phone);

        for (int i = 0; i < resolveInfos.size(); ++i) {
            ResolveInfo resolveInfo = resolveInfos.get(i);

            AppInfo appInfo = new AppInfo();

            // Results without activityInfo are skipped.
            if (resolveInfo.activityInfo != null) {
                Resources resources;
                try {
                    resources = activity.getPackageManager().getResourcesForApplication(resolveInfo.activityInfo.applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    // removed since the query: left out, and the other apps still load
                    continue;
                }

                // The activity's own label wins when it has one, read through the app's Resources;
                // otherwise the application label is used.
                if (resolveInfo.activityInfo.labelRes != 0) {
                    appInfo.label = resources.getString(resolveInfo.activityInfo.labelRes);
                } else {
                    appInfo.label = resolveInfo.activityInfo.applicationInfo.loadLabel(
                            activity.getPackageManager()).toString();
                }
                appInfo.packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                // Icons are halved, e.g. 192 x 192 becomes 96 x 96.
                appInfo.icon = scaleDrawable(resolveInfo.activityInfo.loadIcon(activity.getPackageManager()), 0.5f);
                appInfo.className = resolveInfo.activityInfo.name;

                // If the package cannot be found, installDate keeps its default and the app is
                // still added.
                try {
                    appInfo.installDate = new Date(activity.getPackageManager().getPackageInfo(appInfo.packageName, 0).firstInstallTime);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                allApps.add(appInfo);
            }
            // The sort runs after each result is handled. The final order is by label ignoring
            // case, e.g. "Phone" comes before "Photos" because 'n' sorts before 't'. Every label
            // must be non-null here.
            Collections.sort(allApps, new Comparator<AppInfo>() {
                public int compare(AppInfo a, AppInfo b) {
                    return a.label.compareToIgnoreCase(b.label);
                }
            });

        }
    }


    /**
     * RecyclerView adapter over displayedApps. It binds rows, handles tap-to-launch with the
     * optional PIN lock and long-press dragging, and supplies the letter sections for the
     * fast-scroll index.
     */
    public class AppListAdapter extends RecyclerView.Adapter implements SectionIndexer {

        /**
         * The list passed in by onCreateView(), held by reference, so refills of displayedApps
         * show up after notifyDataSetChanged().
         */
        private List<AppInfo> apps;
        /**
         * Start position of each letter section. Every getSections() call rebuilds it, and
         * getPositionForSection() reads it.
         */
        private ArrayList<Integer> sectionPositions;

        public AppListAdapter(List<AppInfo> apps) {
            this.apps = apps;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createAppViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAppView((AppViewHolder) holder, position);
        }

        public void bindAppView(AppViewHolder vh, int position) {
            // Size, padding, badge, typeface and font size are set on every bind, so a recycled
            // row does not keep them from its earlier item. The exception is typeface and text
            // size, which keep their old values when the preference matches none of the options.
            AppInfo recyclerViewItem = apps.get(position);

            vh.appName.setText(recyclerViewItem.label);
            vh.appIcon.setImageDrawable(recyclerViewItem.icon);
            // The icon is a square of screenWidth / appIconSize px; with 1080 and 6 that is 180
            // px. Padding is 1% of the width: 1080 * 1 / 100 = 10 px after integer division.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth/MainActivity.appIconSize, MainActivity.screenWidth/MainActivity.appIconSize);
            vh.appIcon.setPadding(MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100);

            vh.appIcon.setLayoutParams(layoutParams);
            vh.appName.setShadowLayer(2,2,2, Color.parseColor("#000000"));

            // The badge is shown for apps that are on the home list.
            if (HomeFragment.homeApps.contains(recyclerViewItem.packageName)) {
                vh.newBadge.setVisibility(View.VISIBLE);
            } else {
                vh.newBadge.setVisibility(View.GONE);
            }

            // Preferences are read again on each bind, so a changed setting applies as rows are
            // rebound.
            if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
                vh.appName.setTypeface(MainActivity.typefaceOne);
            }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
                vh.appName.setTypeface(MainActivity.typefaceTwo);
            }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
                vh.appName.setTypeface(MainActivity.typefaceThree);
            }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
                vh.appName.setTypeface(MainActivity.typefaceFour);
            }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
                vh.appName.setTypeface(MainActivity.typefaceFive);
            }

            // The sizes come from dimension resources in pixels, hence COMPLEX_UNIT_PX.
            if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")) {
                vh.appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            }else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")) {
                vh.appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            }else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")) {
                vh.appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        /**
         * Inflated without attaching, since RecyclerView adds the row itself.
         */
        public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_drawer_single, parent, false);
            return new AppViewHolder(v);
        }

        /**
         * Builds one section per distinct upper-cased first letter in allApps, in list order, and
         * records the index where each letter first appears. For labels "Apple", "avocado",
         * "Banana" this gives sections A and B at positions 0 and 2. Every label must be non-empty
         * for charAt(0).
         */
        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<>(26);
            sectionPositions = new ArrayList<>(26);
            for (int i = 0, size = allApps.size(); i < size; i++) {

                // Upper-casing merges "a" and "A" into one section, which matches the
                // case-insensitive label sort.
                String section = String.valueOf(allApps.get(i).label.charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        /**
         * i is an index into the array last returned by getSections(), which must have run first.
         */
        @Override
        public int getPositionForSection(int i) {
            return sectionPositions.get(i);
        }

        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }

        /**
         * Holds one row's views and sets their layout once, at creation. Its click and long-click
         * listeners read the row's current adapter position when they fire.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {

            public TextView appName, newBadge;
            public RoundedImageView appIcon;
            public RelativeLayout itemLayout;

            public AppViewHolder(View itemView) {
                super(itemView);

                appName = (TextView) itemView.findViewById(R.id.appName);
                appIcon = (RoundedImageView) itemView.findViewById(R.id.appIcon);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.singleList);
                newBadge = (TextView) itemView.findViewById(R.id.imageView10);

                // Row margins come from the screen width with integer division: at 1080 px, 10
                // left, 21 top, 10 right and 10 bottom.
                FrameLayout.LayoutParams linearParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearParam.setMargins(MainActivity.screenWidth*1/100, MainActivity.screenWidth*2/100, MainActivity.screenWidth*1/100, MainActivity.screenWidth*1/100);
                itemLayout.setLayoutParams(linearParam);

                // The same square icon size that bindAppView() uses, centred horizontally with a
                // 2% right margin.
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth / MainActivity.appIconSize, MainActivity.screenWidth/MainActivity.appIconSize);
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconParams.setMargins(0,0,MainActivity.screenWidth*2/100, 0);
                appIcon.setLayoutParams(iconParams);
                appIcon.setLayoutParams(iconParams);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textParams.setMargins(0,0,MainActivity.screenWidth*2/100,0);
                textParams.addRule(RelativeLayout.RIGHT_OF, appIcon.getId());
                textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // This later call replaces the margins set above, so the text ends with a left
                // margin of screenWidth / 10 (108 px at 1080) and none elsewhere.
                textParams.setMargins(MainActivity.screenWidth/10, 0, 0,0);

                appName.setGravity(Gravity.CENTER);
                appName.setLayoutParams(textParams);
                appName.setPadding(0,MainActivity.screenWidth*1/100, 0, 0);

                // Tap handling: the row is dimmed, then after 300 ms restored and routed by
                // package. The settings marker opens LauncherSettings, the phone marker opens the
                // dialer, and other apps launch directly or behind the PIN lock.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // Captured at tap time and used for the lock, badge and recent-list steps.
                        // The launch itself reads the entry again when the delayed task runs.
                        final String packageName = apps.get(getAdapterPosition()).packageName;

                        v.setAlpha(0.5f);

                        // The half alpha set on tap is reverted after this delay, which gives
                        // visible press feedback before anything opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setAlpha(1f);

                                if(apps.get(getAdapterPosition()).packageName.equalsIgnoreCase("Xsettings")) { // xSettings

                                    Intent intent = new Intent(getActivity(), LauncherSettings.class);
                                    startActivity(intent);

                                }else if(apps.get(getAdapterPosition()).packageName.equalsIgnoreCase("valrodex.phone")) { // phone
                                    // ACTION_DIAL with no number opens an empty dialer.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    startActivity(intent);
                                }else {
                                    // A fresh copy of the stored locked-package list, read on
                                    // every tap.
                                    ArrayList<String> lockedApps = new ArrayList<>();
                                    lockedApps.addAll(MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));

                                    final String launchPackage, launchClass;

                                    launchPackage = apps.get(getAdapterPosition()).packageName;
                                    launchClass = apps.get(getAdapterPosition()).className;

                                    // The lock applies only when a PIN is stored under lockAppKey
                                    // and this package is in the locked list. With no PIN stored,
                                    // every app launches directly.
                                    if (!MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase("")) { // if lock pin is set
                                        if (lockedApps.contains(packageName)) { // if app is locked

                                            MainActivity.lockLayout.setVisibility(View.VISIBLE);
                                            Drawable drawable = null;
                                            try {
                                                drawable = getActivity().getPackageManager().getApplicationIcon(packageName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            MainActivity.lockImage.setImageDrawable(drawable);

                                            // Replaces any earlier listener, so a correct PIN
                                            // opens the locked app tapped last.
                                            MainActivity.pinLockView.setPinLockListener(new PinLockListener() {
                                                @Override
                                                public void onComplete(String pin) {

                                                    // The entered PIN is compared with the stored one
                                                    // ignoring case. On a match, the lock view is hidden
                                                    // and reset before the launch.
                                                    if (MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase(pin)) {

                                                        try {
                                                            MainActivity.lockLayout.setVisibility(View.GONE);
                                                            MainActivity.pinLockView.resetPinLockView();
                                                            launchApp(launchPackage, launchClass);

                                                            // Opening an app clears its badge, and home and dock
                                                            // are refreshed so the badge disappears there too.
                                                            if (MainActivity.badgedApps.contains(packageName)) {
                                                                MainActivity.badgedApps.remove(packageName);
                                                                HomeFragment.adapter.notifyDataSetChanged();
                                                                DataManager.dockAdapter.notifyDataSetChanged();
                                                            }
                                                            // Added after launchApp() in the same try, so a
                                                            // launch that throws leaves the recent list
                                                            // unchanged.
                                                            MainActivity.recentAppNames.add(packageName);
                                                            MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);

                                                        } catch (Exception e) {

                                                        }

                                                    } else {
                                                        // A wrong PIN shakes the dots and clears the entry;
                                                        // the lock view stays up for another try.
                                                        YoYo.with(Techniques.Shake).playOn(MainActivity.indicatorDots);
                                                        MainActivity.pinLockView.resetPinLockView();
                                                    }
                                                }

                                                @Override
                                                public void onEmpty() {

                                                }

                                                @Override
                                                public void onPinChange(int pinLength, String intermediatePin) {

                                                }
                                            });

                                        } else { // not a locked app, so launch it.

                                            // The package is appended even if it is already in the
                                            // list, so recent apps can hold duplicates. The list
                                            // is saved under "recentappslist" after each launch
                                            // that starts.
                                            try {
                                                launchApp(launchPackage, launchClass);
                                                MainActivity.recentAppNames.add(packageName);
                                                MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                            }catch (Exception e) {

                                            }
                                            if (MainActivity.badgedApps.contains(packageName)) {
                                                MainActivity.badgedApps.remove(packageName);
                                                HomeFragment.adapter.notifyDataSetChanged();
                                                DataManager.dockAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else { // locker layout is not switched on, so just launch any app.
                                        // The same launch-then-record order as above; here a
                                        // thrown error is logged.
                                        try {
                                            launchApp(launchPackage, launchClass);
                                            MainActivity.recentAppNames.add(packageName);
                                            MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                        }catch (Exception e) {
                                            Log.e("ERROR", e.toString());
                                        }
                                        if (MainActivity.badgedApps.contains(packageName)) {
                                            MainActivity.badgedApps.remove(packageName);
                                            HomeFragment.adapter.notifyDataSetChanged();
                                            DataManager.dockAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }, 300);
                    }
                });

                // A long press starts a drag with the icon as its shadow. The row view is passed
                // as local state and tagged "allapps", the pager moves back two pages, and the
                // add-to-home, add-to-dock and remove areas are shown.
                itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // The clip carries no data; the dragged package is stored in
                        // draggedPackage instead.
                        ClipData data = ClipData.newPlainText("", "");
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(appIcon);
                        v.startDrag(data, shadowBuilder, v, 0);

                        v.setTag("allapps");
                        // Moves two pages left of the current one, e.g. from page 2 to page 0.
                        MainActivity.viewPager.setCurrentItem(MainActivity.viewPager.getCurrentItem()-2);

                        draggedPackage = apps.get(getAdapterPosition()).packageName;

                        // The remove option is relabelled as cancel while the drag is shown.
                        HomeFragment.removeOptionsLayout.setVisibility(View.VISIBLE);
                        HomeFragment.addToHomeLayout.setVisibility(View.VISIBLE);
                        DataManager.addToDockLayout.setVisibility(View.VISIBLE);
                        HomeFragment.removeText.setText(getString(R.string.cancel));

                        // Collapses the sliding panel while the drag runs.
                        MainActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                        // Returning true consumes the long press, so no tap follows it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Handles local "custom-event-name" broadcasts. It stores the message and installed extras,
     * then after one second reloads the list and either offers the new-app dialog or reloads home
     * and dock.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            message = intent.getStringExtra("message");
            // Both extras are read as strings; the delayed task compares installedFlag ignoring
            // case.
            installedFlag = intent.getStringExtra("installed");
            Log.d("receiver", "Got message: " + message);

            // The Handler is created on the thread that runs onReceive(), which for
            // LocalBroadcastManager is the main thread, so the new task starts from there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Each broadcast starts its own reload task, so two broadcasts close together
                    // cause two loads.
                    new LoadAppsTask().execute();

                    if (installedFlag.equalsIgnoreCase("yes")) {

                        // The new-app dialog is only offered for an install, and only while the
                        // home list holds maxHomeApps (23) apps or fewer.
                        if (HomeFragment.homeApps.size() <= MainActivity.maxHomeApps) {
                            MainActivity.showNewAppDialog(message);
                        }
                    } else {
                        // A removed app leaves home and dock too: both drop what is not installed.
                        HomeFragment.loadHomeApps();
                        DataManager.loadDockApps();
                    }
                }
            }, 1000);

        }
    };


    /**
     * Builds the view and wires the list to its adapter, then starts the first load. It also sizes
     * and loads the ad, applies the typeface, sets up the pull-to-search gesture and registers the
     * broadcast receiver. It runs again whenever the view is recreated, replacing the statics each
     * time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.app_drawer_fragment, container, false);

        prefsHelper = new PrefsHelper(getActivity());

        // A new list for each new view; the adapter made below holds this one.
        displayedApps = new ArrayList<>();
        loadingProgress = (ProgressBar) view.findViewById(R.id.progressBar2);

        // Set before loadApps() and the other static helpers are used from here.
        activity = getActivity();

        appList = (IndexFastScrollRecyclerView) view.findViewById(R.id.fast_scroller);

        // The adapter holds this same list object, and finishLoading() refills it with clear() and
        // addAll() instead of assigning a new list. A new list assigned to displayedApps after
        // this line would not reach the adapter.
        adapter = new AppListAdapter(displayedApps);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        appList.setLayoutManager(layoutManager);
        appList.setItemAnimator(new DefaultItemAnimator());
        appList.setAdapter(adapter);
        // Started after the adapter is set, since finishLoading() notifies it.
        new LoadAppsTask().execute();

        adContainer = (LinearLayout) view.findViewById(R.id.fbnativeCOntainer);

        // Without a billing processor, the container keeps its size from the layout XML. If
        // purchased, the strip is 1% of screen height (19 px at 1920); otherwise it is 10% (192
        // px).
        if (MainActivity.billingProcessor != null) {
            if (MainActivity.billingProcessor.isPurchased(MainActivity.premiumContentKey)) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.screenHeight*1/100);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adContainer.setLayoutParams(params);

            } else {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.screenHeight*10/100);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adContainer.setLayoutParams(params);
            }
        }
        // Called in both cases; it shows an ad only when the purchase state is "NO".
        loadNativeAd();

        applyTypeface();

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh);

        // The pull-to-refresh gesture opens global search instead of refreshing, and the spinner
        // is cleared at once.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);

                // Both side panels slide out together; only the end of the left panel's animation
                // opens the search layout.
                YoYo.with(Techniques.SlideOutRight).duration(300).playOn(MainActivity.rightLinear);
                YoYo.with(Techniques.SlideOutLeft).duration(300).withListener(new Animator.AnimatorListener(){
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        MainActivity.globalSearchLayout.setVisibility(View.VISIBLE);

                        // The keyboard is requested 200 ms after the search layout becomes
                        // visible, with focus on the search field.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                GlobalSearchFragment.searchInput.requestFocus();
                                imm.showSoftInput(GlobalSearchFragment.searchInput, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 200);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(MainActivity.leftLinear);

                // The search bar is 99% of the screen width with a 3% bottom margin: at 1080 px,
                // 1069 px wide with a 32 px margin.
                RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth * 99/ 100, RelativeLayout.LayoutParams.MATCH_PARENT);
                searchParams.setMargins(0, 0, 0, MainActivity.screenWidth * 3/100);
                searchParams.addRule(RelativeLayout.CENTER_HORIZONTAL, MainActivity.searchBarLayout.getId());

                MainActivity.searchBarLayout.setLayoutParams(searchParams);


                // Recent apps, the search ad and recent-apps visibility are refreshed each time
                // search opens.
                RecentAppsFragment.loadRecentApps();
                GlobalSearchFragment.loadNativeAd();
                GlobalSearchFragment.updateRecentAppsVisibility();

                // Logs one analytics event per opening, with a fixed key and value.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("some_key", "some_value");
                firebaseAnalytics.logEvent("search_view_show_allapps", bundle);

            }
        });
        // Registered on every view creation. It is unregistered in onDestroy() before the super call.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver, new IntentFilter("custom-event-name"));


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts an app's activity by its explicit package and class, using the same MAIN action and
     * LAUNCHER category as the query in loadApps(). startActivity() throws if no such activity
     * exists; every caller here wraps it in a try.
     */
    void launchApp(String packageName, String className) {
        ComponentName componentName = new ComponentName(
                packageName,
                className);

        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK with RESET_TASK_IF_NEEDED brings the app's existing task to the front, reset as
        // a launcher start would reset it, or creates a new task.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mainIntent.setComponent(componentName);
        startActivity(mainIntent);

    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Uses getActivity() as the registration did, so the same LocalBroadcastManager instance
        // is addressed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);

        super.onDestroy();
    }
}
