/*
 * Shows a bottom dialog two thirds of the screen high with two three-column grids. In the first,
 * listing all classify types, a tap picks a type by id. In the second, listing the chosen types, a
 * tap picks one by name and items can be dragged to reorder them. A tap in either grid records
 * whether the choice differs and dismisses the dialog, and the dismiss listener then reports name,
 * id and, only when the order changed, the reordered list. setAllTypes and setSelectedTypes fill
 * the lists in place after construction, since initViews runs inside the constructor.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.app.ClassifyType;
import com.lanlenix.quotation.adapter.NewsMetalAdapter;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ScreenUtils;

import app.news.adapter.ClassifyAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ClassifyPickerDialog extends Dialog {
    public static final List<String> LOCAL_CLASSIFY_IDS = Arrays.asList("local_pay", "local_set");
    public TextView titleView;
    public List<ClassifyType> selectedTypes = new ArrayList<>();
    public List<ClassifyType> allTypes = new ArrayList<>();
    public RecyclerView listRecycler;
    public RecyclerView selectedRecycler;
    public NewsMetalAdapter metalAdapter;
    public ClassifyAdapter selectedAdapter;
    public String selectedId = "";
    public String selectedName = "";
    public ItemTouchHelper dragHelper;
    public ClassifySelectionListener listener;
    public boolean selectionChanged;
    public boolean orderChanged;

    public ClassifyPickerDialog(Context context) {
        super(context, R.style.InfoDetailBuyDialog);
        // This helper only drags, since swiping is turned off. Grid layouts may drag in all four
        // directions and any other layout only vertically.
        this.dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return ItemTouchHelper.Callback.makeMovementFlags(
                            ItemTouchHelper.UP | ItemTouchHelper.DOWN
                                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                return ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // the first two positions cannot be a drop target
                if (toPosition <= 1) {
                    return false;
                }
                // The dragged item moves one step at a time so the others keep their order. For
                // example, from 2 to 5 swaps (2,3), (3,4), (4,5): the item ends at 5 and the items
                // that were at 3 to 5 move up by one. Only the target position is checked, not the
                // source.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selectedTypes, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectedTypes, i, i - 1);
                    }
                }
                selectedAdapter.notifyItemMoved(fromPosition, toPosition);
                // This flag makes onDismissed pass the reordered list to the listener.
                orderChanged = true;
                return true;
            }
        });

        setContentView(R.layout.dialog_classify_picker);
        Window window = getWindow();
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidth;
        // Integer division runs first, so a 2000 px screen gives 666 * 2 = 1332, not 1333.
        params.height = screenHeight / 3 * 2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    /**
     * equals is called on the clicked id, so a null id at that position throws. The dialog closes
     * whether or not the choice changed.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String clickedId = allTypes.get(position).getId();
        if (!clickedId.equals(selectedId)) {
            selectionChanged = true;
            selectedId = clickedId;
            metalAdapter.setSelectedId(clickedId);
            metalAdapter.notifyDataSetChanged();
        }
        dismiss();
    }

    /**
     * Taps in the selected grid track the name rather than the id. The method always returns true
     * after dismissing.
     */
    private boolean onTypeSelected(String classifyName) {
        if (!classifyName.equals(selectedName)) {
            selectionChanged = true;
            selectedName = classifyName;
            selectedAdapter.setSelectedId(classifyName);
            selectedAdapter.notifyDataSetChanged();
        }
        dismiss();
        return true;
    }

    /**
     * The listener is called only when something changed. It gets the live selectedTypes list only
     * if the order changed, and null otherwise. Both flags are reset so the next dismissal starts
     * from no changes.
     */
    private void onDismissed(DialogInterface dialog) {
        if (selectionChanged || orderChanged) {
            if (listener != null) {
                listener.onSelectionConfirmed(selectedName, selectedId, orderChanged ? selectedTypes : null);
            }
        }
        selectionChanged = false;
        orderChanged = false;
    }

    /**
     * This runs from the constructor, so every adapter and listener exists before a caller can set
     * data.
     */
    public final void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> onCancelClick(v));
        findViewById(R.id.view_0e58).setOnClickListener(v -> onDismissClick(v));

        listRecycler = findViewById(R.id.gv);
        selectedRecycler = findViewById(R.id.rcv);
        titleView = findViewById(R.id.title_view_08d3);

        final int topSpacing = DensityUtils.dp2px(this.getContext(), 10.0F);
        final int horizontalSpacing = DensityUtils.dp2px(this.getContext(), 10.0F);

        // These list instances are the ones handed to the adapters below; the setters refill them
        // rather than replacing the fields.
        allTypes = new ArrayList<>();
        selectedTypes = new ArrayList<>();

        metalAdapter = new NewsMetalAdapter(allTypes);
        metalAdapter.setSelectedId(selectedId);
        metalAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        listRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 3));

        listRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The first row (positions 0 to 2) gets no top gap and the first column (position
                // % 3 == 0) no left gap; for example, position 4 gets 10 dp on both.
                outRect.top = position < 3 ? 0 : topSpacing;
                outRect.left = (position % 3 == 0) ? 0 : horizontalSpacing;
            }
        });
        listRecycler.setAdapter(metalAdapter);

        selectedRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        selectedRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                outRect.top = position < 3 ? 0 : topSpacing;
                outRect.left = (position % 3 == 0) ? 0 : horizontalSpacing;
            }
        });
        // The drag helper is attached to the selected grid only, so the all-types grid cannot be
        // reordered.
        dragHelper.attachToRecyclerView(selectedRecycler);

        selectedAdapter = new ClassifyAdapter(selectedTypes, dragHelper);
        selectedAdapter.setItemListener(classifyName -> onTypeSelected(classifyName));
        selectedRecycler.setAdapter(selectedAdapter);

        setOnDismissListener(dialog -> onDismissed(dialog));
    }

    public void setSelectionListener(ClassifySelectionListener listener) {
        this.listener = listener;
    }

    public void setAllTypes(List<ClassifyType> allTypes, String selectedId) {
        this.allTypes.clear();
        this.allTypes.addAll(allTypes);
        this.selectedId = selectedId;
        if (metalAdapter != null) {
            metalAdapter.setSelectedId(selectedId);
            metalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        if (selectedAdapter != null) {
            selectedAdapter.setSelectedId(selectedName);
            selectedAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedTypes(List<ClassifyType> selectedTypes, String selectedName) {
        // The input is copied before clearing, so passing this.selectedTypes itself refills the
        // list with its former contents instead of emptying it.
        List<ClassifyType> types = new ArrayList<>(selectedTypes);
        this.selectedTypes.clear();
        this.selectedTypes.addAll(types);
        setSelectedName(selectedName);
    }

    public interface ClassifySelectionListener {
        void onSelectionConfirmed(String name, String id, List<ClassifyType> typeList);
    }
}
