/*
 * Tests the company card wall, the company card search, the combined search screen, a company's
 * info page and its invoice screen. Setup sits after the first tests in the file but runs before
 * each of them. It registers the screens, logs in and writes one company record. That record holds
 * an establish time in milliseconds, a registered capital, a legal person and a staff list stored
 * as a JSON string. Tests add cards or companies, open a screen, often type a word, and wait for
 * the texts those records should produce.
 */
package com.lanlenix.business;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Company cards: the wall under my company's registered details, the search of kept cards and of companies, a company's invoice details. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCardsTest {
    private static final String WALL = "com.lanlenix.information.activity.BusinessCompanyCardsActivity";
    private static final String SEARCH = "com.lanlenix.business.activity.BusinessSearch2Activity";

    @Test
    public void theCardWallListsTheCardsUnderMyCompanysDetails() {
        // business_info_id 5 is the Id of the company written in setup, which links this card to
        // that company's registered details.
        LocalServer.write("/clubcenter/usercard/completed/add", JsonParser.parseString(
                "{real_name:'林海峰',company_name:'江南锡业贸易有限公司',is_auth:1,business_info_id:5,style:'swjy'}").getAsJsonObject());
        Activity screen = Screens.open(WALL, null);
        // Setup's establish time, given in milliseconds, is expected here as a formatted day; the
        // capital string shows just as it was written.
        Screens.awaitText(screen, "成立时间：2010-01-01");
        Screens.awaitText(screen, "注册资金：5000万人民币");
        // This name is not written by this class, so the wall also shows a card the test does not
        // set up.
        Screens.awaitText(screen, "王伟");
    }

    @Test
    public void theSearchsCompanyTabListsTheCompaniesNamed() {
        Activity screen = Screens.open(SEARCH, null);
        // Waiting for the tab label makes sure the tabs exist before the word is typed.
        Screens.awaitText(screen, "公司");
        ((android.widget.EditText) screen.findViewById(R.id.edit_autocomplete)).setText("锡业");
        screen.findViewById(R.id.btn_search).performClick();
        ((android.view.View) Screens.awaitText(screen, "公司（1）").getParent()).performClick();
        Screens.awaitDrawn(screen, "江南锡业贸易有限公司");
        Screens.awaitDrawn(screen, "成立时间：2010-01-01");
    }

    @Test
    public void theCombinedTabShowsEachSectionsHitsOneUnderTheOther() {
        // Both cards and both companies contain 海, which gives a count of two in the card tab and
        // in the company tab.
        for (String card : new String[]{"{name:'宋海涛',company:'东海锌业',job:'销售经理'}", "{name:'何海燕',company:'北海铜业',job:'采购'}"}) {
            LocalServer.write("/clubcenter/usercard/address/book/add", JsonParser.parseString(card).getAsJsonObject());
        }
        for (String company : new String[]{"{Id:6,Name:'东海锌业有限公司'}", "{Id:7,Name:'北海铜业有限公司'}"}) {
            LocalServer.write("/clubcenter/company/business/add", JsonParser.parseString(company).getAsJsonObject());
        }
        Activity screen = Screens.open(SEARCH, null);
        androidx.viewpager.widget.ViewPager pages = screen.findViewById(R.id.view_pager);
        // The test waits until the pager holds five pages, so every tab's list exists before the
        // search runs.
        Screens.await("the five tabs' pages", () -> pages.getChildCount() == 5);
        ((android.widget.EditText) screen.findViewById(R.id.edit_autocomplete)).setText("海");
        screen.findViewById(R.id.btn_search).performClick();
        // Every tab's answer is in (the combined tab shows what they hold).
        for (String tab : new String[]{"名片（2）", "公司（2）", "公开名片的人（0）", "找商机（0）"}) {
            Screens.awaitText(screen, tab);
        }
        android.widget.TextView first = Screens.awaitText(screen, "宋海涛");
        android.widget.TextView second = Screens.awaitText(screen, "何海燕");
        // Each array receives the x and y window position; index 1 is the vertical one, so a
        // larger b[1] means lower on screen.
        int[] a = new int[2], b = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        org.junit.Assert.assertTrue("the second hit lies under the first", b[1] > a[1]);
    }

    @Before
    public void serve() throws Exception {
        Screens.serve("com.lanlenix.business.activity.CompanyCardSearchActivity", "com.lanlenix.business.activity.BusinessInvoiceActivity",
                WALL, SEARCH);
        Screens.login();
        LocalServer.write("/clubcenter/company/business/add", JsonParser.parseString(
                "{Id:5,Name:'江南锡业贸易有限公司',EstiblishTime:1262347200000,RegCapital:'5000万人民币',LegalPersonName:'周涛',"
                + "StaffList:'{\"result\":[{\"name\":\"周涛\",\"typeJoin\":[\"执行董事\"]},{\"name\":\"吴倩\",\"typeJoin\":[\"监事\"]}]}'}").getAsJsonObject());
    }

    @Test
    public void searchListsTheMatchingCompanyCards() {
        Activity screen = Screens.open("com.lanlenix.business.activity.CompanyCardSearchActivity", null);
        android.widget.EditText input = screen.findViewById(R.id.search_input);
        // The hint is read before anything is typed, so it is the placeholder and not input.
        org.junit.Assert.assertEquals("搜索企业名片", input.getHint().toString());
        // No word: the screen says so. The list loads on a search; both kept cards' companies contain the word.
        Seen.touch(Screens.awaitText(screen, "搜索"));
        // The toast is checked straight after the touch, so an empty word must be rejected without
        // waiting on the server.
        org.junit.Assert.assertEquals("关键词不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        input.setText("公司");
        Seen.touch(Screens.awaitText(screen, "搜索"));
        Screens.awaitText(screen, "王伟");
        Screens.awaitText(screen, "陈静");
        Seen.touch(screen.findViewById(R.id.back_button));
        org.junit.Assert.assertTrue(screen.isFinishing());
    }

    @Test
    public void aCardsMenuCallDialsTheCardsNumber() {
        Activity screen = Screens.open("com.lanlenix.business.activity.CompanyCardSearchActivity", null);
        ((android.widget.EditText) screen.findViewById(R.id.search_input)).setText("公司");
        Seen.touch(Screens.awaitText(screen, "搜索"));
        // The row is the name's parent, so more_button is looked up in that card's row only.
        android.view.View row = (android.view.View) Screens.awaitText(screen, "王伟").getParent();
        Screens.touch(row.findViewById(R.id.more_button));
        // The menu is a popup window outside the activity's view tree, so it is taken from the
        // application's shadow.
        android.view.View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        Screens.await("the card's menu", () -> Screens.find(menu, "打电话") != null);
        Seen.touch(Screens.find(menu, "打电话"));
        // The dialog is polled until one exists and shows the number, since getLatestDialog can
        // return null at first.
        Screens.await("the dial dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && Screens.find(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打电话：13800000001？") != null);
    }

    @Test
    public void aCompanyFoundOpensItsCardsAndItsRegisteredDetailsAreLabelled() {
        for (String card : new String[]{"{business_info_id:5,user_id:81,real_name:'周涛',position:'总经理'}",
                "{business_info_id:5,user_id:82,real_name:'吴倩',position:'财务经理',relationship:1}"}) {
            // Both cards belong to setup's company 5; only the second sets relationship, so the
            // two differ in how they relate to the user.
            LocalServer.write("/clubcenter/usercard/same_company_business/add", JsonParser.parseString(card).getAsJsonObject());
        }
        Activity search = Screens.open(SEARCH, null);
        ((android.widget.EditText) search.findViewById(R.id.edit_autocomplete)).setText("锡业");
        Screens.touch(search.findViewById(R.id.btn_search));
        for (String tab : new String[]{"名片（0）", "公司（1）", "公开名片的人（0）", "找商机（0）"}) {
            Screens.awaitText(search, tab);
        }
        Seen.touch(Screens.awaitText(search, "江南锡业贸易有限公司"));
        // Screens.next takes the screen that the company touch opened.
        Activity cards = Screens.next(search);
        Screens.awaitText(cards, "周涛");
        Screens.awaitText(cards, "提交名片");
        Screens.awaitText(cards, "好友");

        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("companyName", "江南锡业贸易有限公司");
        // The info page is opened directly by company name, and its labels are expected from
        // setup's legal person and staff roles.
        Activity info = Screens.open("com.lanlenix.business.activity.BusinessCompanyInfoActivity", extras);
        Screens.awaitText(info, "法定代表人");
        Screens.awaitText(info, "执行董事");
        Screens.awaitText(info, "监事");
    }

    @Test
    public void invoiceShowsTheCompanysDetails() {
        android.os.Bundle extras = new android.os.Bundle();
        // Neither this company nor the awaited code is written by this class; the invoice screen
        // receives only the name.
        extras.putString("companyName", "华东铜业有限公司");
        extras.putString("name", "王伟");
        Activity screen = Screens.open("com.lanlenix.business.activity.BusinessInvoiceActivity", extras);
        Screens.awaitText(screen, "91310000MA1FL00000");
    }
}
