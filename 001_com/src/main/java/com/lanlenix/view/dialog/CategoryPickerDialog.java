/*
 * Shows a three-wheel cascading picker at the bottom of the screen for a category tree in which
 * every node carries its own child list. The constructor works out the starting selection. That is
 * the node matching a given id on any level, or else the first top-level node, with each lower
 * level defaulting to the first child of its selected parent. onCreate builds one adapter per
 * wheel from those lists, and each wheel's change listener rebuilds the wheels below it and resets
 * them to index 0. The confirm view hands the three selected nodes to the registered listener, and
 * the lower two of them may be null.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.lanlenix.model.club.CategoryListResult;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.wheel.WheelView;

import com.lanlenix.view.wheel.AbstractWheelAdapter;
import com.lanlenix.view.wheel.OnWheelChangedListener;
import com.lanlenix.view.wheel.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryPickerDialog extends Dialog implements View.OnClickListener {

    public CategorySelectionListener listener;
    public List<CategoryListResult.ChildrenListBean> topLevelItems = new ArrayList<>();
    public List<CategoryListResult.ChildrenListBean> secondLevelItems = new ArrayList<>();
    public List<CategoryListResult.ChildrenListBean> thirdLevelItems = new ArrayList<>();
    /**
     * Each node's name is mapped to its child list, for the top and middle levels, while the
     * constructor walks the tree; a later node with the same name replaces an earlier node's
     * entry.
     */
    public Map<String, List<CategoryListResult.ChildrenListBean>> topChildrenByName;
    public Map<String, List<CategoryListResult.ChildrenListBean>> middleChildrenByName;
    public ChildrenWheelAdapter firstAdapter;
    public ChildrenWheelAdapter secondAdapter;
    public ChildrenWheelAdapter thirdAdapter;
    public WheelView firstWheel;
    public WheelView secondWheel;
    public WheelView thirdWheel;
    /**
     * Both sizes are passed to every adapter and used by highlightSelectedText: the entry whose
     * text matches the selection gets 18, every other entry gets 12.
     */
    public int selectedTextSize = 18;
    public int normalTextSize = 12;
    /**
     * selectedMiddle and selectedThird are null when their level has no entries; updateSecondLevel
     * and updateThirdLevel keep these fields in step with the level lists.
     */
    public CategoryListResult.ChildrenListBean selectedFirst;
    public CategoryListResult.ChildrenListBean selectedMiddle;
    public CategoryListResult.ChildrenListBean selectedThird;
    public Context context;

    /**
     * selectedItem may be null. If no node matches, items must be non-empty, because the fallback
     * reads index 0 and an empty list throws IndexOutOfBoundsException.
     */
    public CategoryPickerDialog(Context context, List<CategoryListResult.ChildrenListBean> items, CategoryListResult.ChildrenListBean selectedItem) {
        super(context, R.style.InfoDetailBuyDialog);
        this.context = context;
        setContentView(R.layout.dialog_category_picker);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // The caller's list is held by reference, not copied, and the first wheel's adapter reads
        // that same list.
        topLevelItems = items;
        topChildrenByName = new ArrayMap<>();
        middleChildrenByName = new ArrayMap<>();
        // look for the preselected item on any of the three levels
        boolean searchForSelected = selectedItem != null;
        // Every node is walked even after a match, so both name maps come out complete. The flag
        // only stops further id checks, so the first match in walk order wins, and a parent is
        // checked before its children.
        Iterator<CategoryListResult.ChildrenListBean> topIt = topLevelItems.iterator();
        while (topIt.hasNext()) {
            CategoryListResult.ChildrenListBean topItem = topIt.next();
            topChildrenByName.put(topItem.name_cn, topItem.children_list);
            // On a top-level match, the update methods pick the first child on each lower level;
            // for example, children [a, b] select a.
            if (searchForSelected && topItem.id == selectedItem.id) {
                searchForSelected = false;
                selectedFirst = topItem;
                updateSecondLevel();
                updateThirdLevel();
            }
            if (ListUtils.isNotEmpty(topItem.children_list)) {
                Iterator<CategoryListResult.ChildrenListBean> midIt = topItem.children_list.iterator();
                while (midIt.hasNext()) {
                    CategoryListResult.ChildrenListBean midItem = midIt.next();
                    middleChildrenByName.put(midItem.name_cn, midItem.children_list);
                    // On a middle-level match, the parent stays on the first level and only the
                    // third level falls back to that node's first child.
                    if (searchForSelected && midItem.id == selectedItem.id) {
                        searchForSelected = false;
                        selectedFirst = topItem;
                        secondLevelItems = topItem.children_list;
                        selectedMiddle = midItem;
                        updateThirdLevel();
                    }
                    if (searchForSelected && ListUtils.isNotEmpty(midItem.children_list)) {
                        Iterator<CategoryListResult.ChildrenListBean> leafIt = midItem.children_list.iterator();
                        while (leafIt.hasNext()) {
                            CategoryListResult.ChildrenListBean leafItem = leafIt.next();
                            // A leaf match sets all three levels directly. The break leaves only
                            // the leaf loop, so the outer loops go on filling the name maps.
                            if (searchForSelected && leafItem.id == selectedItem.id) {
                                selectedFirst = topItem;
                                secondLevelItems = topItem.children_list;
                                selectedMiddle = midItem;
                                thirdLevelItems = midItem.children_list;
                                selectedThird = leafItem;
                                searchForSelected = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The constructor returns only when a non-null selectedItem was found. A null
        // selectedItem, or an id that matches on no level, falls through to the first top node.
        if (selectedItem != null && !searchForSelected) {
            return;
        }
        selectedFirst = topLevelItems.get(0);
        updateSecondLevel();
        updateThirdLevel();
    }

    @Override
    public void onClick(View v) {
        // Each of the three registered views dismisses the dialog. Only tv_ok with a listener set
        // reports the selection, and a level with no entries is reported as null.
        int viewId = v.getId();
        if (viewId == R.id.tv_ok && listener != null) {
            listener.onSelected(this.selectedFirst, this.selectedMiddle, this.selectedThird);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstWheel = findViewById(R.id.wheel_view);
        secondWheel = findViewById(R.id.second_wheel);
        thirdWheel = findViewById(R.id.third_wheel);
        findViewById(R.id.view_0f39).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.cancel_button_0ae4).setOnClickListener(this);
        // Each index is the selected node's position in the list it came from. An empty lower list
        // falls back to 0 rather than the -1 that indexOf would give for a null selection.
        int firstIndex = this.topLevelItems.indexOf(selectedFirst);
        int secondIndex = ListUtils.isNotEmpty(this.secondLevelItems) ? this.secondLevelItems.indexOf(selectedMiddle) : 0;
        int thirdIndex = ListUtils.isNotEmpty(this.thirdLevelItems) ? this.thirdLevelItems.indexOf(selectedThird) : 0;
        // Each wheel shows five rows, and each adapter gets the same start index that
        // setCurrentItem receives.
        firstAdapter = new ChildrenWheelAdapter(context, topLevelItems, firstIndex, selectedTextSize, normalTextSize);
        firstWheel.setVisibleItems(5);
        firstWheel.setViewAdapter(firstAdapter);
        firstWheel.setCurrentItem(firstIndex);
        secondAdapter = new ChildrenWheelAdapter(context, secondLevelItems, secondIndex, selectedTextSize, normalTextSize);
        secondWheel.setVisibleItems(5);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(secondIndex);
        thirdAdapter = new ChildrenWheelAdapter(context, thirdLevelItems, thirdIndex, selectedTextSize, normalTextSize);
        thirdWheel.setVisibleItems(5);
        thirdWheel.setViewAdapter(thirdAdapter);
        thirdWheel.setCurrentItem(thirdIndex);
        // A change on the first wheel re-reads its node and recomputes both lower levels from that
        // node's first children. Fresh adapters starting at index 0 are then set, so the lower
        // wheels show the new lists.
        firstWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedFirst = firstAdapter.getItemAt(wheel.getCurrentItem());
                highlightSelectedText(selectedFirst.name_cn, firstAdapter);
                updateSecondLevel();
                updateThirdLevel();
                secondAdapter = new ChildrenWheelAdapter(context, secondLevelItems, 0, selectedTextSize, normalTextSize);
                secondWheel.setVisibleItems(5);
                secondWheel.setViewAdapter(secondAdapter);
                secondWheel.setCurrentItem(0);
                thirdAdapter = new ChildrenWheelAdapter(context, thirdLevelItems, 0, selectedTextSize, normalTextSize);
                thirdWheel.setVisibleItems(5);
                thirdWheel.setViewAdapter(thirdAdapter);
                thirdWheel.setCurrentItem(0);
            }
        });
        // The second wheel works the same way one level down: only the third level is recomputed
        // and reset to index 0.
        secondWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedMiddle = secondAdapter.getItemAt(wheel.getCurrentItem());
                highlightSelectedText(selectedMiddle.name_cn, secondAdapter);
                updateThirdLevel();
                thirdAdapter = new ChildrenWheelAdapter(context, thirdLevelItems, 0, selectedTextSize, normalTextSize);
                thirdWheel.setVisibleItems(5);
                thirdWheel.setViewAdapter(thirdAdapter);
                thirdWheel.setCurrentItem(0);
            }
        });
        thirdWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedThird = thirdAdapter.getItemAt(wheel.getCurrentItem());
                highlightSelectedText(selectedThird.name_cn, thirdAdapter);
            }
        });
        // When scrolling stops, the centred entry's text is highlighted again. On an empty list
        // getItemText returns an empty string, so no view matches.
        firstWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String content = (String) firstAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedText(content, firstAdapter);
            }
        });
        secondWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String content = (String) secondAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedText(content, secondAdapter);
            }
        });
        thirdWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String content = (String) thirdAdapter.getItemText(wheel.getCurrentItem());
                highlightSelectedText(content, thirdAdapter);
            }
        });
    }

    /**
     * The first child of selectedFirst becomes the middle selection, or an empty list and null
     * when it has no children, and the change then cascades to the third level. selectedFirst must
     * be non-null.
     */
    public final void updateSecondLevel() {
        if (ListUtils.isEmpty(selectedFirst.children_list)) {
            secondLevelItems = new ArrayList<>();
            selectedMiddle = null;
            updateThirdLevel();
            return;
        }
        secondLevelItems = selectedFirst.children_list;
        selectedMiddle = secondLevelItems.get(0);
        updateThirdLevel();
    }

    /**
     * Same rule one level down; a null middle selection also yields an empty third list and a null
     * third selection.
     */
    public final void updateThirdLevel() {
        if (selectedMiddle == null || ListUtils.isEmpty(selectedMiddle.children_list)) {
            thirdLevelItems = new ArrayList<>();
            selectedThird = null;
            return;
        }
        thirdLevelItems = selectedMiddle.children_list;
        selectedThird = thirdLevelItems.get(0);
    }

    public CategoryPickerDialog setListener(CategorySelectionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sizes every item view the adapter currently holds by comparing its text with text. Two
     * entries with the same name both get the larger size, and a null text throws.
     */
    public void highlightSelectedText(String text, ChildrenWheelAdapter adapter) {
        List items = adapter.getItemViews();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) items.get(i);
            if (text.equals(tv.getText().toString())) {
                tv.setTextSize(this.selectedTextSize);
            } else {
                tv.setTextSize(this.normalTextSize);
            }
        }
    }

    public interface CategorySelectionListener {
        void onSelected(CategoryListResult.ChildrenListBean firstItem, CategoryListResult.ChildrenListBean secondItem, CategoryListResult.ChildrenListBean thirdItem);
    }

    /**
     * Wheel adapter over a single level's node list; each node's name_cn is shown in the text view
     * set by setItemTextResource.
     */
    public class ChildrenWheelAdapter extends AbstractWheelAdapter {
        public List<CategoryListResult.ChildrenListBean> items;

        public ChildrenWheelAdapter(Context context, List<CategoryListResult.ChildrenListBean> items, int currentIndex, int selectedSize, int normalSize) {
            super(context, R.layout.dialog_wheel_picker, 0, currentIndex, selectedSize, normalSize);
            this.items = items;
            setItemTextResource(R.id.text_088f);
        }

        @Override
        public View getItem(int position, View convertView, ViewGroup parentView) {
            return super.getItem(position, convertView, parentView);
        }

        @Override
        public CharSequence getItemText(int index) {
            if (ListUtils.isEmpty(this.items)) {
                return "";
            }
            // Appending an empty string turns a null name_cn into the text "null".
            return this.items.get(index).name_cn + "";
        }

        @Override
        public int getItemsCount() {
            return this.items.size();
        }

        /**
         * There is no bounds check, so an index outside the list, or any index on an empty list,
         * throws.
         */
        public CategoryListResult.ChildrenListBean getItemAt(int index) {
            return this.items.get(index);
        }
    }
}
