/*
 * Lets the user switch three push-message options on or off and keeps them in step with the
 * server. On start it queries the user's settings, stores the user id, and unchecks any box the
 * server reports as 2. After that, each box toggle posts all four flags back in one request. The
 * user id doubles as a loaded marker: while it is -1 a toggle triggers a fresh query instead of a
 * save. The three boxes lose focusability when a toggle starts and regain it when the request
 * ends.
 */
package com.lanlenix.found.activity.information;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.Found_UserSetBean;
import com.lanlenix.view.other.MyCheckBox;
import com.lanlenix.view.other.TitleBar;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.UserApi;

import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class Found_InformationExpressSetActivity extends BaseActivity {
    public TitleBar titleBar;
    public RelativeLayout categoryLayout;
    public MyCheckBox priceCheckBox;
    public MyCheckBox newsCheckBox;
    public MyCheckBox mmsCheckBox;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public TextView label5;
    public TextView label6;
    public ImageView closeTipButton;
    public LinearLayout tipLayout;

    /**
     * -1 means the settings query has not yet returned data; saveSettings checks this before
     * posting anything.
     */
    public long userId = -1;
    public boolean dataLoaded = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, Found_InformationExpressSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.found_activity_information_express_set);
    }

    @Override
    public void initListeners() {
        // Closing the tip only hides the layout for this screen instance; nothing is stored.
        closeTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.GONE);
            }
        });

        // titleBar is created in initData, so it must already be assigned when this listener is
        // registered.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoSelectCategoryActivity.start(Found_InformationExpressSetActivity.this);
            }
        });

        // 监听复选框的变化，自动保存
        priceCheckBox.setOnCheckedChangeListener(new MyCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // The changed box stays unfocusable until the save request answers, or until
                // saveSettings restores it when the user id is still unknown.
                priceCheckBox.setFocusable(false);
                saveSettings();
            }
        });

        newsCheckBox.setOnCheckedChangeListener(new MyCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                newsCheckBox.setFocusable(false);
                saveSettings();
            }
        });

        mmsCheckBox.setOnCheckedChangeListener(new MyCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                mmsCheckBox.setFocusable(false);
                saveSettings();
            }
        });
    }

    /**
     * 从服务器加载设置
     */
    public final void loadSettings() {
        Logger.info("downLoadUserSet    ");
        // The raw map carries only the login token taken from SpUtils.token.
        Map params = new HashMap();
        params.put("user_token",SpUtils.token);

        ApiCallback callback=new ApiCallback() {
            @Override
            public void onSuccess(Object res) {
                // A null response is ignored, so userId stays -1 and the boxes keep their layout
                // state.
                if (res == null) {
                    return;
                }
                Found_UserSetBean parsedData = (Found_UserSetBean) res;

                if (parsedData != null && parsedData.data != null) {// 保存状态
                    userId = parsedData.data.user_id;
                    // Only the value 2 changes a box, and only towards unchecked; any other value
                    // leaves the box as the layout set it. The price box stands for both price and
                    // quote, so either flag at 2 clears it.
                    if (parsedData.data.receive_price == 2 || parsedData.data.receive_quote == 2) {
                        priceCheckBox.setCheck(false);
                    }
                    if (parsedData.data.receive_news == 2) {
                        newsCheckBox.setCheck(false);
                    }
                    if (parsedData.data.receive_mms == 2) {
                        mmsCheckBox.setCheck(false);
                    }

                }

            }

            @Override
            public void onError(VolleyError error) {
                // Errors are only logged; userId stays -1, so the next toggle repeats the query.
                Logger.info("error le "  );
            }  };
        UserApi.getUserSettings(callback, ApiConfig.baseUrl +"/expresscenter/setting/query", null,params);
    }

    /**
     * 保存设置到服务器
     */
    public final void saveSettings() {
        // Without a user id nothing is sent: all three boxes become focusable again and the query
        // is repeated. The toggle that called this is therefore not posted, but a later one can be
        // once the id has arrived.
        if (userId == -1) {
            priceCheckBox.setFocusable(true);
            newsCheckBox.setFocusable(true);
            mmsCheckBox.setFocusable(true);
            loadSettings();
            return;
        }

        Map params = new HashMap();
        params.put("user_token", SpUtils.token+"");
        // Checked maps to 1 and unchecked to 2. For example, price checked, news unchecked and mms
        // checked send receive_price=1, receive_news=2, receive_quote=1, receive_mms=1.
        params.put("receive_price", (priceCheckBox.isChecked() ? 1 : 2) + "");
        params.put("receive_news", (newsCheckBox.isChecked() ? 1 : 2) + "");
        // receive_quote has no box of its own and always mirrors the price box.
        params.put("receive_quote", (priceCheckBox.isChecked() ? 1 : 2) + "");
        params.put("receive_mms", (mmsCheckBox.isChecked() ? 1 : 2) + "");
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object res) {


                // Focusability is restored before the null check, so a null response still
                // re-enables the boxes.
                priceCheckBox.setFocusable(true);
                newsCheckBox.setFocusable(true);
                mmsCheckBox.setFocusable(true);
                if (res == null) {
                    return;
                }
                Found_UserSetBean parsedData = (Found_UserSetBean) res;

            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("u=到达code set errorr   error ");
                // On failure the boxes are re-enabled and keep the checked state the user chose.
                priceCheckBox.setFocusable(true);
                newsCheckBox.setFocusable(true);
                mmsCheckBox.setFocusable(true);    }
        };

        // The update goes through the same helper as the query, and only the path differs. Every
        // toggle posts all four flags, whichever box changed.
        UserApi.getUserSettings(callback, ApiConfig.baseUrl +"/expresscenter/setting/update", null,params);

    }

    @Override
    public void initData() {
        // The subtitle is set here, while the view lookups happen in initView.
        titleBar = new TitleBar(this);
        titleBar.setSubtitle("设置");

        loadSettings();
    }


    @Override
    public void initView() {
        // Every view used in initListeners except the title bar is looked up here and must exist
        // before those listeners are attached.
        categoryLayout = findViewById(R.id.found_category_info_layout);
        label1 = findViewById(R.id.found_label_item1_txt);
        label2 = findViewById(R.id.found_label_item2_txt);
        label3 = findViewById(R.id.found_label_item3_txt);
        label4 = findViewById(R.id.found_label_item4_txt);
        label5 = findViewById(R.id.found_label_item5_txt);
        label6 = findViewById(R.id.found_label_item6_txt);
        closeTipButton = findViewById(R.id.found_tip_close_btn);
        tipLayout = findViewById(R.id.found_tip_layout);
        mmsCheckBox = findViewById(R.id.found_mms_send_checkBox);
        priceCheckBox = findViewById(R.id.found_price_send_checkBox);
        newsCheckBox = findViewById(R.id.found_news_send_checkBox);


    }
}
