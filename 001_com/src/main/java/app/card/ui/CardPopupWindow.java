/*
 * A pop-up menu for one card, inflated from a layout and shown beside an anchor view. The
 * constructor measures the content first so that showAt can read its measured width, then binds
 * views and click handlers. bindViews must run before bindClickListeners, since the latter uses
 * the fields it fills. Each button runs its action and then dismisses the popup, and the two
 * action buttons hand the card to an optional CardActionListener.
 */
package app.card.ui;

import com.lanlenix.R;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanlenix.mine.card.activity.CardGroupActivity;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.StringUtils;

public class CardPopupWindow extends PopupWindow {

    public Activity activity;
    public CardDetailEasyBean card;

    public CardActionListener listener;

    /**
     * Set by the constructor (contentView) and by bindViews (the buttons).
     */
    public View contentView, callButton, groupButton, firstActionButton, secondActionButton;
    /**
     * Worked out by the first showAt and reused after that; a yOffset of 0 means they are not yet
     * computed.
     */
    public int xOffset, yOffset;


    public CardPopupWindow(Activity activity, CardDetailEasyBean card) {
        super(activity);
        this.activity = activity;
        this.card = card;

        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_card, null);
        // UNSPECIFIED specs give the layout's natural size, which showAt reads through
        // getMeasuredWidth before the popup has ever been laid out.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        bindViews();
        bindClickListeners();
        setAnimationStyle(R.style.PopupCardAnim);
    }

    private void onDismissClicked(View view) {
        this.dismiss();
    }

    private void onCallClicked(View view) {
        // A null card skips dialing, and a blank cellphone shows a toast instead; the popup
        // dismisses in every case.
        if (card != null) {
            if (StringUtils.isBlank(card.cellphone)) {
                ToastUtils.show("没有手机号");
            } else {
                PhoneUtil.confirmDial(activity, card.cellphone);
            }
        }
        this.dismiss();
    }

    private void onGroupClicked(View view) {
        CardGroupActivity.startForChoose(activity, true, "" + card.id);
        this.dismiss();
    }

    /**
     * The first button calls onSecondaryAction and the second calls onPrimaryAction; with no
     * listener set, a click only dismisses.
     */
    private void onFirstActionClicked(View view) {
        if (listener != null) {
            listener.onSecondaryAction(card);
        }
        this.dismiss();
    }

    private void onSecondActionClicked(View view) {
        if (listener != null) {
            listener.onPrimaryAction(card);
        }
        this.dismiss();
    }

    public final void bindViews() {
        callButton = contentView.findViewById(R.id.call_button_0ecf);
        groupButton = contentView.findViewById(R.id.constraint_layout_b);
        firstActionButton = contentView.findViewById(R.id.first_action_button);
        secondActionButton = contentView.findViewById(R.id.second_action_button);
    }

    public final void bindClickListeners() {
        contentView.findViewById(R.id.view_0e58).setOnClickListener(this::onDismissClicked);

        callButton.setOnClickListener(this::onCallClicked);

        groupButton.setOnClickListener(this::onGroupClicked);

        this.firstActionButton.setOnClickListener(this::onFirstActionClicked);

        secondActionButton.setOnClickListener(this::onSecondActionClicked);
    }

    public CardPopupWindow setListener(CardActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAt(View anchor) {
        // Example, assuming dp2px gives 396 px for 198 and 24 px for 12: for an anchor 100 px wide
        // and 50 px high with content measured at 300 px wide, xOffset = 100 + 24 - 300 = -176, so
        // the popup's right edge sits 24 px past the anchor's right edge, and yOffset = -25 - 198
        // = -223, which centres the 396 px tall popup vertically on the anchor.
        if (yOffset == 0) {
            float height = DensityUtils.dp2px(activity, 198.0F);
            xOffset = anchor.getWidth() + DensityUtils.dp2px(activity, 12.0F) - getContentView().getMeasuredWidth();
            yOffset = (int) (-anchor.getHeight() / 2f - height / 2);
        }
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public interface CardActionListener {

        void onSecondaryAction(CardDetailEasyBean card);

        void onPrimaryAction(CardDetailEasyBean card);
    }
}
