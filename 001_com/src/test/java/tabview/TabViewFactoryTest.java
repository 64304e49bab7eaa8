/*
 * Builds the tabs at positions 0 and 1 with TabViewFactory under Robolectric and checks that only
 * position 0 comes out selected, with its label set and its indicator shown.
 */
package tabview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab views start with only the first tab marked. */
@RunWith(RobolectricTestRunner.class)
public class TabViewFactoryTest {
    @Test
    public void onlyTheFirstTabStartsSelected() {
        View first = TabViewFactory.createTabView(RuntimeEnvironment.getApplication(), 0, "会展列表");
        View second = TabViewFactory.createTabView(RuntimeEnvironment.getApplication(), 1, "考察团活动");
        // R.id.relative_three holds the tab's label, as the text check below relies on.
        TextView title = first.findViewById(R.id.relative_three);
        assertEquals("会展列表", title.getText().toString());
        assertTrue(title.isSelected());
        assertEquals(View.VISIBLE, first.findViewById(R.id.indicator_tv).getVisibility());
        assertFalse(((TextView) second.findViewById(R.id.relative_three)).isSelected());
        // INVISIBLE, not GONE, is expected, so an unselected tab still keeps the indicator's space
        // in the layout.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.indicator_tv).getVisibility());
    }
}
