/*
 * Stores string lists in the default shared preferences as JSON array text, one key per list.
 * saveList serializes a list and commits it, and loadList parses it back, returning an empty list
 * when the key is missing or its text does not parse.
 */
package valrodex.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StringListPrefs
{
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public StringListPrefs(Context context)
    {
        this.context = context;
        this.prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = prefs.edit();
    }

    private ArrayList<String> emptyList()
    {
        ArrayList<String> list = new ArrayList<String>();

        return list;
    }


    public ArrayList<String> loadList(String key){
        ArrayList<String> list = new ArrayList<String>();
        String jsonString = prefs.getString(key,"NOPREFSAVED");

        // The pattern has no regex metacharacters, so this is an exact match against the sentinel
        // default. An absent key therefore yields an empty list.
        if (jsonString.matches("NOPREFSAVED")){

            list = emptyList();

        }
        else{
            try {
                JSONArray array = new JSONArray(jsonString);
                for (int i=0;i<array.length();i++){
                    list.add(array.getString(i));
                }

            } catch (JSONException e) {
                // Text that is not a JSON array also yields an empty list rather than an error.
                list = emptyList();
            }
        }

        return list;
    }




    public void saveList(String key,ArrayList<String> list){
        JSONArray array = new JSONArray(list);
        editor.remove(key);

        editor.putString(key, array.toString());
        // commit writes synchronously, and the remove and put in the same edit leave only the new
        // value.
        editor.commit();
    }

}
