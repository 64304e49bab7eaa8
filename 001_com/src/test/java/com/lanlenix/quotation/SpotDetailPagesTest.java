package com.lanlenix.quotation;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.quotation.activity.QuotationSpotLandActivity;
import com.lanlenix.quotation.activity.QuotationSpotServiceActivity;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.quotation.fragment.spot.SpotNewsFragment;
import com.lanlenix.quotation.fragment.spot.SpotPriceHistoryFragment;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.ui.binding.PhotoItemBinding;
import server.LocalServer;
import server.PriceServer;

/** The pages under a spot price's details: its price history (the chart's line, the history service), its news, and the landscape chart that stays locked without the paid service. */
@RunWith(RobolectricTestRunner.class)
public class SpotDetailPagesTest {
    private Quotation_detailsControlActivity screen;

    @Before
    public void openCopperDetails() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        LocalServer.write("/newscenter/app/price_news/add", JsonParser.parseString("{news_id:7,title:'铜价上行',type_name:'评论',"
                + "price_name:'1#电解铜',is_live:0,thumb:''}").getAsJsonObject());
        for (int daysAgo = 1; daysAgo >= 0; daysAgo--) {
            LocalServer.write("/spotcenter/v2/prices/add", JsonParser.parseString("{ProductID:'101',RenewDate:'" + LocalDate.now().minusDays(daysAgo)
                    + "',Low:71100,Highs:71360,Average:" + (71230 - daysAgo * 120) + ",Vchange:120,low_show:'71100',high_show:'71360',average_show:'"
                    + (71230 - daysAgo * 120) + "',change_value_show:'120'}").getAsJsonObject());
        }
        SpUtils.token = "token";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("productId", "101").putExtra("itemType", 1);
        screen = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        Seen.awaitText(screen, "71230");
    }

    @After
    public void logOut() {
        SpUtils.token = "";
    }

    @Test
    public void priceHistoryPageOffersTheHistoryServiceOfThisPrice() {
        await("the price history page", () -> page(SpotPriceHistoryFragment.class) != null);
        View history = page(SpotPriceHistoryFragment.class).getView();
        LineChart chart = lineChart(screen.getWindow().getDecorView());
        // the table of the history needs the paid service
        await("the history line and the empty table", () -> scrolledToThePages() && chart.getLineData() != null
                && chart.getLineData().getDataSetByIndex(0).getEntryCount() == 2 && Seen.find(history, "暂无数据") != null);
        assertEquals(71230f, chart.getLineData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        drainStarted();
        PhotoItemBinding.bind(history).tvText.performClick();
        Intent service = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuotationSpotServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("101", service.getStringExtra("productId"));
        assertEquals(1, service.getIntExtra("itemType", 0));
    }

    @Test
    public void newsPageListsTheServersNewsOfThisPrice() {
        ((TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        await("the news row", () -> scrolledToThePages() && page(SpotNewsFragment.class) != null && Seen.find(page(SpotNewsFragment.class).getView(), "铜价上行") != null);
    }

    @Test
    public void tabTitlesShowInTheirTabs() {
        // the chart's period and unit tabs and the pages' tabs each show their title, not only an underline
        for (String title : new String[]{"近1月", "自定义", "日价格", "5日价"}) {
            TextView shown = Seen.awaitText(screen, title);
            assertTrue(title, shown.getHeight() >= shown.getLineHeight());
        }
        // the chosen unit is underlined
        assertTrue(Seen.visible(((TabLayout) screen.findViewById(R.id.goods_unit_tab_layout)).getTabAt(0).view.findViewById(R.id.tv_indicator)));
        scrolledToThePages();
        for (String title : new String[]{"历史价格", "快讯", "会展"}) {
            TextView shown = Seen.awaitText(screen, title);
            assertTrue(title, shown.getHeight() >= shown.getLineHeight());
        }
    }

    @Test
    public void theCustomPeriodDialogShowsItsTabsWheelsAndSubmitAndCloses() {
        Seen.touch(Seen.awaitText(screen, "自定义"));
        Seen.await("the period dialog", () -> ShadowDialog.getLatestDialog() instanceof com.lanlenix.view.dialog.DateWheelDialog
                && ShadowDialog.getLatestDialog().isShowing());
        com.lanlenix.view.dialog.DateWheelDialog dialog = (com.lanlenix.view.dialog.DateWheelDialog) ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        Seen.await("its tabs, wheels and submit", () -> Seen.visible(dialog.fromTab) && Seen.visible(dialog.endTab)
                && Seen.visible(dialog.findViewById(R.id.wheel_year)) && Seen.visible(dialog.findViewById(R.id.wheel_day))
                && Seen.find(sheet, "确定") != null && Seen.visible(dialog.blankPanel));
        // The end tab taken moves the indicator under it.
        Seen.touch(dialog, dialog.endTab);
        Seen.await("the end tab picked", () -> Seen.visible(dialog.endTimeIndicator) && !Seen.visible(dialog.fromTimeIndicator));
        // A touch above the panel closes it.
        Seen.touch(dialog, dialog.blankPanel);
        Seen.await("closed", () -> !dialog.isShowing());
    }

    @Test
    public void fastNewsPageListsThePricesFastNews() {
        long now = System.currentTimeMillis() / 1000;
        LocalServer.write("/newscenter/app/price_news/add", JsonParser.parseString("{news_id:8,title:'电解铜升水走扩',profile:'沪上电解铜升水较昨日走扩20元。',"
                + "price_name:'1#电解铜',is_live:1,pub_date:" + (now - 600) + "}").getAsJsonObject());
        // a fast news without a title: its row shows the text alone
        LocalServer.write("/newscenter/app/price_news/add", JsonParser.parseString("{news_id:9,title:'',profile:'下游铜杆企业按需采购。',"
                + "price_name:'1#电解铜',is_live:1,pub_date:" + (now - 7200) + "}").getAsJsonObject());
        ((TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(2).view.performClick();
        await("both fast news rows", () -> scrolledToThePages() && Seen.find(screen.getWindow().getDecorView(), "电解铜升水走扩") != null
                && Seen.find(screen.getWindow().getDecorView(), "下游铜杆企业按需采购。") != null);
        View untitled = (View) Seen.find(screen.getWindow().getDecorView(), "下游铜杆企业按需采购。").getParent();
        assertFalse(Seen.visible(untitled.findViewById(R.id.fast_news_item)));
        assertTrue(Seen.visible(untitled.findViewById(R.id.time)));
    }

    /** Shows a fast news whose (相关资讯) link is url on the 快讯 tab and clicks the link. */
    private void clickTheFastNewsLink(String url) {
        LocalServer.write("/newscenter/app/price_news/add", JsonParser.parseString("{news_id:10,title:'铜库存下降',profile:'上期所铜库存下降。',"
                + "price_name:'1#电解铜',is_live:1,pub_date:" + System.currentTimeMillis() / 1000 + ",click_url:'" + url + "'}").getAsJsonObject());
        ((TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(2).view.performClick();
        TextView[] content = new TextView[1];
        await("the linked fast news", () -> scrolledToThePages()
                && (content[0] = Seen.find(screen.getWindow().getDecorView(), "上期所铜库存下降。(相关资讯)")) != null);
        drainStarted();
        ((android.text.Spanned) content[0].getText()).getSpans(0, content[0].length(), android.text.style.ClickableSpan.class)[0].onClick(content[0]);
    }

    /** A fast news's (相关资讯) link to a news address that ends with a slash opens that news. */
    @Test
    public void aFastNewsLinkEndingWithASlashOpensItsNews() {
        clickTheFastNewsLink("https://news.smm.cn/news/101/");
        assertEquals(101L, shadowOf(screen).getNextStartedActivity().getLongExtra("ID", 0));
    }

    /** A fast news's (相关资讯) link to another page of the site that ends with a slash opens that news too. */
    @Test
    public void aFastNewsLinkToAnotherPageEndingWithASlashOpensItsNews() {
        clickTheFastNewsLink("https://www.smm.cn/news/102/");
        assertEquals("102", shadowOf(screen).getNextStartedActivity().getStringExtra("newsId"));
    }

    /** A fast news's (相关资讯) link to the news site's home page names no news: a tap opens nothing. */
    @Test
    public void aFastNewsLinkToTheNewsHomePageOpensNothing() {
        clickTheFastNewsLink("https://news.smm.cn/");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The bottom bar's alert entry reads its word: 预警 with none set, 已设预警 once the price has one switched on. */
    @Test
    public void alertEntryReadsWhetherAnAlertIsSet() {
        Seen.awaitText(screen, "预警");
        LocalServer.write("/alertcenter/v5/save", JsonParser.parseString("{alert_object:'101',object_type:'1',frequency:1,"
                + "price_upper_value:'72000',price_upper_switch:1}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                .putExtra("productId", "101").putExtra("itemType", 1);
        Quotation_detailsControlActivity again = Robolectric.buildActivity(Quotation_detailsControlActivity.class, intent).setup().get();
        Seen.awaitText(again, "已设预警");
    }

    /** 会展 by finger: each meeting a row of its photo beside its words, two in sight; a finger on a row asks for WeChat. */
    @Test
    public void meetingsTabShowsItsRowsAndARowTakesAFinger() {
        for (String[] m : new String[][] {{"铜业大会", "上海"}, {"铝业论坛", "无锡"}}) {
            LocalServer.write("/appcenter/meetings/coming_upcoming/add", JsonParser.parseString("{meeting_type:'1',title:'" + m[0]
                    + "',location:'" + m[1] + "',time:'2025.06.01-06.02',brief:'年会',thumb:'',meeting_status:''}").getAsJsonObject());
        }
        scrolledToThePages();
        Seen.touch(Seen.awaitText(screen, "会展"));
        await("both meetings", () -> scrolledToThePages() && Seen.find(screen.getWindow().getDecorView(), "铝业论坛") != null);
        TextView copper = Seen.awaitText(screen, "铜业大会");
        assertNotNull(Seen.find((View) copper.getParent(), "上海"));
        Seen.touch((View) copper.getParent().getParent());
        await("the WeChat check", () -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 会展 scrolled to its end: a full first page brings the next, whose short page ends the list with 没有更多了. */
    @Test
    public void meetingsTabPagesOnToItsEnd() {
        LocalServer.Route before = LocalServer.route("/appcenter/meetings/coming_upcoming", (method, params, stored) -> {
            int index = params.get("index").getAsInt();
            com.google.gson.JsonArray meetings = new com.google.gson.JsonArray();
            for (int i = 0; i < (index == 1 ? 10 : index == 2 ? 1 : 0); i++) {
                meetings.add(JsonParser.parseString("{meeting_type:'1',title:'会议" + index + "-" + i + "',location:'上海',"
                        + "time:'2025.06.01-06.02',brief:'年会',thumb:'',meeting_status:''}"));
            }
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.add("meeting_list", meetings);
            return data;
        });
        try {
            scrolledToThePages();
            Seen.touch(Seen.awaitText(screen, "会展"));
            View row = Seen.awaitText(screen, "会议1-0");
            while (!(row instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row;
            await("the second page's meeting and the list's end", () -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                scrolledToThePages();
                return Seen.find(list, "会议2-0") != null && Seen.find(list, "没有更多了") != null;
            });
        } finally {
            LocalServer.route("/appcenter/meetings/coming_upcoming", before != null ? before : (method, params, stored) -> stored);
        }
    }

    /** A meeting under way shows its place and, beside it, its status. */
    @Test
    public void aMeetingRowShowsItsPlaceAndItsStatus() {
        LocalServer.write("/appcenter/meetings/coming_upcoming/add", JsonParser.parseString("{meeting_type:'1',title:'铜业大会',location:'上海',"
                + "time:'2025.06.01-06.02',brief:'年会',thumb:'',meeting_status:'2'}").getAsJsonObject());
        scrolledToThePages();
        Seen.touch(Seen.awaitText(screen, "会展"));
        View row = (View) Seen.awaitText(screen, "铜业大会").getParent();
        await("its place and status", () -> Seen.find(row, "上海") != null && Seen.find(row, "进行中") != null);
    }

    /** 要闻, then 会展, then 历史价格 by finger: the history page, taken out by the pager meanwhile, shows its empty table again. */
    @Test
    public void theHistoryPageShowsItsEmptyTableAgainAfterTheOtherTabs() {
        await("the empty table", () -> scrolledToThePages() && page(SpotPriceHistoryFragment.class) != null
                && Seen.find(page(SpotPriceHistoryFragment.class).getView(), "暂无数据") != null);
        Seen.touch(Seen.awaitText(screen, "要闻"));
        Seen.touch(Seen.awaitText(screen, "会展"));
        await("the history page taken out", () -> page(SpotPriceHistoryFragment.class) == null);
        Seen.touch(Seen.awaitText(screen, "历史价格"));
        await("the empty table again", () -> scrolledToThePages() && page(SpotPriceHistoryFragment.class) != null
                && Seen.find(page(SpotPriceHistoryFragment.class).getView(), "暂无数据") != null);
    }

    @Test
    public void landscapeChartStaysLockedWithoutTheService() {
        drainStarted();
        screen.findViewById(R.id.iv_full_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** On a paid price the 自定义 dialog opened after 近1年 starts a year back; its end tab puts the wheels on today's year and month. */
    @Test
    public void theCustomPeriodDialogsEndTabShowsTheEndDatesMonth() {
        Quotation_detailsControlActivity paid = openPaid();
        Seen.touch(Seen.awaitText(paid, "近1年"));
        Seen.touch(Seen.awaitText(paid, "自定义"));
        Seen.await("the period dialog", () -> ShadowDialog.getLatestDialog() instanceof com.lanlenix.view.dialog.DateWheelDialog
                && ShadowDialog.getLatestDialog().isShowing());
        com.lanlenix.view.dialog.DateWheelDialog dialog = (com.lanlenix.view.dialog.DateWheelDialog) ShadowDialog.getLatestDialog();
        LocalDate today = LocalDate.now();
        Seen.await("its end tab", () -> Seen.visible(dialog.endTab) && dialog.fromTimeTv.getText().toString().startsWith((today.getYear() - 1) + "-"));
        String from = dialog.fromTimeTv.getText().toString();
        Seen.touch(dialog, dialog.endTab);
        Seen.await("the end tab picked", () -> Seen.visible(dialog.endTimeIndicator));
        assertEquals(String.valueOf(today.getYear()), dialog.yearAdapter.getItemText(dialog.yearWheel.getCurrentItem()));
        assertEquals(String.format("%02d", today.getMonthValue()), dialog.monthAdapter.getItemText(dialog.monthWheel.getCurrentItem()));
        String[] end = dialog.endTimeTv.getText().toString().split("-");
        assertEquals(today, LocalDate.of(Integer.parseInt(end[0]), Integer.parseInt(end[1]), Integer.parseInt(end[2])));
        // back on the from tab, a year earlier, the wheels show the from date's month again
        Seen.touch(dialog, dialog.fromTab);
        Seen.await("the from tab picked", () -> Seen.visible(dialog.fromTimeIndicator));
        assertEquals(String.format("%02d", Integer.parseInt(from.split("-")[1])), dialog.monthAdapter.getItemText(dialog.monthWheel.getCurrentItem()));
        assertEquals(from, dialog.fromTimeTv.getText().toString());
    }

    /** With the paid service the chart's landscape button opens the landscape chart: the price's name and its line. */
    @Test
    public void landscapeButtonOpensTheLandscapeChartWithTheService() {
        Quotation_detailsControlActivity paid = openPaid();
        Seen.touch(paid.findViewById(R.id.iv_full_screen));
        Intent started;
        do {
            started = shadowOf(paid).getNextStartedActivity();
        } while (started != null && !QuotationSpotLandActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the landscape chart opened", started);
        QuotationSpotLandActivity land = Robolectric.buildActivity(QuotationSpotLandActivity.class, started).setup().get();
        Seen.awaitText(land, "1#电解铜");
        LineChart chart = land.findViewById(R.id.quotation_chart);
        await("the price line", () -> Seen.visible(chart) && chart.getLineData() != null
                && chart.getLineData().getDataSetByIndex(0).getEntryCount() == 2);
        assertEquals(71230f, chart.getLineData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
    }

    /** Without the paid service the details offer to buy it (购买查看更多信息); once it is paid for, no longer. */
    @Test
    public void thePaidPriceNoLongerOffersToBuyTheService() {
        TextView offer = screen.findViewById(R.id.text_four_0ade);
        await("the offer to buy", () -> scrolledTo(offer) && Seen.find(screen.getWindow().getDecorView(), "购买查看更多信息") == offer);
        Quotation_detailsControlActivity paid = openPaid();
        assertFalse(paid.findViewById(R.id.text_four_0ade).isShown());
    }

    /** A paid price's details show its price log's summary (综述), as an unpaid one's do. */
    @Test
    public void thePaidPriceShowsItsPriceLogSummary() {
        LocalServer.write("/spotcenter/v3/product_info/collections", JsonParser.parseString("{product_id:'101',show:1,collection_summary:'铜价震荡上行'}").getAsJsonObject());
        Quotation_detailsControlActivity paid = openPaid();
        TextView summary = paid.findViewById(R.id.text_fourteen);
        await("the price log", () -> "综述：铜价震荡上行".contentEquals(summary.getText()));
        await("the summary in sight", () -> scrolledTo(summary) && Seen.find(paid.getWindow().getDecorView(), "综述：铜价震荡上行") == summary);
    }

    /** Without the paid service the price history page offers to buy it (随时随地，查看历史价格); once it is paid for, no longer. */
    @Test
    public void thePaidPricesHistoryPageNoLongerOffersToBuyTheService() {
        await("the offer under the history", () -> scrolledToThePages() && page(SpotPriceHistoryFragment.class) != null
                && Seen.find(page(SpotPriceHistoryFragment.class).getView(), "~随时随地，查看历史价格") != null);
        screen = openPaid();
        await("the paid history page", () -> scrolledToThePages() && page(SpotPriceHistoryFragment.class) != null);
        assertFalse(page(SpotPriceHistoryFragment.class).getView().findViewById(R.id.text_six).isShown());
    }

    /** The copper price's details once its service is paid for, when the offer to buy it has given way to the landscape button. */
    private static Quotation_detailsControlActivity openPaid() {
        LocalServer.write("/spotcenter/v3/permission_check2", JsonParser.parseString("{check_id:'101',permission_state:1}").getAsJsonObject());
        Quotation_detailsControlActivity paid = Robolectric.buildActivity(Quotation_detailsControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Quotation_detailsControlActivity.class)
                        .putExtra("productId", "101").putExtra("itemType", 1)).setup().get();
        Seen.awaitText(paid, "71230");
        await("the paid chart", () -> !paid.findViewById(R.id.text_five).isShown() && Seen.visible(paid.findViewById(R.id.iv_full_screen)));
        return paid;
    }

    /** The pages lie below the price's chart: the user scrolls the details down to them. */
    private boolean scrolledToThePages() {
        ((NestedScrollView) ((View) screen.findViewById(R.id.mTabLayout).getParent()).getParent()).fullScroll(View.FOCUS_DOWN);
        return true;
    }

    /** The user scrolls the details until view is in sight. */
    private static boolean scrolledTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return true;
    }

    private void drainStarted() {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the screen opened while loading
        }
    }

    private Fragment page(Class<? extends Fragment> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    private static LineChart lineChart(View view) {
        if (view instanceof LineChart) return (LineChart) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LineChart chart = lineChart(((ViewGroup) view).getChildAt(i));
            if (chart != null) return chart;
        }
        return null;
    }
}
