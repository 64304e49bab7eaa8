/*
 * Keeps an ongoing quote notification alive for as long as the service runs. onCreate builds the
 * notification, its custom head view and its two broadcast buttons, posts it under id 200 and then
 * calls refreshData. refreshData fetches the logged-in user's spot options, or the first
 * category's product list when there are none, and updateNotification rebuilds the rows from
 * whichever list arrives. The receiver shares this state: refresh re-runs the fetch, and close
 * clears the saved switch and stops the service. onDestroy then cancels the pending fetches and
 * the notification.
 */
package com.lanlenix.quotation.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.lanlenix.R;
import com.lanlenix.base.MainActivity;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.utils.NotificationGuideUtils;

import app.api.SpotApi;

import java.util.ArrayList;
import java.util.List;

import datetime.DateUtils;

import androidx.core.app.NotificationCompat;

import rx.Subscription;

import market.signal.ChangeFormatter;

import rx.subscriptions.CompositeSubscription;

import app.request.ApiResponse;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 行情通知小工具展示的 Service，触发更新时请求数据并刷新通知内容
 */
public class QuoNotificationService extends Service {
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    /**
     * Head layout that is reused for every update; updateNotification clears its wrapper before
     * adding rows, so repeated refreshes replace rows rather than pile them up.
     */
    public RemoteViews remoteViews;
    public String statusText = "";
    /**
     * Set on the first update and never reset, so showLoadError does nothing once any quotes have
     * been shown.
     */
    public boolean hasData = false;

    // 0 表示使用默认字体颜色
    public int textColor = 0;

    /**
     * Every fetch adds its subscription here; onDestroy unsubscribes them all so no late response
     * rebuilds the notification after it is cancelled.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Matches actions against the same string resources that setupNotification uses for the button
     * intents and the filter; all three must stay identical.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context.getString(R.string.no_order_name).equals(intent.getAction())) {
                refreshData();
            } else if (context.getString(R.string.no_cut_name).equals(intent.getAction())) {
                // The switch is saved as off before stopping, so the closed state is persisted
                // rather than only ending this run.
                SpUtils.saveBoolean("notification_switch", false);
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
        // unregisterReceiver throws if the receiver was never registered, for example when setup
        // failed earlier; that is swallowed so the notification below is still cancelled.
        if (actionReceiver != null) {
            try {
                unregisterReceiver(actionReceiver);
            } catch (Exception ignored) {

            }
        }
        notificationManager.cancel(200);
    }

    /**
     * 请求报价产品列表
     */
    public final void loadItems() {

        Subscription dt = SpotApi.fetchItemProducts(false)
                .subscribe(response -> handleItemsResponse(response), error -> onItemsError(error));
        disposables.add(dt);
    }

    private void handleItemsResponse(ApiResponse response) {
        // The cast assumes the data of this call is always an ItemProductsResponse; another type
        // would throw ClassCastException inside the success callback.
        Spot.ItemProductsResponse itemsResponse = (Spot.ItemProductsResponse) response.data;
        // 默认取第一个条目下第一个分类的产品列表
        if (itemsResponse.getCodeMsg().getCode() == 0 && itemsResponse.getItemDetailList() != null
                && itemsResponse.getItemDetailCount() > 0
                && itemsResponse.getItemDetail(0).getCategoryListList() != null
                && itemsResponse.getItemDetail(0).getCategoryListCount() > 0
                && itemsResponse.getItemDetail(0).getCategoryList(0).getProductListList() != null
                && itemsResponse.getItemDetail(0).getCategoryList(0).getProductListCount() > 0) {
            updateNotification(itemsResponse.getItemDetail(0).getCategoryList(0).getProductListList());
        } else {
            //数据异常
            showLoadError();
        }
    }

    private void onItemsError(Throwable error) {

        showLoadError();
    }

    public final void loadUserOptions() {

        //用户登录时获取现货自选列表
        Subscription dt = SpotApi.fetchUserOptions(Spot.OptionType.Spot, false)
                .subscribe(response -> handleOptionsResponse(response), error -> onOptionsError(error));
        disposables.add(dt);
    }

    private void handleOptionsResponse(ApiResponse response) {
        // A non-zero code or an empty option list falls back to loadItems, so a logged-in user
        // without options still sees the default products; a network error shows the error view
        // instead.
        if (((Spot.UserOptionsResponse) response.data).getCodeMsg().getCode() == 0 &&
                ((Spot.UserOptionsResponse) response.data).getUserOptionsList() != null
                && ((Spot.UserOptionsResponse) response.data).getUserOptionsCount() > 0) {
            List<Spot.SpotDetail> list = new ArrayList<>();
            for (Spot.UserOption userOption :
                    ((Spot.UserOptionsResponse) response.data).getUserOptionsList()) {
                // Only the SpotDetail of each option is kept, in the server's order, which becomes
                // the row order.
                list.add(userOption.getSpotOption());
            }
            updateNotification(list);
        } else {
            loadItems();
        }
    }

