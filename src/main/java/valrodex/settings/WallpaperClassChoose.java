/*
 * Lists every installed activity that handles ACTION_SET_WALLPAPER, sorted by display label, on a
 * full-screen page, and launches the tapped one directly. onCreate queries the PackageManager,
 * sorts the results and hands them to the inner ResolveInfoAdapter. The adapter turns each
 * ResolveInfo into a row with label, icon, chevron and the chosen typeface. The click listener
 * reads the same adapter back by position to build an explicit intent. Font choice is read from
 * MainActivity's shared preferences, and titleView is static so the static applyTypeface can reach
 * it.
 */
package valrodex.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperClassChoose extends Activity {
	
	PackageManager packageManager;
	/**
	 * The click listener looks items up here by position, so row positions always match the sorted
	 * resolveInfoList order.
	 */
	ResolveInfoAdapter adapter = null;
	ListView appList;
	/**
	 * Reassigned on every row bind, so it only ever refers to the icon of the last bound row.
	 */
	ImageView iconView;
	
	int selected = 0;
	
	public static TextView titleView;

	/**
	 * Matches the stored typeface key case-insensitively against five names; needs titleView
	 * assigned first, which is why onCreate calls it last.
	 */
	public static void applyTypeface() {
		if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")){
			titleView.setTypeface(MainActivity.typefaceOne);
		}
		else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
			titleView.setTypeface(MainActivity.typefaceTwo);
		}
		else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
			titleView.setTypeface(MainActivity.typefaceThree);
		}
		else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
			titleView.setTypeface(MainActivity.typefaceFour);
		}
		else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
			titleView.setTypeface(MainActivity.typefaceFive);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActionBar returns null when the theme has no action bar; the exception is swallowed
		// so the screen still opens.
		try {
			getActionBar().hide();
		} catch (Exception e) {
		}
		// The fullscreen flag is set before setContentView so the layout is measured without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.wallpaper_class);
		
		titleView = (TextView) findViewById(R.id.textView31);
		appList = (ListView) findViewById(R.id.listView1);

		packageManager = getPackageManager();

		Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER, null);

		// Flags 0 add no extra match filter; an empty result simply leaves the list empty.
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(wallpaperIntent, 0);
		
		// Sorts in place by user-visible label, so an entry labelled "A…" is listed before "B…".
		Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(packageManager));

		adapter = new ResolveInfoAdapter(packageManager, resolveInfoList);

		appList.setAdapter(adapter);

		appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int pos, long id) {
				ActivityInfo activityInfo = adapter.getItem(pos).activityInfo;

				// Naming the exact package and class makes the intent explicit, so the tapped
				// activity opens instead of the system chooser.
				ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

				Intent startAppIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
				startAppIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// NEW_TASK runs the wallpaper picker in its own task; RESET_TASK_IF_NEEDED lets an
				// existing task for it be reset when brought forward.
				startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startAppIntent.setComponent(componentName);

				startActivity(startAppIntent);
			}
		});
		
		applyTypeface();
	}

	/**
	 * Inner class, so it can use the activity's inflater and context and write the shared iconView
	 * field.
	 */
	class ResolveInfoAdapter extends ArrayAdapter<ResolveInfo> {

		private PackageManager pm = null;
		private ArrayList<ResolveInfo> allApps = null;
		List<ResolveInfo> info = null;

		ResolveInfoAdapter(PackageManager pm, List<ResolveInfo> apps) {
			// The list passed to super backs getItem and getCount; the layout id is unused for
			// rows because getView inflates them itself.
			super(WallpaperClassChoose.this, R.layout.layout_appinfo_wallpaper, apps);
			this.pm = pm;
			this.info = apps;
		}

		private View inflateItemView(ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// attachToRoot is false because the ListView adds the returned row itself.
			return inflater.inflate(R.layout.layout_appinfo_wallpaper, parent, false);
		}

		private void bindView(int position, View row) {

			TextView labelTextView = (TextView) row.findViewById(R.id.tvName);
			
			ImageView chevronView = (ImageView) row.findViewById(R.id.imageView1);
			// A fresh chevron drawable in a fixed grey is built on every bind.
			chevronView.setImageDrawable(new IconDrawable(getContext(),
					EntypoIcons.entypo_chevron_small_right).color(Color.parseColor("#565656")));

			// This local shadows the adapter's info field and is the item at this row's position.
			ResolveInfo info = getItem(position);
			labelTextView.setText(info.loadLabel(pm));

			iconView = (ImageView) row.findViewById(R.id.ivIcon);
			iconView.setImageDrawable(info.loadIcon(pm));

			// The typeface is set on every bind, not only on inflation, because recycled rows must
			// match the current setting.
			if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")){
				labelTextView.setTypeface(MainActivity.typefaceOne);
			}
			else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
				labelTextView.setTypeface(MainActivity.typefaceTwo);
			}
			else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
				labelTextView.setTypeface(MainActivity.typefaceThree);
			}
			else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
				labelTextView.setTypeface(MainActivity.typefaceFour);
			}
			else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
				labelTextView.setTypeface(MainActivity.typefaceFive);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			// convertView is a recycled row when non-null, so it is only inflated when the
			// ListView has none to reuse; bindView then overwrites all its contents.
			if (row == null)
				row = inflateItemView(parent);

			bindView(position, row);
			return row;
		}
	}
}
