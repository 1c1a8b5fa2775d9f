/*
 * Drives a launcher's search overlay. As the user types, keystrokes are debounced, the query is
 * recorded in a three-slot history in SharedPreferences, and cached contacts and installed apps
 * are filtered into two four-column grids. Contacts are read from the contacts provider on a
 * background task into a cache that a contact_update broadcast clears. That same task attaches the
 * text watcher and re-enables the input when it finishes, so typing searches nothing until it has
 * run once. Views and adapters sit in static fields that onCreateView must assign before any
 * static helper runs. Tapping an app result closes the overlay and launches the app, asking for a
 * PIN when the app is locked. Unpurchased copies show a native ad that hides while text is
 * entered.
 */
package valrodex.search;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.apps.AppDrawerFragment;
import valrodex.apps.AppInfo;
import valrodex.apps.AppInfo2;
import valrodex.apps.DataManager;
import valrodex.apps.HomeFragment;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.settings.InAppBilling;
import valrodex.settings.LauncherSettings;

import com.andrognito.pinlockview.PinLockListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class GlobalSearchFragment extends Fragment {
    /**
     * These static views are assigned in onCreateView and read by the static helpers below, so
     * they always refer to the views of the most recently created instance; calling a helper
     * before onCreateView meets null fields.
     */
    public static TextView suggestionsTitle;
    public static View rootView;
    public static GlobalSearchFragment.AppAdapter appAdapter;
    public static GlobalSearchFragment.ContactAdapter contactAdapter;
    public static LinearLayout recentAppsContainer;
    public static LinearLayout adContainer;
    public static ProgressBar progressBar;
    public static Activity hostActivity;
    public static LinearLayout enableContactsContainer;
    public static LinearLayout nativeAdView;
    public static NativeAd nativeAd;
    public static ImageView closeAdButton;
    public static ImageView searchMainImage;
    /**
     * The audio grid's click listener reads each entry's activity name as a file path and asks
     * another app to play that file.
     */
    public static ArrayList<AppEntry> audioItems;
    /**
     * SearchContactsTask sets this to a new empty list on every run before any search can use it;
     * filterResults then adds and removes entries in place instead of building a new list.
     */
    public static ArrayList<AppInfo> filteredApps;
    public static GridView audioGrid;
    public static RecyclerView appsRecycler;
    public static RecyclerView contactsRecycler;
    public static EditText searchInput;
    public static TextView contactsTitle;
    public static TextView appsTitle;
    /**
     * The full app list that filterResults scans with a substring test; within this class it is
     * only read.
     */
    public static ArrayList<AppInfo> installedApps = new ArrayList<>();
    public static PackageManager packageManager = null;
    public static TextView audioTitle;
    public static TextView webTitle;
    public static TextView enableContactsButton;
    ArrayList<AppInfo2> pendingEntries = new ArrayList<>();
    ArrayList<AppEntry> pendingResults = new ArrayList<>();
    ImageView browseButton;
    /**
     * Working list of contact maps: loadContacts resets it to a copy of the cache, and
     * filterResults narrows it to the current matches. The contact dialog indexes it by position.
     */
    ArrayList<HashMap<String, Object>> contactResults;
    /**
     * Every contact row read from the provider. It is filled only while empty and is then reused
     * by later loads until the contact_update receiver clears it.
     */
    ArrayList<HashMap<String, Object>> contactsCache = new ArrayList<>();
    /**
     * History slots as read when the view is created, used only to build the first recent-search
     * list.
     */
    String savedSearch1;
    String savedSearch2;
    String savedSearch3;
    /**
     * Backs the recent-search list; its click listener maps a tapped position back into this list,
     * so it must be the same list the current adapter was built from.
     */
    ArrayList<String> recentSearches;
    ListView recentSearchList;
    /**
     * History slots as read in performSearch, shifted in memory after the new query is stored.
     */
    String searchHistory1;
    String searchHistory2;
    String searchHistory3;
    ListView suggestionsList;
    /**
     * A new Timer is created on each edit; onTextChanged cancels the previous one, so only a pause
     * of 150 ms after the last keystroke reaches performSearch.
     */
    private Timer searchTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Gate for the contacts half of filterResults; it is set from the permission state in
     * onCreateView and onRequestPermissionsResult, not re-read on each search.
     */
    boolean contactsPermitted = false;
    /**
     * Registered on the contacts URI in onCreateView and unregistered in onDestroyView.
     */
    private ContactUpdateObserver contactUpdateObserver = new ContactUpdateObserver();
    /**
     * Only SearchContactsTask.onPostExecute attaches this watcher, removing it first, so at most
     * one copy is attached and no search runs before that task has finished once.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(final Editable s) {


            // TextWatcher calls onTextChanged before afterTextChanged, so the previous timer is
            // already cancelled here. A cancelled Timer cannot schedule again, which is why each
            // edit makes a new one. Typing "abc" quickly gives one search, for "abc", 150 ms after
            // the "c".
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The fragment may have left its activity since the last keystroke.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                    // java.util.Timer runs its tasks on its own background thread, while
                    // performSearch reads and changes views, so the search is posted to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                           performSearch();
                        }
                    });

                }
            }, 150);
            // Any text hides the recent-apps strip. Empty text shows it again only when its
            // preference is ON, matching updateRecentAppsVisibility.
            if (searchInput.getText().length() > 0) {
                recentAppsContainer.setVisibility(View.GONE);
            } else {

                if (MainActivity.prefs.getString(MainActivity.recentAppShowKey, "").equalsIgnoreCase("ON")) {
                    recentAppsContainer.setVisibility(View.VISIBLE);
                }
                if (MainActivity.prefs.getString(MainActivity.featureToggleKey, "").equalsIgnoreCase("ON")) {

                }

            }

            //Only if the app hasn't been purchased
            if (MainActivity.getPurchaseState().equalsIgnoreCase("NO")) {

                // nativeAd stays null until loadNativeAd runs. The isAdLoaded check keeps an empty
                // container from being shown before onAdLoaded has filled it; once an ad is
                // present, the container shows only while the field is empty.
                if (nativeAd != null) {
                    if (nativeAd.isAdLoaded()) {

                        if (searchInput.getText().length() > 0) {
                            adContainer.setVisibility(View.GONE);
                        } else {

                            adContainer.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start,
                                  int before, int count) {

            // Any edit hides the recent-search list, the web title and the suggestions; the
            // list and its title return when performSearch runs on empty text.
            recentSearchList.setVisibility(View.GONE);
            webTitle.setVisibility(View.GONE);
            suggestionsList.setVisibility(View.GONE);
            suggestionsTitle.setVisibility(View.GONE);

            // Cancelling here, before afterTextChanged schedules the next timer, is what makes the
            // search wait for a pause; without it every keystroke would run its own search.
            if (searchTimer != null) {
                searchTimer.cancel();
            }
            
        }

    };
    /**
     * On a contact_update local broadcast, waits one second, drops the cache and reloads, so the
     * next loadContacts queries the provider again instead of reusing stale rows.
     */
    private BroadcastReceiver contactUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // new Handler() binds to the current looper. LocalBroadcastManager delivers on the
            // main thread, so the reload task is started on the UI thread, as AsyncTask requires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    contactsCache.clear();
                    new SearchContactsTask().execute();
                    Toast.makeText(getActivity(), "contact_update'", Toast.LENGTH_SHORT).show();
                    
                }
            }, 1000);


        }
    };
    /**
     * Unlike the contact_update receiver, this one leaves the cache alone, so loadContacts copies
     * the existing rows; the reload still resets filteredApps and re-enables the input.
     */
    private BroadcastReceiver customEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new SearchContactsTask().execute();
                }
            }, 1000);


        }
    };

    /**
     * Applies the chosen typeface and font size from MainActivity.prefs to the section titles. The
     * typeface also goes to the search input and the enable-contacts button, while the size goes
     * only to the titles. An empty or unknown value leaves the current style unchanged.
     * hostActivity and the static views must already be set by onCreateView.
     */
    public static void applyTextStyle() {


        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            contactsTitle.setTypeface(MainActivity.typefaceOne);
            appsTitle.setTypeface(MainActivity.typefaceOne);
            audioTitle.setTypeface(MainActivity.typefaceOne);
            webTitle.setTypeface(MainActivity.typefaceOne);
            suggestionsTitle.setTypeface(MainActivity.typefaceOne);
            searchInput.setTypeface(MainActivity.typefaceOne);
            enableContactsButton.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            contactsTitle.setTypeface(MainActivity.typefaceTwo);
            appsTitle.setTypeface(MainActivity.typefaceTwo);
            audioTitle.setTypeface(MainActivity.typefaceTwo);
            webTitle.setTypeface(MainActivity.typefaceTwo);
            suggestionsTitle.setTypeface(MainActivity.typefaceTwo);
            searchInput.setTypeface(MainActivity.typefaceTwo);
            enableContactsButton.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            contactsTitle.setTypeface(MainActivity.typefaceThree);
            appsTitle.setTypeface(MainActivity.typefaceThree);
            audioTitle.setTypeface(MainActivity.typefaceThree);
            webTitle.setTypeface(MainActivity.typefaceThree);
            suggestionsTitle.setTypeface(MainActivity.typefaceThree);
            searchInput.setTypeface(MainActivity.typefaceThree);
            enableContactsButton.setTypeface(MainActivity.typefaceThree);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            contactsTitle.setTypeface(MainActivity.typefaceFour);
            appsTitle.setTypeface(MainActivity.typefaceFour);
            audioTitle.setTypeface(MainActivity.typefaceFour);
            webTitle.setTypeface(MainActivity.typefaceFour);
            suggestionsTitle.setTypeface(MainActivity.typefaceFour);
            searchInput.setTypeface(MainActivity.typefaceFour);
            enableContactsButton.setTypeface(MainActivity.typefaceFour);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            contactsTitle.setTypeface(MainActivity.typefaceFive);
            appsTitle.setTypeface(MainActivity.typefaceFive);
            audioTitle.setTypeface(MainActivity.typefaceFive);
            webTitle.setTypeface(MainActivity.typefaceFive);
            suggestionsTitle.setTypeface(MainActivity.typefaceFive);
            searchInput.setTypeface(MainActivity.typefaceFive);
            
            enableContactsButton.setTypeface(MainActivity.typefaceFive);

        }

        if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")) {
            // getDimension returns a value already converted to pixels, so the size is applied in
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            contactsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_small_size));
            appsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_small_size));
            audioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_small_size));
            webTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_small_size));
            suggestionsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_small_size));
        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")) {
            contactsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_medium_size));
            appsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_medium_size));
            audioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_medium_size));
            webTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_medium_size));
            suggestionsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_medium_size));
        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")) {
            contactsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_large_size));
            appsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_large_size));
            audioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_large_size));
            webTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_large_size));
            suggestionsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_large_size));
        }
    }

    /**
     * Shows the recent-apps strip only when its preference reads ON, ignoring case; any other
     * value, including an unset one, hides it.
     */
    public static void updateRecentAppsVisibility() {
        if (MainActivity.prefs.getString(MainActivity.recentAppShowKey, "").equalsIgnoreCase("ON")) {
            recentAppsContainer.setVisibility(View.VISIBLE);
        } else {
            recentAppsContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Case-insensitive test of whether mainStr starts or ends with searchStr; a null on either
     * side gives false. "Tina" with "NA" is true because it ends with "na", while "Anna" with "nn"
     * is false because the match is only in the middle.
     */
    public static boolean matchesPrefixOrSuffix(String mainStr, String searchStr) {

        if (mainStr == null || searchStr == null)
            return false;

        String lowerStr = mainStr.toLowerCase();
        String lowerSearch = searchStr.toLowerCase();
        return (lowerStr.startsWith(lowerSearch) || lowerStr.endsWith(lowerSearch));
    }

    /**
     * Does nothing for purchased copies. Otherwise it replaces the static nativeAd and starts an
     * asynchronous load; all views are built in onAdLoaded, so onError leaves the container GONE
     * as onCreateView set it.
     */
    public static void loadNativeAd() {

        if (MainActivity.getPurchaseState().equalsIgnoreCase("NO")) {
            nativeAd = new NativeAd(hostActivity, "YOUR_PLACEMENT_ID");

            nativeAd.setAdListener(new com.facebook.ads.AdListener() {

                //Called when the native ad has loaded
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                    // Clears any earlier view registration of this ad before
                    // registerViewForInteraction at the end binds the newly inflated views.
                    if (nativeAd != null) {
                        nativeAd.unregisterView();
                    }
                    // The close and remove-ads controls are added before the inflated ad layout,
                    // so they come first in adContainer's child order.
                    showRemoveAdsButton();

                    // Get the parent view
                    nativeAdView = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.native_ad_layout, adContainer, false);

                    adContainer.addView(nativeAdView);

                    // The container was set GONE in onCreateView; it becomes visible when the
                    // slide-in starts, so the animation is seen from its first frame.
                    YoYo.with(Techniques.SlideInDown)
                            .duration(300)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                    adContainer.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                }

                                @Override
                                public void onAnimationCancel(final Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .playOn(adContainer);


                    // The media view is made 40 percent of the screen width tall: on a 1080 px
                    // wide screen, 1080 * 40 / 100 gives 432 px.
                    MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);

                    //setting layout params to the media view
                    nativeAdMedia.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenWidth * 40 / 100));

                    //Initializing the Ad Choices Container to provide information about the ad
                    LinearLayout adChoicesContainer = ((LinearLayout) nativeAdView.findViewById(R.id.ad_choices_container));
                    // The ad-choices view is built for this ad and placed in its own container
                    // within the inflated layout.
                    AdChoicesView adChoicesView = new AdChoicesView(hostActivity, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    //Setting image to the ad icon
                    ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.imageView45);

                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                    nativeAdMedia.setNativeAd(nativeAd);

                    //Initializing the elements required to display the content of the native ad
                    TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.textView45);
                    TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.textView46);
                    Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                    //Call to Action button text
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdBody.setText(nativeAd.getAdBody());

                    // Only these four views are passed as clickable for the ad; the icon and the
                    // close and remove-ads controls are left out, and those two controls keep
                    // their own listeners.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdBody);
                    clickableViews.add(nativeAdMedia);
                    nativeAd.registerViewForInteraction(adContainer, clickableViews);

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {


                }
            });

            // loadAd returns at once; the result arrives later through the listener above.
            nativeAd.loadAd();
        }


    }

    /**
     * Builds the remove-ads button and the close icon in code and adds both to adContainer;
     * onAdLoaded calls it once per loaded ad.
     */
    public static void showRemoveAdsButton() {

        final Button removeAdsButton = new Button(hostActivity);
        // Button height is 6 percent of screen width, rounded down by integer division: 1080 * 6 /
        // 100 gives 64 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MainActivity.screenWidth * 6 / 100);
        params.setMargins(10, 10, 10, 10);
        removeAdsButton.setLayoutParams(params);

        removeAdsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, hostActivity.getResources().getDimension(R.dimen.text_small_size));
        removeAdsButton.setText(hostActivity.getString(R.string.removeads));
        removeAdsButton.setBackground(ResourcesCompat.getDrawable(hostActivity.getResources(),
                R.drawable.blackfill_rounded_rectangle,
                null));
        removeAdsButton.setTextColor(Color.parseColor("#26af32"));


        closeAdButton = new ImageView(hostActivity);
        // The close icon is a square of 8 percent of screen width: 1080 * 8 / 100 gives 86 px.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(MainActivity.screenWidth * 8 / 100, MainActivity.screenWidth * 8 / 100);
        closeAdButton.setPadding(10, 10, 10, 10);
        IconDrawable close = new IconDrawable(hostActivity, IoniconsIcons.ion_ios_close_outline).color(Color.parseColor("#fbfbfb"));
        closeAdButton.setImageDrawable(close);
        closeAdButton.setLayoutParams(params2);
        adContainer.addView(closeAdButton);
        adContainer.addView(removeAdsButton);

        //Closing ad button
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad is destroyed and the container emptied only when the slide-out ends, so
                // the animation plays on the still-filled container.
                YoYo.with(Techniques.SlideOutRight)
                        .duration(300)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                nativeAd.destroy();
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.GONE);


                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(adContainer);

            }
        });

        //Remove ads button
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YoYo.with(Techniques.SlideOutDown)
                        .duration(300)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                nativeAd.destroy();
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(adContainer);
                // The billing screen starts right away, while the 300 ms slide-out is still
                // running, not after it.
                hostActivity.startActivity(new Intent(hostActivity, InAppBilling.class));
            }
        });


    }
    /**
     * Case-insensitive substring test; a null on either side gives false. An empty searchStr
     * matches every non-null string, since any string contains "".
     */
    public static boolean containsIgnoreCase(String str, String searchStr) {

        if (str == null || searchStr == null) return false;

        return str.toLowerCase().contains(searchStr.toLowerCase());
    }

    /**
     * Case-insensitive prefix test with the same null rule: "Adam" with "a" is true, "Tina" with
     * "a" is false.
     */
    public static boolean startsWithIgnoreCase(String mainStr, String searchStr) {

        if (mainStr == null || searchStr == null)
            return false;

        String lowerStr = mainStr.toLowerCase();
        String lowerSearch = searchStr.toLowerCase();
        return (lowerStr.startsWith(lowerSearch));
    }

    public static void applyPreferences() {

        if (MainActivity.prefs.getString(MainActivity.featureToggleKey, "").equalsIgnoreCase("ON")) {

        }
    }

    /**
     * Runs on the UI thread after a 150 ms pause in typing. The emptiness test trims, but the text
     * that is stored and filtered is untrimmed, so " ab" is saved with its leading space. Blank
     * text skips the history and shows the recent list instead of results.
     */
    private void performSearch() {

        if (searchInput.getText().toString().trim().length() > 0) {


            final String searchString = searchInput.getText().toString();


            //Reading the saved searches
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.eswsglobal.searching", Context.MODE_PRIVATE);

            // The slots are read before the shift below. The list built here takes the shifted
            // slots, so it shows the history with this query in it.
            searchHistory1 = sharedPreferences.getString("recent1", "");
            searchHistory2 = sharedPreferences.getString("recent2", "");
            searchHistory3 = sharedPreferences.getString("recent3", "");

            //Shifting the saved searches and storing the new input
            // The slots move one place. recent3 takes recent2, recent2 takes recent1, recent1
            // takes the new query, and the old recent3 is dropped. With "a", "b", "c" stored,
            // searching "d" stores "d", "a", "b", while the list still shows a, b and c. Each
            // debounced pause records the whole current text, so a word typed with pauses can fill
            // several slots with its prefixes.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("recent3", searchHistory2);
            editor.putString("recent2", searchHistory1);
            editor.putString("recent1", searchString);
            // commit writes synchronously; the stored order is what the next onCreateView will
            // read.
            editor.commit();
            searchHistory3 = searchHistory2; searchHistory2 = searchHistory1; searchHistory1 = searchString;


            //No saved search from before
            if (searchHistory1.isEmpty()) {
                recentSearches = new ArrayList<>();


                recentSearchList = (ListView) rootView.findViewById(R.id.listview6);
                RecentNamesAdapter recentNamesAdapter = new RecentNamesAdapter(getActivity(), recentSearches);
                recentSearchList.setAdapter(recentNamesAdapter);

                //set height by children
                ListViewHeightHelper.setListViewHeightBasedOnChildren(recentSearchList);
            }
            //Only one saved search
            else if (searchHistory2.isEmpty()) {
                // After the shift, an empty second slot means recent1 held nothing before, so this
                // is the first recorded search and the list shows only this query.
                recentSearches = new ArrayList<>();
                recentSearches.add(searchHistory1);


                recentSearchList = (ListView) rootView.findViewById(R.id.listview6);
                RecentNamesAdapter recentNamesAdapter = new RecentNamesAdapter(getActivity(), recentSearches);
                recentSearchList.setAdapter(recentNamesAdapter);

                //set height by children
                ListViewHeightHelper.setListViewHeightBasedOnChildren(recentSearchList);
            } else if (searchHistory3.isEmpty()) {
                recentSearches = new ArrayList<>();
                recentSearches.add(searchHistory1);
                recentSearches.add(searchHistory2);

                // The HashSet drops repeated queries but loses their order: with "cat", "cat",
                // "dog" the list shows two entries, in hash order, not most recent first.
                Set set = new HashSet();
                set.addAll(recentSearches);
                recentSearches.clear();
                recentSearches.addAll(set);


                recentSearchList = (ListView) rootView.findViewById(R.id.listview6);
                RecentNamesAdapter recentNamesAdapter = new RecentNamesAdapter(getActivity(), recentSearches);
                recentSearchList.setAdapter(recentNamesAdapter);

                //set height by children
                ListViewHeightHelper.setListViewHeightBasedOnChildren(recentSearchList);
            } else {
                // All three slots are filled; the same de-duplication applies, so the list holds
                // one to three entries.
                recentSearches = new ArrayList<>();

                recentSearches.add(searchHistory1);
                recentSearches.add(searchHistory2);
                recentSearches.add(searchHistory3);

                Set set = new HashSet();
                set.addAll(recentSearches);
                recentSearches.clear();
                recentSearches.addAll(set);


                recentSearchList = (ListView) rootView.findViewById(R.id.listview6);
                RecentNamesAdapter recentNamesAdapter = new RecentNamesAdapter(getActivity(), recentSearches);
                recentSearchList.setAdapter(recentNamesAdapter);

                //set height by children
                ListViewHeightHelper.setListViewHeightBasedOnChildren(recentSearchList);

            }


            // Filtering uses the untrimmed text, the same string just stored in history.
            filterResults(searchInput.getText().toString());
        } else {
            // Blank text hides every result section and brings back the recent list and web title
            // that onTextChanged hid.
            contactsRecycler.setVisibility(View.GONE);
            contactsTitle.setVisibility(View.GONE);
            appsRecycler.setVisibility(View.GONE);
            appsTitle.setVisibility(View.GONE);
            audioGrid.setVisibility(View.GONE);
            audioTitle.setVisibility(View.GONE);
            recentSearchList.setVisibility(View.VISIBLE);
            webTitle.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns an empty string for any id without reading the contact; loadContacts stores that
     * value under NUMBER.
     */
    private String getPhoneNumber(int contactId) {

        String phoneNumber = "";

        return phoneNumber;
    }

    /**
     * Assigns every static view, starts the first contact load, registers the content observer and
     * both local receivers, and fills the recent-search list from saved history. Order matters:
     * SearchContactsTask.onPreExecute runs inside execute and touches progressBar, searchInput and
     * the contact views, so those are found before it starts. applyTextStyle runs last because it
     * needs every title and hostActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        hostActivity = getActivity();
        rootView = inflater.inflate(R.layout.global_search_fragment, container, false);


        //Initializing views
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar4);

        searchMainImage = (ImageView) rootView.findViewById(R.id.search_main_img);


        //Suggestion
        suggestionsList = (ListView) rootView.findViewById(R.id.listview0);
        suggestionsTitle = (TextView) rootView.findViewById(R.id.txttitle0);

        searchInput = (EditText) rootView.findViewById(R.id.search);
        searchInput.setHint(getString(R.string.search_main_str));
        // mutate gives this field its own copy of the background drawable, so the darkening filter
        // does not tint other views that share the same drawable.
        searchInput.getBackground().mutate().setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.MULTIPLY);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bottom margin is 3 percent of screen width: 1080 * 3 / 100 gives 32 px.
        searchParams.setMargins(0, 0, 0, MainActivity.screenWidth * 3 / 100);


        searchInput.setLayoutParams(searchParams);

        browseButton = (ImageView) rootView.findViewById(R.id.browse);
        IconDrawable globe = new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_globe).color(Color.parseColor("#fbfbfb"));
        webTitle = (TextView) rootView.findViewById(R.id.txttitle6);

        browseButton.setImageDrawable(globe);
        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uri.encode escapes the raw text, so "red fox" goes into the query as red%20fox.
                String url = "http://www.google.com/search?q=" + Uri.encode(searchInput.getText().toString());
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        mediaPlayer = new MediaPlayer();


        //Contacts container
        contactsRecycler = (RecyclerView) rootView.findViewById(R.id.listview1);


        //Contacts title
        contactsTitle = (TextView) rootView.findViewById(R.id.txttitle);


        //Title APPS
        appsTitle = (TextView) rootView.findViewById(R.id.txttitle3);
        audioTitle = (TextView) rootView.findViewById(R.id.txttitle7);
        audioGrid = (GridView) rootView.findViewById(R.id.listview7);
        recentAppsContainer = (LinearLayout) rootView.findViewById(R.id.recent_apps_container);
        adContainer = (LinearLayout) rootView.findViewById(R.id.fbnativeCOntainer);
        // The ad container starts hidden; onAdLoaded or the text watcher makes it visible.
        adContainer.setVisibility(View.GONE);
        updateRecentAppsVisibility();
        applyPreferences();

        //Adding recent apps fragment to the linear layout inside search fragment
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // A new RecentAppsFragment is added into the strip each time the view is created. commit
        // is asynchronous, so the child appears once the pending transaction runs.
        transaction.add(R.id.recent_apps_container, new RecentAppsFragment(), "HELLO2");
        transaction.commit();

        //Enable contacts container
        enableContactsContainer = (LinearLayout) rootView.findViewById(R.id.enablecontact);
        enableContactsButton = (TextView) rootView.findViewById(R.id.button5);
        // Runtime permission prompts exist from API 23. Below that the permission comes with the
        // install, so the prompt stays hidden and contacts are allowed at once. From 23 the prompt
        // shows each time this view is created while the permission is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            enableContactsContainer.setVisibility(View.VISIBLE);

        } else {
            enableContactsContainer.setVisibility(View.GONE);


            contactsPermitted = true;
        }

        //Loading the contacts only if permitted
        new SearchContactsTask().execute();
        // Registered with notifyForDescendants true, so changes under any contact URI are
        // reported; onDestroyView unregisters it.
        contactUpdateObserver.context = getActivity();
        getActivity().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactUpdateObserver);
        enableContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 111 is the case that onRequestPermissionsResult handles.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 111);

            }
        });

        audioGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                try {
                    final String packagename = audioItems.get(position).getPackageName();
                    String label = audioItems.get(position).getLabel();
                    String path = audioItems.get(position).getActivityName();

                    Intent songPicker = new Intent();
                    songPicker.setAction(Intent.ACTION_VIEW);

                    songPicker.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
                    startActivity(songPicker);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }


            }
        });


        //apps container
        appsRecycler = (RecyclerView) rootView.findViewById(R.id.listview3);


        //Recent searches list
        recentSearchList = (ListView) rootView.findViewById(R.id.listview6);


        //On tapping the recent names in the list
        recentSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Setting the text fires searchWatcher, so choosing an entry searches for it after
                // 150 ms and also stores it again at the top of history.
                recentSearchList.setVisibility(View.GONE);
                //Also hiding the web search title
                webTitle.setVisibility(View.GONE);

                searchInput.setText(recentSearches.get(position));

            }
        });


        //get package manager
        packageManager = getActivity().getPackageManager();


        // Reads the same three keys that performSearch writes, without shifting them, so the list
        // shows the history as it stood when the view was created.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.eswsglobal.searching", Context.MODE_PRIVATE);


        //Retrieving saved Search history
        savedSearch1 = sharedPreferences.getString("recent1", "");
        savedSearch2 = sharedPreferences.getString("recent2", "");
        savedSearch3 = sharedPreferences.getString("recent3", "");


        //No saved search from before
        if (savedSearch1.isEmpty()) {
            // An empty first slot means nothing has been stored yet; the list gets an empty
            // adapter.
            recentSearches = new ArrayList<>();


            recentSearchList = (ListView) rootView.findViewById(R.id.listview6);
            RecentNamesAdapter recentNamesAdapter = new RecentNamesAdapter(getActivity(), recentSearches);
            recentSearchList.setAdapter(recentNamesAdapter);

            //set height by children
            ListViewHeightHelper.setListViewHeightBasedOnChildren(recentSearchList);
        }
        //Only one saved search
        else if (savedSearch2.isEmpty()) {
            // Only one search has been stored, so no de-duplication is needed.
            recentSearches = new ArrayList<>();
            recentSearches.add(savedSearch1);

            recentSearchList = (ListView) rootView.findViewById(R.id.listview6);
            RecentNamesAdapter recentNamesAdapter = new RecentNamesAdapter(getActivity(), recentSearches);
            recentSearchList.setAdapter(recentNamesAdapter);
            //set height by children
            ListViewHeightHelper.setListViewHeightBasedOnChildren(recentSearchList);
        } else if (savedSearch3.isEmpty()) {
            recentSearches = new ArrayList<>();
            recentSearches.add(savedSearch1);
            recentSearches.add(savedSearch2);

            // As in performSearch, the HashSet merges equal entries and leaves them in hash order.
            Set set = new HashSet();
            set.addAll(recentSearches);
            recentSearches.clear();
            recentSearches.addAll(set);


            recentSearchList = (ListView) rootView.findViewById(R.id.listview6);
            RecentNamesAdapter recentNamesAdapter = new RecentNamesAdapter(getActivity(), recentSearches);
            recentSearchList.setAdapter(recentNamesAdapter);
            //set height by children
            ListViewHeightHelper.setListViewHeightBasedOnChildren(recentSearchList);
        } else {
            recentSearches = new ArrayList<>();

            recentSearches.add(savedSearch1);
            recentSearches.add(savedSearch2);
            recentSearches.add(savedSearch3);

            Set set = new HashSet();
            set.addAll(recentSearches);
            recentSearches.clear();
            recentSearches.addAll(set);


            recentSearchList = (ListView) rootView.findViewById(R.id.listview6);
            RecentNamesAdapter recentNamesAdapter = new RecentNamesAdapter(getActivity(), recentSearches);
            recentSearchList.setAdapter(recentNamesAdapter);
            //set height by children
            ListViewHeightHelper.setListViewHeightBasedOnChildren(recentSearchList);
        }


        applyTextStyle();

        //Reloading on local broadcasts
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(customEventReceiver,
                new IntentFilter("custom-event-name"));

        // This and the receiver registered just above are both unregistered in onDestroyView, so
        // each registration lasts one view lifetime.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contactUpdateReceiver,
                new IntentFilter("contact_update"));

        return rootView;
    }

    //Getting response after contacts permitted or denied
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant hides the prompt and loads contacts. A denial, or an empty result from a
        // cancelled request, keeps the prompt and still runs the task, so the watcher is attached
        // and the input re-enabled. With contactsPermitted false, filterResults then skips
        // contacts and searches apps only.
        switch (requestCode) {
            case 111:
                if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    enableContactsContainer.setVisibility(View.GONE);
                    contactsPermitted = true;

                    //Loading the contacts only if permitted
                    new SearchContactsTask().execute();


                } else {
                    Toast.makeText(getActivity(), " NOT Granted", Toast.LENGTH_SHORT).show();
                    enableContactsContainer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    new SearchContactsTask().execute();
                    contactsPermitted = false;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the worker thread from doInBackground. It queries the provider only while the cache
     * is empty, then resets contactResults to a de-duplicated copy of the cache for filterResults
     * to narrow.
     */
    @SuppressLint("NewApi")
    public void loadContacts() {

        // The provider is queried only while the cache is empty. Later runs reuse what is already
        // cached; a contact change clears it first.
        if (contactsCache.isEmpty()) {
            try {
                //cursor to fetch contacts
                ContentResolver cr = getActivity().getContentResolver();
                // The sort order puts the user's own profile first, then contacts that have a
                // phone number.
                Cursor phones = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                        "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC");


                // Column indexes are resolved once, outside the loop over rows.
                int display_name = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int photo_thumb_uri = phones.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                int _id = phones.getColumnIndex(ContactsContract.Contacts._ID);

                // loop for every contact in the phone
                while (phones.moveToNext()) {

                    // One map per contact row, with keys that ContactAdapter and the contact
                    // dialog read back. _ID is stored as a Long, which getItemId and the dialog
                    // cast it back to.
                    HashMap<String, Object> contactMap = new HashMap<String, Object>();
                    contactMap.put("DISPLAY_NAME", phones.getString(display_name));
                    contactMap.put("PHOTO_THUMBNAIL_URI", phones.getString(photo_thumb_uri));
                    contactMap.put("NUMBER", getPhoneNumber(phones.getInt(_id)));
                    contactMap.put("_ID", phones.getLong(_id));


                    contactsCache.add(contactMap);


                }
                phones.close();
            } catch (Exception e) {
                // A failed query is printed and leaves the cache as far as it got; if it stays
                // empty, the next load queries again.
                e.printStackTrace();
            }
        }

        //Getting the contacts from cache
        contactResults = new ArrayList<HashMap<String, Object>>(contactsCache);


        //Removing duplicates
        Set set = new HashSet();
        // HashMap equality compares all entries, so only rows with the same name, photo, number
        // and id merge. The order lost here is restored when filterResults sorts.
        set.addAll(contactResults);
        contactResults.clear();
        contactResults.addAll(set);


    }


    /**
     * Narrows contactResults and filteredApps in place to the matches for stringInput, then
     * rebuilds each grid. A match that is already present is added a second time and merged by the
     * HashSet, and a miss is removed, so whatever a list held before, it ends with exactly the
     * current matches.
     */
    public void filterResults(String stringInput) {

        // contactsPermitted, not the system permission, decides whether contacts are filtered.
        // From API 23 it starts false and turns true in onCreateView when already granted, or in
        // onRequestPermissionsResult.
        if (contactsPermitted) {

            // Iterates the full cache, not the current results, so contacts that an earlier query
            // removed can return.
            for (HashMap<String, Object> contact : contactsCache) {
                // The contacts section is shown for any non-empty cache and hidden again below if
                // nothing matched.
                contactsTitle.setVisibility(View.VISIBLE);
                contactsRecycler.setVisibility(View.VISIBLE);
                String contactName = (String) contact.get("DISPLAY_NAME");

                // One-character queries match only at the start of a name; longer ones match at
                // the start or the end. "a" finds "Adam" but not "Tina"; "na" finds both "Nadia"
                // and "Tina". A contact with no display name never matches.
                if (stringInput.length() < 2) {

                    if (startsWithIgnoreCase(contactName, stringInput)) {
                        contactResults.add(contact);
                    } else {
                        contactResults.remove(contact);
                    }

                } else {
                    if (matchesPrefixOrSuffix(contactName, stringInput)) {
                        contactResults.add(contact);
                    } else {

                        contactResults.remove(contact);
                    }
                }
            }


            //Removing duplicates
            Set set = new HashSet();
            set.addAll(contactResults);
            contactResults.clear();
            contactResults.addAll(set);

            if (contactResults.isEmpty()) {

                contactsRecycler.setVisibility(View.GONE);
                contactsTitle.setVisibility(View.GONE);
            } else {

                //Sorting the contacts
                Collections.sort(contactResults, new DisplayNameComparator());


                //Loading all the contacts in the container
                contactAdapter = new ContactAdapter(contactResults);
                // A new adapter and four-column grid are set on every search instead of updating
                // the old adapter; the list was sorted with DisplayNameComparator first, because
                // the HashSet pass scrambles its order.
                contactsRecycler.setAdapter(contactAdapter);
                RecyclerView.LayoutManager gl = new GridLayoutManager(hostActivity, 4);
                contactsRecycler.setLayoutManager(gl);


            }
        }

        //Filtering the installed apps
        for (AppInfo app : installedApps) {

            // As with contacts, the section is shown inside the loop and hidden afterwards if
            // nothing matched.
            appsTitle.setVisibility(View.VISIBLE);
            appsRecycler.setVisibility(View.VISIBLE);
            // Apps use a substring test at any length: "cal" matches "Calculator" and also "Local
            // Radio".
            if (containsIgnoreCase(app.label, stringInput)) {
                filteredApps.add(app);
            } else {
                filteredApps.remove(app);
            }

        }

        // Removing duplicates
        Set set2 = new HashSet();
        // The add-then-merge pattern relies on the same AppInfo objects coming from installedApps
        // each time, so a repeated match merges with its earlier copy.
        set2.addAll(filteredApps);
        filteredApps.clear();
        filteredApps.addAll(set2);

        if (filteredApps.isEmpty()) {

            appsRecycler.setVisibility(View.GONE);
            appsTitle.setVisibility(View.GONE);
        } else {

            //Sorting the apps
            Collections.sort(filteredApps, new AppNameComparator());

            //Loading the apps in the apps container
            appAdapter = new AppAdapter(filteredApps);
            // filteredApps itself, sorted with AppNameComparator, backs the new adapter, and the
            // long-press handler indexes it by position.
            appsRecycler.setAdapter(appAdapter);
            RecyclerView.LayoutManager gl = new GridLayoutManager(getActivity(), 4);
            appsRecycler.setLayoutManager(gl);

        }
    }

    void launchApp(String packageName, String activityName) {
        // The drawer's two built-in entries are no packages: X Settings and the dialer
        if (packageName.equalsIgnoreCase("Xsettings")) {
            startActivity(new Intent(getActivity(), LauncherSettings.class));
            return;
        } else if (packageName.equalsIgnoreCase("valrodex.phone")) {
            // ACTION_DIAL opens the dialer with no number filled in and needs no call permission.
            startActivity(new Intent(Intent.ACTION_DIAL));
            return;
        }

        // An explicit MAIN/LAUNCHER intent for the given component. NEW_TASK is needed because the
        // app runs in its own task, separate from the launcher.
        ComponentName cName = new ComponentName(packageName, activityName);
        Intent i = new Intent(Intent.ACTION_MAIN);


        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setComponent(cName);
        // If the component cannot be started, startActivity throws. Every caller shown catches the
        // exception, which skips adding the app to the recent list.
        startActivity(i);
    }

    /**
     * Undoes what onCreateView set up: both local receivers, the content observer, any pending
     * search timer, and the media player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregister the local broadcast receivers
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(customEventReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contactUpdateReceiver);
        getActivity().getContentResolver().unregisterContentObserver(contactUpdateObserver);
        // The view is gone: the pending search and the player end with it
        if (searchTimer != null) searchTimer.cancel();
        mediaPlayer.release();


    }

    /**
     * Each run disables the input and hides contacts, loads contacts on a worker thread when
     * permitted, resets filteredApps, and then re-enables the input with the watcher attached.
     * execute must be called on the UI thread because onPreExecute touches views.
     */
    class SearchContactsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
            // With the input disabled, no search runs while the cache and filteredApps are being
            // rebuilt.
            searchInput.setEnabled(false);
            contactsRecycler.setVisibility(View.GONE);
            contactsTitle.setVisibility(View.GONE);

        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(String result) {

            //The contact was loaded, and now the contact update is allowed

            ContactUpdateObserver.sendEnabled = true;
            progressBar.setVisibility(View.GONE);
            // Removing before adding keeps exactly one copy of the watcher across repeated runs.
            // Two copies would schedule two timers per edit, and the single timer field could
            // cancel only one of them.
            searchInput.removeTextChangedListener(searchWatcher);
            searchInput.addTextChangedListener(searchWatcher);
            searchInput.setEnabled(true);


        }

        @Override
        protected String doInBackground(String... params) {
            // The permission is checked again here because the task also runs after a denial and
            // from both broadcasts. Either way, filteredApps is then replaced with an empty list,
            // so app filtering starts clean on each run.
            if (!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {


            } else {

                loadContacts();
            }
            //Starting a fresh list of filtered apps
            filteredApps = new ArrayList<>();
            return null;
        }
    }

    /**
     * Keeps the list it is given rather than a copy; filterResults passes filteredApps itself and
     * makes a new adapter for each search.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

        private List<AppInfo> apps;

        public AppAdapter(List<AppInfo> apps) {
            this.apps = apps;
        }


        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAppViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(AppViewHolder pViewHolder, int position) {

            bindApp(pViewHolder, position);

        }


        /**
         * Binds the label and icon and attaches the tap and long-press handlers. Those handlers
         * close the overlay, clear the search text and drop the ad before launching or dragging
         * the app.
         */
        public void bindApp(AppViewHolder pViewHolder, int position) {

            final AppInfo app = apps.get(position);
            pViewHolder.nameText.setText(app.label);
            pViewHolder.iconImage.setImageDrawable(app.icon);


            pViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {


                    // Dims the tapped tile for 300 ms as tap feedback; all the work happens in the
                    // delayed runnable, after the tile is restored.
                    v.setAlpha(0.3f);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            v.setAlpha(1.0f);
                            // Restores the normal home layout: the search bar is shown, the
                            // overlay hidden and the side panels slid back in.
                            MainActivity.searchBarLayout.setVisibility(View.VISIBLE);
                            MainActivity.globalSearchLayout.setVisibility(View.GONE);
                            YoYo.with(Techniques.SlideInRight)
                                    .duration(200)
                                    .playOn(MainActivity.rightLinear);
                            YoYo.with(Techniques.SlideInLeft)
                                    .duration(200)
                                    .playOn(MainActivity.leftLinear);
                            // The search bar is resized to 40 percent of screen width with a 3
                            // percent bottom margin: at 1080 px, 432 px wide with a 32 px margin.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth * 40 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, 0, 0, MainActivity.screenWidth * 3 / 100);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, MainActivity.searchBarLayout.getId());
                            MainActivity.searchBarLayout.setLayoutParams(params);
                            MainActivity.wallpaperLayout.setBackground(null);
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            adContainer.removeAllViews();
                            // Clearing the text fires the watcher, which schedules a blank search
                            // that hides the results and restores the recent list for the next
                            // opening.
                            searchInput.setText("");
                            MainActivity.globalSearchLayout.setVisibility(View.GONE);
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // the overlay is gone, so nothing has the focus
                            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                            // Captured as final so the PIN listener can still use them after this
                            // runnable returns.
                            final String packageName = app.packageName;
                            final String activityName = app.className;


                            //Apps that are locked with the PIN
                            ArrayList<String> lockedApps = new ArrayList<String>();
                            // Read fresh from the store on each tap, so the check always uses the
                            // current locked set.
                            lockedApps.addAll(MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));

                            //If a PIN is set, a locked app opens only after the correct PIN is entered
                            if (!MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase("")) {
                                if (lockedApps.contains(app.packageName)) {


                                    // The lock screen shows the target app's icon; if the package
                                    // is not found, the icon is null and the image is cleared.
                                    MainActivity.lockLayout.setVisibility(View.VISIBLE);
                                    Drawable icon;
                                    try {
                                        icon = getActivity().getPackageManager().getApplicationIcon(packageName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        icon = null;
                                    }
                                    MainActivity.lockImage.setImageDrawable(icon);


                                    // The listener is replaced on every locked launch, so only the
                                    // most recently tapped app opens when a PIN is completed.
                                    MainActivity.pinLockView.setPinLockListener(new PinLockListener() {
                                        @Override
                                        public void onPinChange(int pinLength, String intermediatePin) {

                                        }

                                        @Override
                                        public void onEmpty() {

                                        }

                                        @Override
                                        public void onComplete(String pin) {

                                            // The stored lockAppKey value is the PIN itself; for
                                            // digits, the case-insensitive compare acts as plain
                                            // equality.
                                            if (MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase(pin)) {


                                                try {

                                                    MainActivity.lockLayout.setVisibility(View.GONE);
                                                    // Reset before launching so the dots are empty the
                                                    // next time the lock screen appears.
                                                    MainActivity.pinLockView.resetPinLockView();

                                                    launchApp(packageName, activityName);
                                                    // Launching removes the package from badgedApps and
                                                    // redraws the home and dock adapters so they drop it
                                                    // too.
                                                    if (MainActivity.badgedApps.contains(packageName)) {
                                                        MainActivity.badgedApps.remove(packageName);
                                                        HomeFragment.adapter.notifyDataSetChanged();
                                                        DataManager.dockAdapter.notifyDataSetChanged();
                                                    }
                                                    // As in the unlocked paths below, the app joins the
                                                    // recent list only after launchApp returns.
                                                    MainActivity.recentAppNames.add(packageName);
                                                    MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);


                                                } catch (Exception e) {

                                                }
                                            } else {

                                                // A wrong PIN shakes the indicator dots and clears
                                                // the entry, keeping the lock screen up for another
                                                // try.
                                                YoYo.with(Techniques.Shake)
                                                        .playOn(MainActivity.indicatorDots);
                                                MainActivity.pinLockView.resetPinLockView();
                                            }
                                        }
                                    });
                                }


                                //app not in the locked list
                                else {

                                    try {

                                        launchApp(packageName, activityName);
                                        // recentAppNames may gain the same package more than once:
                                        // each launch appends it, and the whole list is stored
                                        // under recentappslist.
                                        MainActivity.recentAppNames.add(packageName);
                                        MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);

                                    } catch (Exception e) {

                                    }
                                    //Removing the app from the selected apps
                                    if (MainActivity.badgedApps.contains(packageName)) {
                                        // Unlike the locked path, badgedApps is cleared outside
                                        // the try, so this happens even when the launch threw.
                                        MainActivity.badgedApps.remove(packageName);
                                        HomeFragment.adapter.notifyDataSetChanged();
                                        DataManager.dockAdapter.notifyDataSetChanged();
                                    }


                                }
                            }

                            //PIN is not set
                            else {
                                try {
                                    // Without a PIN, any app launches straight away, whether or
                                    // not it is in the locked list.
                                    launchApp(packageName, activityName);
                                    //Adding the launched application to the recent apps
                                    MainActivity.recentAppNames.add(packageName);
                                    MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);

                                } catch (Exception e) {

                                }
                                //Removing the app from the selected apps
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


            //dragging apps to home
            pViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {


                    // filteredApps is the same list this adapter holds, so the position picks the
                    // package of the pressed tile.
                    String apkName = filteredApps.get(position).packageName;


                    try {
                        // The drag carries an empty clip; the pressed view travels as local state,
                        // and the package name is published in AppDrawerFragment.draggedPackage.
                        ClipData dragData = ClipData.newPlainText("", "");
                        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);


                        v.startDrag(dragData, myShadow, v, 0);
                        v.setTag("allapps");
                        AppDrawerFragment.draggedPackage = apkName;
                        HomeFragment.removeOptionsLayout.setVisibility(View.VISIBLE);
                        HomeFragment.addToHomeLayout.setVisibility(View.VISIBLE);

                        DataManager.addToDockLayout.setVisibility(View.VISIBLE);

                        HomeFragment.removeText.setText(GlobalSearchFragment.this.getString(R.string.cancel));
                        MainActivity.globalSearchLayout.setVisibility(View.GONE);
                        MainActivity.searchBarLayout.setVisibility(View.VISIBLE);
                        MainActivity.globalSearchLayout.setVisibility(View.GONE);
                        YoYo.with(Techniques.SlideInRight)
                                .duration(200)
                                .playOn(MainActivity.rightLinear);
                        YoYo.with(Techniques.SlideInLeft)
                                .duration(200)
                                .playOn(MainActivity.leftLinear);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth * 40 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, 0, MainActivity.screenWidth * 3 / 100);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, MainActivity.searchBarLayout.getId());
                        MainActivity.searchBarLayout.setLayoutParams(params);
                        MainActivity.wallpaperLayout.setBackground(null);
                        searchInput.setText("");
                        // The pager moves to index 1 while the drag is still in progress, with the
                        // overlay already hidden above.
                        MainActivity.viewPager.setCurrentItem(1);
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getActivity().getCurrentFocus();
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    } catch (ActivityNotFoundException e) {
                    } catch (Exception e) {


                    }

                    //Only if the app hasn't been purchased
                    if (MainActivity.getPurchaseState().equalsIgnoreCase("NO")) {
                        // For unpurchased copies, the ad is destroyed and its views removed once
                        // the overlay closes for the drag.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                            adContainer.removeAllViews();
                        }
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

        }

        /**
         * Inflates one grid tile; the holder looks up its child views once here.
         */
        public AppViewHolder createAppViewHolder(ViewGroup parent, int pViewType) {

            View pRequestRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_applist, parent, false);
            return new AppViewHolder(pRequestRowView);
        }

        /**
         * The typeface is applied once, when the holder is created; recycled holders keep it, so a
         * font change shows only on newly created tiles.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {


            public TextView nameText;
            public ImageView iconImage;

            public LinearLayout itemLayout;

            public AppViewHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.app_name);
                iconImage = (ImageView) itemView.findViewById(R.id.app_icon);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.singlelist);

                //applying the style to constituent textview
                if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
                    nameText.setTypeface(MainActivity.typefaceOne);
                } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
                    nameText.setTypeface(MainActivity.typefaceTwo);
                } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
                    nameText.setTypeface(MainActivity.typefaceThree);
                } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
                    nameText.setTypeface(MainActivity.typefaceFour);
                } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
                    nameText.setTypeface(MainActivity.typefaceFive);
                }

            }
        }


    }


    public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

        private ArrayList<HashMap<String, Object>> contacts;

        /**
         * Keeps the list it is given, which is contactResults at the time of the search.
         */
        public ContactAdapter(ArrayList<HashMap<String, Object>> contacts) {
            this.contacts = contacts;
        }


        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createContactViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ContactViewHolder pViewHolder, int position) {

            bindContact(pViewHolder, position);

        }


        /**
         * The placeholder icon is set first, so contacts with no thumbnail show it and a reused
         * holder does not keep another contact's face. Picasso then loads the thumbnail URI into
         * the same view when there is one.
         */
        public void bindContact(ContactViewHolder pViewHolder, final int position) {
            IconDrawable icon = new IconDrawable(hostActivity, FontAwesomeIcons.fa_smile_o).color(Color.parseColor("#fbfbfb"));
            pViewHolder.photoImage.setImageDrawable(icon);
            String photoUri = (String) contacts.get(position).get("PHOTO_THUMBNAIL_URI");
            if (photoUri != null) {
                Picasso.with(hostActivity)
                        .load(Uri.parse(photoUri))
                        .into(pViewHolder.photoImage);
            }
            pViewHolder.nameText.setText((String) contacts.get(position).get("DISPLAY_NAME"));


            pViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the contact's own page by appending its _ID to the contacts
                        // content URI; any failure to start it is caught.
                        intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                                String.valueOf(contacts.get(position).get("_ID"))));

                        hostActivity.startActivity(intent);
                    }catch (Exception e){

                    }

                }
            });

        }

        /**
         * Unboxes the stored Long _ID. RecyclerView uses item ids only when stable ids are
         * enabled.
         */
        @Override
        public long getItemId(int position) {
            return (long) contacts.get(position).get("_ID");

        }


        public ContactViewHolder createContactViewHolder(ViewGroup parent, int pViewType) {

            View pRequestRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_contact_list_item, parent, false);
            return new ContactViewHolder(pRequestRowView);
        }

        public class ContactViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public ImageView photoImage;
            public LinearLayout itemLayout;


            public ContactViewHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.person_name);


                photoImage = (ImageView) itemView.findViewById(R.id.person_photo);


                itemLayout = (LinearLayout) itemView.findViewById(R.id.singlelist);

                //applying the style to constituent textview
                if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
                    nameText.setTypeface(MainActivity.typefaceOne);
                } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
                    nameText.setTypeface(MainActivity.typefaceTwo);
                } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
                    nameText.setTypeface(MainActivity.typefaceThree);
                } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
                    nameText.setTypeface(MainActivity.typefaceFour);
                } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
                    nameText.setTypeface(MainActivity.typefaceFive);
                }
                // Light text with a one-pixel dark shadow, so names stay readable over the
                // wallpaper.
                nameText.setTextColor(Color.parseColor("#fbfbfb"));
                nameText.setShadowLayer(1.0f, 1.0f, 1.0f, Color.parseColor("#333333")); // offset

            }
        }


    }

    /**
     * Takes the row id as the contact id, reads that contact's phone rows, and opens the contact
     * dialog when at least one number exists; with none, nothing happens.
     */
    private AdapterView.OnItemClickListener contactItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView parent, View v, final int position, final long id) {

            final String contactId = Long.toString(id);
            System.out.println(contactId);

            // Fetching the phone numbers of the contact
            ContentResolver cr = getActivity().getContentResolver();
            // The id is joined into the selection text; it comes from Long.toString, so it is
            // always a plain number.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                    null, null);
            Set<HashMap<String, String>> contacts = readPhoneNumbers(phones);
            // One number or several lead to the same dialog; only zero numbers skips it.
            if (contacts.size() > 1) {
                // multiple numbers
                showContactDialog(contacts, position);

            } else if (contacts.size() == 1) {

                // one number
                showContactDialog(contacts, position);
            }
        }


        // Turns each phone row into a number and label map. Type codes map to fixed labels, custom
        // types use their LABEL column, and any other type becomes OTHER. Because the result is a
        // set, the same number saved twice with the same label appears once.
        private Set<HashMap<String, String>> readPhoneNumbers(Cursor phones) {
            int normalizedColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
            int numberColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int typeColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            int labelColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
            Set<HashMap<String, String>> contacts = new HashSet<HashMap<String, String>>();
            while (phones.moveToNext()) {
                String label = null;
                switch (phones.getInt(typeColumn)) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                        label = phones.getString(labelColumn);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        label = "HOME";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        label = "MOBILE";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        label = "WORK";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                        label = "CAR";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                        label = "MAIN";
                        break;
                    default:
                        label = "OTHER";
                }
                // Prefer the normalized number, fall back to the number as entered
                String phoneNumber = phones.getString(normalizedColumn);
                // The literal string "null" is treated like a missing normalized number too, so
                // the number as entered is used.
                if (phoneNumber == null || "null".equals(phoneNumber)) {
                    phoneNumber = phones.getString(numberColumn);
                }
                HashMap<String, String> contact = new HashMap<String, String>();
                contact.put("number", phoneNumber);
                contact.put("label", label);
                contacts.add(contact);
            }

            return contacts;
        }

        // Flattens the set into two parallel arrays, so numbers[i] is the number shown in row i;
        // the row click relies on that pairing. Name, photo and id come from contactResults at the
        // given position, so position must index that list.
        private void showContactDialog(Set<HashMap<String, String>> contacts,
                                       final int position) {
            Iterator<HashMap<String, String>> it = contacts.iterator();
            final String numbers[] = new String[contacts.size()];
            String labelAndNumbers[] = new String[contacts.size()];
            int i = 0;


            while (it.hasNext()) {
                HashMap<String, String> contact = it.next();
                numbers[i] = contact.get("number");
                // For example, label MOBILE and number 12345 give the row text "MOBILE:" followed
                // by two tabs and 12345, shown in monospace.
                labelAndNumbers[i] = contact.get("label") + ":\t\t" + numbers[i];
                i++;
            }


            // Creating the Custom Layout
            final Dialog contactDialog = new Dialog(getActivity());
            contactDialog.setContentView(R.layout.search_custom_dialog);
            contactDialog.setTitle("Contact");
            // Setting Image
            RoundedImageView contactImage = (RoundedImageView) contactDialog.findViewById(R.id.image);
            // Setting Name
            TextView contactNameTextView = (TextView) contactDialog.findViewById(R.id.textView24);
            //Setting our Custom Image Layout
            contactImage.setImageResource(R.drawable.ui_add_icon);
            // Setting the Contact Icon instead of the Default One
            IconDrawable iconDrawable = new IconDrawable(hostActivity, SimpleLineIconsIcons.icon_user).color(Color.parseColor("#fbfbfb"));
            // With a thumbnail URI, the dialog shows the photo; otherwise it shows the user icon
            // built just above.
            String uri = (String) contactResults.get(position).get("PHOTO_THUMBNAIL_URI");

            final Long contactId = (Long) contactResults.get(position).get("_ID");
            final String number = (String) contactResults.get(position).get("NUMBER");
            //Setting Contact Name
            contactNameTextView.setText((String) contactResults.get(position).get("DISPLAY_NAME"));
            if (uri != null) {
                contactImage.setImageURI(Uri.parse(uri));
            } else {
                contactImage.setImageDrawable(iconDrawable);
            }


            //Creating the List view inside dialog
            ListView listViewinDialog = (ListView) contactDialog.findViewById(R.id.list);


            // Overrides getView only to restyle the built-in one-line row: colour, monospace font
            // and 20 px of vertical padding.
            listViewinDialog.setAdapter(new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, labelAndNumbers) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    TextView text = (TextView) view.findViewById(android.R.id.text1);

                    //Setting the text color and style
                    text.setTextColor(Color.parseColor("#26c8ff"));
                    text.setTypeface(Typeface.MONOSPACE);
                    text.setPadding(0, 20, 0, 20);

                    return view;
                }
            });


            // Open-contact button
            Button openContactButton = (Button) contactDialog.findViewById(R.id.button);


            // Shown before the listeners are attached; both run on the UI thread, so they are in
            // place before any tap can be handled.
            contactDialog.show();


            listViewinDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int index, long arg3) {

                    //Creating a custom dialog box on selecting the number
                    final Dialog dialog2 = new Dialog(getActivity());
                    // A second dialog of actions for the tapped number, opened on top of the
                    // contact dialog.
                    dialog2.setContentView(R.layout.search_feature_dialog);
                    dialog2.setTitle("Action");

                    ImageButton smsButton, editName, copyClipboard, shareContact;
                    smsButton = (ImageButton) dialog2.findViewById(R.id.imageButton);
                    editName = (ImageButton) dialog2.findViewById(R.id.imageButton1);
                    copyClipboard = (ImageButton) dialog2.findViewById(R.id.imageButton2);
                    shareContact = (ImageButton) dialog2.findViewById(R.id.imageButton3);
                    dialog2.show();

                    editName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // This button opens an SMS compose screen addressed to the
                    // tag value.
                    smsButton.setTag(number);
                    smsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + smsButton.getTag()));
                            smsIntent.putExtra("sms_body", "");
                            // NEW_TASK is set because the intent is started from the base context,
                            // which is not an activity.
                            smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().getBaseContext().startActivity(smsIntent);


                        }
                    });
                    copyClipboard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copy the selected number to the clipboard
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            // numbers[index] is the row tapped in the first dialog, through the
                            // parallel arrays built above.
                            ClipData clip = ClipData.newPlainText("Number", numbers[index]);
                            clipboard.setPrimaryClip(clip);
                            //Now display toast that contact number has been saved to clipboard
                            Toast.makeText(getActivity().getBaseContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();

                        }
                    });
                    shareContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares fixed text through a chooser, so the user picks the target
                            // app each time.
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                            startActivity(Intent.createChooser(sendIntent, "Share via"));
                        }
                    });

                }
            });


            openContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Opens the same contact page as a tap in the grid, using the _ID read from
                    // contactResults.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                            String.valueOf(contactId)));
                    getContext().startActivity(intent);

                }
            });

        }
    };

}
