/*
 * Takes the option chosen in a wheel picker dialog and writes its name into the company type row
 * of the address book edit screen.
 */
package com.lanlenix.business.activity;

import com.lanlenix.view.dialog.WheelPickerDialog;

public class CompanyTypePickListener implements WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem> {

    public final AddressBookEditActivity activity;

    public CompanyTypePickListener(AddressBookEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {
        AddressBookEditActivity.getCompanyTypeRow(activity).setValue(item.name);
    }

    @Override
    public void onCancel() {

    }
}
