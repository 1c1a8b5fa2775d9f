/*
 * Runs the launcher's first-run splash. It first checks connectivity, and when offline it shows a
 * non-cancelable prompt dialog and a centred retry button, both of which restart the activity.
 * When online it waits 1 s, then chains animations: the logo fades in, a background picture loads
 * through Picasso, the picture fades in as the logo fades out, the title fades in, and the first
 * fragment container slides in. The language and wallpaper-chooser fragments are added to their
 * containers at the start but stay hidden until the intro or the language step reveals them. Its
 * static views, font and wallpaper manager are shared with those fragments.
 */
package valrodex.Splash;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.ilauncher7new.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Callback;

public class SplashActivity extends FragmentActivity{

    /**
     * Static so the fragments can slide them in and out. Both start GONE, and each one holds a
     * single fragment: the first holds the language step and the second holds the wallpaper
     * chooser.
     */
    public static LinearLayout firstFragmentContainer,secondFragmentContainer;
    public static ImageView backgroundImage;
    RelativeLayout logoLayout;
    /**
     * Reassigned on every onCreate, and read by LanguageFragment for its text views.
     */
    public static Typeface appFont;
    TextView titleText,labelText,taglineText,retryButton;
    public static WallpaperManager wallpaperManager;
    ImageView logoView;
    RelativeLayout mainLayout;

    /**
     * Loaded into backgroundImage when the logo fade-in ends. The rest of the intro runs from the
     * callback's onSuccess(), which onError() calls too, so a failed download leaves the picture out.
     */
    String wallpaperUrl = System.getProperty("splash.wallpaper.url", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpaper.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    /**
     * Returns true only when there is an active network that reports itself connected. A network
     * that is still connecting counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Each stage starts from the previous stage's listener, so the order is fixed. The logo fades
     * in over 1.5 s, then the picture loads, then the background fades in over 1.5 s while the
     * logo fades out over 1 s. The title then fades in at YoYo's default duration, and finally the
     * first container slides in over 300 ms. Nothing else reveals the first container, so the
     * language step appears only when this chain reaches its end.
     */
    void animateIntro() {
        YoYo.with(Techniques.FadeIn).duration(1500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The logo layout starts INVISIBLE. Making it visible as the fade begins lets the
                // fade start from transparent rather than flashing in.
                logoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                taglineText.setVisibility(View.VISIBLE);

                    // Picasso runs this callback on the main thread, so the view changes inside it
                    // are allowed.
                    com.squareup.picasso.Picasso.with(SplashActivity.this).load(wallpaperUrl).into(backgroundImage,new Callback() {
                        @Override
                        public void onSuccess() {
                            YoYo.with(Techniques.FadeIn).duration(1500).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                    // As the background begins fading in, the logo fades out and
                                    // the tagline is hidden, so the picture takes their place.
                                    YoYo.with(Techniques.FadeOut).duration(1000).playOn(logoView);

                                    backgroundImage.setVisibility(View.VISIBLE);
                                    taglineText.setVisibility(View.INVISIBLE);

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // No duration is set here, so YoYo's default length applies to
                                    // the title fade.
                                    YoYo.with(Techniques.FadeIn).withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            titleText.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            YoYo.with(Techniques.SlideInRight).duration(300).withListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {
                                                    // The container turns visible only as its slide
                                                    // starts, so it never sits in place before sliding
                                                    // in from the right.
                                                    firstFragmentContainer.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animation) {

                                                }
                                            }).playOn(firstFragmentContainer);



                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    }).playOn(titleText);

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).playOn(backgroundImage);

                        }

