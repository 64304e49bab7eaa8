/*
 * Robolectric tests of LiveSpecialColumnActivity, opened with an int id extra after the column is
 * seeded under /quotelivecenter/v3/album/<id>. They check the header, the catalogue pager page,
 * the catalogue dialog, the 云展台 shops filtered by shop_ids, and a column answer that arrives
 * before the pages exist. awaitDrawn is shared with LiveRoomTest for waits that need drawn frames
 * to move a pager.
 */
package com.lanlenix.live;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lanlenix.live.activity.LiveSpecialColumnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** The live special column: its name, brief and the rooms of its catalog; no price row for a free column; 目录 opens the catalogue with the rooms and their prices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveSpecialColumnTest {
    @Test
    public void showsTheColumnAndItsRooms() {
        serve();
        // service_id is empty, which is the free-column case: the action row must be GONE.
        LocalServer.write("/quotelivecenter/v3/album/7", json("{user_auth_list:{},info:{id:7,name:'铜市周评',brief:'每周铜价回顾',"
                + "album_info:'<p>铜</p>',shop_ids:'',service_id:'',topic_list:[{id:11,name:'沪铜早盘解读',status:1,start_time:1797300000}]}}"));
        LiveSpecialColumnActivity screen;
        synchronized (LocalServer.class) { // the answer comes after the first frame, as over a network
            screen = open(LiveSpecialColumnActivity.class, new Intent().putExtra("id", 7));
        }
        awaitText(screen, "铜市周评");
        awaitText(screen, "每周铜价回顾");
        // Page 1 of the pager holds the column's rooms.
        screen.binding.viewPager.setCurrentItem(1);
        awaitText(screen, "沪铜早盘解读");
        assertEquals(View.GONE, screen.binding.actionRow.getVisibility());
    }

    @Test
    public void theCatalogueShowsTheRoomsWithTheirPrices() {
        serve();
        // The column is sold under service 5 at 199; one room has its own service_price '99' and
        // the other has none.
        LocalServer.write("/quotelivecenter/v3/album/8", json("{user_auth_list:{},info:{id:8,name:'铝市月评',brief:'',album_info:'',shop_ids:'',service_id:'5',service_info:{service_id:5,price_type_list:[{price:199,price_type:1}]},"
                + "topic_list:[{id:21,name:'铝锭现货访谈',service_price:'99',start_time:1797300000},{id:22,name:'氧化铝前瞻',service_price:'',start_time:1797400000}]}}"));
        LiveSpecialColumnActivity screen;
        synchronized (LocalServer.class) {
            screen = open(LiveSpecialColumnActivity.class, new Intent().putExtra("id", 8));
        }
        awaitText(screen, "铝市月评");
        // textStatus opens the catalogue dialog, whose window is searched separately because it is
        // not part of the activity's view tree.
        screen.binding.textStatus.performClick();
        View sheet = screen.getCatalogDialog().getWindow().getDecorView();
        await("the catalogue's title and priced room", () -> find(sheet, "铝市月评") != null && find(sheet, "铝锭现货访谈") != null && find(sheet, "99") != null);
    }

    @Test
    public void theCloudBoothShowsTheColumnsShopsWithTheirProducts() {
        serve();
        // Three companies are seeded, but only 301 and 302 appear in the column's shop_ids, so 303
        // must stay hidden.
        LocalServer.write("/clubcenter/vipCompany/add", json("{company_id:301,status:2,year_base:3,company_detail_info:{name:'江西铜源有限公司',registered_capital:'5000万元'}}"));
        LocalServer.write("/clubcenter/vipCompany/add", json("{company_id:302,status:2,year_base:1,company_detail_info:{name:'宁波再生铜业',registered_capital:''}}"));
        LocalServer.write("/clubcenter/vipCompany/add", json("{company_id:303,status:2,year_base:2,company_detail_info:{name:'不在展台的铝厂'}}"));
        // Company 301 gets one post of type 1 and one of type 2; only the type 1 post must show,
        // and the product count must be 1.
        LocalServer.write("/clubcenter/post/add", json("{company_id:301,post_type:1,title:'阴极铜现货'}"));
        LocalServer.write("/clubcenter/post/add", json("{company_id:301,post_type:2,title:'一条求购帖'}"));
        LocalServer.write("/quotelivecenter/v3/album/9", json("{user_auth_list:{},info:{id:9,name:'铜市周评',brief:'',album_info:'',shop_ids:'301,302',"
                + "service_id:'',topic_list:[]}}"));
        LiveSpecialColumnActivity screen;
        synchronized (LocalServer.class) {
            screen = open(LiveSpecialColumnActivity.class, new Intent().putExtra("id", 9));
        }
        com.lanlenix.Seen.touch(awaitText(screen, "云展台"));
        awaitDrawn(screen, "江西铜源有限公司");
        awaitText(screen, "注册资金5000万元");
        awaitText(screen, "阴极铜现货");
        // The product count and its unit sit in one text, split by a line break.
        awaitText(screen, "1\n件商品");
        // An empty capital is shown as kept secret; a shop not in the column's ids is not shown.
        awaitText(screen, "宁波再生铜业");
        // Company 302 has an empty registered_capital, which must be shown as 注册资金保密.
        awaitText(screen, "注册资金保密");
        assertEquals(null, find(screen.getWindow().getDecorView(), "不在展台的铝厂"));
        assertEquals(null, find(screen.getWindow().getDecorView(), "一条求购帖"));
    }

    @Test
    public void eachPageTakesTheColumnWhenTheAnswerComesBeforeThePages() {
        serve();
        LocalServer.write("/clubcenter/vipCompany/add", json("{company_id:311,status:2,year_base:2,company_detail_info:{name:'湖南锌都实业',registered_capital:'800万元'}}"));
        LocalServer.write("/quotelivecenter/v3/album/10", json("{user_auth_list:{},info:{id:10,name:'锌市季评',brief:'',album_info:'<p>锌</p>',shop_ids:'311',"
                + "service_id:'',topic_list:[{id:31,name:'锌锭库存解读',start_time:1797300000},{id:32,name:'镀锌需求展望',start_time:1797400000}]}}"));
        // Only create() is run here, so the activity exists but the rest of its lifecycle has not
        // run yet.
        org.robolectric.android.controller.ActivityController<LiveSpecialColumnActivity> opening = org.robolectric.Robolectric.buildActivity(
                LiveSpecialColumnActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LiveSpecialColumnActivity.class).putExtra("id", 10)).create();
        LiveSpecialColumnActivity screen = opening.get();
        // textHint holding the column's name shows the answer was applied while the activity was
        // only created; the rest of the lifecycle follows after.
        await("the column's answer, before the pager made its pages", () -> "锌市季评".contentEquals(screen.binding.textHint.getText()));
        // Start, post-create, resume and visible then run with the column already loaded, so each
        // page must pick it up when it is made.
        opening.start().postCreate(null).resume().visible();
        com.lanlenix.Seen.touch(awaitText(screen, "目录"));
        awaitText(screen, "锌锭库存解读");
        awaitText(screen, "镀锌需求展望");
        // service_id is empty here too, so the action row stays GONE.
        assertEquals(View.GONE, screen.binding.actionRow.getVisibility());
        com.lanlenix.Seen.touch(awaitText(screen, "云展台"));
        awaitDrawn(screen, "湖南锌都实业");
    }

    @Test
    public void aColumnWithoutShopsOpensOnItsCatalogueWithoutTheCloudBooth() {
        serve();
        // Empty shop_ids means the column has no booth: it must open on its catalogue and show no
        // 云展台 tab.
        LocalServer.write("/quotelivecenter/v3/album/12", json("{user_auth_list:{},info:{id:12,name:'镍市周评',brief:'',album_info:'',shop_ids:'',"
                + "service_id:'',topic_list:[{id:41,name:'镍价早盘解读',start_time:1797300000}]}}"));
        LiveSpecialColumnActivity screen;
        synchronized (LocalServer.class) {
            screen = open(LiveSpecialColumnActivity.class, new Intent().putExtra("id", 12));
        }
        awaitDrawn(screen, "镍价早盘解读");
        assertEquals(null, find(screen.getWindow().getDecorView(), "云展台"));
    }

    /** Waits for a visible text, drawing the screen at each step as the display would, so the pager's scroll to the tab picked moves on. */
    static void awaitDrawn(android.app.Activity screen, String text) {
        // The bitmap is sized to the decor view's current size once, so the window must already be
        // laid out; a zero width or height makes createBitmap throw.
        View root = screen.getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        await(text, () -> {
            // Each poll draws the whole tree into the same bitmap before searching, the way a
            // display frame would, letting scroll animations move a step.
            root.draw(new android.graphics.Canvas(frame));
            return find(root, text) != null;
        });
    }
}
