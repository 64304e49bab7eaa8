/*
 * Carries out the share, remark and delete actions from the card popup for one row of the company
 * card list. It keeps the activity and the adapter position captured when the popup was opened.
 * Remarks update the card object only after the server confirms, and a confirmed delete removes
 * that position through the activity's adapter accessor.
 */
package com.lanlenix.information.activity;

import app.api.ClubApi;
import app.card.ui.CardActionPopup;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.InputDialog3;
import com.umeng.socialize.media.UMImage;

import com.lanlenix.utils.RxSchedulers;

public class CardActions implements CardActionPopup.CardActionListener {
    public final BusinessCompanyCardsActivity activity;
	public final int position;

	public CardActions(BusinessCompanyCardsActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
    public void onShare(CompanyCardsResult.DataBean.ListBean item) {
        String path = "/packageCompany/pages/companyDetail/companyDetail?id=" + item.id + "&t=" +
                System.currentTimeMillis();
        ShareHelper.share2WXMiniProgram(activity.getActivity(), "/packageCompany/pages/companyDetail/companyDetail?" +
                        "id="  + item
                .id, new UMImage(activity.getActivity(), ClubApi.buildShareImageUrl
                ("company_card", String.valueOf(item.id))), "这是" + item.name +
                "的名片，推荐给你", ShareHelper.createShareListener(activity.getActivity()));
        ClubApi.recordSubmitCardOrShare(path, "company_card").subscribe
                (RxSchedulers.emptySubscriber());
    }

    @Override
    public void onEdit(CompanyCardsResult.DataBean.ListBean item) {
        // Opens an input dialog prefilled with the current remark; its callback sends the new
        // text.
        InputDialog3 dialog = new InputDialog3(activity.getActivity());
        dialog.setInputHint("请填写对TA的备注").setInputText(item.comment)
                .setCallback(str -> submitComment(item, str)).show();
    }

    /**
     * Returns true immediately, before the server replies; the remark is applied later in
     * saveComment.
     */
    public static boolean submitComment(CompanyCardsResult.DataBean.ListBean item, String comment) {
        ClubApi.commentCompanyCard(item.id, comment)
                .subscribe(RxSchedulers.subscriber(result -> saveComment(item, comment, result)));
        return true;
    }

    /**
     * Only a successful reply copies the text into item.comment; a failure shows the server
     * message and leaves the old remark.
     */
    public static void saveComment(CompanyCardsResult.DataBean.ListBean item, String comment, BaseEntity
            result) {
        if (result.success()) {
            ToastUtils.show("备注成功");
            item.comment = comment;
        } else {
            ToastUtils.show(result.msg);
        }
    }

    @Override
    public void onDelete(CompanyCardsResult.DataBean.ListBean item) {
        ClubApi.deleteCompanyCard(item.id)
                .subscribe(RxSchedulers.subscriber(result -> deleteCard(position, result)));
    }

    /**
     * On success, removes the row at the position captured when the popup opened, using the
     * activity's card adapter.
     */
    private void deleteCard(int position, BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("删除成功");
            BusinessCompanyCardsActivity.getCompanyCardsAdapter(activity).remove(position);
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
