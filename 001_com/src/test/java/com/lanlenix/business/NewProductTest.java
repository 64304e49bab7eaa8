/*
 * Drives the new-product screen's pickers and its submit. Setup stores a category tree (铜, 电解铜,
 * 阴极铜), an attribute template for leaf 111 and two provinces, and keeps the ids given to 铜 and 广东.
 * picker() taps a row until a dialog shows. pickGuangdong() sets the place wheel by index, and
 * turnOneRow() drags a wheel by dispatched touch events. The publish test fills the whole form,
 * answers the photo picker with a temp file, checks each field of the stored post, and then looks
 * for the title in a shop screen.
 */
package com.lanlenix.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import server.LocalServer;

/** A new product: category, its attributes, price and unit, a photo and the places go out in one post, then show in the shop. */
@RunWith(RobolectricTestRunner.class)
public class NewProductTest {
    private static final String SCREEN = "com.lanlenix.business.activity.BusinessNewProductActivity";

    /**
     * The ids the store gave 铜 and 广东. The publish test expects them as category_id and
     * province_id.
     */
    private String copper;
    private String guangdong;

    @Before
    public void serve() throws Exception {
        Screens.serve(SCREEN);
        Screens.login();
        // The permissions are granted up front, so a tap on the photo cell need not go through a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        copper = write("/clubcenter/category/nesting/all/add", "{name_cn:'铜',children_list:[{id:11,name_cn:'电解铜',children_list:[{id:111,name_cn:'阴极铜',children_list:[]}]}]}");
        // 牌号 is attr_type 1 with comma-separated options, and 纯度 is attr_type 2 with none. The
        // publish test picks an option for the first and types 99.99 into the second.
        write("/clubcenter/post/template/add", "{category_id:111,template:{attribute:[{id:5,name:'牌号',attr_type:1,attr_options:'A级,1#'},"
                + "{id:6,name:'纯度',attr_type:2,attr_options:''}]}}");
        // 上海 is stored first and 广东 second, so 广东 sits at wheel index 1, the index that
        // pickGuangdong sets.
        write("/clubcenter/province/add", "{name:'上海',city_list:[]}");
        guangdong = write("/clubcenter/province/add", "{name:'广东',city_list:[{id:1901,name:'佛山'}]}");
    }

    /** Stores a record; answers the id the store gave it. */
    private static String write(String path, String json) {
        // The answer of write is read as an object, and its id is returned as a string so that
        // assertions compare ids as text.
        return LocalServer.write(path, JsonParser.parseString(json).getAsJsonObject()).getAsJsonObject().get("id").getAsString();
    }

    /** Taps the row until its picker shows (the first taps may only load the picker's list). */
    private static Dialog picker(Activity screen, int row) {
        // A one-slot array lets the lambda hand the dialog out, since a lambda cannot assign a
        // local variable.
        Dialog[] shown = new Dialog[1];
        Screens.await("the picker", () -> {
            // Each poll clicks again. getLatestDialog may return null or an older dialog, so the
            // dialog must also be showing.
            screen.findViewById(row).performClick();
            shown[0] = ShadowDialog.getLatestDialog();
            return shown[0] != null && shown[0].isShowing();
        });
        return shown[0];
    }

    private static void pickGuangdong(Activity screen, int row) {
        Dialog cities = picker(screen, row);
        ((WheelView) cities.findViewById(R.id.picker_province)).setCurrentItem(1);
        cities.findViewById(R.id.text_sure).performClick();
    }

    /** The place picker opens again on the city picked before, so confirming it keeps that city. */
    @Test
    public void thePlacePickerReopensOnThePickedCity() {
        // 江苏 is the third province, at index 2. Its cities 南京 and 苏州 sit at 0 and 1, so the wheels
        // below pick 江苏 苏州.
        write("/clubcenter/province/add", "{name:'江苏',city_list:[{id:1001,name:'南京'},{id:1002,name:'苏州'}]}");
        Activity screen = Screens.open(SCREEN, null);
        Dialog cities = picker(screen, R.id.locationLayout);
        ((WheelView) cities.findViewById(R.id.picker_province)).setCurrentItem(2);
        ((WheelView) cities.findViewById(R.id.picker_city)).setCurrentItem(1);
        cities.findViewById(R.id.text_sure).performClick();
        android.widget.TextView place = screen.findViewById(R.id.location);
        assertEquals("江苏 苏州", place.getText().toString());
        // Confirming the reopened picker without turning either wheel must keep 江苏 苏州. That shows
        // the wheels start on the earlier pick and not at index 0 (上海).
        picker(screen, R.id.locationLayout).findViewById(R.id.text_sure).performClick();
        assertEquals("江苏 苏州", place.getText().toString());
    }

