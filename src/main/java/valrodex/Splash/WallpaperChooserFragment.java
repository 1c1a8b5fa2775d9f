/*
 * Shows two previews that LanguageFragment fills through the static image views. A tap on either
 * one starts MainActivity and finishes the splash. Only the photo tap writes a wallpaper, through
 * SplashActivity's shared WallpaperManager, and only when the preview holds a bitmap.
 */
package valrodex.Splash;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

/**
 * Second splash panel: the downloaded picture and the current wallpaper side by side. A tap on the
 * picture makes it the wallpaper; a tap on the current one keeps it. Either way the launcher opens.
 */
public class WallpaperChooserFragment extends Fragment {

    /**
     * Static so LanguageFragment can fill them when Next is pressed.
     */
    public static ImageView photoOptionView, defaultOptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_chooser, container, false);
        // The static references are replaced each time the view is created, so they always point
        // at the latest panel.
        photoOptionView = (ImageView) view.findViewById(R.id.photoOption);
        defaultOptionView = (ImageView) view.findViewById(R.id.defaultOption);

        photoOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads whatever the preview shows at tap time. An empty preview, or one that
                // is not a BitmapDrawable, leaves the wallpaper unchanged, but the launcher still
                // opens.
                Drawable photo = photoOptionView.getDrawable();
                if (photo instanceof BitmapDrawable) {
                    try {
                        // A failed write is only logged, and openLauncher runs regardless.
                        SplashActivity.wallpaperManager.setBitmap(((BitmapDrawable) photo).getBitmap());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                openLauncher();
            }
        });
        defaultOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLauncher();
            }
        });
        return view;
    }

    void openLauncher() {
        // The launcher is started before this activity finishes, so Back from the launcher does
        // not return to the splash.
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}
