/*
 * Shows a focusable dropdown of string options in a three-column grid, where each tap toggles an
 * option. selectedItems is a working copy of the caller's selection that taps and reset change.
 * Each adapter bind reads it to pick the highlighted background, and confirm passes it to the
 * listener. Cancel closes the popup, while confirm only notifies and leaves dismissal to the
 * caller. Showing requires an anchor set through setAnchorView.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.R;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 多选弹窗
 */

public class MultiSelectPopup extends PopupWindow {

    public Context context;
    public View contentView;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<String, BaseViewHolder> adapter;

    public View resetButton;
    public View confirmButton;

    public List<String> selectedItems;
    public List<String> items;
    public String title;

    public SelectionListener listener;

    public View anchorView;

    /**
     * selected is copied into a fresh list, so toggles never touch the caller's list, while items
     * is kept by reference. The transparent background together with outside-touchable lets a tap
     * outside close the popup.
     */
    public MultiSelectPopup(Context context,
                            List<String> items,
                            List<String> selected,
                            String title) {
        super(context);
        this.context = context;
        this.title = title;
        selectedItems = new ArrayList<>();
        selectedItems.addAll(selected);
        this.items = items;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_multi_select_layout, null);
        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        setWidth(MATCH_PARENT);
        setHeight(WRAP_CONTENT);
        initViews();

        setAnimationStyle(R.style.popup_menu_animation);
    }

    public final void initViews() {
        TextView titleView = contentView.findViewById(R.id.text_title);
        titleView.setText(title);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        resetButton = contentView.findViewById(R.id.text_reset);
        confirmButton = contentView.findViewById(R.id.text_confirm);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Highlight state is decided on every bind by an equals-based lookup, so equal strings
        // always render alike.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_word_layout) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                RelativeLayout layout = helper.getView(R.id.rl_content);
                TextView textView = helper.getView(R.id.name);
                helper.setText(R.id.name, item);
                if (selectedItems.contains(item)) {
                    layout.setBackgroundResource(R.drawable.shape_multi_word_bg_select);
                    textView.setSelected(true);
                } else {
                    layout.setBackgroundResource(R.drawable.shape_multi_word_bg);
                    textView.setSelected(false);
                }
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        adapter.setNewData(items);
        recyclerView.setAdapter(adapter);

        resetButton.setOnClickListener(view -> onResetClick(view));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        contentView.findViewById(R.id.text_cancel).setOnClickListener(v -> onCancelClick(v));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The listener gets selectedItems itself rather than a copy, so later taps change the same
     * list; the popup stays open.
     */
    private void onConfirmClick(View view) {
        if (listener != null) listener.onConfirm(selectedItems);
    }

    /**
     * Toggles the tapped string and rebinds only that cell. For example, tapping a selected "A"
     * removes one equal entry, and tapping it again appends it at the end.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String item = this.adapter.getItem(position);
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        this.adapter.notifyItemChanged(position);
    }

    /**
     * Empties the selection and rebinds every cell so all highlights go off.
     */
    private void onResetClick(View view) {
        selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    public MultiSelectPopup setAnchorView(View view) {
        anchorView = view;
        return this;
    }

    public MultiSelectPopup setListener(SelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAtAnchor() {
        if (anchorView != null) showAsDropDown(anchorView);
    }

    /**
     * Shows the popup first, then replaces the selection with dataList and rebinds. Without an
     * anchor nothing happens, not even the data change.
     */
    public void showWithData(List<String> dataList){
        if (anchorView != null) {
            showAsDropDown(anchorView);
            selectedItems.clear();
            selectedItems.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public interface SelectionListener {
        void onConfirm(List<String> dataList);
    }

}
