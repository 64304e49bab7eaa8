/*
 * Lets the user pick exclusive analysis news entries, matched by full_name against the "items"
 * argument, but only after a VIP check. onCreateView binds the views and calls checkVipAndInit. A
 * VIP user gets initRecyclerView and loadNewsList. Anyone else gets loadServicePrice, which shows
 * a purchase panel priced from the first price of the first service. The buy button opens
 * VIp_SurePay_Activity with request code 123, and a matching result hides the panel and builds the
 * list. The clear button goes through a confirm dialog to clearAllSelections. All subscriptions
 * share one CompositeSubscription, which is unsubscribed in onDestroy.
 */
package com.lanlenix.found.fragment.infosexpress;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.express.ExpressNewsList;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.net.info.service.NewsApi;
import com.lanlenix.net.info.service.NewsServiceApi;
import com.lanlenix.ui.adapter.NewsListAdapter;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.dialog.ConfirmDialog3;
import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;

/**
 * As the click listener, the fragment handles both the buy button and the clear button in onClick.
 */
public class ExpressSelectNewsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Label holding the selected count, written by loadNewsList and clearAllSelections.
     */
    TextView selectedCountText;

    // 清除按钮
    private TextView clearButton;
    // 新闻列表
    private RecyclerView recyclerView;

    // 已选名称列表
    List<String> selectedNames;

    // 已选数量
    int selectedCount;

    // 列表容器视图
    private View emptyView;

    // VIP购买视图
    private View tipView;

    // 新闻数据列表
    private List<ExpressNewsList.DataBean> newsList;

    // 新闻列表适配器
    NewsListAdapter newsAdapter;

    // VIP服务价格
    private TextView priceText;
    // 购买按钮
    private TextView buyButton;
    // VIP提示
    private TextView vipHintText;
    // 当前服务信息
    private ServiceListData.DataBean.ServiceListBean selectedService;

    // 是否已清除
    boolean cleared;

    // 订阅管理器
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code passed in onClick. Only result code 1 switches to the list; any
        // other result leaves the purchase panel showing.
        if (requestCode == 123 && resultCode == 1) {
            tipView.setVisibility(View.GONE);
            initRecyclerView();
        }
    }

    /**
     * 显示清除全部确认对话框
     */
    private void showClearConfirmDialog() {
        ConfirmDialog3 dialog = new ConfirmDialog3(getActivity(), "确定清除所有？");
        dialog.setConfirmButton("立即清除", new NewsClearConfirmListener(this, dialog));
        dialog.setCancelButton("稍后再说", new NewsClearCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * 拉取新闻列表
     */
    private void loadNewsList() {
        Subscription ins = NewsApi.newsList().subscribe(RxSchedulers.subscriber(result -> {
            // Only code 100000 with non-null data is accepted here; any other response leaves the
            // list and label unchanged.
            if (result.code == 100000 && result.data != null) {
                // newsList is the same object the adapter holds, so it is refilled in place before
                // notifyDataSetChanged.
                newsList.clear();
                for (ExpressNewsList.DataBean dataBean : result.data) {
                    // Names are matched exactly. For example, selectedNames ["A"] and entries A
                    // and B flag only A and add one to selectedCount.
                    if (selectedNames.contains(dataBean.full_name)) {
                        dataBean.isSelected = true;
                        selectedCount++;
                    }
                    newsList.add(dataBean);
                }
                selectedCountText.setText("已选独家分析    " + selectedCount);
                newsAdapter.notifyDataSetChanged();
            }
        }));
        subscriptions.add(ins);
    }

    /**
     * 加载VIP价格
     */
    private void loadServicePrice() {
        // The panel is shown before the price arrives. Until then selectedService is null, so
        // onClick ignores the buy button.
        tipView.setVisibility(View.VISIBLE);
        buyButton.setOnClickListener(this);
        Subscription ins = NewsServiceApi.serviceList(Constants.EXPRESS_SERVICE_TYPE).subscribe(
                RxSchedulers.subscriber(result -> {
                    if (result.code == 0) {
                        ServiceListData.DataBean dataBean = result.data;
                        if (dataBean != null) {
                            List<ServiceListData.DataBean.ServiceListBean> serviceList = dataBean.service_list;
                            if (serviceList != null && !serviceList.isEmpty()) {
                                // Only the first service and its first price type are used. The
                                // price is shown as "¥" plus NumberFormatter.formatPrice.
                                ServiceListData.DataBean.ServiceListBean service = result.data.service_list.get(0);
                                List<ServiceListData.DataBean.ServiceListBean.Price> priceTypeList = service.price_type_list;
                                if (priceTypeList != null && priceTypeList.size() > 0) {
                                    // selectedService is set only when a price exists, which
                                    // guarantees the get(0) in onClick has an element.
                                    selectedService = service;
                                    ServiceListData.DataBean.ServiceListBean.Price price = service.price_type_list.get(0);
                                    priceText.setText("¥" + NumberFormatter.formatPrice(price.price));
                                }
                            }
                        }
                    }
                }));
        subscriptions.add(ins);
    }

    /**
     * 检查VIP权限并初始化
     */
    private void checkVipAndInit() {
        // selectedNames is set before either branch runs, because clearAllSelections clears it
        // even when the list was never built.
        selectedNames = getArguments().getStringArrayList("items");
        // 检查VIP权限
        Subscription ins = UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers()).subscribe(
                RxSchedulers.subscriber(result -> {
                    // When the user info is not valid, neither branch runs, so neither the list
                    // nor the purchase panel is set up.
                    if (UserInfoResult.isValid(result)) {
                        if (SpUtils.isVip(8)) {
                            initRecyclerView();
                        } else {
                            loadServicePrice();
                        }
                    }
                }));
        subscriptions.add(ins);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        emptyView.setVisibility(View.VISIBLE);
        newsList = new ArrayList<>();
        newsAdapter = new NewsListAdapter(newsList);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1, DensityUtils.dp2px(getActivity(), 1.0f)));
        // NewsItemSelectListener is given this fragment, the same way the clear dialog listeners
        // are.
        newsAdapter.setOnItemSelectListener(new NewsItemSelectListener(this));
        loadNewsList();
    }

    /**
     * 清除所有已选
     */
    final void clearAllSelections() {
        // newsList and newsAdapter exist only after initRecyclerView, so the list is touched only
        // once it has been built.
        if (newsList != null) {
            for (ExpressNewsList.DataBean dataBean : newsList) {
                dataBean.isSelected = false;
            }
        }
        // This is the list getSelectedNames returns, so the host reads the cleared state from it.
        selectedNames.clear();
        cleared = true;
        selectedCount = 0;
        selectedCountText.setText("已选独家分析    " + selectedCount);
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取已选名称
     */
    public List<String> getSelectedNames() {
        return selectedNames;
    }

    /**
     * 是否已清除
     */
    public boolean isCleared() {
        return cleared;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                // 价格尚未加载完成
                if (selectedService == null) {
                    break;
                }
                // A non-null selectedService always has a non-empty price_type_list, because
                // loadServicePrice sets it only in that case.
                ServiceListData.DataBean.ServiceListBean.Price price = selectedService.price_type_list.get(0);
                VipPayInfo info = new VipPayInfo(selectedService, price.price,
                        price.price_type, 2);
                // Request code 123 is the value onActivityResult checks before hiding the panel.
                VIp_SurePay_Activity.startForResult(getActivity(), info, 123);
                break;
            case R.id.clear_all:
                showClearConfirmDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selest_newspape, container, false);
        // The views must be bound first, because every asynchronous branch started by
        // checkVipAndInit writes to them.
        initViews(view);
        checkVipAndInit();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        selectedCountText = (TextView) view.findViewById(R.id.selected_count);

        clearButton = (TextView) view.findViewById(R.id.clear_all);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tipView = view.findViewById(R.id.rl_vip);

        // Only the clear button is wired here; the buy button gets its listener in
        // loadServicePrice, only on the non-VIP path.
        clearButton.setOnClickListener(this);
        priceText = (TextView) view.findViewById(R.id.price);
        buyButton = (TextView) view.findViewById(R.id.buy);

        vipHintText = (TextView) view.findViewById(R.id.vip_hint);
    }
}
