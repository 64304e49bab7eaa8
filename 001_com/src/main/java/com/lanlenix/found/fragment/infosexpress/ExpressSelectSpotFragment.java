/*
 * Lets the user pick spot price products. On one side is a list of categories, each carrying a
 * chooseNum count; on the other is an expandable list of product groups for the current category.
 * The starting state comes from the "items" names and the "products" IDs arguments. initData
 * creates the shared lists and adapters and starts the category, product-ID and product-list
 * requests through UserApi with callback objects. applyInitialSelection needs both spotData and
 * categories; it recounts the choices per category, picks the current category and loads its
 * products. updateSelection keeps selectedProductIds, each chooseNum, totalSelectedPrice and
 * selectedItemNames in step as products or whole groups are toggled. The host reads the two
 * selection lists and isCleared.
 */
package com.lanlenix.found.fragment.infosexpress;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.common.decoration.ListItemDecoration;
import com.lanlenix.model.found.Found_iecd_childBase;
import com.lanlenix.model.found.Found_iecd_dataBase;
import com.lanlenix.model.found.Found_iecd_parentBase;
import com.lanlenix.model.found.Foung_iecd_parent_type;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhu_allData;
import app.network.ApiConfig;
import com.lanlenix.api.UserApi;
import com.lanlenix.ui.adapter.SpotCategoryAdapter;
import com.lanlenix.ui.adapter.SpotExpandableAdapter;
import com.lanlenix.view.SwipeExpendListView.SwipeMenuListView;
import com.lanlenix.view.dialog.ConfirmDialog3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressSelectSpotFragment extends BaseFragment {

    // 分类列表
    private RecyclerView categoryRecyclerView;
    // 产品分组列表
    SwipeMenuListView listView;

    // 已选价格显示
    private TextView selectedPriceText;
    // 清除按钮
    private TextView clearButton;

    // 分类适配器
    SpotCategoryAdapter categoryAdapter;
    // 分组适配器
    SpotExpandableAdapter expandableAdapter;

    // 分组列表
    List<Found_iecd_parentBase> groups;
    // 子项映射
    Map<Found_iecd_parentBase, List<Found_iecd_childBase>> childrenMap;

    // 分类数据列表
    List<Foung_iecd_parent_type.Datas> categoryList;
    // 现货行情数据
    Found_iecd_guanzhu_allData spotData;

    // 已选产品ID列表
    private List<Long> selectedProductIds;
    // 已选分类名称列表
    private List<String> selectedItemNames;

    // 当前选中项名称
    String currentItemName;
    // 当前选中数量
    int currentChooseNum;
    // 当前选中项ID
    int currentItemId;
    // 当前分类索引
    int currentGroupIndex = 0;
    // 已选价格总数
    private int totalSelectedPrice;
    // 是否已清除
    boolean cleared;

    private void loadProductIds() {
        UserApi.request(new SpotProductIdsCallback(this), ApiConfig.baseUrl + "/spotcenter/v2/product_ids", null);
    }

    final void loadProductList() {
        // The URL ends with currentItemId, so that field must be set first, as
        // applyInitialSelection does. For example, an ID of 5 requests ".../product_list/5".
        UserApi.requestSpot(new SpotProductListCallback(this), ApiConfig.rootUrl + "spotcenter/v2/product_list/" + this.currentItemId, null);
    }

    private void loadCategories() {
        UserApi.requestCategories(new SpotCategoriesCallback(this), null);
    }

    private void initData() {
        // This list is the one later added to, removed from and cleared, and getSelectedItemNames
        // returns it.
        this.selectedItemNames = getArguments().getStringArrayList("items");

        // The "products" array must be present. Each value is boxed to Long so that List.contains
        // and remove(Object) compare by value.
        long[] products = getArguments().getLongArray("products");
        this.selectedProductIds = new ArrayList();
        for (long product : products) {
            this.selectedProductIds.add(Long.valueOf(product));
        }
        // groups and childrenMap are handed to SpotExpandableAdapter and are then only cleared and
        // refilled, never replaced. Each parent object is the key of its own child list.
        this.groups = new ArrayList();
        this.childrenMap = new a.c.e.g.b_2<>();
        this.categoryList = new ArrayList();
        this.categoryAdapter = new SpotCategoryAdapter(getActivity(), this.categoryList);
        this.categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.categoryRecyclerView.addItemDecoration(new ListItemDecoration(getActivity(), 1));
        this.categoryRecyclerView.setAdapter(this.categoryAdapter);

        this.expandableAdapter = new SpotExpandableAdapter(getActivity(), this.groups, this.childrenMap);
        this.listView.setAdapter(this.expandableAdapter);
        this.listView.setGroupIndicator(null);

        loadCategories();
        loadProductIds();
        initListeners();
    }

    private void initListeners() {
        this.categoryAdapter.setOnItemClickListener(new SpotCategorySelectListener(this));

        this.listView.setOnChildClickListener(new SpotChildClickListener(this));

        this.expandableAdapter.setOnSelectListener(new SpotGroupSelectListener(this));

        this.clearButton.setOnClickListener(new SpotClearClickListener(this));
    }

    /**
     * Called after the groups are rebuilt. Every group is collapsed when currentItemId is 64 or 66
     * and expanded for any other ID.
     */
    private void expandOrCollapseGroups() {
        int groupCount;
        SpotExpandableAdapter spotExpandableAdapter = this.expandableAdapter;
        if (spotExpandableAdapter != null && spotExpandableAdapter.getGroupCount() >= 0 && (groupCount = this.expandableAdapter.getGroupCount()) > 0) {
            for (int i2 = 0; i2 < groupCount; i2++) {
                if (this.currentItemId == 64 || this.currentItemId == 66) {
                    this.listView.collapseGroup(i2);
                } else {
                    this.listView.expandGroup(i2);
                }
            }
        }
    }

    final void applyInitialSelection() {
        Found_iecd_guanzhu_allData found_iecd_guanzhu_alldata;
        // Nothing happens until the product-ID data and a non-empty category list are both
        // present.
        if (this.spotData == null || (found_iecd_guanzhu_alldata = this.spotData) == null || found_iecd_guanzhu_alldata.data == null || this.categoryList.isEmpty()) {
            return;
        }
        // Each chooseNum is zeroed so the recount below does not add to stale values.
        for (int i = 0; i < this.categoryList.size(); i++) {
            this.categoryList.get(i).chooseNum = 0;
        }
        int serverLength = this.spotData.data.length;
        for (int serverIndex = 0; serverIndex < serverLength; serverIndex++) {
            long[] ids = this.spotData.data[serverIndex].product_ids;
            if (ids != null) {
                int serverChildLength = ids.length;
                int selectLength = this.selectedProductIds.size();
                int chooseCount = 0;
                // For example, selectedProductIds [3, 7] and server ids [1, 3, 7] give a
                // chooseCount of 2.
                for (int j = 0; j < serverChildLength; j++) {
                    // ids[j] is boxed to Long, so contains compares it by value against the
                    // stored IDs.
                    if (this.selectedProductIds.contains(ids[j])) {
                        chooseCount++;
                    }
                }
                int tabLength = this.categoryList.size();
                if (chooseCount > 0) {
                    int tabIndex = 0;
                    // Only the first category whose ItemName equals the server item_name gets the
                    // count. If none matches, the count is dropped, but the name below is still
                    // recorded.
                    while (true) {
                        if (tabIndex >= tabLength) {
                            break;
                        }
                        if (this.categoryList.get(tabIndex).ItemName.equals(this.spotData.data[serverIndex].item_name)) {
                            this.categoryList.get(tabIndex).chooseNum = chooseCount;
                            break;
                        }
                        tabIndex++;
                    }
                    // A name is added only once, however many of its products are selected.
                    if (!this.selectedItemNames.contains(this.spotData.data[serverIndex].item_name)) {
                        this.selectedItemNames.add(this.spotData.data[serverIndex].item_name);
                    }
                }
            }
        }
        if (this.categoryList.size() > 0) {
            for (int i = 0; i < this.categoryList.size(); i++) {
                // chooseNum values are added onto totalSelectedPrice. For example, categories with
                // 2 and 1 add 3.
                this.totalSelectedPrice += this.categoryList.get(i).chooseNum;
            }
            this.selectedPriceText.setText("已选现货价格    " + this.totalSelectedPrice);
            // currentGroupIndex starts at 0, so the first category becomes current, and its ID
            // drives loadProductList.
            this.currentItemName = this.categoryList.get(this.currentGroupIndex).ItemName;
            this.currentChooseNum = this.categoryList.get(this.currentGroupIndex).chooseNum;
            this.currentItemId = this.categoryList.get(this.currentGroupIndex).ItemID;
        }
        loadProductList();
        this.categoryAdapter.notifyDataSetChanged();
    }

    final void clearAllSelections() {
        // cleared stays true from here on, so the host can tell the selection was wiped.
        this.cleared = true;
        for (int i = 0; i < this.categoryList.size(); i++) {
            this.categoryList.get(i).chooseNum = 0;
        }
        this.categoryAdapter.notifyDataSetChanged();
        int groupLength = this.groups.size();
        for (int groupIndex = 0; groupIndex < groupLength; groupIndex++) {
            // Every group in groups was put into childrenMap together with its list in
            // bindCategoryData, so this lookup finds a list.
            int childLength = this.childrenMap.get(this.groups.get(groupIndex)).size();
            for (int childIndex = 0; childIndex < childLength; childIndex++) {
                this.childrenMap.get(this.groups.get(groupIndex)).get(childIndex).isSelect = false;
            }
            this.groups.get(groupIndex).isSelect = false;
        }
        this.listView.closeMenu();
        // Both lists are cleared in place, so the host's getters see the empty selection.
        this.selectedItemNames.clear();
        this.selectedProductIds.clear();
        this.totalSelectedPrice = 0;
        this.selectedPriceText.setText("已选现货价格    " + this.totalSelectedPrice);
        this.expandableAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_spot, container, false);
        initViews(view);
        initData();
        return view;
    }

    /**
     * Returns null for an index outside groups, and each caller checks for null before using the
     * result.
     */
    final List<Found_iecd_childBase> getChildren(int groupPosition) {
        if (groupPosition < this.groups.size() && groupPosition >= 0) {
            return this.childrenMap.get(this.groups.get(groupPosition));
        }
        return null;
    }

    final void showClearConfirmDialog() {
        ConfirmDialog3 dialog3 = new ConfirmDialog3(getActivity(), "确定清除所有？");
        dialog3.setConfirmButton("立即清除", new SpotClearConfirmListener(this, dialog3));
        dialog3.setCancelButton("稍后再说", new SpotClearCancelListener(this, dialog3));
        dialog3.show();
    }

    public List<String> getSelectedItemNames() {
        return this.selectedItemNames;
    }

    public List<Long> getSelectedProductIds() {
        return this.selectedProductIds;
    }

    public boolean isCleared() {
        return this.cleared;
    }

    private void initViews(View view) {
        this.categoryRecyclerView = (RecyclerView) view.findViewById(R.id.rv_category);
        this.selectedPriceText = (TextView) view.findViewById(R.id.selected_count);
        this.clearButton = (TextView) view.findViewById(R.id.clear_all);
        this.listView = (SwipeMenuListView) view.findViewById(R.id.swipe_menu_list);
    }

    private void bindCategoryData(Found_iecd_dataBase base) {
        Found_iecd_dataBase.Found_iecd_data_details[] datas = base.data;
        // Null or empty data leaves the groups from the previous load in place.
        if (datas != null && datas.length > 0) {
            int length = datas.length;
            this.groups.clear();
            this.childrenMap.clear();
            for (int i2 = 0; i2 < length; i2++) {
                Found_iecd_dataBase.Found_iecd_data_details details = base.data[i2];
                // Entries without category details are skipped, so a group's index need not match
                // its index in base.data.
                if (details != null && details.category_details != null && details.category_details.length > 0) {
                    List<Found_iecd_childBase> child = new ArrayList<>();
                    // parentChoose starts true and turns false at the first unselected child, so a
                    // group is checked only when all of its children are. For example, children 1
                    // and 2 with selected [1] leave it false.
                    boolean parentChoose = true;
                    Found_iecd_dataBase.Found_iecd_data_detailsNei[] category_details = details.category_details;
                    if (category_details != null) {
                        int childLength = category_details.length;
                        for (int j2 = 0; j2 < childLength; j2++) {
                            boolean childChoose = false;
                            if (this.selectedProductIds != null) {
                                int selectLength = this.selectedProductIds.size();
                                int k2 = 0;
                                while (true) {
                                    if (k2 >= selectLength) {
                                        break;
                                    }
                                    // Linear scan comparing each selected ID, unboxed, against the
                                    // product ID.
                                    if (details.category_details[j2].product_id == this.selectedProductIds.get(k2).longValue()) {
                                        childChoose = true;
                                        break;
                                    }
                                    k2++;
                                }
                            }
                            Found_iecd_dataBase.Found_iecd_data_detailsNei[] category_details2 = details.category_details;
                            child.add(new Found_iecd_childBase(childChoose, category_details2[j2].product_name, category_details2[j2].spec, category_details2[j2].product_id));
                            if (!childChoose) {
                                parentChoose = false;
                            }
                        }
                    }
                    Found_iecd_parentBase parent = new Found_iecd_parentBase(base.data[i2].category_name, parentChoose);
                    this.groups.add(parent);
                    this.childrenMap.put(parent, child);
                }
            }
            // Groups are expanded or collapsed before notifyDataSetChanged, so the refreshed list
            // shows them in that state.
            expandOrCollapseGroups();
            this.listView.setGroupShowTop(true);
            this.expandableAdapter.notifyDataSetChanged();
        }
    }

    final void updateSelection(int groupPosition, int childPosition, boolean isSelect) {
        boolean parentIsSelect;
        if (this.childrenMap == null || this.groups == null || this.groups.size() <= groupPosition) {
            return;
        }
        // A childPosition of -1 means the whole group is toggled. For each child, the group flag
        // and the child flag are read as stored when isSelect is true, and both are inverted when
        // it is false.
        if (childPosition == -1) {
            parentIsSelect = this.groups.get(groupPosition).isSelect;
            List<Found_iecd_childBase> child2 = getChildren(groupPosition);
            List<Long> copyChild = new ArrayList<>();
            copyChild.addAll(this.selectedProductIds);
            if (child2 != null) {
                int size = child2.size();
                if (!isSelect) {
                    parentIsSelect = !parentIsSelect;
                }
                for (int i3 = 0; i3 < size; i3++) {
                    boolean childIsSelect = child2.get(i3).isSelect;
                    if (!isSelect) {
                        childIsSelect = !childIsSelect;
                    }
                    // A child's ID is removed when both readings are true, added when both are
                    // false, and left alone when they differ. For example, with isSelect false, a
                    // group flag of true and child flags [true, false], the readings become false
                    // and [false, true]: the first child is added and the second is left alone.
                    if (!parentIsSelect || !childIsSelect) {
                        if (!parentIsSelect && !childIsSelect) {
                            this.selectedProductIds.add(Long.valueOf(child2.get(i3).id));
                            // Counts are charged to the current category rather than to
                            // groupPosition, because the groups shown are the products of the
                            // current category.
                            this.categoryList.get(this.currentGroupIndex).chooseNum++;
                            this.totalSelectedPrice++;
                        }
                    } else {
                        this.selectedProductIds.remove(Long.valueOf(child2.get(i3).id));
                        // chooseNum never goes below zero, but totalSelectedPrice can, which is
                        // why the label further down clamps it at 0.
                        if (this.categoryList.get(this.currentGroupIndex).chooseNum > 0) {
                            this.categoryList.get(this.currentGroupIndex).chooseNum--;
                        }
                        this.totalSelectedPrice--;
                    }
                }
            }
        } else {
            boolean childIsSelect2 = this.childrenMap.get(this.groups.get(groupPosition)).get(childPosition).isSelect;
            List<Found_iecd_childBase> child3 = getChildren(groupPosition);
            if (child3 != null && child3.size() > childPosition) {
                // A single child is removed when isSelect matches its stored flag and added
                // otherwise. For example, isSelect true with a stored flag of false adds the
                // child.
                if (isSelect ? childIsSelect2 : !childIsSelect2) {
                    this.selectedProductIds.remove(Long.valueOf(child3.get(childPosition).id));
                    if (this.categoryList.get(this.currentGroupIndex).chooseNum > 0) {
                        this.categoryList.get(this.currentGroupIndex).chooseNum--;
                    }
                    this.totalSelectedPrice--;
                    // Removing any child unchecks its group.
                    this.groups.get(groupPosition).isSelect = false;
                } else {
                    this.selectedProductIds.add(Long.valueOf(child3.get(childPosition).id));
                    this.categoryList.get(this.currentGroupIndex).chooseNum++;
                    this.totalSelectedPrice++;
                }
            } else {
                return;
            }
        }
        this.currentChooseNum = this.categoryList.get(this.currentGroupIndex).chooseNum;
        this.selectedPriceText.setText("已选现货价格    " + (this.totalSelectedPrice > 0 ? this.totalSelectedPrice : 0));
        this.categoryAdapter.notifyDataSetChanged();
        // This loop keeps currentItemName in selectedItemNames exactly when currentChooseNum is
        // positive. A count that drops to 0 removes the name and ends the loop; a positive count
        // for a name that is not in the list appends it.
        int allLength = this.selectedItemNames.size();
        boolean isExit = false;
        int i4 = 0;
        while (true) {
            if (i4 >= allLength) {
                break;
            } else if (!this.selectedItemNames.get(i4).equals(this.currentItemName)) {
                i4++;
            } else if (this.currentChooseNum <= 0) {
                this.selectedItemNames.remove(i4);
                i4 = allLength + 1;
            } else {
                isExit = true;
                i4++;
            }
        }
        if (!isExit && this.currentChooseNum > 0) {
            this.selectedItemNames.add(this.currentItemName);
        }
    }
}
