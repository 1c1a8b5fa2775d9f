/*
 * Shows the user's app folders as a four-column grid and keeps them in a string-list store. On
 * first run the category-to-package records are read once from Firebase and saved per category,
 * and then LoadAppsTask lists the launchable packages in the background; otherwise the task starts
 * straight away. When the task finishes, refreshFolders rebuilds three index-aligned static lists
 * (keys, package lists, names), which FolderAdapter renders. A long press starts a drag that
 * either reorders folders or drops one on the remove area; onDrag handles both and saves the new
 * key order. Tapping a folder opens a CategoryFragment with its installed apps, and because much
 * of the state is public static, onCreateView must run before the static helpers are used.
 */
package valrodex.category;

import android.animation.Animator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.search.GlobalSearchFragment;
import valrodex.search.RecentAppsFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class FolderList extends Fragment implements View.OnDragListener {


    /**
     * Package names of every installed app that has a launch intent. It is filled by
     * getLaunchableApps and used by bindFolder to skip folder entries that are not installed.
     */
    public static List<String> installedPackages;
    /**
     * Per-category package lists, copied from the matching HashSets after the database read and
     * then saved under the category names. appList is only created here.
     */
    public static ArrayList<String> socialApps, mediaApps, videoApps, gameApps, shoppingApps, kidsApps,
            lifestyleApps, musicApps, photoApps, productivityApps, toolsApps, googleApps, businessApps,
            communicationApps, entertainmentApps, personalizationApps, transportApps, appList;

    RelativeLayout mainLayout;

    public static RecyclerView recyclerView;
    public static FolderAdapter folderAdapter;
    public static IconGridAdapter iconAdapter;
    public static LinearLayout categoriesContainer;
    public static FragmentTransaction fragmentTransaction;
    public static CategoryFragment folderFragment;


    /**
     * Store of named string lists. It holds one package list per folder key, plus the ordered list
     * of folder keys under categoryListKey. It is created in onCreateView, so the static methods
     * that read it need that call to have happened first.
     */
    public static StringListPrefs categoryStore;

    private DatabaseReference databaseRef;

    /**
     * Sets that gather packages per category while the database snapshot is walked, so a package
     * listed twice under one category is kept once.
     */
    public static HashSet<String> socialPackages;
    public static HashSet<String> mediaPackages;
    public static HashSet<String> videoPackages;
    public static HashSet<String> gamePackages;
    public static HashSet<String> shoppingPackages;
    public static HashSet<String> kidsPackages;
    public static HashSet<String> lifestylePackages;
    public static HashSet<String> musicPackages;
    public static HashSet<String> photoPackages;
    public static HashSet<String> productivityPackages;
    public static HashSet<String> toolsPackages;
    public static HashSet<String> googlePackages;
    public static HashSet<String> businessPackages;
    public static HashSet<String> communicationPackages;
    public static HashSet<String> entertainmentPackages;
    public static HashSet<String> personalizationPackages;
    public static HashSet<String> transportPackages;


    /**
     * Each name serves both as the store key for a folder's package list and as its displayed
     * name. categoryListKey is the key of the list that orders those folder keys.
     */
    public static String
            socialCategory = "Social",
            mediaCategory = "Media",
            videoCategory = "Video",
            gamesCategory = "Games",
            shoppingCategory = "Shopping",
            kidsCategory = "Kids",
            lifestyleCategory = "LifeStyle",
            musicCategory = "Music",
            photosCategory = "Photos",
            productivityCategory = "Productivity",
            toolsCategory = "Tools",
            googleCategory = "Google",
            businessCategory = "Business",
            communicationCategory = "Communication",
            entertainmentCategory = "Entertainment",
            personalizationCategory = "Personalization",
            transportCategory = "Transport",
            categoryListKey = "NEWCATEGORYINCEPTION";

    /**
     * Keys of the folders being shown, index-aligned with folderApps and folderNameList. onDrag
     * removes or swaps entries at the same index in all three and saves this list as the new
     * folder order.
     */
    public static ArrayList<String> folderKeys;

    /**
     * Package list for each shown folder. FolderAdapter holds a reference to this same list
     * object, so it is cleared and refilled in place rather than replaced.
     */
    public static ArrayList<ArrayList<String>>
            folderApps;
    public static ArrayList<String> folderNameList;
    public static RelativeLayout addFolderLayout;
    public static LinearLayout slideLeftLayout, removeOptionsLayout;
    /**
     * Host activity captured in onCreateView. getLaunchableApps reaches the PackageManager through
     * it.
     */
    public static Activity activity;

    /**
     * Rebuilds the shown folders from the store, keeping only keys whose stored package list is
     * non-empty. For example, a saved order of [Social, Media, Video] with an empty Media list
     * yields keys [Social, Video], two package lists and names [Social, Video]. The same size test
     * runs in both loops, so the three lists stay aligned index for index.
     */
    public static void refreshFolders() {
        //loading only folders for which their ArrayList has size greater than 0
        folderApps.clear();
        folderNameList.clear();
        // folderKeys is replaced with a fresh list, whereas folderApps and folderNameList above
        // are cleared in place because the adapter keeps references to those two objects.
        folderKeys = new ArrayList<>();
        if (categoryStore.loadList(categoryListKey).size() > 0) {
            for (int i = 0; i < categoryStore.loadList(categoryListKey).size(); i++) {
                String folderKey = categoryStore.loadList(categoryListKey).get(i);
                if (!(categoryStore.loadList(folderKey).size() == 0)) {
                    folderKeys.add(categoryStore.loadList(categoryListKey).get(i));
                }
            }
        }
        if (folderKeys.size() > 0) {
            for (int i = 0; i < folderKeys.size(); i++) {
                if (categoryStore.loadList(folderKeys.get(i)).size() > 0) {
                    folderApps.add(categoryStore.loadList(folderKeys.get(i)));
                    folderNameList.add(folderKeys.get(i));
                }
            }
        }
    }

    /**
     * Asks the PackageManager for every installed application and keeps only those for which
     * getLaunchIntentForPackage returns an intent, so apps with no launcher entry are left out. It
     * is called from the background task and from the refresh receiver, and it relies on the
     * static activity being set.
     */
    public static List<String> getLaunchableApps() {
        List<String> installedApps = new ArrayList<String>();

        PackageManager manager = activity.getPackageManager();
        List<ApplicationInfo> apps = manager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo appInfo : apps) {
            if (manager.getLaunchIntentForPackage(appInfo.packageName) != null) {
                installedApps.add(appInfo.packageName);

            }
        }
        return installedApps;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Sets up the static views, the store and the empty lists that the database callback, the
        // background task and the adapter all share, so these assignments must come before any
        // load is started.
        View v = inflater.inflate(R.layout.my_category_fragment, container, false);

        activity = getActivity();

        categoryStore = new StringListPrefs(getActivity());

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar3);

        appList = new ArrayList<>();
        slideLeftLayout = (LinearLayout) v.findViewById(R.id.slideleftlay);
        addFolderLayout = (RelativeLayout) v.findViewById(R.id.addnewfolder);

        // The side area, the remove area and every folder cell share this fragment as their drag
        // listener; onDrag tells them apart by their tags.
        slideLeftLayout.setOnDragListener(this);

        folderApps = new ArrayList<>();
        folderNameList = new ArrayList<>();

        categoriesContainer = (LinearLayout) v.findViewById(R.id.fragment_container_categories);
        categoriesContainer.setVisibility(View.GONE);



        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_my_categories);

        removeOptionsLayout = (LinearLayout) v.findViewById(R.id.remove_options_lay);
        // onDrag compares tags by identity against this same literal. The comparison matches
        // because Java interns string literals.
        removeOptionsLayout.setTag("Remove");
        removeOptionsLayout.setOnDragListener(this);
        removeIcon = (ImageView) v.findViewById(R.id.imageView20);
        removeLabel = (TextView) v.findViewById(R.id.textView8);

        // Four folder cells per row.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(mgr);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        installedPackages = new ArrayList<>();
        socialApps = new ArrayList<>();
        mediaApps = new ArrayList<>();
        videoApps = new ArrayList<>();
        gameApps = new ArrayList<>();
        shoppingApps = new ArrayList<>();
        kidsApps = new ArrayList<>();
        lifestyleApps = new ArrayList<>();
        musicApps = new ArrayList<>();
        photoApps = new ArrayList<>();
        productivityApps = new ArrayList<>();
        toolsApps = new ArrayList<>();
        googleApps = new ArrayList<>();
        businessApps = new ArrayList<>();
        communicationApps = new ArrayList<>();
        entertainmentApps = new ArrayList<>();
        personalizationApps = new ArrayList<>();
        transportApps = new ArrayList<>();


        socialPackages = new HashSet<>();
        mediaPackages = new HashSet<>();
        videoPackages = new HashSet<>();
        gamePackages = new HashSet<>();
        shoppingPackages = new HashSet<>();
        kidsPackages = new HashSet<>();
        lifestylePackages = new HashSet<>();
        musicPackages = new HashSet<>();
        photoPackages = new HashSet<>();
        productivityPackages = new HashSet<>();
        toolsPackages = new HashSet<>();
        googlePackages = new HashSet<>();
        businessPackages = new HashSet<>();
        communicationPackages = new HashSet<>();
        entertainmentPackages = new HashSet<>();
        personalizationPackages = new HashSet<>();
        transportPackages = new HashSet<>();

        mainLayout = (RelativeLayout) v.findViewById(R.id.mycategorymain);

        // An empty stored value for this key is treated as first run, which triggers the one-time
        // database fetch; that fetch starts LoadAppsTask itself when it completes. Otherwise the
        // saved folders are used and only the installed-app list is refreshed.
        if (MainActivity.prefs.getString(MainActivity.categoriesFirstRunKey, "").equals("")) {
            loadCategoriesFromDatabase();
        } else {
            LoadAppsTask loadAppsTask = new LoadAppsTask();
            loadAppsTask.execute();
        }

        // The adapter is created while the load is still running. It shows nothing until
        // onLoadFinished refills the shared lists and notifies it.
        folderAdapter = new FolderAdapter(folderApps, folderNameList);
        recyclerView.setAdapter(folderAdapter);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.pull_to_refresh);
        // A pull-down gesture is used to open global search rather than to reload. The spinner is
        // stopped at once, both side panels slide out, and the search view is shown when the left
        // panel's animation ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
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
                                MainActivity.globalSearchLayout.setVisibility(View.VISIBLE);

                                // After a 200 ms delay the search input takes focus and the soft
                                // keyboard is requested.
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
                        })
                        .playOn(MainActivity.leftLinear);

                // The search bar takes 99% of the screen width, with a bottom margin of 3% of the
                // width. For a 1080 px screen that is 1080*99/100 = 1069 px wide and a 1080*3/100
                // = 32 px margin.
                RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(MainActivity.screenWidth * 99 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
                lay.setMargins(0, 0, 0, MainActivity.screenWidth * 3/100);
                lay.addRule(RelativeLayout.CENTER_HORIZONTAL, MainActivity.searchBarLayout.getId());
                MainActivity.searchBarLayout.setLayoutParams(lay);
                GlobalSearchFragment.updateRecentAppsVisibility();
                RecentAppsFragment.loadRecentApps();

                GlobalSearchFragment.loadNativeAd();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("some_key", "some_value");
                mFirebaseAnalytics.logEvent("search_view_show_category", bundle);
            }
        });

        // Any local broadcast with this action schedules a refresh of the installed apps and
        // folder icons through refreshReceiver. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("custom-event-name"));

        return v;
    }



    /**
     * Reads the whole database root once. Each child record names one category as a child key, and
     * that child's value is stored as a package name. Only the first matching category in the
     * if-else chain below counts, so a record carrying both Social and Media counts as Social
     * only. Afterwards every category list and the default folder order are saved, and
     * LoadAppsTask is started so the folders appear.
     */
    void loadCategoriesFromDatabase() {
        databaseRef = FirebaseDatabase.getInstance()
                .getReference();
        databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    if (postSnapshot.hasChild(socialCategory)) {
                        String packageOfApp = postSnapshot.child(socialCategory).getValue().toString();

                        socialPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(mediaCategory)) {
                        String packageOfApp = postSnapshot.child(mediaCategory).getValue().toString();

                        mediaPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild("Videos")) {
                        String packageOfApp = postSnapshot.child("Videos").getValue().toString();

                        videoPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(gamesCategory)) {
                        String packageOfApp = postSnapshot.child(gamesCategory).getValue().toString();

                        gamePackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(shoppingCategory)) {
                        String packageOfApp = postSnapshot.child(shoppingCategory).getValue().toString();

                        shoppingPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(kidsCategory)) {
                        String packageOfApp = postSnapshot.child(kidsCategory).getValue().toString();

                        kidsPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild("Lifestyle")) {
                        String packageOfApp = postSnapshot.child("Lifestyle").getValue().toString();

                        lifestylePackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(musicCategory)) {
                        String packageOfApp = postSnapshot.child(musicCategory).getValue().toString();

                        musicPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(photosCategory)) {
                        String packageOfApp = postSnapshot.child(photosCategory).getValue().toString();

                        photoPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(productivityCategory)) {
                        String packageOfApp = postSnapshot.child(productivityCategory).getValue().toString();

                        productivityPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(toolsCategory)) {
                        String packageOfApp = postSnapshot.child(toolsCategory).getValue().toString();

                        toolsPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(googleCategory)) {
                        String packageOfApp = postSnapshot.child(googleCategory).getValue().toString();

                        googlePackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(businessCategory)) {
                        String packageOfApp = postSnapshot.child(businessCategory).getValue().toString();

                        businessPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(communicationCategory)) {
                        String packageOfApp = postSnapshot.child(communicationCategory).getValue().toString();

                        communicationPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(entertainmentCategory)) {
                        String packageOfApp = postSnapshot.child(entertainmentCategory).getValue().toString();

                        entertainmentPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(personalizationCategory)) {
                        String packageOfApp = postSnapshot.child(personalizationCategory).getValue().toString();

                        personalizationPackages.add(packageOfApp);

                    } else if (postSnapshot.hasChild(transportCategory)) {
                        String packageOfApp = postSnapshot.child(transportCategory).getValue().toString();

                        transportPackages.add(packageOfApp);

                    }


                }

                // Copying from HashSets gives each folder unique packages, though their order
                // follows the set's iteration order rather than the database order.
                socialApps.addAll(socialPackages);
                mediaApps.addAll(mediaPackages);
                videoApps.addAll(videoPackages);
                gameApps.addAll(gamePackages);
                shoppingApps.addAll(shoppingPackages);
                kidsApps.addAll(kidsPackages);
                lifestyleApps.addAll(lifestylePackages);
                musicApps.addAll(musicPackages);
                photoApps.addAll(photoPackages);
                productivityApps.addAll(productivityPackages);
                toolsApps.addAll(toolsPackages);
                googleApps.addAll(googlePackages);
                businessApps.addAll(businessPackages);
                communicationApps.addAll(communicationPackages);
                entertainmentApps.addAll(entertainmentPackages);
                personalizationApps.addAll(personalizationPackages);
                transportApps.addAll(transportPackages);

                // These packages are appended after the set copy, leaving out the Google entries
                // that came from the database, so each package appears once.
                GoogleAppPackages gPackages = new GoogleAppPackages();
                gPackages.getPackages().removeAll(googlePackages);
                googleApps.addAll(gPackages.getPackages());

                // Each category list is saved under its name, so refreshFolders can later look it
                // up by the same key that is held in categoryListKey.
                categoryStore.saveList(socialCategory, socialApps);
                categoryStore.saveList(mediaCategory, mediaApps);
                categoryStore.saveList(videoCategory, videoApps);
                categoryStore.saveList(gamesCategory, gameApps);
                categoryStore.saveList(shoppingCategory, shoppingApps);
                categoryStore.saveList(kidsCategory, kidsApps);
                categoryStore.saveList(lifestyleCategory, lifestyleApps);
                categoryStore.saveList(musicCategory, musicApps);
                categoryStore.saveList(photosCategory, photoApps);
                categoryStore.saveList(productivityCategory, productivityApps);
                categoryStore.saveList(toolsCategory, toolsApps);
                categoryStore.saveList(googleCategory, googleApps);
                categoryStore.saveList(businessCategory, businessApps);
                categoryStore.saveList(communicationCategory, communicationApps);
                categoryStore.saveList(entertainmentCategory, entertainmentApps);
                categoryStore.saveList(personalizationCategory, personalizationApps);
                categoryStore.saveList(transportCategory, transportApps);

                // Default folder order, saved under categoryListKey. Categories that end up empty
                // stay in this list but are skipped by refreshFolders.
                ArrayList<String> categories = new ArrayList<>();
                categories.add(socialCategory);
                categories.add(mediaCategory);
                categories.add(videoCategory);
                categories.add(gamesCategory);
                categories.add(shoppingCategory);
                categories.add(kidsCategory);
                categories.add(lifestyleCategory);
                categories.add(musicCategory);
                categories.add(photosCategory);
                categories.add(productivityCategory);
                categories.add(toolsCategory);
                categories.add(googleCategory);
                categories.add(businessCategory);
                categories.add(communicationCategory);
                categories.add(entertainmentCategory);
                categories.add(personalizationCategory);
                categories.add(transportCategory);

                categoryStore.saveList(categoryListKey, categories);

                // The task starts only after the lists above have been saved, so its
                // onLoadFinished reads them back through refreshFolders.
                LoadAppsTask loadAppsTask = new LoadAppsTask();
                loadAppsTask.execute();


            }

            @Override
            public void onCancelled(DatabaseError error) {

                // On a failed or cancelled read the error text is shown as a toast and no folders
                // are saved, so the first-run check will try the fetch again next time.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each folder cell: a name, a small grid of up to four icons from installed apps, and
     * the click and long-press handlers. The lists it receives are the fragment's static
     * folderApps and folderNameList objects, so changes made by refreshFolders and onDrag appear
     * after a notify.
     */
    public class FolderAdapter extends RecyclerView.Adapter {

        private ArrayList<ArrayList<String>> folders;
        private ArrayList<String> folderNames;

        public FolderAdapter(ArrayList<ArrayList<String>> folders, ArrayList<String> folderNames) {
            this.folders = folders;
            this.folderNames = folderNames;
        }

        @Override
        public int getItemCount() {
            // The count is read from the static list, which is the same object as the folders
            // field, so the two agree.
            return FolderList.folderApps.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFolder((FolderViewHolder) holder, position);
        }

        /**
         * Filters the folder's stored packages down to those in installedPackages and builds the
         * icon grid from the first four of them. For example, 6 installed packages give 4 icons
         * and 3 give 3. An icon whose lookup throws NameNotFoundException is added as null.
         */
        public void bindFolder(final FolderViewHolder holder, final int position) {


            holder.nameView.setText(folderNames.get(position));

            ArrayList<String> apps = folders.get(position); // list of packages

            ArrayList<Drawable> iconsDrawables = new ArrayList<>();

            final List<String> installedAppsinFolder = new ArrayList<>();

            for (int i = 0; i < apps.size(); i++) {
                String packageName = apps.get(i);

                if (installedPackages.contains(packageName)) {

                    installedAppsinFolder.add(packageName);

                }

            }

            //loading the app icons for folders
            if (installedAppsinFolder.size() > 4) {
                for (int i = 0; i < 4; i++) {

                    Drawable ico = null;
                    try {
                        ico = getActivity().getPackageManager().getApplicationIcon(installedAppsinFolder.get(i));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    iconsDrawables.add(ico);
                }

            } else {
                for (int i = 0; i < installedAppsinFolder.size(); i++) {
                    Drawable ico = null;
                    try {
                        ico = getActivity().getPackageManager().getApplicationIcon(installedAppsinFolder.get(i));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    iconsDrawables.add(ico);
                }
            }

            // The static iconAdapter is overwritten on every bind, so it ends up holding the
            // adapter of the most recently bound folder. refreshReceiver notifies only that one.
            iconAdapter = new IconGridAdapter(getActivity(), iconsDrawables);

            holder.iconGrid.setAdapter(iconAdapter);

            //setting up bg for icons grid according to folder look set by the user
            if (MainActivity.prefs.getString(MainActivity.folderViewLookKey, "").equalsIgnoreCase("S")) {
                holder.iconGrid.setBackgroundResource(R.drawable.folder_grid_sqaure);
            } else if (MainActivity.prefs.getString(MainActivity.folderViewLookKey, "").equalsIgnoreCase("R")) {
                holder.iconGrid.setBackgroundResource(R.drawable.folder_grid_rounded);
            } else if (MainActivity.prefs.getString(MainActivity.folderViewLookKey, "").equalsIgnoreCase("C")) {
                holder.iconGrid.setBackgroundResource(R.drawable.folder_grid_circle);
            } else {
                holder.iconGrid.setBackgroundResource(R.drawable.folder_grid_rounded);
            }

            // The drag code reads these back: the folderLayout tag gives the dragged folder's
            // position, and the singleListLayout id gives the drop target's position.
            holder.folderLayout.setTag(position);
            holder.singleListLayout.setId(position);

            holder.singleListLayout.setTag("allappsfolder");
            holder.singleListLayout.setOnDragListener(FolderList.this);

            holder.folderLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    // The dragged view passed as local state is folderLayout, so onDrag receives
                    // its position tag through getLocalState. Showing the remove area lets the
                    // user drop the folder there to delete it.
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(holder.singleListLayout);

                    v.startDrag(ClipData.newPlainText("", ""), shadowBuilder, v, 0);
                    v.setTag(position);
                    v.setVisibility(View.VISIBLE);

                    removeOptionsLayout.setVisibility(View.VISIBLE);

                    return true;
                }
            });


            // Tapping dims the cell to half opacity for 300 ms, then restores it and swaps the
            // folder grid for a full-size container. That container holds a CategoryFragment built
            // from this folder's installed packages, name and position.
            holder.folderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    holder.iconGrid.setAlpha(0.5f);
                    holder.nameView.setAlpha(0.5f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            holder.iconGrid.setAlpha(1f);
                            holder.nameView.setAlpha(1f);
                            recyclerView.setVisibility(View.GONE);

                            RelativeLayout.LayoutParams catlay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            categoriesContainer.setLayoutParams(catlay);
                            categoriesContainer.setVisibility(View.VISIBLE);

                            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            folderFragment = new CategoryFragment(installedAppsinFolder, folderNames.get(position), position);
                            fragmentTransaction.replace(R.id.fragment_container_categories, folderFragment, "folderfrag");
                            fragmentTransaction.commit();
                            YoYo.with(Techniques.ZoomIn)
                                    .duration(200)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            categoriesContainer.setVisibility(View.VISIBLE);

                                            // The sliding panel is hidden as the zoom-in starts,
                                            // so it is not shown over the opened folder.
                                            MainActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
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
                                    .playOn(categoriesContainer);

                            addFolderLayout.setVisibility(View.GONE);


                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());

                            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                            // The view pager is set to the full screen size while a folder is
                            // open.
                            RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenHeight);
                            MainActivity.viewPager.setLayoutParams(lay);

                        }
                    }, 300);

                }
            });

            // Each folder cell is a square one sixth of the screen width, for example 1080/6 = 180
            // px.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(MainActivity.screenWidth / 6, MainActivity.screenWidth / 6);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.folderLayout.setLayoutParams(p);

            // The typeface and text size follow stored preferences. An unrecognised or unset value
            // keeps what the holder already set: typefaceOne and the layout's text size.
            if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
                holder.nameView.setTypeface(MainActivity.typefaceOne);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
                holder.nameView.setTypeface(MainActivity.typefaceTwo);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
                holder.nameView.setTypeface(MainActivity.typefaceThree);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
                holder.nameView.setTypeface(MainActivity.typefaceFour);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
                holder.nameView.setTypeface(MainActivity.typefaceFive);
            }

            if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")) {
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")) {
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")) {
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            }
        }

        public FolderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_single_grid_view, parent,
                            false);
            return new FolderViewHolder(view);
        }

        /**
         * Looks up a cell's views once and sizes them from the screen width. The icon grid is a
         * square 14% of the width with 1% margins, for example 151 px and 10 px on a 1080 px
         * screen.
         */
        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public GridView iconGrid;
            public TextView nameView;
            public LinearLayout folderLayout;
            public RelativeLayout singleListLayout;

            public FolderViewHolder(final View view) {
                super(view);

                iconGrid = (GridView) view.findViewById(R.id.categoryGird);
                nameView = (TextView) view.findViewById(R.id.textView13);
                folderLayout = (LinearLayout) view.findViewById(R.id.catergories_linearLayout);


                RelativeLayout.LayoutParams iconGridLP = new RelativeLayout.LayoutParams(MainActivity.screenWidth * 14 / 100, MainActivity.screenWidth * 14 / 100);
                iconGridLP.setMargins(MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100);
                iconGrid.setLayoutParams(iconGridLP);
                iconGrid.setPadding(10, 10, 10, 10);

                iconGridLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                nameView.setPadding(0, MainActivity.screenWidth * 1 / 100, 0, 0);
                nameView.setGravity(Gravity.CENTER);

                singleListLayout = (RelativeLayout) view.findViewById(R.id.singlelist);

                FrameLayout.LayoutParams singleListLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                singleListLP.setMargins(MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 3 / 100, MainActivity.screenWidth * 1 / 100, 0);
                singleListLayout.setLayoutParams(singleListLP);

                nameView.setTypeface(MainActivity.typefaceOne);

                nameView.setShadowLayer(2, 2, 2, Color.BLACK);



            }
        }
    }

    /**
     * Loads launchable apps off the UI thread. The folder lists the grid shows are rebuilt and the
     * grid notified only in onPostExecute, on the UI thread.
     */
    private class LoadAppsTask extends AsyncTask<String, Void, String> {

        // Runs in UI before background thread is called
        @Override
        protected void onPreExecute() {
            // The progress bar stays visible until onLoadFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
        }


        // This is run in a background thread
        @Override
        protected String doInBackground(String... params) {

            // Only the package list is built here, off the UI thread. Views and the folder lists
            // are left for onPostExecute.
            installedPackages = getLaunchableApps();


            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onLoadProgress(values);

        }

        // This runs in UI when background thread finishes
        @Override
        protected void onPostExecute(String result) {
            onLoadFinished(result);
        }

        protected void onLoadFinished(String tag) {


            progressBar.setVisibility(View.GONE);
            // Refreshing the folders here rather than earlier means bindFolder sees the freshly
            // loaded installedPackages when it filters each folder.
            refreshFolders();
            folderAdapter.notifyDataSetChanged();
        }

        protected void onLoadProgress(Void... params) {

        }
    }

    /**
     * Views of the fragment's layout, set in onCreateView. The remove icon and label are tinted
     * while a folder is dragged over the remove area.
     */
    ProgressBar progressBar;
    ImageView removeIcon;
    TextView removeLabel;

    /**
     * Handles drags for the remove area, the side area and every folder cell. Returning true for
     * every event, including ACTION_DRAG_STARTED, keeps each of these views receiving the rest of
     * the drag, which is what lets ACTION_DRAG_ENDED hide the remove area.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // The local state is the dragged folderLayout, whose tag holds its adapter position.
        final View view = (View) event.getLocalState();
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                if (v.getTag() == "Remove") {
                    removeIcon.getDrawable().setColorFilter(MainActivity.highlightColor, PorterDuff.Mode.MULTIPLY);
                    removeLabel.setTextColor(MainActivity.highlightColor);
                }
                break;

            // On the remove area, the folder at the dragged position is removed from all three
            // aligned lists, and folderKeys is saved as the new order. For example, dragging
            // position 2 out of [Social, Media, Games] saves [Social, Media]. Because folderKeys
            // omits empty folders, the saved order also loses any keys that were empty.
            case DragEvent.ACTION_DROP:
                if (v.getTag() == "Remove") {
                    removeIcon.getDrawable().setColorFilter(MainActivity.defaultColor, PorterDuff.Mode.MULTIPLY);
                    removeLabel.setTextColor(MainActivity.defaultColor);
                    String draggedPosition = String.valueOf(view.getTag());
                    folderKeys.remove(Integer.parseInt(draggedPosition));
                    folderApps.remove(Integer.parseInt(draggedPosition));
                    folderNameList.remove(Integer.parseInt(draggedPosition));
                    categoryStore.saveList(categoryListKey, folderKeys);
                    folderAdapter.notifyDataSetChanged();
                }
                // v.getId() is the target folder's position and the dragged view's tag is the
                // source position. All three lists are swapped and the new order is saved.
                if (v.getTag() == "allappsfolder") {
                    // For example, dropping the folder at position 0 onto the one at 3 swaps
                    // entries 0 and 3 in each list.
                    Collections.swap(folderApps, v.getId(), Integer.parseInt(String.valueOf(view.getTag())));
                    Collections.swap(folderNameList, v.getId(), Integer.parseInt(String.valueOf(view.getTag())));
                    Collections.swap(folderKeys, v.getId(), Integer.parseInt(String.valueOf(view.getTag())));
                    categoryStore.saveList(categoryListKey, folderKeys);

                    folderAdapter.notifyDataSetChanged();
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                if (v.getTag() == "Remove") {
                    removeIcon.getDrawable().setColorFilter(MainActivity.defaultColor, PorterDuff.Mode.MULTIPLY);
                    removeLabel.setTextColor(MainActivity.defaultColor);
                }
                break;
            // Every registered listener receives this event however the drag ends, so the tint is
            // reset and the remove area is hidden even when nothing was dropped.
            case DragEvent.ACTION_DRAG_ENDED:
                removeIcon.getDrawable().setColorFilter(MainActivity.defaultColor, PorterDuff.Mode.MULTIPLY);
                removeLabel.setTextColor(MainActivity.defaultColor);
                removeOptionsLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * On the refresh broadcast, waits one second on the main thread, then re-lists the launchable
     * apps and notifies the adapters. The folder grid is notified first, but its rebinding happens
     * in a later layout pass, after this runnable has refilled installedPackages.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    folderAdapter.notifyDataSetChanged();
                    installedPackages.clear();
                    // The list is refilled in place, and getLaunchableApps runs here on the main
                    // thread.
                    installedPackages.addAll(getLaunchableApps());
                    if (iconAdapter != null) iconAdapter.notifyDataSetChanged();
                }
            }, 1000);

        }
    };

    @Override
    public void onDestroy() {

        // Pairs with the registration in onCreateView, so the receiver stops touching this
        // fragment's static views after it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
