/*
 * Compares three related quotes, each in its own PairQuoteFragment, behind a segmented tab bar
 * that switches them through a FragmentSwitcher. Socket status messages from RxBus show or hide a
 * refresh bar and trigger a reload of all three fragments. After 60 seconds idle, a timeout closes
 * the quotation socket and shows a loading dialog; confirming it reloads the fragments and
 * restarts the timer. Lifecycle flags bring back a dialog dismissed on pause and reload the data
 * after the screen has been stopped.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.Keep;

import app.quote.detail.PairQuoteFragment;
import app.network.WebSocketManager;

import com.flyco.tablayout.SegmentTabLayout;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.quotation.helper.FragmentSwitcher;
import com.lanlenix.search.QuotaSearchActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.dialog.CommonDialog;
import com.lanlenix.view.dialog.MessageDialog4;

import kotlin.Unit;

import rx.Subscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import theme.ThemeUtils;

import rx.subscriptions.CompositeSubscription;

@Keep
public class CompareCurrentActivity extends BaseActivity {

    public TextView titleView;
    public PairQuoteFragment ykFragment;
    public PairQuoteFragment chbFragment;
    public PairQuoteFragment hlbFragment;
    public TimeoutHelper timeoutHelper;

    public CommonDialog loadingDialog;
    /**
     * Set only when onPause dismissed a visible loadingDialog, so onResume can show that dialog
     * again without a null check.
     */
    private boolean loadingDialogDismissedOnPause = false;

    public SegmentTabLayout tabLayout;
    public String idYk;
    public String idHlb;
    public String idChb;
    public String metal;
    public FragmentSwitcher pagerHelper;
    /**
     * Holds the RxBus subscription made in initView; onDestroy unsubscribes it so no socket
     * message reaches the destroyed views.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        AnalyticsTracker.getInstance().trackEvent("行情", "点击搜索", "查询");
        ActivityUtils.startActivity(this, QuotaSearchActivity.class);
    }

    /**
     * index selects the starting tab: 0 for the idYk fragment, 1 for idHlb, 2 for idChb, matching
     * the array order in initData.
     */
    public static void open(Context context, String title, String idYk, String idHlb, String idChb, String metal, int index) {
        Intent intent = new Intent(context, CompareCurrentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("idHLB", idHlb);
        intent.putExtra("idCHB", idChb);
        intent.putExtra("idYK", idYk);
        intent.putExtra("metal", metal);
        intent.putExtra("index", index);

        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_quotation_compare);
        // The delay is in milliseconds: 60 * 1000 gives 60 seconds before onIdleTimeout runs.
        timeoutHelper = new TimeoutHelper(this, 60 * 1000, this::onIdleTimeout);
        timeoutHelper.bind();
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    @Override
    public void initListeners() {
        findViewById(R.id.barBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.barInfo).setOnClickListener(this::showDetailDialog);
        // tabLayout is assigned in initView, so this listener setup needs initView to have run
        // first.
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                selectTab(position);
            }
        });
        findViewById(R.id.btn_query).setOnClickListener(this::onSearchClick);
    }

    /**
     * Starts at -1 so the first selectTab call always goes through, even when the index is 0.
     */
    public int selectedTab = -1;

    /**
     * Selecting the tab that is already shown returns early, so a repeated callback for the same
     * index does not show the fragment again.
     */
    public final void selectTab(int position) {
        if (position == selectedTab) {
            return;
        }

        selectedTab = position;
        pagerHelper.showFragment(selectedTab);
    }

    @Override
    public void initData() {
        idHlb = getIntent().getStringExtra("idHLB");
        idYk = getIntent().getStringExtra("idYK");
        idChb = getIntent().getStringExtra("idCHB");
        metal = getIntent().getStringExtra("metal");
        String title = getIntent().getStringExtra("title");
        // titleView comes from initView, which must run before this method.
        titleView.setText(title);

        ykFragment = new PairQuoteFragment();
        Bundle bundleYk = new Bundle();
        bundleYk.putString("id", idYk);
        ykFragment.setArguments(bundleYk);

        hlbFragment = new PairQuoteFragment();
        Bundle bundleHlb = new Bundle();
        bundleHlb.putString("id", idHlb);
        hlbFragment.setArguments(bundleHlb);

        chbFragment = new PairQuoteFragment();
        Bundle bundleChb = new Bundle();
        bundleChb.putString("id", idChb);
        chbFragment.setArguments(bundleChb);

        pagerHelper = new FragmentSwitcher(R.id.tab_layout_container,
                new Fragment[]{ykFragment, hlbFragment, chbFragment}, getSupportFragmentManager());

        // idYk must be non-null here, since contains is called on it. Its text picks between two
        // sets of labels for the second and third tabs.
        if (idYk.contains("ao")) {
            tabLayout.setTabData(new String[]{"进口盈亏", "对西澳FOB比值", "对西澳FOB除汇比"});
        } else {
            tabLayout.setTabData(new String[]{"进口盈亏", "对LME3比值", "对LME3除汇比"});
        }
        // selectTab shows the fragment, and setCurrentTab moves the tab indicator; if that move
        // also fires onTabSelect, the guard in selectTab skips the duplicate.
        selectTab(getIntent().getIntExtra("index", 0));
        tabLayout.setCurrentTab(getIntent().getIntExtra("index", 0));
    }

    public MessageDialog4 detailDialog;

    /**
     * The dialog is built on the first tap and then reused, so the metal name is read only once.
     */
    private void showDetailDialog(View v) {
        if (detailDialog == null) {
            detailDialog = new MessageDialog4(this, Quotation_detailsCompare2Activity.getMetalName(this, metal));
        }
        detailDialog.show();
    }

    /**
     * True after a type 1 socket message and cleared by the next type 0 one; it decides whether
     * that type 0 message reloads the fragments.
     */
    public boolean layoutVisible = false;
    /**
     * Set in every onStop and checked in the next onResume, so only a return from a stopped state
     * reloads all three fragments, not a plain pause.
     */
    public boolean hiddenWhileStopped = false;

    @Override
    public void initView() {
        // Created before any lifecycle callback that touches it; its confirm button reloads the
        // fragments and restarts the idle timer.
        loadingDialog = new CommonDialog(this)
                .setOnConfirmListener(this::refreshFragments);
        titleView = findViewById(R.id.quotationTitle);
        tabLayout = findViewById(R.id.tabs_filter);
        tabLayout.setIndicatorColor(ThemeUtils.getColor(this, R.color.themeWhite));
        tabLayout.setTextUnselectColor(ThemeUtils.getColor(this, R.color.themeGray));

        // Default labels; initData replaces them once the ids are known.
        tabLayout.setTabData(new String[]{"进口盈亏", "对LME3比值", "对LME3除汇比"});

        ImageView refreshButton = findViewById(R.id.refreshButton);
        RadiusLinearLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshButton.setOnClickListener(v -> hideLayout(refreshLayout, v));
        // Each WsMsg posted on the default RxBus reaches onWsMessage with the refresh bar, until
        // onDestroy unsubscribes.
        Subscription subscription = RxBus.getDefault()
                .toObservable(WsMsg.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(msg -> onWsMessage(refreshLayout, msg)));
        disposables.add(subscription);
    }

    public static void hideLayout(RadiusLinearLayout layout, View v) {
        layout.setVisibility(View.GONE);
    }

    // Shows the refresh bar for socket 0 on state 1, hides it on state 0 and reloads if it was shown
    private void onWsMessage(RadiusLinearLayout refreshLayout, WsMsg msg) {
        // Messages for any other socket number, and types other than 0 and 1, change nothing.
        if (msg.ws == 0) {
            if (msg.type == 0) {
                // Example: a type 1 message followed by a type 0 message reloads the fragments
                // once, while two type 0 messages in a row reload nothing.
                if (layoutVisible) {
                    layoutVisible = false;
                    ykFragment.refresh();
                    hlbFragment.refresh();
                    chbFragment.refresh();
                }
                refreshLayout.setVisibility(View.GONE);
            } else if (msg.type == 1) {
                layoutVisible = true;
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialogDismissedOnPause = true;
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog was dismissed in onPause, so showing it again restores what the user saw
        // before leaving.
        if (loadingDialogDismissedOnPause) {
            loadingDialogDismissedOnPause = false;
            loadingDialog.show();
        }

        if (hiddenWhileStopped) {
            hiddenWhileStopped = false;
            ykFragment.refresh();
            hlbFragment.refresh();
            chbFragment.refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hiddenWhileStopped = true;
    }

    /**
     * Confirm action of the loading dialog: reloads all three quotes and starts a fresh 60 second
     * idle period.
     */
    private void refreshFragments(View v) {
        ykFragment.refresh();
        hlbFragment.refresh();
        chbFragment.refresh();
        timeoutHelper.restart();
    }

    private Unit onIdleTimeout() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        // Returns without closing the socket when no activity is available. The result is null on
        // both paths.
        if (getActivity() == null) {
            return null;
        }

        // Closes the quotation socket and leaves the loading dialog up until its confirm button
        // calls refreshFragments.
        WebSocketManager.getInstance().closeQuotation();
        loadingDialog.show();
        return null;
    }
}
