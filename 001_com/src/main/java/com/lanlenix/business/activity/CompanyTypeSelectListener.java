/*
 * Picker callback for the company type wheel: the chosen option's name becomes the company type
 * row's value, which onSaveClick later sends as company_type. Cancelling changes nothing.
 */
package com.lanlenix.business.activity;

import com.lanlenix.view.dialog.WheelPickerDialog;

public class CompanyTypeSelectListener implements WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem> {

    private final AddressBookEditActivity activity;

    public CompanyTypeSelectListener(AddressBookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem option) {
        AddressBookEditActivity.getCompanyTypeRow(activity).setValue(option.name);
    }

    @Override
    public void onCancel() {

    }
}
