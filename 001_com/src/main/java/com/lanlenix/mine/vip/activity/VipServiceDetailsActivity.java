/*
 * Shows what a VIP service contains. start passes the service id and name, and initData reads
 * them, titles the bar with the name and calls loadDetails. loadDetails writes each item's name,
 * highlighted, followed by that item's product names, into one TextView.
 */
package com.lanlenix.mine.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.network.OrderApi;
import app.network.ApiCallback;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.VipServiceDetailsBean;
import com.lanlenix.view.other.TitleBar;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VipServiceDetailsActivity extends BaseActivity{

    public TitleBar mTb;
    public String serviceName;
    /**
     * 0 when the "id" extra is missing, and loadDetails treats 0 as meaning no service, so nothing
     * is requested.
     */
    public int serviceId;

    @Override
    public void initBundle(Bundle bundle) {

    }

    public static final void start(Context context, int id ,String name){
        Intent intent = new Intent(context, VipServiceDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.layout_vip_service_details);
    }

    @Override
    public void initListeners() {
        mTb.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public TextView detailsText;

    public final void loadDetails() {
        if (serviceId == 0)
            return;
        OrderApi.getServiceDetails(serviceId, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                VipServiceDetailsBean detailsBean = (VipServiceDetailsBean) response;

                if (detailsBean.code == 0){
                    if (detailsBean.data == null)
                        return;

                    // Resets the text to a single space before appending, so a reload replaces the
                    // earlier content instead of adding to it.
                    detailsText.setText(" ");

                    for (int i = 0;i<detailsBean.data.size();i++){
                        detailsText.append(buildHighlight(detailsBean.data.get(i).item_name));
                        // Each item name and each product name is followed by "\n\r".
                        detailsText.append("\n\r");

                        List<VipServiceDetailsBean.VipServiceDetailsBeanProduct> products = detailsBean.data.get(i).products;

                        // An item with a null product list shows only its highlighted name.
                        if (products != null){
                            for (int j = 0;j<products.size();j++){
                                detailsText.append(products.get(j).product_name + "\n\r");
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(VipServiceDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Colors the whole string gray (0xff666666) and enlarges it to 1.15 times the normal size. For
     * "Basic" both spans cover positions 0 to 5.
     */
    public final SpannableString buildHighlight(String content){
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(0xff666666);
        spannableString.setSpan(span ,0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Exclusive bounds mean text inserted at either edge of the span does not take on the
        // style.
        RelativeSizeSpan span2 = new RelativeSizeSpan(1.15f);
        spannableString.setSpan(span2 ,0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void initData() {
        // The id and name come from start.
        serviceId = getIntent().getIntExtra("id",0);
        serviceName = getIntent().getStringExtra("name");

        mTb = new TitleBar(this);
        mTb.setSubtitle(serviceName);

        loadDetails();
    }

    @Override
    public void initView() {
        detailsText = findViewById(R.id.tv_details);
    }
}
