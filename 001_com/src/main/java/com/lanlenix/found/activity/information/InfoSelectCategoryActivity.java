/*
 * Lets the user choose which information categories to follow, split over three tabs: spot goods,
 * futures and analysis. At start, two requests run side by side, one for the followed product ids
 * and one for all category names. setupFragments waits until both have arrived, sorts the names by
 * prefix into the three tab fragments and marks the screen loaded. Until then, tab clicks, saving
 * and the unsaved-changes check do nothing. Saving gathers the selections from all three fragments
 * and posts them, closing the screen on success. Leaving with unsaved changes first asks whether
 * to quit or to save.
 */
package com.lanlenix.found.activity.information;

import com.lanlenix.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.express.ExpressItemList;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhuChildBean;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.dialog.MessageDialog3;
import com.lanlenix.view.other.TitleBar;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.UserApi;
import app.express.fragment.SpotGoodsFragment;
import app.express.fragment.ExpressFuturesFragment;
import app.express.fragment.ExpressAnalysisFragment;

import api.ExpressApi;

import rx.subscriptions.CompositeSubscription;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class InfoSelectCategoryActivity extends BaseActivity {

    /**
     * Stays null until the followed-ids request succeeds. An empty array then means "loaded,
     * nothing followed", which setupFragments treats differently from null.
     */
    public long[] productIds; // 关注的产品id

    public TextView firstTab;
    public TextView secondTab;
    public TextView thirdTabText;
    public ImageView thirdTabIcon;
    public View thirdTab;

    /**
     * Collects the Rx requests so onDestroy can unsubscribe them all at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Index into fragments: 0 is spot, 1 futures and 2 analysis. It starts at 0 to match the
     * fragment shown first.
     */
    public int currentTab; // 当前标签页
    public Fragment[] fragments; // 用于三个标签页fragment
    public SpotGoodsFragment spotGoodsFragment; // 现货
    public ExpressFuturesFragment futuresFragment; // 期货
    public ExpressAnalysisFragment analysisFragment; // 分析

    /**
     * Set only at the end of setupFragments; it guards every path that reads fragments or the
     * three fragment fields.
     */
    public boolean loaded;
    public List<String> itemNames;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InfoSelectCategoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_select_category_info);
    }

    @Override
    public void initListeners() {
        // The back arrow follows the same rule as the hardware back key.
        otherView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });

        otherView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is ignored until the fragments exist, since saveSelections reads all
                // three.
                if (loaded) {
                    saveSelections();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The order of arrival does not matter: each success calls setupFragments, which returns
        // early until the other result is also present.
        loadSubscriptions();
        loadCategories();
    }

    @Override
    public void initView() {
        otherView = new TitleBar(currentActivity);
        otherView.setSubtitle("资讯快递").showRightText("保存");

        firstTab = findViewById(R.id.info_spot_goods_btn);
        secondTab = findViewById(R.id.info_futures_goods_btn);
        thirdTabText = findViewById(R.id.txt_info_analysis);
        thirdTabIcon = findViewById(R.id.point_info_analysis);
        thirdTab = findViewById(R.id.info_analysis_btn);

        firstTab.setOnClickListener(tabClickListener);
        secondTab.setOnClickListener(tabClickListener);
        thirdTab.setOnClickListener(tabClickListener);
    }

    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before loading, fragments is null, so the click is dropped.
            if (!loaded) return;

            int newTab;
            // Any clicked view other than futures or analysis selects tab 0.
            if (v.getId() == R.id.info_futures_goods_btn) {
                newTab = 1;
            } else if (v.getId() == R.id.info_analysis_btn) {
                newTab = 2;
            } else {
                newTab = 0;
            }

            if (newTab == currentTab) {
                return; // 正在查看的页面
            }
            // currentTab still holds the old index here. For example, from tab 0 a click on
            // analysis selects tab 2, deselects tab 0, hides fragments[0], shows fragments[2],
            // then sets currentTab to 2.
            updateTabSelection(newTab, true);
            updateTabSelection(currentTab, false);

            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fragments[currentTab])
                    .show(fragments[newTab])
                    .commit();
            currentTab = newTab;
        }
    };

    /**
     * Indexes outside 0 to 2 are ignored. The analysis tab has three views to highlight:
     * container, text and icon.
     */
    public final void updateTabSelection(int tabIndex, boolean selected) {
        switch (tabIndex) {
            case 0:
                firstTab.setSelected(selected);
                break;
            case 1:
                secondTab.setSelected(selected);
                break;
            case 2:
                thirdTab.setSelected(selected);
                thirdTabText.setSelected(selected);
                thirdTabIcon.setSelected(selected);
                break;
        }
    }

    public final void loadSubscriptions() {
        Logger.info("获取关注的子条目 －＝－＝－＝－＝－");
        Map params = new HashMap();
        params.put("user_token", SpUtils.token);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object res) {
                Logger.info("获取关注的子条目 " + res);
                // A null response leaves productIds null, so the fragments are never set up.
                if(res==null)return;
                Found_iecd_guanzhuChildBean list = (Found_iecd_guanzhuChildBean) res;

                // A null data field is turned into an empty array, so setupFragments can proceed.
                productIds = list.data;
                if (productIds == null) {
                    productIds = new long[0];
                }
                setupFragments();
            }

            @Override
            public void onError(VolleyError error) {
                // Failure only shows a toast; the screen stays unloaded.
                ToastUtils.show(currentActivity, "操作失败!");
            }
        };
        UserApi.getFollowChildList(callback, ApiConfig.baseUrl +"/expresscenter/product_interest_list/query", null, params);
    }

    public final void loadCategories() {
        Subscription subscription = ExpressApi.fetchInterestList()
                .subscribe(RxSchedulers.subscriber(list -> handleCategoryList(list)));
        subscriptions.add(subscription);
    }

    private void handleCategoryList(ExpressItemList list) {
        // With any non-zero code, itemNames stays null and setup never completes.
        if (list.code == 0) {
            this.itemNames = list.data;
            if (itemNames == null) {
                itemNames = new ArrayList<>();
            }
            setupFragments();
        }
    }

    public final boolean hasUnsavedChanges() {
        if (!loaded) return false;
        // The spot tab counts as changed when isCleared reports true; the other two expose a dirty
        // flag.
        return spotGoodsFragment.isCleared() ||
                futuresFragment.dirty ||
                analysisFragment.dirty;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops pending Rx results so their handlers do not run on a destroyed
        // screen. The Volley callback is not part of this composite.
        subscriptions.unsubscribe();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super: it either opens the exit dialog or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showExitDialog();
                return false;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showExitDialog() {
        // Confirm quits and drops the changes. The cancel button saves, and the screen then closes
        // only if the save returns code 0.
        final MessageDialog3 dialog = new MessageDialog3(currentActivity, "尚未保存\n确定要退出吗？");
        dialog.setConfirmButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelButton("保存并退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveSelections();
                    }
                });
        dialog.show();
    }

    public final void saveSelections() {
        // Names are concatenated in tab order, with the futures fragment contributing its
        // selectedIds list. The second argument carries only the spot fragment's selected ids.
        // Both lists are flattened with ListUtils.join.
        List childItemNames = new ArrayList<>();
        childItemNames.addAll(spotGoodsFragment.getSelectedNames());
        childItemNames.addAll(futuresFragment.selectedIds);
        childItemNames.addAll(analysisFragment.getSelectedNames());
        Subscription subscription = ExpressApi.updateInterestList(
                ListUtils.join(childItemNames),
                        ListUtils.join(spotGoodsFragment.getSelectedIds()))
                .subscribe(
                        entity -> handleSaveResult(entity),
                        e -> handleSaveError(e));
        subscriptions.add(subscription);
    }

    private void handleSaveResult(BaseEntity result) {
        // Code 0 toasts and closes the screen. Any other code shows the server message and keeps
        // the screen open.
        if (result.code == 0) {
            ToastUtils.show(currentActivity, "操作成功!");
            finish();
        } else {
            ToastUtils.show(currentActivity, result.msg);
        }
    }

    private void handleSaveError(Throwable e) {
        ToastUtils.show(currentActivity, "操作失败!");
    }

    public final void setupFragments() {
        // Called from both load callbacks, so the first one to finish returns here.
        if (productIds == null || itemNames == null) return;

        // 过滤条目
        List<String> mItemsA1 = new ArrayList<>(); // 02开头
        List<String> mItemsA2 = new ArrayList<>(); // 03开头
        List<String> mItemsB = new ArrayList<>();

        for (String mItem : itemNames) {
            // Names are routed by prefix: "02-a" goes to futures, "03-b" to analysis and "x" to
            // spot goods.
            if (mItem.startsWith("02-")) {
                mItemsA1.add(mItem);
            } else if (mItem.startsWith("03-")) {
                mItemsA2.add(mItem);
            } else {
                mItemsB.add(mItem);
            }
        }

        // 现货
        spotGoodsFragment = new SpotGoodsFragment();
        // 期货
        futuresFragment = new ExpressFuturesFragment();
        // 分析
        analysisFragment = new ExpressAnalysisFragment();

        Bundle spotGoodsArgs = new Bundle();
        // Each fragment gets a copy of its own name list; all three share the same productIds
        // array.
        spotGoodsArgs.putStringArrayList("items", new ArrayList<>(mItemsB));
        spotGoodsArgs.putLongArray("products", productIds);
        spotGoodsFragment.setArguments(spotGoodsArgs);

        Bundle futuresArgs = new Bundle();
        futuresArgs.putStringArrayList("items", new ArrayList<>(mItemsA1));
        futuresArgs.putLongArray("products", productIds);
        futuresFragment.setArguments(futuresArgs);

        Bundle analysisArgs = new Bundle();
        analysisArgs.putStringArrayList("items", new ArrayList<>(mItemsA2));
        analysisArgs.putLongArray("products", productIds);
        analysisFragment.setArguments(analysisArgs);

        fragments = new Fragment[]{spotGoodsFragment, futuresFragment, analysisFragment};

        // All three fragments go into the same container with only spot goods visible, which
        // matches currentTab's starting value 0.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_layout, spotGoodsFragment)
                .add(R.id.fragment_layout, futuresFragment)
                .add(R.id.fragment_layout, analysisFragment)
                .show(spotGoodsFragment)
                .hide(futuresFragment)
                .hide(analysisFragment)
                .commit();
        updateTabSelection(currentTab, true);
        // loaded is set last, after the transaction is committed and the tab is highlighted, so
        // tab clicks and saving start working only once the fragments exist.
        loaded = true;
    }
}
