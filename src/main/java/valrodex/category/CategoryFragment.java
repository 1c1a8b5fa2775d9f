/*
 * Shows one folder's apps as a four-column grid with a trailing add tile, and lets the user launch
 * them, drag them out or pin them to home. onCreateView builds the grid and then calls loadApps,
 * which turns packageNames into AppInfo2 tiles in the same order, so a tile's position indexes
 * both lists. A long press starts a drag whose local state is the tile view. onDrag shows the
 * remove and add-to-home targets, and on a drop it edits packageNames, items,
 * FolderList.folderApps or HomeFragment.homeApps and saves them. A tap on an app tile launches it,
 * first asking for the PIN when a PIN is stored and the app is in the lock list. Much of the
 * shared state lives in static fields of MainActivity, FolderList and HomeFragment.
 */
package valrodex.category;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.apps.AppInfo2;
import valrodex.apps.HomeFragment;
import valrodex.apps.DataManager;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.search.GlobalSearchFragment;

import com.andrognito.pinlockview.PinLockListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.TypiconsIcons;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements View.OnDragListener {
    /**
     * Package names of the folder, in tile order. loadApps appends "addmore" and onDestroyView
     * takes it off again, and while the view exists index i here and in items describe the same
     * tile.
     */
    List<String> packageNames = new ArrayList<>();
    /**
     * Tiles built by loadApps from packageNames. The adapter holds this same list, so changes here
     * show after notifyDataSetChanged.
     */
    ArrayList<AppInfo2> items = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Position of this folder in FolderList.folderApps, also sent to AllAppsActivity as the "Val"
     * extra.
     */
    int folderIndex;
    /**
     * Title text and the key under which categoryStore saves the folder's list. It is null after
     * the no-argument constructor until onCreateView reads the arguments.
     */
    String folderName;
    TextView removeText, addToHomeText,titleText;
    ImageView addToHomeIcon, removeIcon;
    LinearLayout removeLayout, addToHomeLayout;
    Button showAllButton;
    /**
     * Set to the package of the tile whose drag a long press starts.
     */
    public static String draggedPackage;
    /**
     * Static and replaced in each onCreateView, so it refers to the adapter of the view created
     * most recently.
     */
    public static AppAdapter adapter;

    /**
     * The system re-creates the fragment with this constructor and the arguments the other one
     * set.
     */
    public CategoryFragment() {
    }

    /**
     * The list passed in is kept by reference, so loadApps appends its "addmore" entry to the
     * caller's list. A copy of it goes into the arguments with the name and index.
     */
    public CategoryFragment(List<String> packageNames, String folderName, int folderIndex) {
        this.packageNames = packageNames;
        this.folderName = folderName;
        this.folderIndex = folderIndex;
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("packageNames", new ArrayList<>(packageNames));
        arguments.putString("folderName", folderName);
        arguments.putInt("folderIndex", folderIndex);
        setArguments(arguments);
    }

    /**
     * Called on ACTION_DRAG_ENDED, so the remove and add-to-home targets show only during a drag.
     */
    void hideDropTargets() {
        addToHomeLayout.setVisibility(View.GONE);
        removeLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The restored packageNames is the copy the other constructor put in the arguments, not
        // the caller's list, so later edits no longer reach the caller.
        if (folderName == null) {
            // re-created by the system with the no-argument constructor
            packageNames = getArguments().getStringArrayList("packageNames");
            folderName = getArguments().getString("folderName");
            folderIndex = getArguments().getInt("folderIndex");
        }
        View view = inflater.inflate(R.layout.categories_full_view_recyle, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        addToHomeIcon = (ImageView) view.findViewById(R.id.imageView21);
        removeIcon = (ImageView) view.findViewById(R.id.imageView20);
        removeText = (TextView) view.findViewById(R.id.textView8);
        addToHomeText = (TextView) view.findViewById(R.id.textView9);
        removeLayout = (LinearLayout) view.findViewById(R.id.removelay);
        addToHomeLayout = (LinearLayout) view.findViewById(R.id.addtohomelay);
        // The tags let onDrag tell the two drop targets apart. Tiles carry Integer tags, so drops
        // on them match neither.
        addToHomeLayout.setTag("addtohome");
        addToHomeLayout.setOnDragListener(this);
        // At rest both icons are tinted #fbfbfb. onDrag switches them to
        // MainActivity.highlightColor while a drag is over them, and back on exit or drop.
        addToHomeIcon.setImageDrawable(new IconDrawable(getActivity(), TypiconsIcons.typcn_home_outline).color(Color.parseColor("#fbfbfb")));
        removeIcon.setImageDrawable(new IconDrawable(getActivity(), TypiconsIcons.typcn_trash).color(Color.parseColor("#fbfbfb")));
        removeLayout.setTag("remove");
        removeLayout.setOnDragListener(this);
        // Grid height is screenWidth minus a thirtieth of it, with a twentieth as each margin. At
        // 1080 px wide that is 1080 - 36 = 1044 px high with 54 px margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,MainActivity.screenWidth-MainActivity.screenWidth/30);
        params.setMargins(MainActivity.screenWidth/20,MainActivity.screenWidth/20,MainActivity.screenWidth/20,MainActivity.screenWidth/20);
        recyclerView.setLayoutParams(params);
        titleText=(TextView)view.findViewById(R.id.textView17);
        showAllButton = (Button) view.findViewById(R.id.button4);
        // Hidden here. When shown, it opens AllAppsActivity with the same extras as the add tile.
        showAllButton.setVisibility(View.GONE);
        showAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllAppsActivity.class);
                intent.putExtra("Val", folderIndex);
                intent.putExtra("Name", folderName);
                startActivity(intent);
            }
        });
        // The adapter wraps items itself rather than a copy, and the layout manager places the
        // tiles in four columns.
        adapter = new AppAdapter(items);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The sliding panel stays hidden while the folder is open. The background tap handler
        // below brings it back collapsed.
        MainActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        RelativeLayout fullViewLayout = (RelativeLayout) view.findViewById(R.id.fullview_main_lay);
        // A tap on the background closes the folder. It removes the fragment tagged "folderfrag",
        // shows FolderList's list again, and restores the main layout, the dock and the panel.
        fullViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(getActivity().getSupportFragmentManager().findFragmentByTag("folderfrag"));
                transaction.commit();
               FolderList.categoriesContainer.setVisibility(View.GONE);
               FolderList.recyclerView.setVisibility(View.VISIBLE);
                MainActivity.mainLayout.setLayoutParams(MainActivity.mainLayoutParams);
                // Dock and panel height are 16% of screen height, e.g. 1920 * 16 / 100 = 307 px
                // with integer division.
                RelativeLayout.LayoutParams dockParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.screenHeight * 16 / 100);
                MainActivity.dockLayout.setLayoutParams(dockParams);
                MainActivity.slidingPanel.setPanelHeight(MainActivity.screenHeight * 16 / 100);
                MainActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

        });
        titleText.setText(folderName);
        // Must come after the adapter assignment, since loadApps calls
        // adapter.notifyDataSetChanged for each entry.
        loadApps();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Drop targets stay hidden until ACTION_DRAG_STARTED.
        removeLayout.setVisibility(View.GONE);
        addToHomeLayout.setVisibility(View.GONE);
        return view;
    }

    /**
     * Builds one AppInfo2 per name in packageNames, in order, and appends it to items. With an
     * empty folder the list holds only "addmore", so the grid shows just the add tile.
     */
    void loadApps() {
        // A trailing "addmore" entry shows the tile that opens the app picker.
        packageNames.add("addmore");
        for (int j = 0; j < packageNames.size(); j++) {
            String pName = packageNames.get(j);
            String appName = "";
            // A package that cannot be found keeps the empty label and a null icon; the exception
            // is only logged.
            try {
                appName = getActivity().getPackageManager().getApplicationLabel(getActivity().getPackageManager().getApplicationInfo(pName, PackageManager.GET_META_DATA)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Drawable appIcon = null;
            try {
                appIcon = getActivity().getPackageManager().getApplicationIcon(pName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Whatever the lookups above gave, "addmore" gets a blank label and the add drawable.
            if (pName.equalsIgnoreCase("addmore")) {
                appName = "";
                appIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ui_add_icon, null);
            }
            AppInfo2 info = new AppInfo2(appName, appIcon, pName);
            items.add(info);
            // The grid is refreshed after every added entry, not once at the end.
            adapter.notifyDataSetChanged();
        }
    }

    void showDropTargets() {
        addToHomeLayout.setVisibility(View.VISIBLE);
        removeLayout.setVisibility(View.VISIBLE);
    }

    // Drops the "addmore" placeholder from the package list again.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The placeholder has to go because the constructor keeps the caller's list by reference.
        // remove(Object) takes the first match only.
        if (packageNames.contains("addmore")) {
            packageNames.remove("addmore");
        }
    }

    /**
     * Handles drags for both drop targets and for every tile, since bindItem registers this
     * fragment on each tile. Returning true for every event keeps the views receiving the later
     * events of the drag.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        // The local state is the tile view passed to startDrag in onLongClick. bindItem set its id
        // to its adapter position.
        View draggableItem = (View) event.getLocalState();
        switch (event.getAction()) {

            // Every registered view gets this event, so showDropTargets may run several times in
            // one drag; it only sets visibility.
            case DragEvent.ACTION_DRAG_STARTED:
                showDropTargets();
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                // Entering a target tints its icon and text with highlightColor.
                if (view.getTag() == "remove") {
                    removeText.setTextColor(MainActivity.highlightColor);
                    removeIcon.setImageDrawable(new IconDrawable(getActivity(), TypiconsIcons.typcn_trash).color(MainActivity.highlightColor));
                }
                if (view.getTag() == "addtohome") {
                    addToHomeIcon.setImageDrawable(new IconDrawable(getActivity(), TypiconsIcons.typcn_home_outline).color(MainActivity.highlightColor));
                    addToHomeText.setTextColor(MainActivity.highlightColor);
                }
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                // Leaving a target restores the #fbfbfb icon and the defaultColor text.
                if (view.getTag() == "remove") {
                    removeText.setTextColor(MainActivity.defaultColor);
                    removeIcon.setImageDrawable(new IconDrawable(getActivity(), TypiconsIcons.typcn_trash).color(Color.parseColor("#fbfbfb")));
                }
                if (view.getTag() == "addtohome") {
                    addToHomeIcon.setImageDrawable(new IconDrawable(getActivity(), TypiconsIcons.typcn_home_outline).color(Color.parseColor("#fbfbfb")));
                    addToHomeText.setTextColor(MainActivity.defaultColor);
                }
                break;

            case DragEvent.ACTION_DROP:
                if (view.getTag() == "remove") {
                    removeIcon.setImageDrawable(new IconDrawable(getActivity(), TypiconsIcons.typcn_trash).color(Color.parseColor("#fbfbfb")));
                    removeText.setTextColor(MainActivity.defaultColor);
                    // getId returns an int, so this removes by index, not by object. Dragging the
                    // third tile (id 2) removes items[2] and then packageNames[2]. The two lists
                    // stay aligned because loadApps built items in packageNames order.
                    items.remove(draggableItem.getId());
                    adapter.notifyDataSetChanged();
                    // packageNames.remove(int) returns the removed name, which is then removed by
                    // value from this folder's list in FolderList.folderApps. A new copy of that
                    // list is saved under folderName.
                    FolderList.folderApps.get(folderIndex).remove(packageNames.remove(draggableItem.getId()));
                    ArrayList<String> folderCopy = new ArrayList<>();
                    folderCopy.addAll(FolderList.folderApps.get(folderIndex));
                    FolderList.categoryStore.saveList(folderName, folderCopy);
                    FolderList.folderAdapter.notifyDataSetChanged();
                }

                if (view.getTag() == "addtohome") {
                    addToHomeIcon.setImageDrawable(new IconDrawable(getActivity(), TypiconsIcons.typcn_home_outline).color(Color.parseColor("#fbfbfb")));
                    // The dragged tile's position is used as an index into packageNames. An app
                    // already on home is not added twice.
                    if (!HomeFragment.homeApps.contains(packageNames.get(draggableItem.getId()))) {
                        HomeFragment.homeApps.add(packageNames.get(draggableItem.getId()));
                        // The updated list is saved under homeListKey before loadHomeApps redraws
                        // home.
                        HomeFragment.prefsStore.putStringList(HomeFragment.homeListKey, HomeFragment.homeApps);
                        HomeFragment.loadHomeApps();
                    }
                    // The text colour is reset whether or not the app was added.
                    addToHomeText.setTextColor(MainActivity.defaultColor);
                }

                // Runs for any drop, including drops on tiles that match neither tag.
                view.setVisibility(View.VISIBLE);
                break;
            // Sent to the registered views when the drag finishes, wherever it was dropped.
            case DragEvent.ACTION_DRAG_ENDED:
                hideDropTargets();
                break;
        }
        return true;
    }


    /**
     * Binds the fragment's items to grid cells. Every cell uses the all_apps_row layout and an
     * AppViewHolder.
     */
    public class AppAdapter extends RecyclerView.Adapter {
        /**
         * The same list object as the fragment's items.
         */
        private List<AppInfo2> items;

        public AppAdapter(List<AppInfo2> modelData) {
            this.items = modelData;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((AppViewHolder) viewHolder, position);

        }

        public AppViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_apps_row, parent, false);
            return new AppViewHolder(view);
        }

        /**
         * Fills one cell and wires its drag, long-click and click handling. The position is stored
         * as both tag and id, and onDrag reads the id to index items and packageNames.
         */
        public void bindItem(AppViewHolder viewHolder, int position) {
            final AppInfo2 info = items.get(position);
            viewHolder.appName.setText(info.getLabel());
            viewHolder.appIcon.setImageDrawable(info.getIcon());
            viewHolder.itemContainer.setTag(position);
            viewHolder.itemContainer.setOnDragListener(CategoryFragment.this);
            viewHolder.itemContainer.setId(position);

            // The add tile shows the add drawable with no background.
            if (info.getPackageName().equalsIgnoreCase("addmore")) {
                viewHolder.appIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ui_add_icon, null));
                viewHolder.appIcon.setBackground(null);

            }

            // A long press drags any tile except the add tile, passing the cell view as local
            // state. It returns true even for the add tile, so the press is consumed and no click
            // follows.
            viewHolder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (!info.getPackageName().equalsIgnoreCase("addmore")) {
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        v.startDrag(ClipData.newPlainText("", ""), shadowBuilder, v, 0);
                        v.setVisibility(View.VISIBLE);
                        v.setTag(position);
                        draggedPackage = info.getPackageName();
                    }
                    return true;
                }
            });

            // A tap dims the cell to half opacity and acts 300 ms later, after restoring full
            // opacity.
            viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final View view = v;
                    view.setAlpha(.5f);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Drawable lockIcon = null;
                            view.setAlpha(1f);
                            String currPack = info.getPackageName();

                            // The add tile opens AllAppsActivity with this folder's index and
                            // name.
                            if (currPack.equalsIgnoreCase("addmore")) {
                                Intent intent = new Intent(getActivity(), AllAppsActivity.class);
                                intent.putExtra("Val", folderIndex);
                                intent.putExtra("Name", folderName);
                                startActivity(intent);
                            } else {

                                // When getPurchaseState() is "NO", the search overlay is reset
                                // before launching. The search bar returns at 40% of screen width
                                // (432 px at 1080) with a 3% bottom margin, any native ad is
                                // destroyed, the ad container is emptied and the search input is
                                // cleared.
                                if(MainActivity.getPurchaseState().equalsIgnoreCase("NO")){
                                  MainActivity.searchBarLayout.setVisibility(View.VISIBLE);
                                  MainActivity.globalSearchLayout.setVisibility(View.GONE);
                                    YoYo.with(Techniques.SlideInRight)
                                            .duration(200)
                                            .playOn(MainActivity.rightLinear);
                                    YoYo.with(Techniques.SlideInLeft)
                                            .duration(200)
                                            .playOn(MainActivity.leftLinear);
                                  RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                                          MainActivity.screenWidth*40/100,
                                          LinearLayout.LayoutParams.MATCH_PARENT);
                                  params3.setMargins(0,0,0,MainActivity.screenWidth*3/100);
                                   params3.addRule(RelativeLayout.CENTER_HORIZONTAL, MainActivity.searchBarLayout.getId());
                                  MainActivity.searchBarLayout.setLayoutParams(params3);
                                  MainActivity.wallpaperLayout.setBackground(null);
                                    if(GlobalSearchFragment.nativeAd!=null){
                                        GlobalSearchFragment.nativeAd.destroy();
                                    }
                                    GlobalSearchFragment.adContainer.removeAllViews();
                                    GlobalSearchFragment.searchInput.setText("");
                                    MainActivity.globalSearchLayout.setVisibility(View.GONE);
                                }

                                // A copy of the stored list of locked packages.
                                ArrayList<String> lockedApps = new ArrayList<>();
                                lockedApps.addAll(MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));

                                // A stored PIN means locked apps ask for it before launching.
                                if (!MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase("")) {
                                    // A locked app is not launched here. The lock layout shows its
                                    // icon, and the listener launches it only when the entered PIN
                                    // matches the stored one.
                                    if (lockedApps.contains(currPack)) {
                                        MainActivity.lockLayout.setVisibility(View.VISIBLE);
                                        try {
                                            lockIcon = getActivity().getPackageManager().getApplicationIcon(currPack);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        MainActivity.lockImage.setImageDrawable(lockIcon);
                                        // This replaces the listener on the shared pinLockView, so
                                        // the PIN opens the locked app tapped last.
                                        MainActivity.pinLockView.setPinLockListener(new PinLockListener() {
                                            @Override
                                            public void onComplete(String s) {

                                                if (MainActivity.prefs.getString(MainActivity.lockAppKey, "").equalsIgnoreCase(s)) {
                                                    try {
                                                        MainActivity.lockLayout.setVisibility(View.GONE);
                                                        MainActivity.pinLockView.resetPinLockView();
                                                        // The launch is inside the try, so if it throws, the
                                                        // badge and recent-list updates after it in this
                                                        // block are skipped.
                                                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(currPack);
                                                        getActivity().startActivity(intent);
                                                        // In every launch path a launched app is dropped
                                                        // from badgedApps, and both stores are saved.
                                                        if (MainActivity.badgedApps.contains(currPack)) {
                                                            MainActivity.badgedApps.remove(currPack);
                                                            HomeFragment.adapter.notifyDataSetChanged();
                                                            DataManager.dockAdapter.notifyDataSetChanged();
                                                        }
                                                        // add appends even when the package is already in
                                                        // the list, so repeated launches give repeated
                                                        // entries.
                                                        MainActivity.recentAppNames.add(currPack);
                                                        MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);

                                                    } catch (Exception e) {

                                                    }

                                                } else {
                                                    // A wrong PIN shakes the indicator dots and clears
                                                    // the entry, and the lock layout stays up.
                                                    YoYo.with(Techniques.Shake).playOn(MainActivity.indicatorDots);
                                                    MainActivity.pinLockView.resetPinLockView();
                                                }
                                            }

                                            @Override
                                            public void onEmpty() {

                                            }

                                            @Override
                                            public void onPinChange(int pinLength, String   intermediatePin) {

                                            }
                                        });

                                    } else {

                                        // For an app without a lock, the recent list is saved
                                        // before the launch, so it is updated even if the launch
                                        // throws.
                                        MainActivity.recentAppNames.add(currPack);
                                        MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                        try{
                                            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(currPack);
                                            getActivity().startActivity(intent);
                                        }catch (Exception e){

                                        }

                                        if (MainActivity.badgedApps.contains(currPack)) {
                                            MainActivity.badgedApps.remove(currPack);
                                            HomeFragment.adapter.notifyDataSetChanged();
                                            DataManager.dockAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // No PIN is stored, so the app launches directly whatever the
                                    // lock list says.
                                    MainActivity.recentAppNames.add(currPack);
                                    MainActivity.appListStore.putStringList("recentappslist", MainActivity.recentAppNames);
                                    try{
                                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(currPack);
                                        getActivity().startActivity(intent);
                                    }catch (Exception e){

                                    }

                                    if (MainActivity.badgedApps.contains(currPack)) {
                                        MainActivity.badgedApps.remove(currPack);
                                        HomeFragment.adapter.notifyDataSetChanged();
                                        DataManager.dockAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                    }, 300);
                }
            });
            // Cell sizes scale with screen width. At 1080 px the icon padding and top margin are
            // 10 px, the cell top margin is 32 px and the label top padding is 21 px. The icon is
            // a square of screenWidth / appIconSize, e.g. 180 px if appIconSize is 6.
            viewHolder.appIcon.setPadding(MainActivity.screenWidth*1/100,MainActivity.screenWidth*1/100,MainActivity.screenWidth*1/100,MainActivity.screenWidth*1/100);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth/MainActivity.appIconSize, MainActivity.screenWidth/MainActivity.appIconSize);
            iconParams.setMargins(0, MainActivity.screenWidth*1/100, 0, 0);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            containerParams.setMargins(0,MainActivity.screenWidth*3/100,0,0);
            viewHolder.itemContainer.setLayoutParams(containerParams);
            viewHolder.appName.setPadding(0, MainActivity.screenWidth*2/100, 0, 0);
            viewHolder.appIcon.setLayoutParams(iconParams);
            // Set again after the layout params. For the add tile this is the add drawable that
            // loadApps stored.
            viewHolder.appIcon.setImageDrawable(info.getIcon());

        }

        /**
         * Looks up the cell's views and applies the typeface and font-size preferences from
         * MainActivity.prefs once, when the holder is created.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {

            public TextView appName,badgeText;
            public ImageView appIcon;
            public RelativeLayout itemContainer;

            public AppViewHolder(View v) {
                super(v);
                appName = (TextView) v.findViewById(R.id.appName);
                appIcon = (ImageView) v.findViewById(R.id.appIcon);
                itemContainer = (RelativeLayout) v.findViewById(R.id.singleList);
                badgeText=(TextView)v.findViewById(R.id.imageView30);
                // The badge view is hidden in these cells.
                badgeText.setVisibility(View.GONE);

                // A stored typeface value matching none of the five names, or no value at all,
                // leaves the layout's typeface.
                if( MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")){

                    appName.setTypeface( MainActivity.typefaceOne);
                }
                else if( MainActivity.prefs.getString( MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")){

                    appName.setTypeface(MainActivity.typefaceTwo);
                }
                else if( MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")){

                    appName.setTypeface( MainActivity.typefaceThree);
                }
                else if( MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")){

                    appName.setTypeface( MainActivity.typefaceFour);
                }
                else if( MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")){

                    appName.setTypeface( MainActivity.typefaceFive);
                }

                // Sizes come from dimen resources in pixels. Any other value keeps the layout's
                // size.
                if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("small")){
                    appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                }
                else if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("medium")){
                    appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                }
                else if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("large")){
                    appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
                }
                // Draws a one-pixel dark shadow, offset down and right, behind the label.
                appName.setShadowLayer(1,1,1, Color.parseColor("#333333"));
            }
        }


    }

}
