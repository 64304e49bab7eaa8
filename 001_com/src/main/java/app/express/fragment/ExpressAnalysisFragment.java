/*
 * Shows a list of exclusive analysis items that the user can select, but only for a VIP user.
 * Otherwise it shows a prompt to buy the service, with its price. onCreateView binds the views,
 * then loadUserInfo reads the preselected names and fetches user info. applyUserInfo then calls
 * either setupList, which builds and loads the list, or loadServiceList, which shows the prompt
 * and price. A pay result of 1 from the pay screen hides the prompt and builds the list. Selection
 * state is kept in step across each item's isSelected flag, selectedNames, selectedCount and
 * dirty. Every request is added to one CompositeSubscription, which onDestroy cancels.
 */
package app.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.express.ui.ExpressNewsAdapter;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.R;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.express.ExpressNewsList;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.dialog.MessageDialog3;
import decoration.DividerDecoration;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import app.api.NewsApi2;
import app.api.OrderCenterApi;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.SpUtils;

public class ExpressAnalysisFragment extends BaseFragment implements View.OnClickListener {
    public TextView summaryText;
    public TextView clearButton;
    public View listContainer;
    public RecyclerView recyclerView;

    /**
     * Backs the adapter and is created in setupList, so it stays null until the list has been set
     * up.
     */
    public List<ExpressNewsList.DataBean> items;
    public List<String> selectedNames;
    /**
     * Count shown in summaryText; each toggle and each match found in applyNewsList changes it.
     */
    public int selectedCount;
    
    public ExpressNewsAdapter adapter;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    // 开启vip相关
    public View loginPrompt;
    public TextView vipButton;
    public TextView priceText,hintText;

    /**
     * Set only by applyServiceList, and only when the service has at least one price, so onClick
     * can rely on price_type_list.get(0).
     */
    public ServiceListData.DataBean.ServiceListBean mServiceBean;

