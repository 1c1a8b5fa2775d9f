/*
 * Runs the launcher's home page: a four-column grid of saved app shortcuts, plus the drop targets
 * and the full-screen options overlay used by drags from this grid, the app drawer, category
 * folders and the dock. The saved grid order is a list of package names in PrefsHelper under
 * homeListKey. loadHomeApps rebuilds the static appItems list from that list, pruning apps that
 * are gone, and AppGridAdapter draws those entries and launches them. onDrag reads the dragged
 * view's tag to learn where a drag came from and the target's tag to choose between add, reorder,
 * remove and options. Most fields are static and shared with other screens, so onCreateView must
 * run before loadHomeApps or applyTypefaces.
 */
package valrodex.apps;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.ilauncher7new.R;
import valrodex.search.GlobalSearchFragment;
import valrodex.search.RecentAppsFragment;
import valrodex.settings.LauncherSettings;
import valrodex.settings.SetPin;
import valrodex.category.CategoryFragment;
import launcher.drag.DragHelper;

import com.andrognito.pinlockview.PinLockListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment is its own drag listener for the add, remove and option targets and for every grid
 * row, so a single onDrag handles every drop on this page.
 */
public class HomeFragment extends Fragment implements View.OnDragListener {

    /**
     * Static list the grid adapter holds by reference. loadHomeApps clears and refills it in place
     * and never replaces it, so the adapter and adapterItems always see the current entries.
     */
    public static ArrayList<AppInfo2> appItems = new ArrayList<>();
    /**
     * Static so the static loadHomeApps and the click handlers can call notifyDataSetChanged on
     * it; it is created in onCreateView and must exist before loadHomeApps runs.
     */
    public static AppGridAdapter adapter;
    public static RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Used in onDrag to detach a dragged row or dock view before its entry is removed.
     */
    DragHelper dragHelper;
    /**
     * Set by the AppGridAdapter constructor to the list it is given, which is appItems. This is
     * why the reorder swap in onDrag changes what the grid shows.
     */
    List<AppInfo2> adapterItems;
    /**
     * Saved home package names in grid order. After loadHomeApps, entry i here matches appItems
     * entry i and the row whose view id is i. It is rewritten to prefsStore after every add,
     * remove, reorder and prune.
     */
    public static ArrayList<String> homeApps = new ArrayList<>();
    public static LinearLayout removeOptionsLayout, removeLayout, optionLayout;
    public static RelativeLayout optionsFullView;
    public static ImageView appIconImage;
    public static LinearLayout appInfoLayout, playStoreLayout, uninstallLayout, addToHomeLayout, lockAppsLayout;
    public static ImageView removeIcon, optionIcon, lockIcon;
    public static TextView removeText, optionText, addText, lockText;
    public static TextView appInfoText, uninstallText, playStoreText;
    /**
     * Kept static so the static loadHomeApps can reach the PackageManager and resources without a
     * fragment instance; it is set in onCreateView.
     */
    public static Activity hostActivity;
    public static ImageView optionsBlurView;
    /**
     * Preference key for the home list. Every read and write of homeApps in this class goes
     * through this key.
     */
    public static String homeListKey = "homefragmentapplist";
    public static PrefsHelper prefsStore;
    RelativeLayout drawerLayout;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_dummy, container, false);
        // prefsStore, hostActivity and adapter must all be set before loadHomeApps is called
        // below, because it reads preferences through the first, queries packages through the
        // second and notifies the third.
        prefsStore = new PrefsHelper(getActivity());
        // Each new view starts with an empty list. loadHomeApps then refills it from preferences,
        // so only what was saved carries over from an earlier view.
        homeApps = new ArrayList<>();

        hostActivity = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Four shortcuts per grid row.
        final int spanCount = 4;
        final int spacing = 200;
        new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, spacing);
        // The adapter receives the static appItems list itself, so later in-place refills by
        // loadHomeApps appear after a notifyDataSetChanged.
        adapter = new AppGridAdapter(appItems);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        loadHomeApps();

        dragHelper = DragHelper.from(getActivity());

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        drawerLayout = (RelativeLayout) view.findViewById(R.id.drawer_layout);
        removeOptionsLayout = (LinearLayout) view.findViewById(R.id.remove_options_lay);
        removeLayout = (LinearLayout) view.findViewById(R.id.removelay);
        optionLayout = (LinearLayout) view.findViewById(R.id.optionlay);
        optionsFullView = (RelativeLayout) view.findViewById(R.id.options_lay_full_view);
        appIconImage = (ImageView) view.findViewById(R.id.imageView22);
        appInfoLayout = (LinearLayout) view.findViewById(R.id.appinfo_lay);
        playStoreLayout = (LinearLayout) view.findViewById(R.id.playstore_lay);
        uninstallLayout = (LinearLayout) view.findViewById(R.id.uninstall_lay);
        optionsBlurView = (ImageView) view.findViewById(R.id.optionlayfullblurr);
        addToHomeLayout = (LinearLayout) view.findViewById(R.id.addtohomelay);
        lockAppsLayout = (LinearLayout) view.findViewById(R.id.lock_apps_lay);

        optionIcon = (ImageView) view.findViewById(R.id.imageView21);
        removeIcon = (ImageView) view.findViewById(R.id.imageView20);
        lockIcon = (ImageView) view.findViewById(R.id.lockimg);
        optionText = (TextView) view.findViewById(R.id.textView9);
        removeText = (TextView) view.findViewById(R.id.textView8);
        addText = (TextView) view.findViewById(R.id.textView19);
        appInfoText = (TextView) view.findViewById(R.id.textView11);
        uninstallText = (TextView) view.findViewById(R.id.textView18);
        playStoreText = (TextView) view.findViewById(R.id.textView12);
        lockText = (TextView) view.findViewById(R.id.locktext);


        // The options overlay starts hidden. It is only shown by a drop on the option target and
        // is hidden again by any options row that is tapped.
        optionsFullView.setVisibility(View.GONE);

        addToHomeLayout.setVisibility(View.GONE);
        // onDrag compares these tags with ==, which compares references. A string literal with the
        // same text is the same interned object throughout the program, so a tag set from a
        // literal matches a literal in the check.
        addToHomeLayout.setTag("add");
        addToHomeLayout.setOnDragListener(this);
        addToHomeLayout.bringToFront();
        // The add target is stretched between the refresh layout's top and bottom edges, so a drop
        // anywhere over the grid area lands on it. bringToFront keeps it above the grid within its
        // parent.
        RelativeLayout.LayoutParams addTargetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addTargetParams.addRule(RelativeLayout.ALIGN_TOP, refreshLayout.getId());
        addTargetParams.addRule(RelativeLayout.ALIGN_BOTTOM, refreshLayout.getId());
        addToHomeLayout.setLayoutParams(addTargetParams);


        // The remove and option targets stay hidden until a grid row's long press shows them; drag
        // end hides them again.
        removeOptionsLayout.setVisibility(View.GONE);
        removeLayout.setOnDragListener(this);
        optionLayout.setOnDragListener(this);
        removeLayout.setTag("remove");
        optionLayout.setTag("option");

        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Pulling down on the grid does not reload anything. The spinner is stopped at once, and
        // the gesture is used instead to open the global search view.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);

                // Both side panels slide out over 300 ms. Only the left panel's end callback swaps
                // the search bar for the global search view, so that swap waits for the left
                // animation to finish.
                YoYo.with(Techniques.SlideOutRight)
                        .duration(300)
                        .playOn(MainActivity.rightLinear);

                YoYo.with(Techniques.SlideOutLeft)
                        .duration(300)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                MainActivity.searchBarLayout.setVisibility(View.INVISIBLE);
                                MainActivity.globalSearchLayout.setVisibility(View.VISIBLE);
                                // The search input takes focus and the soft keyboard is requested
                                // 200 ms after the search view is made visible. SHOW_IMPLICIT
                                // marks the keyboard request as not directly asked for by the
                                // user.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        GlobalSearchFragment.searchInput.requestFocus();
                                        imgr.showSoftInput(GlobalSearchFragment.searchInput, InputMethodManager.SHOW_IMPLICIT);
                                    }
                                }, 200);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(MainActivity.leftLinear);
                // The search bar is set to 99% of screen width, with a bottom margin of 3% of the
                // width. On a screen 1080 px wide that gives 1069 px, because integer division
                // drops the 0.2, and a 32 px margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((MainActivity.screenWidth * 99 / 100), RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, MainActivity.screenWidth * 3 / 100);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, MainActivity.searchBarLayout.getId());
                MainActivity.searchBarLayout.setLayoutParams(params);

                // Each time search opens, the recent-apps visibility, recent list and ad are
                // refreshed, then a search_view_show analytics event is logged with a single
                // parameter.
                GlobalSearchFragment.updateRecentAppsVisibility();
                RecentAppsFragment.loadRecentApps();
                GlobalSearchFragment.loadNativeAd();
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle eventParams = new Bundle();
                eventParams.putString("some_key", "some_value");
                firebaseAnalytics.logEvent("search_view_show", eventParams);
            }
        });
        applyTypefaces();
        return view;
    }

    /**
     * Returns true for every action. Returning true from ACTION_DRAG_STARTED is what registers a
     * view to receive the rest of that drag's events, so each target and row keeps getting
     * entered, exited, drop and end events.
     */
    @Override
    public boolean onDrag(final View v, DragEvent event) {
        // Handles each of the expected events
        final View view = (View) event.getLocalState();
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                if (view.getTag() == "favapps") {

                }
                break;

            // On a drop, the source tag chooses the branch, and v (the view under the drop)
            // chooses the action: "add", "remove", "option", or another home row for a reorder.
            case DragEvent.ACTION_DROP:

                if (view.getTag() == "allapps") {
                    // A drawer app already on home only produces the toast. Otherwise, a drop on
                    // the add target appends it, saves the list and rebuilds the grid. The shared
                    // draggedPackage is cleared after it is read.
                    if (!homeApps.contains(AppDrawerFragment.draggedPackage)) {
                        if (homeApps.size() <= MainActivity.maxHomeApps) {
                            if (v.getTag() == "add") {
                                v.setBackgroundColor(Color.parseColor("#00000000"));
                                String packName = AppDrawerFragment.draggedPackage;
                                AppDrawerFragment.draggedPackage = "";
                                homeApps.add(packName);
                                prefsStore.putStringList(homeListKey, homeApps);
                                loadHomeApps();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Shortcut Exist", Toast.LENGTH_SHORT).show();
                    }

                    if (v.getTag() == "option") {
                        // Opening options makes the panel content full-screen and hides the
                        // sliding panel. The overlay then zooms in over 200 ms and becomes visible
                        // when the animation starts.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight);
                        MainActivity.panelContentLayout.setLayoutParams(params);
                        MainActivity.slidingPanel.setPanelState(PanelState.HIDDEN);
                        YoYo.with(Techniques.ZoomIn)
                                .duration(200)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        optionsFullView.setVisibility(View.VISIBLE);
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
                                })
                                .playOn(optionsFullView);
                        // The package is copied into a final local now, so the row listeners below
                        // act on this app even after the drawer's shared draggedPackage changes.
                        final String pkg = AppDrawerFragment.draggedPackage;

                        Drawable image = null;
                        // If the package cannot be found, the icon stays null and the overlay
                        // shows no app image.
                        try {
                            image = getActivity().getPackageManager().getApplicationIcon(pkg);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        appIconImage.setImageDrawable(image);
                        // Each options row acts only on ACTION_UP and returns true so it keeps
                        // getting the rest of the gesture. Setting a listener again on every
                        // options open replaces the previous app's one.
                        playStoreLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    Uri marketUri = Uri.parse("market://details?id=" + pkg);
                                    startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);

                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                        appInfoLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // Tries the system App Info page for this package. If no
                                    // activity handles that action, it falls back to the general
                                    // applications settings list.
                                    try {
                                        //Open the specific App Info page:
                                        final Intent aiIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        aiIntent.setData(Uri.parse("package:" + pkg));
                                        startActivity(aiIntent);

                                    } catch (ActivityNotFoundException e) {
                                        //Open the generic Apps page:
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                                    optionsFullView.setVisibility(View.GONE);

                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                        // The lock row gets a listener bound to this package; see lockListener for
                        // the PIN and lock-list handling.
                        lockAppsLayout.setOnTouchListener(lockListener(pkg));
                        uninstallLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                    try {
                                        // ACTION_DELETE with a package: URI asks the system to
                                        // uninstall the app. The home and dock lists are reloaded
                                        // right after startActivity returns, and any exception
                                        // from these calls is caught and dropped.
                                        Intent i = new Intent(Intent.ACTION_DELETE);
                                        i.setData(Uri.parse("package:" + pkg));
                                        startActivity(i);
                                        loadHomeApps();
                                        DataManager.loadDockApps();
                                    } catch (Exception e) {

                                    }

                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                    }
                } else if (view.getTag() == "allappsfolder") {
                    // A folder drag is handled like a drawer drag, but an app already on home is
                    // just not added, with no toast.
                    if (homeApps.size() <= MainActivity.maxHomeApps && !homeApps.contains(CategoryFragment.draggedPackage)) {
                            if (v.getTag() == "add") {
                                v.setBackgroundColor(Color.parseColor("#00000000"));
                                String packName = CategoryFragment.draggedPackage;
                                AppDrawerFragment.draggedPackage = "";
                                homeApps.add(packName);
                                prefsStore.putStringList(homeListKey, homeApps);
                                loadHomeApps();
                            }
                    }
                    if (v.getTag() == "option") {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight);
                        MainActivity.panelContentLayout.setLayoutParams(params);
                        MainActivity.slidingPanel.setPanelState(PanelState.HIDDEN);
                        YoYo.with(Techniques.ZoomIn)
                                .duration(200)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        optionsFullView.setVisibility(View.VISIBLE);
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
                                })
                                .playOn(optionsFullView);
                        // As in the drawer branch, the folder's dragged package is fixed in a
                        // final local so the listeners keep acting on this app.
                        final String pkg = CategoryFragment.draggedPackage;

                        Drawable image = null;
                        try {
                            image = getActivity().getPackageManager().getApplicationIcon(pkg);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        appIconImage.setImageDrawable(image);
                        lockAppsLayout.setOnTouchListener(lockListener(pkg));
                        playStoreLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    Uri marketUri = Uri.parse("market://details?id=" + pkg);
                                    startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);

                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                        appInfoLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    try {
                                        //Open the specific App Info page:
                                        final Intent aiIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        aiIntent.setData(Uri.parse("package:" + pkg));
                                        startActivity(aiIntent);

                                    } catch (ActivityNotFoundException e) {
                                        //Open the generic Apps page:
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                    }
                } else if (view.getTag() == "dockapps") {
                    // A dock app dropped on remove has its view detached. Its entry at the index
                    // given by its view id is removed from dockPackages, the list is saved and the
                    // dock is reloaded.
                    if (v.getTag() == "remove") {
                        dragHelper.detach(view);
                        DataManager.dockPackages.remove(view.getId());
                        prefsStore.putStringList(DataManager.dockAppsKey, DataManager.dockPackages);
                        DataManager.loadDockApps();
                    }
                    if (homeApps.size() <= MainActivity.maxHomeApps) {
                        if (v.getTag() == "add") {
                            v.setBackgroundColor(Color.parseColor("#00000000"));
                            // The package is read before the dock entry at the same index is
                            // removed, because removal shifts later entries down. For a dock of
                            // [a, b, c] with id 1, b goes to home and the dock becomes [a, c].
                            String packName = DataManager.dockPackages.get(view.getId());
                            homeApps.add(packName);
                            prefsStore.putStringList(homeListKey, homeApps);
                            loadHomeApps();
                            DataManager.dockPackages.remove(view.getId());
                            prefsStore.putStringList(DataManager.dockAppsKey, DataManager.dockPackages);
                            DataManager.loadDockApps();
                        }
                    }

                    if (v.getTag() == "option") {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight);
                        MainActivity.panelContentLayout.setLayoutParams(params);
                        MainActivity.slidingPanel.setPanelState(PanelState.HIDDEN);
                        YoYo.with(Techniques.ZoomIn)
                                .duration(200)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        optionsFullView.setVisibility(View.VISIBLE);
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
                                })
                                .playOn(optionsFullView);

                        // For a dock app, the package is looked up again in dockPackages by view
                        // id, both here and inside each row listener when it is tapped. Each
                        // lookup therefore returns whatever entry sits at that index at that
                        // moment.
                        Drawable image = null;
                        try {
                            image = getActivity().getPackageManager().getApplicationIcon(DataManager.dockPackages.get(view.getId()));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        appIconImage.setImageDrawable(image);
                        lockAppsLayout.setOnTouchListener(lockListener(DataManager.dockPackages.get(view.getId())));
                        playStoreLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    Uri marketUri = Uri.parse("market://details?id=" + DataManager.dockPackages.get(view.getId()));
                                    startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);

                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                        appInfoLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    try {
                                        //Open the specific App Info page:
                                        final Intent aiIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        aiIntent.setData(Uri.parse("package:" + DataManager.dockPackages.get(view.getId())));
                                        startActivity(aiIntent);

                                    } catch (ActivityNotFoundException e) {
                                        //Open the generic Apps page:
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                        uninstallLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                    try {
                                        Intent i = new Intent(Intent.ACTION_DELETE);
                                        i.setData(Uri.parse("package:" + DataManager.dockPackages.get(view.getId())));
                                        startActivity(i);
                                        loadHomeApps();
                                        DataManager.loadDockApps();
                                    } catch (Exception e) {
                                    }
                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                    }
                } else {
                    // A home row dropped on another home row swaps their positions, which are
                    // their view ids as set in bindAppItem. homeApps is then rebuilt in the new
                    // order and saved. Dragging row 1 onto row 3 of [a, b, c, d] gives [a, d, c,
                    // b].
                    if (v.getTag() == "favapps") {
                        Collections.swap(adapterItems, v.getId(), view.getId());
                        homeApps.clear();
                        for (int i = 0; i < adapterItems.size(); i++) {
                            AppInfo2 appInfo = adapterItems.get(i);
                            homeApps.add(appInfo.getPackageName());
                        }
                        prefsStore.putStringList(homeListKey, homeApps);
                        adapter.notifyDataSetChanged();
                    }
                    // The view id is an int, so homeApps.remove removes by index: the row at
                    // position 2 drops the third saved package. loadHomeApps then rebuilds the
                    // grid, which renumbers every row id.
                    if (v.getTag() == "remove") {
                        dragHelper.detach(view);
                        homeApps.remove(view.getId());
                        prefsStore.putStringList(homeListKey, homeApps);
                        loadHomeApps();


                    }
                    // For a home row, the sliding panel is hidden when the zoom animation starts,
                    // in the same callback that shows the overlay.
                    if (v.getTag() == "option") {

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight);
                        MainActivity.panelContentLayout.setLayoutParams(params);
                        YoYo.with(Techniques.ZoomIn)
                                .duration(200)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        optionsFullView.setVisibility(View.VISIBLE);
                                        MainActivity.slidingPanel.setPanelState(PanelState.HIDDEN);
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
                                })
                                .playOn(optionsFullView);

                        Drawable image = null;
                        try {
                            // Home-row options look the package up in homeApps by the row's view
                            // id, and each row listener repeats that lookup at tap time.
                            image = getActivity().getPackageManager().getApplicationIcon(homeApps.get(view.getId()));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        appIconImage.setImageDrawable(image);
                        lockAppsLayout.setOnTouchListener(lockListener(homeApps.get(view.getId())));
                        playStoreLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    Uri marketUri = Uri.parse("market://details?id=" + homeApps.get(view.getId()));
                                    startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);

                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                        appInfoLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    try {
                                        //Open the specific App Info page:
                                        final Intent aiIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        aiIntent.setData(Uri.parse("package:" + homeApps.get(view.getId())));
                                        startActivity(aiIntent);

                                    } catch (ActivityNotFoundException e) {
                                        //Open the generic Apps page:
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                    optionsFullView.setVisibility(View.GONE);
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                        uninstallLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                                    optionsFullView.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100);
                                    MainActivity.panelContentLayout.setLayoutParams(params);
                                    try {
                                        Intent i = new Intent(Intent.ACTION_DELETE);
                                        i.setData(Uri.parse("package:" + homeApps.get(view.getId())));
                                        startActivity(i);
                                        loadHomeApps();
                                        DataManager.loadDockApps();
                                    } catch (Exception e) {
                                    }
                                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                }
                                return true;
                            }
                        });
                    }
                }

                // After any drop, the target labels, icons and dock label go back to the default
                // color, and the dock's add target is hidden.
                addText.setTextColor(MainActivity.defaultColor);
                removeIcon.getDrawable().setColorFilter(MainActivity.defaultColor, PorterDuff.Mode.MULTIPLY);
                removeText.setTextColor(MainActivity.defaultColor);
                optionIcon.getDrawable().setColorFilter(MainActivity.defaultColor, PorterDuff.Mode.MULTIPLY);
                optionText.setTextColor(MainActivity.defaultColor);
                DataManager.dockLabel.setTextColor(MainActivity.defaultColor);
                DataManager.addToDockLayout.setVisibility(View.GONE);

                break;

            // Drag end hides the targets and shows the dragged view again, since the long press
            // made it invisible. The visibility change is posted, so it runs after the current
            // event has been dispatched.
            case DragEvent.ACTION_DRAG_ENDED:
                removeOptionsLayout.setVisibility(View.GONE);
                addToHomeLayout.setVisibility(View.GONE);

                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // Entering a target turns its label, and its icon where it has one, to the highlight
            // color. The add target is only highlighted for drawer or folder drags, and a drawer
            // drag entering it also collapses the sliding panel.
            case DragEvent.ACTION_DRAG_ENTERED:
                if (view.getTag() == "allapps") {
                    if (v.getTag() == "add") {
                        addText.setTextColor(MainActivity.highlightColor);
                        MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                    }
                }
                if (v.getTag() == "remove") {
                    removeIcon.getDrawable().setColorFilter(MainActivity.highlightColor, PorterDuff.Mode.MULTIPLY);
                    removeText.setTextColor(MainActivity.highlightColor);
                }
                if (v.getTag() == "option") {
                    optionIcon.getDrawable().setColorFilter(MainActivity.highlightColor, PorterDuff.Mode.MULTIPLY);
                    optionText.setTextColor(MainActivity.highlightColor);
                }
                if (v.getTag() == "favapps") {
                }
                if (view.getTag() == "allappsfolder") {
                    if (v.getTag() == "add") {
                        addText.setTextColor(MainActivity.highlightColor);
                }
                }
                break;
            // Leaving a target sets the same label, and the icon where there is one, back to the
            // default color, in the same cases as on entry.
            case DragEvent.ACTION_DRAG_EXITED:
                if (view.getTag() == "allapps") {
                    if (v.getTag() == "add") {
                        addText.setTextColor(MainActivity.defaultColor);
                   }
                }
                if (v.getTag() == "remove") {
                    removeIcon.getDrawable().setColorFilter(MainActivity.defaultColor, PorterDuff.Mode.MULTIPLY);
                    removeText.setTextColor(MainActivity.defaultColor);
                }
                if (v.getTag() == "option") {
                    optionIcon.getDrawable().setColorFilter(MainActivity.defaultColor, PorterDuff.Mode.MULTIPLY);
                    optionText.setTextColor(MainActivity.defaultColor);
                }
                if (v.getTag() == "favapps") {

                }
                if (view.getTag() == "allappsfolder") {
                    if (v.getTag() == "add") {
                        addText.setTextColor(MainActivity.defaultColor);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Draws the home entries and wires each row's drag, long-press and tap behavior. It shares its
     * backing list with the outer fragment through adapterItems.
     */
    public class AppGridAdapter extends RecyclerView.Adapter {

        public AppGridAdapter(List<AppInfo2> items) {
            adapterItems = items;
        }

        @Override
        public int getItemCount() {
            // The count comes from adapterItems, which is appItems, so an in-place refill changes
            // it without a new adapter.
            return adapterItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAppItem((AppViewHolder) holder, position);
        }

        /**
         * Each row's view id is set to its position. onDrag uses that id as an index into
         * adapterItems and homeApps, so it relies on the two lists being in the same order, which
         * loadHomeApps ensures.
         */
        public void bindAppItem(AppViewHolder holder, int position) {
            final AppInfo2 info = adapterItems.get(position);
            holder.appRow.setId(position);
            holder.appRow.setTag("favapps");
            holder.appRow.setOnDragListener(HomeFragment.this);
            // A long press starts a drag with an empty clip, a shadow of the row and the row
            // itself as local state. It hides the row so only the shadow moves, and shows the
            // remove, option and dock add targets.
            holder.appRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                    v.startDrag(ClipData.newPlainText("", ""), shadowBuilder, v, 0);
                    v.setVisibility(View.INVISIBLE);
                    removeOptionsLayout.setVisibility(View.VISIBLE);
                    DataManager.addToDockLayout.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            holder.appRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // A tap dims the row to half opacity for 300 ms, then restores it and acts on
                    // the app.
                    v.setAlpha(0.5f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setAlpha(1f);
                            final String packageName = info.getPackageName();
                            // Two pseudo entries have no installed app behind them: "Xsettings"
                            // opens LauncherSettings and "valrodex.phone" opens the dialer. Both
                            // return early, so they skip the lock check, the recent list and the
                            // badge clearing.
                            if (packageName.equalsIgnoreCase("Xsettings")) {
                                Intent settingsIntent = new Intent(hostActivity, LauncherSettings.class);
                                startActivity(settingsIntent);
                                return;
                            } else if (packageName.equalsIgnoreCase("valrodex.phone")) {
                                Intent dial = new Intent(Intent.ACTION_DIAL);
                                startActivity(dial);
                                return;
                            }
                            // The lock only applies when a PIN is stored under lockAppKey and the
                            // package is in the saved lock list. lockListener adds packages to
                            // that list.
                            ArrayList<String> lockedApps = new ArrayList<String>();
                            lockedApps.addAll(MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));
                            if (!MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase("")) {
                                if (lockedApps.contains(packageName)) {
                                    MainActivity.lockLayout.setVisibility(View.VISIBLE);
                                    Drawable app_icon = null;
                                    try {
                                        app_icon = getActivity().getPackageManager().getApplicationIcon(packageName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    MainActivity.lockImage.setImageDrawable(app_icon);
                                    // The PIN listener is replaced on each locked launch, so
                                    // onComplete always refers to this package. The entered PIN is
                                    // compared case-insensitively with the stored one. A match
                                    // hides the lock screen, clears the entry, launches the app,
                                    // records it as recent and clears its badge; a mismatch shakes
                                    // the dots and clears the entry.
                                    MainActivity.pinLockView.setPinLockListener(new PinLockListener() {
                                        @Override
                                        public void onComplete(String pin) {
                                            if (MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase(pin)) {
                                                try {
                                                    MainActivity.lockLayout.setVisibility(View.GONE);
                                                    MainActivity.pinLockView.resetPinLockView();
                                                    Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                                                    startActivity(i);
                                                    MainActivity.recentAppNames.add(packageName);
                                                    MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                                    if (MainActivity.badgedApps.contains(packageName)) {
                                                        MainActivity.badgedApps.remove(packageName);
                                                        adapter.notifyDataSetChanged();
                                                        DataManager.dockAdapter.notifyDataSetChanged();
                                                    }
                                                } catch (Exception e) {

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
                                        public void onPinChange(int pinLength, String intermediatePin) {

                                        }
                                    });
                                } else {
                                    // Unlocked launches record the app in the recent list before
                                    // starting it. Any exception from the launch is caught, so the
                                    // badge clearing after it still runs.
                                    MainActivity.recentAppNames.add(packageName);
                                    MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                    try {
                                        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                                        startActivity(i);
                                    } catch (Exception e) {

                                    }
                                    // Clearing a badge refreshes both this grid and the dock
                                    // adapter, so their rows are redrawn from the updated
                                    // badgedApps.
                                    if (MainActivity.badgedApps.contains(packageName)) {
                                        MainActivity.badgedApps.remove(packageName);
                                        adapter.notifyDataSetChanged();
                                        DataManager.dockAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                MainActivity.recentAppNames.add(packageName);
                                MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                try {
                                    Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                                    startActivity(i);
                                } catch (Exception e) {

                                }
                                if (MainActivity.badgedApps.contains(packageName)) {
                                    MainActivity.badgedApps.remove(packageName);
                                    adapter.notifyDataSetChanged();
                                    DataManager.dockAdapter.notifyDataSetChanged();
                                }
                            }


                        }
                    }, 300);
                }
            });
            // The badge is shown only for packages in badgedApps. Its background is set to
            // red_circle and then tinted with a color that the preference stores as a decimal
            // integer string. The GradientDrawable cast requires red_circle to inflate as a shape
            // drawable.
            if (MainActivity.badgedApps.contains(info.getPackageName())) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
            holder.badgeView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.red_circle, null));
            int notificationCountColor = Integer.parseInt(MainActivity.prefs.getString(MainActivity.appBadgeColorKey, ""));
            GradientDrawable badgeBackground = (GradientDrawable) holder.badgeView.getBackground();
            badgeBackground.setColor(notificationCountColor);
            // The pseudo entries get a bundled icon and a fixed label, because they have no
            // installed app to read these from.
            if (info.getPackageName().equalsIgnoreCase("Xsettings")) {
                holder.appIcon.setImageResource(R.drawable.settings);
                holder.appNameText.setText("X Settings");
            } else if (info.getPackageName().equalsIgnoreCase("valrodex.phone")) {
                holder.appIcon.setImageResource(R.drawable.ic_phone);
                holder.appNameText.setText("Phone");
            } else {
                holder.appNameText.setText(info.getLabel());
                holder.appIcon.setImageDrawable(info.getIcon());
            }
            if (MainActivity.badgedApps.contains(info.getPackageName())) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
            holder.badgeView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.red_circle, null));
            // These package names and labels are the same ones that loadHomeApps swaps for bundled
            // drawables. Here they lose the 1%-of-width padding the view holder sets, so those
            // icons fill their frame.
            if (info.getPackageName().equalsIgnoreCase("com.facebook.katana")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getPackageName().equalsIgnoreCase("com.whatsapp")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getPackageName().equalsIgnoreCase("com.snapchat.android")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getPackageName().equalsIgnoreCase("com.skype.raider")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getPackageName().equalsIgnoreCase("com.instagram.android")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getPackageName().equalsIgnoreCase("com.google.android.gm")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("phone") || info.getLabel().equalsIgnoreCase("dialer")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("gallery")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("chrome")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("youtube")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("amazon shopping")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("maps")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("calculator")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("camera")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("google play store")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("messenger")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("twitter")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("linkedin")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("prime video")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("hotstar")) {
                holder.appIcon.setPadding(0,0,0,0);
            } else if (info.getLabel().equalsIgnoreCase("netflix")) {
                holder.appIcon.setPadding(0,0,0,0);
            }
            // Adds a black shadow with radius 2 and offset (2, 2) to the label.
            holder.appNameText.setShadowLayer(2, 2, 2, Color.parseColor("#000000"));
            // The typeface is chosen from a stored key. A value that matches none of the five
            // options leaves the label's current typeface.
            if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
                holder.appNameText.setTypeface(MainActivity.typefaceOne);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
                holder.appNameText.setTypeface(MainActivity.typefaceTwo);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
                holder.appNameText.setTypeface(MainActivity.typefaceThree);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
                holder.appNameText.setTypeface(MainActivity.typefaceFour);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
                holder.appNameText.setTypeface(MainActivity.typefaceFive);
            }


            // The label size comes from the small, medium or large dimension resource, applied in
            // raw pixels. Any other stored value leaves the current size.
            if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")) {
                holder.appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")) {
                holder.appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")) {
                holder.appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            }
            holder.badgeView.bringToFront();
        }

        public AppViewHolder inflateViewHolder(ViewGroup parent,
                                               int viewType) {
            // Each row is inflated from all_apps_row without attaching it to the parent; the
            // RecyclerView attaches it.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.all_apps_row, parent, false);
            return new AppViewHolder(view);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView appIcon;
            public TextView appNameText, badgeView;
            public RelativeLayout appRow;

            /**
             * Sizes are all derived from screen width. With a width of 1080 and an appIconSize of
             * 5, the icon is 216 px square, with 10 px padding and a 10 px top margin. The row has
             * 10 px side margins and a 32 px top margin.
             */
            public AppViewHolder(View itemView) {
                super(itemView);
                appNameText = (TextView) itemView.findViewById(R.id.appName);
                appIcon = (RoundedImageView) itemView.findViewById(R.id.appIcon);
                appRow = (RelativeLayout) itemView.findViewById(R.id.singleList);
                badgeView = (TextView) itemView.findViewById(R.id.imageView30);
                appIcon.setPadding(MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((MainActivity.screenWidth) / MainActivity.appIconSize, (MainActivity.screenWidth) / MainActivity.appIconSize);
                params.setMargins(0, MainActivity.screenWidth * 1 / 100, 0, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 3 / 100, MainActivity.screenWidth * 1 / 100, 0);
                appRow.setLayoutParams(lp);
                appNameText.setPadding(0, MainActivity.screenWidth * 2 / 100, 0, 0);
                appIcon.setLayoutParams(params);
                appIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.white_back, null));
                badgeView.bringToFront();
                // The badge is a square 2% of width (21 px at 1080), placed right of the icon and
                // level with its top, with a 5% left margin (54 px).
                RelativeLayout.LayoutParams badgeViewParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth * 2 / 100, MainActivity.screenWidth * 2 / 100);
                badgeViewParams.addRule(RelativeLayout.RIGHT_OF, appIcon.getId());
                badgeViewParams.addRule(RelativeLayout.ALIGN_TOP, appIcon.getId());
                badgeViewParams.setMargins(MainActivity.screenWidth * 5 / 100, 0, MainActivity.screenWidth * 0 / 100, 0);
                badgeView.setLayoutParams(badgeViewParams);
            }
        }

    }

    /**
     * Options > Lock for the app: with a PIN set it joins the locked list (the list LockApps saves);
     * with no PIN yet, PIN setup starts, as the settings' lock switch does. Options closes as its
     * other rows do.
     */
    View.OnTouchListener lockListener(final String pkg) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP does anything; every event returns true so the row keeps getting
                // the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With no PIN stored, PIN setup starts and nothing is added to the list.
                    // Otherwise the lock list is read, the package is added only if it is absent,
                    // so there are no duplicates, and the whole list is written back.
                    if (MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase("")) {
                        startActivity(new Intent(getActivity(), SetPin.class));
                    } else {
                        ArrayList<String> lockedApps = MainActivity.appListStore.getStringList(MainActivity.lockAppsArray);
                        if (!lockedApps.contains(pkg)) lockedApps.add(pkg);
                        MainActivity.appListStore.putStringList(MainActivity.lockAppsArray, lockedApps);
                    }
                    MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                    optionsFullView.setVisibility(View.GONE);
                    MainActivity.panelContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight * 75 / 100));
                }
                return true;
            }
        };
    }

    /**
     * Rebuilds the grid from saved preferences in this order: read the saved list, collect
     * installed launchable packages, prune missing entries and save, then create one entry per
     * package. It uses prefsStore, hostActivity and adapter, which onCreateView must have set
     * first.
     */
    public static void loadHomeApps() {
        appItems.clear();
        homeApps.clear();
        homeApps.addAll(prefsStore.getStringList(homeListKey));
        // A package counts as installed only if it has a MAIN/LAUNCHER activity. An app without a
        // launcher entry is therefore pruned like a missing one.
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> pkgAppsList = hostActivity.getPackageManager().queryIntentActivities(mainIntent, 0);
        ArrayList<String> installedPackages = new ArrayList<>();
        for (int i = 0; i < pkgAppsList.size(); i++) {
            String packageName = pkgAppsList.get(i).activityInfo.packageName;
            installedPackages.add(packageName);
        }
        // Drop saved entries whose app is no longer installed
        for (int i = 0; i < homeApps.size(); i++) {
            final String packageName = homeApps.get(i);
            if (!packageName.equalsIgnoreCase("Xsettings") && !packageName.equalsIgnoreCase("valrodex.phone")) {
                if (!installedPackages.contains(packageName)) {
                    homeApps.remove(i);
                    i--;
                }
            }
        }
        // The pruned list is saved back, so missing apps stay out of later loads.
        prefsStore.putStringList(homeListKey, homeApps);
        for (int i = 0; i < homeApps.size(); i++) {
            String appName = "";
            Drawable icon = null;
            final String packageName = homeApps.get(i);
            // The label and icon lookups fail separately. A failed lookup leaves the label empty
            // or the icon null, which is what the pseudo entries get; bindAppItem supplies their
            // icon and label.
            try {
                ApplicationInfo info = hostActivity.getPackageManager().getApplicationInfo(
                        packageName, PackageManager.GET_META_DATA);
                appName = hostActivity.getPackageManager().getApplicationLabel(info).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                icon = hostActivity.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Bundled icons replace the system icon for some packages and labels. Checks run in
            // order and stop at the first match, and label checks ignore case.
            if (packageName.equalsIgnoreCase("com.facebook.katana")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_facebook, null);
            }  else if (packageName.equalsIgnoreCase("com.whatsapp")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_whatsapp, null);
            }  else if (packageName.equalsIgnoreCase("com.snapchat.android")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_snapchat, null);
            }  else if (packageName.equalsIgnoreCase("com.skype.raider")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_skype, null);
            }  else if (packageName.equalsIgnoreCase("com.google.android.gm")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_gmail, null);
            }  else if (packageName.equalsIgnoreCase("com.instagram.android")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_instagram, null);
            }  else if (appName.equalsIgnoreCase("Phone") || appName.equalsIgnoreCase("dialer")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_phone, null);

            } else if (appName.equalsIgnoreCase("Gallery")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_gallery, null);

            } else if (appName.equalsIgnoreCase("chrome")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_chrome, null);

            } else if (appName.equalsIgnoreCase("youtube")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_youtube, null);

            } else if (appName.equalsIgnoreCase("amazon shopping")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_amazon, null);

            } else if (appName.equalsIgnoreCase("maps")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_google, null);

            } else if (appName.equalsIgnoreCase("calculator")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_calculator, null);

            } else if (appName.equalsIgnoreCase("camera")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_camera, null);

            } else if (appName.equalsIgnoreCase("google play store")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_playstore, null);

            } else if (appName.equalsIgnoreCase("messenger")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_messenger, null);

            } else if (appName.equalsIgnoreCase("twitter")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_twitter, null);

            } else if (appName.equalsIgnoreCase("linkedin")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_linkedin, null);

            } else if (appName.equalsIgnoreCase("prime video")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_prime_video, null);

            }  else if (appName.equalsIgnoreCase("netflix")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_netflix, null);

            }  else if (appName.equalsIgnoreCase("hotstar")) {
                icon = ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_hotstar, null);

            }
            AppInfo2 item = new AppInfo2(appName, icon, packageName);
            appItems.add(item);
            // The grid is notified after each entry and again after the loop. The final call also
            // covers an empty list, where the loop never runs, so a cleared grid is still redrawn.
            adapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the stored typeface to the six options overlay labels. The labels are bound in
     * onCreateView, which calls this last; an unmatched key leaves them unchanged.
     */
    public static void applyTypefaces() {
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            appInfoText.setTypeface(MainActivity.typefaceOne);
            uninstallText.setTypeface(MainActivity.typefaceOne);
            playStoreText.setTypeface(MainActivity.typefaceOne);
            lockText.setTypeface(MainActivity.typefaceOne);
            optionText.setTypeface(MainActivity.typefaceOne);
            removeText.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            appInfoText.setTypeface(MainActivity.typefaceTwo);
            uninstallText.setTypeface(MainActivity.typefaceTwo);
            playStoreText.setTypeface(MainActivity.typefaceTwo);
            lockText.setTypeface(MainActivity.typefaceTwo);
            optionText.setTypeface(MainActivity.typefaceTwo);
            removeText.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            appInfoText.setTypeface(MainActivity.typefaceThree);
            uninstallText.setTypeface(MainActivity.typefaceThree);
            playStoreText.setTypeface(MainActivity.typefaceThree);
            lockText.setTypeface(MainActivity.typefaceThree);
            optionText.setTypeface(MainActivity.typefaceThree);
            removeText.setTypeface(MainActivity.typefaceThree);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            appInfoText.setTypeface(MainActivity.typefaceFour);
            uninstallText.setTypeface(MainActivity.typefaceFour);
            playStoreText.setTypeface(MainActivity.typefaceFour);
            lockText.setTypeface(MainActivity.typefaceFour);
            optionText.setTypeface(MainActivity.typefaceFour);
            removeText.setTypeface(MainActivity.typefaceFour);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            appInfoText.setTypeface(MainActivity.typefaceFive);
            uninstallText.setTypeface(MainActivity.typefaceFive);
            playStoreText.setTypeface(MainActivity.typefaceFive);
            lockText.setTypeface(MainActivity.typefaceFive);
            optionText.setTypeface(MainActivity.typefaceFive);
            removeText.setTypeface(MainActivity.typefaceFive);
        }
    }

    /**
     * No start-up work here beyond the base lifecycle call.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
