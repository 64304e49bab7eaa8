/*
 * Tests a company's shop page and a product detail page, fed by posts written to the local server.
 * The product helper writes a type 1 post for a company, with a location and a poster name. It
 * returns the id the server assigns, which the detail test passes to the screen as its id extra.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** A company's shop shows the company and its own products; a product opens with its details (one without its poster says it has no contact). */
@RunWith(RobolectricTestRunner.class)
public class CompanyShopTest {
    private static final String SHOP = "com.lanlenix.business.activity.BusinessShopActivity";
    private static final String PRODUCT = "com.lanlenix.business.activity.BusinessProductDetailActivity";

    @Before
    public void serve() throws Exception {
        Screens.serve(SHOP, PRODUCT);
        Screens.login();
    }

    private static long product(int company, String title) {
        // Precondition: the title must not contain a single quote, because it is spliced into
        // quoted JSON text.
        return LocalServer.write("/clubcenter/post/add", JsonParser.parseString("{company_id:" + company + ",post_type:1,title:'" + title
                + "',location_province:'广东',location_city:'佛山',user_info:{real_name:'王伟'}}").getAsJsonObject()).getAsJsonObject().get("id").getAsLong();
    }

    @Test
    public void theShopShowsItsCompanyAndProducts() {
        // Company 9 is written with year_base 3 and main product 铜杆, the values behind the 第3年 and
        // 主营 texts awaited below.
        LocalServer.write("/clubcenter/vipCompany/add", JsonParser.parseString(
                "{company_id:9,status:2,year_base:3,description:'',description_pic:'',company_detail_info:{name:'华东铜业有限公司',main_product:'铜杆'}}").getAsJsonObject());
        product(9, "电解铜现货");
        // This product belongs to company 8, so it must not appear in company 9's shop.
        product(8, "铝锭现货");
        Bundle extras = new Bundle();
        // The shop's id goes in as an int, while the product screen below gets a long.
        extras.putInt("id", 9);
        Activity screen = Screens.open(SHOP, extras);
        Screens.awaitText(screen, "主营：铜杆");
        Screens.awaitText(screen, "第3年");
        ((View) Screens.awaitText(screen, "在售商品").getParent()).performClick();
        Screens.awaitDrawn(screen, "电解铜现货");
        assertNull(Screens.find(screen.getWindow().getDecorView(), "铝锭现货"));
    }

    @Test
    public void aProductShowsItsDetails() {
        Bundle extras = new Bundle();
        extras.putLong("id", product(9, "电解铜 1#"));
        Activity screen = Screens.open(PRODUCT, extras);
        Screens.awaitText(screen, "电解铜 1#");
        // The helper's province and city are expected joined by a space.
        Screens.awaitText(screen, "广东 佛山");
        Screens.awaitText(screen, "王伟");
    }

    @Test
    public void aProductWithoutItsPosterSaysItHasNoContact() {
        Bundle extras = new Bundle();
        // This post has no user_info, so there is no poster to contact.
        extras.putLong("id", LocalServer.write("/clubcenter/post/add", JsonParser.parseString("{company_id:9,post_type:1,title:'铝锭现货'}")
                .getAsJsonObject()).getAsJsonObject().get("id").getAsLong());
        Activity screen = Screens.open(PRODUCT, extras);
        Screens.awaitText(screen, "铝锭现货");
        Screens.touch(Screens.awaitText(screen, "电话"));
        Screens.await("the no-contact notice", () -> "未提供联系方式".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
