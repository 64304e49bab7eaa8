/*
 * Opens each quotation screen from an intent through open, against the local server's seeded
 * prices, and checks what the screen shows and what it writes back. Watch list and alert saves are
 * read from the server's record lists for OPTIONS and ALERTS, where the newest record is the last
 * one. Some tests change shared state (the login token, RxJava's IO scheduler, whether the server
 * is running, DataHolder's quotation list) and undo it before they end. The search tests share
 * searched, which waits until 升水铜 shows for the word, so the later tab touches act on a finished
 * first result.
 */
package com.lanlenix.quotation.activity;

import static com.lanlenix.Seen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.model.Quotation_main.DataHolder;
import com.lanlenix.model.Quotation_main.QuotationDetailsStartBean;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.quotation2.QuotationChartFragment;
import app.ui.binding.PagerRefreshBinding;
import com.lanlenix.search.QuotaSearchActivity;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import server.LocalServer;
import server.PriceServer;

/** The quotation screens a user reaches from the price tab: a quote's details, a spot price's details, a monitored price's time line, the watch list editor, hot futures, the price alert. */
@RunWith(RobolectricTestRunner.class)
public class QuotationScreensTest {
    /**
     * These are the record paths for watch list saves and for price alerts; ALERTS also prefixes
     * the path that seeds an alert.
     */
    private static final String OPTIONS = "/spotcenter/v2/new_addoption/user", ALERTS = "/alertcenter/v5";

