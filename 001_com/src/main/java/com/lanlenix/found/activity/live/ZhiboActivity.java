/*
 * Lists live quote rooms in a RecyclerView with swipe-to-refresh. `initView` builds the title bar,
 * list and listeners, then calls `loadRooms`. Every reload path goes through `loadRooms`: a swipe,
 * the retry button after a one-second delay, or a return from `LiveActivity` with result 150. Its
 * result replaces the whole list in `onRoomsLoaded`. Requests are kept in `subscriptions` and
 * cancelled in `onDestroy`.
 */
package com.lanlenix.found.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beizi.ad.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.LiveRooms;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

import api.QuoteLiveApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Observable;
import rx.Subscription;

import decoration.SpaceItemDecoration;

import rx.subscriptions.CompositeSubscription;

import app.express.ui.LiveRoomAdapter;

public class ZhiboActivity extends BaseActivity {

    public SimpleLoadingLayout loadingLayout;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    public TitleBar titleBar;

    public List<LiveRooms.LiveRoomInfo> rooms;

    public LiveRoomAdapter adapter;

    public Handler handler;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_zhibo);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * Each call starts a new request, and each one is added to `subscriptions`.
     */
    public final void loadRooms() {
        final Subscription subscribe = QuoteLiveApi.fetchLiveRooms()
                .compose(RxSchedulers.applySchedulers())
                .flatMap(rooms -> {

                    // A response without a room list becomes an error, so `onRoomsError` handles
                    // empty payloads as well as network failures. This lets `onRoomsLoaded` read
                    // `live_room_list` without null checks.
                    if (rooms != null && rooms.data != null && rooms.data.live_room_list != null) {
                        return Observable.just(rooms);
                    } else {
                        return Observable.error(new Exception("请求异常"));
                    }
                })
                .subscribe(rooms -> onRoomsLoaded(rooms), throwable -> onRoomsError(throwable));
        subscriptions.add(subscribe);
    }

    private void onRoomsLoaded(LiveRooms rooms) {
        refreshLayout.setRefreshing(false);
        // Clearing and refilling keeps the same list instance the adapter was given, instead of
        // replacing it.
        this.rooms.clear();
        this.rooms.addAll(rooms.data.live_room_list);
        adapter.notifyDataSetChanged();
        loadingLayout.setViewState(0);
    }

    private void onRoomsError(Throwable throwable) {
        refreshLayout.setRefreshing(false);

        // On failure any rooms already shown stay visible; the error state appears only when the
        // list is empty.
        if (rooms == null || rooms.size() <= 0) {
            loadingLayout.setViewState(1);
        }
    }

    @Override
    public void initView() {

        loadingLayout = findViewById(R.id.load_zhibo);
        recyclerView = findViewById(R.id.recycler_view_0797);
        refreshLayout = findViewById(R.id.refresh_zhibo);
        titleBar = new TitleBar(this, findViewById(R.id.title));
        titleBar.setSubtitle("报价直播");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setColorSchemeResources(R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRooms();
            }
        });

        rooms = new ArrayList<>();
        // The raw cast holds because `rooms` is the `ArrayList` created on the line above.
        adapter = new LiveRoomAdapter(this, (ArrayList) rooms);
        adapter.setClickListener(new LiveRoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(int position, LiveRooms.LiveRoomInfo room) {
                // Passes the whole room list and the chosen room's id. The request code 130 must
                // match `onActivityResult`.
                startActivityForResult(LiveActivity.createIntent(ZhiboActivity.this, rooms, room.id), 130);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 10));
        recyclerView.setAdapter(adapter);

        handler = new Handler();

        loadingLayout.setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {
            @Override
            public void onReload() {
                // Retry shows the refresh spinner first, then waits 1000 ms before calling
                // `loadRooms`.
                refreshLayout.setRefreshing(true);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRooms();
                    }
                }, 1000);
            }
        });

        loadRooms();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 150 coming back from request 130 triggers a reload; any other return
        // leaves the list as it is.
        if (requestCode == 130 && resultCode == 150) {
            refreshLayout.setRefreshing(true);
            loadRooms();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending room requests so their callbacks do not touch views after destruction.
        subscriptions.unsubscribe();
    }
}
