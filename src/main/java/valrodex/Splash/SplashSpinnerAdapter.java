/*
 * Binds two parallel arrays into spinner rows. Position i shows icons[i] next to names[i]. Rows
 * are inflated from splash_spinner_row and reused when the spinner hands one back.
 */
package valrodex.Splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valrodex.ilauncher7new.R;

/**
 * Rows of the splash language spinner: a flag and a language name, in the splash font.
 */
public class SplashSpinnerAdapter extends BaseAdapter {

    Context context;
    int icons[];
    String names[];

    /**
     * The arrays are kept as given. The icons array must be at least as long as names, because
     * getCount uses names.length and getView indexes icons with the same position.
     */
    public SplashSpinnerAdapter(Context context, int[] icons, String[] names) {
        this.context = context;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The selected item is the name string. The item id is simply the position, so ids are
        // unique only within one set of arrays.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused. Only its image, text and typeface are reset below, so every
        // row field must be set on every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.splash_spinner_row, parent, false);
        }
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(icons[position]);
        TextView name = (TextView) view.findViewById(R.id.textView);
        name.setText(names[position]);
        // This reads SplashActivity.appFont at bind time. A null font leaves the platform default
        // typeface.
        name.setTypeface(SplashActivity.appFont);
        return view;
    }
}
