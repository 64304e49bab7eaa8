/*
 * Shows the description card for one spot item, whose id comes from the "id" extra and falls back
 * to "1" when empty. initData requests the detail through UserApi. The callback stores the
 * response in detailData and calls bindData, which fills the title, spec, origin and unit texts.
 * bindData also picks a picture resource by the item's ItemID, scaling the picture's height to the
 * available screen width or hiding it when no resource is mapped.
 */
package com.lanlenix.quotation.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quotation_main_tiaomu;
import com.lanlenix.api.UserApi;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

public class Quotation_details_shuoming extends BaseActivity {
    private String spotId;//上步的时候点击行情 传过来的 id
    private TextView titleView, specView, originView, unitView, nameView;
    private ImageView imageView, closeButton;//详情的图片

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // An empty or missing id falls back to "1", so the screen always requests some item.
        spotId = getIntent().getStringExtra("id");
        if (StringUtils.isEmpty(spotId)) {
            spotId = "1";
        }
        requestDetail();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.quotation_char_title_title);
        specView = findViewById(R.id.quotation_char_title_spec);
        originView = findViewById(R.id.quotation_char_title_standard);
        unitView = findViewById(R.id.quotation_char_title_unit);
        imageView = findViewById(R.id.chart_instruction_image);
        nameView = findViewById(R.id.quotation_char_title_name);
        closeButton = findViewById(R.id.chart_instruction_close);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.chart_instruction);
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(view -> {
            finish();
        });
    }

    public static void launch(Activity from, String id) {
        Intent intent = new Intent(from, Quotation_details_shuoming.class);
        intent.putExtra("id", id);
        from.startActivity(intent);
    }

    Quotation_main_tiaomu detailData;

    final void bindData() {
        // An empty or null unit is replaced right after with the default unit text.
        unitView.setText(detailData.SpotDetail.Unit);
        String unit = detailData.SpotDetail.Unit;
        if (unit == null || unit.equals("")) {
            unitView.setText("元/吨");
        }

        String title = detailData.SpotDetail.ProductName;
        SpannableStringBuilder spec = new SpannableStringBuilder();
        // The spec is HTML-parsed and then followed by a space and the national standard in the
        // same text.
        spec.append(Html.fromHtml(detailData.SpotDetail.ProductSpec));
        spec.append(" ");
        spec.append(detailData.SpotDetail.NationalStandard);
        nameView.setText(detailData.SpotDetail.ProductName);
        specView.setText(spec);
        StringBuilder sb = new StringBuilder();
        // Origin reads "area/brand" when an area is present, otherwise just the brand.
        if (StringUtils.isNotEmpty(detailData.SpotDetail.Areaname)) {
            sb.append(detailData.SpotDetail.Areaname);
            sb.append("/");
        }
        sb.append(detailData.SpotDetail.BrandMark);
        String origin = sb.toString();
        originView.setText(origin);
        titleView.setText(title);

        // ItemIDs without a mapping return 0, and the image is hidden.
        int rid = getImageResId(detailData.ItemID);
        if (rid == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the dimensions into options without loading the bitmap, so the aspect
            // ratio is known before display.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), rid, options);

            // 按屏幕宽度减去两侧边距等比缩放图片高度
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Example: bounds 600x300, a 1080 px screen and 40dp equal to 120 px give 300 / 600 *
            // 960 = 480 px. The layout params object is changed in place before the resource is
            // set.
            params.height = (int) ((double) options.outHeight / (double) options.outWidth * (double) (BaseActivity.screenWidth - DensityUtils.dp2px(this, 40.0F)));

            imageView.setImageResource(rid);
        }
    }

    private void requestDetail() {
        // Ignores a null response, so the views stay empty. The cast assumes datas is a
        // Quotation_main_tiaomu.
        UserApi.getSpotDetail(response -> {
            if (response != null) {
                detailData = (Quotation_main_tiaomu) response.datas;
                bindData();
            }
        }, spotId, null);
    }


    /**
     * Maps the item's ItemID to a resource id for the picture; any unlisted ItemID yields 0.
     */
    private int getImageResId(int resId) {
        switch (resId) {
            case 2:
                return R.layout.layout_quotation_details_shuoming_01a6;
            case 4:
                return R.layout.fragment_camera;
            case 8:
                return R.layout.layout_whoseeme_list_fragment2;
            case 10:
                return R.layout.banner;
            case 12:
                return R.layout.layout_quotation_details_shuoming_01aa;
            case 14:
                return R.layout.fragment_company_card;
            case 18:
                return R.layout.layout_quotation_details_shuoming_01a9;
            case 22:
                return R.layout.fragment_post_list;
            case 24:
                return R.layout.frame_recycler;
            case 26:
                return R.layout.layout_quotation_details_shuoming_01a4;
            case 30:
                return R.layout.fragment_camera_01ab;
            case 32:
                return R.layout.layout_quotation_details_shuoming_01a3;
            case 34:
                return R.layout.layout_quotation_details_shuoming;

            case 66:
                return R.layout.tab_page;
            default:
                return 0;
        }
    }
}
