/*
 * Wheel picker callback for the business type row. A pick updates the visible label first, then
 * sends a one-entry param map to the activity's profile submit.
 */
package com.lanlenix.mine.activity.my;

import com.lanlenix.model.other.ChoiceBean;
import com.lanlenix.view.dialog.WheelPickerDialog;

import java.util.HashMap;

/**
 * Shows the picked business type and submits its id as "business_type".
 */
public class BusinessTypePickListener implements WheelPickerDialog.PickListener<ChoiceBean> {

    private final EditDataActivity activity;

    public BusinessTypePickListener(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(ChoiceBean bean) {
        activity.businessTypeView.setText(bean.name);
        // A fresh map is built for each pick, so only this field is sent; for example, id 3 goes
        // out as the string "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("business_type", String.valueOf(bean.id));
        activity.submitUserInfo(params);
    }

    /**
     * Cancelling leaves both the label and the profile unchanged.
     */
    @Override
    public void onCancel() {
    }
}
