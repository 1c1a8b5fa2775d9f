/*
 * Builds the launcher's settings screen as a RecyclerView of 28 fixed rows. Each row's icon,
 * label, trailing icon, background color and size come from parallel lists that populateLists
 * fills once and SettingsAdapter reads by position. Row taps and toggle taps are dispatched by
 * position number: they start activities or system screens, open dialogs for badges, badge color,
 * folder shape and fonts, or flip string flags in MainActivity's shared preferences. After each
 * write the code calls notifyDataSetChanged on this adapter, and on adapters and static views
 * owned by other screens, so they rebind with the new value. onResume re-checks notification
 * access and registers a receiver that onPause drops.
 */
package valrodex.settings;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.apps.AppDrawerFragment;
import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;
import valrodex.category.AddNewFolder;
import valrodex.category.FolderList;
import valrodex.search.GlobalSearchFragment;
import valrodex.search.RecentAppsFragment;
import valrodex.widget.WidgetListFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.ValueBar;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The statics toggleOnIcon, toggleOffIcon, titleView and settingsAdapter are reassigned whenever
 * onCreate runs, and the adapter's anonymous listeners reach the adapter through the static field
 * rather than through a captured reference.
 */
public class LauncherSettings extends FragmentActivity {

    private  RecyclerView recyclerView;
    /**
     * Item rows get white and header rows get light gray. Both are parsed in onCreate before
     * populateLists copies them into backgroundColors.
     */
    int whiteColor, grayColor;
    /**
     * populateLists stores the on icon by reference in several rows. showBadgesDialog later
     * replaces both fields with new drawables, but those list entries keep pointing at the earlier
     * objects. The update helpers read the fields themselves, so they always pick up the current
     * instances.
     */
    public static Drawable toggleOnIcon, toggleOffIcon;
    /**
     * Parallel per-row lists indexed by adapter position. dividers is handed to the adapter as its
     * trailing-icon list, so each divider drawable shows in the row's trailing image view.
     */
    private ArrayList<Drawable> icons, arrowIcons, dividers;
    /**
     * Row labels. Their count is the adapter's item count, and header rows hold an empty string.
     */
    private ArrayList<String> titles;
    private ArrayList<Integer> backgroundColors;
    public static TextView titleView;
    public static SettingsAdapter settingsAdapter;
    /**
     * One entry per row, but only three distinct LayoutParams objects exist. The same instance is
     * therefore set on many row views at once.
     */
    ArrayList<RelativeLayout.LayoutParams> rowParams;
    /**
     * headerParams is one twelfth of the screen width tall, wrapParams sizes a row to its content,
     * and dividerParams is one pixel tall. All three fill the width.
     */
    RelativeLayout.LayoutParams headerParams, wrapParams, dividerParams;
    /**
     * Non-null only while a receiver is registered. onPause relies on that to decide whether there
     * is anything to unregister.
     */
    private NotificationEventReceiver notificationReceiver;
    public static void restartAsHome(Context context) {


        // Enable this component, fire a HOME intent, then reset the component to its default state
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, LauncherSettings.class);
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        // The context is typed as Context and may not be an activity, which is why the intent
        // carries FLAG_ACTIVITY_NEW_TASK. The adapter passes this activity.
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);
        // DONT_KILL_APP keeps this process alive across both setting changes.
        // COMPONENT_ENABLED_STATE_DEFAULT returns the component to the state declared in its
        // manifest instead of leaving it forced on.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);

    }
    /**
     * Unlike the other toggle helpers, any non-empty value under lockAppKey shows the on icon, and
     * only an empty or unset value shows off. bindRow uses this for row 6.
     */
    void updatePinIcon(ImageView pinToggle){
        if (MainActivity.prefs.getString(MainActivity.lockAppKey,"").equalsIgnoreCase("")){
            pinToggle.setImageDrawable(toggleOffIcon);
        } else{
            pinToggle.setImageDrawable(toggleOnIcon);

        }
    }
    /**
     * Only an explicit "ON", in any case, shows the on icon, so an unset or empty key displays as
     * off, as the screens that read the key treat it. The next three helpers follow the same rule,
     * each with its own key.
     */
    void updateRecentAppsToggle(ImageView recentAppsToggle){
        if (!MainActivity.prefs.getString(MainActivity.recentAppShowKey,"").equalsIgnoreCase("ON")){
            recentAppsToggle.setImageDrawable(toggleOffIcon);
        } else{
            recentAppsToggle.setImageDrawable(toggleOnIcon);

        }
    }
    void updateNewInstalledAppsToggle(ImageView newAppsToggle){
        if (!MainActivity.prefs.getString(MainActivity.newInstalledAppShowKey, "").equalsIgnoreCase("ON")) {
            newAppsToggle.setImageDrawable(toggleOffIcon);
        } else {
            newAppsToggle.setImageDrawable(toggleOnIcon);
        }
    }


    void updateWidgetPageToggle(ImageView widgetPageToggle) {
        if (!MainActivity.prefs.getString(MainActivity.widgetPageShowKey, "").equalsIgnoreCase("ON")) {
            widgetPageToggle.setImageDrawable(toggleOffIcon);
        } else {
            widgetPageToggle.setImageDrawable(toggleOnIcon);
        }
    }

    void updateStatusBarToggle(ImageView statusBarToggle){
        if (!MainActivity.prefs.getString(MainActivity.customStatusBarKey, "").equalsIgnoreCase("ON")){
            statusBarToggle.setImageDrawable(toggleOffIcon);
        }else{
            statusBarToggle.setImageDrawable(toggleOnIcon);
        }
    }
    /**
     * Matches the stored name case-insensitively against five fixed names, reading the preference
     * again for each comparison. An empty, unset or unrecognized value leaves the title's current
     * typeface. The same five-way chain is repeated in bindRow and in each dialog, so adding a
     * sixth typeface means editing every copy.
     */
    void applyTitleTypeface(){
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")){
            titleView.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")){
            titleView.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")){
            titleView.setTypeface(MainActivity.typefaceThree);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")){
            titleView.setTypeface(MainActivity.typefaceFour);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")){
            titleView.setTypeface(MainActivity.typefaceFive);
        }
    }
    /**
     * The order of steps matters. The toggle icons, the colors, the empty lists and the three
     * layout params must all exist before populateLists, which adds them by reference. titleView
     * must be looked up before applyTitleTypeface uses it at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_settings);
        whiteColor = Color.parseColor("#ffffff");
        grayColor = Color.parseColor("#eaeaea");
        toggleOnIcon = new IconDrawable(this, IoniconsIcons.ion_toggle_filled).color(Color.parseColor("#15bf1a"));
        toggleOffIcon = new IconDrawable(this, IoniconsIcons.ion_toggle).color(Color.parseColor("#565656"));
        // titleView is a static field, so the font dialog's listener can restyle this title
        // through applyTitleTypeface after a change.
        titleView = (TextView) findViewById(R.id.textView31);
        icons = new ArrayList<Drawable>();
        arrowIcons = new ArrayList<Drawable>();
        titles = new ArrayList<String>();
        dividers = new ArrayList<Drawable>();
        backgroundColors = new ArrayList<Integer>();
        rowParams = new ArrayList<RelativeLayout.LayoutParams>();
        // Integer division: with a 1080 px screen width, each header row is 1080 / 12 = 90 px
        // tall.
        headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.screenWidth / 12);
        wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rows 7, 9, 16, 17 and 27 take this one-pixel height, so each of them is squeezed into a
        // single pixel line.
        dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        populateLists();
        // The argument order places dividers in the constructor's trailingIconList slot. Swapping
        // two lists of the same type would still compile but would show the wrong drawables.
        settingsAdapter = new SettingsAdapter(icons, titles, arrowIcons, dividers,
                backgroundColors, rowParams);
        // A LinearLayoutManager stacks the rows vertically by default, one per title.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(settingsAdapter);
        applyTitleTypeface();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row, so each toggle icon, typeface and text size is read again from the
        // preferences when this screen comes back to the front.
        settingsAdapter.notifyDataSetChanged();
        // Runs only after showBadgesDialog has set both fields at least once. It updates that
        // dialog's views from the current access state whether or not the dialog is still showing,
        // for example on return from the listener settings screen.
        if (badgesDialog != null && notificationToggle != null){
            // The secure setting lists the enabled listener components, and is unset until one was
            // ever enabled. A substring match on this package name counts as access granted.
            if (Objects.toString(Settings.Secure.getString(this.getContentResolver(),
                "enabled_notification_listeners"), "").contains(getApplicationContext().getPackageName())) {
                notificationToggle.setImageDrawable(toggleOnIcon);
                lowerLayout.setVisibility(View.VISIBLE);
                // Once access is granted, the badge options bounce into view.
                YoYo.with(Techniques.BounceInUp).playOn(lowerLayout);
                try {
                    notificationReceiver = new NotificationEventReceiver();
                    IntentFilter filter = new IntentFilter();
                    // Only broadcasts with exactly this action string reach the receiver.
                    filter.addAction("valrodex.ilauncher7new.NOTIFICATION_LISTENER_EXAMPLE");
                    registerReceiver(notificationReceiver, filter);
                } catch(IllegalArgumentException i){

                }
            } else{
                notificationToggle.setImageDrawable(toggleOffIcon);
                // The slide-out plays first, and the layout is set to GONE only in onAnimationEnd,
                // so the options animate away instead of vanishing at once.
                YoYo.with(Techniques.SlideOutUp).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lowerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(lowerLayout);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers the receiver again when the screen comes back.
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
    }
    /**
     * Writes the notification_event string extra of each matching broadcast to the log under the
     * tag TAG. It does nothing else with the data.
     */
    class NotificationEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", intent.getStringExtra("notification_event"));
        }
    }
    /**
     * Fills five parallel lists with one entry per row, 28 in all, in the same order. Rows 0, 5,
     * 11, 15, 19 and 25 are headers with a blank icon, an empty title, gray color and header
     * height; row 27 closes the list, and the rest are items. bindRow calls get(position) on every
     * list, so each must be as long as titles. Adding or moving a row means inserting into every
     * list at the same index and renumbering the position checks in bindRow.
     */
    void populateLists(){
        // Trailing drawables are blank on the header rows and on the closing row 27, and a line on
        // every item row.
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(),R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(),R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(),R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(),R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));

        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));

        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));

        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.line, null));
        dividers.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));



        // Leading icons are drawn from icon fonts, each tinted with its own color and created
        // fresh on every onCreate.
        IconDrawable homeIcon = new IconDrawable(this, TypiconsIcons.typcn_home_outline).color(Color.parseColor("#ec6262"));
        IconDrawable brushIcon = new IconDrawable(this, TypiconsIcons.typcn_brush).color(Color.parseColor("#e1d276"));
        IconDrawable trophyIcon = new IconDrawable(this, MaterialCommunityIcons.mdi_trophy_outline).color(Color.parseColor("#d870c0"));
        IconDrawable settingsIcon = new IconDrawable(this, TypiconsIcons.typcn_cog_outline).color(Color.parseColor("#83d6b7"));
        IconDrawable pinIcon = new IconDrawable(this, TypiconsIcons.typcn_lock_closed_outline).color(Color.parseColor("#d7e200"));
        IconDrawable developerIcon = new IconDrawable(this, MaterialIcons.md_developer_mode).color(Color.parseColor("#99ea86"));
        IconDrawable iconPackIcon = new IconDrawable(this, TypiconsIcons.typcn_th_large).color(Color.parseColor("#e4a8f9"));
        IconDrawable allAppsIcon = new IconDrawable(this, IoniconsIcons.ion_android_apps).color(Color.parseColor("#e5af75"));
        IconDrawable iLauncherWidgetIcon = new IconDrawable(this, MaterialIcons.md_widgets).color(Color.parseColor("#83d6b7"));
        IconDrawable powerInputIcon = new IconDrawable(this, MaterialIcons.md_power_input).color(Color.parseColor("#dd426b"));

        IconDrawable appBadgeIcon = new IconDrawable(this, SimpleLineIconsIcons.icon_badge).color(Color.parseColor("#FFEC94"));
        IconDrawable folderBackIcon = new IconDrawable(this, TypiconsIcons.typcn_folder_open).color(Color.parseColor("#FFAEAE"));
        IconDrawable colorPickerIcon = new IconDrawable(this, MaterialIcons.md_hdr_strong).color(Color.parseColor("#FFF0AA"));
        IconDrawable backgroundRepeatIcon = new IconDrawable(this, IoniconsIcons.ion_ios_infinite).color(Color.parseColor("#B0E57C"));
        IconDrawable charFilterIcon = new IconDrawable(this, MaterialCommunityIcons.mdi_alphabetical).color(Color.parseColor("#B4D8E7"));

        IconDrawable RateIcon = new IconDrawable(this, FontAwesomeIcons.fa_star).color(Color.parseColor("#ffaa42"));
        IconDrawable feedbackIcon = new IconDrawable(this, SimpleLineIconsIcons.icon_ghost).color(Color.parseColor("#1b6396"));
        IconDrawable facebookLike = new IconDrawable(this, SimpleLineIconsIcons.icon_social_facebook).color(Color.parseColor("#56BAEC"));
        IconDrawable ShareIcon = new IconDrawable(this, EntypoIcons.entypo_share).color(Color.parseColor("#99ea86"));
        IconDrawable changeLangIcon = new IconDrawable(this, FontAwesomeIcons.fa_language).color(Color.parseColor("#ef5347"));
        IconDrawable privacyIcon = new IconDrawable(this, SimpleLineIconsIcons.icon_emoticon_smile).color(Color.parseColor("#e1d276"));




