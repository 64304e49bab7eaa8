/*
 * Lets the user pick a category from a grid and returns the choice to the caller. launchForResult
 * passes the current category name, and the screen fetches the category titles, puts "全部" first
 * and preselects the entry matching that name. Tapping an item finishes the screen with result
 * code 2 and the item name under "name".
 */
package com.lanlenix.information.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.api.EntityCallback;
import com.lanlenix.api.InfoRequests;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quotation_Typers;
import com.lanlenix.model.information.Information_title_bean;
import com.lanlenix.quotation.adapter.QuotationTypeAdapter;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import com.lanlenix.utils.Logger;

/**
 * 选择品目页面
 */
public class Information_pinmuActivity extends BaseActivity {

    private ArrayList<Quotation_Typers.Datas> Datas;
    private GridView gv_pinmu;
    private QuotationTypeAdapter adapter;
    private TitleBar titleBar;
    private Information_title_bean title_bean;
    private String pinmuName = "";

    public static void launchForResult(final String currentType, final int requestCode, Activity context) {
        final Intent intent = new Intent(context, Information_pinmuActivity.class);
        intent.putExtra("name", currentType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.information_pinmu_main);
    }

    @Override
    protected void initView() {
        gv_pinmu = findViewById(R.id.gv_information_zhuanqu);
        titleBar = new TitleBar(this);
        titleBar.setTitle("选择品目");

        Datas = new ArrayList<>();
        adapter = new QuotationTypeAdapter(Datas, this);
        // Position 0 is the "全部" entry added in loadTypeTitles. It stays selected unless a title
        // matches the passed name.
        adapter.setSelection(0);
        gv_pinmu.setAdapter(adapter);
        // The name passed by launchForResult; it is compared with each parsed title to choose the
        // preselected cell.
        pinmuName = getIntent().getStringExtra("name");
        loadTypeTitles();
    }

    private void loadTypeTitles() {
        InfoRequests.request(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result or missing metals leaves the grid empty, and "全部" is not added
                // either.
                if (result == null) {
                    return;
                }

                title_bean = (Information_title_bean) result;
                if (title_bean == null || title_bean.data == null || title_bean.data.metals == null) {
                    return;
                }

                int count = title_bean.data.metals.length;
                Datas.add(new Quotation_Typers.Datas("全部", 0));

                for (int index = 0; index < count; index++) {
                    String metal = title_bean.data.metals[index];

                    String itemName = "";
                    // Takes only the field after the first colon and drops its first character,
                    // e.g. "12: Copper" gives " Copper" and then "Copper". Strings without a
                    // colon, and "12:", give "".
                    if (!metal.equals("") && metal.contains(":")) {
                        String part = metal.split(":", -1)[1];
                        itemName = part.length() > 0 ? part.substring(1) : "";
                    }

                    Datas.add(new Quotation_Typers.Datas(itemName, 0));
                    // 首先选中当前的品目
                    if (pinmuName.equals(itemName)) {
                        // Adds 1 because "全部" occupies position 0. When several titles match, the
                        // last match wins.
                        adapter.setSelection(index + 1);
                    }
                }

                // The adapter wraps the same Datas list, so this redraws the grid with the new
                // items and the selection.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("zixun error : " + error.getMessage());
            }
        }, buildTypeTitlesUrl(), (EntityCallback) null);
    }

    private String buildTypeTitlesUrl() {
        StringBuilder builder = new StringBuilder();
        // Built from baseUrl, the typetitles path and ApiConfig.URL_SUFFIX.
        builder.append(ApiConfig.baseUrl).append("/newscenter/news/typetitles").append(ApiConfig.URL_SUFFIX);
        return builder.toString();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Information_pinmuActivity.this.finish();
            }
        });

        gv_pinmu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // The grid position indexes Datas directly, because the adapter shows that list in
                // order.
                intent.putExtra("name", Datas.get(position).ItemName);
                // Result code 2 is used rather than RESULT_OK, so callers must check for 2 to read
                // the chosen name.
                setResult(2, intent);
                Information_pinmuActivity.this.finish();
            }
        });
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

}
