/*
 * Shows a full-width drop-down list of category names. The constructor copies the first-level
 * categories into categories and builds names with "全部" at index 0. A list row p above 0 therefore
 * maps to categories[p - 1]. A tap reports the name and id, with 0 for the first row, and closes
 * the popup. The one-argument constructor passes empty lists, which leaves "全部" as the only row.
 */
package com.lanlenix.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanlenix.model.found.galderen.GalderenCategoryList;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade-talk category chooser under the title: "全部" and the top-level categories; choosing
 * one reports its name and id (0 for all). Built without categories it offers "全部" alone.
 */
public class CategoryPopup extends PopupWindow {

    public interface OnCategorySelectListener {
        void onSelect(String categoryName, int catId);
    }

    /**
     * Same order as names, shifted by one for the "全部" row.
     */
    private final List<GalderenCategoryList.DataBean.InfosBean> categories = new ArrayList<>();
    private OnCategorySelectListener listener;

    public CategoryPopup(Context context) {
        this(context, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    public CategoryPopup(Context context, List<GalderenCategoryList.DataBean.InfosBean> first,
                         List<GalderenCategoryList.DataBean.InfosBean> second,
                         List<GalderenCategoryList.DataBean.InfosBean> third) {
        super(context);
        categories.addAll(first);
        List<String> names = new ArrayList<>();
        names.add("全部");
        for (GalderenCategoryList.DataBean.InfosBean category : first) {
            names.add(category.getName());
        }
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // Row 0 gives id 0; row 3 gives categories.get(2).getId().
                listener.onSelect(names.get(position), position == 0 ? 0 : categories.get(position - 1).getId());
            }
            // The popup closes on any tap, with or without a listener.
            dismiss();
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key events, so Back closes it.
        setFocusable(true);
        // A transparent background lets only the white list show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAt(View anchor) {
        // Drops down below the anchor, aligned with its left edge.
        showAsDropDown(anchor);
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }
}
