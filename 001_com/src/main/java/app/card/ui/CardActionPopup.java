/*
 * Shows a small drop-down of actions for one company card: share, edit, delete, call and close.
 * The constructor inflates and measures the layout, binds views, then binds listeners. bindViews
 * also subscribes to the current user's info and reveals the delete entry only for the card's
 * creator. Share, edit and delete go to a CardActionListener, call is handled here, and every
 * action dismisses the popup afterwards.
 */
package app.card.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanlenix.R;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.StringUtils;

public class CardActionPopup extends PopupWindow {

    public Activity activity;

    public CompanyCardsResult.DataBean.ListBean card;
    public View contentView;
    public View deleteButton;
    public View shareButton;
    public View callButton;
    public View editButton;
    public CardActionListener listener;
    /**
     * Drop-down offsets in pixels; a value of 0 marks them as not yet computed by
     * showAsDropDownAt.
     */
    public int offsetY, offsetX;

    public CardActionPopup(Activity activity, CompanyCardsResult.DataBean.ListBean card) {
        super(activity);
        this.activity = activity;
        this.card = card;
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_more, null);
        // Measuring with zero specs, which count as unspecified, gives the layout's natural size.
        // showAsDropDownAt needs that width for offsetX before the popup has ever been shown.
        contentView.measure(0, 0);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background leaves only the inflated layout visible. With focusable
        // and outside-touchable set, a tap outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        // card is assigned above, before bindViews, because the user-info callback compares
        // against it. bindListeners must follow bindViews because it uses the fields that
        // bindViews fills.
        bindViews();
        bindListeners();
        setAnimationStyle(R.style.PopMoreAnimationStyle);
    }

    public final void bindViews() {
        shareButton = contentView.findViewById(R.id.layout_share);
        editButton = contentView.findViewById(R.id.layout_edit);
        deleteButton = contentView.findViewById(R.id.layout_delete);
        callButton = contentView.findViewById(R.id.layout_call);
        // The data may arrive after the constructor returns. Until then the delete view keeps its
        // layout visibility, and this class only ever makes it visible, never hides it.
        BusinessUserInfoManager.INS()
                .getNotNullData()
                .subscribe(this::onUserInfoLoaded);
    }

    public final void bindListeners() {
        contentView.findViewById(R.id.tv_close).setOnClickListener(this::onCloseClick);
        shareButton.setOnClickListener(this::onShareClick);
        editButton.setOnClickListener(this::onEditClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        callButton.setOnClickListener(this::onCallClick);
    }

    private void onUserInfoLoaded(BusinessUserInfoResult.DataBean dataBean) {
        if (dataBean.user_id == card.create_user_id) {
            //账户是该名片的创建版主，可以删除名片
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Without a card, the tap only dismisses the popup. An empty cellphone shows a toast instead
     * of dialling; otherwise PhoneUtil.confirmDial receives the number.
     */
    private void onCallClick(View view) {
        if (card != null) {
            if (StringUtils.isEmpty(card.cellphone)) {
                ToastUtils.show("没有手机号");
            } else {
                PhoneUtil.confirmDial(activity, card.cellphone);
            }
        }
        dismiss();
    }

    /**
     * Edit, delete and share each hand the card to the listener if one is set, then dismiss. With
     * no listener, the tap just closes the popup.
     */
    private void onEditClick(View view) {
        if (null != listener) {
            listener.onEdit(card);
        }
        dismiss();
    }

    private void onDeleteClick(View view) {
        if (null != listener) {
            listener.onDelete(card);
        }
        dismiss();
    }

    private void onShareClick(View view) {
        if (null != listener) {
            listener.onShare(card);
        }
        dismiss();
    }

    public CardActionPopup setListener(CardActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAsDropDownAt(View anchor) {
        // Offsets are computed once, relative to the anchor
        if (offsetY == 0) {
            // Example at density 2, with a 48 by 40 px anchor and a 300 px wide layout: 198dp is
            // 396 px and 12dp is 24 px. That gives offsetX = 48 + 24 - 300 = -228 and offsetY =
            // -20 - 198 = -218. The values are kept from the first anchor, so later anchors of
            // other sizes reuse them. A computed offsetY of exactly 0 is worked out again on each
            // call.
            float dp36 = DensityUtils.dp2px(activity, 198f);
            offsetX = anchor.getWidth() + DensityUtils.dp2px(activity, 12f) - getContentView().getMeasuredWidth();
            offsetY = (int) (-anchor.getHeight() / 2f - dp36 / 2f);
        }
        showAsDropDown(anchor, offsetX, offsetY);
    }

    /**
     * Callbacks for the actions this popup does not handle itself; each receives the card passed
     * to the constructor.
     */
    public interface CardActionListener {
        void onEdit(CompanyCardsResult.DataBean.ListBean data);

        void onShare(CompanyCardsResult.DataBean.ListBean data);

        void onDelete(CompanyCardsResult.DataBean.ListBean data);
    }

}
