/*
 * Drives the launcher's music list with songs put into a fake media store by
 * MediaStoreSongs.install. start builds MainActivity and waits past the delayed music-access
 * request; allowAndOpenSongs answers it and opens the list, after which the tests read the static
 * AllSongsFragment views and player and the SlidingPhoneFragment now-playing views. rows and
 * tapSong work only on rows currently attached to songRecycler. Real draw traversals with native
 * graphics are on for every test so the list lays out and draws as on a device.
 */
package valrodex.ilauncher7new;

import android.Manifest;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valrodex.login.SlidingPhoneFragment;
import valrodex.start.MediaStoreSongs;
import valrodex.start.PermissionDialog;
import valrodex.start.Touch;

import static valrodex.start.StartApp.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllSongsFragmentTest {

    /**
     * Songs as title:artist pairs separated by commas; the list shows them sorted by title.
     */
    static final String SONGS = "Yellow:Coldplay,Bad Day:Daniel Powter,Money:Pink Floyd,Wonderwall:Oasis";

    MainActivity main;

    @Before
    public void drawFrames() {
        // The setting is static in ShadowView, so it is switched off again after each test and
        // does not carry over.
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void stopDrawingFrames() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    /** Starts the launcher with the songs on the device; the music access is asked for after a second. */
    void start(String songs) throws Exception {
        MediaStoreSongs.install(songs);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(1500);
    }

    /** Allows the music access, slides the panel up and taps the now-playing strip. */
    void allowAndOpenSongs() throws Exception {
        PermissionDialog.allow(main);
        pass(1000);
        Touch.touch(main.findViewById(R.id.dock_container), "50,50>>50,-600");
        pass(500);
        main.findViewById(R.id.nowPlayingLayout).performClick();
        pass(500);
    }


    /** The shown rows as "title/artist". */
    static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Reads only attached children, in screen order, with the title from appName and the
        // artist from textView51.
        for (int i = 0; i < AllSongsFragment.songRecycler.getChildCount(); i++) {
            View row = AllSongsFragment.songRecycler.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.appName)).getText() + "/" + ((TextView) row.findViewById(R.id.textView51)).getText());
        }
        return rows;
    }

    /**
     * Clicks the first attached row whose title matches exactly; a row scrolled away fails with an
     * AssertionError.
     */
    static void tapSong(String title) {
        for (int i = 0; i < AllSongsFragment.songRecycler.getChildCount(); i++) {
            View row = AllSongsFragment.songRecycler.getChildAt(i);
            if (((TextView) row.findViewById(R.id.appName)).getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static Object playButtonIcon() {
        // The play button's drawable keeps its glyph in a field named icon, read by reflection to
        // compare with the SimpleLineIconsIcons constants.
        return ReflectionHelpers.getField(SlidingPhoneFragment.playButton.getDrawable(), "icon");
    }

    @Test
    public void songListShowsTitleAndArtistAndSearchFiltersIt() throws Exception {
        start(SONGS);
        allowAndOpenSongs();
        assertEquals(View.VISIBLE, MainActivity.playlistContainer.getVisibility());
        // Rows come out sorted by title, whatever order they were installed in.
        assertEquals(Arrays.asList("Bad Day/Daniel Powter", "Money/Pink Floyd", "Wonderwall/Oasis", "Yellow/Coldplay"), rows());

        AllSongsFragment.searchBox.setText("on");
        pass(500);
        // Money and Wonderwall are the only entries with "on" in title or artist.
        assertEquals(Arrays.asList("Money/Pink Floyd", "Wonderwall/Oasis"), rows());

        AllSongsFragment.searchBox.setText("");
        pass(500);
        // Clearing the search brings back the full sorted list.
        assertEquals(Arrays.asList("Bad Day/Daniel Powter", "Money/Pink Floyd", "Wonderwall/Oasis", "Yellow/Coldplay"), rows());
    }

    @Test
    public void indexBarJumpsToTheTouchedLetter() throws Exception {
        start("Bad Day:Daniel Powter,Yellow:Coldplay,Hello:Adele,Africa:Toto,Zombie:The Cranberries,Creep:Radiohead,"
                + "Roxanne:The Police,Jolene:Dolly Parton,Imagine:John Lennon,Vogue:Madonna,Wonderwall:Oasis,Kiss:Prince,"
                + "Money:Pink Floyd,Tusk:Fleetwood Mac");
        allowAndOpenSongs();
        // Africa sorts first of the fourteen titles.
        assertEquals("Africa/Toto", rows().get(0));
        // letters A B C H I J K M R T V W Y Z: R is the ninth of fourteen
        Touch.touch(AllSongsFragment.songRecycler, "97,60");
        pass(500);
        // After the jump the first attached row is the first title under R.
        assertEquals("Roxanne/The Police", rows().get(0));
    }

    /** The device's media store, keeping each cursor it hands out. */
    public static class KeptCursors extends MediaStoreSongs {
        static List<Cursor> given = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            given.add(cursor);
            return cursor;
        }
    }

    @Test
    public void pullToRefreshReadsTheMediaStoreAgain() throws Exception {
        KeptCursors.given.clear();
        // Registering KeptCursors under MediaStore.AUTHORITY sends every media store query of the
        // launcher through it.
        Robolectric.setupContentProvider(KeptCursors.class, MediaStore.AUTHORITY);
        start(SONGS);
        allowAndOpenSongs();
        // The store now holds only Africa, so the refreshed rows must come from a new query.
        MediaStoreSongs.install("Africa:Toto");
        Touch.touch(AllSongsFragment.songRecycler, "50,10>50,60");
        pass(1500);
        assertEquals("Africa/Toto", rows().get(0));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.pulltoRefreshMusic)).isRefreshing());
        // Exactly two queries, the first load and the refresh, and each cursor is closed after it
        // is read.
        assertEquals(2, KeptCursors.given.size());
        for (Cursor cursor : KeptCursors.given) assertTrue(cursor.isClosed());
    }

    @Test
    public void aPullToRefreshInTheFirstSecondShowsTheSongs() throws Exception {
        MediaStoreSongs.install(SONGS);
        // Granting the permission up front skips the dialog, so a refresh can come before the
        // first load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a quick device: a load is read at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Touch.touch(main.findViewById(R.id.dock_container), "50,50>>50,-600");
        main.findViewById(R.id.nowPlayingLayout).performClick();
        // The pull comes before any pass, inside the first second; four rows afterwards show the
        // early refresh does not leave the list empty.
        Touch.touch(AllSongsFragment.songRecycler, "50,10>50,60");
        pass(1500);
        assertEquals(4, rows().size());
    }

    @Test
    public void leavingWithinTheFirstSecondIsNoCrash() throws Exception {
        MediaStoreSongs.install(SONGS);
        // The activity is destroyed before its delayed music work is due; the pass lets that work
        // come due, and the test passes if nothing throws.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        pass(1500);
    }

    @Test
    public void tapPlaysAndShowsTheSongNowPlayingSecondTapPauses() throws Exception {
        start(SONGS);
        allowAndOpenSongs();
        tapSong("Money");
        pass(500);
        // Kept to check later that a new start replaces and releases this player.
        MediaPlayer first = AllSongsFragment.player;
        assertTrue(first.isPlaying());
        assertEquals("Money", SlidingPhoneFragment.primaryText.getText().toString());
        assertEquals("Pink Floyd", SlidingPhoneFragment.secondaryText.getText().toString());
        assertEquals(SimpleLineIconsIcons.icon_control_pause, playButtonIcon());
        // Starting a song hides the song list, so the now-playing strip is clicked again to reopen
        // it before the next tap.
        assertEquals(View.INVISIBLE, MainActivity.playlistContainer.getVisibility());

        main.findViewById(R.id.nowPlayingLayout).performClick();
        tapSong("Money");
        pass(500);
        // A tap on the playing song pauses it rather than restarting it.
        assertFalse(AllSongsFragment.player.isPlaying());
        assertEquals(SimpleLineIconsIcons.icon_control_play, playButtonIcon());

        // a third tap plays the song anew on a new player and releases the one before
        tapSong("Money");
        pass(500);
        assertTrue(AllSongsFragment.player.isPlaying());
        // END is the shadow state of a released MediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void aTapAfterTheSongEndedPlaysAgain() throws Exception {
        start(SONGS);
        allowAndOpenSongs();
        tapSong("Yellow");
        // The long wait lets the song play to its end; the player stops by itself and the button
        // is back to play.
        pass(11000);
        assertFalse(AllSongsFragment.player.isPlaying());
        assertEquals(SimpleLineIconsIcons.icon_control_play, playButtonIcon());

        main.findViewById(R.id.nowPlayingLayout).performClick();
        tapSong("Yellow");
        pass(500);
        // A tap on a finished song starts it again instead of being taken as a pause.
        assertTrue(AllSongsFragment.player.isPlaying());
    }

    @Test
    public void deniedAccessShowsTheAllowButtonWhichAsksAgain() throws Exception {
        start(SONGS);
        // Denying access leaves the fragment showing permissionLayout with no rows.
        PermissionDialog.deny(main);
        pass(500);
        assertEquals(View.VISIBLE, AllSongsFragment.permissionLayout.getVisibility());
        assertTrue(rows().isEmpty());

        // The button asks for access again; allowAndOpenSongs grants it and reopens the list,
        // which then loads all four songs.
        AllSongsFragment.permissionButton.performClick();
        allowAndOpenSongs();
        assertEquals(View.GONE, AllSongsFragment.permissionLayout.getVisibility());
        assertEquals(4, rows().size());
    }
}
