/*
 * A ViewPager is built over a BaseFragmentPagerAdapter whose fragment tags come from channel ids,
 * and the two channels are swapped. The test then checks that each id still maps to the same
 * fragment object and that no extra fragment was made.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pages named by their own ids (as the news channels are) keep their fragment when the tabs are reordered. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentPagerAdapterTest {

    /**
     * A bare page: one empty view is enough for the pager to attach it.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle state) {
            return new View(inflater.getContext());
        }
    }

    @Test
    public void reorderedChannelsKeepTheirPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<String> ids = new ArrayList<>(Arrays.asList("news", "fast"));
        Map<String, Fragment> pages = new HashMap<>();
        for (String id : ids) {
            pages.put(id, new Page());
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                // The adapter returns the fragment built up front for the channel now at this
                // position.
                return pages.get(ids.get(position));
            }

            @Override
            public String makeFragmentName(int viewId, long index) {
                // The index is used as a position into ids, so the tag follows the channel id and
                // a page keeps its tag when its position changes.
                return "channel:" + ids.get((int) index);
            }

            @Override
            public int getCount() {
                return ids.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-add every page on
                // notifyDataSetChanged, which is where a position-based tag would pair a page with
                // the wrong fragment.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        // Idling runs the pending fragment transactions, so the manager holds the pages before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pages.get("fast"), fm.findFragmentByTag("channel:fast"));

        // ["news","fast"] becomes ["fast","news"]: remove(1) takes "fast", and add(0, …) puts it
        // first.
        ids.add(0, ids.remove(1));
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(pages.get("fast"), fm.findFragmentByTag("channel:fast"));
        // There are still two fragments after the swap: both pages were found again by tag and
        // none was made twice.
        assertEquals(2, fm.getFragments().size());
        assertSame(pages.get("news"), fm.findFragmentByTag("channel:news"));
    }
}
