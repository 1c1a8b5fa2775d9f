/*
 * Stands in for the device's media store, so that queries on the external audio URI return songs
 * built here. install finds the provider already registered for that URI or sets one up, builds
 * one sound body from the notification sound, and then, for each "Title:Artist" entry, writes a
 * numbered file, inserts a row into the in-memory audio table and registers the file's length with
 * the shadow media player. The table lives in the provider's db, which onCreate makes. Later
 * install calls reuse it, so songs accumulate and file numbering continues from the row count.
 * Only query answers requests; the write methods do nothing.
 */
package valrodex.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The host's part of "songs on the device", which Robolectric's device has no media provider for:
 * the media store (authority "media") with its audio table, filled from -Dsongs="Title:Artist,...".
 * Each song is a file under target/songs (the app's notification sound repeated to ten seconds),
 * which the device's media player knows as playable for its length.
 */
public class MediaStoreSongs extends ContentProvider {

    /**
     * The in-memory database holding the audio table; it stays null until onCreate runs, which
     * setupContentProvider triggers.
     */
    SQLiteDatabase db;

    /** Puts the songs ("Title:Artist,...") in the device's media store (made on first use). */
    public static void install(String songs) throws Exception {
        // Reusing the provider already registered lets a later "song:" step add to the same table
        // instead of starting over with an empty one.
        ContentProvider known = ShadowContentResolver.getProvider(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        MediaStoreSongs store = known instanceof MediaStoreSongs ? (MediaStoreSongs) known
                : Robolectric.setupContentProvider(MediaStoreSongs.class, MediaStore.AUTHORITY);
        File dir = new File("target/songs");
        dir.mkdirs();
        AudioInputStream sound = AudioSystem.getAudioInputStream(new File("src/main/res/raw/notification.wav"));
        byte[] frames = sound.readAllBytes();
        // The loop below appends whole copies of the sound until the bytes reach ten seconds'
        // worth (frame rate × frame size × 10), so the song can run past ten seconds by up to one
        // copy. At 8000 frames/s and 2-byte frames the target is 160000 bytes, and a 70000-byte
        // sound is written three times, giving 210000 bytes.
        ByteArrayOutputStream song = new ByteArrayOutputStream();
        while (song.size() < sound.getFormat().getFrameRate() * sound.getFormat().getFrameSize() * 10) song.write(frames);
        // Length in frames, which the AudioInputStream below needs. In the example above, 210000
        // bytes / 2 gives 105000 frames.
        long length = song.size() / sound.getFormat().getFrameSize();
        // Duration in milliseconds: 105000 frames × 1000 / 8000 frames/s gives 13125 ms.
        int millis = (int) (length * 1000 / sound.getFormat().getFrameRate());
        // Counting from the existing rows keeps file names unique across install calls: with two
        // songs stored, the next file is song3.wav.
        long n = DatabaseUtils.queryNumEntries(store.db, "audio");
        for (String entry : songs.split(",")) {
            // Blank entries, as from an empty property or a trailing comma, are skipped, so ""
            // adds no rows.
            if (entry.trim().isEmpty()) continue;
            File file = new File(dir, "song" + (++n) + ".wav").getAbsoluteFile();
            // Each file gets a fresh stream over the same bytes, because writing consumes the
            // stream.
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(song.toByteArray()), sound.getFormat(), length),
                    AudioFileFormat.Type.WAVE, file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, entry.split(":")[0].trim());
            // An entry without a colon gets "<unknown>" as its artist, and any text after a second
            // colon is dropped.
            values.put(MediaStore.Audio.Media.ARTIST, entry.contains(":") ? entry.split(":")[1].trim() : "<unknown>");
            values.put(MediaStore.Audio.Media.ALBUM, "<unknown>");
            values.put(MediaStore.Audio.Media.ALBUM_ID, 1);
            values.put(MediaStore.Audio.Media.DATA, file.getPath());
            values.put(MediaStore.Audio.Media.DURATION, millis);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            store.db.insert("audio", null, values);
            // The shadow media player treats this path as playable for millis, with no preparation
            // delay, so the app's player can prepare it and report the same duration as the row.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                    new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
    }

    @Override
    public boolean onCreate() {
        // Passing null gives a database held only in memory, so the songs last for this run only.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " _data TEXT, duration INTEGER, is_music INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other URI, such as one for a single row, gets null instead of a cursor.
        if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) return null;
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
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
