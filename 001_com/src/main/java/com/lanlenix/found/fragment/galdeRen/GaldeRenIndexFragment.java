/*
 * Shows a paged list of items with a horizontal strip of top items in the list header, a
 * three-level category picker and an entry point for publishing. onCreateView inflates the layout,
 * sets up the views and adapters, starts the first load, fetches the category lists and then
 * attaches the listeners. The shared offset string drives paging: an empty offset marks a
 * first-page load, which clears the held items before new ones are added, and each list response
 * stores the next offset. Publishing runs through a chain of checks: the login token, a user
 * refresh, the verification state and then a server-side daily limit, before the publish screen
 * opens. Results from the publish, detail and scanner screens come back through onActivityResult
 * under request codes 10, 20 and 30.
 */
package com.lanlenix.found.fragment.galdeRen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.galdeRen.BossPublishActivity;
import com.lanlenix.found.activity.galdeRen.GalderenDetailActivity;
import com.lanlenix.found.activity.galdeRen.GalderenSearchActivity;
import com.lanlenix.found.adapter.galderen.GalderenListAdapter;
import com.lanlenix.found.adapter.galderen.GalderenTopAdapter;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.EditDataActivity;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.found.galderen.BossRemark;
import com.lanlenix.model.found.galderen.GalderenCategoryList;
import com.lanlenix.model.found.galderen.GalderenIndexList;
import com.lanlenix.model.found.galderen.PublishValidate;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.third_party.zXing.source_code.activity.CaptureActivity;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.Navigator;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.popup.CategoryPopup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;

public class GaldeRenIndexFragment extends Fragment implements View.OnClickListener {
    private RecyclerView topRecyclerView;
    private ListView listView;
    private RefreshLoadLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;
    private TextView titleView;

