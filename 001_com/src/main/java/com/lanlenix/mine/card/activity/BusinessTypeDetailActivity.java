/*
 * Lists the sub-names passed in the "detail" extra under the title given by "name". Tapping a row
 * returns that sub-name to the caller as "typeName" with RESULT_OK.
 */
package com.lanlenix.mine.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.R;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.TitleBar;

import app.ui.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BusinessTypeDetailActivity extends BaseActivity {
    public SimpleLoadingLayout loadingLayout;
    public ListView listView;
    public StringListAdapter adapter;
    public List<String> items = new ArrayList<>();

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_type);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("typeName",items.get(position));
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    @Override
    public void initData() {
        // The caller must supply the "detail" list, as BusinessTypeActivity does. The adapter was
        // built in initView on this same items list, so initView must run first, and a notify is
        // then enough to show the new rows.
        items.addAll(getIntent().getStringArrayListExtra("detail"));
        adapter.notifyDataSetChanged();
    }


    @Override
    public void initView() {
        loadingLayout = findViewById(R.id.loading);
        loadingLayout.setViewState(0);
        listView = findViewById(R.id.lv);
        adapter = new StringListAdapter(items, this);
        listView.setAdapter(adapter);
        otherView = new TitleBar(this);
        otherView.showBackButton(true).setSubtitle(getIntent().getStringExtra("name"));
    }
}
