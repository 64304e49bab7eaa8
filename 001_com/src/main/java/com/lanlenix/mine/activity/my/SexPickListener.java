/*
 * Wheel picker callback for the sex row. A pick sets the label before the request is sent, so the
 * label is not tied to the submit's outcome here.
 */
package com.lanlenix.mine.activity.my;

import com.lanlenix.model.other.ChoiceBean;
import com.lanlenix.view.dialog.WheelPickerDialog;

import java.util.HashMap;

/**
 * Shows the picked sex and submits its id (1 or 2) as "sex".
 */
public class SexPickListener implements WheelPickerDialog.PickListener<ChoiceBean> {

    private final EditDataActivity activity;

    public SexPickListener(EditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(ChoiceBean bean) {
        activity.sexView.setText(bean.name);
        // Only this one field goes into the map sent to the activity's profile submit.
        HashMap<String, String> params = new HashMap<>();
        params.put("sex", String.valueOf(bean.id));
        activity.submitUserInfo(params);
    }

    /**
     * Cancelling changes nothing.
     */
    @Override
    public void onCancel() {
    }
}