//top header
        icons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


        // Icons are added in row order. The blank drawables fill the header slots, so icon index i
        // lines up with title index i.
        icons.add(homeIcon);
        icons.add(brushIcon);
        icons.add(trophyIcon);
        icons.add(settingsIcon);
        icons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


        icons.add(pinIcon);
        icons.add(developerIcon);
        icons.add(iconPackIcon);
        icons.add(allAppsIcon);
        icons.add(iLauncherWidgetIcon);
        icons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


        icons.add(powerInputIcon);
        icons.add(appBadgeIcon);
        icons.add(folderBackIcon);
        icons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


        icons.add(colorPickerIcon);
        icons.add(backgroundRepeatIcon);
        icons.add(charFilterIcon);
        icons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


        icons.add(RateIcon);
        icons.add(feedbackIcon);
        icons.add(facebookLike);
        icons.add(ShareIcon);
        icons.add(changeLangIcon);
        icons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));

//privacy and terms
        icons.add(privacyIcon);
        icons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


//titles

        //top header
        titles.add("");
        // Most labels come from string resources and a few are literals. The empty strings at
        // indices 0, 5, 11, 15, 19, 25 and 27 mark the header and closing rows.
        titles.add(getResources().getString(R.string.set_as_permanet_str));
        titles.add(getResources().getString(R.string.wallpaper_str));
        titles.add(getResources().getString(R.string.ilauncherpro_str));
        titles.add(getResources().getString(R.string.system_settings_str));
        titles.add("");
        titles.add(getResources().getString(R.string.lock_apps_str));
        titles.add("App Drawer");
        titles.add(getResources().getString(R.string.recent_apps_str));
        titles.add("New Installed Apps");
        titles.add(getResources().getString(R.string.widget_page));
        titles.add("");
        titles.add(getResources().getString(R.string.x_status_bar));
        titles.add(getResources().getString(R.string.notification_edge));
        titles.add(getResources().getString(R.string.folder));
        titles.add("");
        titles.add(getResources().getString(R.string.gestures));
        titles.add("Animation");
        titles.add(getResources().getString(R.string.fonts));
        titles.add("");
        titles.add(getResources().getString(R.string.rateapp));
        titles.add(getResources().getString(R.string.feedback));
        titles.add(getResources().getString(R.string.likeusonfacebook));
        titles.add(getResources().getString(R.string.share));
        titles.add(getResources().getString(R.string.change_language));
        titles.add("");
