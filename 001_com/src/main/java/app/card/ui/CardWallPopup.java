/*
 * Anchored popup for one card-wall entry with two actions: a call action gated by the entry's
 * relationship, and a select action reported to an optional listener. The constructor inflates and
 * measures the layout, finds the buttons and wires their handlers. Callers may attach a listener
 * through the chainable setListener before calling show, which positions the popup from the anchor
 * size and the measured content width.
 */
package app.card.ui;

import com.lanlenix.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanlenix.model.club.CardWallListResult;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.StringUtils;

public class CardWallPopup extends PopupWindow {
    public CardWallListResult.DataBean.ListBean listItem;
    public Activity activity;
    public View rootView,callButton,selectButton;
    public int xOffset, yOffset;
    public OnCardSelectListener listener;

    public CardWallPopup(Activity activity, CardWallListResult.DataBean.ListBean listItem) {
        super(activity);
        this.activity = activity;
        this.listItem = listItem;
        rootView = LayoutInflater.from(activity).inflate(R.layout.popup_card_wall, null);
        rootView.measure(0, 0);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        initViews();
        bindListeners();
        setAnimationStyle(R.style.recordBottomPopupWindow);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCallClick(View view) {
        // Dismisses first, so the toast or dial confirmation appears with the popup already
        // closed.
        dismiss();
        if (null != listItem) {
            // Only relationship values 1 and 2 may see the phone; any other value gets a
            // no-permission toast, and an empty cellphone gets a no-number toast.
            if (listItem.relationship == 2||listItem.relationship==1) {
                if (StringUtils.isEmpty(listItem.cellphone)) {
                    ToastUtils.show("没有手机号");
                } else {
                    PhoneUtil.confirmDial(activity, listItem.cellphone);
                }
            } else {
                ToastUtils.show("无权限获取手机号");
            }
        }

    }

    private void onSelectClick(View view) {
        // Without a listener, selecting just closes the popup.
        if (null != listener) {
            listener.onCardSelected(listItem);
        }
        dismiss();
    }

    public final void initViews() {
        callButton = rootView.findViewById(R.id.card_wall_call_button);
        selectButton = rootView.findViewById(R.id.card_wall_select_button);


    }

    public final void bindListeners() {
        rootView.findViewById(R.id.card_wall_close_button).setOnClickListener(this::onCloseClick);
        callButton.setOnClickListener(this::onCallClick);
        selectButton.setOnClickListener(this::onSelectClick);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the popup.
     */
    public CardWallPopup setListener(OnCardSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(final View anchorView) {
        // Offsets are computed once, centering the popup vertically on the anchor
        if (yOffset == 0) {
            float popupHeight = DensityUtils.dp2px(activity, 198f);
            // Aligns the popup's right edge with the anchor's right edge: an anchor width of 100
            // px and a measured width of 300 px give xOffset -200. A computed yOffset of zero is
            // recomputed on the next show.
            xOffset = anchorView.getWidth() - getContentView().getMeasuredWidth();
            yOffset = (int) (-anchorView.getHeight() / 2f - popupHeight / 2f);
        }
        showAsDropDown(anchorView, xOffset, yOffset);
    }

    /**
     * Receives the list item of the card the user chose to select.
     */
    public interface OnCardSelectListener {
        void onCardSelected(CardWallListResult.DataBean.ListBean item);
    }
}