    /**
     * Set true by any toggle or clear, and never reset in this class.
     */
    public boolean dirty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_express_analysis, container, false);
        // Views must be bound before loadUserInfo, because its callbacks write to summaryText,
        // loginPrompt and priceText.
        bindViews(view);
        loadUserInfo();
        return view;
    }

    public final void bindViews(View v) {
        summaryText = v.findViewById(R.id.summary_text);
        clearButton = v.findViewById(R.id.clear_btn);
        listContainer = v.findViewById(R.id.list_container);
        recyclerView = v.findViewById(R.id.recycler_view);
        loginPrompt = v.findViewById(R.id.login_prompt_vip);
        // Only the clear button is wired here; vipButton gets its listener in loadServiceList,
        // once the prompt is shown.
        clearButton.setOnClickListener(this);

        priceText = v.findViewById(R.id.price);
        vipButton = v.findViewById(R.id.btn_vip);
        hintText = v.findViewById(R.id.title);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                showClearConfirmDialog();
                break;
            case R.id.btn_vip:
                // 服务信息还没加载到时不跳转
                if (mServiceBean == null) {
                    break;
                }
                // 跳转开通VIP界面
                ServiceListData.DataBean.ServiceListBean.Price itemPrice = mServiceBean.price_type_list.get(0);
                VipPayInfo vipPayInfo = new VipPayInfo(mServiceBean, itemPrice.price, itemPrice.price_type, 2);
                // Request code 123 is matched again in onActivityResult.
                VIp_SurePay_Activity.startForResult(getActivity(), vipPayInfo, 123);
                break;
        }
    }

    public final void showClearConfirmDialog() {
        final MessageDialog3 dialog = new MessageDialog3(getActivity(), "确定清除所有？");
        dialog.setConfirmButton("立即清除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Selection is cleared only after the user confirms; cancel just closes the
                // dialog.
                clearSelection();
            }
        });
        dialog.setCancelButton("稍后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reached from applyUserInfo for a VIP user, or from onActivityResult after a pay result of 1.
     * Each call creates a fresh item list and adapter, then starts the network load.
     */
    public final void setupList() {
        // show the list
        listContainer.setVisibility(View.VISIBLE);
        items = new ArrayList<>();

        adapter = new ExpressNewsAdapter(items);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), RecyclerView.VERTICAL,
                DensityUtils.dp2px(getActivity(), 1f)));

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores each row's bean as the view tag; a click on a view with no
                // tag is ignored.
                ExpressNewsList.DataBean news = (ExpressNewsList.DataBean) v.getTag();

                if (news == null) {
                    return;
                }

                // Toggles by full_name, for example: item A unselected and count 2 becomes
                // selected, with A added to selectedNames and count 3; a second click reverses
                // both.
                if (news.isSelected) {
                    news.isSelected = false;
                    selectedNames.remove(news.full_name);
                    selectedCount--;
                } else {
                    news.isSelected = true;
                    selectedNames.add(news.full_name);
                    selectedCount++;
                }
                adapter.notifyDataSetChanged();
                dirty = true;
                summaryText.setText("已选独家分析    " + selectedCount);

            }
        });
        
        loadNewsList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            // 从支付页返回  可能支付成功，可能失败
            if (resultCode == 1) {
                loginPrompt.setVisibility(View.GONE);
                setupList();
            }
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not write to views after the fragment is
        // gone.
        subscriptions.unsubscribe();
    }

    public final void loadNewsList() {
        Subscription s = NewsApi2.fetchExclusiveReport()
                .subscribe(RxSchedulers.subscriber(list -> applyNewsList(list)));
        subscriptions.add(s);
    }

    // 没有vip服务时显示开通提示，并加载服务价格
    public final void loadServiceList() {
        // Shows the prompt at once, while the price is filled in later by applyServiceList.
        loginPrompt.setVisibility(View.VISIBLE);
        vipButton.setOnClickListener(this);
        Subscription s = OrderCenterApi.getServiceListByIds(AppConstants.EXPRESS_SERVICE)
                .subscribe(RxSchedulers.subscriber(data -> applyServiceList(data)));
        subscriptions.add(s);
    }

    /**
     * Only a response with code 100000 and non-null data is applied. It replaces items and marks
     * each bean whose full_name is already in selectedNames. For example, with selectedNames [A,
     * C] and data A, B, C, beans A and C are marked and selectedCount rises by 2.
     */
    private void applyNewsList(ExpressNewsList list) {
        if (list.code == 100000) {
            if (list.data != null) {
                items.clear();
                for (ExpressNewsList.DataBean dataBean : list.data) {
                    if (selectedNames.contains(dataBean.full_name)) {
                        dataBean.isSelected = true;
                        selectedCount++;
                    }
                    items.add(dataBean);
                }
                summaryText.setText("已选独家分析    " + selectedCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void applyServiceList(ServiceListData data) {
        // This API signals success with code 0, unlike the news response.
        if (data.code == 0) {
            if (data.data != null && data.data.service_list != null && !data.data.service_list.isEmpty()) {
                // Only the first service in the list is used.
                ServiceListData.DataBean.ServiceListBean serviceListBean = data.data.service_list.get(0);//有多个服务
                if (serviceListBean.price_type_list != null && serviceListBean.price_type_list.size() > 0) {
                    mServiceBean = serviceListBean;
                    ServiceListData.DataBean.ServiceListBean.Price itemPrice = mServiceBean.price_type_list.get(0);
                    // The price gets a ¥ prefix and is formatted to two decimals.
                    priceText.setText("¥" + NumUtils.formatFixedTwoDecimals(itemPrice.price));//有多个价格，取第一个
                }
            }
        }
    }

    /**
     * selectedNames is read from the "items" argument before the fetch, so it is set before any
     * list or toggle callback uses it.
     */
    public final void loadUserInfo() {
        /*	- 根据用户登录以及VIP的情况来显示页面：
            已登录 但没有VIP服务------显示订阅服务
            已登录+vip服务-----------显示选择列表*/
        selectedNames = getArguments().getStringArrayList("items");

        Subscription s = UserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(userInfoResult -> applyUserInfo(userInfoResult)));
        subscriptions.add(s);
    }

    private void applyUserInfo(UserInfoResult res) {
        // If the user info is not valid, neither the list nor the VIP prompt is shown.
        if (UserInfoResult.isValid(res)) {
            if (SpUtils.isVip(8)) {
                setupList();//有权限访问
            } else {

                loadServiceList();//没有权限需要开通vip
            }
        }
    }

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Also works before setupList, when only selectedNames, the count and the summary can be
     * reset. selectedNames must be non-null, which needs the "items" argument.
     */
    public final void clearSelection() {
        // items and adapter exist only once setupList has run (a VIP user's list).
        if (items != null) {
            for (ExpressNewsList.DataBean news : items) {
                news.isSelected = false;
            }
        }
        selectedNames.clear();
        dirty = true;
        selectedCount = 0;
        summaryText.setText("已选独家分析    " + selectedCount);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
