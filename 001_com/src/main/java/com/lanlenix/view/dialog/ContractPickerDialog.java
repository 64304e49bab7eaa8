/*
 * Chains three NumberPicker wheels: the category picks a names list through categoryToNames, and
 * the name picks a contracts list through nameToContracts. Changing the category reloads names and
 * contracts at index 0, and changing the name reloads contracts at index 0. The names and
 * contracts fields hold the lists now shown, and onConfirm reads from them. The dialog sits at the
 * bottom at full width.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Three wheels: category, product name of that category, contract of that product, opened at the
 * given indexes. Confirming hands the chosen names and indexes to the callback.
 */
public class ContractPickerDialog extends Dialog {
    public final List<String> categories;
    /**
     * Looked up by the shown category and name. A missing key or an empty list leaves the
     * dependent wheel with a single unlabeled entry.
     */
    public final Map<String, ArrayList<String>> categoryToNames;
    public final Map<String, ArrayList<String>> nameToContracts;
    public final NumberPicker categoryPicker;
    public final NumberPicker namePicker;
    public final NumberPicker contractPicker;
    /**
     * The names and contracts currently on the wheels. They can be the very lists stored in the
     * maps.
     */
    public List<String> names = new ArrayList<>();
    public List<String> contracts = new ArrayList<>();
    public Callback callback;

    public ContractPickerDialog(Context context, List<String> categories, Map<String, ArrayList<String>> categoryToNames,
                                Map<String, ArrayList<String>> nameToContracts, int categoryIndex, int nameIndex, int contractIndex) {
        super(context, R.style.BaseFullHeightDialog);
        this.categories = categories;
        this.categoryToNames = categoryToNames;
        this.nameToContracts = nameToContracts;
        categoryPicker = wheel(context);
        namePicker = wheel(context);
        contractPicker = wheel(context);
        // The category value must be set before showNames, because showNames reads
        // categoryPicker's value to choose the names.
        setItems(categoryPicker, categories, categoryIndex);
        showNames(nameIndex, contractIndex);
        // These listeners are attached after the initial fill. Any later user change resets the
        // dependent wheels to their first entries.
        categoryPicker.setOnValueChangedListener((p, o, n) -> showNames(0, 0));
        namePicker.setOnValueChangedListener((p, o, n) -> showContracts(0));
        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{categoryPicker, namePicker, contractPicker}) {
            // A width of 0 with weight 1 gives each wheel an equal third of the row; -2 is
            // WRAP_CONTENT for the height.
            wheels.addView(picker, new LinearLayout.LayoutParams(0, -2, 1f));
        }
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

    private static NumberPicker wheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's inner text field from taking focus, so the wheel is scrolled rather
        // than typed into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static void setItems(NumberPicker picker, List<String> items, int value) {
        // The old labels are cleared before the range changes, so a shorter earlier label array is
        // never checked against the new maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list gives the range 0..0 with no labels.
        picker.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) picker.setDisplayedValues(items.toArray(new String[0]));
        // The start index is capped at the last item: for example, index 5 with 3 items selects 2.
        picker.setValue(Math.min(value, Math.max(0, items.size() - 1)));
    }

    private void showNames(int nameIndex, int contractIndex) {
        // No categories, or a category missing from the map, yields an empty names list.
        List<String> list = categories.isEmpty() ? null : categoryToNames.get(categories.get(categoryPicker.getValue()));
        names = list == null ? new ArrayList<>() : list;
        setItems(namePicker, names, nameIndex);
        showContracts(contractIndex);
    }

    private void showContracts(int contractIndex) {
        List<String> list = names.isEmpty() ? null : nameToContracts.get(names.get(namePicker.getValue()));
        contracts = list == null ? new ArrayList<>() : list;
        setItems(contractPicker, contracts, contractIndex);
    }

    public void onConfirm() {
        // With no contracts the callback is skipped, but the dialog still closes.
        if (callback != null && !contracts.isEmpty()) {
            // Contracts are non-empty only when names are non-empty, so both get calls here stay
            // in range.
            callback.onContractPicked(names.get(namePicker.getValue()), contracts.get(contractPicker.getValue()),
                    categoryPicker.getValue(), namePicker.getValue(), contractPicker.getValue());
        }
        dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onContractPicked(String name, String contract, int categoryIndex, int nameIndex, int contractIndex);
    }
}
