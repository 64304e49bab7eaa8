/*
 * Robolectric tests that drive the news screens against LocalServer: each test seeds records by
 * posting or writing to server paths, builds an activity or hosts a fragment in a bare
 * AppCompatActivity, then waits on shown text, started intents, dialogs or toasts. The @Before
 * seed posts news 7, news 9 and the charged set 3 that news 9 belongs to, and many tests expect
 * exactly those records. Where a tap starts another screen, the test takes the intent from the
 * host's shadow and opens it itself, so screens are chained by hand. Failures are made by stopping
 * the server, and each such test restarts it in a finally block.
 */
package com.lanlenix.information.fragment;

import static com.lanlenix.information.fragment.BaseInformationFragmentTest.post;
import static com.lanlenix.information.fragment.BaseInformationFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.information.activity.ChoiceSubSettingActivity;
import com.lanlenix.information.activity.FastNewsInfoActivity;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.information.activity.InfoSpecialDetailActivity;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.LocalServer;

/** News details (from the headline list, fast news, a special and its paywall), specials, zone news, search, and the block subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @Before
    public void seed() throws Exception {
        // Starting and then clearing the server means each test sees only what this seed and the
        // test itself put there, not records left by an earlier test.
        LocalServer.start();
        LocalServer.clear();
        collection.CollectionManager.getInstance().createEvent();
        SpUtils.token = "token";
        // News 7 carries a profile, an HTML body and two picture paths; the headline, article,
        // fast news and search tests all read these fields.
        post("/newscenter/v4/news/add", "news_id=7&title=铝锭库存下降&profile=库存降至50万吨&content=<p>正文</p>&type=1&pub_date=1700000000&pic_urls=/p/a.png,/p/b.png");
        // Set 3 is charged (is_charge=1), which is what puts the purchase line on news 9 in
        // aChargedSpecialHoldsTheTextBackUntilBought.
        post("/newscenter/v4/news/set/add", "set_id=3&title=铜市深度&length=12&is_charge=1");
        // The body 一二三四五六 is six characters, the number that later shows as 剩余6字; set_id=3 ties it
        // to the charged set. Its pub_date is earlier than news 7's, and the headline test expects
        // news 7 in the first row.
        post("/newscenter/v4/news/add", "news_id=9&title=铜市周报&content=一二三四五六&set_id=3&type=1&pub_date=1600000000");
    }

    /**
     * setup() runs the full create, start and resume lifecycle. setClass retargets the given
     * intent at screen and returns it, so an intent read from a shadow's started activities can be
     * opened as it is.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The laid-out row of the list that shows text. */
    private static View row(RecyclerView list, int textId, String text) {
        // A one-slot array lets the lambda hand the matching child out, since a captured local
        // must be effectively final.
        View[] found = new View[1];
        Seen.await("the row " + text, () -> {
            // Only the children currently laid out are checked, not the adapter's data, so a row
            // scrolled out of view is not found.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Seen.visible(list.getChildAt(i)) && Seen.find(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Returning false leaves the condition unmet, so Seen.await checks again rather than
            // returning a null row.
            return false;
        });
        return found[0];
    }

    /**
     * The fragment is added to android.R.id.content with commitNow, so its view exists by the time
     * host returns and tests can call requireView straight away.
     */
    private static AppCompatActivity host(androidx.fragment.app.Fragment page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    @Test
    public void aHeadlineRowOpensTheArticleWithItsShareAction() throws Exception {
        NewsListFragment2 list = new NewsListFragment2();
        Bundle args = new Bundle();
        args.putString("id", "all");
        list.setArguments(args);
        AppCompatActivity host = host(list);
        ListView rows = list.requireView().findViewById(2131297649);
        // Header views take the first positions of a ListView, so the first data row sits at
        // getHeaderViewsCount(): with one header it is position 1.
        int first = rows.getHeaderViewsCount();
        View row = Seen.awaitRow(rows, first);
        assertNotNull(Seen.find(row, "铝锭库存下降"));
        // performItemClick passes the row, its position and the adapter's id, the same arguments a
        // real tap gives the list's item listener.
        rows.performItemClick(row, first, rows.getAdapter().getItemId(first));

        // The intent the list started is taken from the host's shadow and opened as the detail
        // screen.
        InfoDetailActivity details = open(InfoDetailActivity.class, shadowOf(host).getNextStartedActivity());
        Seen.awaitText(details, "~来源：");
        assertTrue(Seen.visible(details.findViewById(R.id.info_title)));
        assertEquals("铝锭库存下降", ((TextView) details.findViewById(R.id.info_title)).getText().toString());
        // The WebView's shadow records the last loadDataWithBaseURL call; news 7's HTML body must
        // be in its data.
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<p>正文</p>"));
        View share = details.findViewById(R.id.info_share);
        assertTrue(Seen.visible(share));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        share.performClick();
        // Done once the latest dialog exists and is showing after the share tap.
        Seen.await("the share dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void specialsListTheSetsWithTheirLatestNews() throws Exception {
        // A second set, free and with no news, so the list holds two sets of which only set 3 has
        // a latest news to show.
        post("/newscenter/v4/news/set/add", "set_id=4&title=铝市年报&length=0&is_charge=0");
        AppCompatActivity host = host(new SpecialNewsFragment());
        Seen.awaitText(host, "铜市深度");
        Seen.awaitText(host, "铜市周报");
        Seen.awaitText(host, "铝市年报");
        // Three titles are on screen but only two rows: news 9's title 铜市周报 appears inside set 3's
        // row, not as a row of its own.
        assertEquals(2, ((ListView) host.findViewById(R.id.list)).getAdapter().getCount());
    }

    /** A next page of specials that failed comes on the next scroll: its set is listed under the first page's. */
    @Test
    public void aFailedNextPageOfSpecialsComesOnTheNextScroll() throws Exception {
        // Sets 4 to 23 add twenty more, 21 in all with set 3; 专题23 is expected only after loading
        // more, so it is not on the first page.
        for (int i = 4; i <= 23; i++) {
            post("/newscenter/v4/news/set/add", "set_id=" + i + "&title=专题" + i + "&length=0&is_charge=0");
        }
        AppCompatActivity host = host(new SpecialNewsFragment());
        ListView list = host.findViewById(R.id.list);
        Seen.awaitText(host, "铜市深度");
        com.lanlenix.view.other.RefreshLoadLayout more = host.findViewById(R.id.refresh_layout);
        // With the server down the loadMore request fails, which must show 加载失败.
        LocalServer.stop();
        try {
            more.loadMore();
            Seen.awaitText(host, "加载失败");
        } finally {
            // Restarted in finally so the rest of this test and later tests have a server even
            // when the wait above fails.
            LocalServer.start();
        }
        // The second loadMore runs with the server back and must fetch the page that failed, not
        // skip past it.
        more.loadMore();
        Seen.await("the second page's set", () -> {
            // Each check selects the last item so the newest rows are laid out and can be found.
            list.setSelection(list.getCount() - 1);
            return Seen.find(list, "专题23") != null;
        });
    }

    /** A keyword's news show under 动态 too. */
    @Test
    public void aKeywordsNewsShowUnderItsSecondTab() {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        search(screen, "铝锭");
        // fragments.get(1) is the 动态 tab; its view stays null until the pager creates it, so
        // getView is checked before requireView.
        Seen.await("the news under 动态", () -> screen.fragments.get(1).getView() != null
                && Seen.find(screen.fragments.get(1).requireView(), "~库存下降") != null);
    }

    /** With no network a keyword's 动态 shows the failure; a touch on it, the network back, finds the news. */
    @Test
    public void aFailedSearchShowsTheFailureAndATouchSearchesAgain() {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        // One-slot array so the condition can hand out the error view it found.
        View[] failure = new View[1];
        LocalServer.stop();
        try {
            search(screen, "铝锭");
            // The assignment inside the condition keeps the error view for the touch after the
            // restart; the view that must be visible, and is later touched, is its parent.
            Seen.await("the failure", () -> screen.fragments.get(1).getView() != null
                    && (failure[0] = screen.fragments.get(1).requireView().findViewById(R.id.tv_error)) != null && Seen.visible((View) failure[0].getParent()));
        } finally {
            LocalServer.start();
        }
        // The touch comes after the restart, so the search it sets off reaches the server.
        Seen.touch((View) failure[0].getParent());
        Seen.await("the news found", () -> Seen.find(screen.fragments.get(1).requireView(), "~库存下降") != null);
    }

    @Test
    public void zoneNewsShowTheLatestAndAnItemsRecommended() throws Exception {
        post("/newscenter/app/zone/news/add", "news_id=21&title=电解铜升水走扩&block_name=电解铜&first_item_id=1&first_item_name=铜&pub_time=1700000000");
        post("/newscenter/app/zone/news/add", "news_id=22&title=铝锭到货减少&block_name=铝锭&first_item_id=2&first_item_name=铝&pub_time=1700000100");
        ZoneNewsFragment list = new ZoneNewsFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        list.setArguments(args);
        Activity latest = host(list);
        Seen.awaitText(latest, "电解铜升水走扩");
        Seen.awaitText(latest, "铝锭到货减少");
        // Item 2 is news 22's first_item_id; news 21 has first_item_id 1, so the item's page shows
        // 22 and must not show 21.
        Activity aluminium = host(ZoneNewsFragment.newInstanceForItem(2));
        Seen.awaitText(aluminium, "铝锭到货减少");
        assertNull(Seen.find(aluminium.getWindow().getDecorView(), "电解铜升水走扩"));
    }

    @Test
    public void aZoneNewsRowOpensItsDetailsWithItsBlockAndAd() throws Exception {
        // Written as a JSON object so the record can carry the nested advert_list, whose
        // middle_above names the ad position 镍资讯中部.
        LocalServer.write("/newscenter/app/zone/news/add", com.google.gson.JsonParser.parseString("{news_id:'n701',title:'沪镍现货贴水收窄',"
                + "block_id:31,block_name:'镍现货',first_item_id:5,first_item_name:'镍',pub_time:1765700000,news_profile:'贴水收窄至每吨200元',"
                + "news_content:'<p>下游逢低补库</p>',source:'镍市观察',advert_list:{middle_above:'镍资讯中部'}}").getAsJsonObject());
        // A second news in block 31 with no advert_list, used below as the page whose record names
        // no ad position.
        post("/newscenter/app/zone/news/add", "news_id=n703&title=镍铁价格企稳&block_id=31&block_name=镍现货&first_item_name=镍&pub_time=1765600000");
        // An ad with an empty pic_url at the position the first news names.
        post("/adcenter/position/get/position", "name=镍资讯中部&pic_url=&title=镍产业大会");
        ZoneNewsFragment list = ZoneNewsFragment.newInstance(1);
        // A news whose record names no ad position: its page asks for an empty position, which has no ads.
        Activity plain = open(com.lanlenix.information.activity.BlockNewsInfoActivity.class,
                new Intent().putExtra("newsId", "n703").putExtra("blockId", 31L));
        // Opened before the list so its own ad lookup has run when middle_lunbo is checked at the
        // end.
        Seen.awaitText(plain, "~镍铁价格企稳");
        AppCompatActivity host = host(list);
        View row = row(list.requireView().findViewById(R.id.rcv), 0, "沪镍现货贴水收窄");
        // A tap helper shared from the spot price tests.
        com.lanlenix.price.fragment.spot.PriceSpotScreensTest.tap(row);
        Intent next = waitForStart(host);
        Activity details = open(com.lanlenix.information.activity.BlockNewsInfoActivity.class, next);
        Seen.awaitText(details, "贴水收窄至每吨200元");
        // The details show the block name and the source from the written record, and also news
        // n703 of the same block.
        Seen.awaitText(details, "镍现货");
        Seen.awaitText(details, "镍市观察");
        Seen.awaitText(details, "镍铁价格企稳");
        Seen.await("the block's ad", () -> Seen.visible(details.findViewById(R.id.middle_lunbo)));
        // The banner's page holds the ad's picture, its dot under it.
        Seen.await("the ad's picture", () -> Seen.visible(details.findViewById(R.id.lunbo_item_img)));
        View dots = details.findViewById(R.id.ll_lunbo_indicator);
        // The indicator must be visible along with its first dot.
        assertTrue(Seen.visible(dots) && Seen.visible(((android.view.ViewGroup) dots).getChildAt(0)));
        // The news without an advert_list must leave its banner hidden.
        assertTrue(!Seen.visible(plain.findViewById(R.id.middle_lunbo)));
    }

    @Test
    public void theZonePageShowsItsMetalChipsAndTheFollowedBlocksNews() throws Exception {
        post("/newscenter/zone/block/add", "block_id=35&block_name=精锡&first_item=锡&first_item_id=5&second_item=锡现货&second_item_id=51");
        post("/newscenter/zone/block/add", "block_id=36&block_name=镍板&first_item=镍&first_item_id=6&second_item=镍现货&second_item_id=61");
        // Only block 35 is followed, so news z2 of block 36 must stay off 我的关注.
        post("/newscenter/zone/batch/subscribe/block", "block_id=35");
        post("/newscenter/app/zone/news/add", "news_id=z1&title=精锡现货升水&block_id=35&block_name=精锡&first_item_id=5&first_item_name=锡&pub_time=1765800000");
        post("/newscenter/app/zone/news/add", "news_id=z2&title=镍板到货增加&block_id=36&block_name=镍板&first_item_id=6&first_item_name=镍&pub_time=1765700000");
        // 我的关注 (the zone page's first tab): the followed block's news under the header's date and subscription buttons.
        AppCompatActivity follows = host(NewsListFragment.newInstance());
        View page = follows.getWindow().getDecorView();
        Seen.await("the followed block's news alone", () -> Seen.find(page, "精锡现货升水") != null && Seen.find(page, "镍板到货增加") == null);
        assertTrue(Seen.visible(Seen.find(page, "选择日期")));
        Seen.touch(Seen.find(page, "订阅设置"));
        // The subscription button must start the subscription settings screen.
        assertEquals(ChoiceSubSettingActivity.class.getName(), shadowOf(follows).getNextStartedActivity().getComponent().getClassName());
        // The metal grid: the items' chips and 更多.
        AppCompatActivity zone = host(new QuotePageFragment());
        assertTrue(Seen.visible(Seen.awaitText(zone, "更多")));
        Seen.touch(Seen.awaitText(zone, "锡"));
        Intent blocks = waitForStart(zone);
        // The 锡 chip passes itemId 5, block 35's first_item_id.
        assertEquals(5, blocks.getIntExtra("itemId", 0));
        // The item's page: its second items as tabs over the news, no buy bar for an item that sells nothing.
        Activity tin = open(com.lanlenix.information.activity.ChoiceBlocksActivity.class, blocks);
        Seen.awaitText(tin, "锡现货");
        Seen.awaitText(tin, "精锡现货升水");
        // Block 35 was added without a service_id, and no buy bar shows.
        assertTrue(!Seen.visible(tin.findViewById(R.id.buy)));
    }

    @Test
    public void theDateConfirmedInThePickerShowsThatDaysFollowedNews() throws Exception {
        post("/newscenter/zone/block/add", "block_id=35&block_name=精锡&first_item=锡&first_item_id=5&second_item=锡现货&second_item_id=51");
        post("/newscenter/zone/batch/subscribe/block", "block_id=35");
        // Today at 01:00 local time, in seconds; seconds and milliseconds are left as they are.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 1);
        day.set(java.util.Calendar.MINUTE, 0);
        long today = day.getTimeInMillis() / 1000;
        post("/newscenter/app/zone/news/add", "news_id=d1&title=精锡今晨成交&block_id=35&block_name=精锡&first_item_id=5&first_item_name=锡&pub_time=" + today);
        // Five hours before 01:00 is 20:00 the day before, so d2 falls on yesterday while d1 falls
        // on today.
        post("/newscenter/app/zone/news/add", "news_id=d2&title=精锡昨夜走弱&block_id=35&block_name=精锡&first_item_id=5&first_item_name=锡&pub_time=" + (today - 5 * 3600));
        AppCompatActivity follows = host(NewsListFragment.newInstance());
        View page = follows.getWindow().getDecorView();
        Seen.await("both days' news", () -> Seen.find(page, "精锡今晨成交") != null && Seen.find(page, "精锡昨夜走弱") != null);
        Seen.touch(Seen.find(page, "选择日期"));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Seen.await("the picker's 确定", () -> Seen.find(picker.getWindow().getDecorView(), "确定") != null);
        // The test confirms the picker without changing its date, and the result it expects is
        // today's news alone.
        Seen.touch(picker, Seen.find(picker.getWindow().getDecorView(), "确定"));
        Seen.await("today's news alone", () -> Seen.find(page, "精锡今晨成交") != null && Seen.find(page, "精锡昨夜走弱") == null);
        // Confirming also closes the picker.
        assertTrue(!picker.isShowing());
    }

    @Test
    public void aSecondItemsTabShowsItsKindsNewsAndOpensTheirBlock() throws Exception {
        // Both blocks sit under item 5 but under different second items (51 and 52) and kinds (k1
        // and k3); the news below belong to block 38 alone.
        post("/newscenter/zone/block/add", "block_id=35&block_name=精锡&first_item=锡&first_item_id=5&second_item=锡现货&second_item_id=51&block_kind=k1&block_kind_name=现货价格");
        post("/newscenter/zone/block/add", "block_id=38&block_name=锡精矿&first_item=锡&first_item_id=5&second_item=锡原料&second_item_id=52&block_kind=k3&block_kind_name=原料价格");
        post("/newscenter/app/zone/news/add", "news_id=k1&title=锡精矿加工费下调&block_id=38&block_name=锡精矿&first_item_id=5&first_item_name=锡&pub_time=1765600000");
        post("/newscenter/app/zone/news/add", "news_id=k2&title=锡精矿进口量减少&block_id=38&block_name=锡精矿&first_item_id=5&first_item_name=锡&pub_time=1765500000");
        Activity tin = open(com.lanlenix.information.activity.ChoiceBlocksActivity.class, new Intent().putExtra("itemName", "锡").putExtra("itemId", 5));
        // 锡原料 is block 38's second item, so its tab must list block 38's two news under the kind
        // name 原料价格.
        Seen.touch(Seen.awaitText(tin, "锡原料"));
        // The block's newest news under 最新发布, the older one under 历史内容, once the pager has moved to the tab.
        drawn(tin, "原料价格");
        drawn(tin, "锡精矿加工费下调");
        drawn(tin, "锡精矿进口量减少");
        // 查看板块 opens the block's own page: its name in the title bar over its news, and 关注 that follows it.
        Seen.touch(Seen.find(tin.getWindow().getDecorView(), "查看板块"));
        // 查看板块 starts BlockActivity, whose intent is taken and opened here.
        Activity block = open(com.lanlenix.information.activity.BlockActivity.class, waitForStart(tin));
        Seen.awaitText(block, "锡精矿");
        Seen.awaitText(block, "锡精矿进口量减少");
        Seen.touch(Seen.awaitText(block, "关注"));
        // Once followed, the button reads 取消关注.
        Seen.awaitText(block, "取消关注");
        // Followed, it stays so when its page is shown again.
        Seen.awaitText(open(com.lanlenix.information.activity.BlockActivity.class, block.getIntent()), "取消关注");
        Seen.touch(tin.findViewById(R.id.iv_back));
        // The back arrow finishes the item's page.
        assertTrue(tin.isFinishing());
    }

    @Test
    public void aBlockSetOpenedOverABlockDropsTheBlocksPurchaseBar() throws Exception {
        post("/newscenter/zone/block/add", "block_id=35&block_name=精锡&first_item=锡&first_item_id=5&second_item=锡现货&second_item_id=51&service_id=61");
        // The service record the block's service_id points to; its name shows in the block's
        // purchase bar.
        LocalServer.write("/ordercenter/v2/service", com.google.gson.JsonParser.parseString("{service_id:61,service_name:'锡资讯年卡',status:1,price_type_list:[{price_type:4,price:980}]}").getAsJsonObject());
        // The controller is kept so a new intent can be delivered to this same activity instance.
        org.robolectric.android.controller.ActivityController<com.lanlenix.information.activity.BlockActivity> block = Robolectric.buildActivity(
                com.lanlenix.information.activity.BlockActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.lanlenix.information.activity.BlockActivity.class)
                        .putExtra("blockId", 35L).putExtra("metalName", "精锡")).setup();
        Seen.awaitText(block.get(), "锡资讯年卡");
        // The new intent names another id and carries isSet true; the test expects the bar for
        // 锡资讯年卡 to go and the new title 锡板块 to show.
        block.newIntent(new Intent().putExtra("blockId", 2L).putExtra("metalName", "锡板块").putExtra("isSet", true));
        Seen.await("the block's purchase bar gone", () -> Seen.find(block.get().getWindow().getDecorView(), "锡资讯年卡") == null);
        Seen.awaitText(block.get(), "锡板块");
    }

    /** Waits for a visible text, drawing the screen at each step as the display would, so a pager's scroll to the tab picked moves on. */
    private static void drawn(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        // The bitmap is sized once from the decor view, so the screen must already be laid out:
        // Bitmap.createBitmap throws on a zero width or height.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Seen.await(text, () -> {
            // Each check draws a full frame before looking for the text.
            root.draw(new android.graphics.Canvas(frame));
            return Seen.find(root, text) != null;
        });
    }

    @Test
    public void theSearchBoxClearsAndAHistoryEntryGoesByItsCross() {
        // The price search history is saved as a JSON array string, 铜 first.
        SpUtils.saveString(SpUtils.searchHistoryPriceKey, "[\"铜\",\"铝\"]");
        Activity search = open(com.lanlenix.search.QuotaSearchActivity.class, new Intent().putExtra("type", 1));
        View first = Seen.awaitRow((RecyclerView) search.findViewById(R.id.quota_search_history_list), 0);
        assertNotNull(Seen.find(first, "铜"));
        // The cross on the first entry removes 铜 alone; 铝 must stay.
        Seen.touch(first.findViewById(R.id.iv_close));
        Seen.await("the entry gone", () -> Seen.find(search.getWindow().getDecorView(), "铜") == null);
        Seen.awaitText(search, "铝");
        android.widget.EditText box = search.findViewById(R.id.quota_search_input);
        box.setText("锌");
        // The clear icon shows only once the box has text.
        Seen.await("the clear icon", () -> Seen.visible(search.findViewById(R.id.quota_search_clear_input)));
        Seen.touch(search.findViewById(R.id.quota_search_clear_input));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aZoneNewsNoLongerThereShowsTheFailure() throws Exception {
        // News n799 was never written, so its details request finds nothing.
        Activity details = open(com.lanlenix.information.activity.BlockNewsInfoActivity.class,
                new Intent().putExtra("newsId", "n799").putExtra("blockId", 31L));
        Seen.awaitText(details, "资讯加载失败");
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * yields a later start; the assignment in the condition keeps the one found.
     */
    private static Intent waitForStart(Activity host) {
        Intent[] next = new Intent[1];
        Seen.await("the next screen", () -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aFastNewsShowsItsTextWithThePlatformAsSource() throws Exception {
        // The id goes in as a long extra named newsId.
        FastNewsInfoActivity screen = open(FastNewsInfoActivity.class, new Intent().putExtra("newsId", 7L));
        TextView text = screen.findViewById(2131299149);
        // The body text is news 7's profile.
        waitFor(() -> "库存降至50万吨".contentEquals(text.getText()));
        // News 7 was posted with no source field; the source line shows a fixed platform name.
        assertEquals("来源： 示例资讯平台", ((TextView) screen.findViewById(2131299739)).getText().toString());
    }

    @Test
    public void aSpecialListsItsOwnNews() throws Exception {
        // setId goes in as an int extra here.
        InfoSpecialDetailActivity screen = open(InfoSpecialDetailActivity.class, new Intent().putExtra("setId", 3));
        waitFor(() -> "铜市深度".contentEquals(screen.titleView.getText()));
        // Only news 9 has set_id 3, so the special lists that one news.
        assertEquals(1, screen.newsList.size());
        assertEquals("铜市周报", screen.newsList.get(0).getTitle());
    }

    @Test
    public void aChargedSpecialHoldsTheTextBackUntilBought() throws Exception {
        InfoDetailActivity screen = open(InfoDetailActivity.class, new Intent().putExtra("ID", 9L));
        waitFor(() -> screen.specialPurchaseView.getText().toString().contains("购买"));
        // The 6 is the length of news 9's body 一二三四五六.
        assertEquals("— 剩余6字，需购买此资讯所属专题查看全文 —", screen.specialPurchaseView.getText().toString());
    }

    @Test
    public void anArticleShowsItsProfile() {
        Seen.awaitText(open(InfoDetailActivity.class, new Intent().putExtra("ID", 7L)), "库存降至50万吨");
    }

    @Test
    public void unknownNewsShowsTheFailure() throws Exception {
        // ID 99 was never seeded, so the details request fails.
        InfoDetailActivity screen = open(InfoDetailActivity.class, new Intent().putExtra("ID", 99L));
        waitFor(() -> screen.failLayout.getVisibility() == View.VISIBLE);
        // On failure the loading view from the picture library layout is gone and the failure
        // layout shows.
        assertEquals(View.GONE, screen.findViewById(com.luck.picture.lib.R.id.loading).getVisibility());
    }

    @Test
    public void aLinkWithoutANumericIdClosesTheScreen() {
        // The link's id query, abc, is not a number, so the screen finishes during setup.
        assertTrue(open(InfoDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("smm://news?id=abc"))).isFinishing());
    }

    /**
     * Sets the keyword and presses the search button, as a user would.
     */
    private static void search(SearchActivity screen, String keyword) {
        screen.searchEdit.setText(keyword);
        screen.searchButton.performClick();
    }

    @Test
    public void aSearchedWordShowsItsNewsOrTheEmptyHint() {
        Bundle args = new Bundle();
        // The tag argument is the keyword the fragment searches for when it loads.
        args.putString("tag", "铝锭");
        com.lanlenix.search.fragment.InformationSearchFragment found = new com.lanlenix.search.fragment.InformationSearchFragment();
        found.setArguments(args);
        AppCompatActivity host = host(found);
        RecyclerView list = host.findViewById(R.id.recycler_view_0777);
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "~库存下降"));
        // 镍矿 matches nothing seeded, so the empty hint and the 搜索全文 action show.
        found.searchKeyword("镍矿");
        Seen.awaitText(host, "没有找到想要的内容？");
        assertTrue(Seen.visible(Seen.find(host.getWindow().getDecorView(), "搜索全文")));
        // As a fast news (快讯): its pictures, the second opening the viewer there.
        args.putString("newsType", "94");
        com.lanlenix.search.fragment.InformationSearchFragment fast = new com.lanlenix.search.fragment.InformationSearchFragment();
        fast.setArguments(args);
        AppCompatActivity fastHost = host(fast);
        View second = Seen.awaitRow((RecyclerView) fastHost.findViewById(R.id.recycler_view_0777), 0).findViewById(R.id.iv_pic2);
        Seen.await("the second picture", () -> Seen.visible(second));
        Seen.touch(second);
        Intent viewer = shadowOf(fastHost).getNextStartedActivity();
        assertEquals(com.lanlenix.mall.activity.PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        // Position is zero-based: 1 is the second picture, news 7's /p/b.png.
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    @Test
    public void aKeywordFindsTheNews() throws Exception {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        search(screen, "铝锭");
        Seen.await("the results", () -> screen.fragments.get(0).getView() != null);
        RecyclerView list = screen.fragments.get(0).requireView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> found = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> found.getData().size() > 0);
        // Exactly one result: only news 7's title mentions 铝锭.
        assertEquals(1, found.getData().size());
        Seen.awaitText(screen, "精选");
        // false jumps to the first tab without a smooth scroll, so its rows are laid out straight
        // away.
        screen.viewPager.setCurrentItem(0, false);
        row(list, R.id.tv_title, "铝锭库存下降");
        assertEquals(View.VISIBLE, screen.resultContainer.getVisibility());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndTheHistoryKeepsTheLastFour() {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        search(screen, "");
        // An empty keyword only toasts; the result container stays gone.
        assertEquals("关键词不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.resultContainer.getVisibility());
        for (String k : new String[]{"铜", "铝", "锌", "铅", "铝", "镍"}) {
            search(screen, k);
        }
        // Newest first, a repeat moves to the front, four kept: 铜 gives [铜]; then 铝, 锌, 铅 give
        // [铅,锌,铝,铜]; 铝 again gives [铝,铅,锌,铜]; 镍 gives [镍,铝,铅,锌] and 铜 drops.
        assertEquals(Arrays.asList("镍", "铝", "铅", "锌"), screen.historyList);
    }

    /**
     * Three blocks, two under 铜 and one under 铝, with block 1 already subscribed, so the screen
     * opens at 已选 1.
     */
    private static ChoiceSubSettingActivity blocks() throws Exception {
        post("/newscenter/zone/block/add", "block_id=1&block_name=电解铜&first_item=铜&second_item=铜现货");
        post("/newscenter/zone/block/add", "block_id=2&block_name=铜杆&first_item=铜&second_item=铜现货");
        post("/newscenter/zone/block/add", "block_id=3&block_name=铝锭&first_item=铝&second_item=铝现货");
        post("/newscenter/zone/batch/subscribe/block", "block_id=1");
        ChoiceSubSettingActivity screen = open(ChoiceSubSettingActivity.class, new Intent());
        waitFor(() -> "已选 1".contentEquals(((TextView) screen.findViewById(R.id.tv_choice_num)).getText()));
        return screen;
    }

    @Test
    public void aTappedBlockIsSavedAsSubscribed() throws Exception {
        ChoiceSubSettingActivity screen = blocks();
        // Tapping 铜杆 selects block 2 and the count rises to 2 before anything is saved.
        row(screen.findViewById(R.id.mRecyclerView), 2131299296, "铜杆").performClick();
        assertEquals("已选 2", ((TextView) screen.findViewById(R.id.tv_choice_num)).getText().toString());
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Record 1 is the second subscribe record, the first being the seed's block 1; saving
        // sends both selected ids, 1 and 2.
        assertEquals("1,2", LocalServer.records("/newscenter/zone/batch/subscribe/block").get(1).get("block_id").getAsString());
    }

    @Test
    public void selectAllCountsOnlyTheBlocksItTurnsOn() throws Exception {
        ChoiceSubSettingActivity screen = blocks();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // The 铜 group's header is the child laid out just before its first row, 电解铜.
        View header = list.getChildAt(list.indexOfChild(row(list, 2131299296, "电解铜")) - 1);
        header.findViewById(2131296477).performClick();
        // Select-all turns on the 铜 group's blocks 1 and 2; block 1 was already on, so the count
        // goes from 1 to 2, not 3.
        assertEquals("已选 2", ((TextView) screen.findViewById(R.id.tv_choice_num)).getText().toString());
        // The list was bound again: the group's header is looked up afresh.
        header = list.getChildAt(list.indexOfChild(row(list, 2131299296, "电解铜")) - 1);
        header.findViewById(2131296477).performClick();
        // A second tap turns both off; 铝锭 was never selected, so the count is 0.
        assertEquals("已选 0", ((TextView) screen.findViewById(R.id.tv_choice_num)).getText().toString());
    }
}
