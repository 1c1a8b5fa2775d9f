/*
 * Saves lists of strings in the default shared preferences as JSON array text and reads them back.
 * putStringList serializes a list and commits it under a key, and getStringList parses it again. A
 * missing key or text that is not a JSON array gives an empty list.
 */
package valrodex.ilauncher7new;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefsHelper {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;

    public PrefsHelper(Context ctx) {
        this.context = ctx;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        this.editor = this.prefs.edit();
    }

    private ArrayList<String> emptyList() {
        return new ArrayList<>();
    }

    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String stored = this.prefs.getString(key, "NOPREFSAVED");
        // matches is a regular-expression test; the marker has no special characters, so it acts
        // as an exact comparison with the default.
        if (stored.matches("NOPREFSAVED")) {
            list = this.emptyList();
        } else {
            try {
                JSONArray json = new JSONArray(stored);
                for (int i = 0; i < json.length(); i++) {
                    list.add(json.getString(i));
                }
            } catch (JSONException e) {
                list = this.emptyList();
            }
        }
        return list;
    }


    public void putStringList(String key, ArrayList<String> value) {
        JSONArray j = new JSONArray(value);
        this.editor.remove(key);
        this.editor.putString(key, j.toString());
        // commit writes synchronously, so the list is stored when the method returns; the one
        // editor made in the constructor is reused by every call.
        this.editor.commit();
    }

}
