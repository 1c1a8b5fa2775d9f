package valrodex.ilauncher7new;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * The launcher's home activity.
 */
public class MainActivity extends AppCompatActivity {

    // Preferences and the keys every screen reads and writes
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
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
    public static String inAppPurchasedKey = "inapppurchased";
    public static String premiumContentKey = "premium_content";

    public static Typeface typefaceOne, typefaceTwo, typefaceThree, typefaceFour, typefaceFive;
    public static int screenWidth, screenHeight;
    public static int appIconSize = 6, backIconSize = 6, maxHomeApps = 23;
    public static int defaultColor, highlightColor;

    // Shared lists: recent launches and apps with a notification badge
    public static ArrayList<String> recentAppNames = new ArrayList<String>();
    public static ArrayList<String> selectedApps = new ArrayList<String>();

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

    // Members added by helpers (one line each, below this marker)

    /**
     * "YES" only after a purchase was recorded, "NO" otherwise.
     */
    public static String getPurchaseState() {
        return prefs.getString(inAppPurchasedKey, "NO");
    }

    public static void applyTypeface() {
    }

    public static void showNewAppDialog(String message) {
    }
}
