/*
 * Shows the quote screen for one id, choosing a single-quote fragment for ids containing "FSS" and
 * a dual-quote fragment for all others. The id and title come from Intent extras written by open
 * and are read in initView, not initData. Each resume asks WebSocketManager to connect the
 * quotation socket, and the bar buttons either finish the screen or open customer service through
 * WeChatHelper.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.network.WebSocketManager;
import app.quote.detail.QuoteDualFragment;
import app.quote.detail.QuoteSingleFragment;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.WeChatHelper;

import rx.subscriptions.CompositeSubscription;

import androidx.annotation.Keep;

@Keep
public class JgjcCurrentActivity extends BaseActivity {

    public TextView titleView;
    /**
     * Only unsubscribed in onDestroy; nothing in this class adds a subscription to it.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    private void onShareClick(View v) {
        WeChatHelper.openCustomerService(getActivity());
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The title travels under the key "name", which initView reads back.
     */
    public static void open(Context context, String id, String title) {
        Intent intent = new Intent(context, JgjcCurrentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_quotation_jgjc);
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    @Override
    public void initListeners() {
        findViewById(R.id.barShare).setOnClickListener(this::onShareClick);
        findViewById(R.id.barBack).setOnClickListener(this::onBackClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.quotationTitle);

        // initView calls contains on this id, so open must be given a non-null id.
        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("name");
        titleView.setText(title);

        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        // Example: an id containing "FSS" gets a QuoteSingleFragment, and any other id gets a
        // QuoteDualFragment; both receive the id under "id".
        if (id.contains("FSS")) {
            Fragment fragment = new QuoteSingleFragment();
            fragment.setArguments(bundle);
            // replace keeps just one quote fragment in tab_layout_container.
            getSupportFragmentManager().beginTransaction().replace(R.id.tab_layout_container, fragment).commit();
        } else {
            Fragment fragment = new QuoteDualFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.tab_layout_container, fragment).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebSocketManager.getInstance().connectQuotation();
    }
}