    private void onOptionsError(Throwable error) {

        showLoadError();
    }

    /**
     * 请求数据并刷新通知
     */
    public final void refreshData() {

        if (SpUtils.isLoggedIn()) {
            loadUserOptions();
        } else {
            loadItems();
        }
    }

    /**
     * 构造通知的内容 View 及入口
     */
    public final void setupNotification() {
        // The channel id passed here is the package name, the same id given to the
        // NotificationChannel created below; the two must match.
        builder = new NotificationCompat.Builder(this, getPackageName())
                .setSmallIcon(R.mipmap.no_cut_logo)
                .setLargeIcon(BitmapUtils2.getBitmap(getBaseContext(),R.mipmap.no_cut_logo))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        //设置 PendingIntent 点击跳转
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("select_index", 0);
        intent.putExtra("quo_index", 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_IMMUTABLE);  //设置启动的Activity
        builder.setContentIntent(pendingIntent);

        // 如果需要自定义更丰富的通知显示内容，使用 RemoteViews
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_head);
        remoteViews.setImageViewResource(R.id.no_order_icon, R.mipmap.ic_launcher_round);
        // Both broadcasts use request code 0 but different actions, so they resolve to two
        // distinct PendingIntents rather than one replacing the other.
        Intent refreshIntent = new Intent(getString(R.string.no_order_name));
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(this, 0, refreshIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.no_reload_icon, refreshPendingIntent);
        Intent CloseIntent = new Intent(getString(R.string.no_cut_name));
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, CloseIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.no_close_icon, closePendingIntent);

        // 注册广播监听器
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.no_order_name));
        filter.addAction(getString(R.string.no_cut_name));
        // Not exported, so only broadcasts sent by this app, including the notification's own
        // PendingIntents, reach the receiver.
        registerReceiver(actionReceiver, filter, RECEIVER_NOT_EXPORTED);
        builder.setContent(remoteViews);

        // 创建通知渠道并显示通知
        NotificationChannel channel = new NotificationChannel(getPackageName(),
                "通知栏小工具", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // Posted before any data arrives so the ongoing notification appears at once;
        // updateNotification and showLoadError later re-post under the same id, replacing it.
        notificationManager.notify(200, builder.build());

        //调整字体颜色
        switch (NotificationGuideUtils.getNotificationTitleColor(this)) {
            case 1:
                textColor = Color.WHITE;
                break;
            case -1:
                textColor = Color.BLACK;
                break;
        }

        // Called last, after textColor is set, so the rows built by the first update already get
        // the adjusted color.
        refreshData();
    }

    /**
     * 将每一条报价数据填充到通知的根布局下
     */
    public final void updateNotification(List<Spot.SpotDetail> list) {
        // Set before the loop, so even a list whose entries are all skipped counts as data and
        // suppresses later error views.
        hasData = true;
        remoteViews.removeAllViews(R.id.notification_wrapper);
        remoteViews.setViewVisibility(R.id.notification_load_error, View.GONE);
        List<Spot.PremiumDetail> subitems;
        String priceStr;
        String dateStr;
        int priceColor;

        RemoteViews subViewItem;
        for (Spot.SpotDetail spotDetail : list) {
            if (!spotDetail.hasSpotDetail()) {
                continue;
            }
            // Reset for every entry so one product's rise or fall color does not carry over to the
            // next.
            priceColor = 0;
            String renewDate = spotDetail.getSpotDetail().getRenewDate();
            if (spotDetail.getPremiumDetailList() != null && spotDetail.getPremiumDetailCount() > 0) {
                String currentDate = DateUtils.getTodayDate();
                // If the first premium row was renewed today but the spot date differs from today,
                // the parent row shows today's date instead.
                if (currentDate.equals(spotDetail.getPremiumDetail(0).getRenewDate().trim()) && !currentDate.equals(renewDate.trim())) {
                    renewDate = currentDate;
                }
            }
            // 添加父 item
            String title = spotDetail.getSpotDetail().getProductName();
            // The length check keeps substring(5) in range; a 10-character date keeps its last 5
            // characters, and a 5-character one becomes empty.
            dateStr = renewDate != null && renewDate.length() > 4 ? renewDate.substring(5) : "";

            // Only state 0 shows a price, with the change and rate; a positive change picks the
            // first color, a negative one the second, and zero leaves priceColor at 0. States 1
            // and 2 show fixed labels, and any other state shows nothing.
            if (spotDetail.getSpotDetail().getPriceState() == 0) {
                if (spotDetail.getSpotDetail().getChangeValue() > 0) {
                    priceColor = 0xFFE94556;
                } else if (spotDetail.getSpotDetail().getChangeValue() < 0) {
                    priceColor = 0xFF41B158;
                }
                priceStr = "" + NumUtils.formatPrice(spotDetail.getSpotDetail().getAverage())
                        + " (" + NumUtils.formatChangeValue(spotDetail.getSpotDetail().getChangeValue())
                        + ", " + NumUtils.formatChangeRate(spotDetail.getSpotDetail().getChangeRate()) + ")";
            } else if (spotDetail.getSpotDetail().getPriceState() == 1) {
                priceStr = "缺货";
            } else if (spotDetail.getSpotDetail().getPriceState() == 2) {
                priceStr = "休盘";
            } else {
                priceStr = "";
            }

            subViewItem = new RemoteViews(getPackageName(), R.layout.notification_item);
            applyTextColor(subViewItem);
            subViewItem.setTextViewText(R.id.notification_title, title);
            // Applied after applyTextColor, so a rise or fall color overrides the adjusted color,
            // and a zero change keeps it.
            if (priceColor != 0) {
                subViewItem.setTextColor(R.id.notification_price, priceColor);
            }
            subViewItem.setTextViewText(R.id.notification_price, priceStr);
            subViewItem.setTextViewText(R.id.notification_date, dateStr);
            remoteViews.addView(R.id.notification_wrapper, subViewItem);

            // 添加子 item（升贴水）
            if (spotDetail.getPremiumDetailList() != null
                    && spotDetail.getPremiumDetailCount() > 0) {
                subitems = spotDetail.getPremiumDetailList();
                for (Spot.PremiumDetail premiumDetail : subitems) {
                    subViewItem =
                            new RemoteViews(getPackageName(), R.layout.notification_item);
                    applyTextColor(subViewItem);
                    // A non-empty alias wins over the premium name.
                    title = StringUtils.isNotEmpty(premiumDetail.getPremiumAlias())
                            ? premiumDetail.getPremiumAlias() : premiumDetail.getPremiumName();
                    priceStr = "" + ChangeFormatter.formatChangeFloat(premiumDetail.getAverage()) + " (" +
                            NumUtils.formatChangeValue(premiumDetail.getChangeValue()) +
                            ", " + NumUtils.formatChangeRate(premiumDetail.getChangeRate()) + ")";
                    if (premiumDetail.getRenewDate() != null && premiumDetail.getRenewDate().length() > 3) {
                        // The time loses its last three characters, so an 8-character time keeps
                        // its first 5; a result of "00:00" is blanked.
                        dateStr = premiumDetail.getRenewTime().substring(0,
                                premiumDetail.getRenewTime().length() - 3);
                        if ("00:00".equals(dateStr.trim())) {
                            dateStr = "";
                        }
                        // For item id 10 the time text is replaced by a fixed value regardless of
                        // the server time.
                        if (spotDetail.getItemId() == 10) {
                            dateStr = "10:15";
                        }
                        // The date from index 5 onward is prefixed with a space between, so a
                        // blank time still leaves a trailing space.
                        dateStr =
                                (premiumDetail.getRenewDate() != null && premiumDetail.getRenewDate().length() > 4 ?
                                        premiumDetail.getRenewDate().substring(5) : "") + " "
                                        + dateStr;
                    } else {
                        dateStr = "";
                    }

                    subViewItem.setTextViewText(R.id.notification_title, title);
                    subViewItem.setTextViewText(R.id.notification_price, priceStr);
                    subViewItem.setTextViewText(R.id.notification_date, dateStr);

                    remoteViews.addView(R.id.notification_wrapper, subViewItem);
                }
            }
        }
        // Re-posting under id 200 replaces the visible notification with the rebuilt rows.
        builder.setContent(remoteViews);
        notificationManager.notify(200, builder.build());
    }

    public final void applyTextColor(RemoteViews remoteViews) {
        // Zero means no adjustment was chosen, so the layout's default colors stay.
        if (textColor == 0) {
            return;
        }
        remoteViews.setTextColor(R.id.notification_title, textColor);
        remoteViews.setTextColor(R.id.notification_price, textColor);
        remoteViews.setTextColor(R.id.notification_date, textColor);
    }


    public final void showLoadError() {
        // Once quotes have been shown, a failed refresh keeps them; the error view is hidden again
        // only by updateNotification.
        if (hasData) return;
        remoteViews.setViewVisibility(R.id.notification_load_error, View.VISIBLE);
        builder.setContent(remoteViews);
        //使用NotificationManager显示通知
        notificationManager.notify(200, builder.build());
    }
}
