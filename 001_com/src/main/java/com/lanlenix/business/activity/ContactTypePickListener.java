/*
 * Handles a pick from a wheel picker of option items by adding a new contact row, labelled with
 * the option's name, to the address book edit screen.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.view.View;

import com.lanlenix.view.dialog.WheelPickerDialog;

import app.card.ui.EditRowHolder;

public class ContactTypePickListener implements WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem> {

    public final AddressBookEditActivity activity;

    public ContactTypePickListener(AddressBookEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {

        // The view gets the container's layout params but is not attached here; the addView below
        // attaches it.
        final View view = activity.getLayoutInflater().inflate(R.layout.layout_contact_type_pick_listener, AddressBookEditActivity.getMoreContactContainer(activity), false);
        final EditRowHolder contactfield = new EditRowHolder(view);
        contactfield.setLabel(item.name);

        // Each pick appends another row, even for an option already chosen.
        AddressBookEditActivity.getMoreContactFields(activity).add(contactfield);
        AddressBookEditActivity.getMoreContactContainer(activity).addView(view);

    }

    @Override
    public void onCancel() {

    }
}
