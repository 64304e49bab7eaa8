/*
 * Shows a dialog where the user steps a whole-number cost up or down between a minimum and a
 * maximum and sends it back through CallbackResult. The caller must set the bounds with the
 * setters before showDialog, which picks the starting value. The arrow handlers keep currentValue
 * within the bounds, and sendClicked reports the value and closes the dialog, which also releases
 * the view bindings.
 */
package com.lanlenix.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlenix.R;
import com.lanlenix.util.UiUtil;

public class PopUpDeliveryCost {

    private Activity activity;
    private android.app.AlertDialog dialog;
    private CallbackResult callbackResult;
    private Unbinder unbinder;

    @BindView(R.id.cost_text_view)
    AppCompatTextView tvCost;

    /**
     * Both bounds default to 0, so if the setters are not called the cost starts at 0 and either
     * arrow only shows a limit toast.
     */
    private int minimumValue = 0;
    private int maximumValue = 0;
    private int currentValue = 0;


    public PopUpDeliveryCost(Activity activity, CallbackResult callbackResult) {
        this.activity = activity;
        this.callbackResult = callbackResult;
        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_delivery_cost, null);
        unbinder = ButterKnife.bind(this, view);
        dialog = new android.app.AlertDialog.Builder(activity).create();
        // Clears the default window background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setView(view);
    }

    public void showDialog() {
        // The cost starts at 10 only when 10 lies strictly inside the bounds. For example, min 5
        // and max 20 give 10, min 12 and max 30 give 12, and min 5 and max 10 give 5.
        if (minimumValue < 10 && maximumValue > 10) {
            tvCost.setText(String.valueOf(10));
            currentValue = 10;
        } else {
            tvCost.setText(String.valueOf(minimumValue));
            currentValue = minimumValue;
        }

        dialog.show();
    }

    public void closeDialog() {
        // Must come after showDialog, because unbind sets tvCost to null. A second call throws
        // IllegalStateException.
        unbinder.unbind();
        dialog.dismiss();
    }

    @OnClick(R.id.arrow_up_image_view)
    void arrowUpClicked(View view) {
        if (currentValue < maximumValue) {
            currentValue++;
            tvCost.setText(String.valueOf(currentValue));
        } else
            UiUtil.showToast(activity, activity.getString(R.string.this_is_the_maximum_value_cost));
    }

    @OnClick(R.id.arrow_down_image_view)
    void arrowDownClicked(View view) {
        if (currentValue > minimumValue) {
            currentValue--;
            tvCost.setText(String.valueOf(currentValue));
        } else
            UiUtil.showToast(activity, activity.getString(R.string.this_is_the_minemum_value_cost));
    }

    @OnClick(R.id.send_button)
    void sendClicked(View view) {
        callbackResult.deliveryCost(currentValue);
        closeDialog();
    }

    public interface CallbackResult {
        void deliveryCost(int cost);
    }

    public void setMinimumValue(int minimumValue) {
        this.minimumValue = minimumValue;
    }

    public void setMaximumValue(int maximumValue) {
        this.maximumValue = maximumValue;
    }
}
