/*
 * Copies a quantity unit chosen in a wheel dialog onto the product activity, keeping the unit's id
 * in a field and showing its name in the unit view.
 */
package com.lanlenix.business.activity;

import com.lanlenix.model.club.ProductTempResult;
import com.lanlenix.view.dialog.WheelPickerDialog;

public class QuantityUnitCallback implements WheelPickerDialog.PickListener<ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean> {

    public final BusinessNewProductActivity activity;

    public QuantityUnitCallback(BusinessNewProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean item) {
        // The id is stored while the name is only displayed.
        activity.quantityUnitId = item.id;
        activity.unitView.setText(item.getName());
    }

    /**
     * Cancelling keeps the earlier unit id and label.
     */
    @Override
    public void onCancel() {

    }

}
