/*
 * Exposes the strip's views through statics that other classes write into. They are replaced on
 * every onCreateView, so the references always point at the latest view, and they stay null until
 * the fragment has first created its view. The only behaviour here is the tap, which shows the
 * playlist container.
 */
package valrodex.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

/**
 * The sliding panel's strip: the song now playing (AllSongsFragment sets the texts and the play
 * button's icon) and the native-ad slot (InAppBilling sizes it). Tapping the strip opens the song
 * list in MainActivity.playlistContainer.
 */
public class SlidingPhoneFragment extends Fragment {

    public static TextView primaryText, secondaryText;
    public static ImageView playButton;
    public static LinearLayout nativeAdContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sliding_phone_fragment, container, false);
        primaryText = (TextView) view.findViewById(R.id.primaryText);
        secondaryText = (TextView) view.findViewById(R.id.secondaryText);
        playButton = (ImageView) view.findViewById(R.id.playButton);
        nativeAdContainer = (LinearLayout) view.findViewById(R.id.nativeAdContainer);

        // The whole now-playing layout is the tap target, not just its texts.
        view.findViewById(R.id.nowPlayingLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only makes the container visible; nothing here hides it again.
                MainActivity.playlistContainer.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }
}
