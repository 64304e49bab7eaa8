/*
 * Lets the user tick products of one category, grouped by subcategory in a swipeable expandable
 * list, and saves the choice to the server. initData reads the category id, name and starting
 * count from the intent, copies the chooser's static id and name lists, and asks for the product
 * list; the response builds groups and childMap, which the adapter shares. Child and group clicks
 * call toggleSelection before flipping the isSelect flags, so selectedIds, selectedCount and
 * selectedNames track each change. Save posts these through buildUpdateUrl and returns result 1
 * when the server answers code 0.
 */
package com.lanlenix.found.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.api.EntityCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.adapter.ExpressExpandableAdapter;
import com.lanlenix.model.found.Found_iecd_childBase;
import com.lanlenix.model.found.Found_iecd_dataBase;
import com.lanlenix.model.found.Found_iecd_parentBase;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhuBean;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.SwipeExpendListView.SwipeMenuListView;
import com.lanlenix.view.other.TitleBar;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class Found_InformationExpressChooseDetailsActivity extends BaseActivity {

    /**
     * Header rows in display order; each one is also the key into childMap, and the adapter reads
     * both collections, so changes show after notifyDataSetChanged.
     */
    private ArrayList<Found_iecd_parentBase> groups;
    private HashMap<Found_iecd_parentBase, List<Found_iecd_childBase>> childMap;
    private SwipeMenuListView listView;
    private TitleBar titleBar;
    private Found_iecd_dataBase data;
    private int categoryId;
    private ExpressExpandableAdapter adapter;
    private String itemName;
    /**
     * Working copy of the chosen product ids, seeded from the chooser screen and sent as
     * product_ids on save.
     */
    private ArrayList<Long> selectedIds;
    /**
     * Item names that have at least one product chosen; itemName is added or removed here as
     * selectedCount crosses zero.
     */
    private ArrayList<String> selectedNames;
    /**
     * Sends the extras that initData reads back ("id", "name", "num") and starts with request code
     * 0, so the caller gets the result code set in submitChoices.
     */
    public static void start(Found_InformationExpressChooseActivity activity,
                             int categoryId, String itemName,int num) {
        Intent intent = new Intent(activity,
                Found_InformationExpressChooseDetailsActivity.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("name", itemName);
        intent.putExtra("num", num);
        activity.startActivityForResult(intent, 0);
    }

    private boolean hasSelected = false;
    private TextView statusText;
    private ProgressBar progressBar;

    /**
     * Count of chosen products in this category, starting from the "num" extra and moved up or
     * down by toggleSelection.
     */
    private int selectedCount;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.found_iechoose_details_main);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.lv_found_ied);
        statusText = findViewById(R.id.tv_found_iecd);
        progressBar = findViewById(R.id.pb_found_iecd);

    }

    @Override
    protected void initData() {
        titleBar = new TitleBar(this);
        titleBar.setRightText("保存");
        itemName = getIntent().getStringExtra("name");
        selectedCount = getIntent().getIntExtra("num",0);
        Logger.info("num:  "+selectedCount);
        titleBar.setTitle(itemName);
        // A missing "id" extra gives -1, in which case no request is made and the list stays
        // empty.
        categoryId = getIntent().getIntExtra("id", -1);
        if (categoryId != -1) {
            // The response handler fills groups and uses adapter, both created further down, so it
            // must run after initData returns.
            requestProductList();
        }

        groups = new ArrayList<Found_iecd_parentBase>();
        childMap = new HashMap<Found_iecd_parentBase, List<Found_iecd_childBase>>();
        adapter = new ExpressExpandableAdapter(this, groups, childMap);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);

        // Copied into new lists, so toggles here change only these copies and not the chooser's
        // static lists.
        selectedIds = new ArrayList<>();
        selectedIds.addAll(Found_InformationExpressChooseActivity.interestIds);

        selectedNames = new ArrayList<>();
        selectedNames.addAll(Found_InformationExpressChooseActivity.chosenItemNames);
    }

    /**
     * Builds one group per subcategory that has products, marking a child selected when its
     * product_id is in selectedIds; the group is marked all-selected only if every child is.
     */
    private void populateGroups() {
        if (data.data != null) {
            int count = data.data.length;
            for (int i = 0; i < count; i++) {
                boolean isAll = true;
                Found_iecd_dataBase.Found_iecd_data_details item = data.data[i];
                // Subcategories that are null or have no products get no group.
                if (item!=null && item.category_details != null && item.category_details.length > 0){
                    ArrayList<Found_iecd_childBase> childList = new ArrayList<>();
                    if(item.category_details!=null){
                        int length = item.category_details.length;
                        for (int j = 0; j < length; j++) {
                            boolean selected = false;
                            if(selectedIds != null){
                                int listSize = selectedIds.size();
                                for(int k=0;k<listSize ;k++){
                                    // Example: selectedIds [5, 9] and product_id 9 marks this
                                    // child selected.
                                    if(item.category_details[j].product_id == selectedIds.get(k)){
                                        hasSelected = true;
                                        selected = true;
                                    }
                                }
                            }
                            Found_iecd_childBase child = new Found_iecd_childBase(selected,
                                    item.category_details[j].product_name, item.category_details[j].spec, item.category_details[j].product_id);

                            childList.add(child);
                            // One unselected child clears isAll for the whole group; an
                            // all-selected group starts with isAll true.
                            isAll = (!selected) ? false : isAll;
                        }
                    }
                    Found_iecd_parentBase group = new Found_iecd_parentBase(data.data[i].category_name, isAll);
                    groups.add(group);
                    childMap.put(group, childList);
                }

            }
            expandGroups();
            listView.setGroupShowTop(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Category ids 64 and 66 show every group collapsed; any other id shows every group expanded.
     */
    private void expandGroups(){
        if(adapter != null && adapter.getGroupCount() >=0 ){
            int count =  adapter.getGroupCount();
            for(int i=0 ; i<count ; i++){
                if(categoryId == 64 || categoryId == 66){
                    listView.collapseGroup(i);
                }else{
                    listView.expandGroup(i);
                }
            }
        }
    }



    /**
     * Sends the user token as a POST parameter while the selection itself travels in the URL query
     * built by buildUpdateUrl.
     */
    private void submitChoices() {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", SpUtils.token);
        UserApi.post(Found_iecd_guanzhuBean.class, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                Found_iecd_guanzhuBean data = (Found_iecd_guanzhuBean) obj;
                if (data != null && data.code == 0) {
                    ToastUtils.show(Found_InformationExpressChooseDetailsActivity.this, "操作成功!");
                    Intent data1 = new Intent();

                    // Result code 1 tells the calling screen that the save went through.
                    setResult(1, data1);
                    finish();

                } else {
                    ToastUtils.show(Found_InformationExpressChooseDetailsActivity.this, "操作失败!");
                    // Hides the progress views that the save button showed, so the user can try
                    // again.
                    statusText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show(Found_InformationExpressChooseDetailsActivity.this, "操作失败!");
                statusText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        }, buildUpdateUrl(), null, params);
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view,
                                        int groupPosition, int childPosition, long id) {

                // Must run before the flag is flipped, because toggleSelection reads the current
                // isSelect to decide between adding and removing.
                toggleSelection(groupPosition, childPosition, true);


                childMap.get(groups.get(groupPosition)).get(childPosition).isSelect = !childMap.get(groups.get(groupPosition)).get(childPosition).isSelect;

                listView.closeMenu();
                adapter.notifyDataSetChanged();

                return false;
            }

        });

        // A group click selects or clears all of its children at once.
        adapter.setOnGroupClickListener(new ExpressExpandableAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(int groupPosition) {
                // Called before the flip for the same reason as the child click.
                toggleSelection(groupPosition, -1, true);
                boolean isSelect;
                groups.get(groupPosition).isSelect = isSelect = !groups.get(groupPosition).isSelect;

                List<Found_iecd_childBase> children = getChildren(groupPosition);
                if (children != null) {
                    int size = children.size();
                    for (int i = 0; i < size; i++) {
                        // Every child takes the group's new state, including children whose state
                        // already matched.
                        children.get(i).isSelect = isSelect;
                    }
                }

                listView.closeMenu();

                adapter.notifyDataSetChanged();

            }
        });
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress and status views stay visible until submitChoices either finishes the
                // screen or hides them.
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                submitChoices();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null for a position outside groups, so callers check for null.
     */
    private List<Found_iecd_childBase> getChildren(int i) {
        if (i < groups.size() && i >= 0) {
            return childMap.get(groups.get(i));
        } else {
            return null;
        }
    }

    /**
     * Updates selectedIds and selectedCount from the state before a click; childPosition -1 means
     * the whole group. All callers here pass addOrRemove true, which uses the flags unchanged.
     */
    private void toggleSelection(int groupPosition, int childPosition,
                                 boolean addOrRemove) {
        if (childMap != null && groups != null && groups.size() > groupPosition) {
            boolean toggle;
            if (childPosition == -1) {
                toggle = groups.get(groupPosition).isSelect;
                List<Found_iecd_childBase> children = getChildren(groupPosition);
                ArrayList<Long> temp = new ArrayList<>();
                temp.addAll(selectedIds);
                if (children != null) {
                    int size = children.size();
                    if (!addOrRemove) {
                        toggle = !toggle;
                    }
                    for (int i = 0; i < size; i++) {
                        boolean currentToggle = children.get(i).isSelect;//是否为选择状态
                        if (!addOrRemove) {
                            currentToggle = !currentToggle;
                        }

                        // Only children whose state matches the group change: a selected group
                        // removes its selected children and an unselected group adds its
                        // unselected ones. Example: unselected group with children [selected,
                        // unselected] adds only the second id, so selectedCount rises by 1.
                        if (toggle && currentToggle) {

                            selectedIds.remove(children.get(i).id);
                            selectedCount--;
                        } else if (!toggle && !currentToggle) {

                            selectedIds.add(children.get(i).id);
                            selectedCount++;
                        }


                    }
                }
            } else {
                boolean currentToggle = childMap.get(groups.get(groupPosition)).get(childPosition).isSelect;
                List<Found_iecd_childBase> children = getChildren(groupPosition);
                if (children == null || children.size() <= childPosition) {
                    return;
                }
                if (!addOrRemove) {
                    toggle = !currentToggle;
                } else {
                    toggle = currentToggle;
                }


                // A selected child is being cleared, so its id is removed; an unselected one is
                // being chosen, so its id is added.
                if (toggle) {

                    selectedIds.remove(children.get(childPosition).id);
                    selectedCount--;
                } else {

                    selectedIds.add(children.get(childPosition).id);
                    selectedCount++;
                }
            }
            // Keeps itemName in selectedNames exactly while selectedCount is above zero.
            int size = selectedNames.size();
            boolean itemNameExist = false;
            for(int i=0 ; i<size; i++){
                if(selectedNames.get(i).equals(itemName)){
                    if(selectedCount>0){
                        itemNameExist = true;
                    }else{
                        selectedNames.remove(i);
                        // Ends the loop right after the removal, so the shifted list is not read
                        // with stale indexes.
                        i = size+1;
                    }
                }
            }
            if(!itemNameExist && selectedCount>0){
                selectedNames.add(itemName);
            }

        }
    }

    /**
     * Builds the update URL. Example: names ["A", "B"] and ids [3, 7] give
     * ".../expresscenter/interest_list/update?item_name=A,B&product_ids=3,7", with each name
     * URL-encoded and commas added unencoded.
     */
    private String buildUpdateUrl() {
        StringBuffer buffer = new StringBuffer(ApiConfig.baseUrl)
                .append("/expresscenter/interest_list/update")
                .append("?item_name=");

        try {
            if (selectedNames != null) {
                int size = selectedNames.size();
                for (int i = 0; i < size; i++) {
                    Logger.info("品目  " + selectedNames.get(i));
                    buffer.append(URLEncoder.encode(selectedNames.get(i), "UTF8"));
                    if (i != (size - 1)) {
                        buffer.append(",");
                    }
                }
            }
            buffer.append("&product_ids=");
            if (selectedIds != null) {
                int size = selectedIds.size();
                for (int i = 0; i < size; i++) {
                    buffer.append(URLEncoder.encode("" + selectedIds.get(i), "UTF8"));
                    if (i != (size - 1)) {
                        buffer.append(",");
                    }
                }
            } else {
                // With no id list the whole buffer is cleared, so an empty string is returned.
                buffer.delete(0, buffer.length());
            }

        } catch (Exception e) {

        }

        Logger.info("----  url :  " + buffer.toString());

        return buffer.toString();
    }

    /**
     * Loads the products for categoryId; a non-null response is stored in data and turned into
     * rows by populateGroups.
     */
    private void requestProductList() {
        UserApi.request(Found_iecd_dataBase.class, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    data = (Found_iecd_dataBase) obj;
                    populateGroups();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, UserApi.spotBaseUrl + "spotcenter/v2/product_list/" + categoryId, (EntityCallback) null);
    }

}
