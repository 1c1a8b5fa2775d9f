/*
 * Holds the launcher's shared state in statics. setUp fills preferences, fonts and screen size;
 * onCreate then stores the views that the pages, services and dialogs reach. The sliding panel's
 * collapsed height matches the dock strip. Four ViewPager pages start on home. A package receiver
 * feeds AppListener. Back closes the PIN pad or the search overlay and is otherwise swallowed.
 * Every static view comes from the most recently created instance, so code that reaches them must
 * run after onCreate.
 */
package valrodex.ilauncher7new;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.andrognito.pinlockview.PinLockView;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.joanzapata.iconify.fonts.SimpleLineIconsModule;
import com.joanzapata.iconify.fonts.TypiconsModule;
import com.prompt.dialog.PromptDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import valrodex.apps.AppDrawerFragment;
import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;
import valrodex.category.FolderList;
import valrodex.login.SlidingPhoneFragment;
import valrodex.search.GlobalSearchFragment;
import valrodex.widget.WidgetListFragment;
/**
 * The launcher's home activity.
 */
public class MainActivity extends AppCompatActivity {

    // Preferences and the keys every screen reads and writes
    public static SharedPreferences prefs;
    /**
     * This is a single editor shared by all screens. Each setUp replaces it with one from the
     * newly fetched preferences.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * A string-list store; setUp loads the "recentappslist" list from it.
     */
    public static PrefsHelper appListStore;
    public static String lockAppKey = "lockpin";
    public static String lockAppsArray = "lockappsarray";
    public static String typefaceKey = "typeface";
    public static String fontSizeKey = "fontsize";
    public static String appBadgeColorKey = "badgecolor";
    public static String recentAppShowKey = "recentappshow";
    public static String widgetPageShowKey = "widgetpageshow";
    public static String customStatusBarKey = "customstatusbar";
    public static String notificationEdgeKey = "notificationedge";
    public static String newInstalledAppShowKey = "newinstalledappshow";
    public static String folderViewLookKey = "folderviewlook";
    public static String categoriesFirstRunKey = "categoriesfirstrun";
    public static String featureToggleKey = "featuretoggle";
    /**
     * Read by getPurchaseState, with "NO" when the key was never written.
     */
    public static String inAppPurchasedKey = "inapppurchased";
    public static String premiumContentKey = "premium_content";

    /**
     * Loaded from assets in setUp. applyTypeface maps the stored typeface name onto these five.
     */
    public static Typeface typefaceOne, typefaceTwo, typefaceThree, typefaceFour, typefaceFive;
    /**
     * Pixel sizes taken in setUp. All of the percentage-based layout sizes below are computed from
     * them.
     */
    public static int screenWidth, screenHeight;
    public static int appIconSize = 6, backIconSize = 6, maxHomeApps = 23;
    public static int defaultColor, highlightColor;

    // Shared lists: recent launches and apps with a notification badge
    public static ArrayList<String> recentAppNames = new ArrayList<String>();
    /**
     * NotificationListener adds package names here, once each.
     */
    public static ArrayList<String> badgedApps = new ArrayList<String>();

    // Views of activity_main that the pages reach
    public static ViewPager viewPager;
    public static SlidingUpPanelLayout slidingPanel;
    public static View panelContentLayout, dockLayout, playlistContainer, mainLayout;
    public static RelativeLayout.LayoutParams mainLayoutParams;
    public static View searchBarLayout, globalSearchLayout, wallpaperLayout, rightLinear, leftLinear;
    public static View customStatusBarLayout, edgeLight, edgeLightTwo;
    public static View lockLayout;
    public static ImageView lockImage;
    public static PinLockView pinLockView;
    public static IndicatorDots indicatorDots;

    public static BillingProcessor billingProcessor;
    public static BlurredBitmapHelper blurredBitmapHelper;

    /**
     * The latest created instance. showNewAppDialog uses it for the package manager, strings and
     * dialog, so it needs onCreate to have run.
     */
    static MainActivity activity;
    /**
     * It is null until onCreate runs, and applyTypeface needs it set.
     */
    static TextView searchBarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is recorded first, so static helpers see this instance as soon as anything
        // below triggers them.
        activity = this;
        // setUp must run before the layout code below, which reads prefs, screenWidth and
        // screenHeight.
        setUp(this);

