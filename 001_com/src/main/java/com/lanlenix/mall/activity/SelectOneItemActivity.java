/*
 * Shows a searchable list of plain strings supplied by the caller and returns the one the user
 * taps. start packs a title and a ';'-separated item string into the intent. initView splits that
 * string into allItems, copies it into filteredItems for the adapter, and sets the title. Each
 * edit of the search box rebuilds filteredItems from allItems, and a tap ends the screen with
 * RESULT_OK and the chosen string under "name". initListeners uses the adapter built in initView,
 * so that order is required.
 */
package com.lanlenix.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.adapter.SingleItemAdapter;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectOneItemActivity extends BaseActivity implements View.OnClickListener{

    private List<String> allItems = new ArrayList<>();
    private List<String> filteredItems = new ArrayList<>();

    private RecyclerView listView;
    private EditText searchInput;
    private SingleItemAdapter adapter;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.select_palace);
    }

    @Override
    protected void initView() {
        String title=getIntent().getStringExtra("title");
        String dataStr=getIntent().getStringExtra("dataStr");
        // items are passed as one string separated by ';'
        String [] dataArray=dataStr.split(";");
        // String.split drops trailing empty strings, so "Red;Blue;" gives two items, while
        // "Red;;Blue" keeps an empty item between them.
        for(int i=0;i<dataArray.length;i++){
            allItems.add(dataArray[i]);
        }
        // Starts unfiltered so every item is visible before any typing.
        filteredItems.addAll(allItems);

        titleBar = new TitleBar(context);
        titleBar.setShowBack(true)
                .setTitle(title);
        searchInput=(EditText)findViewById(R.id.et_inputPalace);
        listView=(RecyclerView)findViewById(R.id.rv_selectPalace);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SingleItemAdapter(this, filteredItems);
        listView.setAdapter(adapter);
    }

    /**
     * The caller reads the pick in onActivityResult under this requestCode; the returned Bundle
     * holds the string under "name".
     */
    public static void start(Activity activity,String title, String dataStr, int requestCode){
        Intent intent=new Intent(activity,SelectOneItemActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("dataStr",dataStr);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new SingleItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // The index points into filteredItems, matching the row the adapter drew under the
                // current search.
                bundle.putString("name",filteredItems.get(position));
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // No separate empty-input case is needed here: contains("") is true for every
                // item, so clearing the box shows the full list again.
                String input=s.toString();
                filteredItems.clear();
                for(String item:allItems){
                    // A one-way, case-sensitive substring test: "Blue" is kept for the input "lu"
                    // but dropped for "Blues".
                    if(item.contains(input)){
                       filteredItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
