/*
 * Builds the Privacy activity on its own and checks that the first child of its layout root is a
 * shown text mentioning X Launcher.
 */
package valrodex.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void privacyShowsItsText() {
        Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        // The text view is found by position, as the first child of the content's root view, so a
        // change in the layout's nesting breaks these casts.
        View content = ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) content).getChildAt(0);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().contains("X Launcher"));
    }
}
