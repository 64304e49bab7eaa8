/*
 * Writes the picked company-type option's name into CompleteInfoActivity's type field; cancelling
 * leaves the field unchanged.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.business.activity.BusinessNewProductActivity;
import com.lanlenix.view.dialog.WheelPickerDialog;

public class CompanyTypeSelectListener implements WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem> {
    private final CompleteInfoActivity activity;

    public CompanyTypeSelectListener(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {
        CompleteInfoActivity.getCompanyTypeView(activity).setText(item.name);
    }

    @Override
    public void onCancel() {
    }
}
