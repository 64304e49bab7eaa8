package com.lanlenix.business.activity;

import com.lanlenix.view.dialog.WheelPickerDialog;

/**
 * Writes only the chosen option's text into the company type field.
 */
public class CompanyTypePickListener implements WheelPickerDialog.SelectListener<BusinessNewProductActivity.AttributeItem.AttributeOption> {

    public final AddressBookEditActivity activity;

    public CompanyTypePickListener(AddressBookEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSelect(BusinessNewProductActivity.AttributeItem.AttributeOption item) {
        AddressBookEditActivity.getCompanyTypeField(activity).setValue(item.text);
    }

    /**
     * Cancelling keeps the current company type.
     */
    @Override
    public void onCancel() {

    }
}
