/*
 * Builds a PopupMenuWindow on a bare Activity with two CategoryOption entries, the first one
 * preselected, and records each value the listener receives. The menu is shown and its second row
 * clicked twice. The record ends with a single entry, because on the second round that option is
 * already selected.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Gravity;

import com.lanlenix.Seen;
import com.lanlenix.business.activity.BusinessCardsActivity.CategoryOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The filter menu of the card lists: picking another option tells the screen and closes; picking the selected one only closes. */
@RunWith(RobolectricTestRunner.class)
public class PopupMenuWindowTest {
    @Test
    public void onlyAChangedPickIsReported() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<CategoryOption> options = Arrays.asList(new CategoryOption("全部", ""), new CategoryOption("采购", "采购"));
        List<String> picked = new ArrayList<>();
        // The third argument is the initial selection, given as the first option's text;
        // setListener returns the menu, so it can be chained here.
        PopupMenuWindow<CategoryOption> menu = new PopupMenuWindow<>(screen, options, "全部").setListener(o -> picked.add(o.value));
        for (int i = 0; i < 2; i++) {
            // The menu is shown again on each round because every pick closes it.
            menu.showAtLocation(screen.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            Seen.awaitRow(menu.recyclerView, 1).performClick();
            assertFalse(menu.isShowing());
        }
        // The first round changes the pick and reports "采购"; the second round picks the same
        // option and reports nothing.
        assertEquals(Arrays.asList("采购"), picked);
    }
}