        setContentView(R.layout.activity_main);
        wallpaperLayout = findViewById(R.id.wallpaper_lay);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        panelContentLayout = findViewById(R.id.panel_content);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // mainLayout is the same object as viewPager. mainLayoutParams is the live params object
        // from the XML layout, so changing it changes the pager.
        mainLayout = viewPager;
        mainLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        searchBarLayout = findViewById(R.id.search_bar_lay);
        leftLinear = findViewById(R.id.search_left);
        rightLinear = findViewById(R.id.search_right);
        searchBarText = (TextView) findViewById(R.id.search_bar_text);
        dockLayout = findViewById(R.id.dock_container);
        playlistContainer = findViewById(R.id.playlist_container);
        customStatusBarLayout = findViewById(R.id.custom_status_bar);
        edgeLight = findViewById(R.id.edge_light);
        edgeLightTwo = findViewById(R.id.edge_light_two);
        globalSearchLayout = findViewById(R.id.global_search_lay);
        lockLayout = findViewById(R.id.lock_lay);
        lockImage = (ImageView) findViewById(R.id.lock_app_icon);
        pinLockView = (PinLockView) findViewById(R.id.lock_pin_view);
        indicatorDots = (IndicatorDots) findViewById(R.id.lock_indicator_dots);
        // Without attaching the dots, digits typed on the pad would not show as filled dots.
        pinLockView.attachIndicatorDots(indicatorDots);

