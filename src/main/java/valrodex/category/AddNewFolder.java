/*
 * Lets the user build a new app folder by picking from the launchable installed apps, then writes
 * it into FolderList's shared static state and store. onCreate loads the apps into allApps and
 * allPackages, which are parallel lists, and copies allApps into filteredApps. The adapter shows
 * filteredApps, and the search box narrows it by label prefix through AppFilter, which refills
 * that same list in place. A tap on a row toggles the app's label and package in selectedNames and
 * selectedPackages. The create button then appends the folder's name and package list to
 * FolderList and saves both the list and the updated key list before closing.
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
import android.widget.Toast;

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

public class AddNewFolder extends Activity {

    EditText searchBox;
    /**
     * Holds the launchable apps sorted by display label. loadApps reads them in that order, so
     * allApps and allPackages share it.
     */
    private ArrayList<ApplicationInfo> installedApps = null;
    /**
     * Holds every loaded app in sorted order. Row clicks look up their item here rather than in
     * the shown list, so the index stays valid while a search is active.
     */
    List<AppInfo2> allApps = new ArrayList<AppInfo2>();
    /**
     * The adapter keeps this exact list object as its items. Search results and the initial load
     * change its contents but never replace it, so the field must not be reassigned.
     */
    List<AppInfo2> filteredApps;
    private AppListAdapter adapter;
    String folderName;
    /**
     * Set from the "Val" extra when the intent carries extras, and stays 0 otherwise.
     */
    int folderIndex = 0;
    /**
     * Paired with selectedPackages. The same index in both lists refers to one selected app.
     */
    ArrayList<String> selectedNames = new ArrayList<String>();
    ArrayList<String> selectedPackages = new ArrayList<String>();
    /**
     * Parallel to allApps: index i in either list is the same app, because loadApps appends to
     * both for each app.
     */
    ArrayList<String> allPackages = new ArrayList<String>();
    EditText categoryNameBox;
    public IndexFastScrollRecyclerView indexScroller;
    PrefsHelper activityHelper;
    Button createButton;

    public TextView titleView;

    // Keeps only the apps that have a launch intent.
    private List<ApplicationInfo> filterLaunchable(List<ApplicationInfo> installedApps)
    {
        List<ApplicationInfo> filteredInstalledList = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo appInfo : installedApps) {
            try {
                if (getPackageManager().getLaunchIntentForPackage(appInfo.packageName) != null) {
                    filteredInstalledList.add(appInfo);
                }
            } catch (Exception e) {
                // A failing lookup drops only that app; the loop goes on with the rest.
                e.printStackTrace();
            }
        }
        return filteredInstalledList;
    }

    /**
     * Reads fields that onCreate assigns, so it must run only after titleView and
     * indexScroller are set. The key is matched ignoring case. A missing or unknown key leaves the
     * current typefaces in place.
     */
    public void applyTypeface()
    {
        if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefaceone"))
        {
            indexScroller.setTypeface(MainActivity.typefaceOne);
            titleView.setTypeface(MainActivity.typefaceOne);

        } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacetwo"))
        {
            indexScroller.setTypeface(MainActivity.typefaceTwo);
            titleView.setTypeface(MainActivity.typefaceTwo);

        } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacethree"))
        {
            indexScroller.setTypeface(MainActivity.typefaceThree);
            titleView.setTypeface(MainActivity.typefaceThree);

        } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefour"))
        {
            indexScroller.setTypeface(MainActivity.typefaceFour);
            titleView.setTypeface(MainActivity.typefaceFour);

        } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefive"))
        {
            indexScroller.setTypeface(MainActivity.typefaceFive);
            titleView.setTypeface(MainActivity.typefaceFive);
        }
    }

    void loadApps()
    {
        // The cast holds because filterLaunchable builds an ArrayList.
        installedApps = (ArrayList<ApplicationInfo>) filterLaunchable(getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));

        // Sorting by display label keeps the apps that share an initial letter next to each other,
        // which the section index built in getSections depends on.
        Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(getPackageManager()));

        ArrayList<String> appNameArray = new ArrayList<String>();
        Drawable appdrawable = null;

        // Loop through the array

        for (ApplicationInfo aData : installedApps) {
            // An exception here skips the app. The click handler indexes allPackages with an
            // allApps index, so the two lists must grow together.
            try {
                // Fill details
                String appName = aData.loadLabel(getPackageManager()).toString();
                appdrawable = aData.loadIcon(getPackageManager());
                allPackages.add(aData.packageName);
                AppInfo2 newApp = new AppInfo2(appName,appdrawable,aData.packageName);
                allApps.add(newApp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_folder);

        // Both extras are read only when the intent has a bundle; otherwise folderName stays null
        // and folderIndex stays 0.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            folderIndex = extras.getInt("Val");
        }
        if(extras != null)
        {
            folderName = extras.getString("Name");
        }

        titleView = (TextView) findViewById(R.id.textView78);
        titleView.setText(getString(R.string.select_app_new_category));
        titleView.setTextColor(Color.parseColor("#333333"));

        categoryNameBox = (EditText) findViewById(R.id.editText);

        activityHelper = new PrefsHelper(AddNewFolder.this);

        // Created empty before the adapter so that the adapter and the filter share this one list.
        filteredApps = new ArrayList<>();

        indexScroller = (IndexFastScrollRecyclerView) findViewById(R.id.fast_scroller);

        createButton = (Button) findViewById(R.id.button);

        adapter = new AppListAdapter(filteredApps);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        indexScroller.setLayoutManager(llm);

        indexScroller.setItemAnimator(new DefaultItemAnimator());

        // loadApps must run before the copy below, or the list would start empty.
        loadApps();

        filteredApps.addAll(allApps);

        // The adapter is attached only after filteredApps is filled, so the first layout already
        // has every app.
        indexScroller.setAdapter(adapter);


        searchBox = (EditText) findViewById(R.id.search_box);

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        indexScroller.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {

            }
        }));

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows the toast. A name with nothing selected falls through both
                // branches and the tap does nothing.
                if(categoryNameBox.getText().toString().length() > 0)
                {
                    if(selectedNames.size() > 0)
                    {
                        ArrayList<String> appsList = selectedPackages;
                        String categoryName = categoryNameBox.getText().toString();
                        // folderApps and folderNameList are appended together, so the new folder's
                        // apps and name sit at the same index in each.
                        FolderList.folderApps.add(appsList);
                        FolderList.folderNameList.add(categoryName);
                        FolderList.folderAdapter.notifyDataSetChanged();
                        // The package list is stored under the folder's own name. The stored key
                        // list is then loaded, extended with that name, mirrored into folderKeys
                        // and saved back, so the store and the in-memory keys list the same
                        // folders.
                        FolderList.categoryStore.saveList(categoryName, appsList);

                        ArrayList<String> folderKeyList = FolderList.categoryStore.loadList(FolderList.categoryListKey);

                        folderKeyList.add(categoryName);
                        FolderList.folderKeys.clear();
                        FolderList.folderKeys.addAll(folderKeyList);

                        FolderList.categoryStore.saveList(FolderList.categoryListKey, folderKeyList);
                        FolderList.iconAdapter.notifyDataSetChanged();

                        FolderList.refreshFolders();

                        // The activity closes only after every FolderList update and save above
                        // has run.
                        finish();
                    }
                }else
                {
                    Toast.makeText(AddNewFolder.this, "You forgot Category Name", Toast.LENGTH_LONG).show();
                }
            }
        });



        // The preference is matched ignoring case, the same way applyTypeface matches it. An
        // unmatched value leaves both text boxes with their current typeface.
        if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefaceone"))
        {
            categoryNameBox.setTypeface(MainActivity.typefaceOne);
            searchBox.setTypeface(MainActivity.typefaceOne);
        } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacetwo"))
        {
            categoryNameBox.setTypeface(MainActivity.typefaceTwo);
            searchBox.setTypeface(MainActivity.typefaceTwo);
        } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacethree"))
        {
            categoryNameBox.setTypeface(MainActivity.typefaceThree);
            searchBox.setTypeface(MainActivity.typefaceThree);
        } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefour"))
        {
            categoryNameBox.setTypeface(MainActivity.typefaceFour);
            searchBox.setTypeface(MainActivity.typefaceFour);
        } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefive"))
        {
            categoryNameBox.setTypeface(MainActivity.typefaceFive);
            searchBox.setTypeface(MainActivity.typefaceFive);
        }

        indexScroller.setIndexTextSize(12);
        indexScroller.setIndexBarColor("#e6e6e6");
        indexScroller.setIndexBarCornerRadius(0);
        indexScroller.setIndexBarTransparentValue(1f);
        indexScroller.setIndexbarMargin(0);
        // The index bar takes 7 percent of the screen width in integer arithmetic; a 1080-wide
        // screen gives 1080 * 7 / 100 = 75.
        indexScroller.setIndexbarWidth(MainActivity.screenWidth * 7 / 100);
        indexScroller.setPreviewPadding(0);

        indexScroller.setIndexBarTextColor("#333333");
        // This later call leaves the corner radius at 5.
        indexScroller.setIndexBarCornerRadius(5);

        indexScroller.setIndexBarVisibility(true);
        indexScroller.setIndexbarHighLateTextColor("#39b22e");
        indexScroller.setIndexBarHighLateTextVisibility(true);

        // Runs last because it writes to titleView and indexScroller, which must already be
        // assigned.
        applyTypeface();

    }

    /**
     * Shows filteredApps; the selection and click lookup work on allApps positions, the section
     * indexes on the shown list.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements Filterable, SectionIndexer
    {

        /**
         * The list being displayed, which onCreate passes in as filteredApps. Its positions differ
         * from allApps positions whenever a search is active.
         */
        private List<AppInfo2> items;

        private AppFilter appFilter;

        /**
         * Stays null until getSections builds it.
         */
        private ArrayList<Integer> sectionPositions;

        public AppListAdapter(List<AppInfo2> items) {
            this.items = items;
            this.appFilter = new AppFilter(this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(AppViewHolder holder, final int position) {
            final AppInfo2 item = items.get(position);
            holder.appName.setText(item.getLabel());
            holder.appIcon.setImageDrawable(item.getIcon());
            // Hidden first so that a recycled holder does not keep the check mark from the item it
            // showed before. The test below shows it again only for selected labels.
            holder.checkIcon.setVisibility(View.GONE);

            // The icon is a square of screenWidth / appIconSize pixels. With a width of 1080 and
            // an appIconSize of 8, each side is 135. The padding is 1 percent of the width on
            // every side, 10 for that screen after integer division.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth/ MainActivity.appIconSize, MainActivity.screenWidth/ MainActivity.appIconSize);
            holder.appIcon.setPadding(MainActivity.screenWidth * 1/100, MainActivity.screenWidth * 1/100, MainActivity.screenWidth * 1/100, MainActivity.screenWidth * 1/100);
            holder.appIcon.setLayoutParams(iconParams);

            // A new listener is attached on every bind, so it always captures the item currently
            // shown in this row.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shown list may be filtered, so look the item up in the full list
                    int index = allApps.indexOf(item);
                    // Selection is keyed by label, so two apps sharing a label toggle together.
                    // Names and packages are added and removed in pairs, so a name's package sits
                    // at the same index.
                    if(selectedNames.contains(allApps.get(index).getLabel()))
                    {
                        // The package is removed first, by the name's index, because removing the
                        // name first would lose that index.
                        selectedPackages.remove(selectedNames.indexOf(allApps.get(index).getLabel()));
                        selectedNames.remove(allApps.get(index).getLabel());
                    }
                    else
                    {
                        selectedNames.add(allApps.get(index).getLabel());
                        // The package comes from allPackages at the allApps index, relying on the
                        // two lists being parallel.
                        selectedPackages.add(allPackages.get(index));
                    }
                    // Every row is rebound, so the check icons on all visible rows match the new
                    // selection.
                    adapter.notifyDataSetChanged();
                }
            });

            // A row shows the check when its label is among the selected names, so any app with
            // the same label also shows as checked.
            if(selectedNames.size() > 0)
            {
                if(selectedNames.contains(item.getLabel()))
                {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
            }

            if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefaceone"))
            {
                holder.appName.setTypeface(MainActivity.typefaceOne);
            } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacetwo"))
            {
                holder.appName.setTypeface(MainActivity.typefaceTwo);
            } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacethree"))
            {
                holder.appName.setTypeface(MainActivity.typefaceThree);
            } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefour"))
            {
                holder.appName.setTypeface(MainActivity.typefaceFour);
            } else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefive"))
            {
                holder.appName.setTypeface(MainActivity.typefaceFive);
            }

            // Writes one log line per bind.
            Log.d("REFRESH","REFRESH");
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false sizes the row by the parent's layout params without
            // attaching it, which RecyclerView does itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.all_apps_folder, parent, false);
            return new AppViewHolder(v);
        }

        @Override
        public Filter getFilter() {
            return appFilter;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // sectionPositions is only built by getSections, so that must run first. The values
            // are positions in the shown list.
            return sectionPositions.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int arg0) {
            // Every position maps to section 0, whatever is passed.
            return 0;
        }

        // One section per initial letter, remembering where each letter first appears
        @Override
        public Object[] getSections() {
            // Labels "Camera", "Chrome", "Drive" give sections C and D with positions 0 and 2.
            // This needs the shown list sorted so that each letter is contiguous.
            List<String> sections = new ArrayList<String>(26);

            sectionPositions = new ArrayList<Integer>(26);
            // Only the first position of each letter is recorded. Each label needs at least one
            // character, because charAt(0) throws on an empty string.
            for (int i = 0, size = items.size(); i < size; i++) {

                String section = String
                        .valueOf(items.get(i).getLabel().charAt(0)).toUpperCase();

                // A linear lookup in the list. It stays small, since it grows only by one entry
                // per distinct initial letter.
                if (!sections.contains(section)) {
                    sections.add(section);

                    sectionPositions.add(i);

                }
            }
            return sections.toArray(new String[0]);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;
            public ImageView checkIcon;

            public RelativeLayout itemLayout;

            public AppViewHolder(View itemView) {
                super(itemView);
                appName = (TextView) itemView.findViewById(R.id.appName);
                appIcon = (ImageView) itemView.findViewById(R.id.appIcon);
                checkIcon = (ImageView) itemView.findViewById(R.id.imageView5);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.singleListrel);

                checkIcon.setVisibility(View.GONE);

                IconDrawable drawableCheck = new IconDrawable(AddNewFolder.this, IoniconsIcons.ion_android_checkmark_circle)
                        .color(Color.parseColor("#333333"));

                checkIcon.setImageDrawable(drawableCheck);

                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,MainActivity.screenWidth/10,0);
                itemLayout.setLayoutParams(layoutParams);
            }
        }


        // Filter Class
        public class AppFilter extends Filter {
            private AppListAdapter adapter;

            /**
             * Private, yet the enclosing adapter can still call it, because Java lets nested
             * classes reach each other's private members.
             */
            private AppFilter(AppListAdapter adapter)
            {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Android runs performFiltering off the main thread, so the matches go into a new
                // list that publishResults hands to the shown list.
                List<AppInfo2> matches = new ArrayList<AppInfo2>();
                final FilterResults results = new FilterResults();
                // An empty query restores every app, which is how clearing the search box brings
                // back the full list.
                if (charSequence.length() == 0) {
                    matches.addAll(allApps);
                } else {
                    // Only the query is lowercased and trimmed. A query of "  Ca" becomes "ca",
                    // which matches "Camera" and "Calendar" but not "Facebook", since the match
                    // must be at the start of the label.
                    String filteredPattern = charSequence.toString().toLowerCase().trim();
                    for (final AppInfo2 ai : allApps) {
                        if (ai.getLabel().toLowerCase().startsWith(filteredPattern)) {
                            matches.add(ai);
                        }
                    }
                }
                // Logs the match count to standard output.
                System.out.println("Count Number " + matches.size());
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The values are the list that performFiltering built, so the cast matches.
                System.out.println("Count Number 2 " + ((List<AppInfo2>) filterResults.values).size());
                // Android calls it on the main thread, where the shown list takes the matches.
                filteredApps.clear();
                filteredApps.addAll((List<AppInfo2>) filterResults.values);
                // The whole list is redrawn, because the new matches can differ from the old ones
                // at any position.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Emptying the selection lists here means nothing that still refers to them keeps the old
        // picks.
        selectedNames.clear();
        selectedPackages.clear();

    }
}
