/*
 * Handles the share, remark and delete actions from a more-menu for one company card listed in
 * BusinessCompanyCardsActivity. Sharing sends a mini-program share with the card's image and
 * separately reports the share. Remarks go through an input dialog whose validator sends the
 * comment to the server. Deletion removes the adapter row at the position given when the listener
 * was built.
 */
package com.lanlenix.information.activity;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.InputDialog;
import com.umeng.socialize.media.UMImage;

import api.CardApi;

import com.lanlenix.utils.RxSchedulers;

import menu.MoreMenu;

public class CompanyCardActionListener implements MoreMenu.MoreMenuListener {
    private final BusinessCompanyCardsActivity activity;
    /**
     * Adapter index of this card's row, used only to remove the row after a successful delete.
     */
    private final int position;

    public CompanyCardActionListener(BusinessCompanyCardsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onShare(CompanyCardsResult.DataBean.ListBean cardRequest) {
        // The reported URL adds the current millisecond time as t, while the path actually shared
        // below omits it.
        String shareUrl = "/packageCompany/pages/companyDetail/companyDetail?id=" + cardRequest.id + "&t=" + System.currentTimeMillis();
        UMImage umImage = new UMImage(activity.getActivity(), CardApi.getShareImageUrl("company_card", String.valueOf(cardRequest.id)));

        ShareUtils.shareMiniProgram(activity.getActivity(),
                "/packageCompany/pages/companyDetail/companyDetail?id=" + cardRequest.id,
                umImage,
                "这是" + cardRequest.name + "的名片，推荐给你",
                ShareUtils.shareListener(activity.getActivity()));

        // The report's result is discarded by an empty subscriber, so a failed report does not
        // affect the share.
        CardApi.reportShare(shareUrl, "company_card").subscribe(RxSchedulers.emptySubscriber());
    }

    @Override
    public void onRemark(final CompanyCardsResult.DataBean.ListBean item) {
        new InputDialog(activity.getActivity())
                .setHint("请填写对TA的备注")
                .setInputText(item.comment)
                .setValidator(remarkName -> CompanyCardActionListener.saveRemark(item, remarkName))
                .show();
    }

    @Override
    public void onDelete(final CompanyCardsResult.DataBean.ListBean item) {
        CardApi.deleteCompanyCard(item.id)
                .subscribe(RxSchedulers.subscriber(entity -> onDeleteResult(position, entity)));
    }

    /**
     * The row is removed only when the server reports success; otherwise the server's message is
     * shown and the list stays unchanged.
     */
    private void onDeleteResult(int position, BaseEntity data) {
        if (data.success()) {
            ToastUtils.show("删除成功");
            BusinessCompanyCardsActivity.getCompanyCardsAdapter(activity).remove(position);
        } else {
            ToastUtils.show(data.msg);
        }
    }

    /**
     * Returns true right after starting the request, without waiting for the server's answer.
     */
    private static boolean saveRemark(final CompanyCardsResult.DataBean.ListBean item, String editTxt) {
        CardApi.setCompanyCardComment(item.id, editTxt)
                .subscribe(RxSchedulers.subscriber(result -> onRemarkResult(item, editTxt, result)));

        return true;
    }

    private static void onRemarkResult(CompanyCardsResult.DataBean.ListBean item, String editTxt, BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("备注成功");
            // The local comment changes only on success, so after a failed save the dialog reopens
            // with the previous remark.
            item.comment = editTxt;
        } else {
            ToastUtils.show(result.msg);
        }
    }

}