    @Test
    public void publishesTheFilledForm() throws Exception {
        Activity screen = Screens.open(SCREEN, null);
        // The category picker is confirmed as it opens. With only the 铜 tree stored, the post is
        // later expected to carry 铜 and leaf 111.
        picker(screen, R.id.categoryLayout).findViewById(R.id.tv_ok).performClick();
        ((ViewGroup) Screens.awaitText(screen, "牌号").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Attribute rows sit in photoContainer. Child 1 takes 99.99, which the post sends as
        // attribute 6, 纯度.
        ViewGroup attributes = screen.findViewById(R.id.photoContainer);
        ((EditText) attributes.getChildAt(1).findViewById(R.id.valueEdit)).setText("99.99");
        ((EditText) screen.findViewById(R.id.title)).setText("阴极铜现货");
        ((EditText) screen.findViewById(R.id.price)).setText("68000");
        // The unit picker is confirmed at its first entry, and quantity_unit is expected as 1.
        picker(screen, R.id.unitLayout).findViewById(R.id.tv_ok).performClick();
        // Both location rows are set to 广东 佛山. The assertion below expects 广东's id, 1901, 广东 and
        // 佛山 in the post's province and city fields.
        pickGuangdong(screen, R.id.saleLocationLayout);
        pickGuangdong(screen, R.id.locationLayout);
        GridView photos = screen.findViewById(R.id.photoGrid);
        // The click waits until the grid has laid out a visible first cell.
        Screens.await("the photo cell", () -> photos.getChildCount() > 0 && com.lanlenix.Seen.visible(photos.getChildAt(0)));
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ShadowActivity shadow = shadowOf(screen);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(File.createTempFile("copper", ".jpg").getPath());
        // The activity started for result is answered with RESULT_OK and a selected_result list
        // holding one temp jpg path.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_result", picked));
        screen.findViewById(R.id.submit).performClick();
        // The screen finishing is taken as the sign that the post went out.
        Screens.await("the post", screen::isFinishing);
        JsonObject post = LocalServer.records("/clubcenter/post").get(0);
        assertEquals("阴极铜现货", post.get("title").getAsString());
        // The post carries the top category's id as category_id and the leaf 111 as
        // last_category_id.
        assertEquals(copper + "/111", post.get("category_id").getAsString() + "/" + post.get("last_category_id").getAsString());
        // Attributes go out as a JSON string in template order: id 5 with the picked option and id
        // 6 with the typed value.
        assertEquals("[{\"id\":5,\"value\":\"A级\"},{\"id\":6,\"value\":\"99.99\"}]", post.get("product_attr_json").getAsString());
        // 68000 is the typed price. quantity_unit and is_offer both come out as 1 with nothing
        // else chosen.
        assertEquals("68000 1 1", post.get("price").getAsString() + " " + post.get("quantity_unit").getAsString() + " " + post.get("is_offer").getAsString());
        assertEquals(guangdong + " 1901 广东 佛山", post.get("province_id").getAsString() + " " + post.get("city_id").getAsString() + " "
                + post.get("location_province").getAsString() + " " + post.get("location_city").getAsString());
        // product_pic_set must equal the url recorded for upload 0, so the picked file was
        // uploaded before the post was sent.
        assertEquals(LocalServer.records("/clubcenter/upload/img").get(0).get("url"), post.get("product_pic_set"));
        // Company 9 is stored only after the post. The shop screen opened with id 9 must then list
        // the product under 在售商品.
        write("/clubcenter/vipCompany/add", "{company_id:9,status:2,description_pic:'',company_detail_info:{name:'华东铜业有限公司'}}");
        Bundle shop = new Bundle();
        shop.putInt("id", 9);
        Activity shopScreen = Screens.open("com.lanlenix.business.activity.BusinessShopActivity", shop);
        ((View) Screens.awaitText(shopScreen, "在售商品").getParent()).performClick();
        Screens.awaitDrawn(shopScreen, "阴极铜现货");
    }

    /** The place picker's sheet shows both wheels: a finger turns the province wheel to 广东, then confirms. */
    @Test
    public void thePlaceIsPickedByFinger() {
        Activity screen = Screens.open(SCREEN, null);
        Dialog cities = picker(screen, R.id.locationLayout);
        View wheel = cities.findViewById(R.id.picker_province);
        // The drag needs the wheel laid out and visible, because its position and size decide
        // where the finger lands.
        Screens.await("the province wheel", () -> com.lanlenix.Seen.visible(wheel));
        // One row up turns the province wheel from 上海 to 广东. The touch on text_sure then confirms
        // the pick.
        turnOneRow(cities, wheel);
        com.lanlenix.Seen.touch(cities, cities.findViewById(R.id.text_sure));
        // contentEquals compares directly with the CharSequence that getText returns.
        Screens.await("the picked place", () -> "广东 佛山".contentEquals(((TextView) screen.findViewById(R.id.location)).getText()));
    }

    /** The category picker's sheet shows its three wheels and 确定: a finger turns the top wheel to 铝, then confirms 铝锭. */
    @Test
    public void theCategoryIsPickedByFinger() {
        // 铝 is stored after 铜, so one row up on the top wheel reaches it along with its only
        // child, 铝锭.
        write("/clubcenter/category/nesting/all/add", "{name_cn:'铝',children_list:[{id:21,name_cn:'铝锭',children_list:[]}]}");
        Activity screen = Screens.open(SCREEN, null);
        Dialog categories = picker(screen, R.id.categoryLayout);
        View wheel = categories.findViewById(R.id.wheel_view);
        Screens.await("the top wheel", () -> com.lanlenix.Seen.visible(wheel));
        turnOneRow(categories, wheel);
        com.lanlenix.Seen.touch(categories, categories.findViewById(R.id.tv_ok));
        Screens.await("the picked category", () -> "铝锭".contentEquals(((TextView) screen.findViewById(R.id.category)).getText()));
    }

    /** A finger drags the wheel up by one of its five rows, through the dialog's window. */
    private static void turnOneRow(Dialog dialog, View wheel) {
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // The finger starts at the wheel's centre, and step is a fifth of its height, which is one
        // row when five rows show. For example, a 500-pixel wheel gives a 100-pixel drag.
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f, step = wheel.getHeight() / 5f;
        // All three events share the down time t, with event times 50 and 100 ms later, so they
        // form one gesture.
        long t = SystemClock.uptimeMillis();
        // Events go to the dialog because the wheel lives in the dialog's window, and
        // getLocationInWindow gives coordinates relative to that window.
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - step, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - step, 0));
    }
}
