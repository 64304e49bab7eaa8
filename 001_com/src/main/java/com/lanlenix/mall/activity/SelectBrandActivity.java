/*
 * Lets the user pick one brand from a list loaded from the server, narrowed as they type in a
 * search box, and hands the pick back to the caller. initView builds the list and reads the
 * categoryId extra, initData fetches the brands for that id, and initListeners wires row taps and
 * the search box. The listeners use the adapter made in initView, so initView must run before
 * initListeners. allBrands keeps the full response while filteredBrands is what the adapter draws,
 * so each search rebuilds filteredBrands from allBrands and then notifies the adapter. A tapped
 * row ends the screen with RESULT_OK and the brand under the "brand" extra.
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

public class SelectBrandActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Full server response. It is never shown directly, only copied into filteredBrands.
     */
    private List<ProductPalaceList.ProductPalace> allBrands = new ArrayList<>();
    /**
     * Backing list of the adapter. It is changed in place with clear and addAll rather than
     * replaced, because the adapter holds this same reference.
     */
    private List<ProductPalaceList.ProductPalace> filteredBrands = new ArrayList<>();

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
                .setTitle("\u9009\u62e9\u54c1\u724c");

        searchInput=(EditText)findViewById(R.id.et_inputPalace);
        listView=(RecyclerView)findViewById(R.id.rv_selectPalace);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL));
        searchInput.setHint("\u8bf7\u9009\u62e9\u54c1\u724c");

        // Passed unchanged to MallApi.getBrands in initData.
        categoryId = getIntent().getStringExtra("categoryId");
        adapter = new PalaceAdapter(this, filteredBrands);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        MallApi.getBrands(categoryId, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                ProductPalaceList result = (ProductPalaceList) obj;
                // A non-zero code or missing data leaves both lists empty and shows no message;
                // only a VolleyError reaches the toast in onError.
                if (result.code == 0 && result.data != null) {
                    allBrands.addAll(result.data);
                    filteredBrands.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError e) {
                Toast.makeText(SelectBrandActivity.this, "\u52a0\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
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
                // position indexes filteredBrands, the list the adapter draws, so the brand
                // returned is the row tapped even while a search is active.
                bundle.putSerializable("brand",filteredBrands.get(position));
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
                // An empty box restores every brand directly instead of going through
                // filterBrands.
                if(StringUtils.isEmpty(input)){
                    filteredBrands.clear();
                    filteredBrands.addAll(allBrands);
                    adapter.notifyDataSetChanged();
                }else{
                    filterBrands(input);
                }
            }
        });
    }

    // keeps the brands whose name contains the key or is contained in it
    private void filterBrands(String key) {
        filteredBrands.clear();
        for(int i=0;i<allBrands.size();i++){
            // The case-sensitive test works both ways. With names "Apple" and "Pear", key "pp"
            // keeps "Apple" because the name contains the key, and key "Apples" also keeps "Apple"
            // because the key contains the name; "Pear" matches neither key.
            if(key.indexOf(allBrands.get(i).name)!=-1||allBrands.get(i).name.indexOf(key)!=-1){
                filteredBrands.add(allBrands.get(i));
            }
        }
        // A single notify after the whole rebuild, so the list redraws once per keystroke.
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
