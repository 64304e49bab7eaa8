/*
 * Opens two detail screens against a local server that is cleared before each test. One is a
 * research report reached by tapping it in the report list, and the other is a classroom video
 * reached from the video list. Each detail screen is built from the intent its list started, taken
 * with Wait.next. The report check reads the page through its view binding, and the video check
 * reads the binding, the episode adapter and the play index after a tap.
 */
package com.lanlenix.future.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import app.ui.binding.WebPageBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** A futures research report's page (opened from the report list) and a classroom video's page with its episodes. */
@RunWith(RobolectricTestRunner.class)
public class FutureDetailScreensTest {

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
    }

    @Test
    public void reportPageShowsTheTappedReportsTitleAndAuthors() {
        LocalServer.write("/researchcenter/app/research/add", JsonParser.parseString("{title:'沪铜周报',company_name:'某期货',"
                + "researcher_names:'张三',update_time:'2024-05-06',abstract:'铜价震荡'}").getAsJsonObject());
        FutureResearchReportActivity list = Robolectric.buildActivity(FutureResearchReportActivity.class).setup().get();
        // A one-element array lets the lambda below store the list it finds, since a captured
        // local must be effectively final.
        RecyclerView[] rows = new RecyclerView[1];
        // The list may not exist when the screen opens, so the wait first finds a RecyclerView in
        // the window and then waits for its one report.
        Wait.until("the report", () -> (rows[0] = find(list.getWindow().getDecorView())) != null
                && ((BaseQuickAdapter<?, ?>) rows[0].getAdapter()).getData().size() == 1);
        BaseQuickAdapter<?, ?> reports = (BaseQuickAdapter<?, ?>) rows[0].getAdapter();
        // Calls the adapter's click listener directly at position 0 with no view, rather than
        // touching a row.
        reports.getOnItemClickListener().onItemClick(reports, null, 0);
        FutureReportDetailsActivity screen = Robolectric.buildActivity(FutureReportDetailsActivity.class, Wait.next(list)).setup().get();
        // The binding is bound to the content frame's first child, the page's root view.
        WebPageBinding page = WebPageBinding.bind(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        // Going by what is checked, dateText is expected to hold the title, authorText the company
        // and researcher joined as 某期货 | 张三, and titleText the abstract.
        Wait.until("the report's title, authors and abstract", () -> "沪铜周报".equals(page.dateText.getText().toString())
                && "某期货 | 张三".equals(page.authorText.getText().toString()) && "铜价震荡".equals(page.titleText.getText().toString()));
    }

    @Test
    public void videoPageListsTheEpisodesAndPlaysTheTappedOne() {
        LocalServer.write("/futurescenter/futures/classroom/tag/add", JsonParser.parseString("{name:'铜'}").getAsJsonObject());
        // One video with two episodes, whose futures company has status 1.
        LocalServer.write("/futurescenter/futures/classroom/add", JsonParser.parseString("{name:'铜期货入门',description:'从零学铜',type:2,"
                + "futures_info:{name:'某期货',status:1},classroom_video:[{id:1,title:'第一讲'},{id:2,title:'第二讲'}]}").getAsJsonObject());
        FutureVideoLearnActivity learn = Robolectric.buildActivity(FutureVideoLearnActivity.class).setup().get();
        Wait.until("the video", () -> learn.mVideoAdapter.getData().size() == 1);
        learn.mVideoAdapter.getOnItemClickListener().onItemClick(learn.mVideoAdapter, null, 0);
        FutureVideoDetailsActivity screen = Robolectric.buildActivity(FutureVideoDetailsActivity.class, Wait.next(learn)).setup().get();
        // Read straight after setup: countText carries the video name, nameText the company, and
        // descText the button text 继续开户, which is not in the seeded data.
        assertEquals("铜期货入门", screen.binding.countText.getText().toString());
        assertEquals("某期货", screen.binding.nameText.getText().toString());
        assertEquals("继续开户", screen.binding.descText.getText().toString());
        // The video's name, description and futures company with its button show under the player.
        Seen.awaitText(screen, "铜期货入门");
        Seen.awaitText(screen, "从零学铜");
        Seen.awaitText(screen, "某期货");
        Seen.awaitText(screen, "继续开户");
        // The two entries come from classroom_video, and the first is marked as playing before any
        // tap.
        assertEquals(2, screen.mAdapter.getData().size());
        assertTrue(screen.mAdapter.getData().get(0).isPlay());

        RecyclerView episodes = screen.binding.recyclerView;
        // Tapping row 1 must move the current index to 1 and move the playing mark from the first
        // episode to the second.
        Seen.awaitRow(episodes, 1).performClick();
        assertEquals(1, screen.getCurrentIndex());
        assertTrue(screen.mAdapter.getData().get(1).isPlay());
        assertTrue(!screen.mAdapter.getData().get(0).isPlay());
    }

    /**
     * Searches depth-first through children in order and returns the first RecyclerView it meets
     * without looking inside it, or null when the tree holds none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
