/*
 * Shows a single-choice list menu of WvBaseModel items below an anchor, marking the current choice
 * by name. Tapping an item with a different name updates selectedName here and in the adapter,
 * then tells the listener. Every tap, including one on the current item, closes the popup. The
 * height is recomputed on each show so the window fills the screen below the anchor.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.R;
import com.lanlenix.model.other.WvBaseModel;
import com.lanlenix.view.popupwindow.SmmPopupMenuAdapter;

import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import com.lanlenix.utils.ScreenUtils;

/**
 * 弹窗菜单列表
 */

public class PopupMenuWindow<T extends WvBaseModel> extends PopupWindow {

    public Context context;
    public View contentView;
    public RecyclerView recyclerView;
    public SmmPopupMenuAdapter<T> adapter;

    public String selectedName;
    public List<T> items;

    public ItemSelectListener<T> listener;
    public View anchorView;

    /**
     * selectedName is matched against each tapped item's name. The MATCH_PARENT height is only the
     * starting value, since showAsDropDown replaces it.
     */
    public PopupMenuWindow(Context context, List<T> items, String selectedName) {
        super(context);
        this.context = context;
        this.selectedName = selectedName;
        this.items = items;
        contentView = LayoutInflater.from(context).inflate(R.layout.window_menu_popup, null);
        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        setWidth(MATCH_PARENT);
        setHeight(MATCH_PARENT);
        initViews();

        setAnimationStyle(R.style.popup_menu_animation);
    }

    public final void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SmmPopupMenuAdapter<>(items, selectedName);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));


        contentView.findViewById(R.id.text_cancel).setOnClickListener(v -> onCancelClick(v));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the already-selected name skips the callback and only dismisses.
        T model = (T) adapter.getItem(position);
        if (!model.getName().equals(selectedName)) {
            selectedName = model.getName();
            this.adapter.setSelectedName(selectedName);
            if (listener != null) listener.onSelected(model);
        }
        dismiss();
    }

    public PopupMenuWindow<T> setAnchorView(View view){
        anchorView = view;
        return this;
    }

    public PopupMenuWindow<T> setListener(ItemSelectListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void showAtAnchor() {
        if (anchorView != null) showAsDropDown(anchorView);
    }

    /**
     * The height is element 1 of the screen size minus the anchor's visible bottom edge. For
     * example, 2340 − 400 = 1940 for an anchor ending 400 pixels down, so the menu runs to the
     * bottom of the screen. It is set before the superclass shows the window so the new size
     * applies.
     */
    @Override
    public void showAsDropDown(View anchor) {
        Rect frame = new Rect();
        anchor.getGlobalVisibleRect(frame);
        int h = ScreenUtils.getScreenSize(context)[1] - frame.bottom;
        setHeight(h);
        super.showAsDropDown(anchor);
    }

    public interface ItemSelectListener<T> {
        void onSelected(T model);
    }

}
