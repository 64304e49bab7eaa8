/*
 * Browses one live room's past messages day by day, ten per page. `initData` reads the user and
 * room, wires the list, adapter and pull-up loading, then calls `setDate` with today. `setDate`
 * resets the paging state and calls `loadMessages`; each page is appended in `onMessagesLoaded`,
 * and its `last_msg_time` becomes the cursor for the next request. Authors not seen yet are
 * fetched by `loadUserInfos` into `userInfoMap`, which the adapter reads. Picking a date calls
 * `setDate` again, and `onDestroy` unsubscribes every request.
 */
package com.lanlenix.found.activity.live;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.view.dialog.DatePickerDialog2;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import androidx.collection.ArrayMap;

import api.CompanySearchApi;
import api.QuoteLiveApi;

import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import app.express.ui.LiveMsgAdapter;
import com.lanlenix.utils.StringUtils;

public class LiveHistoryActivity extends BaseActivity implements View.OnClickListener {


    public SimpleLoadingLayout loadingLayout;

    public RefreshLoadLayout refreshLayout;

    public ListView listView;

    public TextView dateText;


    /**
     * 1. 上拉加载
     * 2. 选择时间
     */

    public LiveMsgAdapter adapter;

    /**
     * The adapter holds this same list, so each change must be followed by `notifyDataSetChanged`.
     */
    public List<LiveMsgs.LiveMsg> messages;

    /**
     * Day in year-month-day form with zero padding, sent as both the start and the end date of
     * each request.
     */
    public String date;

    public long roomId;

    /**
     * Paging cursor: "0" asks for the first page of the day, and `setDate` puts it back to "0".
     */
    public String lastMsgTime = "0";

    public int userId;

    /**
     * Author profiles keyed by user id. The adapter shares the map, and `onUserInfosLoaded` fills
     * it.
     */
    public Map<Integer, PublicUserInfos.PublicUserInfo> userInfoMap;

    /**
     * Year, 1-based month and day. A zero year means `setDate` has not run yet, and `onClick` then
     * opens the picker without a preset date.
     */
    public int[] selectedDate = new int[]{0, 0, 0};

    public View emptyView;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The latest page request; setDate cancels it, so a late page of the previous day is dropped.
     */
    public Subscription messagesRequest;

    public static void start(Context context, long roomId) {
        Intent starter = new Intent(context, LiveHistoryActivity.class);
        starter.putExtra("room_id", roomId);
        context.startActivity(starter);
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_live_history);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        userId = UserInfoManager.INS().getUserId();

        // Only a positive id is looked up, so the user's own profile is cached before any messages
        // arrive.
        if (userId > 0) {
            List<Integer> uids = new ArrayList<>();
            uids.add(userId);
            loadUserInfos(uids);
        }


        // Falls back to -1 when the extra is missing.
        roomId = getIntent().getLongExtra("room_id", -1);

        userInfoMap = new ArrayMap<>();
        messages = new ArrayList<>();
        date = "";

