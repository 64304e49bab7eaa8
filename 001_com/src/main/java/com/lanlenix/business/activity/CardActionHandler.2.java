package com.lanlenix.business.activity;

import app.api.ClubApi;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.InputDialog3;
import com.umeng.socialize.media.UMImage;

import app.card.ui.CardActionPopup;

import com.lanlenix.utils.RxSchedulers;

/**
 * Handles the popup actions for one card. position is the adapter index at the moment the popup
 * opened, and it is used to remove the row after a delete.
 */
public class CardActionHandler implements CardActionPopup.CardActionListener {
    private final CompanyCardSearchActivity activity;
    private final int position;

    public CardActionHandler(CompanyCardSearchActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onShare(CompanyCardsResult.DataBean.ListBean cardInfo) {
        // The recorded URL adds the current time in milliseconds after the id, while the shared
        // mini-program path carries only the id.
        String url = "/packageCompany/pages/companyDetail/companyDetail?id=" + cardInfo.id + "&t=" + System.currentTimeMillis();
        ShareHelper.shareWeChatMiniProgram(activity.getActivity(),
                "/packageCompany/pages/companyDetail/companyDetail?id=" + cardInfo.id,
                new UMImage(activity.getActivity(),
                        ClubApi.buildShareImageUrl("company_card", String.valueOf(cardInfo.id))),
                "这是" + cardInfo.name + "的名片，推荐给你", ShareHelper.createShareListener(activity.getActivity()));
        // Recording the share does not wait for the WeChat share; its result is ignored.
        ClubApi.recordSubmitCardOrShare(url, "company_card").subscribe(RxSchedulers.emptySubscriber());
    }

    @Override
    public void onEdit(CompanyCardsResult.DataBean.ListBean cardInfo) {
        new InputDialog3(activity.getActivity())
                .setInputHint("请填写对TA的备注")
                .setInputText(cardInfo.comment)
                .setCallback(comment -> saveComment(cardInfo, comment))
                .show();
    }

    @Override
    public void onDelete(CompanyCardsResult.DataBean.ListBean cardInfo) {
        ClubApi.deleteCompanyCard(cardInfo.id)
                .subscribe(RxSchedulers.subscriber(r -> onDeleteResult(position, r)));
    }

    private void onDeleteResult(int position, BaseEntity r) {
        if(r.success()) {
            ToastUtils.show("删除成功");
            activity.adapter.remove(position);
        } else {
            ToastUtils.show(r.msg);
        }
    }

    /**
     * Always returns true at once; the request's outcome is handled later in onCommentResult.
     */
    private static boolean saveComment(CompanyCardsResult.DataBean.ListBean cardInfo, String comment) {
        ClubApi.commentCompanyCard(cardInfo.id, comment)
                .subscribe(RxSchedulers.subscriber(r -> onCommentResult(cardInfo, comment, r)));
        return true;
    }

    /**
     * The local comment is updated only on success, so the next edit dialog pre-fills the saved
     * text. No row displays the comment, so no redraw is needed.
     */
    private static void onCommentResult(CompanyCardsResult.DataBean.ListBean cardInfo, String comment, BaseEntity r) {
        if(r.success()) {
            ToastUtils.show("备注成功");
            cardInfo.comment = comment;
        } else {
            ToastUtils.show(r.msg);
        }
    }
}
