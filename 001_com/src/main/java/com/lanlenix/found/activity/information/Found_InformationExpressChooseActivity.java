/*
 * Shows a grid of parent categories, each with how many of the user's followed sub-items fall
 * under it. Three requests fill it: parent types go into datas, followed sub-item ids into the
 * static interestIds, and per-category product id lists into productIdData. Each completion calls
 * refreshChooseCounts, which does nothing until every input is present, so the counts do not
 * depend on which reply arrives first. Tapping a cell opens the detail screen with that category's
 * id, name and count. A result with requestCode 0 resets the static state and reloads the followed
 * list.
 */
package com.lanlenix.found.activity.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.api.EntityCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.adapter.ExpressChooseAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.Foung_iecd_parent_type;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhuChildBean;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhu_allData;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.SpUtils;

/**
 * 发现-资讯快递-品目选择
 */
public class Found_InformationExpressChooseActivity extends BaseActivity{




    private TitleBar topBar;
    private GridView gridView;
    private Foung_iecd_parent_type parentType;
    private ArrayList<Foung_iecd_parent_type.Datas> datas;
    private ExpressChooseAdapter adapter;
    /**各品目的产品id*/
    private Found_iecd_guanzhu_allData productIdData = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, Found_InformationExpressChooseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.found_informationexpress_choose_main);
    }

    @Override
    protected void initView() {
        gridView = findViewById(R.id.gv_found_ie_choose_main);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        topBar = new TitleBar(this);
        topBar.setTitle("资讯快递");
        datas =new ArrayList<>();
        adapter = new ExpressChooseAdapter(datas,this);

        // The column width is 16% of the screen width, truncated; for example, 1080px × 0.16 =
        // 172.8, which becomes 172.
        int itemWidth = (int) (ScreenUtils.getScreenWidth() * 0.16);
        gridView.setColumnWidth(itemWidth);
        gridView.setAdapter(adapter);

        // resetChosenNames runs after the three requests are issued. refreshChooseCounts skips its
        // work while chosenItemNames is null, which on a first launch is the case until this line.
        loadParentTypes();
        // interestIds is static and onDestroy sets it to null, so it is fetched again only when it
        // has not been loaded.
        if (interestIds == null)
            loadInterestList();//获取关注的子条目
        loadProductIds();//获取各品目下的产品ID
        resetChosenNames();
    }
    @Override
    protected void initListeners() {
        topBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap before the followed list has loaded retries the load instead of opening
                // the detail screen.
                if(interestIds == null){
                    loadInterestList();
                }else{
                    Found_InformationExpressChooseDetailsActivity.start(Found_InformationExpressChooseActivity.this,datas.get(i).ItemID,datas.get(i).ItemName,datas.get(i).chooseNum);
                }

            }
        });
    }

    /**获取关注的子条目*/
    private void loadInterestList() {
        Logger.info("获取关注的子条目 －＝－＝－＝－＝－");
        Map<String,String> param = new HashMap<>();
        param.put("user_token", SpUtils.token);

        UserApi.post(Found_iecd_guanzhuChildBean.class, new ApiCallback() {
            @Override
            public void onSuccess(Object s) {
                Logger.info("获取关注的子条目 " + s);
                Found_iecd_guanzhuChildBean result = (Found_iecd_guanzhuChildBean) s;
                if (result == null) {
                    return;
                }
                // The list is created even when result.data is null, so an empty list means
                // "loaded, nothing followed", while null means "not loaded".
                interestIds = new ArrayList<>();
                if (result.data != null) {
                    int len = result.data.length;
                    for (int i = 0; i < len; i++) {
                        interestIds.add(Long.valueOf(result.data[i]));
                    }
                }
                refreshChooseCounts();//刷新被选中的个数
            }
            @Override
            public void onError(VolleyError error) {

            }
        },ApiConfig.baseUrl + "/expresscenter/product_interest_list/query", (EntityCallback) null, param);
    }

    /**选中的品目的中文名称*/
    private void resetChosenNames() {
        chosenItemNames = new ArrayList<>();
    }

    /**获取各品目下的产品ID*/
    private void loadProductIds(){
        UserApi.request(Found_iecd_guanzhu_allData.class, new ApiCallback() {
            @Override
            public void onSuccess(Object s) {
                productIdData = (Found_iecd_guanzhu_allData) s;
                // The counts are refreshed only when the product id groups actually arrived.
                if(productIdData != null && productIdData.data != null){
                    refreshChooseCounts();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        },ApiConfig.baseUrl+ "/spotcenter/v2/product_ids",null);
    }
    /**关注的子条目id*/
    public static ArrayList<Long> interestIds;
    /**选中的品目的中文名称*/
    public static ArrayList<String> chosenItemNames;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only interestIds is cleared; the static chosenItemNames keeps its last contents.
        interestIds = null;
    }


    /**
     * 刷新被选中的个数
     */
    private void refreshChooseCounts() {
        // Needs the product groups, chosenItemNames, at least one grid item and interestIds; if
        // any is missing, the method leaves the grid unchanged.
        if(productIdData != null && productIdData.data != null){
            if(chosenItemNames != null && datas.size() > 0){
                if(interestIds != null){
                    // Every count is zeroed first, so a category that has lost all its followed
                    // items shows 0.
                    for(int i = 0;i<datas.size();i++){
                        datas.get(i).chooseNum = 0;
                    }
                    chosenItemNames.clear();
                    int productLength = productIdData.data.length;
                    int choosenNum = 0;
                    // For each product group, counts the ids that appear in interestIds; a
                    // duplicate id in interestIds adds one each time. Example: product_ids
                    // {11,12,13} and interestIds [12,13,40] give 2.
                    for (int i = 0; i < productLength; i++) {
                        long[] ids = productIdData.data[i].product_ids;
                        if (ids != null) {
                            int idCount = ids.length;
                            int interestSize = interestIds.size();
                            choosenNum = 0;
                            for (int j = 0; j < idCount; j++) {
                                for (int k = 0; k < interestSize; k++) {
                                    if (interestIds.get(k).longValue() == ids[j]) {
                                        choosenNum++;
                                    }
                                }
                            }
                            int size = datas.size();
                            if(choosenNum > 0){
                                for(int m = 0;m<size;m++){
                                    // Grid items are matched by name, not by id. Setting m to size
                                    // stops the loop at the first match. The name is still added
                                    // to chosenItemNames even when no grid item matches.
                                    if(datas.get(m).ItemName.equals(productIdData.data[i].item_name)){
                                        datas.get(m).chooseNum = choosenNum;
                                        m = size;
                                    }
                                }
                                chosenItemNames.add(productIdData.data[i].item_name);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts a new empty name list and sets interestIds to null, so taps are blocked until
        // loadInterestList finishes and triggers a recount.
        if(requestCode == 0 && data != null){//说明从子类别界面返回了
            chosenItemNames = null;
            resetChosenNames();
            interestIds = null;
            loadInterestList();
        }
    }

    private void loadParentTypes() {
        // The two callbacks update datas in different ways. onSuccess replaces its contents and
        // recomputes the counts, while onLoaded appends parentType.Data without clearing or
        // recounting.
        UserApi.getParentTypes(new ApiCallback() {
            @Override
            public void onSuccess(Object s) {
                parentType = (Foung_iecd_parent_type) s;
                if(parentType.Data != null && parentType.Data.size()>0){
                    datas.clear();
                    datas.addAll(parentType.Data);
                    refreshChooseCounts();
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(VolleyError error) {

            }
        } ,new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity entity) {
                parentType = (Foung_iecd_parent_type) entity;
                if(parentType.Data != null && parentType.Data.size()>0){
                    datas.addAll(parentType.Data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
