/*
 * Shows the purchase screen for one of two memberships, chosen by the "index" extra, and lists
 * that tier's privileges and price. initData fills the tier's texts and starts a product-list
 * request. The response, from either callback, goes through bindVipData into arrayList, and the
 * entry at position stat supplies the displayed price. Tapping the buy button passes that entry to
 * VIp_SurePay_Activity with request code 1, and a returned "isok" true closes this screen as well.
 */
package com.lanlenix.quotation.activity.bayVip_All_activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiConfig;
import com.lanlenix.network.ApiRequest;
import app.network.ApiCallback;
import app.api.EntityCallback;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Vip.VipChooseBean;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.VipUtils;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;

public class VIpChooseActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView chengjiao;
    private int index = 1;
    private int limit = 20;
    private TextView mJiage;
    private ListView mListview;
    /**
     * Copy of the server's product array, refilled on each bind; position stat in it is the
     * product this screen sells.
     */
    private ArrayList<VipChooseBean.VipChooseBean_data> arrayList;
    private VipChooseBean bean;
    private TextView tequan1;
    private TextView tequan2;
    private TextView tequan3;
    private RelativeLayout thirdPrivilegeLayout;
    private LinearLayout bottomLayout;
    private TextView three_jiahao;
    /**
     * Zero-based product position taken from the "index" extra; 0 selects the first tier's texts,
     * and any other value selects the second tier's texts.
     */
    private int stat = 0;

    @Override
    protected void initPreferences() {

        setContentView(R.layout.vip_choose_main);

    }

    @Override
    protected void initView() {
        mJiage = findViewById(R.id.tv_vip_choose_bottom_jiage);
        chengjiao = findViewById(R.id.tv_vip_choose_bottom_chengjiao);
        mListview = findViewById(R.id.lv_vip_choose);
        tequan1 = findViewById(R.id.tv_vip_choose_onetequan);
        tequan2 = findViewById(R.id.tv_vip_choose_twotequan);
        tequan3 = findViewById(R.id.tv_vip_choose_threetequan);
        thirdPrivilegeLayout = findViewById(R.id.rl_vip_choose_threetequan);
        bottomLayout = findViewById(R.id.ll_vip_choose_bottom1);
        three_jiahao = findViewById(R.id.tv_vip_choose_xianthree);
        // The bottom panel's height is set to half of screenWidth, so it scales with the device
        // width and not with the layout's own height.
        bottomLayout.getLayoutParams().height = screenWidth / 2;
    }

    @Override
    protected void initData() {

        titleBar = new TitleBar(this);

        // The extra is one-based and defaults to 1. For example, index 2 gives stat 1, the second
        // product in the list, while a missing extra gives stat 0.
        stat = getIntent().getIntExtra("index", 1) - 1;
        if (stat == 0) {
            titleBar.setTitle("VIP会员");
            tequan1.setText("享有历史价格查询特权,包含铜、铝、铅、锌、锡、镍、小金属、钢铁等分类数据;");
            tequan2.setText("享有历史价格结算查询特权;");
            String tequan = "(暂只支持电脑查阅)";
            // The whole note gets one style (serif, 10sp converted to pixels, grey) and is
            // appended after the third privilege text, so it renders differently from the text
            // before it.
            SpannableString spannableString = new SpannableString(tequan);//要设置的文本
            ColorStateList colorStateList = getResources().getColorStateList(R.color.hui_999999);//字体颜色
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan("serif", Typeface.NORMAL, DensityUtils.sp2px(this, 10), colorStateList, colorStateList);
            spannableString.setSpan(textAppearanceSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tequan3.setText("享有行业数据查询特权,包含开工率、进出口量、产销量、企业库存");
            tequan3.append(spannableString);
            // A member who already holds tier 1 sees the button relabelled as "renew now" instead
            // of its default text.
            if (VipUtils.isVip(1)) {
                chengjiao.setText("立即续费");
            }
        } else {
            titleBar.setTitle("利源会员");
            tequan1.setText("享有利源品目历史价格查询特权,包含 再生铅、含铅废料、铝合金、铅蓄电池、铅极板塑料外壳、强磁、氧化铝等分类数据");
            tequan2.setText("享有利源品目历史价格结算查询特权");
            // The second tier lists only two privileges, so the third row and its separator view
            // are hidden.
            thirdPrivilegeLayout.setVisibility(View.GONE);
            three_jiahao.setVisibility(View.GONE);
            if (VipUtils.isVip(2)) {
                chengjiao.setText("立即续费");
            }
        }

        // The list must exist before the request, since bindVipData skips binding while it is
        // null.
        arrayList = new ArrayList<>();
        requestVipChoose();
    }

    /**
     * Both callbacks store the result in bean and bind it; onError does nothing, so a failed
     * request leaves the price and list as they were.
     */
    private void requestVipChoose() {
        ApiRequest.getVipProductList(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                bean = (VipChooseBean) data;
                bindVipData();
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, buildVipListUrl(), new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                bean = (VipChooseBean) entity;
                bindVipData();
            }
        });
    }

    private void bindVipData() {
        // Binding needs a success code of 0 and a data array. Clearing first stops a second
        // delivery, from the other callback, from duplicating entries.
        if (bean != null && bean.code == 0 && bean.data != null && arrayList != null) {
            arrayList.clear();
            int n = bean.data.length;
            for (int i = 0; i < n; i++) {
                arrayList.add(bean.data[i]);
            }
            // If the server returns fewer than stat+1 products, the price keeps its layout text,
            // and the buy button later does nothing.
            if (stat < arrayList.size()) {
                mJiage.setText(PriceFormatter.format(arrayList.get(stat).price) + "");
            }
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        chengjiao.setOnClickListener(this);

        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIpChooseActivity.this.finish();
            }
        });
    }


    private String buildVipListUrl() {
        // Page and limit are fixed in the query string, so only the first 20 products are ever
        // requested.
        StringBuffer stringBuffer = new StringBuffer(ApiConfig.orderCenterUrl);
        stringBuffer.append("productlist?page=1&limit=20");

        Logger.info("会员购买: " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the payment screen, whose success path returns "isok" true. resultCode
        // is not checked, only the extra.
        if (requestCode == 1 && data != null) {
            boolean aBoolean = data.getBooleanExtra("isok", false);
            if (aBoolean) finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_vip_choose_bottom_chengjiao) {
            Intent send = new Intent(VIpChooseActivity.this, VIp_SurePay_Activity.class);
            if (stat >= 0 && stat < arrayList.size()) {
                // Clearing the order number makes the payment screen create a fresh order instead
                // of reusing a stored one.
                arrayList.get(stat).dingdanNum = "";
                send.putExtra("data", arrayList.get(stat));
                startActivityForResult(send, 1);
            }
        }
    }
}
