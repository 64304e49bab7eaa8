package com.lanlenix.future.activity;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lanlenix.Seen;
import com.lanlenix.model.futures.FutureReportInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import server.LocalServer;

/** The futures research reports: the server's reports, then only those whose title holds the searched word. */
@RunWith(RobolectricTestRunner.class)
public class FutureResearchReportActivityTest {

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        // The copper report is the older and the less read one.
        for (String title : new String[] {"沪铝月报", "沪铜周报"}) {
            JsonObject report = new JsonObject();
            report.addProperty("title", title);
            report.addProperty("company_name", "某期货");
            report.addProperty("pub_time", title.contains("铜") ? 1700000000 : 1710000000);
            report.addProperty("click", title.contains("铜") ? 5 : 90);
            LocalServer.write("/researchcenter/app/research/add", report);
        }
    }

    /** The screen opened, with the server's two reports in its list. */
    private static FutureResearchReportActivity open() {
        FutureResearchReportActivity screen = Robolectric.buildActivity(FutureResearchReportActivity.class).setup().get();
        await("the report list", () -> list(screen) != null);
        await("both reports", () -> ((BaseQuickAdapter<?, ?>) list(screen).getAdapter()).getData().size() == 2);
        return screen;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheServersReportsAndSearchesByTitle() {
        FutureResearchReportActivity screen = open();
        BaseQuickAdapter<FutureReportInfo, ?> reports = (BaseQuickAdapter<FutureReportInfo, ?>) list(screen).getAdapter();
        Seen.awaitText(screen, "沪铜周报");
        Seen.awaitText(screen, "沪铝月报");

        screen.getBinding().searchInput.setText("铜");
        screen.getBinding().cancelText.performClick();
        await("the copper report alone", () -> reports.getData().size() == 1);
        assertEquals("沪铜周报", reports.getData().get(0).getTitle());
        assertEquals("铜", screen.getBinding().keywordText.getText().toString());

        // A title no report holds: the list's place says so.
        screen.getBinding().searchInput.setText("锌");
        screen.getBinding().cancelText.performClick();
        Seen.awaitText(screen, "暂无研报");
        assertEquals(0, reports.getData().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFingerOpensTheSearchRowAndFiresTheSearch() {
        FutureResearchReportActivity screen = open();
        BaseQuickAdapter<FutureReportInfo, ?> reports = (BaseQuickAdapter<FutureReportInfo, ?>) list(screen).getAdapter();
        Seen.touch(screen.getBinding().keywordText);
        await("the search row", () -> Seen.visible(screen.getBinding().searchInput) && Seen.visible(screen.getBinding().cancelText));
        screen.getBinding().searchInput.setText("铝");
        Seen.touch(Seen.awaitText(screen, "搜索"));
        await("the aluminium report alone", () -> reports.getData().size() == 1);
        Seen.awaitText(screen, "沪铝月报");
        // Back on the reports, the bar shows the word searched.
        assertEquals("铝", Seen.awaitText(screen, "铝").getText().toString());
        assertEquals(false, Seen.visible(screen.getBinding().searchInput));
    }

    /** Each touch on the header re-orders the rows as asked, and the chosen sort shows in its own colour. */
    @Test
    public void theSortHeaderReordersTheReportsAndShowsTheChosenSort() {
        FutureResearchReportActivity screen = open();
        TextView byTime = Seen.awaitText(screen, "发布时间");
        TextView byClicks = Seen.awaitText(screen, "点击量");
        // The rows and the next page's (empty) answer laid out, so no relayout takes the header away under the finger.
        Seen.awaitText(screen, "沪铜周报");
        Seen.awaitText(screen, "没有更多了");
        Seen.touch(byTime);
        await("oldest first", () -> firstTitle(screen).equals("沪铜周报"));
        Seen.awaitText(screen, "没有更多了");
        Seen.touch(byClicks);
        await("most read first", () -> firstTitle(screen).equals("沪铝月报"));
        Seen.awaitText(screen, "没有更多了");
        assertEquals(true, byClicks.isSelected());
        assertNotEquals(byTime.getCurrentTextColor(), byClicks.getCurrentTextColor());
        Seen.touch(byClicks);
        await("least read first", () -> firstTitle(screen).equals("沪铜周报"));
    }

    /** The title shown in the first report row (under the header). */
    private static String firstTitle(FutureResearchReportActivity screen) {
        return ((TextView) Seen.awaitRow(list(screen), 1).findViewById(com.lanlenix.R.id.item_title_text)).getText().toString();
    }

    private static RecyclerView list(FutureResearchReportActivity screen) {
        View page = screen.getSupportFragmentManager().findFragmentById(screen.getBinding().filterContainer.getId()).getView();
        return page == null ? null : find(page);
    }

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
