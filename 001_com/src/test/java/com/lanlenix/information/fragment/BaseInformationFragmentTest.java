package com.lanlenix.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.Seen;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.view.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** The information tab: its channels come from the server, picked (with a metal) in the picker at the strip's end; the fast-news
 *  channel lists the news with their pictures, whose rows share (the share sheet's tiles) and read aloud; its customer-service
 *  icon takes a finger. */
@RunWith(RobolectricTestRunner.class)
public class BaseInformationFragmentTest {

    @Before
    public void seed() throws Exception {
        LocalServer.start();
        LocalServer.clear();
        // The app opens an analytics session at start; page changes log into it.
        collection.CollectionManager.getInstance().createEvent();
        post("/newscenter/v4/news/type/add", "type_id=12&type_name=铜");
        post("/newscenter/v4/news/metal/add", "metal_id=al&metal_name=铝");
        post("/newscenter/v4/news/add", "news_id=5&title=沪铜夜盘收涨&profile=收涨1%25&type=94&pub_date=1700000000&pic_urls=/p/a.png,/p/b.png");
    }

    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("smm.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    static void waitFor(BooleanSupplier done) {
        Seen.await("the screen's answer", done);
    }

    private InformationFragment open() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseInformationFragment tab = new BaseInformationFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> tab.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InformationFragment));
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) {
                return (InformationFragment) f;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void channelsFromTheServerFollowTheFixedOnes() throws Exception {
        InformationFragment news = open();
        waitFor(() -> news.typeList.size() == 4);
        assertEquals("要闻", news.typeList.get(0).getName());
        assertEquals("铜", news.typeList.get(3).getName());
    }

    @Test
    public void thePickerAtTheStripsEndShowsTheMetalsAndChannels() throws Exception {
        InformationFragment news = open();
        waitFor(() -> news.typeList.size() == 4);
        Seen.touch(news.requireView().findViewById(com.lanlenix.R.id.iv_news_showmore));
        Seen.await("the picker", () -> news.typeDialog != null && news.typeDialog.isShowing());
        View picker = news.typeDialog.getWindow().getDecorView();
        Seen.await("the picker's metals and channels", () -> Seen.find(picker, "铝") != null && Seen.find(picker, "铜") != null);
        Seen.touch(news.typeDialog, Seen.find(picker, "铝"));
        assertTrue(!news.typeDialog.isShowing());
    }

    private static View fastNewsRow(InformationFragment news) {
        waitFor(() -> news.typeList.size() == 4);
        news.viewPager.setCurrentItem(1, false);
        NewInfoFastNewsFragment fast = (NewInfoFastNewsFragment) news.fragments.get("local_fast");
        RecyclerView list = fast.requireView().findViewById(com.lanlenix.R.id.lv_information_in_lv);
        return Seen.awaitRow(list, 1);
    }

    /** The 快讯 page's answer is in: its list holds the news row (the page lies beside the shown one). */
    private static boolean fastNewsIn(InformationFragment news) {
        View page = news.fragments.get("local_fast").getView();
        return page != null && page.<RecyclerView>findViewById(com.lanlenix.R.id.lv_information_in_lv).findViewHolderForAdapterPosition(1) != null;
    }

    @Test
    public void fastNewsChannelListsTheNews() throws Exception {
        View row = fastNewsRow(open());
        assertNotNull(Seen.find(row, "沪铜夜盘收涨"));
        assertNotNull(Seen.find(row, "收涨1%"));
        View picture = row.findViewById(com.lanlenix.R.id.mIvPicture2);
        Seen.await("the news' second picture", () -> Seen.visible(picture));
        Seen.touch(picture);
        android.content.Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.lanlenix.mall.activity.PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList("/p/a.png", "/p/b.png"), viewer.getSerializableExtra("photos"));
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    /** Shows a fast news whose (相关资讯) link is url on the 快讯 page and clicks the link. */
    private void clickTheFastNewsLink(String url) throws Exception {
        post("/newscenter/v4/news/add", "news_id=6&title=铜库存下降&profile=上期所铜库存下降。&type=94&pub_date=1700000000&url=" + url);
        InformationFragment news = open();
        fastNewsRow(news);
        View page = news.fragments.get("local_fast").getView();
        android.widget.TextView[] content = new android.widget.TextView[1];
        waitFor(() -> (content[0] = Seen.find(page, "上期所铜库存下降。(相关资讯)")) != null);
        ((android.text.Spanned) content[0].getText()).getSpans(0, content[0].length(), android.text.style.ClickableSpan.class)[0].onClick(content[0]);
    }

    /** A fast news's (相关资讯) link to a news address that ends with a slash opens that news. */
    @Test
    public void aFastNewsLinkEndingWithASlashOpensItsNews() throws Exception {
        clickTheFastNewsLink("https://news.acme.example/news/101/");
        assertEquals(101L, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("ID", 0));
    }

    /** A fast news's (相关资讯) link to another acme.example address that ends with a slash opens that news too. */
    @Test
    public void aFastNewsLinkToAnotherPageEndingWithASlashOpensItsNews() throws Exception {
        clickTheFastNewsLink("https://www.acme.example/news/102/");
        assertEquals("102", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("newsId"));
    }

    @Test
    public void aFastNewsRowSharesAndReadsAloud() throws Exception {
        View row = fastNewsRow(open());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A finger on the row's button, through the window: the refresh layout holding the list sees it first.
        Seen.touch(Seen.find(row, "分享"));
        Seen.await("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        View tiles = sheet.getWindow().getDecorView();
        Seen.await("the sheet's tiles", () -> Seen.find(tiles, "微信朋友圈") != null);
        assertTrue(Seen.visible(((View) Seen.find(tiles, "微信朋友圈").getParent()).findViewById(com.lanlenix.R.id.ivShare)));
        Seen.touch(sheet, Seen.find(tiles, "取消"));
        assertTrue(!sheet.isShowing());
        Seen.find(row, "听资讯").performClick();
        assertEquals("请开启悬浮窗权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCustomerServiceIconShowsAndTakesAFinger() throws Exception {
        InformationFragment news = open();
        // The channels bring the tab's pages, which load at once; the 快讯 page's answer (one news, a short page)
        // ends in its own toast 亲!没有更多数据了.. The finger comes once that answer is in, so that the toast read
        // after it is the tap's own.
        waitFor(() -> news.typeList.size() == 4 && fastNewsIn(news));
        View kf = news.requireParentFragment().requireView().findViewById(com.lanlenix.R.id.ivKf);
        assertTrue(Seen.visible(kf));
        com.lanlenix.price.fragment.spot.PriceSpotScreensTest.tap(kf);
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The tab, resumed again after the user came back to it, then closed: a theme change the settings post later
     *  no longer reaches the closed tab, and the post goes through. */
    @Test
    public void aClosedTabNoLongerTakesTheThemeChange() throws Exception {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BaseInformationFragment()).commitNow();
        host.pause().resume().pause().stop().destroy();
        com.lanlenix.utils.RxBus.getDefault().post("RefTheme");
    }

    /** The server answers the channel list with an error code: the tab keeps its fixed channels, and their pages show. */
    @Test
    public void anErrorCodeOnTheChannelsLeavesTheFixedPages() throws Exception {
        String path = "/newscenter/v4/news/metal_type";
        java.util.Map<String, LocalServer.ProtoRoute> routes = ReflectionHelpers.getStaticField(LocalServer.class, "protoRoutes");
        LocalServer.ProtoRoute real = routes.get(path);
        java.util.Map<?, ?> cached = ReflectionHelpers.getStaticField(app.request.ApiRequest.class, "cache");
        synchronized (cached) {
            cached.clear();
        }
        LocalServer.protoRoute(path, p -> Newscenter.GetNewsMetalAndTypeReply.newBuilder()
                .setCodeMsg(Newscenter.CodeMsg.newBuilder().setCode(1).setMsg("busy")).build().toByteArray());
        try {
            InformationFragment news = open();
            waitFor(() -> news.fragments.get("local_news").getView() != null
                    && Seen.find(news.fragments.get("local_news").getView(), "沪铜夜盘收涨") != null);
            assertEquals(3, news.typeList.size());
        } finally {
            LocalServer.protoRoute(path, real);
            synchronized (cached) {
                cached.clear();
            }
        }
    }
}
