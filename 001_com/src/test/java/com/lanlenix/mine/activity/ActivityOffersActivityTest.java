package com.lanlenix.mine.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.mine.fragment.CouponAdapter;
import com.lanlenix.mine.Wait;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The offers screen opens on its middle tab; its "my coupons" tab lists the user's coupons from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityOffersActivityTest {
    /**
     * Appends one coupon record; the serial number comes from the truncated price, so a price of
     * 50 gives "C50". The test relies on two calls giving two coupons listed in call order.
     */
    private static void coupon(String name, double price) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("price", price);
        c.addProperty("serial_number", "C" + (int) price);
        c.addProperty("serviceable", "铜价VIP");
        c.addProperty("using_expire_time", 1767225600);
        c.addProperty("status", 1);
        LocalServer.write("/ordercenter/v3/my_e_coupon", c);
    }

    @Test
    public void theOffersTabSaysWhenItsListCannotLoad() {
        // With the server stopped, the list request fails and the tab shows its retry prompt.
        LocalServer.stop();
        ActivityOffersActivity offers = Robolectric.buildActivity(ActivityOffersActivity.class).setup().get();
        // Moves to the first tab without animation, where the failure text is awaited.
        offers.viewPager.setCurrentItem(0, false);
        Seen.awaitText(offers, "请求失败，轻触重试");
    }

    @Test
    public void theCouponTabListsMyCoupons() {
        LocalServer.start();
        LocalServer.clear();
        // The token is stored before the screen is built, so it is already there when the screen
        // asks for the coupons.
        SpUtils.saveStringAndSync("token", "token-1");
        coupon("新用户券", 50);
        coupon("续费券", 20);
        ActivityOffersActivity offers = Robolectric.buildActivity(ActivityOffersActivity.class).setup().get();
        // The screen opens on index 1; selecting tab 2 must move the pager to match.
        assertEquals(1, offers.viewPager.getCurrentItem());
        offers.tabLayout.getTabAt(2).select();
        assertEquals(2, offers.viewPager.getCurrentItem());
        RecyclerView list = offers.viewPager.findViewById(R.id.rv_coupons);
        // Waits until the list holds a CouponAdapter with both coupons, because the adapter may be
        // set only after the answer arrives.
        Wait.until("the coupons", () -> list.getAdapter() instanceof CouponAdapter && ((CouponAdapter) list.getAdapter()).getData().size() == 2);
        assertEquals("新用户券", ((CouponAdapter) list.getAdapter()).getData().get(0).data.name);
        // The second coupon written was priced 20; a delta of 0 requires an exact match.
        assertEquals(20, ((CouponAdapter) list.getAdapter()).getData().get(1).data.price, 0);
    }

    @Test
    public void theServicesTabListsTheFirstAppsServices() {
        LocalServer.start();
        LocalServer.clear();
        // Only app a1 gets a service, so 铜价日报 appearing shows that the screen loaded the services
        // of the first app.
        LocalServer.write("/ordercenter/v3/event/app_add", JsonParser.parseString("{id:'a1',name:'会员服务'}").getAsJsonObject());
        LocalServer.write("/ordercenter/v3/event/app_add", JsonParser.parseString("{id:'a2',name:'数据服务'}").getAsJsonObject());
        LocalServer.write("/ordercenter/v3/event/service_add", JsonParser.parseString("{app_id:'a1',service_id:7,product_name:'铜价日报'}").getAsJsonObject());
        ActivityOffersActivity offers = Robolectric.buildActivity(ActivityOffersActivity.class).setup().get();
        Seen.awaitText(offers, "铜价日报");
    }
}
