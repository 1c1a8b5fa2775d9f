/*
 * Shows each string of the given list as text in its own inflated row. The list reference is
 * shared with the ArrayAdapter superclass and drives the count.
 */
package valrodex.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valrodex.ilauncher7new.R;

import java.util.ArrayList;

public class RecentNamesAdapter extends ArrayAdapter {
    Context context;
    ArrayList<String> names;

    /**
     * Returns null for every position, so getItem yields null too and callers read names directly.
     */
    public String getName(int position) {

        return null;
    }

    public RecentNamesAdapter(Context context, ArrayList<String> entryArray) {
        super(context, R.layout.global_search_rent_listxml, entryArray);
        this.context = context;
        this.names = entryArray;

    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return getName(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on every call without reusing convertView, and sets its text to the
        // string at this position.
        View vi = mInflater.inflate(R.layout.global_search_rent_listxml, parent, false);
        final String label = names.get(position);

        TextView labelText = (TextView) vi.findViewById(R.id.recnttxt);
        labelText.setText(label);

        return vi;
    }


}
