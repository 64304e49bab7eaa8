package com.lanlenix.found.activity.priceTool;

import com.lanlenix.view.dialog.ContractPickerDialog;

/** The picked contract (an instrument id) and product name become the active row's chosen leg. */
class PickerResultCallback implements ContractPickerDialog.Callback {
    private final PriceToolActivity activity;

    PickerResultCallback(PriceToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContractPicked(String name, String contract, int categoryIndex, int nameIndex, int contractIndex) {
        activity.selectContract(activity.activeRowView, activity.pickedLeg, contract, name);
    }
}
