/*
 * Robolectric tests of the mall screens against the local server. Before each test, serve() calls
 * Ui.serve() and sets SpUtils.token; sell quotations are seeded through sell(), which appends
 * fields to the open COPPER record and closes it, and ids go to quotations in the order they are
 * written (1, 2, 3). The helpers build on one another: buyScreen opens quotation 1's details and
 * then the buy screen from the intent those details started; shop opens company 9's shop from the
 * same details; shopPower goes on to its 实力展示 tab. Results are read from toasts, started intents
 * and LocalServer.records.
 */
package com.lanlenix.mall;

import static com.lanlenix.group.Ui.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.group.Ui;
import com.lanlenix.mall.activity.MallCenterActivity;
import com.lanlenix.mall.activity.MallDetailBuyActivity;
import com.lanlenix.mall.activity.MallGoodsDetailActivity;
import com.lanlenix.mall.activity.OrderActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.mall.activity.shops.CangchuInfoActivity;
import com.lanlenix.mall.activity.shops.CompanyShopActivity;
import com.lanlenix.mall.fragment.AutoQuotationFragment;
import com.lanlenix.model.mallCenter.SellQuotationList;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.picker.ListPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import server.LocalServer;

/** The shop: the mall centre's list, a product's details, buying (held by the payment check), orders. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    /**
     * The JSON is left without its closing brace so sell() can append ",field:value" pairs. It
     * gives category 3, price 70000, stock 100, a minimum order of 5 and both secure-buy flags on.
     */
    static final String COPPER = "{product_name:'电解铜',brand_name:'贵冶',display_title:'贵冶电解铜 现货',category_id:3,price:70000,"
            + "price_type_v3:'fixed',measure_unit:'吨',quantity:100,min_order_quantity:5,deposit_ratio:20,secure_buy:1,mobile_secure_buy_switch:1";

    @Before
    public void serve() {
        Ui.serve();
        SpUtils.token = "token";
    }

    /**
     * more must be empty or start with a comma, because it is placed between COPPER's last field
     * and the closing brace.
     */
    static void sell(String more) {
        LocalServer.write("/mallcenter/sellquotations/add", json(COPPER + more + "}"));
    }

    /** Opens sell quotation 1's details, taps buy and opens the buy screen it starts. */
    static Activity buyScreen() {
        // sellId 1 is the first quotation sold in the calling test.
        Activity detail = Ui.open(MallGoodsDetailActivity.class, new Intent().putExtra("sellId", 1));
        Ui.awaitText(detail, "贵冶电解铜 现货");
        Ui.awaitText(detail, "立即采购").performClick();
        // The started intent is checked for its target and then opened as a new activity, since
        // Robolectric does not start it on its own.
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(MallDetailBuyActivity.class.getName(), buy.getComponent().getClassName());
        return Ui.open(MallDetailBuyActivity.class, buy);
    }

    static void buy(Activity screen, String quantity) {
        // The view found with a null text is the one given the quantity, and tv_fastBuy submits
        // it; an empty quantity is passed through as it is.
        Ui.find(screen.getWindow().getDecorView(), null).setText(quantity);
        screen.findViewById(R.id.tv_fastBuy).performClick();
    }

    @Test
    public void mallCentreListsTheSellQuotationsOfItsCategory() {
        sell("");
        // This quotation is in category 4, so it must not appear in the category 3 list.
        LocalServer.write("/mallcenter/sellquotations/add", json("{product_name:'铝锭',category_id:4}"));
        Activity screen = Ui.open(MallCenterActivity.class, new Intent().putExtra("categoryId", 3));
        Ui.awaitText(screen, "~电解铜 贵冶");
        assertNull(Ui.find(screen.getWindow().getDecorView(), "~铝锭"));
        ListView list = screen.findViewById(R.id.lv_mallCenterContent);
        // Row 0 is the copper quotation, so the details intent must carry sellId 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MallGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("sellId", 0));
    }

    /** A product on sale (status 2) shows in the mall centre's list; one not yet on sale (status 1) does not. */
    @Test
    public void aProductOnSaleShowsInTheMallCentresList() {
        sell(",status:2");
        // status 1 marks a product not yet on sale, which must stay out of the list even though it
        // shares category 3.
        LocalServer.write("/mallcenter/sellquotations/add", json("{product_name:'铝锭',category_id:3,status:1}"));
        Activity screen = Ui.open(MallCenterActivity.class, new Intent().putExtra("categoryId", 3));
        Ui.awaitText(screen, "~电解铜 贵冶");
        assertNull(Ui.find(screen.getWindow().getDecorView(), "~铝锭"));
        Seen.touch(Seen.awaitRow((ListView) screen.findViewById(R.id.lv_mallCenterContent), 0));
        // A one-element array lets the lambda hand the started intent back out of the wait.
        Intent[] next = new Intent[1];
        Ui.await("the details opened", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(1, next[0].getIntExtra("sellId", 0));
    }

    /** Each product opened from the mall centre's list names its published delivery date: 当天, or the seller's own date. */
    @Test
    public void theDetailsShowThePublishedDeliveryDate() {
        // 'today' must read 当天, while 'custom' shows delivery_date_custom as written.
        sell(",delivery_date_v3:'today',delivery_date_custom:''");
        sell(",delivery_date_v3:'custom',delivery_date_custom:'2026-12-25'");
        Activity screen = Ui.open(MallCenterActivity.class, new Intent().putExtra("categoryId", 3));
        ListView list = screen.findViewById(R.id.lv_mallCenterContent);
        String[] dates = {"当天", "2026-12-25"};
        for (int row = 0; row < 2; row++) {
            Seen.touch(Seen.awaitRow(list, row));
            Intent[] next = new Intent[1];
            Ui.await("the details opened", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
            Activity detail = Ui.open(MallGoodsDetailActivity.class, next[0]);
            // The label and the date are joined by four spaces.
            Ui.awaitText(detail, "交货时间    " + dates[row]);
        }
    }

    @Test
    public void buyingFromTheDetailsStaysUnpaid() {
        sell(",status:2");
        Activity screen = buyScreen();
        buy(screen, "10");
        // The buy is held by the payment check, which reports through a toast containing 未支付.
        Ui.await("the payment check", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("未支付"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("未支付"));
        // No next screen and no stored order show that the purchase went no further.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(LocalServer.records("/mallcenter/orders").isEmpty());
    }

    @Test
    public void theBuyQuantityMustLieBetweenTheMinimumAndTheStock() {
        sell(",status:2");
        Activity screen = buyScreen();
        // Traced against COPPER: an empty quantity gives 不能为空; 2 is under the minimum of 5 and
        // gives 小于起订量; 101 is over the stock of 100 and gives 大于库存.
        for (String[] c : new String[][]{{"", "采购量不能为空"}, {"2", "采购量不能小于起订量"}, {"101", "采购量不能大于库存"}}) {
            buy(screen, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the three rejected quantities may reach the fastbuy endpoint.
        assertTrue(LocalServer.records("/mallcenter/orders/fastbuy").isEmpty());
    }

    @Test
    public void anEmptyBuyQuantityCannotBeStepped() {
        sell(",status:2");
        Activity screen = buyScreen();
        Ui.find(screen.getWindow().getDecorView(), null).setText("");
        // Both the minus and the plus button must refuse an empty quantity with the same toast
        // instead of stepping it.
        for (int button : new int[]{R.id.tv_reduceCount, R.id.tv_addCount}) {
            screen.findViewById(button).performClick();
            assertEquals("采购量不能为空", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aShopWithoutACityShowsItsProvince() {
        // display_type 2 with company_id 1 makes the details show company 1's shop block.
        sell(",status:2,display_type:2,company_id:1");
        // The shop record has a province_name but no city_name; the province alone must still
        // appear.
        LocalServer.write("/mallcenter/shops/1/company/base", json("{shop_info:{name:'贵冶商铺',province_name:'江西'}}"));
        Activity detail = Ui.open(MallGoodsDetailActivity.class, new Intent().putExtra("sellId", 1));
        Ui.awaitText(detail, "贵冶商铺");
        Ui.awaitText(detail, "江西");
    }

    @Test
    public void theBuyButtonFollowsStockAndSecureBuy() {
        // Quotation 1 has stock 3, under the minimum of 5; quotation 2 turns off
        // mobile_secure_buy_switch; quotation 3 turns off secure_buy. They map to the labels below
        // in that order.
        sell(",status:2,quantity:3");
        sell(",status:2,mobile_secure_buy_switch:0");
        sell(",status:2,secure_buy:0");
        String[] buttons = {"库存不足", "暂不支持手机下单", "立即询价"};
        for (int id = 1; id <= 3; id++) {
            Activity detail = Ui.open(MallGoodsDetailActivity.class, new Intent().putExtra("sellId", id));
            // Only quotation 3's 立即询价 button is enabled; the other two labels sit on disabled
            // buttons.
            assertEquals(id == 3, Ui.awaitText(detail, buttons[id - 1]).isEnabled());
        }
    }

    @Test
    public void aProductPictureIsSavedToThePhone() throws Exception {
        // A real 60×40 PNG is written to the app's cache directory, so the viewer has a file to
        // show and save.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copper.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The read-images permission is granted first, so saving does not stop at a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PhotoViewPagerActivity viewer = Ui.open(PhotoViewPagerActivity.class, new Intent()
                .putExtra("photos", new ArrayList<>(Collections.singletonList(picture.getPath()))).putExtra("name", "产品图片"));
        // The top bar's more button opens a sheet; the latest dialog is that sheet.
        Seen.touch(viewer.findViewById(R.id.top_bar_more));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Seen.touch(sheet, Ui.find(sheet.getWindow().getDecorView(), "保存到手机"));
        Ui.await("the saved toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
    }

    @Test
    public void ordersListTheUsersOrders() {
        LocalServer.write("/mallcenter/orders/add", json("{product_name:'电解铜',order_type:1,price:70000,quantity:10,"
                + "measure_unit:'吨',show_status:'待付款'}"));
        // The row joins name, price, quantity with unit, and status with two spaces; the numbers
        // appear as doubles, e.g. price 70000 becomes "70000.0" and quantity 10 becomes "10.0吨".
        Ui.awaitText(Ui.open(OrderActivity.class, null), "~电解铜  70000.0  10.0吨  待付款");
    }

    /** Opens company 9's shop (its warehouses: power) from its product's details and its 实力展示 tab, until shown is drawn. */
    static Activity shopPower(String power, String shown) {
        // The quotation must be sell id 1 with company 9 and shop_opened 1, because shop() opens
        // sellId 1 and expects its shop button.
        sell(",status:2,company_id:9,shop_opened:1");
        LocalServer.write("/mallcenter/shops/9/company/power", json(power));
        Activity shop = shop();
        Seen.touch(Ui.awaitText(shop, "实力展示"));
        // Each frame drawn moves the pager on to the tab's page, as on a phone.
        android.view.View root = shop.getWindow().getDecorView(), pager = shop.findViewById(R.id.viewPager);
        // The frame is made once at the decor view's size and redrawn on every poll.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Ui.await(shown, () -> {
            root.draw(new android.graphics.Canvas(frame));
            // A scrollX of twice the pager's width means it has settled on its third page (index
            // 2), the 实力展示 page; the text alone could be found on a page still scrolling in.
            return Ui.find(root, shown) != null && pager.getScrollX() == 2 * pager.getWidth();
        });
        return shop;
    }

    /** Opens company 9's shop, with its four tabs, from the details of its sell quotation 1 (sold first). */
    static Activity shop() {
        // The company record supplies the shop's name that the shop screen must show.
        LocalServer.write("/mallcenter/shops/9/company/add", json("{name:'贵冶商铺',read_num:12}"));
        Activity detail = Ui.open(MallGoodsDetailActivity.class, new Intent().putExtra("sellId", 1));
        Ui.awaitText(detail, "贵冶电解铜 现货");
        // The shop button is awaited as visible because it only shows once the details have loaded
        // the shop.
        Ui.await("the shop button", () -> Seen.visible(detail.findViewById(R.id.rl_mallShop)));
        Seen.touch(detail.findViewById(R.id.rl_mallShop));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompanyShopActivity.class.getName(), next.getComponent().getClassName());
        // Frames only as the clock moves: the tabs' loading bars move without end.
        ShadowChoreographer.setPaused(true);
        Activity shop = Ui.open(CompanyShopActivity.class, next);
        Ui.awaitText(shop, "贵冶商铺");
        // These three tabs and 实力展示 make up the shop's four tabs.
        for (String tab : new String[]{"全部卖盘", "企业简介", "企业风采"}) {
            Ui.awaitText(shop, tab);
        }
        return shop;
    }

    /** A product's shop opens from its details with its four tabs; 实力展示 shows the company's warehouse. */
    @Test
    public void aProductsShopOpensWithItsTabs() {
        shopPower("{locations:[{name:'贵溪仓库',province_name:'江西',city_name:'鹰潭'}]}", "贵溪仓库");
    }

    /** A row of the shop's 全部卖盘 opens that sell quotation's details, the market closed or not. */
    @Test
    public void aShopsSellQuotationOpensItsDetails() {
        // AppConstants.closeTime is a static field shared with later tests, so its value is kept
        // here and restored in finally.
        String close = AppConstants.closeTime;
        // Setting closeTime equal to openTime changes the market-hours window, covering the
        // 'closed or not' case.
        AppConstants.closeTime = AppConstants.openTime;
        try {
            sell(",status:2,company_id:9,shop_opened:1");
            // The shop's own list holds an offer with id 1, the same id as the quotation sold
            // above, so the row opens those details.
            LocalServer.write("/mallcenter/shops/9/sellquotations/add", json("{id:1,product_name:'电解铜',brand_name:'贵冶',price:70000}"));
            Activity shop = shop();
            Seen.touch(Ui.awaitText(shop, "~电解铜 贵冶"));
            Intent next = shadowOf(shop).getNextStartedActivity();
            assertEquals(MallGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
            Ui.awaitText(Ui.open(MallGoodsDetailActivity.class, next), "贵冶电解铜 现货");
        } finally {
            AppConstants.closeTime = close;
        }
    }

    /** The shop's 全部卖盘 (category_id 0) lists its offers of every category and counts them on its tab. */
    @Test
    public void aShopsSellQuotationsOfEveryCategoryAreListedAndCounted() {
        sell(",status:2,company_id:9,shop_opened:1");
        // The offer is in category 3, while the tab lists with category_id 0, so it must still
        // appear and count.
        LocalServer.write("/mallcenter/shops/9/sellquotations/add", json("{id:1,product_name:'电解铜',brand_name:'贵冶',category_id:3,price:70000}"));
        Activity shop = shop();
        Ui.awaitText(shop, "~电解铜 贵冶");
        TextView count = shop.findViewById(R.id.tab_top_content);
        // tab_top_content holds the tab's count, which must reach "1" for the single offer.
        Ui.await("the tab's count 1", () -> "1".contentEquals(count.getText()));
    }

    /** The shop's 全部卖盘 shows its category menu: picking a category lists only that category's offers. */
    @Test
    public void aShopsCategoryMenuListsOnlyThatCategorysOffers() {
        sell(",status:2,company_id:9,shop_opened:1");
        // One category type with two categories, 3 and 4, matching the two offers written next.
        LocalServer.write("/mallcenter/shops/9/categories/add", json("{type_id:1,type_name:'有色金属',list:[{id:3,name:'电解铜'},{id:4,name:'铝锭'}]}"));
        LocalServer.write("/mallcenter/shops/9/sellquotations/add", json("{id:1,product_name:'电解铜',brand_name:'贵冶',category_id:3,price:70000}"));
        LocalServer.write("/mallcenter/shops/9/sellquotations/add", json("{id:2,product_name:'铝锭',brand_name:'中铝',category_id:4,price:19000}"));
        Activity shop = shop();
        Ui.awaitText(shop, "~电解铜 贵冶");
        RecyclerView menu = shop.findViewById(R.id.rv_shops_category);
        Ui.await("the category menu's 铝锭", () -> Seen.find(menu, "铝锭") != null);
        Seen.touch(Seen.find(menu, "铝锭"));
        // The menu's parent also holds the offer rows, so the filtered list is searched there.
        View rows = (View) menu.getParent();
        Ui.await("only 铝锭's offer in the tab", () -> Seen.find(rows, "~铝锭 中铝") != null && Seen.find(rows, "~电解铜 贵冶") == null);
    }

    /** A shop whose info comes without data: 联系商家 and 拨打 still open the dialer, on the service line. */
    @Test
    public void aShopWithoutInfoDialsTheServiceLine() {
        // The info route answers with JSON null, the case where the shop info has no data; the
        // route that was there is kept for restoring.
        LocalServer.Route before = LocalServer.route("/mallcenter/shops/9/company/info", (method, params, stored) -> JsonNull.INSTANCE);
        boolean[] answered = {false};
        // The listener marks when the info request finishes; |= keeps the flag true once any
        // matching request is seen.
        RequestQueue.RequestFinishedListener<Object> finished = request -> answered[0] |= request.getUrl().contains("/shops/9/company/info");
        SmmApplication.getInstance().getRequestQueue().addRequestFinishedListener(finished);
        try {
            // Frames only as the clock moves: the tabs' loading bars move without end.
            ShadowChoreographer.setPaused(true);
            Activity shop = Ui.open(CompanyShopActivity.class, new Intent().putExtra("company_id", "9"));
            // Waiting for the info request first makes the dial dialog be built after the empty
            // answer, not before it.
            Ui.await("the shop info's answer", () -> answered[0]);
            Seen.touch(Ui.awaitText(shop, "联系商家"));
            Dialog dial = ShadowDialog.getLatestDialog();
            TextView[] call = new TextView[1];
            Ui.await("the dialog's 拨打", () -> (call[0] = Ui.find(dial.getWindow().getDecorView(), "拨打")) != null);
            Seen.touch(dial, call[0]);
            Intent next = shadowOf(shop).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, next.getAction());
            // With no shop data, the dialer must be opened on the app's service number.
            assertEquals("tel:" + Constants.SERVICE_PHONE, String.valueOf(next.getData()));
        } finally {
            // The listener and the route are put back even if an assertion fails; without an
            // earlier route, a route that answers with the stored data is installed.
            SmmApplication.getInstance().getRequestQueue().removeRequestFinishedListener(finished);
            LocalServer.route("/mallcenter/shops/9/company/info", before != null ? before : (method, params, stored) -> stored);
        }
    }

    /** A shop's fifteen warehouses: 查看更多仓库 lists them, and each scroll to the list's end loads the next page. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void eachScrollToTheWarehousesEndLoadsAPage() {
        StringBuilder locations = new StringBuilder();
        // Builds "{name:'仓库1'},{name:'仓库2'},…" up to 仓库15; only the first entry has no leading
        // comma.
        for (int i = 1; i <= 15; i++) locations.append(i == 1 ? "" : ",").append("{name:'仓库").append(i).append("'}");
        Activity shop = shopPower("{locations:[" + locations + "]}", "仓库1");
        // Ten more warehouses are stored for the list's later pages.
        for (int i = 0; i < 10; i++) LocalServer.write("/mallcenter/shops/9/warehouses/add", json("{name:'新仓库" + i + "'}"));
        Seen.touch(Ui.awaitText(shop, "查看更多仓库"));
        Activity list = Ui.open(CangchuInfoActivity.class, shadowOf(shop).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.rv_cangchu_info);
        // After each scroll the adapter must reach the next count, 26 and then 36 items; the
        // wait's message names one fewer as warehouses, so one item is not counted as a warehouse.
        for (int count : new int[]{26, 36}) {
            Ui.await("the rows", () -> rows.getChildCount() > 0);
            // A 100000-pixel scroll reaches the end of the list whatever the row height.
            rows.scrollBy(0, 100000);
            Ui.await(count - 1 + " warehouses", () -> rows.getAdapter().getItemCount() == count);
        }
    }

    /** A sell quotation filled from the last one (实价) and changed to 升水 in the picker is published as premium. */
    @Test
    public void aPickedPriceTypeIsPublished() {
        // The same category is stored under both the sell and the audit lists for the form to
        // read.
        for (String list : new String[]{"sell", "audit"}) {
            LocalServer.write("/mallcenter/categories/" + list + "/add", json("{id:3,name:'电解铜',quote_category:'cu',has_brand:0,has_region:0}"));
        }
        // The last quotation is built from COPPER plus the form fields, closed here with }, and
        // passed to the fragment as a serialized argument.
        SellQuotationList.SellQuotation last = new Gson().fromJson(COPPER + ",create_type:1,product_id:5,location_name:'上海仓',display_type:1,"
                + "public_type:1,invoice_date_type:1,delivery_type:1,settlement_type:1,pay_type:1,pound_diff:3}", SellQuotationList.SellQuotation.class);
        AutoQuotationFragment form = new AutoQuotationFragment();
        Bundle args = new Bundle();
        args.putSerializable("sellQuotation", last);
        form.setArguments(args);
        OrderActivity host = Ui.open(OrderActivity.class, null);
        // commitNow adds the fragment at once, so its views can be looked up through the host
        // right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        TextView priceType = host.findViewById(R.id.tv_price_type);
        // The price type restored from the last quotation must read 实价 and be visible before it is
        // touched.
        Ui.await("the restored 实价", () -> "实价".contentEquals(priceType.getText()) && Seen.visible(priceType));
        Seen.touch(priceType);
        ListPickerDialog picker = (ListPickerDialog) ShadowDialog.getLatestDialog();
        // Option index 1 is the second entry of the picker, the one expected to be published as
        // premium.
        picker.optionPicker.setValue(1);
        Seen.touch(picker, Ui.find(picker.getWindow().getDecorView(), "确定"));
        ((TextView) host.findViewById(R.id.et_price)).setText("200");
        Seen.touch(host.findViewById(R.id.bt_publish));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Publishing asks for confirmation first; only after 确认 is a quotation sent.
        Seen.touch(confirm, Ui.find(confirm.getWindow().getDecorView(), "确认"));
        Ui.await("the published quotation", () -> !LocalServer.records("/mallcenter/sellquotations").isEmpty());
        // The first published record must carry price_type_v3 'premium' for the 升水 picked.
        assertEquals("premium", LocalServer.records("/mallcenter/sellquotations").get(0).get("price_type_v3").getAsString());
    }
}
