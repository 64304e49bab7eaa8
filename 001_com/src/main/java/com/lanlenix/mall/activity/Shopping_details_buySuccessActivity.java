/*
 * Shows a fixed notice screen for one order: three instruction texts with red highlights, a
 * service phone number and two ways to leave. start passes the order id as an extra. initView
 * looks up the views and shows the phone number, initData builds the title bar, reads the id and
 * sets the HTML-formatted texts, and initListeners wires the taps. The return button opens
 * MainActivity with select_index 3, and the order button opens OrderDetailActivity for the stored
 * id. Both call finish, so this screen is closed once the user leaves it.
 */
package com.lanlenix.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.MainActivity;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.view.other.TitleBar;

public class Shopping_details_buySuccessActivity extends BaseActivity {


    private TextView depositTip;
    private TextView balanceTip;
    private TextView titleView;
    private TextView returnButton;
    private TextView lookOrderButton;
    private TextView telView;
    /**
     * Read in initData; 0 when the extra is missing, and passed unchanged to OrderDetailActivity.
     */
    private long orderId;

    /**
     * The extra key "orderId" must match the one read in initData.
     */
    public static void start(Context context,long orderId){
        Intent intent=new Intent(context,Shopping_details_buySuccessActivity.class);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.shopping_details_buysuccess_main);

    }

    @Override
    protected void initView() {

        depositTip=(TextView)findViewById(R.id.tv_shopSuccess_2);
        balanceTip=(TextView)findViewById(R.id.tv_shopSuccess_3);
        titleView=(TextView)findViewById(R.id.tv_shopping_success_title);
        returnButton=(TextView)findViewById(R.id.tv_retunMallCenter);
        lookOrderButton=(TextView)findViewById(R.id.tv_lookOrder);
        telView=(TextView)findViewById(R.id.tv_shopping_details_buySuccess_tel);
        // The click handler reads the number back from this view, so what is shown is what gets
        // dialed.
        telView.setText(Constants.SERVICE_PHONE);
    }

    @Override
    protected void initData() {
        titleBar=new TitleBar(this);
        titleBar.setShowBack(true).setTitle("\u7533\u8bf7\u6210\u529f");
        // getLongExtra needs the extra stored as a long, which start does with its long parameter.
        orderId=getIntent().getLongExtra("orderId",0);
        // Html.fromHtml turns the font tags into colored spans, so part of each text shows in red;
        // plain setText would show the tags as literal text.
        titleView.setText(Html.fromHtml("\u8bf7\u901a\u77e5\u8d35\u53f8\u8d22\u52a1\u5728<font color='red'>15\u5206\u949f\u5185</font>\u901a\u8fc7\u5b89\u6c47\u8fbe\u652f\u4ed8\u5b9a\u91d1\uff0c\u652f\u4ed8\u5b9a\u91d1\u540e\u5c06\u9501\u5b9a\u8d27\u7269\uff0c\u5426\u5219\u81ea\u52a8\u53d6\u6d88\u8ba2\u5355"));
        depositTip.setText(Html.fromHtml("2.\u5b9a\u91d1\uff1a\u8bf7\u5728<font color='red'>15\u5206\u949f\u5185</font>\u652f\u4ed8\u5b9a\u91d1\uff0c\u652f\u4ed8\u6210\u529f\u540e\u5c06\u9501\u5b9a\u8d27\u7269\uff0c\u5426\u5219\u81ea\u52a8\u53d6\u6d88\u8ba2\u5355\uff1b"));
        balanceTip.setText(Html.fromHtml("3.\u5c3e\u6b3e\uff1a\u5b9a\u91d1\u652f\u4ed8\u540e\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u53d1\u8d77\u5c3e\u6b3e\u7684\u4ed8\u6b3e\u8bf7\u6c42\uff0c\u8bf7\u5728\u5f53\u5929<font color='red'>16\uff1a30\u524d</font>\u652f\u4ed8\u5b8c\u6210\uff0c\u903e\u671f\u672a\u652f\u4ed8\u5219\u89c6\u4e3a\u8fdd\u7ea6\uff1b"));
    }

    @Override
    protected void initListeners() {

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shopping_details_buySuccessActivity.this, MainActivity.class);
                intent.putExtra("select_index", 3);
                startActivity(intent);
                // Finishing after the start means pressing back from MainActivity does not return
                // to this notice.
                finish();

            }
        });
        telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown number is trimmed, then dialed through PhoneUtils.callPhone with this
                // activity as context.
                PhoneUtils.callPhone(telView.getText().toString().trim(), Shopping_details_buySuccessActivity.this);
            }
        });
        lookOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and the "buy" string go together to OrderDetailActivity; this screen then
                // closes so it is not left behind the order details.
                OrderDetailActivity.start(context,orderId,"buy");
                finish();
            }
        });

    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }
}
