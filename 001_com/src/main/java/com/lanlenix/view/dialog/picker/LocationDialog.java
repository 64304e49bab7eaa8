/*
 * Builds a bottom sheet with a confirm button over a wheel of region names and a wheel of the
 * selected region's warehouse names. Turning the region wheel calls showNames, which parses that
 * region's location_list into names and refills the second wheel, so the two wheel values index
 * regions and names directly. onConfirm passes the region name and the warehouse name to the
 * listener, then closes; the warehouse name is "" when the region has none.
 */
package com.lanlenix.view.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanlenix.R;
import com.lanlenix.model.mallCenter.MallPublishInfoList.DataBean.DeliveryInfoBean.LocationInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom dialog with two wheels: the regions and the warehouses of the chosen region (its
 * location_list, separated by commas). Confirming reports the region and the warehouse.
 */
public class LocationDialog extends Dialog {
    public final List<LocationInfoBean> regions;
    public final NumberPicker regionPicker;
    public final NumberPicker namePicker;
    public List<String> names = new ArrayList<>();
    public OnLocationSelectListener listener;

    public LocationDialog(Context context, List<LocationInfoBean> regions) {
        super(context, R.style.BaseFullHeightDialog);
        this.regions = regions;
        List<String> regionNames = new ArrayList<>();
        for (LocationInfoBean region : regions) regionNames.add(region.location_region_name);
        regionPicker = ListPickerDialog.wheel(context, regionNames);
        // Created over the initial empty list; showNames below fills it for region 0.
        namePicker = ListPickerDialog.wheel(context, names);
        regionPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showNames(newVal));
        showNames(0);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(regionPicker, new LinearLayout.LayoutParams(0, -2, 1f));
        wheels.addView(namePicker, new LinearLayout.LayoutParams(0, -2, 1f));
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

    public void showNames(int region) {
        // A new list is made each time, so onConfirm reads only the current region's names.
        names = new ArrayList<>();
        // No regions, or a region with a null list, leaves the warehouse wheel empty and hidden.
        String list = regions.isEmpty() ? null : regions.get(region).location_list;
        if (list != null) {
            // Splits on an ASCII comma, a full-width comma or a semicolon, trims each part and
            // drops blanks: "A, B，,C" gives A, B and C.
            for (String name : Arrays.asList(list.split("[,，;]"))) {
                if (!name.trim().isEmpty()) names.add(name.trim());
            }
        }
        ListPickerDialog.setItems(namePicker, names);
    }

    public void onConfirm() {
        // With no regions nothing is reported, but the sheet still closes.
        if (listener != null && !regions.isEmpty()) {
            listener.onLocationSelected(regions.get(regionPicker.getValue()).location_region_name,
                    names.isEmpty() ? "" : names.get(namePicker.getValue()));
        }
        dismiss();
    }

    public void setOnLocationSelectListener(OnLocationSelectListener listener) {
        this.listener = listener;
    }

    public interface OnLocationSelectListener {
        void onLocationSelected(String regionName, String name);
    }
}
