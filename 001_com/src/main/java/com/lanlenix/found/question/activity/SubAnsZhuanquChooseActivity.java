/*
 * Lets the user pick a question category and returns the choice to the activity that started it.
 * start launches this screen for a result, passing the current category id and a request code.
 * loadCategories fetches "category_list", appends the categories, and tells the adapter which row
 * matches the passed id. Tapping a category sends back its id and name, using the request code as
 * the result code, and finishes. A 15dp spacer header takes list position 0, so a tapped position
 * maps to categories index position - 1.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.SubAnsCategoryChooseBean;
import com.lanlenix.model.found.question.SubAnsHomePage_category;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.view.other.TitleBar;

import app.adapter.CategoryAdapter;

import java.util.ArrayList;

import app.api.AppApi;
import app.api.ResponseCallback;

/**
 * @prl 专区选择
 */

public class SubAnsZhuanquChooseActivity extends BaseActivity {
    public TitleBar titleBar;
    public ListView listView;
    public ArrayList<SubAnsHomePage_category> categories;
    public CategoryAdapter adapter;
    /**
     * Category to highlight, read from the "category_id" extra; -1 when the caller passes none.
     */
    public int selectedCategoryId = -1;
    /**
     * Read from the "requestcode" extra and used as the result code in setResult, so the caller
     * receives the same value in both.
     */
    public int requestCode = 1;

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
                Intent intent = new Intent();
                // 第 0 项是头部视图
                if (position - 1 >= 0) {
                    intent.putExtra("category_id", categories.get(position - 1).id);
                    intent.putExtra("category_name", categories.get(position - 1).name);

                    setResult(requestCode, intent);

                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        selectedCategoryId = getIntent().getIntExtra("category_id", -1);
        requestCode = getIntent().getIntExtra("requestcode", 1);

        titleBar = new TitleBar(this);
        titleBar.setTitle("专区选择");
        categories = new ArrayList<SubAnsHomePage_category>();
        adapter = new CategoryAdapter(categories, this);
        // Spacer header 15dp tall; it shifts every category down by one list position.
        TextView tv = new TextView(this);
        tv.setHeight(DensityUtils.dp2px(this, 15));
        listView.addHeaderView(tv);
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

                if (bean != null && bean.data != null && bean.data.infos != null) {

                    for (int i = 0; i < bean.data.infos.length; i++) {
                        categories.add(bean.data.infos[i]);
                        // i is an index into categories, which works only while the list starts
                        // empty before this loop. If several ids match, the last one is selected.
                        if (bean.data.infos[i].id == selectedCategoryId) {
                            adapter.setSelectedPosition(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the list stays empty and the user can only go back.
                Toast.makeText(SubAnsZhuanquChooseActivity.this, "专区加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        };

        String questionApiUrl = SubAnswerActivity.questionApiUrl;
        // Fetches all categories from the shared question API base plus "category_list".
        AppApi.fetchBean(SubAnsCategoryChooseBean.class, callback, questionApiUrl + "category_list", null);
    }


    /**
     * Starts the chooser for a result. The request code is both the startActivityForResult code
     * and the value returned as the result code.
     */
    public static void start(Activity context, int select_id, int requestcode) {
        Intent intent = new Intent(context, SubAnsZhuanquChooseActivity.class);
        intent.putExtra("category_id", select_id);
        intent.putExtra("requestcode", requestcode);
        context.startActivityForResult(intent, requestcode);
    }
}