    @Before
    public void serve() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
    }

    @Test
    public void detailsShowTheServersLastPriceAndChange() {
        Quotation_detailsControlActivity screen = open(Quotation_detailsControlActivity.class,
                new Intent().putExtra("instrumentId", "cu2501").putExtra("productId", "").putExtra("itemType", 3));
        // The chart fragment is found by its container's numeric id and awaited until it is a
        // QuotationChartFragment.
        await("the chart page", () -> screen.getSupportFragmentManager().findFragmentById(2131296785) instanceof QuotationChartFragment);
        QuotationChartFragment chart = (QuotationChartFragment) screen.getSupportFragmentManager().findFragmentById(2131296785);
        await("the last price", () -> "71230".equals(chart.lastPriceText.getText().toString()));
        // The change and its percent share one text, each written with its sign.
        assertEquals("+130(+0.18%)", chart.changeText.getText().toString());
    }

    @Test
    public void monitoredPriceDetailsDrawTheServersTimeLine() {
        JgjcDetailActivity screen = open(JgjcDetailActivity.class, new Intent().putExtra("jgjcid", "cu2501").putExtra("name", "沪铜2501"));
        // Waits for the tick fragment's view, with its chart visible and given line data, before
        // any of them is read.
        await("the time line", () -> screen.tickFragment.getView() != null && Seen.visible(screen.tickFragment.getView().findViewById(R.id.chart))
                && ((LineChart) screen.tickFragment.getView().findViewById(R.id.chart)).getLineData() != null);
        assertNotNull(Seen.find(screen.getWindow().getDecorView(), "沪铜2501"));
        ILineDataSet line = ((LineChart) screen.tickFragment.getView().findViewById(R.id.chart)).getLineData().getDataSetByIndex(0);
        // The time line has three points, and the last one is at 71230, checked with no tolerance.
        assertEquals(3, line.getEntryCount());
        assertEquals(71230f, line.getEntryForIndex(2).getY(), 0f);
        // The bar's back, search and landscape controls, the alert's mark and the tab row's 盘口 control show their pictures; a finger on the landscape one turns the chart.
        for (int id : new int[] {R.id.back, R.id.search, R.id.land, R.id.alert_iv, R.id.avilabe}) {
            assertTrue(Seen.visible(screen.findViewById(id)) && ((android.widget.ImageView) screen.findViewById(id)).getDrawable() != null);
        }
        Seen.touch(screen.findViewById(R.id.land));
        // The landscape touch starts JgjcDetailLandActivity; only the recorded intent is checked,
        // not the screen itself.
        assertEquals(JgjcDetailLandActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A monitored price's link without its id closes the screen without a crash. */
    @Test
    public void aMonitoredPriceLinkWithoutItsIdClosesTheScreen() {
        // A view link aimed at the screen, with no id in it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smmapp://market/jgjc"), RuntimeEnvironment.getApplication(), JgjcDetailActivity.class);
        ActivityController<JgjcDetailActivity> screen = Robolectric.buildActivity(JgjcDetailActivity.class, link).create();
        // Calling create alone is enough, because the screen already finishes in onCreate.
        assertTrue(screen.get().isFinishing());
        screen.destroy(); // as Android does after a finish in onCreate
    }

    @Test
    public void spotDetailsShowTheServersPriceAndChange() {
        Quotation_detailsControlActivity screen = open(Quotation_detailsControlActivity.class,
                new Intent().putExtra("productId", "101").putExtra("itemType", 1));
        Seen.awaitText(screen, "71230");
        // Here the spot change and its percent are joined by two spaces, unlike the quote's
        // bracketed form.
        Seen.awaitText(screen, "+120  +0.17%");
    }

    /** A spot price opened from a list of two: the title bar's back, ◀, ▶, 更多 and search and the chart's pan and zoom controls show their pictures. */
    @Test
    public void spotDetailsTitleBarAndChartControlsShowTheirPictures() {
        ArrayList<QuotationDetailsStartBean> two = new ArrayList<>();
        two.add(new QuotationDetailsStartBean("101", 1));
        two.add(new QuotationDetailsStartBean("102", 1));
        // DataHolder is a shared singleton; the list of two set here is cleared at the end of the
        // test.
        DataHolder.INSTANCE.setQuotationList(two);
        Quotation_detailsControlActivity screen = open(Quotation_detailsControlActivity.class,
                new Intent().putExtra("productId", "101").putExtra("itemType", 1));
        Seen.awaitText(screen, "71230");
        for (int id : new int[] {R.id.iv_quotation_details_com_title_left_img, R.id.iv_quotation_details_com_title_toleft,
                R.id.iv_quotation_details_com_title_toright, R.id.iv_quotation_details_com_title_right_more,
                R.id.iv_quotation_details_com_title_right_img, R.id.btn_pan_left, R.id.btn_zoom_in, R.id.btn_zoom_out, R.id.btn_pan_right}) {
            ImageView control = screen.findViewById(id);
            // The resource entry name is the failure message, so a failure names the control that
            // lacks its picture.
            assertTrue(screen.getResources().getResourceEntryName(id), Seen.visible(control) && control.getDrawable() != null);
        }
        DataHolder.INSTANCE.clearQuotationList();
    }

    @Test
    public void spotDetailsPutThePriceOnTheWatchListAndTakeItOff() {
        // A token makes the watch list requests as a logged-in user; the finally block clears it.
        SpUtils.token = "token";
        // The details ask whether the price is watched on opening; an answer that came after the tap would put
        // the button back to 加自选. The requests run where they are made, so that answer is in before the tap.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            // The details open on product 201; the click goes to the parent of the 加自选 text and
            // adds the price, which the 已加入自选 toast confirms.
            Quotation_detailsControlActivity details = open(Quotation_detailsControlActivity.class,
                    new Intent().putExtra("productId", "201").putExtra("itemType", 1));
            ((View) Seen.awaitText(details, "加自选").getParent()).performClick();
            await("the price added", () -> "已加入自选".equals(ShadowToast.getTextOfLatestToast()));
            // A fresh editor lists the watched spot prices, and the added one, A00铝, is in its
            // second row.
            ZixuanEditActivity watched = open(ZixuanEditActivity.class, new Intent().putExtra("type", "spot"));
            assertNotNull(Seen.find(Seen.awaitRow(watched.recyclerView, 1), "A00铝"));

            ((View) Seen.awaitText(details, "取消自选").getParent()).performClick();
            // The same button, now reading 取消自选, took the price off, and this toast answers that.
            await("the price taken off", () -> "已取消自选".equals(ShadowToast.getTextOfLatestToast()));
            ZixuanEditActivity left = open(ZixuanEditActivity.class, new Intent().putExtra("type", "spot"));
            // The last answer kept for this request shows first, the server's follows.
            await("the watch list without it", () -> left.recyclerView.getAdapter().getItemCount() == 1);
            // Once the server's list replaces the kept one, only 1#电解铜 is left.
            assertNotNull(Seen.find(Seen.awaitRow(left.recyclerView, 0), "1#电解铜"));
        } finally {
            SpUtils.token = "";
            RxJavaHooks.reset();
        }
    }

    @Test
    public void watchListEditorDeletesCheckedRowsAndSavesTheRest() {
        ZixuanEditActivity screen = openWatchListOfTwo();
        assertEquals("1#电解铜", screen.items.get(0).name);

        // Select-all checks both rows, giving 删除(2); unchecking it clears them, and checking one
        // row's box brings the count to 删除(1).
        screen.selectAllCheckBox.setChecked(true);
        assertEquals("删除(2)", screen.deleteView.getText().toString());
        screen.selectAllCheckBox.setChecked(false);
        row(screen, 0, R.id.cb_product_select).performClick();
        assertEquals("删除(1)", screen.deleteView.getText().toString());
        // Deleting removes the checked row from items, leaving one, and the count drops to 删除(0).
        screen.deleteView.performClick();
        assertEquals(1, screen.items.size());
        assertEquals("删除(0)", screen.deleteView.getText().toString());

        // Saving writes the remaining list; 201 is the first saved product, so the checked first
        // row is gone.
        screen.findViewById(R.id.tv_edit_save).performClick();
        await("the screen closing after the save", screen::isFinishing);
        List<JsonObject> saved = LocalServer.records(OPTIONS);
        JsonObject last = saved.get(saved.size() - 1);
        assertEquals("spot", last.get("category").getAsString());
        assertEquals("201", JsonParser.parseString(last.get("add_info").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("product_id").getAsString());
    }

    /** With no network the watch list editor says so and closes, so no empty list of its own is saved over the watched prices. */
    @Test
    public void watchListEditorThatCannotLoadTheListSaysSoAndCloses() {
        // Stopping the server makes the editor's load fail; the finally block restarts it for the
        // tests that follow.
        LocalServer.stop();
        try {
            ZixuanEditActivity screen = open(ZixuanEditActivity.class, new Intent().putExtra("type", "spot"));
            await("the failure", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(screen.isFinishing());
        } finally {
            LocalServer.start();
        }
    }

    /** A checked row that a finger swipes away leaves the delete count with it. */
    @Test
    public void watchListEditorSwipingACheckedRowAwayLowersTheDeleteCount() {
        ZixuanEditActivity screen = openWatchListOfTwo();
        // One checked row gives 删除(1); swiping that row away takes it out of items and brings the
        // count back to 删除(0).
        row(screen, 0, R.id.cb_product_select).performClick();
        assertEquals("删除(1)", screen.deleteView.getText().toString());
        swipeLeft(Seen.awaitRow(screen.recyclerView, 0));
        await("the row swiped away", () -> screen.items.size() == 1);
        assertEquals("删除(0)", screen.deleteView.getText().toString());
    }

    /** A finger's swipe from the row's right end leftwards across most of it, through the window; then the row's animations run. */
    private static void swipeLeft(View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Worked numbers for a 1000-pixel row: the finger starts at x 900 and moves 100 each step,
        // so 8 moves end at 100, crossing 80% of the row.
        float x = at[0] + row.getWidth() * 0.9f, y = at[1] + row.getHeight() / 2f, step = row.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        View window = row.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The moves are 20 ms apart, the last at 160 ms and the lift at 180 ms, all measured from
        // the same base t.
        for (int i = 1; i <= 8; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - step * i, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, x - step * 8, y, 0));
        // Running the main looper for one second lets the swipe's animations and the row's removal
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void watchListEditorMovesARowToTheTopAndAsksBeforeLeavingUnsaved() {
        ZixuanEditActivity screen = openWatchListOfTwo();
        // Up on the top row leaves 101 first; up on the second row then moves 201 above it.
        row(screen, 0, R.id.tv_zixuan_up).performClick();
        assertEquals("101", screen.items.get(0).code);
        row(screen, 1, R.id.tv_zixuan_up).performClick();
        assertEquals("201", screen.items.get(0).code);
        // Back with an unsaved order change shows a confirm dialog instead of closing the screen.
        screen.onBackPressed();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("尚未保存，是否退出？", ask.getText().toString());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void hotFuturesListTheServersContractsAndAddThePickedOneToTheWatchList() {
        // Hot futures, type 1, list one seeded contract; picking it and then closing saves it.
        PriceHotActivity screen = open(PriceHotActivity.class, new Intent().putExtra("type", 1));
        await("the contracts", () -> screen.futuresGrid.getAdapter().getCount() == 1);
        screen.futuresGrid.performItemClick(null, 0, 0);
        screen.findViewById(R.id.btn_close).performClick();
        await("the screen closing after the save", screen::isFinishing);
        List<JsonObject> saved = LocalServer.records(OPTIONS);
        // The saved add_info is compared as an exact JSON string with category futures and the
        // contract id.
        assertEquals("[{\"category\":\"futures\",\"product_id\":\"cu2501\"}]", saved.get(saved.size() - 1).get("add_info").getAsString());
    }

    @Test
    public void alertShowsTheSavedLimitsAndSavesAnEditedOne() {
        // A seeded alert for cu2501: frequency 2, upper price 72000 switched on, and upper change
        // 0.05 switched on.
        LocalServer.write(ALERTS + "/save", JsonParser.parseString("{alert_object:'cu2501',object_type:'4',frequency:2,"
                + "price_upper_value:'72000',price_upper_switch:1,change_upper_value:'0.05',change_upper_switch:1}").getAsJsonObject());
        YujingSettingActivity screen = open(YujingSettingActivity.class, new Intent().putExtra("type", 4).putExtra("id", "cu2501"));
        await("the saved upper price", () -> "72000".equals(screen.priceUpperEdit.getText().toString()));
        // The stored change of 0.05 is shown as the percent 5 (0.05 × 100), and frequency 2 is
        // shown as 每天一次.
        assertEquals("5", screen.changeUpperEdit.getText().toString());
        assertEquals("每天一次", screen.frequencyText.getText().toString());

        // Typing a lower price turns its switch on without a tap.
        screen.priceLowerEdit.setText("70000");
        assertTrue("typing a limit switches it on", screen.priceLowerSwitch.isChecked());
        screen.findViewById(R.id.iv_save).performClick();
        await("the screen closing after the save", screen::isFinishing);
        List<JsonObject> saved = LocalServer.records(ALERTS);
        JsonObject last = saved.get(saved.size() - 1);
        // The save sends the new lower limit with switch 1 and keeps the change limit in its
        // stored fraction form, 0.05, not the shown 5.
        assertEquals("70000", last.get("price_lower_value").getAsString());
        assertEquals("1", last.get("price_lower_switch").getAsString());
        assertEquals("0.05", last.get("change_upper_value").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** A new alert reads 仅一次 (the code's first frequency); a finger on it opens the three frequencies, and one picked is shown. */
    @Test
    public void aNewAlertsFrequencyIsPickedByAFinger() {
        YujingSettingActivity screen = open(YujingSettingActivity.class, new Intent().putExtra("type", 4).putExtra("id", "cu2501"));
        // With no alert stored, the frequency starts at 仅一次, and touching it opens the list
        // dialog.
        Seen.touch(Seen.awaitText(screen, "仅一次"));
        android.app.Dialog list = ShadowDialog.getLatestDialog();
        Seen.touch(list, Seen.find(list.getWindow().getDecorView(), "持续提醒"));
        Seen.awaitText(screen, "持续提醒");
        // Picking 持续提醒 shows it on the screen and closes the dialog.
        assertTrue(!list.isShowing());
    }

    @Test
    public void alertRefusesASwitchedOnLimitWithoutAValue() {
        // Frequency 3 shows as 持续提醒, and the upper value 72000 is stored with switch 0.
        LocalServer.write(ALERTS + "/save", JsonParser.parseString("{alert_object:'cu2501',object_type:'4',frequency:3,"
                + "price_upper_value:'72000',price_upper_switch:0}").getAsJsonObject());
        YujingSettingActivity screen = open(YujingSettingActivity.class, new Intent().putExtra("type", 4).putExtra("id", "cu2501"));
        await("the saved alert", () -> "持续提醒".equals(screen.frequencyText.getText().toString()));
        assertTrue("a stored 0 leaves the limit off", !screen.priceUpperSwitch.isChecked());
        // A limit with an emptied value that is switched on must be refused at save.
        screen.priceUpperEdit.setText("");
        screen.priceUpperSwitch.setChecked(true);
        screen.findViewById(R.id.iv_save).performClick();
        assertEquals("请输入价格上限", ShadowToast.getTextOfLatestToast());
        // The one record is the alert seeded above, so the refused save wrote nothing.
        assertEquals(1, LocalServer.records(ALERTS).size());
        assertTrue(!screen.isFinishing());
    }

    /**
     * Seeds the watch list with 101 and 201 as one spot record, opens the editor, and waits until
     * it holds both.
     */
    private static ZixuanEditActivity openWatchListOfTwo() {
        JsonObject two = new JsonObject();
        two.addProperty("category", "spot");
        two.addProperty("add_info", "[{\"product_id\":\"101\"},{\"product_id\":\"201\"}]");
        LocalServer.write(OPTIONS, two);
        ZixuanEditActivity screen = open(ZixuanEditActivity.class, new Intent().putExtra("type", "spot"));
        await("both watched prices", () -> screen.items.size() == 2);
        return screen;
    }

    /**
     * Waits for the row at that adapter position and returns its child with the given id.
     */
    private static View row(ZixuanEditActivity screen, int position, int child) {
        return Seen.awaitRow(screen.recyclerView, position).findViewById(child);
    }

    /**
     * Copies the given extras onto an intent aimed at the screen class and builds the screen
     * through setup.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void priceSearchIgnoresAnEmptyBoxAndOpensTheDetailsOfAFoundPrice() {
        QuotaSearchActivity screen = open(QuotaSearchActivity.class, new Intent());
        EditText input = screen.findViewById(R.id.quota_search_input);
        assertEquals("搜索现货价格/期货合约", input.getHint().toString());
        // Pressing the search button with an empty box leaves the result area hidden.
        screen.findViewById(R.id.quota_search_button).performClick();
        assertTrue("an empty box searches nothing", !Seen.visible(screen.findViewById(R.id.quota_search_result)));

        input.setText("铜");
        screen.findViewById(R.id.quota_search_button).performClick();
        // The result fragment and its view arrive after the search, so both are awaited before
        // binding.
        await("the search result page", () -> screen.getResultFragment() != null && screen.getResultFragment().getView() != null);
        RecyclerView list = PagerRefreshBinding.bind(screen.getResultFragment().requireView()).recyclerView;
        View second = Seen.awaitRow(list, 1);
        assertNotNull(Seen.find(second, "升水铜"));
        // Clicking the 升水铜 row starts the details for product 102, which then shows its price,
        // 71300.
        second.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("102", opened.getStringExtra("productId"));
        Seen.awaitText(Robolectric.buildActivity(Quotation_detailsControlActivity.class, opened).setup().get(), "71300");
    }

    /** A hot word touched, then a second word searched: each shows its own prices and, on 资讯, its own news (the word went to news pages whose views were not made: crash). */
    @Test
    public void aSecondSearchShowsItsOwnPricesAndNews() {
        // A 钛白粉 product, a news item about it, and the hot words 铝 and 钛白粉 are added so that the
        // second search has its own prices and news.
        LocalServer.write("/spotcenter/v3/products/add", JsonParser.parseString("{product_id:'301',product_name:'金红石型钛白粉',item_id:0,"
                + "category_name:'钛白粉',unit:'元/吨',average:15800,low:15600,high:16000,change_value:100,change_rate:0.0064,renew_date:'2024-05-06'}").getAsJsonObject());
        LocalServer.write("/newscenter/v4/news/add", JsonParser.parseString("{news_id:9102,title:'钛白粉出口走强',profile:'四月出口上升',"
                + "type:1,type_name:'钛',metal:'钛',pub_date:1714961000}").getAsJsonObject());
        LocalServer.write("/spotcenter/v3/keyword", JsonParser.parseString("{hot_words:['铝','钛白粉']}").getAsJsonObject());
        QuotaSearchActivity screen = open(QuotaSearchActivity.class, new Intent());
        EditText input = screen.findViewById(R.id.quota_search_input);
        Seen.touch(Seen.awaitText(screen, "铝"));
        Seen.awaitText(screen, "A00铝");
        // The clear control empties the box before the second word is typed.
        Seen.touch(screen.findViewById(R.id.quota_search_clear_input));
        input.setText("钛白粉");
        Seen.touch(screen.findViewById(R.id.quota_search_button));
        Seen.awaitText(screen, "金红石型钛白粉");
        // On 资讯 the second word's news shows, not the first word's.
        Seen.touch(Seen.awaitText(screen, "资讯"));
        Seen.awaitText(screen, "钛白粉出口走强");
    }

    /** 合约 and 价差 after a search that found prices list the futures of that word (the spot rows, without a remark, crashed the list). */
    @Test
    public void contractAndSpreadTabsListTheSearchedFutures() {
        // An exchange whose 铜 entry lists cu2602 and cu2603 and whose 铝 entry lists al2602, plus
        // one copper structure spread of cu2602 against cu2603.
        LocalServer.write("/quotecenter/exchange", JsonParser.parseString("{trading_place:'上期所',trading_place_code:'shfe',instruments:["
                + "{instrument_name:'铜',instrument_ids:['cu2602','cu2603']},{instrument_name:'铝',instrument_ids:['al2602']}]}").getAsJsonObject());
        LocalServer.write("/quotecenter/jgjc/all/add", JsonParser.parseString("{metal:'cu',name:'铜',info:{jgjc_items:[{instr_a:'cu2602',"
                + "compares:[{instr_b:'cu2603',final_instr:'cuJGJC2602'}]}]}}").getAsJsonObject());
        QuotaSearchActivity screen = searched("铜");
        Seen.touch(Seen.awaitText(screen, "合约"));
        Seen.awaitText(screen, "cu2603");
        // Under 合约 both copper contracts show and the aluminium one does not.
        assertTrue(Seen.find(screen.getWindow().getDecorView(), "cu2602") != null && Seen.find(screen.getWindow().getDecorView(), "al2602") == null);
        Seen.touch(Seen.awaitText(screen, "价差"));
        // Under 价差 the spread is named by its two contracts joined with a dash.
        Seen.awaitText(screen, "cu2602-cu2603");
    }

    /** Back on 价格 from 资讯, the price rows take the page: the news pager is gone. */
    @Test
    public void backOnPricesTheNewsPagerIsGone() {
        QuotaSearchActivity screen = searched("铜");
        Seen.touch(Seen.awaitText(screen, "资讯"));
        Seen.touch(Seen.awaitText(screen, "价格"));
        Seen.awaitText(screen, "升水铜");
        PagerRefreshBinding page = PagerRefreshBinding.bind(screen.getResultFragment().requireView());
        // The news pager is waited on until it no longer shows.
        await("the pager gone", () -> !Seen.visible(page.viewPager));
    }

    /** The list/details toggle shows, and a touch changes its look with the rows. */
    @Test
    public void theDetailsToggleShowsItsTwoStates() {
        QuotaSearchActivity screen = searched("铜");
        ImageView toggle = screen.findViewById(R.id.ivDetails);
        // Waits until the toggle is visible and Seen.inked counts at least 100 on its drawing, so
        // that a blank image is not what gets compared.
        await("the toggle drawn", () -> Seen.visible(toggle) && Seen.inked(Seen.drawn(toggle)) >= 100);
        // The centre pixel's colour stands for the toggle's current look, and the touch must
        // change it.
        int details = Seen.drawn(toggle).getPixel(toggle.getWidth() / 2, toggle.getHeight() / 2);
        Seen.touch(toggle);
        await("the toggle's other look", () -> Seen.drawn(toggle).getPixel(toggle.getWidth() / 2, toggle.getHeight() / 2) != details);
    }

    /**
     * Types the word, touches search, and returns once 升水铜 shows, so every word passed in must
     * find that price.
     */
    private static QuotaSearchActivity searched(String word) {
        QuotaSearchActivity screen = open(QuotaSearchActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.quota_search_input)).setText(word);
        Seen.touch(screen.findViewById(R.id.quota_search_button));
        Seen.awaitText(screen, "升水铜");
        return screen;
    }
}
