/*
 * Before each test, writes the signed-in user 赵六 (user_id 8) and one post by 钱七 to the local
 * server, keeping the post's assigned id. Tests open the list and the post's detail, close the
 * detail from its title bar, and walk the publish screen through its three required inputs using
 * result intents. They also reload the list after an offline start and recreate the screen after a
 * tab is chosen. The recreate test builds its own ActivityController so it can call recreate.
 */
package com.lanlenix.found.galderen;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.found.activity.galdeRen.BossPublishActivity;
import com.lanlenix.found.activity.galdeRen.GaldeRenActivity;
import com.lanlenix.found.activity.galdeRen.GalderenDetailActivity;
import com.lanlenix.model.found.galderen.GalderenCategoryList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Trade talk: the post list, a post's detail (its back arrow closes it), publishing a post, the tab chosen kept when the screen is recreated. */
@RunWith(RobolectricTestRunner.class)
public class GalderenTest {
    private static final String POST = "/directsellcenter/api/post";

    /**
     * The id the server gave the seeded post; the detail screen receives it as the id extra.
     */
    private long postId;

    @Before
    public void seed() {
        serve();
        LocalServer.write("/usercenter/user", json("{user_id:8,real_name:'赵六'}"));
        // write returns the stored record, whose id field is read as a long.
        postId = LocalServer.write(POST, json("{content:'出售电解铜100吨',is_supply:true,image_list:[],cat_id:3,create_time:'12-01',"
                + "user:{id:9,name:'钱七',company_name:'钱氏铜业'}}")).getAsJsonObject().get("id").getAsLong();
    }

    @Test
    public void listShowsThePostsAndThePostItsDetail() {
        awaitText(open(GaldeRenActivity.class, new Intent()), "出售电解铜100吨");
        Activity detail = open(GalderenDetailActivity.class, new Intent().putExtra("id", postId));
        awaitText(detail, "钱七");
        awaitText(detail, "钱氏铜业");
        assertEquals("出售电解铜100吨", String.valueOf(((android.widget.TextView) detail.findViewById(R.id.tv_publishContent)).getText()));
    }

    @Test
    public void theTitleBarsBackArrowClosesAPostsDetail() {
        Activity detail = open(GalderenDetailActivity.class, new Intent().putExtra("id", postId));
        awaitText(detail, "钱七");
        Seen.touch(detail.findViewById(R.id.leftLayout));
        await("the detail closed", detail::isFinishing);
    }

    @Test
    public void publishingNeedsTextPlaceAndCategoryThenStoresThePost() {
        BossPublishActivity screen = open(BossPublishActivity.class, new Intent());
        // Each press fails on the first missing input, in the order text, place, category, as the
        // toasts show.
        screen.findViewById(R.id.btn_publish).performClick();
        assertEquals("请填写信息内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_boss_publish)).setText("求购铝锭50吨");
        screen.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择货物所在地!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_location).performClick();
        // Delivers a result to the picker the tap started, with the address and cityId extras;
        // cityId 21 is later checked as city_id.
        answer(screen, new Intent().putExtra("address", "上海").putExtra("cityId", 21));
        screen.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择信息分类!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_category).performClick();
        // The category comes back as an InfosBean under firstInfosBean; its id 4 must reach
        // cat_id.
        answer(screen, new Intent().putExtra("firstInfosBean",
                new Gson().fromJson("{id:4,name:'铝'}", GalderenCategoryList.DataBean.InfosBean.class)));
        screen.findViewById(R.id.btn_publish).performClick();
        // Two records means the seeded post plus the new one, so index 1 is the published post.
        await("the post stored", () -> LocalServer.records(POST).size() == 2);
        JsonObject post = LocalServer.records(POST).get(1);
        assertEquals("求购铝锭50吨", post.get("content").getAsString());
        assertEquals("4", post.get("cat_id").getAsString());
        assertEquals("21", post.get("city_id").getAsString());
        // The author's name comes from the user seeded at /usercenter/user.
        assertEquals("赵六", post.getAsJsonObject("user").get("name").getAsString());
        await("the screen closes", screen::isFinishing);
    }

    @Test
    public void offlineTheListOffersAReloadThatLoadsItOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity screen = open(GaldeRenActivity.class, new Intent());
        // The retry view is the parent of the failure text.
        View retry = (View) awaitText(screen, "加载失败，轻触重试").getParent();
        assertEquals(View.VISIBLE, retry.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        awaitText(screen, "出售电解铜100吨");
        // After a successful reload the retry view must be hidden.
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void theTabChosenStaysWhenTheScreenIsRecreated() {
        // Keeping the controller lets the same activity be recreated, as the system does on a
        // configuration change.
        ActivityController<GaldeRenActivity> screen = Robolectric.buildActivity(GaldeRenActivity.class, new Intent()).setup();
        Seen.touch(screen.get().findViewById(R.id.rl_bossBottom_my));
        screen.recreate();
        // screen.get() now returns the recreated instance; finding 我的 in its title shows the mine
        // tab was restored.
        await("the mine tab's title", () -> find(screen.get().findViewById(R.id.galderen), "我的") != null);
    }

    private static void answer(Activity screen, Intent result) {
        // Pairs the result with the last intent started for a result, so the request code matches.
        // Call this only after the click that started the picker.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }
}
