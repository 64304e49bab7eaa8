/*
 * Takes the items chosen in a multiple-choice dialog and writes them back to the card-creation
 * activity. It stores their names as one comma-joined string and shows that string in the product
 * view. An empty selection clears the stored value and puts the prompt text back.
 */
package com.lanlenix.mine.activity.loginRegister;

import com.lanlenix.model.other.StrSelectItem;
import com.lanlenix.view.dialog.MultipleChoiceDialog;

import java.util.List;

import com.lanlenix.utils.ListUtils;

/**
 * 关注品目
 */
public class ProductSelectListener implements MultipleChoiceDialog.SelectionListener {
    private final CreateCardActivity activity;

    public ProductSelectListener(CreateCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(List<StrSelectItem> result) {
        if (ListUtils.isEmpty(result)) {
            CreateCardActivity.setProduct(activity, "");
            CreateCardActivity.getProductView(activity).setText("请选择关注的品目");
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < result.size(); i++) {
                buffer.append(result.get(i).name);
                // The separator is skipped after the last item, so the names A, B and C give
                // "A,B,C".
                if (i != result.size() - 1) {
                    buffer.append(",");
                }
            }
            CreateCardActivity.setProduct(activity, buffer.toString());
            // The view text is read back through the getter, so setProduct must run first.
            CreateCardActivity.getProductView(activity).setText(CreateCardActivity.getProduct(activity));
        }
    }
}
