/*
 * Applies a wheel-picker choice to one product attribute: the chosen option's name is stored as
 * the attribute's value and shown in that attribute's value view.
 */
package com.lanlenix.business.activity;

import com.lanlenix.view.dialog.WheelPickerDialog;

public class AttributeOptionCallback implements WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem> {

    public final BusinessNewProductActivity activity;
    public final BusinessNewProductActivity.AttributeItem attributeItem;

    public AttributeOptionCallback(BusinessNewProductActivity activity, BusinessNewProductActivity.AttributeItem attributeItem) {
        this.activity = activity;
        this.attributeItem = attributeItem;
    }

    @Override
    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {
        // The value is stored before the view is updated, so the text always matches the stored
        // name.
        this.attributeItem.value = item.name;
        this.attributeItem.valueView.setText(this.attributeItem.value);
    }

    /**
     * Cancelling leaves the attribute's previous value and label unchanged.
     */
    @Override
    public void onCancel() {

    }

}
