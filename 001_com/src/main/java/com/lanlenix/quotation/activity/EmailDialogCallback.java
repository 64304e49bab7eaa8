/*
 * Sends the bill being viewed to an email address typed into an InputDialog, and the send is wired
 * to the dialog's cancel action rather than its confirm action. The text is checked as an email
 * address first, and the request reads the bill id and type from the activity. The request is
 * registered in the activity's subscription set. The result toasts and closes the dialog only on
 * success.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ValidateUtil;
import com.lanlenix.view.dialog.InputDialog;

import app.api.SpotApi;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

public class EmailDialogCallback implements InputDialog.Callback {
    /**
     * Owning screen, which supplies billInfo for the request and the CompositeSubscription the
     * request joins.
     */
    private final SpotBillShowActivity activity;

    public EmailDialogCallback(SpotBillShowActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onCancel(final InputDialog dialog) {
        String text = dialog.getInputText();
        // An invalid address sends nothing and only shows a toast, so the user can correct the
        // text in the same dialog.
        if (ValidateUtil.isValidEmail(text)) {
            // Bill id and type are read when the button is pressed, so the activity's initData
            // must already have set billInfo.
            Subscription s = SpotApi.sendConfirmBillToEmail(SpotBillShowActivity.getBillInfo(activity).bill_id,
                            SpotBillShowActivity.getBillInfo(activity).bill_type, text)
                    .subscribe(RxSchedulers.subscriber(baseEntity -> handleSendResult(dialog, baseEntity)));
            // Adding the request to the activity's set lets the activity's onDestroy unsubscribe a
            // send that is still pending.
            SpotBillShowActivity.getSubscriptions(activity).add(s);
        } else {
            ToastUtils.show("邮箱格式不正确");
        }
        return false;
    }

    /**
     * On failure the dialog is left open with the server's message shown, so the address can be
     * retried.
     */
    public static void handleSendResult(InputDialog dialog, BaseEntity baseEntity) {
        if (baseEntity.success()) {
            ToastUtils.show("已发送");
            dialog.dismiss();
        } else {
            ToastUtils.show(baseEntity.msg);
        }
    }

    @Override public boolean onConfirm(InputDialog dialog) {
        return true;
    }
}
