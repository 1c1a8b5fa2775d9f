/*
 * Drives SplashActivity under Robolectric. startOnline points the picture download at a local file
 * and repeats pass until the language panel shows. The tests cover the online path, a failed
 * download, recreation, the offline dialog with its retry, the language pick that reopens the
 * splash in Spanish, and the Next, preview and wallpaper path into MainActivity. SplashActivity's
 * containers and views are statics, so every test reads the latest instance's views.
 */
package valrodex.Splash;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.prompt.dialog.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;
import valrodex.start.Wallpaper;

import static valrodex.start.StartApp.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies the Android framework and the shadows used for connectivity, dialogs,
 * started activities and the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {


    SplashActivity startOnline() throws Exception {
        // An existing drawable from the app's own resources serves as the downloadable picture.
        return startOnline(new File("src/main/res/drawable/android.png"));
    }

    SplashActivity startOnline(File picture) throws Exception {
        // The picture's file URI goes into the system property splash.wallpaper.url, so the
        // download reads a local file instead of the network.
        System.setProperty("splash.wallpaper.url", picture.toURI().toString());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the intro runs about 5 s on the device's clock, the download on a background thread
        for (int i = 0; i < 200 && SplashActivity.firstFragmentContainer.getVisibility() != View.VISIBLE; i++) {
            pass(500);
        }
        return splash;
    }

    @Test
    public void onlineIntroDownloadsThePictureAndShowsTheLanguagePanel() throws Exception {
        SplashActivity splash = startOnline();
        // A loaded background drawable shows that the download finished before the panel appeared.
        assertNotNull(SplashActivity.backgroundImage.getDrawable());
        assertEquals(View.VISIBLE, SplashActivity.firstFragmentContainer.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.textView7).getVisibility());
    }

    @Test
    public void aPictureThatFailsToDownloadStillLeadsToTheLanguagePanel() throws Exception {
        // A path with no file makes the download fail, and the panel must still appear.
        startOnline(new File("src/main/res/drawable/no-such-picture.png"));
        assertEquals(View.VISIBLE, SplashActivity.firstFragmentContainer.getVisibility());
    }

    @Test
    public void aRecreatedSplashKeepsOneFragmentInEachContainer() {
        // If recreation re-added fragments, a container would hold two children and the counts
        // below would be 2.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        assertEquals(1, SplashActivity.firstFragmentContainer.getChildCount());
        assertEquals(1, SplashActivity.secondFragmentContainer.getChildCount());
    }

    @Test
    public void offlineShowsTheNetworkDialogAndRetryRestarts() {
        // With no active network the splash takes its offline path, the PromptDialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PromptDialog && dialog.isShowing());
        assertEquals(View.GONE, SplashActivity.firstFragmentContainer.getVisibility());
        // Retry must finish this splash and start a new SplashActivity.
        splash.retryButton.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languagePickSetsTheLocaleAndReopensTheSplash() throws Exception {
        SplashActivity splash = startOnline();
        ((Spinner) splash.findViewById(R.id.simpleSpinner)).setSelection(2);
        pass(100);
        // Both the resources' locale and LanguageFragment.languageCode must switch to "es".
        assertEquals("es", splash.getResources().getConfiguration().locale.getLanguage());
        assertEquals("es", LanguageFragment.languageCode);
        Intent reopen = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), reopen.getComponent().getClassName());
        SplashActivity reopened = Robolectric.buildActivity(SplashActivity.class, reopen).setup().get();
        // The Spanish text from textView10 proves that the reopened splash loaded the new locale's
        // strings.
        assertEquals("Tu pantalla de inicio, a tu manera", ((TextView) reopened.findViewById(R.id.textView10)).getText().toString());
        splash.findViewById(R.id.textView20).performClick();
        // textView20 opens a link through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void nextFillsBothPreviewsAndThePictureBecomesTheWallpaper() throws Exception {
        // A 4x4 wallpaper is set first, so the current-wallpaper preview has something to show.
        android.app.WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        SplashActivity splash = startOnline();
        // textView22 is the Next button, which fills both previews and shows the second container.
        splash.findViewById(R.id.textView22).performClick();
        pass(1000);
        assertEquals(View.VISIBLE, SplashActivity.secondFragmentContainer.getVisibility());
        assertNotNull(WallpaperChooserFragment.photoOptionView.getDrawable());
        assertNotNull(WallpaperChooserFragment.defaultOptionView.getDrawable());
        // Tapping the photo preview makes the downloaded picture the system wallpaper and leaves
        // for MainActivity.
        WallpaperChooserFragment.photoOptionView.performClick();
        // A non-null system-flag bitmap confirms that the photo's bitmap reached setBitmap.
        assertNotNull(shadowOf(SplashActivity.wallpaperManager).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