        // The pages take 75 % of the screen and the dock strip 16 %, the panel's collapsed height
        panelContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight * 75 / 100));
        // Multiplying before dividing keeps the integer math exact enough. For a 1920-pixel screen
        // the pages are 1440 pixels and the dock 307; the other order, 75/100, would give 0.
        dockLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 16 / 100));
        // The panel's collapsed height equals the dock height, so only the dock shows while the
        // panel is down.
        slidingPanel.setPanelHeight(screenHeight * 16 / 100);
        // Only "ON", in any case, shows the bar. A missing or other value gives INVISIBLE, which
        // still keeps the layout space.
        int statusBarVisibility = prefs.getString(customStatusBarKey, "").equalsIgnoreCase("ON") ? View.VISIBLE : View.INVISIBLE;
        customStatusBarLayout.setVisibility(statusBarVisibility);
        edgeLight.setVisibility(statusBarVisibility);
        edgeLightTwo.setVisibility(statusBarVisibility);
        // This needs searchBarText, which is assigned above.
        applyTypeface();

        // The four fragments are added by container id, so those containers must exist in
        // activity_main.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dock_container, new DataManager())
                .add(R.id.phone_container, new SlidingPhoneFragment())
                .add(R.id.playlist_container, new AllSongsFragment())
                .add(R.id.global_search_lay, new GlobalSearchFragment())
                .commit();
        // Pages: widgets, home, folders, drawer; all kept alive, since the pages reach each other
        viewPager.setOffscreenPageLimit(3);
        // getItem runs only when the fragment manager has no fragment for that position yet.
        // Position 3, and any higher one, gets the drawer.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new WidgetListFragment();
                    case 1: return new HomeFragment();
                    case 2: return new FolderList();
                    default: return new AppDrawerFragment();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        // The pager opens on position 1, the home page, with widgets to its left.
        viewPager.setCurrentItem(1);

        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and the filter matches them only when that
        // scheme is listed.
        packages.addDataScheme("package");
        registerReceiver(new AppListener(), packages);
    }

    /**
     * Back hides and resets the PIN pad, or closes the search overlay as a launch from search does;
     * the home screen itself stays open.
     */
    @Override
    public void onBackPressed() {
        // The PIN pad is checked first, so with both overlays up, one Back closes only the pad.
        // super.onBackPressed is never called, which is why Back does nothing further.
        if (lockLayout.getVisibility() == View.VISIBLE) {
            lockLayout.setVisibility(View.GONE);
            pinLockView.resetPinLockView();
        } else if (globalSearchLayout.getVisibility() == View.VISIBLE) {
            globalSearchLayout.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInRight).duration(200).playOn(rightLinear);
            YoYo.with(Techniques.SlideInLeft).duration(200).playOn(leftLinear);
            // The bar returns to 40 % of the screen width with a bottom margin of 3 % of the
            // width. For a 1080-pixel screen that is 432 pixels wide with a 32-pixel margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 40 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, screenWidth * 3 / 100);
            // RelativeLayout treats any non-zero value for CENTER_HORIZONTAL as true, so the id
            // only serves as that flag.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, searchBarLayout.getId());
            searchBarLayout.setLayoutParams(params);
            wallpaperLayout.setBackground(null);
            // This requires GlobalSearchFragment to have created its view. Clearing the text
            // leaves the next search starting empty.
            GlobalSearchFragment.searchInput.setText("");
        }
    }

    /**
     * The process-wide part, which every screen reads: icon fonts, preferences with their first-run
     * defaults, fonts, screen size and billing. Done when the process starts, and again here.
     */
    static void setUp(Context context) {
        Iconify.with(new FontAwesomeModule()).with(new IoniconsModule()).with(new MaterialModule())
                .with(new MaterialCommunityModule()).with(new EntypoModule()).with(new SimpleLineIconsModule())
                .with(new TypiconsModule());
        // Preferences and the editor are fetched fresh on each call, so both always refer to the
        // same preferences object.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        appListStore = new PrefsHelper(context);
        blurredBitmapHelper = new BlurredBitmapHelper(context);
        billingProcessor = new BillingProcessor(context, "YOUR_BASE64_ENCODED_PUBLIC_KEY", null);

        // First run: the settings screen's defaults, and a badge colour the rows can parse
        String[] onKeys = {recentAppShowKey, widgetPageShowKey, customStatusBarKey, newInstalledAppShowKey};
        for (String key : onKeys) {
            if (!prefs.contains(key)) prefsEditor.putString(key, "ON");
        }
        if (!prefs.contains(typefaceKey)) prefsEditor.putString(typefaceKey, "typefaceone");
        if (!prefs.contains(fontSizeKey)) prefsEditor.putString(fontSizeKey, "medium");
        // The colour is stored as the decimal string of the int; Color.RED is stored as "-65536".
        if (!prefs.contains(appBadgeColorKey)) prefsEditor.putString(appBadgeColorKey, String.valueOf(Color.RED));
        // commit writes synchronously, so onCreate, which reads customStatusBarKey right after
        // setUp, sees the defaults.
        prefsEditor.commit();
        // Clearing before adding keeps repeated setUp calls, at process start and in each
        // onCreate, from duplicating the recent list.
        recentAppNames.clear();
        recentAppNames.addAll(appListStore.getStringList("recentappslist"));

        // The size is taken in the orientation in effect when setUp runs.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        typefaceOne = Typeface.createFromAsset(context.getAssets(), "font/typeface_one.ttf");
        typefaceTwo = Typeface.createFromAsset(context.getAssets(), "font/typeface_two.ttf");
        typefaceThree = Typeface.createFromAsset(context.getAssets(), "font/typeface_three.ttf");
        typefaceFour = Typeface.createFromAsset(context.getAssets(), "font/typeface_four.ttf");
        typefaceFive = Typeface.createFromAsset(context.getAssets(), "font/typeface_five.ttf");
        defaultColor = Color.WHITE;
        highlightColor = Color.parseColor("#4fc3f7");
    }

    /**
     * "YES" only after a purchase was recorded, "NO" otherwise.
     */
    public static String getPurchaseState() {
        // This needs prefs, so setUp must have run. Any stored value is returned as is, and a
        // missing one reads as "NO".
        return prefs.getString(inAppPurchasedKey, "NO");
    }

    /**
     * Restyles this screen's own text with the chosen typeface.
     */
    public static void applyTypeface() {
        // Names match in any case, so "TypefaceThree" picks typefaceThree. A missing or unknown
        // name falls through to typefaceOne.
        String typeface = prefs.getString(typefaceKey, "");
        if (typeface.equalsIgnoreCase("typefacetwo")) {
            searchBarText.setTypeface(typefaceTwo);
        } else if (typeface.equalsIgnoreCase("typefacethree")) {
            searchBarText.setTypeface(typefaceThree);
        } else if (typeface.equalsIgnoreCase("typefacefour")) {
            searchBarText.setTypeface(typefaceFour);
        } else if (typeface.equalsIgnoreCase("typefacefive")) {
            searchBarText.setTypeface(typefaceFive);
        } else {
            searchBarText.setTypeface(typefaceOne);
        }
    }

    /**
     * Offers to put a newly installed app, named by its package, on the home screen, while the
     * new-app setting is ON.
     */
    public static void showNewAppDialog(final String packageName) {
        // A missing setting is not "ON", so no dialog appears.
        if (!prefs.getString(newInstalledAppShowKey, "").equalsIgnoreCase("ON")) {
            return;
        }
        PackageManager packageManager = activity.getPackageManager();
        String label;
        // A package that is already gone again throws NameNotFoundException, and the method
        // quietly shows nothing.
        try {
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        final PromptDialog dialog = new PromptDialog(activity);
        dialog.setTitle(activity.getString(R.string.new_app_installed));
        dialog.setMessage(activity.getString(R.string.add_new_app_to_home, label));
        dialog.setPositiveButtonText(activity.getString(R.string.add_to_home));
        dialog.setNegativeButtonText(activity.getString(R.string.cancel));
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored home list is read fresh at tap time. The package is added once only,
                // so a repeat offer for it changes nothing.
                ArrayList<String> homeList = HomeFragment.prefsStore.getStringList(HomeFragment.homeListKey);
                if (!homeList.contains(packageName)) {
                    homeList.add(packageName);
                    HomeFragment.prefsStore.putStringList(HomeFragment.homeListKey, homeList);
                    // The reload runs only after the list is saved, so it picks up the new entry.
                    HomeFragment.loadHomeApps();
                }
                // The dialog closes whether or not the package was added.
                dialog.dismiss();
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
