/*
 * Seeds three message categories on the local server and opens MsgsActivity. It checks that
 * touching a row starts MyMessageActivity only for a category with types, passing the category
 * name as the title extra.
 */
package com.lanlenix.mine.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanlenix.Seen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The message centre lists the server's message categories; a row opens that category's messages, a category without types opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class MsgsActivityTest {
    /**
     * Writes one category with its name and its list of types; with no types the list is written
     * empty rather than left out.
     */
    private static void category(String name, int... types) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        JsonArray list = new JsonArray();
        for (int t : types) {
            list.add(t);
        }
        c.add("type_list", list);
        LocalServer.write("/msgcenter/v2/config_add", c);
    }

    @Test
    public void theCategoriesAreListedAndOpenTheirMessages() {
        LocalServer.start();
        LocalServer.clear();
        category("系统通知", 1, 2);
        category("订单消息", 3);
        category("空分类");
        // The screen loads asynchronously, so each label is awaited before it is touched.
        MsgsActivity screen = Robolectric.buildActivity(MsgsActivity.class).setup().get();
        Seen.awaitText(screen, "订单消息");
        // The empty category is touched before the full one. Because the next started Intent is
        // read afterwards, an Intent from the empty row would come out first and fail the title
        // check.
        Seen.touch(Seen.awaitText(screen, "空分类"));
        Seen.touch(Seen.awaitText(screen, "系统通知"));
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the Intent it polls for.
        Seen.await("a category's messages", () -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MyMessageActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("the category without types opened nothing", "系统通知", opened[0].getStringExtra("title"));
        Seen.awaitText(Robolectric.buildActivity(MyMessageActivity.class, opened[0]).setup().get(), "系统通知");
    }
}
