/*
 * Lets the user pick one place for a category from a list loaded from the server, narrowed as they
 * type in a search box, and returns it as a result. initView reads the categoryId extra and binds
 * the adapter to filteredPlaces. initData fetches the places for that id, and only on a good
 * response attaches the layout manager and divider and fills the lists. allPlaces keeps the full
 * response while filteredPlaces is what the adapter shows, and each search rebuilds filteredPlaces
 * from allPlaces. A tapped row ends the screen with RESULT_OK and the place under the "place"
 * extra.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import decoration.DividerDecoration;
import com.lanlenix.mall.adapter.PalaceAdapter;
import com.lanlenix.model.mallCenter.ProductPalaceList;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.StringUtils;

public class SelectPalaceActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Full server response, the source for every search.
     */
    private List<ProductPalaceList.ProductPalace> allPlaces = new ArrayList<>();
    /**
     * Adapter's backing list, changed in place because the adapter keeps this reference.
     */
    private List<ProductPalaceList.ProductPalace> filteredPlaces = new ArrayList<>();

    private String categoryId;

    private RecyclerView listView;
    private EditText searchInput;
    private PalaceAdapter adapter;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.select_palace);
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(context);
        titleBar.setShowBack(true)
                .setTitle("\u9009\u62e9\u4ea7\u5730");

        searchInput=(EditText)findViewById(R.id.et_inputPalace);
        listView=(RecyclerView)findViewById(R.id.rv_selectPalace);
        searchInput.setHint("\u8bf7\u9009\u62e9\u4ea7\u5730");

        categoryId = getIntent().getStringExtra("categoryId");
        adapter = new PalaceAdapter(this, filteredPlaces);
        // No layout manager is set yet, and a RecyclerView lays out no rows until it has one.
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // categoryId must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException for anything else, including a missing extra, before any request
        // is sent.
        MallApi.getPlaces(Integer.parseInt(categoryId), new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                ProductPalaceList result = (ProductPalaceList) obj;
                // A non-zero code or null data leaves the list without a layout manager and shows
                // no message.
                if (result.code == 0 && result.data != null) {
                    allPlaces.addAll(result.data);
                    filteredPlaces.addAll(result.data);
                    // The layout manager and divider are attached only here, on a good response,
                    // and just before the notify that draws the rows.
                    listView.setLayoutManager(new LinearLayoutManager(SelectPalaceActivity.this));
                    listView.addItemDecoration(new DividerDecoration(SelectPalaceActivity.this, RecyclerView.VERTICAL));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError e) {
                Toast.makeText(SelectPalaceActivity.this, "\u52a0\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initListeners() {

        adapter.setOnItemClickListener(new PalaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // Taken from filteredPlaces so the returned place is the row tapped under the
                // current search.
                bundle.putSerializable("place",filteredPlaces.get(position));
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
                String input=ActivityUtils.getText(searchInput);
                // An empty box restores the full list without going through filterPlaces.
                if(StringUtils.isEmpty(input)){
                    filteredPlaces.clear();
                    filteredPlaces.addAll(allPlaces);
                    adapter.notifyDataSetChanged();
                }else{
                    filterPlaces(input);
                }
            }
        });
    }

    // keeps the places whose name contains the key or is contained in it
    private void filterPlaces(String key) {
        filteredPlaces.clear();
        for(int i=0;i<allPlaces.size();i++){
            // Case-sensitive, in both directions. With names "North" and "Northeast", key "North"
            // keeps both because each name contains it, while key "Northern" keeps only "North"
            // because the key contains that name.
            if(key.indexOf(allPlaces.get(i).name)!=-1||allPlaces.get(i).name.indexOf(key)!=-1){
                filteredPlaces.add(allPlaces.get(i));
            }
        }
        adapter.notifyDataSetChanged();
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
