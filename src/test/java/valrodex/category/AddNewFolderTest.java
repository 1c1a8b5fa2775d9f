/*
 * A Robolectric test of the AddNewFolder screen: it refuses an empty name with a toast, filters
 * its app list by the search box, scrolls on a touch of the fast-scroll index bar, and ticks apps.
 * On create it finishes and adds a folder that holds the ticked packages. FolderListTest.start
 * supplies the installed apps and the launcher. The result is checked in FolderList's static name
 * list, its category store and the new folder's cell grid.
 */
package valrodex.category;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;
import valrodex.ilauncher7new.R;
import valrodex.start.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static valrodex.start.StartApp.findText;
import static valrodex.start.StartApp.pass;

@RunWith(RobolectricTestRunner.class)
public class AddNewFolderTest {

    @Test
    public void aNewFolderIsMadeFromANameAndTickedAppsFoundBySearchAndIndexBar() throws Exception {
        FolderListTest.start("com.example.calc", "com.example.torch", "com.example.notes", "com.example.chat", "com.example.camera",
                "com.example.maps", "com.example.mail", "com.example.music", "com.example.news", "com.example.weather", "com.example.wallet");
        AddNewFolder screen = Robolectric.buildActivity(AddNewFolder.class).setup().get();
        View create = screen.findViewById(R.id.button);
        // With no name, create shows the toast and the screen stays open.
        create.performClick();
        assertEquals("You forgot Category Name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.editText)).setText("Work");
        EditText search = (EditText) screen.findViewById(R.id.search_box);
        IndexFastScrollRecyclerView list = (IndexFastScrollRecyclerView) screen.findViewById(R.id.fast_scroller);
        // The query to keeps Torch and hides Calc. Torch is ticked while the list is filtered, and
        // the final check shows the tick survives clearing the query.
        search.setText("to");
        pass(500);
        assertNull(findText(list, "Calc"));
        Touch.tap(findText(list, "Torch"));
        search.setText("");
        pass(500);

        // a touch on the index bar's letter N scrolls the list to the apps under it
        List<Object> sections = List.of(((SectionIndexer) list.getAdapter()).getSections());
        int n = sections.indexOf("N");
        // y is the middle of N's band. Were the sections C M N T W, n would be 2 and y = height ×
        // 2.5 / 5, half the height. x = width - 5 puts the touch at the right edge.
        float y = list.getHeight() * (n + 0.5f) / sections.size();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
        // A down and an up 20 ms later at the same point make one tap on the bar.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
        pass(500);
        // The list must start at the first position of section N, and News sorts before Notes.
        assertEquals(((SectionIndexer) list.getAdapter()).getPositionForSection(n), ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("News", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        Touch.tap(findText(list, "Wallet"));
        pass(300);

        create.performClick();
        // With a name and two ticked apps, create finishes the screen.
        assertTrue(screen.isFinishing());
        pass(500);
        assertEquals("Work", FolderList.folderNameList.get(FolderList.folderNameList.size() - 1));
        // The folder's packages are stored under its name in the order they were ticked.
        assertEquals(List.of("com.example.torch", "com.example.wallet"), FolderList.categoryStore.loadList("Work"));
        assertEquals(2, ((android.widget.GridView) FolderListTest.cell("Work").findViewById(R.id.categoryGird)).getAdapter().getCount());
    }
}
