/*
 * Landscape full-screen chart with two tabs: the product chart (productId) and the premium chart
 * (premiumId). Both tabs use the same landscape fragment class and are started from the intent's
 * `tag`. initFragments creates both fragments, reuses any already registered under the tags
 * "0"/"1", and attaches only the selected one. The radio-group listener then attaches or shows the
 * chosen fragment and hides the other. Each fragment reports quote text back through showQuote,
 * which fills the header row from a "#"-separated record or shows a plain message.
 */
package com.lanlenix.quotation.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.quotation.fragment.land.Qd_OneFg_twoFragmentLand;
import com.lanlenix.quotation.other.QuotationCallback;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.StringUtils;

import java.util.ArrayList;

public class Quotation_detailsLandXianhuoActivity extends BaseActivity implements QuotationCallback {
    /**
     * Label shown on tab one.
     */
    private String name = "";
    private String productId = "";//请求走势图参数
    private String premiumId = "";//用来现货和升贴水tab  的切换
    private RadioGroup typeGroup;
    /**
     * Passed to both fragments and echoed back through showQuote; it selects the header layout in
     * fillPriceView.
     */
    private int itemId = 0;
    private RadioButton tabOne, tabTwo;
    RadioButton selectedTab;
    ArrayList<Fragment> fragments;
    /**
     * Tab index: 0 is the product chart and 1 is the premium chart. It doubles as the fragment tag
     * string.
     */
    int tag = 0;//用来判断传过来的是tab一还是tab二  不是id   虽然是id对应着tab
    /**
     * Both instances share one class; only their argument bundles differ.
     */
    private Qd_OneFg_twoFragmentLand oneFragment, twoFragment;
    FragmentManager fragmentManager;

    private LinearLayout priceContainer;//详情容器

    private TextView labelOpen, labelHigh, labelClose, labelLow, labelVolume, labelHolding;
    private TextView valueOpen, valueHigh, valueClose, valueLow, valueVolume, valueHolding;
    private TextView memberTip;//剩余查看时长提示

    private LinearLayout fullscreenButton;//全屏按钮

    @Override
    protected void initPreferences() {
        setContentView(R.layout.quotation_detail_fullview);
    }

    @Override
    protected void initData() {
        // Reads the intent extras. Views from initView must already be bound, because tabOne and
        // tabTwo are used below.
        tag = getIntent().getIntExtra("tag", 0);
        name = getIntent().getStringExtra("name");
        productId = getIntent().getStringExtra("productId");
        premiumId = getIntent().getStringExtra("premiumId");
        itemId = getIntent().getIntExtra("itemId", 0);
        if (StringUtils.isEmpty(premiumId)) {
            // Tab two is made visible only when premiumId is empty; otherwise its visibility comes
            // from the layout.
            tabTwo.setVisibility(View.VISIBLE);
        }

        tabOne.setText(name);
        fragmentManager = getSupportFragmentManager();
        // Needs fragmentManager to be set first, because it looks up existing fragments by tag.
        initFragments();
        EventTracker.getInstance().onAction("行情", "走势图", "全屏");
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        typeGroup = findViewById(R.id.fulltype_group);
        tabOne = findViewById(R.id.fullview_type1);
        tabTwo = findViewById(R.id.fullview_type2);
        selectedTab = findViewById(R.id.fullview_type1);

        priceContainer = findViewById(R.id.detail_head_container);
        labelOpen = findViewById(R.id.detail_head_label_open);
        labelHigh = findViewById(R.id.detail_head_label_high);
        labelClose = findViewById(R.id.detail_head_label_close);
        labelLow = findViewById(R.id.detail_head_label_low);
        labelVolume = findViewById(R.id.detail_head_label_volume);
        labelHolding = findViewById(R.id.detaill_head_label_holding);

        valueOpen = findViewById(R.id.detail_head_value_open);
        valueHigh = findViewById(R.id.detail_head_value_high);
        valueClose = findViewById(R.id.detaill_head_value_close);
        valueLow = findViewById(R.id.detail_head_value_low);
        valueVolume = findViewById(R.id.detaill_head_value_volume);
        valueHolding = findViewById(R.id.detaill_head_value_holding);

        memberTip = findViewById(R.id.vip_text);
        fullscreenButton = findViewById(R.id.ll_full_cancle);
    }

