/*
 * Shows a full-screen list of eight language names, where tapping a row switches the resource
 * locale and starts MainActivity. onCreate fills two parallel lists, names and one checkmark
 * drawable per name, and passes them to LanguageAdapter. Its click handler maps the row position
 * to a language code. Typeface and text size come from MainActivity's static prefs and typeface
 * fields, read from onCreate onward. titleView is static so updateTypeface can restyle the title.
 */
package valrodex.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Locale;

public class ChooseLangauge extends Activity {
    RecyclerView recyclerView;
    ArrayList<String> languages;
    ArrayList<Drawable> icons;
    /**
     * Static so the static updateTypeface can reach it; it refers to the title of the most
     * recently created instance.
     */
    public static TextView titleView;
    int selectedIndex = 0;

    /**
     * Matches the stored typeface name case-insensitively against five names; a missing key reads
     * as the empty string, matches none and leaves the title unchanged. titleView must already be
     * assigned by onCreate.
     */
    public static void updateTypeface() {
        //set font of textviews
        if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
            titleView.setTypeface(MainActivity.typefaceOne);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
            titleView.setTypeface(MainActivity.typefaceTwo);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
            titleView.setTypeface(MainActivity.typefaceThree);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
            titleView.setTypeface(MainActivity.typefaceFour);
        } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
            titleView.setTypeface(MainActivity.typefaceFive);
        }
    }

    /**
     * Builds a Locale from a bare code such as fr, writes it into this activity's Resources
     * configuration through updateConfiguration, then starts MainActivity.
     */
    public void setLanguage(String lang) {


        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, MainActivity.class);
        startActivity(refresh);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hiding the action bar
        try {
            // getActionBar returns null under a theme without an action bar; the resulting
            // exception is swallowed so the screen still opens.
            getActionBar().hide();
        } catch (Exception ex) {
        }
        //making it full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must provide textView31 for the title and recylerviewchoose for the list,
        // both looked up next.
        setContentView(R.layout.choose_language);

        titleView = (TextView) findViewById(R.id.textView31);
        recyclerView = (RecyclerView) findViewById(R.id.recylerviewchoose);
        languages = new ArrayList<>();
        icons = new ArrayList<>();
        // Order matters: onClick maps the row position to a code by index, so 0 English gives en
        // and 7 bahasa Indonesia gives in; reordering here means reordering those checks.
        languages.add("English");
        languages.add("Español");
        languages.add("Português");
        languages.add("français");
        languages.add("हिंदी");
        languages.add("Deutsche");
        languages.add("русский");
        languages.add("bahasa Indonesia");

        // One drawable instance is reused for every row; icons still needs one entry per language
        // because onBindViewHolder indexes it with the same position as names.
        IconDrawable checkicon = new IconDrawable(ChooseLangauge.this, IoniconsIcons.ion_android_checkmark_circle)
                .color(Color.parseColor("#21ba26"));

        icons.add(checkicon);
        icons.add(checkicon);
        icons.add(checkicon);
        icons.add(checkicon);
        icons.add(checkicon);
        icons.add(checkicon);
        icons.add(checkicon);
        icons.add(checkicon);


        //set up the language list
        LinearLayoutManager manager = new LinearLayoutManager(ChooseLangauge.this);
        LanguageAdapter adapter = new LanguageAdapter(icons, languages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        // Runs after titleView is assigned above, since updateTypeface dereferences it.
        updateTypeface();


    }


    /**
     * As an inner class it calls the activity's setLanguage and getResources directly.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        private ArrayList<String> names;
        private ArrayList<Drawable> icons;

        public LanguageAdapter(ArrayList<Drawable> iconList, ArrayList<String> nameList) {
            this.names = nameList;
            this.icons = iconList;
        }


        // Get the size of the dataset
        @Override
        public int getItemCount() {
            // The count follows names alone; icons must be at least as long, or binding a row
            // throws IndexOutOfBoundsException.
            return names.size();
        }


        // Replace the contents of a view
        @Override
        public void onBindViewHolder(LanguageAdapter.LanguageViewHolder holder, final int pos) {
            // The checkmark is assigned below, but the view is hidden on every bind, so no row
            // shows it.
            holder.icon.setVisibility(View.GONE);
            holder.label.setText(names.get(pos));
            holder.icon.setImageDrawable(icons.get(pos));


            // Each bind installs a new listener that captures this pos; positions outside 0 to 7
            // match no branch and do nothing.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Example: tapping row 4, हिंदी, calls setLanguage with hi.
                    if (pos == 0) {
                        setLanguage("en");

                    }
                    if (pos == 1) {
                        setLanguage("es");
                    }
                    if (pos == 2) {
                        setLanguage("pt");
                    }
                    if (pos == 3) {
                        setLanguage("fr");
                    }
                    if (pos == 4) {
                        setLanguage("hi");
                    }
                    if (pos == 5) {
                        setLanguage("de");
                    }
                    if (pos == 6) {
                        setLanguage("ru");
                    }
                    if (pos == 7) {
                        setLanguage("in");
                    }

                }
            });


            // Same case-insensitive typeface selection as updateTypeface, applied to each row
            // label; with no match the label keeps its existing typeface.
            if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefaceone")) {
                holder.label.setTypeface(MainActivity.typefaceOne);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacetwo")) {
                holder.label.setTypeface(MainActivity.typefaceTwo);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacethree")) {
                holder.label.setTypeface(MainActivity.typefaceThree);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefour")) {
                holder.label.setTypeface(MainActivity.typefaceFour);
            } else if (MainActivity.prefs.getString(MainActivity.typefaceKey, "").equalsIgnoreCase("typefacefive")) {
                holder.label.setTypeface(MainActivity.typefaceFive);
            }

            // getDimension already returns pixels scaled for the display, so COMPLEX_UNIT_PX
            // avoids scaling twice; an unknown size name leaves the label's size unchanged.
            if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("small")) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("medium")) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            } else if (MainActivity.prefs.getString(MainActivity.fontSizeKey, "").equalsIgnoreCase("large")) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
            }
        }

        // Return a new holder instance
        @Override
        public LanguageAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.choose_language_single, parent, false);

            // The row is inflated against parent for its layout params but not attached, since
            // RecyclerView adds it itself.
            return new LanguageViewHolder(v);
        }


        // Provide a reference to the views for each data item
        public class LanguageViewHolder extends RecyclerView.ViewHolder {


            public TextView label;
            public ImageView icon;
            public RelativeLayout container;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                // Looks up the three row views once so binding skips repeated findViewById;
                // container is the click target for the whole row.
                label = (TextView) itemView.findViewById(R.id.textView42);
                icon = (ImageView) itemView.findViewById(R.id.imageView15);
                container = (RelativeLayout) itemView.findViewById(R.id.single);


            }


        }
    }
}
