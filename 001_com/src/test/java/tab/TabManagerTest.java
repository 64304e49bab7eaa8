/*
 * Inflates activity_main and hands its tab_container to a fresh TabManager in each test, without
 * running an activity. Clicks and selectTab calls change which child is selected and what the
 * listener receives. setRedDot sets or clears the right-hand compound drawable of a tab's
 * TextView.
 */
package tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tab bar, on the main screen's own layout. */
@RunWith(RobolectricTestRunner.class)
public class TabManagerTest {

    private ViewGroup tabs() {
        // Inflated without a parent; only the tab container is kept.
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_main, null).findViewById(R.id.tab_container);
    }

    @Test
    public void tappingATabSelectsItAndTellsTheListener() {
        ViewGroup container = tabs();
        TabManager manager = new TabManager(container);
        List<Integer> selected = new ArrayList<>();
        // The method reference records every position reported, in order.
        manager.setOnTabChangeListener(selected::add);

        // The layout holds five tabs, at positions 0 to 4.
        assertEquals(5, manager.getTabCount());
        // Clicking the fourth child reports position 3 once and moves the selection from tab 0 to
        // it.
        container.getChildAt(3).performClick();

        assertEquals(List.of(3), selected);
        assertTrue(container.getChildAt(3).isSelected());
        assertFalse(container.getChildAt(0).isSelected());
    }

    @Test
    public void positionOutsideTheTabsIsIgnored() {
        ViewGroup container = tabs();
        TabManager manager = new TabManager(container);
        List<Integer> selected = new ArrayList<>();
        manager.setOnTabChangeListener(selected::add);

        // 5 is one past the last tab and -1 is below the first; both are ignored and nothing is
        // reported.
        manager.selectTab(5);
        manager.selectTab(-1);

        assertTrue(selected.isEmpty());
        // Tab 0, selected from construction, stays selected.
        assertTrue(container.getChildAt(0).isSelected());
    }

    @Test
    public void redDotShowsAndHides() {
        ViewGroup container = tabs();
        TabManager manager = new TabManager(container);
        TextView mine = (TextView) container.getChildAt(4);

        manager.setRedDot(4, true);
        // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top,
        // right, bottom.
        assertNotNull(mine.getCompoundDrawables()[2]);
        manager.setRedDot(4, false);
        assertNull(mine.getCompoundDrawables()[2]);
    }
}