    @Override
    protected void initListeners() {
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.fullview_type1) {
                    tag = 0;
                } else if (checkedId == R.id.fullview_type2) {
                    tag = 1;
                }
                // No fragment is registered under the new tag yet. Every added fragment is hidden
                // in its own transaction, then the selected one is added under its tag.
                if (fragmentManager.findFragmentByTag(tag + "") == null) {
                    for (int i = 0; i < fragments.size(); i++) {
                        try {
                            if (fragments.get(i).isAdded()) {
                                FragmentTransaction fx = fragmentManager.beginTransaction();
                                fx.hide(fragments.get(i));
                                fx.commit();
                            }
                        } catch (Exception e) {

                        }

                    }
                    selectedTab = group.findViewById(checkedId);
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    // show() is queued before add() in the same transaction, and the fragment
                    // becomes visible once the commit runs.
                    mFragmentTransaction.show(fragments.get(tag));
                    if (tag == 0) {
                        mFragmentTransaction.add(R.id.fulllayout, fragments.get(0), tag + "");
                    } else {
                        mFragmentTransaction.add(R.id.fulllayout, fragments.get(1), tag + "");
                    }
                    mFragmentTransaction.commit();
                } else {
                    for (int i = 0; i < fragments.size(); i++) {
                        // The fragment is already registered, so every other list entry is hidden
                        // and the registered instance is shown.
                        if (!fragments.get(i).equals(fragmentManager.findFragmentByTag(tag + ""))) {
                            FragmentTransaction fx = fragmentManager.beginTransaction();
                            fx.hide(fragments.get(i));
                            fx.commit();
                        }
                    }
                    selectedTab = group.findViewById(checkedId);
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    mFragmentTransaction.show(fragmentManager.findFragmentByTag(tag + ""));
                    mFragmentTransaction.commit();
                }
            }
        });
        // The button's tap closes this activity and leaves full screen.
        fullscreenButton.setOnClickListener(v -> finish());
    }

    private void initFragments() {

        oneFragment = new Qd_OneFg_twoFragmentLand();
        twoFragment = new Qd_OneFg_twoFragmentLand();
        Bundle oneFragmentBundle = new Bundle();
        oneFragmentBundle.putString("productId", productId);
        oneFragmentBundle.putInt("itemId", itemId);
        // Tab one gets productId and tab two gets premiumId; both get itemId.
        oneFragment.setArguments(oneFragmentBundle);
        Bundle twoFragmentBundle = new Bundle();
        twoFragmentBundle.putString("premiumId", premiumId);
        twoFragmentBundle.putInt("itemId", itemId);
        twoFragment.setArguments(twoFragmentBundle);
        fragments = new ArrayList<Fragment>();
        fragments.add(oneFragment);
        fragments.add(twoFragment);
        // Both fragments call showQuote on this activity to fill the shared header.
        oneFragment.setCallback(this);
        twoFragment.setCallback(this);

        switch (tag) {
            case 0:
                selectedTab = tabOne;
                selectedTab.setChecked(true);
                if (fragmentManager.findFragmentByTag("0") == null) {
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    mFragmentTransaction.add(R.id.fulllayout, fragments.get(0), tag + "");
                    mFragmentTransaction.commit();
                } else {
                    // A fragment restored under tag "0" replaces the new instance, so the tab
                    // listener works with the one actually attached.
                    fragments.set(0, fragmentManager.findFragmentByTag("0"));
                }
                break;

            case 1:
                selectedTab = tabTwo;
                selectedTab.setChecked(true);
                if (fragmentManager.findFragmentByTag("1") == null) {
                    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                    mFragmentTransaction.add(R.id.fulllayout, fragments.get(1), tag + "");
                    mFragmentTransaction.commit();
                } else {
                    fragments.set(1, fragmentManager.findFragmentByTag("1"));
                }
                break;
        }

    }

    private void resetPriceView(String text) {
        labelOpen.setText("");
        labelHigh.setText("");
        labelClose.setText("");
        labelLow.setText("");
        labelVolume.setText("");
        labelHolding.setText("");

        valueOpen.setText("");
        valueHigh.setText("");
        valueClose.setText("");
        valueLow.setText("");
        valueVolume.setText("");
        // The plain message goes into the last value field; every label and the member tip are
        // cleared.
        valueHolding.setText(text);
        memberTip.setText("");
    }

    private void fillPriceView(String data, int itemId) {
        // Holds seven entries but only the first six are applied. Entries left empty hide that
        // label.
        String[] labels = new String[]{"", "", "", "", "", "", ""};
        // Needs at least seven fields (index 6 is the member tip), and eight when itemId is 3
        // (index 7 is a hex color).
        String[] values = data.split("#");
        int color;

        // For itemIds below 3 the values stay white. Labels are set only when field 6 lacks that
        // text, and even then only the sixth label is non-empty.
        if (itemId < 3) {
            if (!values[6].contains("会员")) {
                labels[3] = "";
                labels[4] = "";
                labels[5] = " 均价:";
            }
            color = 0xffffffff;

        } else if (itemId == 3) {
            labels[1] = " 价格:";
            labels[2] = " 均价:";
            labels[3] = " 涨跌:";
            labels[4] = " 成交量:";
            labels[5] = " 持仓:";
            // Color comes from field 7 as RGB hex without '#'. Example: "ff0000" parses to an
            // opaque color via "#ff0000".
            color = Color.parseColor("#" + values[7]);//颜色是按照收涨跌返回的

        } else {
            labels[0] = " 开盘:";
            labels[1] = " 最高:";
            labels[2] = " 收盘:";
            labels[3] = " 最低:";
            labels[4] = " 成交量:";
            labels[5] = " 持仓:";
            color = 0xff999999;

            // Sign of open minus close picks the color. Example: "100#105#98#95#1000#500#tip"
            // gives change 100-98 = 2, so 0xff1f995c is used. A negative value uses 0xffd7000f,
            // and zero keeps 0xff999999.
            double change = Double.parseDouble(values[0]) - Double.parseDouble(values[2]);
            if (change < 0) {
                color = 0xffd7000f;

            } else if (change > 0) {
                color = 0xff1f995c;

            }
        }
        labelOpen.setText(labels[0]);
        labelHigh.setText(labels[1]);
        labelClose.setText(labels[2]);
        labelLow.setText(labels[3]);
        labelVolume.setText(labels[4]);
        labelHolding.setText(labels[5]);

        valueOpen.setText(values[0]);
        valueHigh.setText(values[1]);
        valueClose.setText(values[2]);
        valueLow.setText(values[3]);
        valueVolume.setText(values[4]);
        valueHolding.setText(values[5]);

        valueOpen.setTextColor(color);
        valueHigh.setTextColor(color);
        valueClose.setTextColor(color);
        valueLow.setTextColor(color);
        valueVolume.setTextColor(color);
        valueHolding.setTextColor(color);

        // Field 6 also feeds the member-tip line under every layout.
        memberTip.setText(values[6]);
    }

    @Override
    public void showQuote(String quote, boolean show, int itemId) {
        if (show) {
            priceContainer.setVisibility(View.VISIBLE);


            // Quotes with '#' are structured records; anything else is a message shown in the
            // reset header.
            if (quote.contains("#")) {
                fillPriceView(quote, itemId);
            } else {
                resetPriceView(quote);
            }


        } else {
            priceContainer.setVisibility(View.GONE);
        }
    }
}