//privacy and terms
        titles.add(getString(R.string.privacy_and_terms));
        titles.add("");


//add arrow icons
        IconDrawable arrowIcon = new IconDrawable(this, EntypoIcons.entypo_chevron_small_right).color(Color.parseColor("#565656"));
        //top header
        arrowIcons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));
        // A single arrow drawable instance is shared by every arrow row. Rows 6, 8, 9, 10, 12 and
        // 16 start with the on toggle. bindRow replaces it with the stored state for all of those
        // except row 16, which keeps the icon placed here.
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));
        // Row 6, the lock-apps switch; bindRow redraws it with updatePinIcon.
        arrowIcons.add(toggleOnIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(toggleOnIcon);
        arrowIcons.add(toggleOnIcon);
        arrowIcons.add(toggleOnIcon);
        arrowIcons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));
        arrowIcons.add(toggleOnIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));
        arrowIcons.add(toggleOnIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(arrowIcon);
        arrowIcons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));
//privacy and terms
        arrowIcons.add(arrowIcon);
        arrowIcons.add(ResourcesCompat.getDrawable(getResources(), R.drawable.blank, null));


//recyclerView backgrounds color



//top header
        backgroundColors.add(grayColor);
        // White for item rows and gray for header and closing rows, entry for entry with titles.
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(grayColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(grayColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(grayColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(grayColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(whiteColor);
        backgroundColors.add(grayColor);
//privacy and terms
        backgroundColors.add(whiteColor);
        backgroundColors.add(grayColor);

//row layout params

//top header
        rowParams.add(headerParams);
        // Item rows wrap their content. Rows 7, 9, 16 and 17 are item rows but take dividerParams,
        // so their icon and label are confined to one pixel of height.
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(headerParams);
        rowParams.add(wrapParams);
        rowParams.add(dividerParams);
        rowParams.add(wrapParams);
        rowParams.add(dividerParams);
        rowParams.add(wrapParams);
        rowParams.add(headerParams);
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(headerParams);
        rowParams.add(dividerParams);
        rowParams.add(dividerParams);
        rowParams.add(wrapParams);
        rowParams.add(headerParams);
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(wrapParams);
        rowParams.add(headerParams);
//privacy and terms
        rowParams.add(wrapParams);
        rowParams.add(dividerParams);
    }


    /**
     * Set by showBadgesDialog and read by onResume; both fields stay null until that dialog is
     * built for the first time.
     */
    RelativeLayout        lowerLayout;
    ImageView notificationToggle;
    /**
     * Holds references to the activity's lists, not copies, so it reads whatever populateLists
     * stored. The item count comes from titles, and each bind reads every list at the same
     * position.
     */
    public class SettingsAdapter extends RecyclerView.Adapter {
        private ArrayList<String> titles;
        private ArrayList<Drawable> icons, arrowIcons, trailingIcons;
        private ArrayList<Integer> backgroundColors;
        private ArrayList<RelativeLayout.LayoutParams> rowParams;

        /**
         * attachToRoot is false because RecyclerView adds the row view to its parent itself. The
         * parent is still passed so the layout's root parameters are resolved against it.
         */
        public SettingsAdapter.RowViewHolder createRow(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_settings, parent,false);
            return new RowViewHolder(v);
        }
        /**
         * Caches the five views of one row so bindRow does not look them up again. toggleView
         * shows the arrow or switch, and trailingIcon shows the divider drawable.
         */
        public class RowViewHolder extends RecyclerView.ViewHolder{
            public ImageView iconView, toggleView, trailingIcon;
            public TextView labelView;
            public RelativeLayout rowLayout;
            public RowViewHolder(View v) {
                super(v);
                labelView = (TextView) v.findViewById(R.id.appName);
                iconView = (ImageView) v.findViewById(R.id.appIcon);
                toggleView = (ImageView) v.findViewById(R.id.imageView5);
                rowLayout = (RelativeLayout) v.findViewById(R.id.main_single_lay);
                trailingIcon  = (ImageView)v.findViewById(R.id.imageView31);

            }
        }

       /**
        * The parameter order must match the call in onCreate: the fourth list becomes
        * trailingIcons.
        */
       public SettingsAdapter(ArrayList<Drawable> iconList, ArrayList<String> titleList, ArrayList<Drawable> arrowList,
                              ArrayList<Drawable> trailingIconList, ArrayList<Integer> backgroundColorList, ArrayList<RelativeLayout.LayoutParams> rowParamList){
            this.icons = iconList;
            this.arrowIcons = arrowList;
            this.titles = titleList;
            this.trailingIcons = trailingIconList;
            this.backgroundColors = backgroundColorList;
           this.rowParams = rowParamList;
        }

        /**
         * Fills the row from the lists and overrides the switch icon for toggle rows. It then
         * attaches fresh click listeners to the row and to its toggle, and applies the stored
         * typeface and text size. The listeners capture the position passed here, and the lists
         * are filled only once, so each row keeps its position.
         */
        public void bindRow(RowViewHolder holder, final int position){
            holder.labelView.setText(titles.get(position));

            holder.iconView.setImageDrawable(icons.get(position));
            holder.toggleView.setImageDrawable(arrowIcons.get(position));
            holder.trailingIcon.setImageDrawable(trailingIcons.get(position));
            holder.rowLayout.setBackgroundColor(backgroundColors.get(position));
            holder.rowLayout.setLayoutParams(rowParams.get(position));
            // Positions 6 lock apps, 8 recent apps, 9 new installed apps, 10 widget page and 12
            // status bar show the stored state instead of the icon from populateLists.
            // notifyDataSetChanged after a tap is what refreshes them.
            if (position == 6){
                updatePinIcon(holder.toggleView);
            } else if (position == 8){
                updateRecentAppsToggle(holder.toggleView);
            } else if (position == 9){
                updateNewInstalledAppsToggle(holder.toggleView);
            } else if (position == 10){
                updateWidgetPageToggle(holder.toggleView);
            } else if (position == 12){
                updateStatusBarToggle(holder.toggleView);
            }
            // Row taps are matched by independent if blocks, and at most one matches a given
            // position. Positions 7 and 17 have empty blocks, and a tap on any header or on the
            // switch rows 8, 9, 10 and 12 does nothing.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 1){
                        // Position 1 runs restartAsHome with this activity as the context.
                        restartAsHome(LauncherSettings.this);
                    }
                    if (position == 2){
                        Intent i = new Intent(LauncherSettings.this, WallpaperClassChoose.class);
                        startActivity(i);
                    }
                    if (position == 3){
                        // Opens the purchase screen only while the premium key is not reported as
                        // purchased; otherwise a toast says it is already bought.
                        if (!MainActivity.billingProcessor.isPurchased(MainActivity.premiumContentKey)) {
                            Intent i = new Intent(LauncherSettings.this, InAppBilling.class);
                            startActivity(i);
                        }else{
                            Toast.makeText(LauncherSettings.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (position == 4){
                        Intent i = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(i);
                    }
                    if (position == 6){
                        // With no pin stored yet, this row leads to pin setup first; once a pin
                        // exists it opens the app list. The toggle on the same row goes to
                        // RemoveLock instead.
                        if (MainActivity.prefs.getString(MainActivity.lockAppKey,"").equalsIgnoreCase("")){
                            Intent i = new Intent(LauncherSettings.this, SetPin.class);
                            startActivity(i);
                        } else{
                            Intent i = new Intent(LauncherSettings.this, HideAppsList.class);
                            startActivity(i);
                        }
                    }
                    if (position == 7){

                    }
                    if (position == 13){
                        showBadgesDialog();

                    }
                    if (position == 14){
                        showFolderBackDialog();
                    }
                    if (position == 17){
                    }
                    if (position == 18){
                        showFontDialog();
                    }
                    if (position == 20){
                        // The market: scheme is handled by a store app. NO_HISTORY keeps the
                        // opened screen out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
                        // opens it as its own task. If no app handles the scheme,
                        // ActivityNotFoundException sends the tap to the web page for the same
                        // package id.
                        Uri uri = Uri.parse("market://details?id="+getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try{
                            startActivity(intent);
                        }catch (ActivityNotFoundException ex){
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            +getPackageName())));
                        }
                    }
                    if (position == 21){
                        try {
                            // The text/email type and EXTRA_EMAIL prefill a mail draft with a
                            // fixed subject and an empty body. createChooser lets the user pick
                            // the app, and any exception is caught and ignored, so the tap then
                            // has no effect.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/email");
                            sendIntent.putExtra(Intent.EXTRA_EMAIL , new String[]{"feedback@mail.example"});
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "X launcher Feedback");
                            sendIntent.putExtra(Intent.EXTRA_TEXT,  "" );
                            startActivity(Intent.createChooser(sendIntent, "Send Feedback:"));
                        }catch (Exception e){
                        }
                    }
                    if (position == 22){
                        try{
                            // getPackageInfo throws NameNotFoundException when the named package
                            // is not installed. The catch then opens the web page; with the app
                            // present, the app-specific page URI is opened instead.
                            getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            startActivity( new Intent( Intent.ACTION_VIEW ,
                                    Uri.parse( "fb://page/" + "000000000000000" ) ) );
                        }catch(Exception e){
                            startActivity(new Intent( Intent.ACTION_VIEW , Uri.parse( "https://www.facebook.com/example" ) ));
                        }
                    }
                    if (position == 23){
                        try{
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "X launcher");
                            // The shared text is two blank lines, the localized pitch, two more
                            // blank lines, then the store link for this package.
                            String sAux = "\n\n";
                            sAux = sAux + getResources().getString(R.string.check_this_app);
                            sAux = sAux + "\n\n";
                            sAux = sAux + "https://play.google.com/store/apps/details?id=valrodex.ilauncher7new \n\n";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                            startActivity(Intent.createChooser(sendIntent, "choose one"));
                        }catch(Exception e){
                        }
                    }
                    if (position == 24){
                        Intent intent = new Intent(LauncherSettings.this, ChooseLangauge.class);
                        startActivity(intent);
                    }

                    if (position == 26){
                        Intent intent = new Intent(LauncherSettings.this, Privacy.class);
                        startActivity(intent);
                    }

                }
            });

            // Separate from the row tap: only the switch rows react here. Each press reads the
            // current value, writes its opposite and rebinds, and the lock row opens pin setup or
            // RemoveLock depending on whether a pin exists.
            holder.toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 6){
                        if (MainActivity.prefs.getString(MainActivity.lockAppKey,"").equalsIgnoreCase("")){
                            Intent i = new Intent(LauncherSettings.this, SetPin.class);
                        startActivity(i);
                    } else{
                        Intent i = new Intent(LauncherSettings.this, RemoveLock.class);
                        startActivity(i);
                        }
                    }
                    // Any value other than ON, in any case, including an unset one, becomes ON,
                    // and ON becomes OFF. For example, an unset key goes to ON, then back to OFF
                    // on the next tap. commit writes before returning, so the rebind that follows
                    // reads the new value.
                    if (position == 8){
                        if (MainActivity.prefs.getString(MainActivity.recentAppShowKey, "").equalsIgnoreCase("ON")) {
                            MainActivity.prefsEditor.putString(MainActivity.recentAppShowKey, "OFF");
                            MainActivity.prefsEditor.commit();
                            settingsAdapter.notifyDataSetChanged();
                        } else{
                            MainActivity.prefsEditor.putString(MainActivity.recentAppShowKey, "ON");
                            MainActivity.prefsEditor.commit();
                            settingsAdapter.notifyDataSetChanged();
                        }
                    }
                    if (position == 9){
                        if (MainActivity.prefs.getString(MainActivity.newInstalledAppShowKey, "").equalsIgnoreCase("ON")) {
                            MainActivity.prefsEditor.putString(MainActivity.newInstalledAppShowKey, "OFF");
                            MainActivity.prefsEditor.commit();
                            settingsAdapter.notifyDataSetChanged();
                        } else{
                            MainActivity.prefsEditor.putString(MainActivity.newInstalledAppShowKey, "ON");
                            MainActivity.prefsEditor.commit();
                            settingsAdapter.notifyDataSetChanged();
                        }
                    }
                    if (position == 10){
                        if (MainActivity.prefs.getString(MainActivity.widgetPageShowKey, "").equalsIgnoreCase("ON")) {
                            MainActivity.prefsEditor.putString(MainActivity.widgetPageShowKey, "OFF");
                            MainActivity.prefsEditor.commit();
                            settingsAdapter.notifyDataSetChanged();
                            // Also hides or shows the widget page layout held statically by
                            // WidgetListFragment, so that page changes at once.
                            WidgetListFragment.mainLayout.setVisibility(View.GONE);
                        } else{
                            MainActivity.prefsEditor.putString(MainActivity.widgetPageShowKey, "ON");
                            MainActivity.prefsEditor.commit();
                            settingsAdapter.notifyDataSetChanged();
                            WidgetListFragment.mainLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (position == 12){

                        if (MainActivity.prefs.getString(MainActivity.customStatusBarKey,"").equalsIgnoreCase("ON")){
                            MainActivity.prefsEditor.putString(MainActivity.customStatusBarKey, "OFF");
                            MainActivity.prefsEditor.commit();
                            // INVISIBLE hides the three status bar views together but keeps their
                            // space in the layout, which GONE would release.
                            MainActivity.customStatusBarLayout.setVisibility(View.INVISIBLE);
                            MainActivity.edgeLight.setVisibility(View.INVISIBLE);
                            MainActivity.edgeLightTwo.setVisibility(View.INVISIBLE);
                            settingsAdapter.notifyDataSetChanged();
                        } else {
                            MainActivity.prefsEditor.putString(MainActivity.customStatusBarKey, "ON");
                            MainActivity.prefsEditor.commit();
                            MainActivity.customStatusBarLayout.setVisibility(View.VISIBLE);
                            MainActivity.edgeLight.setVisibility(View.VISIBLE);
                            MainActivity.edgeLightTwo.setVisibility(View.VISIBLE);
                            settingsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // Logged on every bind, so it fires once per visible row on each refresh.
            Log.d("REFRESH", "REFRESH");
            // Applied on every bind because recycled row views keep the typeface and size from
            // their last bind. An empty or unrecognized value leaves that earlier style in place.
            if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
                holder.labelView.setTypeface(MainActivity.typefaceOne);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
                holder.labelView.setTypeface(MainActivity.typefaceTwo);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
                holder.labelView.setTypeface(MainActivity.typefaceThree);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
                holder.labelView.setTypeface(MainActivity.typefaceFour);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
                holder.labelView.setTypeface(MainActivity.typefaceFive);
            }
            if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")){
                // getDimension already returns pixels for the current screen, so the size is set
                // in px units to avoid scaling it a second time.
                holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")){
                holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")){
                holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            }
        }

        @Override
        public int getItemCount() {
            // titles alone sets the row count; every other list must have at least this many
            // entries for bindRow's lookups to succeed.
            return titles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rowViewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever returns RowViewHolder instances.
            bindRow((RowViewHolder) rowViewHolder, i);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRow(parent, viewType);
        }
    }
    /**
     * Kept as fields so showColorPicker can recolor the preview circle that the badges dialog
     * shows.
     */
    ImageView colorPreview;
    Button chooseColorButton;
    /**
     * The badges dialog built most recently. onResume checks it for null before touching its
     * views.
     */
    Dialog badgesDialog;
    /**
     * Builds a new dialog on each call and points lowerLayout and notificationToggle at its views,
     * which onResume then keeps up to date. The lower section, holding the edge switch and color
     * button, is visible only while notification access is granted.
     */
    void showBadgesDialog(){
        badgesDialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        badgesDialog.setContentView(R.layout.dialog_app_badges);
        lowerLayout = (RelativeLayout)badgesDialog.findViewById(R.id.lower_lay);
        notificationToggle = (ImageView)badgesDialog.findViewById(R.id.imageView35);
        TextView permissionText = (TextView)badgesDialog.findViewById(R.id.textView31);
        TextView notificationText = (TextView)badgesDialog.findViewById(R.id.textView5);
        // Both toggle drawables are replaced with new instances here. Rows bound earlier keep the
        // old objects until they are rebound.
        toggleOnIcon = new IconDrawable(this, IoniconsIcons.ion_toggle_filled).color(Color.parseColor("#15bf1a"));
        toggleOffIcon = new IconDrawable(this, IoniconsIcons.ion_toggle).color(Color.parseColor("#565656"));
        ImageView edgeToggle = (ImageView)badgesDialog.findViewById(R.id.imageView4);
        // The notification toggle is sized as a share of screen width, using integer math. At a
        // 1080 px width this gives 1080*8/100 = 86 px wide, 1080*7/100 = 75 px tall and a right
        // margin of 1080*3/100 = 32 px.
        RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(MainActivity.screenWidth * 8 /100,MainActivity.screenWidth * 7 /100);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0,0, MainActivity.screenWidth * 3 / 100, 0);

        // Sets the notification toggle from the access state. The same check runs again below to
        // decide whether the lower section is shown.
        if (Objects.toString(Settings.Secure.getString(this.getContentResolver(),
                "enabled_notification_listeners"), "").contains(getApplicationContext().getPackageName())) {
            notificationToggle.setImageDrawable(toggleOnIcon);
        } else{
            notificationToggle.setImageDrawable(toggleOffIcon);
        }
        // The edge toggle has the same size. It is pinned to the right edge and to the top of
        // notificationText, with a 1% right margin, which is 10 px at 1080.
        RelativeLayout.LayoutParams edgeParams = new  RelativeLayout.LayoutParams(MainActivity.screenWidth * 8 /100,MainActivity.screenWidth * 7 /100);
        // Starts as on. The checks below switch it off for an empty or off value and leave it on
        // for on or any other value.
        edgeToggle.setImageDrawable(toggleOnIcon);
        edgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        edgeParams.addRule(RelativeLayout.ALIGN_TOP, notificationText.getId());
        edgeParams.setMargins(0,0, MainActivity.screenWidth * 1 / 100, 0);
        edgeToggle.setLayoutParams(edgeParams);
        notificationToggle.setLayoutParams(lp);

        if (Objects.toString(Settings.Secure.getString(this.getContentResolver(),
                "enabled_notification_listeners"), "").contains(getApplicationContext().getPackageName())) {
            lowerLayout.setVisibility(View.VISIBLE);
            notificationToggle.setImageDrawable(toggleOnIcon);
        } else{
            lowerLayout.setVisibility(View.GONE);
        }

        chooseColorButton = (Button)badgesDialog.findViewById(R.id.choose_color_button);
        colorPreview  =(ImageView)badgesDialog.findViewById(R.id.imageView37);
        if (MainActivity.prefs.getString(MainActivity.notificationEdgeKey, "").equalsIgnoreCase("")){
            edgeToggle.setImageDrawable(toggleOffIcon);
        } else if (MainActivity.prefs.getString(MainActivity.notificationEdgeKey, "").equalsIgnoreCase("off")){
            edgeToggle.setImageDrawable(toggleOffIcon);
        }else if (MainActivity.prefs.getString(MainActivity.notificationEdgeKey, "").equalsIgnoreCase("on")){
            edgeToggle.setImageDrawable(toggleOnIcon);
        }
        // With access granted, a tap opens the system listener settings, where access can be
        // turned off; without it, an explanation dialog opens first.
        notificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Objects.toString(Settings.Secure.getString(LauncherSettings.this.getContentResolver(),
                        "enabled_notification_listeners"), "").contains(getApplicationContext().getPackageName())) {
                    Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(i);
                } else{
                    showNotificationAccessDialog();
                }
            }
        });
        // Cycles the stored edge value: empty or off becomes on, and on becomes off, always
        // written in lowercase. Any other value matches no branch and stays unchanged.
        edgeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.prefs.getString(MainActivity.notificationEdgeKey, "").equalsIgnoreCase("")){
                    edgeToggle.setImageDrawable(toggleOnIcon);
                        MainActivity.prefsEditor.putString(MainActivity.notificationEdgeKey,"on");
                        MainActivity.prefsEditor.commit();
                    } else if (MainActivity.prefs.getString(MainActivity.notificationEdgeKey, "").equalsIgnoreCase("off")){
                    edgeToggle.setImageDrawable(toggleOnIcon);
                    MainActivity.prefsEditor.putString(MainActivity.notificationEdgeKey,"on");
                    MainActivity.prefsEditor.commit();
                    }else if (MainActivity.prefs.getString(MainActivity.notificationEdgeKey, "").equalsIgnoreCase("on")){
                    edgeToggle.setImageDrawable(toggleOffIcon);
                    MainActivity.prefsEditor.putString(MainActivity.notificationEdgeKey,"off");
                    MainActivity.prefsEditor.commit();
                }
            }
        });
        // showColorPicker later casts this background to GradientDrawable to recolor it, so the
        // red_circle drawable must inflate to that type.
        colorPreview.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.red_circle, null));
        chooseColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });
        // The same five-way typeface match as bindRow, applied to the dialog's button and two
        // texts.
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            chooseColorButton.setTypeface(MainActivity.typefaceOne);
            permissionText.setTypeface(MainActivity.typefaceOne);
            notificationText.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            chooseColorButton.setTypeface(MainActivity.typefaceTwo);
            permissionText.setTypeface(MainActivity.typefaceTwo);
            notificationText.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            chooseColorButton.setTypeface(MainActivity.typefaceThree);
            permissionText.setTypeface(MainActivity.typefaceThree);
            notificationText.setTypeface(MainActivity.typefaceThree);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            chooseColorButton.setTypeface(MainActivity.typefaceFour);
            permissionText.setTypeface(MainActivity.typefaceFour);
            notificationText.setTypeface(MainActivity.typefaceFour);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            chooseColorButton.setTypeface(MainActivity.typefaceFive);
            permissionText.setTypeface(MainActivity.typefaceFive);
            notificationText.setTypeface(MainActivity.typefaceFive);
        }
        badgesDialog.show();
    }
    /**
     * Explains why access is needed. The confirm button acts only while access is still missing:
     * it opens the listener settings and closes this dialog. If access was granted in the
     * meantime, the button does nothing and the dialog stays open. On return, onResume re-checks
     * access and updates the badges dialog.
     */
    void showNotificationAccessDialog(){
        Dialog confirmationDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        confirmationDialog.setContentView(R.layout.dialog_app_badges_confirmation);
        TextView  confirmationHead = (TextView)confirmationDialog.findViewById(R.id.textView37);
        TextView confirmationText = (TextView)confirmationDialog.findViewById(R.id.textView31);
        Button confirmButton = (Button)confirmationDialog.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Objects.toString(Settings.Secure.getString(LauncherSettings.this.getContentResolver(),
                        "enabled_notification_listeners"), "").contains(getApplicationContext().getPackageName())) {
                    // This action string is the platform value of
                    // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.
                    Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(i);
                    confirmationDialog.dismiss();
                }
            }
        });
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            confirmButton.setTypeface(MainActivity.typefaceOne);
            confirmationHead.setTypeface(MainActivity.typefaceOne);
            confirmationText.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            confirmButton.setTypeface(MainActivity.typefaceTwo);
            confirmationHead.setTypeface(MainActivity.typefaceTwo);
            confirmationText.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            confirmButton.setTypeface(MainActivity.typefaceThree);
            confirmationHead.setTypeface(MainActivity.typefaceThree);
            confirmationText.setTypeface(MainActivity.typefaceThree);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            confirmButton.setTypeface(MainActivity.typefaceFour);
            confirmationHead.setTypeface(MainActivity.typefaceFour);
            confirmationText.setTypeface(MainActivity.typefaceFour);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            confirmButton.setTypeface(MainActivity.typefaceFive);
            confirmationHead.setTypeface(MainActivity.typefaceFive);
            confirmationText.setTypeface(MainActivity.typefaceFive);
        }
        confirmationDialog.show();
    }
    /**
     * The value and opacity bars are linked to the picker, so moving them changes its color.
     * Hiding the old center color leaves the whole center showing the current choice.
     */
    void showColorPicker(){
        final Dialog colorDialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        colorDialog.setContentView(R.layout.dialog_color_picker);
        final ColorPicker picker = (ColorPicker) colorDialog.findViewById(R.id.picker);
        ValueBar valueBar = (ValueBar) colorDialog.findViewById(R.id.valuebar);
        OpacityBar opacityBar = (OpacityBar) colorDialog.findViewById(R.id.opacitybar);
        picker.addValueBar(valueBar);
        picker.addOpacityBar(opacityBar);
        picker.setShowOldCenterColor(false);
        // The color is stored as the decimal string of a packed ARGB int and parsed back here, so
        // the key must hold such a string. Opaque red, 0xFFFF0000, is stored as -65536, which
        // parseInt reads back unchanged.
        picker.setColor(Integer.parseInt(MainActivity.prefs.getString(MainActivity.appBadgeColorKey, "")));
        Button okayButton = (Button)colorDialog.findViewById(R.id.button14);
        // On OK, the chosen color is saved in the same decimal form and painted on the preview
        // circle. The home and dock adapters are then refreshed so their rows rebind with it.
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the chosen color's int value as a toast, in the same signed decimal form
                // that is stored.
                Toast.makeText(LauncherSettings.this, picker.getColor() + "", Toast.LENGTH_SHORT).show();
                colorDialog.dismiss();
                MainActivity.prefsEditor.putString(MainActivity.appBadgeColorKey, "" + picker.getColor());
                MainActivity.prefsEditor.commit();
                ((GradientDrawable) colorPreview.getBackground()).setColor(picker.getColor());
                HomeFragment.adapter.notifyDataSetChanged();
               DataManager.dockAdapter.notifyDataSetChanged();
            }
        });

        colorDialog.show();
    }
    /**
     * Each shape choice stores a one-letter code, S, R or C, under folderViewLookKey. It then
     * closes the dialog and refreshes the folder list adapter so folders rebind in that style.
     */
    void showFolderBackDialog(){
        final Dialog folderDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        folderDialog.setContentView(R.layout.dialog_folder_back_change);
        TextView folderText = (TextView)folderDialog.findViewById(R.id.textView31);
        TextView alertText = (TextView)folderDialog.findViewById(R.id.textView50);
        TextView squareText = (TextView)folderDialog.findViewById(R.id.textView33);
        TextView roundedText  =(TextView)folderDialog.findViewById(R.id.textView34);
        TextView circleText = (TextView)folderDialog.findViewById(R.id.textView35);
        RelativeLayout squareLay = (RelativeLayout)folderDialog.findViewById(R.id.squareLay);
        RelativeLayout roundedLay = (RelativeLayout)folderDialog.findViewById(R.id.roundedLay);
        RelativeLayout circleLay = (RelativeLayout)folderDialog.findViewById(R.id.circleLay);
        Button addFolder = (Button)folderDialog.findViewById(R.id.button18);
        addFolder.setTextColor(Color.parseColor("#333333"));
        // Shows the current size of FolderList.folderApps as a toast, then opens folder creation.
        // This dialog stays open behind it.
        addFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LauncherSettings.this, FolderList.folderApps.size() + "", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(LauncherSettings.this, AddNewFolder.class);
                startActivity(i);
            }
        });
        squareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefsEditor.putString(MainActivity.folderViewLookKey, "S");
                MainActivity.prefsEditor.commit();
                folderDialog.dismiss();
                FolderList.folderAdapter.notifyDataSetChanged();
            }
        });
        roundedLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefsEditor.putString(MainActivity.folderViewLookKey, "R");
                MainActivity.prefsEditor.commit();
                folderDialog.dismiss();
                FolderList.folderAdapter.notifyDataSetChanged();
            }
        });
        circleLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.prefsEditor.putString(MainActivity.folderViewLookKey, "C");
                MainActivity.prefsEditor.commit();
                folderDialog.dismiss();
                FolderList.folderAdapter.notifyDataSetChanged();
            }
        });
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            squareText.setTypeface(MainActivity.typefaceOne);
            roundedText.setTypeface(MainActivity.typefaceOne);
            circleText.setTypeface(MainActivity.typefaceOne);
            addFolder.setTypeface(MainActivity.typefaceOne);
            folderText.setTypeface(MainActivity.typefaceOne);
            alertText.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            squareText.setTypeface(MainActivity.typefaceTwo);
            roundedText.setTypeface(MainActivity.typefaceTwo);
            circleText.setTypeface(MainActivity.typefaceTwo);
            addFolder.setTypeface(MainActivity.typefaceTwo);
            folderText.setTypeface(MainActivity.typefaceTwo);
            alertText.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            squareText.setTypeface(MainActivity.typefaceThree);
            roundedText.setTypeface(MainActivity.typefaceThree);
            circleText.setTypeface(MainActivity.typefaceThree);
            addFolder.setTypeface(MainActivity.typefaceThree);
            folderText.setTypeface(MainActivity.typefaceThree);
            alertText.setTypeface(MainActivity.typefaceThree);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            squareText.setTypeface(MainActivity.typefaceFour);
            roundedText.setTypeface(MainActivity.typefaceFour);
            circleText.setTypeface(MainActivity.typefaceFour);
            addFolder.setTypeface(MainActivity.typefaceFour);
            folderText.setTypeface(MainActivity.typefaceFour);
            alertText.setTypeface(MainActivity.typefaceFour);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            squareText.setTypeface(MainActivity.typefaceFive);
            roundedText.setTypeface(MainActivity.typefaceFive);
            circleText.setTypeface(MainActivity.typefaceFive);
            addFolder.setTypeface(MainActivity.typefaceFive);
            folderText.setTypeface(MainActivity.typefaceFive);
            alertText.setTypeface(MainActivity.typefaceFive);
        }
        folderDialog.show();
    }
    /**
     * Lets the user pick one of five typefaces and one of three text sizes. Each radio button is
     * drawn in the font or size it stands for, and the demo texts use the typeface currently
     * stored.
     */
    void showFontDialog(){
        // Uses the Holo dialog theme, while the other dialogs here use the device default theme.
        final Dialog fontDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        fontDialog.setContentView(R.layout.activity_settings_font);
        TextView demoTitle = (TextView)fontDialog.findViewById(R.id.textView311);
        TextView demoBody = (TextView)fontDialog.findViewById(R.id.textView31);
        RadioGroup  myRadioGroup = (RadioGroup) fontDialog.findViewById(R.id.myRadioGroup);
        RadioButton typeface_one = (RadioButton) fontDialog.findViewById(R.id.typeface_one);
        RadioButton typeface_two = (RadioButton) fontDialog.findViewById(R.id.typeface_two);
        RadioButton typeface_three = (RadioButton) fontDialog.findViewById(R.id.typeface_three);
        RadioButton typeface_four = (RadioButton) fontDialog.findViewById(R.id.typeface_four);
        RadioButton typeface_five = (RadioButton) fontDialog.findViewById(R.id.typeface_five);
        typeface_one.setTypeface(MainActivity.typefaceOne);
        typeface_two.setTypeface(MainActivity.typefaceTwo);
        typeface_three.setTypeface(MainActivity.typefaceThree);
        typeface_four.setTypeface(MainActivity.typefaceFour);
        typeface_five.setTypeface(MainActivity.typefaceFive);
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            demoTitle.setTypeface(MainActivity.typefaceOne);
            demoBody.setTypeface(MainActivity.typefaceOne);
   } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
              demoTitle.setTypeface(MainActivity.typefaceTwo);
            demoBody.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            demoTitle.setTypeface(MainActivity.typefaceThree);
            demoBody.setTypeface(MainActivity.typefaceThree);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            demoTitle.setTypeface(MainActivity.typefaceFour);
            demoBody.setTypeface(MainActivity.typefaceFour);
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            demoTitle.setTypeface(MainActivity.typefaceFive);
            demoBody.setTypeface(MainActivity.typefaceFive);
        }

        // The stored choice is checked before the listener is attached, so this first check does
        // not fire it and write the preference back. An empty or unrecognized value leaves no
        // button checked.
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")){
            myRadioGroup.check(typeface_one.getId());
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")){
            myRadioGroup.check(typeface_two.getId());
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")){
            myRadioGroup.check(typeface_three.getId());
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")){
            myRadioGroup.check(typeface_four.getId());
        }else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")){
            myRadioGroup.check(typeface_five.getId());
        }
        // Saves the picked typeface name, then refreshes the home, dock, folder, drawer and
        // settings adapters so their rows rebind with it.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                if(checkedId == R.id.typeface_one) {
                    MainActivity.prefsEditor.putString(MainActivity.typefaceKey, "typefaceone");
                    MainActivity.prefsEditor.commit();
                    HomeFragment.adapter.notifyDataSetChanged();
                    DataManager.dockAdapter.notifyDataSetChanged();
                    FolderList.folderAdapter.notifyDataSetChanged();
                    AppDrawerFragment.adapter.notifyDataSetChanged();
                    settingsAdapter.notifyDataSetChanged();
                } else if(checkedId == R.id.typeface_two) {
                    MainActivity.prefsEditor.putString(MainActivity.typefaceKey, "typefacetwo");
                    MainActivity.prefsEditor.commit();
                    HomeFragment.adapter.notifyDataSetChanged();
                    DataManager.dockAdapter.notifyDataSetChanged();
                    FolderList.folderAdapter.notifyDataSetChanged();
                    AppDrawerFragment.adapter.notifyDataSetChanged();
                    settingsAdapter.notifyDataSetChanged();
                } else if (checkedId == R.id.typeface_three){
                    MainActivity.prefsEditor.putString(MainActivity.typefaceKey, "typefacethree");
                    MainActivity.prefsEditor.commit();
                    HomeFragment.adapter.notifyDataSetChanged();
                    DataManager.dockAdapter.notifyDataSetChanged();
                    FolderList.folderAdapter.notifyDataSetChanged();
                    AppDrawerFragment.adapter.notifyDataSetChanged();
                    settingsAdapter.notifyDataSetChanged();
                }else if (checkedId == R.id.typeface_four){
                    MainActivity.prefsEditor.putString(MainActivity.typefaceKey, "typefacefour");
                    MainActivity.prefsEditor.commit();
                    HomeFragment.adapter.notifyDataSetChanged();
                    DataManager.dockAdapter.notifyDataSetChanged();
                    FolderList.folderAdapter.notifyDataSetChanged();
                    AppDrawerFragment.adapter.notifyDataSetChanged();
                    settingsAdapter.notifyDataSetChanged();
                }else if (checkedId == R.id.typeface_five){
                    MainActivity.prefsEditor.putString(MainActivity.typefaceKey, "typefacefive");
                    MainActivity.prefsEditor.commit();
                    HomeFragment.adapter.notifyDataSetChanged();
                    DataManager.dockAdapter.notifyDataSetChanged();
                    FolderList.folderAdapter.notifyDataSetChanged();
                    AppDrawerFragment.adapter.notifyDataSetChanged();
                    settingsAdapter.notifyDataSetChanged();
                }
                // These six calls run after every change, whichever button was picked, and reapply
                // text styles on screens reached through static methods, including this screen's
                // title.
                GlobalSearchFragment.applyTextStyle();
                applyTitleTypeface();
                RecentAppsFragment.applyTextStyle();
                MainActivity.applyTypeface();
                AppDrawerFragment.applyTypeface();
                HomeFragment.applyTypefaces();
            }
        });

        RadioGroup myTextSizeRG = (RadioGroup)fontDialog.findViewById(R.id.myRadioGroupTextSize);
        RadioButton font_size_one = (RadioButton)fontDialog.findViewById(R.id.font_size_one);
        RadioButton font_size_two = (RadioButton)fontDialog.findViewById(R.id.font_size_two);
        RadioButton font_size_three = (RadioButton)fontDialog.findViewById(R.id.font_size_three);
        // As with the typeface group, the stored size is checked before the listener is set, so no
        // write happens on opening.
        if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")){
            myTextSizeRG.check(font_size_one.getId());
        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")){
            myTextSizeRG.check(font_size_two.getId());
        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")){
            myTextSizeRG.check(font_size_three.getId());
        }
        // Each size option previews its own size. The dimensions are already in pixels, hence
        // COMPLEX_UNIT_PX.
        font_size_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
        font_size_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
        font_size_three.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));

        // Saves small, medium or large, then refreshes the same adapters and reapplies styles.
        // bindRow reads the stored size when the settings rows rebind.
        myTextSizeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                if(checkedId == R.id.font_size_one) {
                    MainActivity.prefsEditor.putString(MainActivity.fontSizeKey, "small");
                    MainActivity.prefsEditor.commit();
                } else if(checkedId == R.id.font_size_two) {
                    MainActivity.prefsEditor.putString(MainActivity.fontSizeKey, "medium");
                    MainActivity.prefsEditor.commit();
                } else if (checkedId == R.id.font_size_three){
                    MainActivity.prefsEditor.putString(MainActivity.fontSizeKey, "large");
                    MainActivity.prefsEditor.commit();
                }
                HomeFragment.adapter.notifyDataSetChanged();
                DataManager.dockAdapter.notifyDataSetChanged();
                FolderList.folderAdapter.notifyDataSetChanged();
                AppDrawerFragment.adapter.notifyDataSetChanged();
                settingsAdapter.notifyDataSetChanged();
                AppDrawerFragment.applyTypeface();
                GlobalSearchFragment.applyTextStyle();
                RecentAppsFragment.applyTextStyle();
                MainActivity.applyTypeface();
            }
        });



        fontDialog.show();
    }
}