        refreshLayout.setChildView(listView);
        // Pull-up loading stays off until a full page shows more may exist, and pull-to-refresh is
        // disabled entirely.
        refreshLayout.setLoadEnable(false);
        refreshLayout.setEnabled(false);
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMessages();
            }
        });


        adapter = new LiveMsgAdapter(this, messages, userInfoMap, userId);

        adapter.setShowDeleteButton(false);

        listView.setAdapter(adapter);

        // This observer only hides the empty view; showing it again is left to `onMessagesLoaded`.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (messages.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        loadingLayout.setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {
            @Override
            public void onReload() {
                loadMessages();
            }
        });


        // `Calendar.MONTH` is zero-based, hence month + 1; for example, a raw value of 2 is passed
        // as 3.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        setDate(year, month + 1, day);
    }

    @Override
    public void initView() {
        loadingLayout = findViewById(R.id.live_loading);
        refreshLayout = findViewById(R.id.live_refresh_load);
        listView = findViewById(R.id.lv_chat);
        dateText = findViewById(R.id.time_view_0c09);
        emptyView = findViewById(R.id.live_view_no_msg);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.live_date).setOnClickListener(this);

    }


    public final void setDate(int year, int month, int day) {
        selectedDate[0] = year;
        selectedDate[1] = month;
        selectedDate[2] = day;

        // Single digits get a leading zero, so month 3 and day 7 become "03" and "07", while 12
        // and 15 stay as they are.
        date = selectedDate[0] + "-" + (selectedDate[1] < 10 ? "0" + selectedDate[1] : selectedDate[1]) + "-" + (selectedDate[2] < 10 ? "0" + selectedDate[2] : selectedDate[2]);
        dateText.setText(date);

        // Cancels the page in flight and clears the cursor, rows and empty view before fetching, so
        // the previous day's messages never mix with the new day's.
        subscriptions.remove(messagesRequest);
        // The cursor and the rows are reset after the old request is removed. Without this, a late
        // page from the previous day could land in the new day's list.
        lastMsgTime = "0";
        refreshLayout.setLoading(false);
        refreshLayout.setLoadEnable(false);
        messages.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);

        loadingLayout.setViewState(3);

        loadMessages();
    }

    public final void loadMessages() {

        // Ten rows per page; that 10 must match the `< 10` check in `onMessagesLoaded`. A null
        // response or null data is filtered out, so no callback runs for it, and
        // `onMessagesLoaded` can read `msgs.data` directly.
        final Subscription subscribe = QuoteLiveApi.fetchLiveMessages(roomId, 10, lastMsgTime, date, date)
                .compose(RxSchedulers.applySchedulers())
                .filter(msgs -> msgs != null && msgs.data != null)
                .subscribe(msgs -> onMessagesLoaded(msgs), throwable -> onMessagesError(throwable));
        // Kept so `setDate` can remove it; removing it from a `CompositeSubscription` also
        // unsubscribes it.
        messagesRequest = subscribe;
        subscriptions.add(subscribe);
    }

    private void onMessagesLoaded(LiveMsgs msgs) {

        refreshLayout.setLoading(false);

        // An empty cursor from the server keeps the previous one, so the next page does not
        // restart at "0".
        if (StringUtils.isNotEmpty(msgs.data.last_msg_time)) {
            lastMsgTime = msgs.data.last_msg_time;
        }
        loadingLayout.setViewState(0);
        if (msgs.data.message_list != null && msgs.data.message_list.size() > 0) {

            List<Integer> uids = new ArrayList<>();

            for (LiveMsgs.LiveMsg msg : msgs.data.message_list) {
                // Collects only ids missing from the map, without duplicates within the page, so
                // each unknown author is requested once per page.
                if (!userInfoMap.containsKey((msg.uid)) && !uids.contains(msg.uid)) {
                    uids.add(msg.uid);
                }
            }

            messages.addAll(msgs.data.message_list);

            loadUserInfos(uids);

            // Fewer than 10 rows marks the last page. Exactly 10 enables pull-up even if the next
            // page turns out empty, which then turns it off in the else branch.
            if (msgs.data.message_list.size() < 10) {
                refreshLayout.setLoadEnable(false);
            } else {
                refreshLayout.setLoadEnable(true);
            }

            adapter.notifyDataSetChanged();

            // Equal sizes means this was the day's first page, so the list scrolls to the top
            // after layout; later pages keep the scroll position.
            if (msgs.data.message_list.size() == messages.size()) {
                listView.post(new ScrollToTopTask(this));
            }
        } else {
            refreshLayout.setLoadEnable(false);
        }

        emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void onMessagesError(Throwable throwable) {
        refreshLayout.setLoading(false);
        // If a later page fails, the rows already loaded stay visible. The error state with its
        // reload button appears only when nothing has been loaded.
        if (messages.size() == 0) {
            loadingLayout.setViewState(1);
        }
    }


    public final void loadUserInfos(List<Integer> uids) {

        // A null or empty id list sends no request.
        if (uids != null && uids.size() > 0) {
            final Subscription subscribe = CompanySearchApi.fetchUserInfos(uids)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(infos -> onUserInfosLoaded(infos), throwable -> ignoreError(throwable));
            subscriptions.add(subscribe);
        }
    }

    private void onUserInfosLoaded(PublicUserInfos infos) {
        if (infos.code == 0 && infos.data != null && infos.data.infos != null && infos.data.infos.size() > 0) {
            for (PublicUserInfos.PublicUserInfo info : infos.data.infos) {
                // A repeated id overwrites the cached entry with the newer profile.
                userInfoMap.put(info.id, info);
            }

            // Rows already shown are redrawn so they can pick up the new author details.
            adapter.notifyDataSetChanged();
        }
    }

    public static void ignoreError(Throwable throwable) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.live_date:
                DatePickerDialog2 datePickerDialog2;
                if (selectedDate[0] == 0) {
                    datePickerDialog2 = new DatePickerDialog2(this);
                } else {
                    datePickerDialog2 = new DatePickerDialog2(this, selectedDate[0], selectedDate[1], selectedDate[2]);
                }

                datePickerDialog2.setOnDateSelectListener(new DatePickerDialog2.OnDateSelectListener() {
                    @Override
                    public void onPositiveClick(int year, int month, int day) {

                        // The picker's month goes straight into `setDate`, which treats it as
                        // 1-based.
                        setDate(year, month, day);

                    }

                    @Override
                    public void onNegativeClick(int year, int month, int day) {

                    }
                });
                datePickerDialog2.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

}
