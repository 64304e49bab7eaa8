/*
 * Picker callback that adds one extra contact row per selection. It inflates a list_row_edit_more
 * view, labels it with the chosen type, and registers it in both the activity's field list and its
 * container, keeping the two in step so that onSaveClick saves every row shown. Cancelling adds
 * nothing.
 */
package com.lanlenix.business.activity;

import android.view.View;

import com.lanlenix.mall_customer.R;
import com.lanlenix.view.dialog.WheelPickerDialog;

import app.card.ui.EditRowHolder;

public class ContactTypeSelectListener implements WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem> {

    private final AddressBookEditActivity activity;

    public ContactTypeSelectListener(AddressBookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem option) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_row_edit_more, AddressBookEditActivity.getMoreContactContainer(activity), false);
        EditRowHolder rowHolderEdit = new EditRowHolder(view);
        rowHolderEdit.setLabel(option.name);
        AddressBookEditActivity.getMoreContactFields(activity).add(rowHolderEdit);
        AddressBookEditActivity.getMoreContactContainer(activity).addView(view);
    }

    @Override
    public void onCancel() {

    }
}
