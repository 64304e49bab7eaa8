/*
 * Carries out the actions picked in two card popups. A personal card can be shared as a
 * mini-program page or saved to the phone contacts. A company card can be shared, have its note
 * edited, or be deleted. Each constructor fills only the host its actions use. The first sets
 * activity for onPrimaryAction and onSecondaryAction. The second sets searchActivity and position
 * for onShare, onEdit and onDelete, and leaves activity null. Each share is followed by a
 * ClubApi.recordSubmitCardOrShare call whose result is not handled here.
 */
package com.lanlenix.business.activity;

import android.Manifest;

import app.api.ClubApi;
import app.card.ui.CardActionPopup;
import app.card.ui.CardPopupWindow;
import app.card.ContactsHelper;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.InputDialog3;
import com.umeng.socialize.media.UMImage;

import com.lanlenix.utils.RxSchedulers;

/**
 * 名片弹窗操作：分享名片、保存到通讯录
 * For a company card popup (second constructor), position is the adapter index at the moment the
 * popup opened, and it is used to remove the row after a delete.
 */
public class CardActionHandler implements CardPopupWindow.CardActionListener, CardActionPopup.CardActionListener {
    public final BusinessAddCardActivity activity;
    private CompanyCardSearchActivity searchActivity;
    private int position;

    public CardActionHandler(BusinessAddCardActivity activity) {
        this.activity = activity;
    }

    public CardActionHandler(CompanyCardSearchActivity activity, int position) {
        // Delegating with a null activity leaves the personal-card actions without a host, so a
        // handler built this way must only get the company-card callbacks.
        this((BusinessAddCardActivity) null);
        this.searchActivity = activity;
        this.position = position;
    }

    // 以小程序形式分享名片
    @Override
    public void onPrimaryAction(CardDetailEasyBean card) {
        // The same path, with the card id as its only parameter, is both shared and recorded, and
        // the record is tagged address_book.
        String notePath = "packageNote/pages/showNote/showNote?id=" + card.id;
        ShareHelper.share2WXMiniProgram(activity,
                notePath,
                new UMImage(activity, ClubApi.buildShareImageUrl("card", String.valueOf(card.id))),
                "这是" + card.name + "的名片，推荐给你",
                ShareHelper.createShareListener(activity));
        ClubApi.recordSubmitCardOrShare(notePath, "address_book").subscribe(RxSchedulers.emptySubscriber());
    }

    // 申请权限后保存名片到通讯录
    @Override
    public void onSecondaryAction(CardDetailEasyBean card) {
        PermissionUtils.request(activity, Manifest.permission.WRITE_CONTACTS)
                .subscribe(result -> this.onSaveContactResult(card, result));
    }

    /**
     * The save is tried only after WRITE_CONTACTS is granted, and the success toast appears only
     * when ContactsHelper returns true. A denial with shouldShowRationale false shows the contacts
     * permission notice.
     */
    private void onSaveContactResult(CardDetailEasyBean card, PermissionResult result) {
        if (result.granted) {
            if (ContactsHelper.saveEasyContact(card, activity)) {
                ToastUtils.show("保存成功");
            }
        } else if (!result.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(activity, "通讯录");
        }
    }

    @Override
    public void onShare(CompanyCardsResult.DataBean.ListBean cardInfo) {
        // The recorded URL adds &t= with the current milliseconds while the shared path leaves it
        // out. Each recorded share therefore gets its own URL, but the shared link stays the same
        // for the card.
        String url = "/packageCompany/pages/companyDetail/companyDetail?id=" + cardInfo.id + "&t=" + System.currentTimeMillis();
        ShareHelper.share2WXMiniProgram(searchActivity.getActivity(),
                "/packageCompany/pages/companyDetail/companyDetail?id=" + cardInfo.id,
                new UMImage(searchActivity.getActivity(),
                        ClubApi.buildShareImageUrl("company_card", String.valueOf(cardInfo.id))),
                "这是" + cardInfo.name + "的名片，推荐给你", ShareHelper.createShareListener(searchActivity.getActivity()));
        ClubApi.recordSubmitCardOrShare(url, "company_card").subscribe(RxSchedulers.emptySubscriber());
    }

    @Override
    public void onEdit(CompanyCardsResult.DataBean.ListBean cardInfo) {
        // The dialog opens prefilled with the current note, which onCommentResult replaces after a
        // successful save.
        new InputDialog3(searchActivity.getActivity())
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
            searchActivity.adapter.remove(position);
        } else {
            ToastUtils.show(r.msg);
        }
    }

    private static boolean saveComment(CompanyCardsResult.DataBean.ListBean cardInfo, String comment) {
        ClubApi.commentCompanyCard(cardInfo.id, comment)
                .subscribe(RxSchedulers.subscriber(r -> onCommentResult(cardInfo, comment, r)));
        // Returns true as soon as the request starts, before the server answers; a failure only
        // appears later as a toast from onCommentResult.
        return true;
    }

    private static void onCommentResult(CompanyCardsResult.DataBean.ListBean cardInfo, String comment, BaseEntity r) {
        if(r.success()) {
            ToastUtils.show("备注成功");
            // The local bean changes only on success, so a rejected edit leaves the old note as
            // the next prefill.
            cardInfo.comment = comment;
        } else {
            ToastUtils.show(r.msg);
        }
    }
}
