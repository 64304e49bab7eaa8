/*
 * Anchored popup of actions for one business card list entry: call its phone, open its group or
 * detail screen, or share it as a WeChat mini-program card. The constructor inflates and measures
 * the layout, finds the buttons, then wires each click handler, and every handler ends by
 * dismissing the popup. show places the popup beside an anchor view, using offsets derived from
 * the anchor size and the measured content width.
 */
package app.card.ui;

import com.lanlenix.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.activity.BusinessCardGroupActivity;
import com.lanlenix.model.club.BusinessCardClipResult;
import com.lanlenix.utils.BlockFragment;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.umeng.socialize.media.UMImage;

import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;

public class BusinessCardPopup extends PopupWindow {
    public BusinessCardClipResult.DataBean.ListBean listItem;
    public Activity activity;
    public View rootView, callButton, groupButton,detailButton,shareButton;
    public int xOffset, yOffset;

    public BusinessCardPopup(Activity activity, BusinessCardClipResult.DataBean.ListBean listItem) {
        super(activity);
        this.activity = activity;
        this.listItem = listItem;
        rootView = LayoutInflater.from(activity).inflate(R.layout.popup_business_card, null);
        // Measuring with unspecified specs gives the layout its natural size, which show later
        // reads through getMeasuredWidth.
        rootView.measure(0, 0);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        // initViews must run before bindListeners, because bindListeners sets listeners on the
        // button fields that initViews fills.
        initViews();
        bindListeners();
        setAnimationStyle(R.style.recordBottomPopupWindow);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCallClick(View view) {
        // With no item the popup just closes; with an empty cellphone a toast is shown instead of
        // dialing.
        if (null != listItem) {
            if (StringUtils.isEmpty(listItem.cellphone)) {
                ToastUtils.show("没有手机号");
            } else {
                PhoneUtil.confirmDial(activity, listItem.cellphone);
            }
        }
        dismiss();
    }

    private void onGroupClick(View view) {
        BusinessCardGroupActivity.start(activity, listItem.id);
        dismiss();
    }

    private void onDetailClick(View view) {
        BusinessCardDetail2Activity.startByUserId(activity, listItem.user_id);

        dismiss();

    }
    private void shareCard(Bitmap bitmap){

        // Shares a mini-program page path carrying the card owner's user_id, with the rendered
        // bitmap as the image and the owner's real_name in the title.
        ShareHelper.share2WXMiniProgram(activity,"pages/showCard/showCard?id="+listItem.user_id,new UMImage(activity,bitmap),"这是"+listItem.real_name+"的名片，推荐给你",ShareHelper.createShareListener(activity));
    }
    private void onShareClick(View view) {
        // The poster loads asynchronously, so dismiss below runs first and shareCard fires later,
        // once the bitmap arrives.
        BlockFragment.urlPosterObservable(activity, listItem.card_url).subscribe(RxSchedulers.subscriber(bitmap -> shareCard(bitmap)));

        dismiss();
    }

    public final void initViews() {
        callButton = rootView.findViewById(R.id.business_card_call_button);
        groupButton = rootView.findViewById(R.id.business_card_group_button);
        detailButton = rootView.findViewById(R.id.business_card_detail_button);
        shareButton = rootView.findViewById(R.id.business_card_share_button);

    }

    public final void bindListeners() {
        rootView.findViewById(R.id.business_card_close_button).setOnClickListener(this::onCloseClick);
        callButton.setOnClickListener(this::onCallClick);
        groupButton.setOnClickListener(this::onGroupClick);
        detailButton.setOnClickListener(this::onDetailClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    public void show(final View anchorView) {
        // Offsets are computed once, centering the popup vertically on the anchor
        if (yOffset == 0) {
            // Example, assuming dp2px scales by density 2: an anchor of 100x80 px and a measured
            // width of 300 px give 12dp = 24 px and popupHeight 396, so xOffset = 100+24-300 =
            // -176 and yOffset = -40-198 = -238. A computed yOffset of zero is recomputed on the
            // next show.
            float popupHeight = DensityUtils.dp2px(activity, 198f);
            xOffset = anchorView.getWidth() + DensityUtils.dp2px(activity, 12f) - getContentView().getMeasuredWidth();
            yOffset = (int) (-anchorView.getHeight() / 2f - popupHeight / 2f);
        }
        showAsDropDown(anchorView, xOffset, yOffset);
    }
}
