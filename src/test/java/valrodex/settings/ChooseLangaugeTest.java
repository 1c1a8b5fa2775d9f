/*
 * Checks that picking a language from settings switches the locale and restarts the launcher in
 * it. SettingsPath opens settings and taps the language row, and the language screen is built from
 * the intent that was started. Tapping Español must start the main activity again, whose rebuilt
 * views then show Spanish text.
 */
package valrodex.settings;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.R;

import static org.junit.Assert.assertEquals;
import static valrodex.settings.SettingsPath.row;
import static valrodex.settings.SettingsPath.started;
import static valrodex.settings.SettingsPath.tap;
import static valrodex.settings.SettingsPath.text;

@RunWith(RobolectricTestRunner.class)
public class ChooseLangaugeTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void aLanguageSetsTheLocaleAndReopensTheLauncher() {
        LauncherSettings settings = SettingsPath.open();
        tap(row(settings, "Change language"));
        ChooseLangauge languages = Robolectric.buildActivity(ChooseLangauge.class, started(ChooseLangauge.class)).setup().get();
        TextView spanish = text(languages.findViewById(R.id.recylerviewchoose), "Español");
        // The row label uses the medium text size, within half a pixel either way.
        assertEquals(languages.getResources().getDimension(R.dimen.text_medium_size), spanish.getTextSize(), 0.5f);
        tap(spanish);
        Intent launcher = started(MainActivity.class);
        assertEquals("es", languages.getResources().getConfiguration().locale.getLanguage());
        // Building the launcher from the started intent shows that the new locale survives the
        // restart: the search bar now reads Buscar.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals("es", reopened.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Buscar", ((TextView) reopened.findViewById(R.id.search_bar_text)).getText().toString());
    }
}
