/*
 * Checks that CollectionPagerAdapter reads its pages from the list it was given. Replacing an
 * entry in that list retires the old item id at that position, and createFragment returns the new
 * entry.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionPagerAdapterTest {

    @Test
    public void rebuiltPagesGetNewIds() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Fragment> pages = new ArrayList<>();
        pages.add(new Fragment());
        pages.add(new Fragment());
        CollectionPagerAdapter adapter = new CollectionPagerAdapter(activity, pages);
        assertEquals(2, adapter.getItemCount());
        long first = adapter.getItemId(0);
        assertTrue(adapter.containsItem(first));

        // The fragment at position 0 is swapped in the same list without telling the adapter. The
        // test expects the old id to drop out and createFragment to return the list's current
        // entry.
        pages.set(0, new Fragment());
        assertFalse(adapter.containsItem(first));
        assertEquals(pages.get(0), adapter.createFragment(0));
    }
}
