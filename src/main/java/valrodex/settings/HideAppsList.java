/*
 * Lets the user choose which launchable apps to lock behind a PIN. onCreate starts the selection
 * from the saved locked-package list, loads every launchable installed app sorted by display label
 * into allApps, and shows them through AppListAdapter, which draws a check mark on selected rows
 * and toggles a row when it is tapped. Typing in the search box runs AppFilter, which refills the
 * shared visibleApps list from allApps by label prefix. Confirm copies the selection into the
 * static hiddenPackages and opens LockApps, and the selection is saved there only after the PIN is
 * entered.
 */
package valrodex.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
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
import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.PrefsHelper;
import valrodex.ilauncher7new.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HideAppsList extends Activity {

    EditText searchBox;
    Button confirmButton;
    TextView headerText;
    private AppListAdapter adapter;
    /**
     * The adapter holds this exact list, and AppFilter clears and refills it in place, so it must
     * never be replaced by a new list after the adapter is built.
     */
    List<AppInfo2> visibleApps;
    /**
     * Every loaded app in sorted label order. The filter and the section index only read it, so
     * clearing a search can always restore the full list from here.
     */
    List<AppInfo2> allApps = new ArrayList<AppInfo2>();
    private ArrayList<ApplicationInfo> installedApps = null;
    /**
     * Labels kept alongside selectedPackages by the row taps. The check marks and the confirm step
     * read only the package list.
     */
    ArrayList<String> selectedNames = new ArrayList<String>();
    /**
     * Static so LockApps can read it after this activity finishes. Each confirm replaces its
     * contents with the current selection.
     */
    public static ArrayList<String> hiddenPackages = new ArrayList<String>();
    /**
     * Package names that are currently checked. It starts as a copy of lockedPackages, row taps
     * add or remove entries, and confirm publishes it.
     */
    ArrayList<String> selectedPackages = new ArrayList<String>();
    PrefsHelper helper;
    /**
     * Filled only after an app's icon loads, so it stays parallel to allApps.
     */
    ArrayList<String> packageNames = new ArrayList<String>();
    int pendingCount = 0;
    public IndexFastScrollRecyclerView recyclerView;
    /**
     * Snapshot of the saved locked list taken in onCreate. Confirm also checks it, so unchecking
     * every app still goes on to save an empty list instead of just closing.
     */
    ArrayList<String> lockedPackages = new ArrayList<>();

    /**
     * Keeps only apps for which the package manager returns a launch intent, that is, apps with a
     * launcher entry. An exception on one app is logged and that app is skipped, so one bad
     * package does not abort the whole list.
     */
    private List<ApplicationInfo> filterLaunchable(List<ApplicationInfo> apps) {
        ArrayList<ApplicationInfo> res = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : apps) {
            try {
                if (getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
                    res.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }


    void loadInstalledApps() {
        // The cast holds because filterLaunchable always builds an ArrayList.
        installedApps = (ArrayList<ApplicationInfo>) filterLaunchable(getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
        // Sorting here sets the order of allApps, which the section index relies on to find the
        // first row for each letter.
        Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(getPackageManager()));


        for (ApplicationInfo info : installedApps) {
            try {
                // A styled label is taken as plain text. An icon failure skips the app.
                String label = info.loadLabel(getPackageManager()).toString();
                Drawable icon = info.loadIcon(getPackageManager());
                packageNames.add(info.packageName);
                AppInfo2 appInfo = new AppInfo2(label, icon, info.packageName);
                allApps.add(appInfo);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_lock_apps);
        // Already locked packages begin checked, so they stay locked unless the user taps them
        // off.
        lockedPackages.addAll(MainActivity.appListStore.getStringList(MainActivity.lockAppsArray));
        selectedPackages.addAll(lockedPackages);
        helper = new PrefsHelper(HideAppsList.this);
        visibleApps = new ArrayList<AppInfo2>();
        recyclerView = (IndexFastScrollRecyclerView) findViewById(R.id.recycler_view);
        confirmButton = (Button) findViewById(R.id.button);
        // The adapter is built while visibleApps is still empty. Because it keeps the reference,
        // the addAll below becomes visible to it without any notify call.
        adapter = new AppListAdapter(visibleApps);
        headerText=(TextView)findViewById(R.id.textView31);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This must run before visibleApps is filled from allApps, because allApps is empty until
        // it returns.
        loadInstalledApps();
        visibleApps.addAll(allApps);
        recyclerView.setAdapter(adapter);
        searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        recyclerView.setIndexTextSize(12);
        recyclerView.setIndexBarColor("#e6e6e6");
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue(1f);
        recyclerView.setIndexbarMargin(0);
        // The index bar is 7% of the screen width, for example 1080 * 7 / 100 = 75 px.
        recyclerView.setIndexbarWidth(MainActivity.screenWidth * 7 / 100);
        recyclerView.setPreviewPadding(0);
        recyclerView.setIndexBarTextColor("#333333");
        recyclerView.setIndexBarCornerRadius(5);
        recyclerView.setIndexBarVisibility(true);
        recyclerView.setIndexbarHighLateTextColor("#39b22e");
        recyclerView.setIndexBarHighLateTextVisibility(true);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected and nothing locked before, the screen just closes and the
                // PIN step and save are skipped.
                if (selectedPackages.size() > 0 || lockedPackages.size() > 0) {
                    hiddenPackages.clear();
                    hiddenPackages.addAll(selectedPackages);
                    startActivity(new Intent(HideAppsList.this, LockApps.class));
                }
                // The list screen closes in both branches, including while LockApps is opening on
                // top of it.
                finish();

            }
        });
        // The stored typeface name is matched case-insensitively. A missing or unknown value
        // leaves the layout's default typeface.
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            searchBox.setTypeface(MainActivity.typefaceOne);
            confirmButton.setTypeface(MainActivity.typefaceOne);
            headerText.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            searchBox.setTypeface(MainActivity.typefaceTwo);
            confirmButton.setTypeface(MainActivity.typefaceTwo);
            headerText.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            searchBox.setTypeface(MainActivity.typefaceThree);
            confirmButton.setTypeface(MainActivity.typefaceThree);
            headerText.setTypeface(MainActivity.typefaceThree);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            searchBox.setTypeface(MainActivity.typefaceFour);
            confirmButton.setTypeface(MainActivity.typefaceFour);
            headerText.setTypeface(MainActivity.typefaceFour);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            searchBox.setTypeface(MainActivity.typefaceFive);
            confirmButton.setTypeface(MainActivity.typefaceFive);
            headerText.setTypeface(MainActivity.typefaceFive);
        }

        // getDimension already returns pixels, so the sizes are applied as COMPLEX_UNIT_PX to
        // avoid scaling them a second time.
        if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")) {
            searchBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")) {
            searchBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
        } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")) {
            searchBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
        }

    }

    /**
     * Only the per-screen selection is cleared. The static hiddenPackages is left alone, so
     * LockApps can still read it after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedNames.clear();
        selectedPackages.clear();
    }

    /**
     * Shows whatever list it is given (visibleApps here). It also supplies the Filter used by the
     * search box and the letter sections used by the fast-scroll index bar.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements Filterable, SectionIndexer {
        private List<AppInfo2> items;
        private AppFilter appFilter;
        public AppListAdapter(List<AppInfo2> items) {
            this.items = items;
            appFilter=new AppFilter(this);
        }


        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(AppViewHolder h, int i) {
            bindItem(h, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lock_apps_single, parent, false);
            return new AppViewHolder(v);
        }

        /**
         * Binding redoes the layout, the click listener and the styling each time, because a
         * recycled holder may still carry another app's state.
         */
        public void bindItem(final AppViewHolder holder, final int position) {
            final AppInfo2 app = items.get(position);
            holder.nameView.setText(app.getLabel());
            holder.iconView.setImageDrawable(app.getIcon());
            app.getPackageName();
            // The check mark is hidden first so that a recycled row cannot keep a check from an
            // earlier app. The block further down shows it again only for selected packages.
            holder.checkView.setVisibility(View.GONE);
            // The icon is a square whose side is screenWidth / appIconSize. The padding below is
            // 1% of the width on each side, for example 10 px at a width of 1080.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(MainActivity.screenWidth / MainActivity.appIconSize, MainActivity.screenWidth / MainActivity.appIconSize);

            holder.iconView.setPadding(MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100, MainActivity.screenWidth * 1 / 100);
            holder.iconView.setLayoutParams(iconParams);

            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The row stops 15% short of the right edge, for example 162 px at a width of 1080.
            rowParams.setMargins(0, 0, MainActivity.screenWidth * 15 / 100, 0);
            holder.rowLayout.setLayoutParams(rowParams);

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is decided by package name, and the label list is kept in step
                    // with it. notifyDataSetChanged then rebinds every visible row so the check
                    // marks match the new selection.
                    if (selectedPackages.contains(app.getPackageName())) {
                        selectedNames.remove(app.getLabel());
                        selectedPackages.remove(app.getPackageName());
                    } else {
                        selectedNames.add(app.getLabel());
                        selectedPackages.add(app.getPackageName());
                    }


                    adapter.notifyDataSetChanged();

                }

            });
            // With an empty selection, the check stays hidden by the reset above.
            if (selectedPackages.size() > 0) {
                if (selectedPackages.contains(app.getPackageName())) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            }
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

            // Logs once for every bind, including the full rebind after each tap.
            Log.d("REFRESH","REFRESH");
        }


        @Override
        public Filter getFilter() {
            return appFilter;
        }

        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }

        /**
         * Walks allApps in order and records each label's first character, uppercased, the first
         * time it appears, together with that index in sectionStarts. For example, the labels
         * Alarm, Apps, Browser give sections A and B with starts 0 and 2. Every label must be
         * non-empty for charAt(0) to work.
         */
        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<String>(26);
            sectionStarts = new ArrayList<>(26);
            int count = allApps.size();
            for (int i = 0; i < count; i++) {
                String section = String.valueOf(allApps.get(i).getLabel().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionStarts.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        /**
         * Reads the indices built by getSections, so getSections has to run first. The values are
         * positions in allApps.
         */
        @Override
        public int getPositionForSection(int i) {
            return sectionStarts.get(i);
        }
        private ArrayList<Integer> sectionStarts;
        /**
         * Finds the row's views once per inflated row and starts with the check mark hidden.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView iconView;
            public ImageView checkView;
            public RelativeLayout rowLayout;

            public AppViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.appName);
                iconView = (ImageView) view.findViewById(R.id.appIcon);
                checkView = (ImageView) view.findViewById(R.id.imageView5);
                rowLayout = (RelativeLayout) view.findViewById(R.id.singlemain);
                checkView.setVisibility(View.GONE);
            }

        }

        public class AppFilter extends Filter {
            private AppListAdapter adapter;

            private AppFilter(AppListAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                visibleApps.clear();
                final FilterResults results = new FilterResults();
                if (charSequence.length() == 0) {
                    visibleApps.addAll(allApps);
                } else {
                    final String filterPattern = charSequence.toString().toLowerCase().trim();
                    for (AppInfo2 app : allApps) {
                        if (app.getLabel().toLowerCase().startsWith(filterPattern)) {
                            visibleApps.add(app);
                        }
                    }
                }
                System.out.println("Count Number " + visibleApps.size());
                results.values = visibleApps;
                results.count = visibleApps.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                System.out.println("Count Number 2 " + ((List<AppInfo2>) results.values).size());
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
