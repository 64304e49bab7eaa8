/*
 * Copies a validity period chosen in a wheel dialog onto the product activity, storing the
 * option's id and showing its name in the period view.
 */
package com.lanlenix.business.activity;

import com.lanlenix.model.my.IdNameBean;
import com.lanlenix.view.dialog.WheelPickerDialog;

public class ValidPeriodCallback implements WheelPickerDialog.PickListener<IdNameBean> {

    public final BusinessNewProductActivity activity;

    public ValidPeriodCallback(BusinessNewProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(IdNameBean item) {
        activity.validPeriod = item.id;
        activity.periodView.setText(item.getName());
    }

    /**
     * Cancelling leaves the earlier period untouched.
     */
    @Override
    public void onCancel() {

    }

}
