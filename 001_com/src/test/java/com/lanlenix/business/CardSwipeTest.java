package com.lanlenix.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanlenix.R;
import com.lanlenix.model.manager.BusinessUserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The card stack of the potential customers: the swipe button takes the top card off and reports it seen. */
@RunWith(RobolectricTestRunner.class)
public class CardSwipeTest {
    static final String SCREEN = "com.lanlenix.business.activity.BusinessCardPotential2Activity";
    static final String CARDS = "/clubcenter/potential/customers/v2";

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        BusinessUserInfoManager.INS().clear();
        for (String name : new String[]{"李雷", "韩梅梅"}) {
            JsonObject card = new JsonObject();
            card.addProperty("real_name", name);
            card.addProperty("company_name", name + "的铝材公司");
            card.addProperty("recommend_desc", "同城采购商");
            card.addProperty("position", "采购经理");
            card.add("attachment_list", new com.google.gson.JsonArray());
            LocalServer.write(CARDS, card);
        }
    }

    @Test
    public void swipeTakesTheTopCardOff() {
        Activity screen = Screens.open(SCREEN, null);
        Screens.awaitText(screen, "韩梅梅");
        String before = ((android.widget.TextView) screen.findViewById(R.id.tv_count)).getText().toString();
        screen.findViewById(R.id.tv_submit).performClick();
        Screens.await("the seen report", () -> LocalServer.records(CARDS + "/seen").size() == 1);
        String after = ((android.widget.TextView) screen.findViewById(R.id.tv_count)).getText().toString();
        assertEquals(Integer.parseInt(before.split("/")[0]) + 1, Integer.parseInt(after.split("/")[0]));
        assertEquals("2", after.split("/")[1]);
        androidx.recyclerview.widget.RecyclerView stack = screen.findViewById(R.id.recycler_view);
        Screens.await("one card left on the stack", () -> stack.getChildCount() == 1 && com.lanlenix.Seen.visible(stack.getChildAt(0)));
        // The card on top (the first answered) went; the one under it is left.
        org.junit.Assert.assertNotNull(Screens.find(stack.getChildAt(0), "韩梅梅"));
    }

    @Test
    public void aSlowDragPastHalfTheWidthTakesTheTopCardOff() {
        Activity screen = Screens.open(SCREEN, null);
        androidx.recyclerview.widget.RecyclerView stack = screen.findViewById(R.id.recycler_view);
        Screens.await("both cards", () -> stack.getChildCount() == 2 && com.lanlenix.Seen.visible(stack.getChildAt(1)));
        android.view.View top = stack.getChildAt(1), root = screen.getWindow().getDecorView();
        int[] at = new int[2];
        top.getLocationInWindow(at);
        float x = at[0] + top.getWidth() / 2f, y = at[1] + top.getHeight() / 2f, w = stack.getWidth();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // A tenth of the width at a time to 0.6 of it; the finger rests there, then lifts (no fling).
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * i, android.view.MotionEvent.ACTION_MOVE, x + w * Math.min(i, 6) / 10f, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, x + w * 0.6f, y, 0));
        Screens.await("the seen report", () -> LocalServer.records(CARDS + "/seen").size() == 1);
        Screens.await("one card left on the stack", () -> stack.getChildCount() == 1 && com.lanlenix.Seen.visible(stack.getChildAt(0)));
        org.junit.Assert.assertNotNull(Screens.find(stack.getChildAt(0), "韩梅梅"));
    }

    @Test
    public void theTopCardShowsItsNameCompanyReasonAndJobBesideItsAvatar() {
        Activity screen = Screens.open(SCREEN, null);
        androidx.recyclerview.widget.RecyclerView stack = screen.findViewById(R.id.recycler_view);
        // The image loader sizes a picture to its view: once the avatar is in, the card's texts still show.
        Screens.await("both cards, the top one's avatar drawn", () -> stack.getChildCount() == 2
                && ((android.widget.ImageView) stack.getChildAt(1).findViewById(R.id.iv_avatar)).getDrawable() != null);
        android.view.View top = stack.getChildAt(1);
        // The first card the server answers lies on top.
        for (String text : new String[]{"李雷", "李雷的铝材公司", "同城采购商", "采购经理"}) {
            Screens.await(text + " on the top card", () -> Screens.find(top, text) != null);
        }
        // The user's card came (as the user without VIP sees it): its answer lands in this test.
        Screens.await("the VIP tip", () -> "快来解锁更多人脉".contentEquals(
                ((android.widget.TextView) screen.findViewById(R.id.tv_tip)).getText()));
    }
}
