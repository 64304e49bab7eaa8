/*
 * Builds a bottom sheet with a confirm button over two wheels, categories on the left and the
 * products of the selected category on the right. Turning the category wheel calls showProducts,
 * which refills the product wheel and the shown list in the same order, so a product wheel value
 * indexes shown directly. onConfirm reads that index and, when shown is not empty, passes the
 * product to the listener before closing.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanlenix.R;
import com.lanlenix.model.mallCenter.CategoriesList;
import com.lanlenix.model.mallCenter.ProductPalaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with two wheels: the categories and the products of the chosen category, opened on
 * the current category and product names. Confirming reports the chosen product.
 */
public class ProductPickerDialog extends Dialog {
    public final List<CategoriesList.Categories> categories;
    public final List<ProductPalaceList.ProductPalace> products;
    /**
     * Holds the products of the current category in wheel order; each showProducts call replaces
     * it.
     */
    public List<ProductPalaceList.ProductPalace> shown = new ArrayList<>();
    public final NumberPicker categoryPicker;
    public final NumberPicker productPicker;
    public OnProductPickedListener listener;

    public ProductPickerDialog(Context context, List<CategoriesList.Categories> categories,
                               List<ProductPalaceList.ProductPalace> products, String categoryName, String productName) {
        super(context, R.style.BaseFullHeightDialog);
        this.categories = categories;
        this.products = products;
        List<String> names = new ArrayList<>();
        int category = 0;
        for (int i = 0; i < categories.size(); i++) {
            names.add(categories.get(i).name);
            // There is no break, so if several categories share categoryName the last one is
            // preselected; without a match the wheel opens on the first category.
            if (categories.get(i).name != null && categories.get(i).name.equals(categoryName)) category = i;
        }
        categoryPicker = wheel(context, names);
        // Created empty before showProducts runs, because showProducts fills this wheel.
        productPicker = wheel(context, new ArrayList<>());
        categoryPicker.setValue(category);
        // Passing null selects the first product of the new category, since no name equals null.
        categoryPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showProducts(newVal, null));
        showProducts(category, productName);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(categoryPicker, new LinearLayout.LayoutParams(0, -2, 1f));
        wheels.addView(productPicker, new LinearLayout.LayoutParams(0, -2, 1f));
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> onConfirm());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(ok);
        root.addView(wheels);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static NumberPicker wheel(Context context, List<String> items) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setItems(picker, items);
        return picker;
    }

    private static void setItems(NumberPicker picker, List<String> items) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Labels are cleared before the range changes so the old label array never has to cover a
        // new range; an empty list still leaves one position, 0, without labels.
        picker.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) picker.setDisplayedValues(items.toArray(new String[0]));
    }

    public void showProducts(int category, String productName) {
        shown = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (ProductPalaceList.ProductPalace product : products) {
            // With no categories nothing matches, and the product wheel stays empty.
            if (!categories.isEmpty() && product.category_id == categories.get(category).id) {
                // Recorded before the add, so selected is the index the product gets in shown; a
                // later product with the same name overrides it.
                if (product.name != null && product.name.equals(productName)) selected = shown.size();
                shown.add(product);
                names.add(product.name);
            }
        }
        setItems(productPicker, names);
        productPicker.setValue(selected);
    }

    public void onConfirm() {
        if (listener != null && !shown.isEmpty()) listener.onProductPicked(shown.get(productPicker.getValue()));
        dismiss();
    }

    public void setOnProductPickedListener(OnProductPickedListener listener) {
        this.listener = listener;
    }

    public interface OnProductPickedListener {
        void onProductPicked(ProductPalaceList.ProductPalace productPalace);
    }
}
