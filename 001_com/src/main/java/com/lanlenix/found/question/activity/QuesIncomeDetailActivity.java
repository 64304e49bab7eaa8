/*
 * Shows one balance record received as the serializable extra "incomeDetail", filling five text
 * views with its amount, direction, category, payment method and time.
 */
package com.lanlenix.found.question.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.BalanceLogList;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.view.other.TitleBar;

public class QuesIncomeDetailActivity extends BaseActivity {
    public TitleBar titleBar;

    public BalanceLogList.DataBean.InfosBean detail;
    public TextView amountView,inOutView,catNameView,payMethodView,createTimeView;

    @Override
    public void initPreferences() {
        setContentView(R.layout.ch_activity_income_detail);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Needs initView to have run first, since that is where detail and every view are
        // assigned.
        amountView.setText(detail.amount+"元");
        inOutView.setText(detail.in_out);
        // Amounts that are not above zero, such as 0 or -12.5, get the highlight color, while a
        // positive amount like 30 keeps the layout's color. NaN also fails this test and is
        // colored.
        if(!(detail.amount > 0)){
            amountView.setTextColor(ColorCache.getColor2(R.color.color_ff573b));
        }
        catNameView.setText(detail.cat_name);
        payMethodView.setText(detail.pay_method_name);
        createTimeView.setText(detail.create_time);
    }

    @Override
    public void initView() {
        titleBar=new TitleBar(this);
        titleBar.showBackButton(true).setTitle("收支详情");
        amountView=findViewById(R.id.amountView);
        inOutView=findViewById(R.id.inOutView);
        catNameView=findViewById(R.id.catNameView);
        payMethodView=findViewById(R.id.payMethodView);
        createTimeView=findViewById(R.id.createTimeView);
        // QuesMyIncomeActivity's item click stores the tapped row under this key.
        detail = (BalanceLogList.DataBean.InfosBean) getIntent().getSerializableExtra("incomeDetail");
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }
}
