/*
 * Lists all question categories as an image list and opens a category's page when one is tapped.
 * initData sets the title and adapter, then loadCategories appends the categories from the
 * "category_list" response. No header view is added, so a tapped list position is used directly as
 * the index into categories. Tapping passes that category's name and id to
 * SubAnsZhuanquActivity.start. The layout is the same one the category chooser uses.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.SubAnsCategoryChooseBean;
import com.lanlenix.model.found.question.SubAnsHomePage_category;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.view.other.TitleBar;

import app.adapter.CategoryImageAdapter;

import java.util.ArrayList;

import app.api.AppApi;
import app.api.ResponseCallback;

/**
 * @parl 专区显示
 */

public class SubAnsZhuanquShowActivity extends BaseActivity {
    public TitleBar titleBar;
    public ListView listView;
    public ArrayList<SubAnsHomePage_category> categories;
    public CategoryImageAdapter adapter;

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_sub_ans_zhuanqu_choose);
    }

    @Override
    public void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the chooser, this list has no header row, so position indexes categories
                // with no offset.
                SubAnsZhuanquActivity.start(SubAnsZhuanquShowActivity.this, categories.get(position).name, categories
                        .get(position).id);
            }
        });

    }

    @Override
    public void initData() {
        AnalyticsTracker.getInstance().trackPage(this, "问答-专区列表");
        titleBar = new TitleBar(this);
        titleBar.setTitle("有色专区");
        categories = new ArrayList<SubAnsHomePage_category>();
        adapter = new CategoryImageAdapter(categories, this);
        listView.setAdapter(adapter);
        loadCategories();
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        listView = findViewById(R.id.listView_category);
    }


    /**
     * 加载所有分类
     */
    public final void loadCategories() {

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                SubAnsCategoryChooseBean bean = (SubAnsCategoryChooseBean) response;

                // A null body, data or infos array leaves the list unchanged and shows no message.
                if (bean != null && bean.data != null && bean.data.infos != null) {

                    // Categories are appended; since loadCategories runs only from initData here,
                    // the list starts empty.
                    for (int i = 0; i < bean.data.infos.length; i++) {
                        categories.add(bean.data.infos[i]);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure a toast is shown and the list stays empty.
                Toast.makeText(SubAnsZhuanquShowActivity.this, "加载分类失败", Toast.LENGTH_SHORT).show();
            }
        };

        String questionApiUrl = SubAnswerActivity.questionApiUrl;
        // Uses the same "category_list" endpoint as the category chooser.
        AppApi.fetchBean(SubAnsCategoryChooseBean.class, callback, questionApiUrl + "category_list", null);
    }


    /**
     * Plain launch with no extras; every category comes from the request.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, SubAnsZhuanquShowActivity.class);
        context.startActivity(intent);
    }
}
