/*
 * Shows the user's own products in three tabs (selling, under review, history), opening on the tab
 * given by a "type" extra or by the type query of a deep link, and offers a button that opens
 * QuotationActivity. On start it requests category lists and keeps the first category id found.
 * The list stored in auditCategories takes precedence over the other one, whichever response
 * arrives first.
 */
package com.lanlenix.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.EntityCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.QuotationPagerAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.mallCenter.CategoriesList;
import com.lanlenix.model.mallCenter.IdNameItem;
import com.lanlenix.view.other.PagerSlidingTabStrip;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;

/**
 * 销售报价
 */
public class MySellQuotationActivity extends BaseActivity {

    public CategoriesList sellCategories;
    public CategoriesList auditCategories;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Index of the tab to open: 0, 1 or 2, matching the order of the titles list built in
     * initView.
     */
    private int currentType;
    private String categoryId;


    /**
     * @param type    0-销售中 1-审核中 2-历史产品
     */
    public static void launch(Context context, int type) {
        Intent it = new Intent(context, MySellQuotationActivity.class);
        it.putExtra("type", type);
        context.startActivity(it);
    }

    /**
     * Builds the deep-link form of launch; opening it with ACTION_VIEW makes initView read the
     * same type from the query, so buildUrl(1) opens the review tab.
     */
    public static String buildUrl(int type) {
        return "smmapp://sellquo/my?type=" + type;
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.act_quotation_personal_about);
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(context);
        titleBar.setShowBack(true).setTitle("我的产品");

        viewPager = findViewById(R.id.vp_qPersonalAbout);
        tabStrip = findViewById(R.id.tabs_qPersonalAbout);


        ArrayList<String> list = new ArrayList<>();
        list.add("销售中");
        list.add("审核中");
        list.add("历史产品");

        viewPager.setAdapter(new QuotationPagerAdapter(
                getSupportFragmentManager(), list));
        tabStrip.setViewPager(viewPager);

        // A missing or non-numeric "type" query makes parseInt throw NumberFormatException and
        // falls back to tab 0; a null URI also leaves currentType at 0.
        if (Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
            Intent activityIntent = getIntent();
            Uri uri = activityIntent.getData();
            if (uri != null) {
                try {
                    currentType = Integer.parseInt(uri.getQueryParameter("type"));
                } catch (NumberFormatException e) {
                    currentType = 0;
                }
            }
        } else {
            currentType = this.getIntent().getIntExtra("type", 0);
        }
        viewPager.setCurrentItem(currentType);

        // A limit of 3 covers all three pages, so every page's fragment stays created while the
        // user swipes.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setShouldExpand(true);
        //设置tab滑动到最后时，不要缩放变形
        tabStrip.setZoomMax(0);
    }

    @Override
    protected void initData() {
        loadCategories();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_mall_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuotationPublish();
            }
        });
    }

    @Override
    protected void initBundle(Bundle extras) {

    }

    private void loadCategories() {

        // 获取销售产品类别
        MallApi.getCategories(new ApiCallback() {
                      @Override
                      public void onSuccess(Object _result) {
                          sellCategories = (CategoriesList) _result;
                          // The sell list is applied only while no audit result has been stored;
                          // once auditCategories is set, a later sell result is kept in its field
                          // but leaves categoryId alone.
                          if (sellCategories != null && sellCategories.code == 0 && auditCategories == null) {
                              applyFirstCategory(sellCategories);
                          }
                      }

                      @Override
                      public void onError(VolleyError _volleyError) {

                      }
                  },
                new EntityCallback() {
                    @Override
                    public void onResult(BaseEntity resultEntity) {
                        // Any successful audit result replaces categoryId, even if the sell list
                        // was applied first.
                        auditCategories = (CategoriesList) resultEntity;
                        if (auditCategories != null && auditCategories.code == 0) {
                            applyFirstCategory(auditCategories);
                        }
                    }
                });

    }

    /**
     * Copies each entry into an IdNameItem and stores the first id as a string; null, missing or
     * empty data leave categoryId unchanged.
     */
    private void applyFirstCategory(CategoriesList categoriesList) {

        if (categoriesList == null || categoriesList.data == null || categoriesList.data.size() == 0) {
            return;
        }
        ArrayList<IdNameItem> allCategories = new ArrayList<>();
        for (int i = 0; i < categoriesList.data.size(); i++) {
            allCategories.add(new IdNameItem(categoriesList.data.get(i).id, categoriesList.data.get(i).name));
        }
        if (allCategories.size() > 0) {
            categoryId = String.valueOf(allCategories.get(0).getId());
        }
    }

    private void openQuotationPublish() {

        Intent intent = new Intent(context, QuotationActivity.class);
        startActivity(intent);

    }

}
