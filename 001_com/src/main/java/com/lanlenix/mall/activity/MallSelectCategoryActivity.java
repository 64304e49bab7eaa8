package com.lanlenix.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.CategoryAdapter;
import com.lanlenix.mall.adapter.ChildCategoryAdapter;
import decoration.DividerDecoration;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.MsgsActivity;
import com.lanlenix.model.found.galderen.GalderenCategoryList;
import com.lanlenix.model.mallCenter.IdNameItem;
import com.lanlenix.model.mallCenter.MallCategoryList;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import com.lanlenix.utils.SpUtils;

/**
 * 选择分类页面
 */

public class MallSelectCategoryActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    private TextView messCountText;
    /**
     * Index 0 of data.categories is the first level and index 1 the second. Leaf items come from
     * leaf_category_list, linked by parent_id.
     */
    private List<MallCategoryList.DataBean.CategoriesBean> firstLevelCategories, secondLevelCategories;  //一级列表 二级列表
    private List<GalderenCategoryList.DataBean.InfosBean> galderenInfos; //掌柜中心 一级 列表
    private int selectedCategoryId;  //被选中的一级分类ID
    private LinearLayout allCategoryLayout;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private MallCategoryList.DataBean categoryData; //全部分类数据 列表

    @Override
    protected void initPreferences() {
        setContentView(R.layout.mall_select_category);
    }

    @Override
    protected void initView() {
        messCountText = findViewById(R.id.tv_messCount);
        categoryRecycler = findViewById(R.id.rv_categoryOne);
        allCategoryLayout = findViewById(R.id.ll_allCategory);
    }

    @Override
    protected void initData() {
        firstLevelCategories = new ArrayList<>();
        secondLevelCategories = new ArrayList<>();
        galderenInfos = new ArrayList<>();
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryRecycler.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL));
        categoryAdapter = new CategoryAdapter(this, firstLevelCategories);
        categoryRecycler.setAdapter(categoryAdapter);
        // Dismissed in both callbacks, including when the response has no categories.
        LoadingDialogManager.showLoading(context, "正在加载", true);

        loadCategories();
        subscribeUnreadMessages();
    }

    /**
     * 加载 分类
     */
    private void loadCategories() {
        MallApi.getMallCategoryList(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                LoadingDialogManager.dismissLoading();
                MallCategoryList categoryList = (MallCategoryList) response;
                // Only a non-empty first level is stored and shown. This is why showCategories can
                // read categories.get(0) at once.
                if (categoryList.data != null && categoryList.data.categories != null && categoryList.data.categories.size() > 0){
                    categoryData = categoryList.data;
                    showCategories(categoryList.data);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * 显示 全部分类
     */
    private void showCategories(MallCategoryList.DataBean data) {

        firstLevelCategories.addAll(data.categories.get(0));
        categoryAdapter.notifyDataSetChanged();
        if (data.categories != null && data.categories.size() > 0){
            if (data.categories.get(0).size() > 0){
                // The first top-level category is selected by default and its children are shown.
                selectedCategoryId = data.categories.get(0).get(0).id;
                showChildCategories(data.categories.get(0).get(0).id, data);
            }
        }

    }

    /**
     * 显示 子级分类
     *  根据一级分类 点击id 遍历二级列表 获取同父类Id的子item
     */
    private void showChildCategories(int id, MallCategoryList.DataBean data) {
        // Without a second level, the existing child views are left unchanged.
        if (data.categories.size() > 1){
            secondLevelCategories.clear();
            allCategoryLayout.removeAllViews();
            for (int i = 0; i < data.categories.get(1).size(); i++) {
                // Only second-level items whose parent_id equals the selected first-level id are
                // kept.
                if (data.categories.get(1).get(i).parent_id == id){  //符合条件的 二级列表
                    secondLevelCategories.add(data.categories.get(1).get(i));
                }
            }

            for (int i = 0; i < secondLevelCategories.size(); i++) {
                allCategoryLayout.addView(buildChildCategoryView(i, data.leaf_category_list, secondLevelCategories.get(i)));
            }
        }
    }

    /**
     * 创建view  并为view中的 gridView 数据填充
     */
    private View buildChildCategoryView(int index, List<MallCategoryList.DataBean.LeafCategoryListBean> leafCategoryList, MallCategoryList.DataBean.CategoriesBean category) {
        //根据布局文件 创建 view
        View childCategoryView = LayoutInflater.from(this).inflate(R.layout.item_children_category, allCategoryLayout, false);
        childCategoryView.setTag(index);

        //二级 parentId 行情叶子列表
        final List<IdNameItem> children = new ArrayList<>();
        TextView titleText = childCategoryView.findViewById(R.id.tv_title);
        NoScrollGridView gridView = childCategoryView.findViewById(R.id.gridView_category);
        titleText.setText(category.name);
        for (int i = 0; i < leafCategoryList.size(); i++) {
            // Leaves are grouped under this second-level item by parent_id.
            if (leafCategoryList.get(i).parent_id == category.id){
                children.add(new IdNameItem(leafCategoryList.get(i).id, leafCategoryList.get(i).name, leafCategoryList.get(i).image));
            }
        }
        ChildCategoryAdapter childCategoryAdapter = new ChildCategoryAdapter(children);
        gridView.setAdapter(childCategoryAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IdNameItem item = children.get(position);
                // selectedCategoryId is read at click time. Child views are rebuilt on every
                // first-level change, so it matches the list shown.
                MallCenterActivity.start(MallSelectCategoryActivity.this, selectedCategoryId, item.id);  //二级分类 在一级分类里面
            }
        });

        return childCategoryView;
    }

    @Override
    protected void initListeners() {
        //返回商城
        findViewById(R.id.iv_backMallcenter). setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //消息
        findViewById(R.id.iv_mess). setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session token the user is sent to login instead of messages.
                if (StringUtils.isNotEmpty(SpUtils.token)){
                    startActivity(new Intent(MallSelectCategoryActivity.this, MsgsActivity.class));
                }else{
                    startActivity(new Intent(MallSelectCategoryActivity.this, LoginActivity.class));
                }
            }
        });

        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View view, int position) {
                // Clicks before categories load do nothing.
                if (categoryData != null){
                    selectedCategoryId = firstLevelCategories.get(position).id;
                    showChildCategories(selectedCategoryId, categoryData);
                    categoryAdapter.setSelectedPosition(position);
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * RxJava 订阅消息未读数
     */
    private void subscribeUnreadMessages() {
        Subscription subscription = UnreadMsgSizeManager.INS().rxBehavior()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(map -> updateUnreadBadge(map));
        subscriptions.add(subscription);
    }

    /**
     * 显示 消息未读角标
     */
    private void updateUnreadBadge(Map message) {
        // The map argument is not used; the count comes from the manager. For example 150 shows
        // "99+" and 5 shows "5", while 0 hides the badge.
        if (UnreadMsgSizeManager.INS().get12346Unread() > 0) {
            messCountText.setVisibility(View.VISIBLE);
            messCountText.setText(UnreadMsgSizeManager.INS().get12346Unread() > 99 ? "99+" : String.valueOf(UnreadMsgSizeManager.INS().get12346Unread()));
        } else {
            messCountText.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
