/*
 * Shows a paged list of clubs, switching between a "my_club" and a "hot" listing, and returns the
 * user's choice to the activity that started it. Tapping a club returns RESULT_OK with the club
 * under the "data" extra, while the header row returns RESULT_OK without it. loadClubs cancels any
 * earlier request before starting a new one, so only one page request is live at a time.
 * pageNumber rises on each load-more and falls back when that page fails, so the next scroll
 * retries the same page.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessSelectClubAdapter;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import rx.Subscription;

public class BusinessSelectClubActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public BusinessSelectClubAdapter clubAdapter;
    public TextView myClubTab, hotTab;

    /**
     * One-based number of the page last requested; it is reset to 1 whenever the listing type
     * changes.
     */
    public int pageNumber;
    public final int pageSize = 10;
    public Subscription requestSubscription;
    /**
     * Either "my_club" or "hot"; it is passed to the API as the listing type.
     */
    public String currentType;

    /**
     * Uses request code 4, so the caller's onActivityResult must check for 4.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, BusinessSelectClubActivity.class);
        context.startActivityForResult(intent, 4);
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_select_club);

    }

    @Override
    public void initListeners() {
        myClubTab.setOnClickListener(this::onMyClubClick);
        hotTab.setOnClickListener(this::onHotClick);
    }

    private void onMyClubClick(View v) {
        // Tapping the active tab does nothing; switching tabs restarts at page 1 and replaces the
        // list.
        if (!"my_club".equals(currentType)) {
            myClubTab.setSelected(true);
            hotTab.setSelected(false);
            currentType = "my_club";
            pageNumber = 1;
            loadClubs();
        }
    }

    private void onHotClick(View v) {
        if (!"hot".equals(currentType)) {
            myClubTab.setSelected(false);
            hotTab.setSelected(true);
            currentType = "hot";
            pageNumber = 1;
            loadClubs();
        }
    }

    /**
     * Cancelling the previous request keeps a late response for an old page or type from being
     * applied after a switch.
     */
    public final void loadClubs() {
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
        requestSubscription = ClubApi.listClubsDefault(pageNumber, pageSize, currentType)
                .subscribe(this::onClubsLoaded, this::onLoadError);
    }

    private void onClubsLoaded(ClubListResult clubListResult) {
        if (clubListResult.success()) {
            // Page 1 replaces the rows and later pages append to them.
            if (pageNumber == 1) {
                clubAdapter.setNewData(clubListResult.data.club_list);
            } else {
                clubAdapter.addData(clubListResult.data.club_list);
            }
            // A short page marks the end: 10 rows allows another load-more, while 7 rows stops
            // further loading.
            if (clubListResult.data.club_list.size() < pageSize) {
                clubAdapter.loadMoreEnd(true);
            } else {
                clubAdapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(clubListResult.msg);
            // Rolling back makes the next load-more request the same page again; page 1 is never
            // decremented.
            if (pageNumber > 1) {
                pageNumber--;
            }
            clubAdapter.loadMoreComplete();
        }
    }

    /**
     * Network errors roll back the page the same way a failed response does.
     */
    private void onLoadError(Throwable throwable) {
        if (pageNumber > 1) {
            pageNumber--;
        }
        clubAdapter.loadMoreComplete();
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        clubAdapter = new BusinessSelectClubAdapter();
        clubAdapter.setEnableLoadMore(true);
        clubAdapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        // The header row sits above the club rows and returns a result without a club.
        clubAdapter.addHeaderView(createHeaderView());
        clubAdapter.setOnItemClickListener(this::onClubItemClick);
        recyclerView.setAdapter(clubAdapter);

        // Starts on the "my_club" listing; hotTab is left unselected.
        myClubTab.setSelected(true);
        currentType = "my_club";
        pageNumber = 1;
        loadClubs();
    }

    /**
     * The page number rises before the request and is rolled back if the request fails.
     */
    private void loadNextPage() {
        pageNumber++;
        loadClubs();
    }

    public final View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.item_no_profession, recyclerView, false);
        view.setOnClickListener(this::onSkipClick);
        return view;
    }

    private void onSkipClick(View view) {
        // Returns RESULT_OK with no "data" extra, so the caller can tell a skip from a club
        // choice.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void initView() {
        myClubTab = findViewById(R.id.tab_my_club);
        hotTab = findViewById(R.id.tab_hot);
        recyclerView = findViewById(R.id.recycler_view);
        new TitleBar(this)
                .setTitle("请选择圈子")
                .setOnBackClickListener((View.OnClickListener) this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onClubItemClick(BaseQuickAdapter adapter, View view, int position) {
        ClubListResult.DataBean.ClubListBean item = (ClubListResult.DataBean.ClubListBean) adapter.getItem(position);
        if (item != null) {
            Intent data = new Intent();
            data.putExtra("data", item);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any page request still running so its callback does not touch the adapter after
        // destroy.
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
    }
}
