/*
 * Shows the first setup step inside SplashActivity's first fragment container: a language spinner,
 * two privacy links and a next button. Picking a row switches the app's resource locale, stores
 * the code in the static languageCode and starts SplashActivity again. The next button shows a
 * pressed look for 300 ms, then slides the first container out and the second in. It also hands
 * the WallpaperChooserFragment previews of the splash background and the current system wallpaper.
 * It reads SplashActivity's static font, image, wallpaper manager and containers, so that
 * activity's onCreate must have run before this view is built.
 */
package valrodex.Splash;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import valrodex.ilauncher7new.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Locale;

public class LanguageFragment extends Fragment{


    TextView hiddenText,nextButton,languageTitle,privacyLinkOne,termsText,privacyLinkTwo;
    /**
     * Static, so the value outlives this fragment and the SplashActivity restarted by
     * changeLanguage. English stores an empty string rather than "en", so empty means the default
     * language.
     */
    public static String languageCode = "";

    /**
     * Spinner row i shows languageNames[i] with flagIcons[i], so both arrays must keep the same
     * length of nine. Row 0 is the prompt, and onItemSelected maps rows 1 to 8 to locale codes by
     * position, so reordering names means changing those positions as well.
     */
    String languageNames[] = {"Choose language (Default English)","English","Español","Português","français","हिंदी","Deutsche","русский","bahasa Indonesia"};
    int flagIcons[] = {R.drawable.android, R.drawable.android, R.drawable.android,R.drawable.android,R.drawable.android,R.drawable.android,R.drawable.android, R.drawable.android,R.drawable.android};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.choose_lang_privacy,container,false);

        hiddenText = (TextView)view.findViewById(R.id.textView14);
        // INVISIBLE rather than GONE, so the view still keeps its space in the layout.
        hiddenText.setVisibility(View.INVISIBLE);
        nextButton = (TextView) view.findViewById(R.id.textView22);
        languageTitle = (TextView) view.findViewById(R.id.textView15);
        privacyLinkOne = (TextView) view.findViewById(R.id.textView20);
        termsText = (TextView) view.findViewById(R.id.textView16);
        privacyLinkTwo = (TextView) view.findViewById(R.id.textView21);


        // appFont is set in SplashActivity.onCreate before that activity adds this fragment.
        hiddenText.setTypeface(SplashActivity.appFont);
        nextButton.setTypeface(SplashActivity.appFont);
        languageTitle.setTypeface(SplashActivity.appFont);
        privacyLinkOne.setTypeface(SplashActivity.appFont);
        termsText.setTypeface(SplashActivity.appFont);
        privacyLinkTwo.setTypeface(SplashActivity.appFont);


        // Both links build the same VIEW intent for a web page, so either one opens the same page
        // in a browser.
        privacyLinkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/xlauncher/pp"));
                startActivity(browserIntent);
            }
        });

        privacyLinkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/xlauncher/pp"));
                startActivity(browserIntent);
            }
        });



        Spinner spin = (Spinner) view.findViewById(R.id.simpleSpinner);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
            {
                // Position 0, the prompt row, matches no branch, so it leaves the locale and
                // languageCode unchanged. Any other row calls changeLanguage, which starts a new
                // SplashActivity, and only then sets languageCode. For example, row 2 applies "es"
                // and then stores "es".
                if(position == 1){
                  changeLanguage("en");
                    // English is stored as empty, not "en", even though "en" was just applied.
                    languageCode = "";
                }
                if(position == 2){
                  changeLanguage("es");
                    languageCode = "es";
                }
                if(position == 3){
                  changeLanguage("pt");
                    languageCode = "pt";
                }
                if(position == 4){
                  changeLanguage("fr");
                    languageCode = "fr";
                }
                if(position == 5){
                  changeLanguage("hi");
                    languageCode = "hi";
                }
                if(position == 6){
                  changeLanguage("de");
                    languageCode = "de";
                }

                if(position == 7){
                  changeLanguage("ru");
                    languageCode = "ru";
                }

                if(position == 8){
                  changeLanguage("in");
                    languageCode = "in";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Passes the flags and names as parallel arrays. A selection callback for the initial row
        // 0 falls into no branch above.
        SplashSpinnerAdapter spinnerAdapter = new SplashSpinnerAdapter(getActivity(), flagIcons, languageNames);
        spin.setAdapter(spinnerAdapter);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The light fill and dark text give a pressed look, and run() restores the dark
                // fill and light text 300 ms later.
                nextButton.setBackground(android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(),R.drawable.whitefillfill_rounded_rectangle,null));
                nextButton.setTextColor(Color.parseColor("#333333"));

                // A Handler created here binds to the main thread's looper, so run() changes views
                // on the UI thread 300 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fills the wallpaper chooser's two previews only when its image view
                        // exists and the splash background has a drawable. The first preview gets
                        // the downloaded picture and the second gets the system wallpaper.
                        if(WallpaperChooserFragment.photoOptionView != null && SplashActivity.backgroundImage.getDrawable() != null){
                            WallpaperChooserFragment.photoOptionView.setImageDrawable(SplashActivity.backgroundImage.getDrawable());
                            WallpaperChooserFragment.defaultOptionView.setImageDrawable(SplashActivity.wallpaperManager.getDrawable());
                        }
                        // Both 300 ms slides start together. The second container is made VISIBLE
                        // just before its slide so that it enters from the right.
                        YoYo.with(Techniques.SlideOutLeft).duration(300).playOn(SplashActivity.firstFragmentContainer);

                        SplashActivity.secondFragmentContainer.setVisibility(View.VISIBLE);

                        YoYo.with(Techniques.SlideInRight).duration(300).playOn(SplashActivity.secondFragmentContainer);

                        nextButton.setBackground(android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(),R.drawable.blackfill_rounded_rectangle,null));
                        nextButton.setTextColor(Color.parseColor("#fbfbfb"));
                    }
                },300);


            }
        });


        return view;
    }


    // Applies the given language code to the app resources and opens the splash screen again
    public void changeLanguage(String localeCode){
        // updateConfiguration changes the shared Resources in place, so strings loaded afterwards,
        // including by the SplashActivity started here, use the new locale. Views already on
        // screen keep their old text. The current activity is not finished, so it stays beneath
        // the new one.
        Locale locale = new Locale(localeCode);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        startActivity(new Intent(getActivity(), SplashActivity.class));
    }
}
