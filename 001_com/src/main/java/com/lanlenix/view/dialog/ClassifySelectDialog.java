/*
 * Shows a bottom panel that covers two thirds of the screen height and holds two three-column
 * grids: one lists all categories, where a tap picks a category id, and one lists the selected
 * items, which can be reordered by dragging and tapped to pick a key. Either pick marks a change
 * only when the choice differs, then closes the dialog. The dismiss listener reports the key, the
 * id and, if the order was dragged, the reordered list, then clears both change flags. Callers
 * feed data through setCategories and setSelectedItems, which refill the lists in place instead of
 * reassigning them.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.app.ClassifyType;
import com.lanlenix.quotation.adapter.NewsMetalAdapter;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.news.adapter.ClassifyAdapter;

public class ClassifySelectDialog extends Dialog {

    public RecyclerView categoryRecycler, selectedRecycler;
    public NewsMetalAdapter classifyAdapter;
    public ClassifyAdapter selectedAdapter;
    public List<ClassifyType> selectedList = new ArrayList<>();
    public List<ClassifyType> allList = new ArrayList<>();
    public String selectedId = "";
    public String selectedKey = "";
    public boolean hasChanged;
    public boolean orderChanged;
    public TextView titleView;
    /**
     * Reorders the selected grid by drag only, with swipe turned off. It moves the items in
     * selectedList itself before it notifies the adapter.
     */
    public ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Items in a grid may move in all four directions, items in a linear list only
            // vertically, and the swipe flags are 0 in both cases.
            if (layoutManager instanceof GridLayoutManager) {
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            } else {
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
            }
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // No item may be dropped at adapter positions 0 or 1, so the first two slots cannot
            // receive a dragged item.
            if (toPosition <= 1) {
                return false;
            }
            // Adjacent swaps carry the item one slot at a time and keep the order of the items it
            // passes. For example, a move from 2 to 5 swaps (2,3), (3,4), (4,5), so the item ends
            // at 5 and the old items 3 to 5 move to 2 to 4.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(selectedList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(selectedList, i, i - 1);
                }
            }
            selectedAdapter.notifyItemMoved(fromPosition, toPosition);
            // This flag makes the dismiss callback pass the reordered list rather than null.
            orderChanged = true;
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    });
    public OnClassifySelectedListener listener;
    public static final List<String> localKeys = Arrays.asList("local_pay", "local_set", "local_qa");

    public ClassifySelectDialog(Context context) {
        super(context, R.style.BottomPanelDialog);
        setContentView(R.layout.dialog_classify_select);
        Window window = this.getWindow();
        int mWidth = ScreenUtils.getScreenWidth();
        int mHeight = ScreenUtils.getScreenHeight();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mWidth;
        // The division happens before the multiplication, so the result can be a pixel short. A
        // 2000 px screen gives 666 * 2 = 1332, not 1333.
        params.height = mHeight / 3 * 2;
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        // The views and adapters are built in the constructor, so the setters below can be called
        // before the dialog is shown.
        initViews();
    }

    public final void initViews() {
        findViewById(R.id.iv_infoExpress).setOnClickListener(this::onCancelClick);
        findViewById(R.id.close_1288).setOnClickListener(this::onCloseClick);
        categoryRecycler = findViewById(R.id.immediateStop);
        selectedRecycler = findViewById(R.id.ql_recycler_view);
        titleView = findViewById(R.id.title_view_0c1e);
        final int topSpacing = DensityUtils.dp2px(getContext(), 10.0F);
        final int leftSpacing = DensityUtils.dp2px(getContext(), 10.0F);
        // These fresh lists replace the field initializers, and the adapters are built on them.
        // Later updates use clear and addAll on the same instances.
        allList = new ArrayList<>();
        selectedList = new ArrayList<>();
        classifyAdapter = new NewsMetalAdapter(allList);
        classifyAdapter.setSelectedId(selectedId);
        classifyAdapter.setOnItemClickListener(this::onItemClick);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        categoryRecycler.setLayoutManager(gridLayoutManager);
        // The first row gets no top gap and the first column no left gap, while every other cell
        // gets 10dp. For example, position 4 (row 1, column 1) gets both gaps.
        categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position < 3) {
                    outRect.top = 0;
                } else {
                    outRect.top = topSpacing;
                }
                if (position % 3 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = leftSpacing;
                }
            }
        });
        categoryRecycler.setAdapter(classifyAdapter);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 3);
        selectedRecycler.setLayoutManager(gridLayoutManager2);
        selectedRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position < 3) {
                    outRect.top = 0;
                } else {
                    outRect.top = topSpacing;
                }
                if (position % 3 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = leftSpacing;
                }
            }
        });
        // The helper is attached before ClassifyAdapter is created because the adapter receives
        // it, presumably to start drags from its items.
        dragHelper.attachToRecyclerView(selectedRecycler);
        selectedAdapter = new ClassifyAdapter(selectedList, dragHelper);
        selectedAdapter.setItemListener(this::onKeySelected);
        selectedRecycler.setAdapter(selectedAdapter);
        setOnDismissListener(this::onDismissed);
    }

    /**
     * The dialog closes even when the same key is tapped again. In that case the dismiss callback
     * reports only if a drag changed the order. The method always returns true.
     */
    private boolean onKeySelected(String key) {
        if (!key.equals(selectedKey)) {
            hasChanged = true;
            selectedKey = key;
            selectedAdapter.setSelectedId(key);
            selectedAdapter.notifyDataSetChanged();
        }
        dismiss();
        return true;
    }

    public interface OnClassifySelectedListener {
        void onResult(String key, String id, List<ClassifyType> selectedList);
    }

    public void setListener(OnClassifySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The new categories are copied into the existing list, and selectedId is replaced without
     * setting hasChanged, so this setup is not reported as a user change.
     */
    public void setCategories(List<ClassifyType> allList, String selectedId) {
        this.allList.clear();
        this.allList.addAll(allList);
        this.selectedId = selectedId;
        if (classifyAdapter != null) {
            classifyAdapter.setSelectedId(selectedId);
            classifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A programmatic key change does not set hasChanged, so it is not reported on dismiss.
     */
    public void setSelectedKey(String key) {
        selectedKey = key;
        if (selectedAdapter != null) {
            selectedAdapter.setSelectedId(key);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replacing the items leaves orderChanged unchanged, so only a later drag causes the list to
     * be reported.
     */
    public void setSelectedItems(List<ClassifyType> items, String selectedKey) {
        selectedList.clear();
        selectedList.addAll(items);
        setSelectedKey(selectedKey);
    }

    /**
     * The position indexes allList, the list the category adapter was built on. Tapping the
     * already selected id just closes the dialog.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String classifyId = allList.get(position).getId();
        if (!classifyId.equals(selectedId)) {
            hasChanged = true;
            selectedId = classifyId;
            classifyAdapter.setSelectedId(classifyId);
            classifyAdapter.notifyDataSetChanged();
        }
        dismiss();
    }


    private void onDismissed(DialogInterface dialog) {
        if (hasChanged || orderChanged) {
            if (listener != null) {
                // The list argument is null when only the key or id changed. When it is not null,
                // it is the dialog's own selectedList.
                listener.onResult(selectedKey, selectedId, orderChanged ? selectedList : null);
            }
        }
        // The flags are cleared after every dismissal, so a later open and close without changes
        // reports nothing.
        hasChanged = false;
        orderChanged = false;
    }

    /**
     * Closing through a button still goes through onDismissed, so pending drag or selection
     * changes are still reported.
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
