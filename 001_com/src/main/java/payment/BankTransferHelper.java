package payment;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

/**
 * The bank transfer panel of the order screen: shows the order's money and, on confirm, hands
 * over to the listener, which submits the order as an offline (transfer) payment.
 */
public class BankTransferHelper {
    public final Activity activity;
    public View.OnClickListener onConfirmListener;
    public AlertDialog dialog;

    public BankTransferHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        onConfirmListener = listener;
    }

    public void show(BankTransferInfo info) {
        String message = info.name + "\n" + info.description
                + "\n数量：" + info.quantity
                + String.format(Locale.CHINA, "\n总价：¥%.2f\n优惠券：-¥%.2f\n优惠：-¥%.2f\n应转账：¥%.2f",
                info.totalPrice, info.couponPrice, info.discount, info.getPayPrice());
        dialog = new AlertDialog.Builder(activity)
                .setTitle("银行转账")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", (d, which) -> {
                    if (onConfirmListener != null) onConfirmListener.onClick(null);
                })
                .show();
    }
}
