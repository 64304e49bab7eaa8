/*
 * Shows one user's profile header and a paged list of the entries that user published. The user id
 * comes from the "id" query parameter of a VIEW intent or from the "userId" extra. Profile info
 * loads through an Rx subscription that onDestroy cancels, while the list loads through a
 * callback. Paging follows a server cursor: an empty cursor marks the first page, and each
 * response stores the next cursor and has_more, which the endless-scroll listener checks before
 * asking for more. Tapping an entry opens the detail screen with request code 20, whose result
 * updates that entry's up state in the adapter.
 */
package com.lanlenix.found.activity.galdeRen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.adapter.galdeRen.PersonalPublishAdapter;
import com.lanlenix.mall.activity.shops.CompanyShopActivity;
import decoration.DividerDecoration;
import com.lanlenix.model.found.galderen.BossPublicUserInfos;
import com.lanlenix.model.found.galderen.GalderenIndexList;
import com.lanlenix.model.mallCenter.MallInfoByIdResult;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.CompanyHead;
import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人主页
 */
public class PersonalPublishListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Id of the user being shown; stays 0 when a VIEW intent carries no data URI or a non-VIEW
     * launch has no "userId" extra.
     */
    public int userId;
    public RecyclerView publishRecyclerView;
    public TextView userNameView;
    public TextView companyNameView;
    private PersonalPublishAdapter publishAdapter;
    private List<GalderenIndexList.Infos> infosList;
    private SwipeRefreshLayout refreshLayout;
    private SimpleLoadingLayout loadingLayout;
    private LoadingFooter loadingFooter;
    private EndlessScrollListener loadMoreListener;
    private int pageNumber;
    /**
     * Cursor the server returns with each page and that is sent back on the next request. While it
     * is the empty string, the next successful load counts as a first page and clears infosList
     * before appending.
     */
    private String nextOffset = "";
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Button shopButton;
    /**
     * Holds the inverse of has_more from the last page that carried data; once true, onLoadMore
     * stops requesting and only tells the adapter there is nothing more.
     */
    boolean noMoreData = false;
    private CompanyHead companyHeadView;
    /**
     * Company id taken from the profile; used for the shop lookup and passed to the shop screen
     * when the shop button is tapped.
     */
    private int companyId;

    /**
     * Puts the id under "userId", the key initViews reads when the intent action is not VIEW.
     */
    public static void start(BaseActivity activity, int userId) {
        Intent intent = new Intent(activity, PersonalPublishListActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_publishlist);
        Analytics.getInstance().onEvent("boss直卖-个人主页");
        // initViews must run first: it creates infosList, publishAdapter and loadMoreListener,
        // which both loaders and setItemClickListener use. The profile and list requests then run
        // independently, so either may finish first.
        initViews();
        loadUserInfo();
        loadPublishList();
        setItemClickListener();
    }

    private void setItemClickListener() {
        publishAdapter.setOnItemClickListener(new PersonalPublishAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PersonalPublishListActivity.this, GalderenDetailActivity.class);
                GalderenIndexList.Infos infos = infosList.get(position);
                if (infos != null) {
                    intent.putExtra("id", infos.id);
                    // Request code 20 is the one onActivityResult handles to refresh this entry's
                    // up state.
                    startActivityForResult(intent, 20);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled; a cancelled detail screen leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    Bundle bundle = data.getExtras();
                    // Keys absent from the returned extras fall back to 0; the flag and count are
                    // passed to the adapter together with the entry id.
                    int isUp = bundle.getInt("is_up", 0);
                    int upCount = bundle.getInt("up_count", 0);
                    long idd = bundle.getLong("id", 0);
                    publishAdapter.updateUpState(isUp, idd, upCount);
                    break;

                default:
                    break;
            }

        }
    }


    private void initViews() {
        companyHeadView = findViewById(R.id.iv_logo);
        userNameView = findViewById(R.id.tv_userName);
        companyNameView = findViewById(R.id.tv_companyName);
        shopButton = findViewById(R.id.btn_getShop);
        shopButton.setOnClickListener(this);

        // A VIEW intent carries the user id as the "id" query parameter of its data URI; any other
        // launch uses the "userId" extra written by start.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                userId = Integer.valueOf(id);
            }
        } else {
            userId = getIntent().getIntExtra("userId", 0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
        // A single-space title keeps the collapsing toolbar from drawing title text over the
        // header.
        collapsingToolbar.setTitle(" ");




        refreshLayout = this.findViewById(R.id.srl_personal_publish);
        loadingLayout = this.findViewById(R.id.loading_publishMine);
        loadingLayout.setViewState(0);

        publishRecyclerView = this.findViewById(R.id.rclView_publishMine);
        publishRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        infosList = new ArrayList<>();
        publishAdapter = new PersonalPublishAdapter(this, infosList);

        loadingFooter = new LoadingFooter(this);
        publishAdapter.setLoadingFooter(loadingFooter);
        // Called when scrolling reaches the end of the list; after the last page it tells the
        // adapter there is no more data instead of sending another request.
        loadMoreListener = new EndlessScrollListener(loadingFooter) {
            @Override
            public void onLoadMore(RecyclerView view) {
                if (!noMoreData) {
                    loadPublishList();
                } else {
                    publishAdapter.setHasMore(false);
                }
            }

            @Override
            public void onScrollUp(RecyclerView view) {

            }

            @Override
            public void onScrollDown(RecyclerView view) {

            }
        };

        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red, R.color.google_yellow);
        // Pull-to-refresh is turned off, so the list only grows by scrolling and is never reloaded
        // from the first page here.
        refreshLayout.setEnabled(false);
        publishAdapter.attachLoadMore(publishRecyclerView, loadMoreListener);
        publishRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        publishRecyclerView.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL));
        publishRecyclerView.setAdapter(publishAdapter);

    }

    /**
     * Runs the profile request on the schedulers from RxSchedulers and keeps the subscription so
     * onDestroy can cancel it. Errors go to handleError and leave the header as laid out.
     */
    private void loadUserInfo() {
        Subscription subscription = ApiClient
                .getPublicUserInfos(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onUserInfoLoaded, PersonalPublishListActivity::handleError);
        subscriptions.add(subscription);
    }

    /**
     * Binds only the first profile in data.infos; a non-zero code, missing data or an empty list
     * leaves the header unchanged.
     */
    private void onUserInfoLoaded(BossPublicUserInfos userInfos) {
        if (userInfos.code == 0
                && userInfos.data != null
                && userInfos.data.infos != null
                && userInfos.data.infos.size() > 0) {
            BossPublicUserInfos.PublicUserInfo publicUserInfo = userInfos.data.infos.get(0);
            bindUserInfo(publicUserInfo);
        }
    }

    // Failures while loading the user info are ignored
    private static void handleError(Throwable throwable) {
    }


    /**
     * Sends pageNumber as a string together with the cursor and user id. Example: the first call
     * sends an empty cursor; a response with items and has_more true appends them, stores the
     * returned cursor and keeps noMoreData false, so the next scroll to the end requests the
     * following page. A response with has_more false sets noMoreData and ends paging.
     */
    private void loadPublishList() {
        ApiClient.getUserPublishList(
                String.valueOf(pageNumber),
                nextOffset,
                userId,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if ("".equals(nextOffset)) {
                            infosList.clear();
                        }
                        GalderenIndexList indexListData = (GalderenIndexList) result;
                        // A response without data or infos appends nothing and keeps the previous
                        // cursor and has_more state, though the empty check below still runs.
                        if (indexListData.data != null && indexListData.data.infos != null) {
                            infosList.addAll(indexListData.data.infos);
                            publishAdapter.notifyDataSetChanged();
                            // The cursor is replaced by whatever the server returns, so an empty
                            // one makes the next success clear the list again as a first page.
                            nextOffset = indexListData.data.offset;
                            if (indexListData.data.has_more) {
                                noMoreData = false;
                            } else {
                                noMoreData = true;
                                publishAdapter.setHasMore(false);
                            }
                        }
                        // Runs after every success, so a user with no entries, or a first page
                        // without data, gets the empty-state message and image.
                        if (infosList.size() == 0) {
                            loadingLayout.setViewState(2);
                            loadingLayout.showEmpty("对方暂时没有信息,敬请期待", R.mipmap.no_data_publishmine);
                        }
                        loadMoreListener.loadComplete();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Errors keep the current list and cursor; loadComplete is still called,
                        // as on success.
                        loadMoreListener.loadComplete();
                    }
                }
        );
    }

    /**
     * Sets the verified-company flag on the head view, loads the avatar with a placeholder and
     * fills the name fields. When company_name is empty, the label reads 个人会员 only for verified
     * users; otherwise the company text view keeps what the layout gives it. companyId is stored
     * before the shop check so the shop button can use it.
     */
    private void bindUserInfo(BossPublicUserInfos.PublicUserInfo infos) {

        if (infos.company_verified == true) {
            companyHeadView.setQiye(true);
        } else {
            companyHeadView.setQiye(false);
        }
        Glide.with(this).load(infos.avatar).placeholder(R.mipmap.galderen_personal).into(companyHeadView);
        userNameView.setText(infos.show_name);
        String company_name = infos.company_name;
        if (TextUtils.isEmpty(company_name)) {
            if (infos.user_verified == true) {
                companyNameView.setText("个人会员");
            }
        } else {
            companyNameView.setText(company_name);
        }
        companyId = infos.company_id;

        //企业才会判断是否有店铺
        if (companyId > 0 && infos.company_verified == true) {
            loadShopStatus(String.valueOf(companyId));
        }
    }

    /**
     * Shows the shop button only when the first info entry has shop_status 1 and hides it for any
     * other status; a non-zero code, missing data, an empty list or a request error leave its
     * visibility as it was.
     */
    public void loadShopStatus(String companyId) {

        UserApi.getMallInfoById(companyId, new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                MallInfoByIdResult mallInfoByIdResult = (MallInfoByIdResult) result;
                if (mallInfoByIdResult.code == 0 && mallInfoByIdResult.getData() != null) {
                    List<MallInfoByIdResult.DataBean.InfoBean> infoBeanList = mallInfoByIdResult.getData().getInfo();
                    if (infoBeanList.size() > 0) {
                        int status = infoBeanList.get(0).getShop_status();
                        if (status == 1) {
                            //有店铺
                            shopButton.setVisibility(View.VISIBLE);
                        } else {
                            //没有店铺
                            shopButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the profile subscription; the list and shop requests use callbacks and are
        // not tracked here.
        subscriptions.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_company_back:
                finish();
                break;
            case R.id.btn_getShop:
                // Opens the shop of the companyId set by bindUserInfo; the code makes this button
                // visible only after a shop lookup for that company.
                CompanyShopActivity.start(this,String.valueOf(companyId));
                break;
        }
    }
}
