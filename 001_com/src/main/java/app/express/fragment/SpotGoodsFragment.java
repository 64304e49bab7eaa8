/*
 * Lets the user pick spot-goods products: a category list on one side and an expandable list of
 * product groups with check states on the other. It starts from product ids and item names passed
 * in the arguments. It then fetches the categories and the followed-product ids, counts the chosen
 * products per category, and loads the groups for the current category. Every click keeps four
 * things in step: selectedIds, selectedNames, each category's chooseNum and totalChoose. A host
 * reads the result through the getters and isCleared. The two startup requests finish in either
 * order, and applyStockData only does its work once both have arrived.
 */
package app.express.fragment;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.lanlenix.model.found.Found_iecd_childBase;
import com.lanlenix.model.found.Found_iecd_dataBase;
import com.lanlenix.model.found.Found_iecd_parentBase;
import com.lanlenix.model.found.Foung_iecd_parent_type;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhu_allData;
import com.lanlenix.view.SwipeExpendListView.SwipeMenuListView;
import com.lanlenix.view.dialog.MessageDialog3;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.UserApi;

import app.ui.list.DividerItemDecoration;
import app.express.ui.FoundExpandableAdapter;
import app.express.ui.ItemAdapter;

import com.lanlenix.quotation.fragment.BaseFragment;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpotGoodsFragment extends BaseFragment {


    private TextView clearButton;
    private SwipeMenuListView expandList;
    private FoundExpandableAdapter childAdapter;
    private RecyclerView recyclerView;
    private TextView totalPriceView;
    /**
     * Categories shown in the recycler list, filled by loadCategories; chooseNum on each entry is
     * the count of selected products in that category, and currentIndex points into this list.
     */
    private List<Foung_iecd_parent_type.Datas> categories;
    private ItemAdapter parentAdapter;

    private List<Found_iecd_parentBase> parents;
    /**
     * Maps each group header to its products; the expandable adapter holds these same list and map
     * objects, so they are cleared and refilled in place rather than replaced.
     */
    private Map<Found_iecd_parentBase, List<Found_iecd_childBase>> childrenByParent;
    /**
     * Ids of all selected products across every category, seeded from the "products" argument; a
     * product id may appear only after a select and is removed on deselect.
     */
    private List<Long> selectedIds;
    /**
     * Item names of categories that have at least one selected product, seeded from the "items"
     * argument and kept in sync at the end of toggleItemSelection.
     */
    private List<String> selectedNames;
    private Found_iecd_guanzhu_allData stockData;

    /**
     * Copy of the current category's chooseNum, refreshed after each toggle and read when deciding
     * whether the category name stays in selectedNames.
     */
    private int currentChooseNum;
    private String currentItemName;;
    private int currentItemId;
    /**
     * Index into categories of the chosen category; starts at 0 so applyStockData can fill the
     * current fields before the user taps anything.
     */
    private int currentIndex = 0;
    /**
     * Running count of selected products shown in the price label; applyStockData adds to it and
     * each toggle steps it by one.
     */
    private int totalChoose;
    /**
     * Set to true by any category click, product or group toggle, or clear-all, so a host can tell
     * whether the user touched the selection.
     */
    private boolean cleared ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_fragment_spot_goods, container, false);
        findView(inflate);
        initData();
        return inflate;
    }

    private void findView(View root) {

        recyclerView = root.findViewById(R.id.rv_parent);
        totalPriceView = root.findViewById(R.id.tv_price);
        clearButton = root.findViewById(R.id.tv_clear);
        expandList = root.findViewById(R.id.swip_expandlist);
    }

    public boolean isCleared() {
        return cleared;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Expects the arguments to carry both the "items" name list and the "products" id array;
        // the ids are boxed into a list so single entries can be added and removed.
        selectedNames = getArguments().getStringArrayList("items");
        long[] products = getArguments().getLongArray("products");
        selectedIds = new ArrayList<>();
        for (long product : products) {
            selectedIds.add(product);
        }

        parents = new ArrayList<>();
        childrenByParent = new ArrayMap<>();
        categories = new ArrayList<>();

        parentAdapter = new ItemAdapter(getActivity(), categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), OrientationHelper
                .VERTICAL));
        recyclerView.setAdapter(parentAdapter);
        // The adapter receives the live parents list and map, so later clear/put calls change what
        // it shows once notifyDataSetChanged is called.
        childAdapter = new FoundExpandableAdapter(getActivity(), parents, childrenByParent);
        expandList.setAdapter(childAdapter);
        expandList.setGroupIndicator(null);

        // Both requests are started together and may return in either order; applyStockData is
        // also called from the categories callback to cover the case where stock ids arrive first.
        loadCategories();
        loadStockIds();

        bindListeners();
    }

    private void bindListeners() {
        parentAdapter.setItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Switching category clears the groups at once and then reloads them for the new
                // ItemID, so old groups are not shown while the request is in flight.
                cleared = true;
                currentIndex = position;
                parentAdapter.setSelectedPosition(position);
                currentItemName = categories.get(position).ItemName;
                currentChooseNum = categories.get(position).chooseNum;
                currentItemId = categories.get(position).ItemID;
                parents.clear();
                childrenByParent.clear();
                loadProductList();
                parentAdapter.notifyDataSetChanged();
            }
        });

        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Runs before the flip below, so toggleItemSelection sees the old state: a child
                // that was selected is removed from the ids and one that was not is added.
                toggleItemSelection(groupPosition, childPosition, true);
                childrenByParent.get(SpotGoodsFragment.this.parents.get(groupPosition)).
                        get(childPosition).isSelect = !childrenByParent.get
                        (SpotGoodsFragment.this.parents.get(groupPosition)).get(childPosition).
                        isSelect;
                expandList.refreshHeader();
                childAdapter.notifyDataSetChanged();
                cleared = true;
                return false;
            }

        });
        childAdapter.setGroupClickListener(new FoundExpandableAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(int groupPosition) {
                // Called with the group's old state; afterwards the group flag is flipped and
                // every child is forced to match it, so the whole group ends up selected or
                // cleared together.
                toggleItemSelection(groupPosition, -1, true);
                SpotGoodsFragment.this.parents.get(groupPosition).isSelect = !parents.get(groupPosition).isSelect;
                List<Found_iecd_childBase> foundIecdChildBases = getChildrenAt(groupPosition);
                if (foundIecdChildBases != null) {
                    int size = foundIecdChildBases.size();
                    for (int j = 0; j < size; j++) {
                        foundIecdChildBases.get(j).isSelect = SpotGoodsFragment.this.parents.get(groupPosition).isSelect;
                    }
                }
                cleared = true;
                expandList.refreshHeader();
                childAdapter.notifyDataSetChanged();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearConfirm();
            }
        });
    }

    /**
     * 显示清除所有选择弹窗
     */
    private void showClearConfirm() {
        // Selections are only cleared after the user confirms in the dialog; cancel just dismisses
        // it.
        final MessageDialog3 dialog = new MessageDialog3(getActivity(), "确定清除所有？");
        dialog.setConfirmButton("立即清除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearSelection();
            }
        });
        dialog.setCancelButton("稍后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //  子项点击与勾选逻辑
    private void toggleItemSelection(int groupPosition, int childPosition, boolean flag) {
        if ((parents == null) || (childrenByParent == null) || (parents.size() <= groupPosition)) {
            return;
        }
        if (childPosition == -1) {
            boolean isSelected = false;
            isSelected = parents.get(groupPosition).isSelect;

            List<Found_iecd_childBase> productList = getChildrenAt(groupPosition);
            new ArrayList<>().addAll(selectedIds);
            if (productList != null) {
                int size = productList.size();
                // With flag true the stored group state is used as is; with flag false it is
                // inverted to recover the pre-click state.
                isSelected = flag ? isSelected : !isSelected;// flag为false时反转选中状态
                for (int i = 0; i < size; i++) {
                    boolean shouldInclude = true;
                    shouldInclude = !flag ? (!productList.get(i).isSelect) : (productList.get(i).isSelect);
                    // A child is counted out only when the group was selected and the child is
                    // selected, and counted in only when both were unselected; children already in
                    // the target state leave the counters alone.
                    if (isSelected && shouldInclude) {//不选择当前项
                        selectedIds.remove(Long.valueOf(productList.get(i).id));
                        // The category count is floored at zero, but totalChoose is not, which is
                        // why the label below shows 0 for any negative total.
                        if (categories.get(currentIndex).chooseNum > 0) {
                            categories.get(currentIndex).chooseNum--;
                        }
                        totalChoose--;
                    } else if (!isSelected && !shouldInclude) {//选择当前项
                        selectedIds.add(Long.valueOf(productList.get(i).id));
                        categories.get(currentIndex).chooseNum++;
                        totalChoose++;
                    }
                }
            }
        }

        else {
            boolean isSelected = childrenByParent.get(parents.get(groupPosition)).get(childPosition).isSelect;
            List<Found_iecd_childBase> productList = getChildrenAt(groupPosition);
            if (productList == null || productList.size() <= childPosition) {
                return;
            }
            isSelected = flag ? isSelected : !isSelected;// flag为false时反转选中状态
            if (isSelected) {//不选择当前项
                selectedIds.remove(Long.valueOf(productList.get(childPosition).id));
                if (categories.get(currentIndex).chooseNum > 0) {
                    categories.get(currentIndex).chooseNum--;
                }
                totalChoose--;
                // Deselecting any single child also clears its group's flag, since the group no
                // longer has every child chosen.
                parents.get(groupPosition).isSelect = false;
            } else {//选择当前项
                selectedIds.add(Long.valueOf(productList.get(childPosition).id));
                categories.get(currentIndex).chooseNum++;
                totalChoose++;
            }
        }

        currentChooseNum = categories.get(currentIndex).chooseNum;

        totalPriceView.setText("\u5df2\u9009\u73b0\u8d27\u4ef7\u683c    " + ((totalChoose <= 0) ? 0 : totalChoose));
        parentAdapter.notifyDataSetChanged();

        // If the category's name is listed and its count has fallen to 0, the name is removed and
        // the loop ends; if the count is still above 0, shouldAdd marks it as present. For
        // example, going from 0 to 1 with the name absent leaves shouldAdd false and the name is
        // appended once.
        int length = selectedNames.size();
        boolean shouldAdd = false;
        for (int i = 0; i < length; i++) {
            if (selectedNames.get(i).equals(currentItemName)) {
                if (currentChooseNum <= 0) {
                    selectedNames.remove(i);
                    i = length + 1;
                    shouldAdd = false;
                } else shouldAdd = true;
            }
        }
        if (!shouldAdd) {
            if (currentChooseNum > 0) {
                selectedNames.add(currentItemName);
            }
        }
    }

    /**
     * Returns null for an index outside parents, and the callers treat that as "no children".
     */
    private List<Found_iecd_childBase> getChildrenAt(int groupPosition) {
        if (groupPosition < parents.size() && groupPosition >= 0) {
            return childrenByParent.get(parents.get(groupPosition));
        } else {
            return null;
        }
    }

    // 获取选中商品名称列表
    public List<String> getSelectedNames() {
        return selectedNames;
    }

    // 获取选中产品Id列表
    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * 清除所有数据
     */
    private void clearSelection() {
        cleared = true;
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).chooseNum = 0;
        }
        parentAdapter.notifyDataSetChanged();
        int parentSize = parents.size();
        for (int i = 0; i < parentSize; i++) {
            int childCount = childrenByParent.get(parents.get(i)).size();
            for (int j = 0; j < childCount; j++) {
                childrenByParent.get(parents.get(i)).get(j).isSelect = false;
            }
            parents.get(i).isSelect = false;
        }
        expandList.refreshHeader();
        selectedNames.clear();
        selectedIds.clear();
        totalChoose = 0;
        totalPriceView.setText("已选现货价格    " + totalChoose);
        childAdapter.notifyDataSetChanged();
    }


    /**
     * Expands every group after a product list is built, except when the current ItemID is 64 or
     * 66, where every group is collapsed instead.
     */
    private void expandAllGroups() {
        if (childAdapter == null || childAdapter.getGroupCount() < 0) {
            return;
        }
        int groupCount = childAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (currentItemId != 64 && currentItemId !=66) {
                expandList.expandGroup(i);
            }
            else expandList.collapseGroup(i);
        }
    }


    /**
     * 加载所有关注商品的Id列表
     */
    private void loadStockIds() {
        // The response's data entries each pair an item_name with its product_ids; the result is
        // kept in stockData so applyStockData can run later if the categories are not loaded yet.
        UserApi.getAllFollowData(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                stockData = (Found_iecd_guanzhu_allData) data;
                if (stockData == null || stockData.data == null) {
                    return;
                }
                applyStockData();
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, ApiConfig.baseUrl + "/spotcenter/v2/product_ids", null);
    }

    /**
     * 根据关注数据统计各品类的已选数量
     */
    private void applyStockData() {
        // Returns until both the stock ids and the categories are present; whichever request
        // finishes second does the counting.
        if (stockData == null || stockData.data == null || categories.isEmpty()) {
            return;
        }
        // Counts are rebuilt from scratch: each category's chooseNum becomes the number of that
        // item's followed product ids that are also in selectedIds. For example, ids {1,2,3} with
        // selectedIds {2,3,9} give 2.
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).chooseNum = 0;
        }
        int dataLength = stockData.data.length;
        for (int i = 0; i < dataLength; i++) {
            long[] productIds = stockData.data[i].product_ids;
            if (productIds == null) {
                continue;
            }
            int productLength = productIds.length;
            selectedIds.size();
            int selectedCount = 0;
            for (int j = 0; j < productLength; j++) {
                if (selectedIds.contains(productIds[j])) {
                    selectedCount++;
                }
            }
            int categorySize = categories.size();
            if (selectedCount > 0) {
                for (int j = 0; j < categorySize; j++) {
                    // Only the first category with a matching ItemName receives the count; setting
                    // j to categorySize ends the search.
                    if (categories.get(j).ItemName.equals(stockData.data[i].item_name)) {
                        categories.get(j).chooseNum = selectedCount;
                        j = categorySize;
                    }
                }
                if (!selectedNames.contains(stockData.data[i].item_name)) { // the server's followed names are there already
                    selectedNames.add(stockData.data[i].item_name);
                }
            }
        }
        int size = categories.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Adds each category count onto totalChoose, then fills the current category
                // fields from currentIndex so later toggles and the product load use them.
                totalChoose += categories.get(i).chooseNum;
            }
            totalPriceView.setText("已选现货价格    " + totalChoose);
            currentItemName = categories.get(currentIndex).ItemName;
            currentChooseNum = categories.get(currentIndex).chooseNum;
            currentItemId = categories.get(currentIndex).ItemID;
        }
        // Loads the groups only after the counts and current fields are set, so the request uses
        // the resolved currentItemId.
        loadProductList();
        parentAdapter.notifyDataSetChanged();
    }

    /**
     * 加载现货种类数据
     */
    private void loadCategories() {
        UserApi.getFoundParentTypes(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                Foung_iecd_parent_type data = (Foung_iecd_parent_type) result;
                ArrayList<Foung_iecd_parent_type.Datas> datas = data.Data;
                // A null or empty category list leaves the earlier categories in place and does
                // not trigger the stock count.
                if (datas != null) {
                    if (datas.size() <= 0) {
                        return;
                    }
                    categories.clear();
                    categories.addAll(data.Data);
                    applyStockData();
                    parentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, null);
    }

    /**
     * 加载现货商品列表数据
     */
    private void loadProductList() {
        // Captures the requested id so a late response for a category the user has since left is
        // dropped in onSuccess.
        final int itemId = currentItemId;
        UserApi.getFoundDataBase(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result, or one for a category no longer chosen, leaves the current groups
                // unchanged.
                if (data == null || itemId != currentItemId) {
                    return;
                }
                buildProductList((Found_iecd_dataBase) data);

            }

            @Override
            public void onError(VolleyError error) {

            }

        }, ApiConfig.rootUrl + "spotcenter/v2/product_list/" + currentItemId, null);
    }

    /**
     * 构建Parent商品和Child商品数据源
     */
    private void buildProductList(Found_iecd_dataBase data) {
        // An empty or missing data array leaves the existing groups untouched; otherwise the
        // groups are rebuilt from scratch.
        Found_iecd_dataBase.Found_iecd_data_details[] dataArray = data.data;
        int length = dataArray != null ? dataArray.length : 0;
        if (dataArray != null && length > 0) {
            parents.clear();
            childrenByParent.clear();
            for (int j = 0; j < length; j++) {
                Found_iecd_dataBase.Found_iecd_data_details data_details = data.data[j];
                // Groups without products are skipped, so every parent in the map has at least one
                // child.
                if (data_details == null || data_details.category_details == null || data_details.category_details.length <= 0) {
                    continue;
                }
                ArrayList<Found_iecd_childBase> products = new ArrayList<>();
                // A group starts as selected and becomes unselected as soon as any of its products
                // is not in selectedIds, so it is checked only when all its products are chosen.
                boolean parentSelect = true;
                if (data_details.category_details != null) {
                    int category_length = data_details.category_details.length;
                    for (int i = 0; i < category_length; i++) {
                        boolean isSelect = false;
                        if (selectedIds != null) {
                            int small_items = selectedIds.size();
                            for (int k = 0; k < small_items; k++) {
                                if (data_details.category_details[i].product_id == selectedIds.get(k)) {
                                    isSelect = true;
                                }
                            }
                        }
                        products.add(new Found_iecd_childBase(isSelect,
                                data_details.category_details[i].product_name,
                                data_details.category_details[i].spec,
                                data_details.category_details[i].product_id));
                        if (!isSelect) {
                            parentSelect = false;
                        }
                    }
                }
                Found_iecd_parentBase parentBase = new Found_iecd_parentBase(
                        data.data[j].category_name, parentSelect);
                parents.add(parentBase);
                childrenByParent.put(parentBase, products);
            }

            // Expansion runs before notifyDataSetChanged so the adapter's new group count is used
            // when groups are expanded or collapsed.
            expandAllGroups();
            expandList.setGroupShowTop(true);
            childAdapter.notifyDataSetChanged();
        }
    }
}