                        @Override
                        public void onError() {
                            // Without the picture the intro goes on all the same.
                            onSuccess();
                        }
                    });

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(logoLayout);

    }

    /**
     * Both fragments are added under the same tag, so only their container ids tell them apart.
     */
    void addFirstFragment(){
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        LanguageFragment frag = new LanguageFragment();
        ft.add(R.id.fragment_container, frag, "HELLO2");
        ft.commit();
    }


    void addSecondFragment(){
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        WallpaperChooserFragment frag = new WallpaperChooserFragment();
        ft.add(R.id.fragment_container2, frag, "HELLO2");
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Loaded before any view below uses it and before the fragments build their views.
        appFont = Typeface.createFromAsset(getAssets(),"font/arvin.ttf");

        mainLayout = (RelativeLayout) findViewById(R.id.mainsplash);
        // Kept static so LanguageFragment can read the current system wallpaper for the default
        // preview.
        wallpaperManager = WallpaperManager.getInstance(SplashActivity.this);

        titleText = (TextView) findViewById(R.id.textView7);
        labelText = (TextView) findViewById(R.id.textView6);
        taglineText = (TextView) findViewById(R.id.textView10);
        // The hidden states set here are what animateIntro later reveals step by step.
        // backgroundImage and both containers use GONE, so they take no layout space until shown.
        titleText.setVisibility(View.INVISIBLE);

        logoLayout = (RelativeLayout) findViewById(R.id.logolay);
        logoLayout.setVisibility(View.INVISIBLE);
        backgroundImage = (ImageView) findViewById(R.id.imageView14);
        taglineText.setVisibility(View.INVISIBLE);
        logoView = (ImageView) findViewById(R.id.logo);

        backgroundImage.setVisibility(View.GONE);
        firstFragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
        secondFragmentContainer = (LinearLayout) findViewById(R.id.fragment_container2);
        firstFragmentContainer.setVisibility(View.GONE);
        secondFragmentContainer.setVisibility(View.GONE);

        // Created in both branches, but only styled and added to the layout when offline.
        retryButton = new TextView(this);

        labelText.setTypeface(appFont);
        titleText.setTypeface(appFont);

        // When offline, the intro never runs and no fragments are added. Retry, from either the
        // dialog or this button, finishes this activity and starts a fresh one, whose onCreate
        // checks the network again.
        if(!isOnline()){

showNoNetworkDialog();
            // The text has two spaces on each side plus 20 px of padding at 20 sp, and the button
            // is centred in the main layout over the hidden splash views.
            retryButton.setTextColor(Color.parseColor("#fbfbfb"));
                    retryButton.setBackground(getResources().getDrawable(R.drawable.blackfill_rounded_rectangle,null));
            retryButton.setTypeface(appFont);
            retryButton.setTextSize(20);
            retryButton.setText("  "+getString(R.string.retry_str)+"  ");
            retryButton.setPadding(20,20,20,20);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            retryButton.setLayoutParams(params);
            mainLayout.addView(retryButton);

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    startActivity(new Intent(SplashActivity.this,SplashActivity.class));
                }
            });

        }

        else{
            retryButton.setVisibility(View.GONE);
            // animateIntro starts 1 s after onCreate, on the main thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    animateIntro();
                }
            },1000);

            // A recreated activity gets its fragments back from the saved state.
            if (savedInstanceState == null) {
                // Committed while both containers are still GONE, so each fragment builds its view
                // hidden before the intro or the next button shows it.
                addFirstFragment();
                addSecondFragment();
            }
        }

    }

    /**
     * The dialog is not cancelable, so the user must pick one of its two buttons. The positive
     * button opens network settings, and the negative button dismisses the dialog and restarts the
     * activity to check the network again.
     */
    void showNoNetworkDialog(){

        final com.prompt.dialog.PromptDialog dialog = new com.prompt.dialog.PromptDialog(SplashActivity.this);

        dialog.setTitle(getString(R.string.no_network));
        dialog.setMessage(getString(R.string.please_connect));
        dialog.setPositiveButtonText(getString(R.string.go_to_network));
        dialog.setNegativeButtonText(getString(R.string.retry_str));
        dialog.setCancelable(false);

        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    // Names the data-usage screen of the system settings app directly. If starting
                    // it throws, for example because that screen is absent, the catch opens the
                    // general settings screen instead.
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    startActivity(intent);
                } catch (Exception ex) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }

                dialog.dismiss();
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                startActivity(new Intent(SplashActivity.this,SplashActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // Back only reverses the step from the wallpaper chooser to the language step. While the
        // second container is visible, it slides out to the right as the first slides back in from
        // the left. super.onBackPressed is never called, so back does not close this activity on
        // either step.
        if(secondFragmentContainer.getVisibility() == View.VISIBLE) {

            YoYo.with(Techniques.SlideInLeft).duration(300).playOn(firstFragmentContainer);
            YoYo.with(Techniques.SlideOutRight).duration(300).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE makes this check fail on the next back press. LanguageFragment's
                    // next button sets it VISIBLE again.
                    secondFragmentContainer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).playOn(secondFragmentContainer);
        }


    }

    /**
     * Only calls through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }
}