    /**
     * Holds the RxBus listener and the user-refresh requests so that onDestroy can cancel them all
     * together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private View headerView, footerView;
    /**
     * Set to false once the top list comes back empty. Only while it is false does a later
     * non-empty result make the strip visible again.
     */
    private boolean topListVisible = true;
    public GalderenListAdapter listAdapter;
    private GalderenTopAdapter topAdapter;
    private List<GalderenIndexList.Infos> infosList;
    private List<GalderenIndexList.Infos> topInfosList;
    /**
     * Paging cursor sent with each list request, where "" means the first page. A successful list
     * load replaces it with the server's offset, and reloadList resets it to "".
     */
    private String offset = "";
    /**
     * categoryId is the string sent with list requests. categoryIdValue is the numeric id from the
     * arguments and is used only to look up the title once categories load. It stays 0 without
     * arguments, which skips that lookup.
     */
    private String categoryId;
    private int categoryIdValue;
    private CategoryPopup categoryPopup;
    //分类信息对象
    private List<GalderenCategoryList.DataBean.InfosBean> firstCategories, secondCategories, thirdCategories;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_galderen_index, null);
        // Order matters here. initViews creates refreshLayout and the adapters that setupRefresh
        // and its first load use. loadCategories creates the category lists that showCategoryPopup
        // reads. bindListeners needs headerView and topAdapter.
        initViews();
        setupRefresh();
        loadCategories();
        bindListeners();
        return rootView;
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_galderenTitle);

        // The saved title is used only when the arguments supply no category id. With an argument
        // id, loadCategories sets the title instead.
        String title = SpUtils.getString(SpUtils.galderenCategoryNameKey);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            categoryIdValue = Integer.parseInt(categoryId);
        }
        // Without an id from the arguments, falls back to the last saved category id. The title
        // becomes "全部" when no name has been saved.
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = SpUtils.getString(SpUtils.galderenCategoryIdKey);
            if (TextUtils.isEmpty(title)) {
                titleView.setText("全部");
            } else {
                titleView.setText(title);
            }
        }
        //分析-通用标签
        Analytics.getInstance().onEvent("boss直卖-分类-" + titleView.getText().toString());

        refreshLayout = rootView.findViewById(R.id.rfl_galderen);
        loadingLayout = rootView.findViewById(R.id.loadingLayout_galderen);
        listView = rootView.findViewById(R.id.lv_galderen);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.galderen_head, listView, false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_footer, listView, false);

        // Ties the pull-to-refresh and load-more gestures to the list view.
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // Both lists are created once and shared with their adapters. Loads change them in place
        // and then call notifyDataSetChanged, so they must not be reassigned.
        infosList = new ArrayList<>();
        topInfosList = new ArrayList<>();
        // The host activity must be a BaseActivity, or this cast throws.
        listAdapter = new GalderenListAdapter(infosList, (BaseActivity) getActivity());
        listView.setAdapter(listAdapter);

        //顶部横向列表设置recyclerView
        topRecyclerView = headerView.findViewById(R.id.recyclerView_galderenTop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecyclerView.setLayoutManager(linearLayoutManager);
        topAdapter = new GalderenTopAdapter(getActivity(), topInfosList);
        topRecyclerView.setAdapter(topAdapter);
    }

    private void bindListeners() {
        rootView.findViewById(R.id.iv_backGalderen).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.ll_categoryTitle).setOnClickListener(this::onCategoryClick);
        rootView.findViewById(R.id.iv_bossPublish).setOnClickListener(this::onPublishClick);
        headerView.findViewById(R.id.rl_galderen_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GalderenSearchActivity.class));
            }
        });
        rootView.findViewById(R.id.iv_scanner).setOnClickListener(this::onScanClick);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GalderenDetailActivity.class);
                // Positions include the header and footer rows, whose item is null. The null check
                // keeps taps on them from opening the detail screen.
                GalderenIndexList.Infos infos = (GalderenIndexList.Infos) parent.getItemAtPosition(position);
                if (infos != null) {
                    intent.putExtra("id", infos.id);
                    // Request code 20 returns the like state of the item, which onActivityResult
                    // hands to the list adapter.
                    startActivityForResult(intent, 20);
                }
            }
        });

        topAdapter.setOnItemClickListener(new GalderenTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Top items open the detail screen without expecting a result, so no like update
                // comes back for them.
                GalderenDetailActivity.start(getActivity(), topInfosList.get(position).id);
            }
        });
        loadingLayout.setOnReloadClickListener(this::reloadList);

        // Listens for BossRemark events posted on RxBus and delivers them on the main thread,
        // because updateRemark touches the adapter.
        Subscription subscription = RxBus.getDefault().toObservable(BossRemark.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemarkEvent);
        subscriptions.add(subscription);
    }


    private void onBackClick(View thisView) {
        getActivity().finish();
    }

    private void onCategoryClick(View thisView) {
        showCategoryPopup();
    }

    private void onPublishClick(View thisView) {
        // An empty token means no logged-in user, so the login screen opens instead of the publish
        // checks.
        if (TextUtils.isEmpty(SpUtils.token)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            refreshUserInfo();
        }

    }

    private void onScanClick(View thisView) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from",1);
        // Request code 30 routes the scan result to onActivityResult.
        startActivityForResult(intent, 30);
    }

    private void onRemarkEvent(BossRemark remark) {
        updateRemark(remark);
    }

    private void updateRemark(BossRemark remark) {
        if (remark == null || infosList == null)
            return;

        // Every entry whose user id matches is renamed.
        for (GalderenIndexList.Infos info : infosList) {
            if (info.user != null && info.user.id == remark.getUserId()) {
                info.user.name = remark.getRemark();
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Refreshes the user through UserInfoManager and drops null results and results without a
     * user. It switches threads through RxSchedulers and then hands the user to checkVerification.
     * When a filter drops the value, nothing is shown.
     */
    public void refreshUserInfo() {
        //刷新用户信息
        Subscription subscription = UserInfoManager.INS().refresh()
                .filter(GaldeRenIndexFragment::hasResultData)
                .map(GaldeRenIndexFragment::extractUserData)
                .filter(GaldeRenIndexFragment::hasUser)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::checkUserData);

        subscriptions.add(subscription);
    }

    private static Boolean hasResultData(UserInfoResult result) {
        return result != null;
    }

    private static UserInfoResult.UserInfoData extractUserData(UserInfoResult result) {
        return result.data;
    }

    private static Boolean hasUser(UserInfoResult.UserInfoData data) {
        return data != null && data.getUser() != null;
    }

    private void checkUserData(UserInfoResult.UserInfoData data) {
        checkVerification(data.getUser());
    }

    /**
     * Checks run in a fixed order and the first match wins. For example, verify_status 2 with
     * company_status 1 goes to the limit check. verify_status 2, company_status 0 and
     * company_verify_status 0 shows the review toast. With company_id 0 and company_verify_status
     * -1, it shows the verification dialog. Other combinations, such as verify_status 3 with
     * company_verify_status 1, fall through with no feedback.
     */
    private void checkVerification(UserInfo userData) {
        int company_verify_status = userData.company_verify_status;
        int verify_status = userData.is_verified;
        int company_status = userData.company_status;// 0禁用用户 1正常用户'
        int user_is_corp = userData.company_id; //id为0表示个人用户 否则为企业用户
        //审核通过 个人审核未通过且企业用户没有禁用，
        if (verify_status == 1 || company_status == 1) {//审核通过
            checkPublishLimit();
        } else if (verify_status == 0 || company_verify_status == 0) {//认证未审核
            ToastUtils.show(getActivity(), "认证审核中,请耐心等待!");
        } else {
            // This branch is reached only when neither check above matched. A disabled status
            // blocks only company users, meaning a company_id above 0.
            if (user_is_corp > 0 && company_status == 0) {
                ToastUtils.show(getActivity(), "企业用户被禁用,请联系客服!");
            } else {
                if ((verify_status == -1 || verify_status == 2) && (company_verify_status == -1 || company_verify_status == -2)) {//去认证
                    new AlertDialog.Builder(getActivity()).setMessage("您尚未完成个人认证或企业认证").setNegativeButton("取消", null).setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), EditDataActivity.class));
                        }
                    }).show();
                }
            }
        }
    }


    public void checkPublishLimit() {
        // On success the response is cast to PublishValidate. Responses with a code other than 0
        // produce no message.
        ApiClient.validatePublish(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                PublishValidate publishValidate = (PublishValidate) obj;
                if (publishValidate.code == 0) {
                    // The limit blocks once created_count reaches max_count.
                    // With max_count 5 and created_count 5, publishing is blocked. Only code
                    // 0 is acted on, and errors show a toast.
                    if (publishValidate.data.created_count >= publishValidate.data.max_count) {
                        ToastUtils.show(getActivity(), "每日发布不能超过" + publishValidate.data.max_count + "条");
                    } else {
                        // Request code 10 brings back the category of the new post, which
                        // onActivityResult selects and reloads.
                        startActivityForResult(new Intent(getActivity(), BossPublishActivity.class), 10);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(getActivity(), "网络异常,请稍后重试");
            }
        });
    }


    private void showCategoryPopup() {
        // Falls back to a popup without lists when any level is still empty, for example before
        // the category request finishes or after it fails. The lists themselves are never null,
        // because loadCategories creates them in onCreateView.
        if (firstCategories.size() == 0 || secondCategories.size() == 0 || thirdCategories.size() == 0) {
            categoryPopup = new CategoryPopup(getActivity());
        } else {
            categoryPopup = new CategoryPopup(getActivity(), firstCategories, secondCategories, thirdCategories);
        }
        categoryPopup.showAt(titleView);
        categoryPopup.setOnCategorySelectListener(new CategoryPopup.OnCategorySelectListener() {
            @Override
            public void onSelect(String categoyName, int catId) {
                // The choice is saved so that the next screen opening without arguments starts in
                // this category, since initViews reads these keys.
                SpUtils.saveStringAndSync(SpUtils.galderenCategoryNameKey, categoyName);
                SpUtils.saveStringAndSync(SpUtils.galderenCategoryIdKey, String.valueOf(catId));

                Analytics.getInstance().onEvent("boss直卖-分类-" + categoyName);

                titleView.setText(categoyName);
                // categoryId is updated before reloadList because loadInfoList reads it when it
                // builds the request.
                categoryId = String.valueOf(catId);
                reloadList();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled. A cancelled screen changes nothing.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 10://有新发布时刷新列表,并更改选中分类
                    String categoryName = intent.getStringExtra("categoryName");
                    titleView.setText(categoryName);
                    // A missing cat_id becomes "0", which is then saved and used for the reload.
                    categoryId = String.valueOf(intent.getIntExtra("cat_id", 0));
                    SpUtils.saveStringAndSync(SpUtils.galderenCategoryNameKey, categoryName);
                    SpUtils.saveStringAndSync(SpUtils.galderenCategoryIdKey, categoryId);
                    reloadList();
                    break;
                case 20://点赞改变后
                    Bundle bundle = intent.getExtras();
                    int upCount = bundle.getInt("up_count", 0);
                    int isUp = bundle.getInt("is_up", 0);
                    long id = bundle.getLong("id", 0);
                    listAdapter.updateUp(isUp, id, upCount);
                    break;
                case 30:
                    Bundle resultBundle = intent.getExtras();
                    String result = resultBundle.getString("result");
                    // Only results that StringUtils treats as a URL are opened. Other scan results
                    // are ignored.
                    if(StringUtils.isUrl(result)){
                        Navigator.openUrl(getActivity(),result);
                    }
                    break;

            }

        }
    }

    private void setupRefresh() {
        // Pull-to-refresh reloads from the first page. Load-more calls only loadInfoList with the
        // current offset, so the top strip is not paged. loadData then starts the initial load.
        refreshLayout.setOnRefreshListener(this::reloadList);
        refreshLayout.setOnLoadListener(this::loadInfoList);
        loadData();
    }

    /**
     * Resetting the offset makes both loaders treat their responses as a first page. Load-more is
     * turned back on because a previous last page turned it off.
     */
    final void reloadList() {
        offset = "";
        loadData();
        refreshLayout.setLoadEnable(true);
    }

    private void loadData() {
        // With no network, no request is sent and the loading layout is set to state 1.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadTopList();
            loadInfoList();
        } else {
            loadingLayout.setViewState(1);
        }
    }

    private void loadTopList() {
        final boolean firstPage = "".equals(offset);
        ApiClient.getTopList(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                stopRefreshing();
                // Clears the top list only on a first-page load, following the same offset rule as
                // loadInfoList, judged by the offset when the request was sent.
                if (firstPage) {
                    topInfosList.clear();
                }
                GalderenIndexList indexData = (GalderenIndexList) obj;
                // Items are added only when the response holds a non-empty list. A first-page
                // response without items still leaves the strip cleared.
                if(indexData.data!=null&&indexData.data.infos!=null&&indexData.data.infos.size()>0) {
                    topInfosList.addAll(indexData.data.infos);
                }
                // An empty strip is hidden. Visibility is restored only after it was hidden here.
                if (topInfosList.size() == 0) {
                    topRecyclerView.setVisibility(View.GONE);
                    topListVisible = false;
                } else {
                    if (!topListVisible) {
                        topRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                topAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                stopRefreshing();
            }
        });
    }

    final void loadInfoList() {
        ApiClient.getIndexList(categoryId, offset, 0, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                stopRefreshing();
                loadingLayout.setViewState(0);

                // An empty offset means this response is a first page, so the old items are
                // dropped before the new ones are added.
                if ("".equals(offset)) {
                    infosList.clear();
                }
                GalderenIndexList indexData = (GalderenIndexList) obj;
                if (indexData.data != null) {
                    if (indexData.data.infos != null) {
                        infosList.addAll(indexData.data.infos);
                    }
                    // Stores the cursor for the next page. For example, the first load sends ""
                    // and receives a cursor, and the next load-more sends that cursor and appends
                    // its items after the existing ones.
                    offset = indexData.data.offset;
                    // Once the server reports no more items, load-more is turned off and the end
                    // footer is shown.
                    if (!indexData.data.has_more) {
                        refreshLayout.setLoadEnable(false);
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
                // The empty state is judged on all items held so far. An empty later page
                // therefore keeps the earlier items on screen, and state 2 with the message
                // appears only when nothing is held.
                if (infosList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyContent("此项分类暂时没有信息,请查看其它分类", R.mipmap.publish_empty);
                } else {
                    loadingLayout.setViewState(0);
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // Errors only stop the indicators. The items and offset stay unchanged, so the
                // next load-more asks for the same page again.
                stopRefreshing();
            }
        });
    }

    private void loadCategories() {
        //初始获取category列表
        firstCategories = new ArrayList<>();
        secondCategories = new ArrayList<>();
        thirdCategories = new ArrayList<>();
        ApiClient.getCategoryList(new ApiCallback() {

            @Override
            public void onSuccess(Object obj) {
                GalderenCategoryList categories = (GalderenCategoryList) obj;
                List<List<GalderenCategoryList.DataBean.InfosBean>> listList = categories.getData().getInfos();
                // Only codes 0 and 10021 fill the lists. Any other code, or an error, leaves them
                // empty.
                if (categories.code == 0 || categories.code == 10021) {
                    if (listList != null && listList.size() > 0) {
                        // Inner lists 0, 1 and 2 feed the first, second and third levels, so the
                        // response must hold at least three inner lists.
                        firstCategories.addAll(listList.get(0));
                        secondCategories.addAll(listList.get(1));
                        thirdCategories.addAll(listList.get(2));
                        // Looks up the title only for an id passed in the arguments. The levels
                        // are searched in order and the first match returns. For example, an id of
                        // 12 found in the second level sets that name and skips the third level.
                        if (categoryIdValue > 0) {
                            for (GalderenCategoryList.DataBean.InfosBean bean : firstCategories) {
                                if (categoryIdValue == bean.getId()) {
                                    titleView.setText(bean.getName());
                                    return;
                                }
                            }
                            for (GalderenCategoryList.DataBean.InfosBean bean : secondCategories) {
                                if (categoryIdValue == bean.getId()) {
                                    titleView.setText(bean.getName());
                                    return;
                                }
                            }
                            for (GalderenCategoryList.DataBean.InfosBean bean : thirdCategories) {
                                if (categoryIdValue == bean.getId()) {
                                    titleView.setText(bean.getName());
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });

    }

    /**
     * Clears both indicators because the request may have been started by either a refresh or a
     * load-more.
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the RxBus listener and any pending user refresh. A CompositeSubscription cannot
        // be reused once unsubscribed, so anything added later is cancelled at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onClick(View v) {
    }
}
