/*
 * Serves people through a ContentProvider registered under the contacts authority. install fills
 * it from a comma list, query returns every stored person as a MatrixCursor, and insert adds a
 * person and notifies observers of the contacts URI. Each person is stored as five values in
 * COLUMNS order, and ids count up from 1 in the order people are added. The static insert goes
 * through the content resolver, so it takes the same add path and change notice as any other
 * caller.
 */
package valrodex.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts provider (authority com.android.contacts), which Robolectric's device does
 * not have: the people of -Dcontacts="Alice Smith:555-1234,Bob:555-0000" (name, optional number),
 * served from ContactsContract.Contacts.CONTENT_URI with the columns a contacts query reads. An
 * insert (another app adding a person) notifies the change, as the real provider does.
 */
public class Contacts extends ContentProvider {

    /**
     * The order here is the order of the values in each stored row.
     */
    static final String[] COLUMNS = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI, ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.IS_USER_PROFILE};

    /**
     * Rows in the order they were added; a row's index plus one is its id.
     */
    final List<Object[]> people = new ArrayList<>();

    /** Registers the provider on the device with the people of "Name[:number],...". */
    public static void install(String people) {
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Blank entries, such as one left by a trailing comma, are skipped, and names are trimmed.
        for (String person : people.split(",")) {
            if (!person.trim().isEmpty()) contacts.add(person.trim());
        }
    }

    /** Another app adds "Name[:number]" to the device's contacts. */
    public static void insert(android.content.Context context, String person) {
        ContentValues values = new ContentValues();
        // The name is the part before the first colon; with a colon, the rest is the number, so
        // "Bob:555:1" gives the number 555:1, and without a colon the number is null.
        values.put(ContactsContract.Contacts.DISPLAY_NAME, person.split(":")[0]);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, person.contains(":") ? person.split(":", 2)[1] : null);
        context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    long add(String person) {
        // With a limit of 2, "Alice Smith:555-1234" splits into Alice Smith and 555-1234, while
        // "Bob:" gives an empty number, which counts as no phone.
        String[] parts = person.split(":", 2);
        // Ids follow the list size, so the third person gets 3; rows are never removed, so ids
        // never repeat.
        long id = people.size() + 1;
        // The values are the id, the name, no photo, 1 or 0 for having a number, and 0 for not
        // being the user's profile.
        people.add(new Object[] {id, parts[0], null, parts.length > 1 && !parts[1].isEmpty() ? 1 : 0, 0});
        return id;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A caller's projection sets the cursor's columns, while values are added by COLUMNS
        // names; RowBuilder.add skips names the cursor lacks, so only the projected columns get
        // values.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        for (Object[] person : people) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (int i = 0; i < COLUMNS.length; i++) row.add(COLUMNS[i], person[i]);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String number = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
        // Rebuilds the name:number form so that add splits it the way it splits install's entries;
        // a null number adds no colon.
        long id = add(values.getAsString(ContactsContract.Contacts.DISPLAY_NAME) + (number != null ? ":" + number : ""));
        // Observers of the contacts URI are told of the change so they can reload.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // The new row's URI is the contacts URI with the id appended, for example .../contacts/3.
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.Contacts.CONTENT_TYPE;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
