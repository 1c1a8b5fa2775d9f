/*
 * Lets the user pick installed apps that have a launch intent and add them to one folder category.
 * onCreate loads every such app into allApps in display-name order, copies them into shownApps and
 * shows them in a fast-scroll list; the adapter filters by label prefix as the search box changes.
 * Tapping a row toggles that app's label and package in two parallel selection lists. The done
 * button appends the selected packages to FolderList's list at categoryIndex, saves that list
 * under categoryName, reloads the open folder and finishes. The activity, the adapter and its
 * filter all share the one shownApps list, so row positions always refer to its current contents.
 */
package valrodex.category;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import valrodex.apps.AppInfo2;
import valrodex.apps.RecyclerItemClickListener;
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.ilauncher7new.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllAppsActivity extends Activity {

    /**
     * Every launchable app in display-name order. It is built once and never filtered, so both the
     * search filter and the click lookup start from it.
     */
    List<AppInfo2> allApps = new ArrayList<AppInfo2>();
    EditText searchBox;
    AppAdapter adapter;
    Button doneButton;
    /**
     * Index into FolderList.folderApps that receives the selection. It stays 0 when the intent
     * carries no "Val" extra.
     */
    int categoryIndex = 0;
    /**
     * Key under which the updated folder list is saved. It stays null when the intent has no
     * extras.
     */
    String categoryName;


    /**
     * The two lists run in parallel: the package at each index belongs to the name at the same
     * index.
     */
    ArrayList<String> selectedNames = new ArrayList<String>();
    ArrayList<String> selectedPackages = new ArrayList<String>();
    /**
     * Holds the package of each allApps entry at the same index; loadApps fills both lists
     * together.
     */
    ArrayList<String> packageNames = new ArrayList<String>();
    private ArrayList<ApplicationInfo> installedApps = null;
    PrefsHelper helper;

    /**
     * The list the adapter displays. The same object is handed to AppAdapter, so the filter
     * refills it in place rather than replacing it.
     */
    List<AppInfo2> shownApps;

    public IndexFastScrollRecyclerView fastScroller;
    public TextView titleView;


    /**
     * Keeps only packages for which the package manager returns a launch intent, and keeps them in
     * input order. A lookup that throws skips that app instead of stopping the scan.
     */
    private List<ApplicationInfo> filterLaunchable(List<ApplicationInfo> apps) {
        ArrayList<ApplicationInfo> filteredApps = new ArrayList<>();
        for (ApplicationInfo ai : apps) {
            try {
                if (getPackageManager().getLaunchIntentForPackage(ai.packageName) != null) {
                    filteredApps.add(ai);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return filteredApps;
    }


    /**
     * Works on the views, so it only works after onCreate has assigned them. An unset or unknown
     * key leaves the default typeface.
     */
    public void applyTypeface() {

        // Each branch reads the stored key again. The comparison ignores case, so "TypefaceOne"
        // matches the first branch too.
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            fastScroller.setTypeface(MainActivity.typefaceOne);
            titleView.setTypeface(MainActivity.typefaceOne);
        }

        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            fastScroller.setTypeface(MainActivity.typefaceTwo);
            titleView.setTypeface(MainActivity.typefaceTwo);
        }


        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            fastScroller.setTypeface(MainActivity.typefaceThree);
            titleView.setTypeface(MainActivity.typefaceThree);
        }

        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            fastScroller.setTypeface(MainActivity.typefaceFour);
            titleView.setTypeface(MainActivity.typefaceFour);
        }


        else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            fastScroller.setTypeface(MainActivity.typefaceFive);
            titleView.setTypeface(MainActivity.typefaceFive);
        }



    }



    /**
     * Appends to allApps and packageNames in step. An app whose label or icon throws is left out
     * of both lists, which keeps their indices aligned. Neither list is cleared first, so a second
     * call would append every app again; onCreate calls it once.
     */
    void loadApps() {
        // The cast matches the field's ArrayList type and holds because filterLaunchable always
        // builds an ArrayList.
        installedApps = (ArrayList) filterLaunchable(getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
        Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(getPackageManager()));

        for (ApplicationInfo app : installedApps) {

            try {
                String name = app.loadLabel(getPackageManager()).toString();
                Drawable icon = app.loadIcon(getPackageManager());
                packageNames.add(app.packageName);
                allApps.add(new AppInfo2(name, icon, app.packageName));
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_apps_activity_main);
        // Both extras are optional.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryIndex = extras.getInt("Val");
        }

        if (extras != null) {
            categoryName = extras.getString("Name");
        }

        titleView = (TextView) findViewById(R.id.textView78);
        titleView.setText(R.string.selectapps);
        titleView.setTextColor(Color.parseColor("#333333"));
        helper = new PrefsHelper(AllAppsActivity.this);
        // shownApps must exist before the adapter is built around it. It is filled after loadApps,
        // so the first display shows every app.
        shownApps = new ArrayList<>();
        fastScroller = (IndexFastScrollRecyclerView) findViewById(R.id.fast_scroller);
        doneButton = (Button) findViewById(R.id.button);
        adapter = new AppAdapter(shownApps);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        fastScroller.setLayoutManager(linearLayoutManager);
        fastScroller.setItemAnimator(new DefaultItemAnimator());
        // Loads all labels and icons on the main thread before the adapter is attached.
        loadApps();
        shownApps.addAll(allApps);
        fastScroller.setAdapter(adapter);
        searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a filter run. Its matches arrive later through
                // publishResults, which replaces the contents of shownApps.
                adapter.getFilter().filter(s.toString());
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        fastScroller.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position is in the filtered list; packageNames follows allApps
                int index = allApps.indexOf(shownApps.get(position));

                // Selection is keyed by app name, so two apps with the same label show and toggle
                // together; the name and the package are always added or removed as a pair, so a
                // name's package sits at the same index.
                if (selectedNames.contains(allApps.get(index).getLabel())) {
                    // The package is removed by index first, because that index is looked up in
                    // selectedNames while the name is still there.
                    selectedPackages.remove(selectedNames.indexOf(allApps.get(index).getLabel()));
                    selectedNames.remove(allApps.get(index).getLabel());
                } else {
                    selectedNames.add(allApps.get(index).getLabel());
                    selectedPackages.add(packageNames.get(index));
                }

                // Rebinds every row so the checkmarks follow selectedNames.
                adapter.notifyDataSetChanged();
            }
        }));


        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, the button only closes the screen.
                if (selectedNames.size() > 0) {
                    // Appends the packages in the order they were tapped.
                    FolderList.folderApps.get(categoryIndex).addAll(selectedPackages);
                    FolderList.folderAdapter.notifyDataSetChanged();


                    ArrayList<String> list = FolderList.folderApps.get(categoryIndex);
                    // Saves the whole updated list for this category, not just the new packages.
                    FolderList.categoryStore.saveList(categoryName, list);
                    FolderList.folderAdapter.notifyDataSetChanged();
                    // the open folder shows its list again, with the added apps before the add tile
                    FolderList.folderFragment.packageNames.remove("addmore");
                    FolderList.folderFragment.packageNames.addAll(selectedPackages);
                    FolderList.folderFragment.items.clear();
                    FolderList.folderFragment.loadApps();
                    CategoryFragment.adapter.notifyDataSetChanged();

                }
                // Finishing triggers onDestroy, which empties the selection lists.
                finish();
            }
        });


        fastScroller.setIndexTextSize(12);
        fastScroller.setIndexBarColor("#e6e6e6");
        fastScroller.setIndexBarCornerRadius(0);
        fastScroller.setIndexBarTransparentValue(1f);
        fastScroller.setIndexbarMargin(0);
        // The index bar is 7% of the screen width with integer division: on a 1080-pixel-wide
        // screen, 1080*7/100 = 75.
        fastScroller.setIndexbarWidth(MainActivity.screenWidth * 7 / 100);
        fastScroller.setPreviewPadding(0);
        fastScroller.setIndexBarTextColor("#333333");
        // This later call sets the corner radius that applies, 5, over the 0 set above.
        fastScroller.setIndexBarCornerRadius(5);
        fastScroller.setIndexBarVisibility(true);
        fastScroller.setIndexbarHighLateTextColor("#39b22e");
        fastScroller.setIndexBarHighLateTextVisibility(true);
        // Runs last because it needs fastScroller and titleView to be assigned.
        applyTypeface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedNames.clear();
        selectedPackages.clear();
    }


    /**
     * Displays the list passed in, which is shownApps, and serves as the section indexer for the
     * fast-scroll bar. Its filter writes its results back into that same list.
     */
    public class AppAdapter extends RecyclerView.Adapter implements Filterable, SectionIndexer {

        private AppFilter appFilter;
        private List<AppInfo2> items;
        private ArrayList<Integer> sectionPositions;

        public AppAdapter(List<AppInfo2> items) {
            this.items = items;
            this.appFilter = new AppFilter(this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((AppViewHolder) viewHolder, position);
        }

        /**
         * Each bind first hides the checkmark and then shows it only if the app's label is
         * selected. Holders are recycled, so this reset stops a reused row from keeping the
         * previous app's check.
         */
        public void bindItem(AppViewHolder viewHolder, int position) {
            final AppInfo2 app = items.get(position);
            viewHolder.nameView.setText(app.getLabel());
            viewHolder.iconView.setImageDrawable(app.getIcon());
            viewHolder.checkView.setVisibility(View.GONE);

            // The icon is a square of screen width divided by appIconSize, with 1% of the width as
            // padding on each side. For example, a 1080 screen and a size of 8 give 135 pixels
            // with 10 pixels of padding.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth / MainActivity.appIconSize, MainActivity.screenWidth / MainActivity.appIconSize);
            viewHolder.iconView.setPadding(MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100);
            viewHolder.iconView.setLayoutParams(layoutParams);

            if (selectedNames.size() > 0) {
                if (selectedNames.contains(app.getLabel())) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                }
            }

            Log.d("REFRESH", "REFRESH");

        }


        public AppViewHolder createHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v = layoutInflater.inflate(R.layout.all_apps_folder, parent, false);
            return new AppViewHolder(v);
        }

        @Override
        public Filter getFilter() {
            return appFilter;
        }

        @Override
        public int getPositionForSection(int section) {
            // Reads the positions recorded by the most recent getSections call, so getSections
            // must run first. Section numbers count from 0 in the order their letters first
            // appear.
            return sectionPositions.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * One section per distinct upper-cased first letter, with the index of its first app in
         * the shown list. For example, Camera, Chrome, Drive give sections C and D at positions 0
         * and 2.
         */
        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<String>(26);
            sectionPositions = new ArrayList<Integer>(26);
            for (int i = 0, size = items.size(); i < size; i++) {
                // Only the first character counts, so a label that starts with a digit or symbol
                // gets its own section. An empty label throws here.
                String section = String.valueOf(items.get(i).getLabel().charAt(0)).toUpperCase();
                // The items keep display-name order, so a letter's first occurrence marks where
                // its run begins, and only that position is kept.
                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        public class AppFilter extends Filter {

            private AppAdapter adapter;

            private AppFilter(AppAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs off the main thread, so the matches go into a new list that
                // publishResults hands to the shown list.
                List<AppInfo2> matches = new ArrayList<AppInfo2>();
                final FilterResults results = new FilterResults();
                // An empty query restores every app.
                if (charSequence.length() == 0) {
                    matches.addAll(allApps);
                } else {
                    // The query is lower-cased and trimmed, then matched as a prefix of the
                    // lower-cased label. For example, "ch" matches Chrome but not Google Chrome.
                    final String filterPattern = charSequence.toString().toLowerCase().trim();
                    for (final AppInfo2 app : allApps) {
                        if (app.getLabel().toLowerCase().startsWith(filterPattern)) {
                            matches.add(app);
                        }
                    }
                }
                System.out.println("Count Number " + matches.size());
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                System.out.println("Count Number 2 " + ((List<AppInfo2>) results.values).size());
                // On the main thread the shown list takes the matches.
                shownApps.clear();
                shownApps.addAll((List<AppInfo2>) results.values);
                // The adapter field is the enclosing AppAdapter captured by the constructor, so
                // this redraws the list that was just refilled.
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Looks up the row's name, icon and check views once. The check starts hidden with a
         * tinted checkmark icon, and bindItem only toggles its visibility.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public ImageView iconView;
            public ImageView checkView;

            public AppViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.appName);
                iconView = (ImageView) itemView.findViewById(R.id.appIcon);

                checkView = (ImageView) itemView.findViewById(R.id.imageView5);

                checkView.setVisibility(View.GONE);

                IconDrawable checkIcon = new IconDrawable(AllAppsActivity.this, IoniconsIcons.ion_android_checkmark_circle).color(Color.parseColor("#333333"));
                checkView.setImageDrawable(checkIcon);
            }
        }
    }
}
