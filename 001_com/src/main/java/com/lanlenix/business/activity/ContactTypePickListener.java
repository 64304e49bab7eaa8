package com.lanlenix.business.activity;

import android.view.View;

import com.lanlenix.view.dialog.WheelPickerDialog;

import form.ContactField;

public class ContactTypePickListener implements WheelPickerDialog.SelectListener<BusinessNewProductActivity.AttributeItem.AttributeOption> {

    public final AddressBookEditActivity activity;

    public ContactTypePickListener(AddressBookEditActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Each selection adds a new, empty row labelled with the chosen type, so duplicate types are
     * allowed.
     */
    @Override
    public void onSelect(BusinessNewProductActivity.AttributeItem.AttributeOption item) {

        final View view = activity.getLayoutInflater().inflate(2131493708, AddressBookEditActivity.getContactContainer(activity), false);
        final ContactField contactfield = new ContactField(view);
        contactfield.setLabel(item.text);

        // The row goes into contactItems as well as the container, so onSaveClick includes it in
        // more_contact.
        AddressBookEditActivity.getContactItems(activity).add(contactfield);
        AddressBookEditActivity.getContactContainer(activity).addView(view);

    }

    @Override
    public void onCancel() {

    }
}
