/*
 * Shows the device's music as a searchable, alphabetically indexed list and plays a tapped song
 * through one shared MediaPlayer. One second after the view is created, a delayed runnable checks
 * the storage read permission. It then either asks for that permission or starts LoadSongsTask,
 * which reads MediaStore rows into allSongs on a background thread, then sorts them and copies
 * them into displayedSongs on the main thread. SongFilter matches search text against allSongs and
 * refills displayedSongs, the list SongAdapter renders, so every change to the rows goes through
 * that one list. Row taps switch between starting a song and pausing it through playState, and
 * song completion resets it.
 */
package valrodex.ilauncher7new;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import valrodex.login.SlidingPhoneFragment;
import valrodex.search.AppEntry;
import valrodex.search.Placeholder;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllSongsFragment extends Fragment
{
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Static so the static applyTypeface can reach it; it holds the list view found by the most
     * recently created fragment view.
     */
    public static IndexFastScrollRecyclerView songRecycler;
    public SongAdapter songAdapter;
    View rootView;

    ImageView closePlayButton;
    SwipeRefreshLayout refreshLayout;

    public static EditText searchBox;
    /**
     * displayedSongs is the adapter's own list; loading and filtering both clear and refill it in
     * place instead of replacing it.
     */
    public static ArrayList<AppEntry> songList, displayedSongs;
    /**
     * The full, sorted result of the last load; the filter always searches this list and never
     * displayedSongs, so clearing the search brings every song back.
     */
    public ArrayList<AppEntry> allSongs;

    /**
     * Static and replaced on each start of a song; the row click handler releases the old instance
     * before it creates the next one.
     */
    public static MediaPlayer player;

    Placeholder placeholder;

    public static TextView permissionButton;
    public static LinearLayout permissionLayout;

    // 0 = nothing playing (or paused), 1 = playing
    int playState = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.all_songs_list, container, false);
        // A player exists from the start, so the first row tap can call release on it before
        // building its own.
        player = new MediaPlayer();
        songRecycler = (IndexFastScrollRecyclerView) rootView.findViewById(R.id.allSongsRecyler);
        closePlayButton = (ImageView) rootView.findViewById(R.id.closePlay);
        closePlayButton.setVisibility(View.INVISIBLE);
        songList = new ArrayList<>();
        displayedSongs =  new ArrayList<>();

        allSongs =  new ArrayList<>();
        placeholder = new Placeholder();

        searchBox = (EditText) rootView.findViewById(R.id.search);
        searchBox.setHint(getString(R.string.search_main_str));
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pulltoRefreshMusic);

        permissionLayout = (LinearLayout) rootView.findViewById(R.id.permissionlay);
        permissionButton = (TextView) rootView.findViewById(R.id.button5);

        // The permission hint stays hidden until a denial arrives in onRequestPermissionsResult.
        permissionLayout.setVisibility(View.GONE);

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                {
                    // Request code 111 is the one onRequestPermissionsResult handles; a tap when
                    // the permission is already granted does nothing.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},111);
                }
            }
        });

        // The adapter holds the displayedSongs list itself, not a copy. The load task and the
        // filter change rows by refilling that list in place on the main thread, so they only need
        // notifyDataSetChanged afterwards. It is made here, so a pull to refresh that ends before
        // the runnable below has run finds it.
        songAdapter = new SongAdapter(displayedSongs);

        Handler handler = new Handler();
        // Everything in this runnable, including the layout manager, the adapter's attachment, the
        // search listener and close-button listener, is attached only one second after the view is
        // created.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen within that second.
                if (!isAdded()) {
                    return;
                }
                if(!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},111);
                    // Without the permission, the list and search box stay hidden; they are shown
                    // again by onPostExecute after a granted result starts a load.
                    permissionLayout.setVisibility(View.GONE);
                    searchBox.setVisibility(View.GONE);
                    songRecycler.setVisibility(View.GONE);
                }
                else {
                    new LoadSongsTask().execute();
                    permissionLayout.setVisibility(View.GONE);
                    searchBox.setVisibility(View.VISIBLE);
                    songRecycler.setVisibility(View.VISIBLE);
                }

                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                songRecycler.setLayoutManager(manager);
                songRecycler.setItemAnimator(new DefaultItemAnimator());

                songRecycler.setAdapter(songAdapter);

                searchBox.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke filters with the whole current text; because the filter
                        // starts from allSongs, deleting characters widens the results again.
                        songAdapter.getFilter().filter(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                closePlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button only hides the shared playlist container in MainActivity; it
                        // does not stop the player.
                        MainActivity.playlistContainer.setVisibility(View.INVISIBLE);
                    }
                });

            }
        },1000);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The existing rows leave the recycler at once; new ones appear when onPostExecute
                // notifies the adapter.
                songRecycler.removeAllViews();
                new LoadSongsTask().execute();
            }
        });

        songRecycler.setIndexTextSize(12);
        songRecycler.setIndexBarColor("#e6e6e6");
        songRecycler.setIndexBarCornerRadius(0);
        songRecycler.setIndexBarTransparentValue(1.0f);
        songRecycler.setIndexbarMargin(0);
        // The index bar is 7 percent of the screen width with integer division, for example 1080
        // px gives 7560 / 100 = 75 px.
        songRecycler.setIndexbarWidth((MainActivity.screenWidth*7)/100);
        songRecycler.setPreviewPadding(0);
        songRecycler.setIndexBarTextColor("#333333");
        // This later call decides the corner radius, 5, over the 0 set above.
        songRecycler.setIndexBarCornerRadius(5);
        songRecycler.setIndexBarVisibility(true);
        songRecycler.setIndexbarHighLateTextColor("#39b22e");
        songRecycler.setIndexBarHighLateTextVisibility(true);
        // Runs after songRecycler is assigned above, since applyTypeface reads that static field.
        applyTypeface();
        // The indicator stays hidden until LoadSongsTask.onPreExecute shows it for a load.
        loadingIndicator.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Every load, whether first start, pull to refresh or granted permission, executes a new
     * instance, because an AsyncTask can run only once.
     */
    public class LoadSongsTask extends AsyncTask<Void,Void ,Void>{
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and changes only allSongs; the adapter's list is touched
            // later in onPostExecute.
            loadSongs();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The adapter's list is replaced here on the main thread with exactly the freshly read
            // songs, sorted first in allSongs, so that the filter, which reads allSongs, keeps
            // this order too.
            Collections.sort(allSongs, new Comparator<AppEntry>() {
                @Override
                public int compare(AppEntry lhs, AppEntry rhs)
                {
                    // String.compareTo compares UTF-16 code units, so the order is case sensitive:
                    // "Zebra" sorts before "apple" because 'Z' is 90 and 'a' is 97.
                    return lhs.getLabel().compareTo(rhs.getLabel());
                }
            });
            displayedSongs.clear();
            displayedSongs.addAll(allSongs);

            songAdapter.notifyDataSetChanged();
            closePlayButton.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            if(refreshLayout!=null)
            {
                refreshLayout.setRefreshing(false);
            }
            songAdapter.notifyDataSetChanged();
            songRecycler.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.VISIBLE);
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; onPostExecute hides the indicator
            // again.
            loadingIndicator.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Reads every music row from external MediaStore and adds one AppEntry per row to allSongs.
     * Any exception ends the read, and the songs added so far are kept.
     */
    public void loadSongs()
    {
        // allSongs is emptied first so a refresh replaces the songs instead of appending to
        // them. onPostExecute then copies allSongs into displayedSongs.
        allSongs.clear();

        if (allSongs.isEmpty()) {
            try {

                String[] projection = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.ALBUM_ID,MediaStore.Audio.Media.DURATION };
                // Keeps only rows MediaStore marks as music; no sort order is passed, so the rows
                // arrive in the provider's order and are sorted in onPostExecute.
                String selection = MediaStore.Audio.Media.IS_MUSIC + "=1";

                Cursor cursor = getActivity().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, null, null);



                // A null cursor or one with no rows leaves allSongs empty, so the list shows no
                // songs after the load.
                if (cursor != null && cursor.moveToFirst())
                {

                    int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);


                    do {

                        String artistName = cursor.getString(artistColumn);
                        String title = cursor.getString(titleColumn);
                        // DATA holds the audio file's path; the column index is looked up for each
                        // row, and getColumnIndexOrThrow throws if the column is absent.
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        cursor.getString(albumIdColumn);
                        String duration = cursor.getString(durationIndex);


                        if(String.valueOf(duration)!=null) {
                            // convert the milliseconds to a minutes:seconds string
                            try {
                                // Milliseconds become whole seconds first, for example "215000"
                                // gives "215", then 3 minutes and 35 seconds, giving "3:35". A
                                // null or non-numeric value makes Long.valueOf throw
                                // NumberFormatException, which is ignored, leaving the duration as
                                // read.
                                duration = String.valueOf(Long.valueOf(duration)/1000);
                                long minutes = Long.valueOf(duration) / 60;
                                long seconds = Long.valueOf(duration) % 60;
                                String secondsAppender = "";

                                // Seconds below 10 get a leading zero, for example 65000 ms gives
                                // 65 s, 1 minute and 5 seconds, giving "1:05" rather than "1:5".
                                if (seconds < 10)
                                    secondsAppender = ":0";
                                else
                                    secondsAppender = ":";

                                duration = String.valueOf(minutes)+secondsAppender+String.valueOf(seconds);
                            }catch (NumberFormatException e)
                            {

                            }
                        }
                        else{
                            duration = "0";
                        }

                        // The same placeholder drawable is decoded into a new Bitmap for every
                        // song; no album art is read.
                        Bitmap icon = BitmapFactory.decodeResource(
                                getActivity().getResources(),
                                R.drawable.music_anonymous);

// Arguments go in as title, artist, file path, icon and duration. The adapter later reads getLabel
// as the title, getPackageName as the second line and getActivityName as the URI to play.
AppEntry song = new AppEntry(title,artistName,fileName,icon,duration);
                        allSongs.add(song);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    // The cursor is closed only on the normal path; an exception thrown in the
                    // loop goes to the catch below.
                    cursor.close();
                }
            } catch (Exception e) {
                // A failure is only printed; onPostExecute still runs and publishes whatever
                // allSongs holds.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 111: {
                // An empty grantResults array means the request was interrupted; it takes the same
                // branch as a denial and shows the permission layout.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The list and search box become visible when this load finishes in
                    // onPostExecute.
                    new LoadSongsTask().execute();
                    permissionLayout.setVisibility(View.GONE);
                }
                else
                {
                    permissionLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    /**
     * Called when a song plays to the end; it resets the play icon and playState, so the next row
     * tap starts a new song instead of calling pause.
     */
    private MediaPlayer.OnCompletionListener completionListener
            = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            SlidingPhoneFragment.playButton.setImageDrawable(new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_control_play)
                    .color(Color.parseColor("#fbfbfb")));
            playState = 0;
        }
    };

    /**
     * The stored typeface name is compared without regard to case; a missing preference (default
     * "") or an unknown name leaves the list's typeface as it is.
     */
    public static void applyTypeface()
    {
        if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefaceone")) {
            songRecycler.setTypeface(MainActivity.typefaceOne);
        }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacetwo")) {
            songRecycler.setTypeface(MainActivity.typefaceTwo);
        }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacethree")) {
            songRecycler.setTypeface(MainActivity.typefaceThree);
        }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefour")) {
            songRecycler.setTypeface(MainActivity.typefaceFour);
        }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefive")) {
            songRecycler.setTypeface(MainActivity.typefaceFive);
        }
    }



    /**
     * Builds the matching songs from allSongs for each query on the filter's thread.
     * publishResults then refills displayedSongs, the adapter's list, with them on the main thread
     * and notifies it.
     */
    public class SongFilter extends Filter {

        private SongAdapter adapter;

        private SongFilter(SongAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Runs on the filter's worker thread and reads allSongs without copying it, building a
            // new matches list each time.
            ArrayList<AppEntry> matches = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty query returns every song, in the sorted order of allSongs.
            if (constraint.length() == 0) {
                matches.addAll(allSongs);
            } else {
                // The query is lowercased and trimmed, so "  Love " becomes "love"; a query of
                // only spaces becomes "", which every label contains, so all songs match.
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final AppEntry song : allSongs) {
                    // The title may match anywhere, but the second field only as a prefix: "the"
                    // matches a title "Breathe" and a second field "The Band", but not a second
                    // field "Into the Sun".
                    if (song.getLabel().toLowerCase().contains(filterPattern) ||
                            song.getPackageName().toLowerCase().startsWith(filterPattern))
                        matches.add(song);
                }
            }

            System.out.println("Count Number "+ matches.size());
            results.values = matches;
            results.count = matches.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println("Count Number 2 "+ ((List<AppEntry>) results.values).size());
            // Runs on the main thread, so clearing and refilling the adapter's list here cannot
            // overlap with a bind.
            displayedSongs.clear();
            displayedSongs.addAll((List<AppEntry>) results.values);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Renders displayedSongs as rows, supplies the search filter and gives the fast scroll bar its
     * letter sections.
     */
    public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> implements Filterable, SectionIndexer {
        public ArrayList<AppEntry> songs;
        private SongFilter filter;

        public SongAdapter(ArrayList<AppEntry> songs) {
            // Keeps the caller's list itself, so changes made to displayedSongs outside the
            // adapter show after notifyDataSetChanged.
            this.songs = songs;
            // One filter is made per adapter and returned by every getFilter call.
            this.filter = new SongFilter(this);
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public SongAdapter.SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSongHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SongAdapter.SongViewHolder holder, int position) {
            bindSongView(holder, position);
        }

        /**
         * Fills a row from the song at position and applies the stored typeface and title size
         * again on each bind, because recycled holders keep whatever the last bind set.
         */
        public void bindSongView(SongViewHolder holder, final int position) {
            holder.titleView.setText(songs.get(position).getLabel());
            holder.iconView.setImageBitmap(songs.get(position).getIcon());
            holder.artistView.setText(songs.get(position).getPackageName());
            // The row's view id is set to its position in the currently displayed list.
            holder.rowView.setId(position);

            if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefaceone")) {
                holder.artistView.setTypeface(MainActivity.typefaceOne);
                holder.titleView.setTypeface(MainActivity.typefaceOne);
            }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacetwo")) {
                holder.artistView.setTypeface(MainActivity.typefaceTwo);
                holder.titleView.setTypeface(MainActivity.typefaceTwo);
            }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacethree")) {
                holder.artistView.setTypeface(MainActivity.typefaceThree);
                holder.titleView.setTypeface(MainActivity.typefaceThree);
            }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefour")) {
                holder.artistView.setTypeface(MainActivity.typefaceFour);
                holder.titleView.setTypeface(MainActivity.typefaceFour);
            }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefive")) {
                holder.artistView.setTypeface(MainActivity.typefaceFive);
                holder.titleView.setTypeface(MainActivity.typefaceFive);
            }

            // Only the title is resized; if the size preference is missing or not small, medium or
            // large, the layout's size stays.
            if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("small")) {
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllSongsFragment.this.getContext().getResources().getDimension(R.dimen.text_small_size));
            }else if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("medium")) {
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllSongsFragment.this.getContext().getResources().getDimension(R.dimen.text_medium_size));
            }else if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("large")) {
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllSongsFragment.this.getContext().getResources().getDimension(R.dimen.text_large_size));
            }

            // The listener captures position at bind time and reads songs.get(position) when
            // tapped, so it uses the current displayed list at that position.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // playState is shared by all rows: while a song plays, a tap on any row pauses
                    // it, and the next tap starts that row's song from the start.
                    if (playState == 0)
                    {
                        // Each start releases the previous player and builds a new MediaPlayer in
                        // the static field, so the tapped song plays from the beginning rather
                        // than resuming.
                        player.release();
                        player = new MediaPlayer();

                        try {
                            // A failure here is ignored; prepare then throws, and the return below
                            // keeps the song from starting.
                            player.setDataSource(AllSongsFragment.this.getActivity(), Uri.parse(songs.get(position).getActivityName()));
                        }catch (Exception e)
                        {
                        }

                        try {
                            player.prepare();
                        }catch (Exception e)
                        {
                            // A song that cannot be prepared (or was not found) is not started.
                            return;
                        }

                        player.start();

                        // The shared SlidingPhoneFragment views show the song's title, second line
                        // and a pause icon.
                        SlidingPhoneFragment.primaryText.setText(songs.get(position).getLabel());
                        SlidingPhoneFragment.secondaryText.setText(songs.get(position).getPackageName());
                        SlidingPhoneFragment.playButton.setImageDrawable(new IconDrawable(AllSongsFragment.this.getActivity(), SimpleLineIconsIcons.icon_control_pause)
                                .color(Color.parseColor("#fbfbfb")));
                        MainActivity.playlistContainer.setVisibility(View.INVISIBLE);

                        // The completion listener is set on each new player, since the previous
                        // one was released.
                        player.setOnCompletionListener(completionListener);
                        playState = 1;
                    }
                    else if (playState == 1)
                    {
                        // Pausing keeps this player only until the next row tap, which releases it
                        // and builds a new one.
                        player.pause();
                        SlidingPhoneFragment.playButton.setImageDrawable(new IconDrawable(AllSongsFragment.this.getActivity(), SimpleLineIconsIcons.icon_control_play)
                                .color(Color.parseColor("#fbfbfb")));
                        playState = 0;
                    }
                }
            });
        }

        public SongAdapter.SongViewHolder createSongHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_songs_single, parent, false);
            return new SongViewHolder(v);
        }


        @Override
        public Filter getFilter() {
            return filter;
        }

        @Override
        public Object[] getSections() {
            // Builds the letter list and, in sectionPositions, the first row of each letter. For
            // example, labels "Apple", "Avocado", "Banana" give sections A and B at rows 0 and 2.
            // Each label needs at least one character for charAt(0).
            List<String> sections = new ArrayList<>(26);
            sectionPositions = new ArrayList<>(26);
            for (int i = 0, size = songs.size(); i < size; i++) {
                String section = String.valueOf(songs.get(i).getLabel().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    sectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Reads sectionPositions as filled by the last getSections call, so getSections must
            // run first and sectionIndex must be below the number of sections it found.
            return sectionPositions.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Index i holds the first displayed row whose label starts with section i; it is rebuilt
         * on every getSections call.
         */
        private ArrayList<Integer> sectionPositions;

        /**
         * Looks up the row views once and applies the stored typeface and title size when the
         * holder is created.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder
        {
            public TextView titleView,artistView;
            public RoundedImageView iconView;
            public RelativeLayout rowView;

            public SongViewHolder(View v)
            {
                super(v);
                titleView = (TextView) v.findViewById(R.id.appName);
                iconView = (RoundedImageView) v.findViewById(R.id.appIcon);
                artistView = (TextView) v.findViewById(R.id.textView51);
                rowView = (RelativeLayout) v.findViewById(R.id.singleList);

                // The title's top padding is 1 percent of the screen width, for example 1080 px
                // gives 10 px.
                titleView.setPadding(0,(1*MainActivity.screenWidth)/100,0,0);

                if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefaceone")) {
                    artistView.setTypeface(MainActivity.typefaceOne);
                    titleView.setTypeface(MainActivity.typefaceOne);
                }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacetwo")) {
                    artistView.setTypeface(MainActivity.typefaceTwo);
                    titleView.setTypeface(MainActivity.typefaceTwo);
                }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacethree")) {
                    artistView.setTypeface(MainActivity.typefaceThree);
                    titleView.setTypeface(MainActivity.typefaceThree);
                }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefour")) {
                    artistView.setTypeface(MainActivity.typefaceFour);
                    titleView.setTypeface(MainActivity.typefaceFour);
                }else if(MainActivity.prefs.getString(MainActivity.typefaceKey,"").equalsIgnoreCase("typefacefive")) {
                    artistView.setTypeface(MainActivity.typefaceFive);
                    titleView.setTypeface(MainActivity.typefaceFive);
                }

                if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("small")) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllSongsFragment.this.getContext().getResources().getDimension(R.dimen.text_small_size));
                }else if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("medium")) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllSongsFragment.this.getContext().getResources().getDimension(R.dimen.text_medium_size));
                }else if(MainActivity.prefs.getString(MainActivity.fontSizeKey,"").equalsIgnoreCase("large")) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllSongsFragment.this.getContext().getResources().getDimension(R.dimen.text_large_size));
                }

            }
        }
    }

}
