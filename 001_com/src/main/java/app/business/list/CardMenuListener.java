/*
 * Handles the card detail overflow menu: choice 0 opens the edit page for the card, and choice 1
 * asks for confirmation, deletes the card and closes the host activity on success.
 */
package app.business.list;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.api.CardCenterApi;

import com.lanlenix.business.activity.AddressBookEditActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ToastUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

public class CardMenuListener implements DialogInterface.OnClickListener {
    /**
     * Holds the fragment, not a dialog; inside onClick the parameter of the same name shadows it,
     * hence this.dialog.
     */
    private final CardDetailFragment dialog;


    public CardMenuListener(CardDetailFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // 打开编辑名片页
            AddressBookEditActivity.start(this.dialog.getActivity(), CardDetailFragment.getCardInfo(this.dialog).id);
        } else if (which == 1) {
            // 删除名片
            new AlertDialog.Builder(this.dialog.getActivity())
                    .setTitle("确定要删除" + CardDetailFragment.getCardInfo(this.dialog).name + "的名片吗")
                    .setPositiveButton("确定", this::confirmDelete
                    ).setNegativeButton("取消", null).show();
        }
    }

    private void confirmDelete(DialogInterface dialog, int which) {
        Subscription subscription ;
        // The delete request is added to the fragment's subscriptions, so destroying the fragment
        // cancels it and onDeleteResult then never runs.
        subscription =CardCenterApi.deleteCards(String.valueOf(CardDetailFragment.getCardInfo(this.dialog).id))
                .subscribe(RxSchedulers.subscriber(this::onDeleteResult));
        CardDetailFragment.getSubscriptions(this.dialog).add(subscription);
    }

    private void onDeleteResult(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("删除成功");
            this.dialog.getActivity().finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

}
