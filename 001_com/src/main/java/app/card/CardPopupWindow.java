/*
 * Popup menu for one card, offering call, group, save-to-phone and delete actions, plus cancel.
 * The constructor inflates and pre-measures the layout, binds the four action buttons, then
 * attaches click handlers that read the shared card and listener fields; a search-result card is
 * first converted by toCardDetail. Save and delete reach the caller only through the
 * CardActionListener set with setListener, while call and group act directly through the context.
 * Each of the five handlers dismisses the popup, and showAnchoredTo places it beside an anchor
 * view using the measured width and a fixed offset.
 */
package app.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.mine.card.activity.CardGroupActivity;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.card.CardDetailEasySearchBean;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ActionSheetDialog;
import com.lanlenix.view.dialog.MessageDialog;

public class CardPopupWindow extends PopupWindow {
    public View conentView;
    public TextView callButton;
    public TextView groupButton;
    public TextView saveButton;
    public TextView deleteButton;
    /**
     * May be null; the call, group, save and delete-confirm handlers each check it before use.
     */
    public CardDetailEasyBean card;
    /**
     * Null until setListener is called; until then save and delete do nothing beyond closing the
     * popup.
     */
    public CardActionListener listener;
    public Context context;
    public float offset;

    public interface CardActionListener {
        void onSaveToPhone(long cardId);
        void onDelete(long cardId);
    }

    public CardPopupWindow(Context mContext, CardDetailEasyBean card) {
        super(mContext);
        this.context = mContext;
        this.card = card;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        conentView = inflater.inflate(R.layout.layout_card_operation_pop, null);
        // Measuring with zero (unspecified) specs gives a measured width before the popup is
        // shown, which showAnchoredTo reads through getMeasuredWidth.
        conentView.measure(0, 0);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // A fully transparent background, so only the inflated layout's own drawing is visible.
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // 点击外部关闭
        this.setOutsideTouchable(true);

        // bindViews must run before setupListeners, which attaches handlers to the button fields
        // it fills; the reverse order would reach null fields.
        bindViews();
        setupListeners();

        // 170 dp converted by DensityUtils.dp2px; half of it is the extra upward shift applied in
        // showAnchoredTo.
        offset = DensityUtils.dp2px(mContext, 170.0F);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupWindowAnimation);
    }

    public CardPopupWindow(Context mContext, CardDetailEasySearchBean cardFromSelectCard) {
        // Converts the search bean with toCardDetail, so that bean's pinyin must be non-null and
        // non-empty.
        this(mContext, toCardDetail(cardFromSelectCard));
    }

    /**
     * 注册监听事件
     */
    public final void setupListeners() {
        // 取消事件
        conentView.findViewById(R.id.cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 拨打电话事件
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().onEvent("名片夹", "名片列表选项", "拨打电话");
                if (null != card) {
                    // Two-bit mask: 1 for a non-empty cellphone, 2 for a non-empty telephone; with
                    // both set, 1 + 2 = 3 selects the chooser dialog.
                    int state = 0;
                    if (StringUtils.isNotEmpty(card.cellphone)) {
                        state += 1;
                    }
                    if (StringUtils.isNotEmpty(card.telephone)) {
                        state += 2;
                    }

                    switch (state) {
                        case 0: // 两个时候 都没有
                            ToastUtils.show("未添加电话");
                            break;
                        case 1: // 只有名片主要联系人
                            PhoneUtil.dialNumber(context, card.cellphone);
                            break;

                        case 2: // 只有名片的联系电话
                            PhoneUtil.dialNumber(context, card.telephone);
                            break;

                        case 3: // 主要联系人和名片的联系电话
                            ActionSheetDialog dlg = new ActionSheetDialog(context);
                            dlg.setFirstText(card.cellphone);
                            dlg.setSecondText(card.telephone);

                            dlg.setListener(new ActionSheetDialog.OnOptionSelectedListener() {
                                @Override
                                public void onOptionSelected(String txt) {
                                    // Dials whichever of the two numbers the sheet passes back.
                                    PhoneUtil.dialNumber(context, txt);
                                }
                            });
                            dlg.show();
                            break;
                    }
                }

                dismiss();
            }
        });


        // 设置分组方法
        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().onEvent("名片夹", "名片列表选项", "设置分组");
                if (null != card) {
                    // The id is passed as a string, built by concatenating it onto an empty
                    // string.
                    CardGroupActivity.startForChoose(context, true, "" + card.id);
                }


                dismiss();
            }

        });

        // 存至手机事件
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().onEvent("名片夹", "名片列表选项", "存至手机");
                if (null != listener && null != card) {
                    listener.onSaveToPhone(card.id);
                }
                dismiss();
            }
        });

        // 删除事件
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog dlg = new MessageDialog(context);
                // The delete runs from the negative listener, attached to the button labelled 确定;
                // the positive 取消 button gets no listener here.
                dlg.setTitle("是否删除名片?")
                        .setNegativeText("确定")
                        .setPositiveText("取消")
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 删除名片
                                if (null != listener && null != card) {
                                    listener.onDelete(card.id);
                                }
                            }
                        })
                        .show();
                AnalyticsTracker.getInstance().onEvent("名片夹", "名片列表选项", "删除名片");
                // The popup closes right away, but the confirm dialog's listener still reads the
                // card and listener fields when it is tapped.
                dismiss();
            }
        });
    }



    /**
     * 显示弹出框
     *
     * @param anchorLayout 父布局
     */
    public void showAnchoredTo(View anchorLayout) {
        // 显示在指定的view的左上方
        int x = (int) (anchorLayout.getWidth() / 2.0F - getContentView().getMeasuredWidth());
        // 间距自己调
        int y = (int) (-anchorLayout.getHeight() / 2.0F - offset / 2.0F);

        // Example: an anchor 400 wide and 200 high, a measured popup width of 300 and an offset of
        // 340 give x = 200 - 300 = -100 and y = -100 - 170 = -270, so the popup's right edge sits
        // on the anchor's horizontal centre and the popup is lifted 270 px.
        this.showAsDropDown(anchorLayout, x, y);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CardPopupWindow setListener(CardActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 加载按钮视图
     */
    public final void bindViews() {
        // 拨打电话按钮
        callButton = conentView.findViewById(R.id.call_bt);

        // 设置分组按钮
        groupButton = conentView.findViewById(R.id.group_bt);

        // 存至手机按钮
        saveButton = conentView.findViewById(R.id.save_bt);

        // 删除按钮
        deleteButton = conentView.findViewById(R.id.delete_bt);
    }

    /**
     * Copies the fields one by one; pinyin keeps only its first character, so the source pinyin
     * must be non-null and non-empty.
     */
    public static CardDetailEasyBean toCardDetail(CardDetailEasySearchBean card) {
        CardDetailEasyBean cardDetailEasyBean = new CardDetailEasyBean();
        cardDetailEasyBean.name = card.name;
        cardDetailEasyBean.pinyin = card.pinyin.toCharArray()[0];
        cardDetailEasyBean.cellphone = card.cellphone;
        cardDetailEasyBean.company = card.company;
        cardDetailEasyBean.cover_img = card.cover_img;
        cardDetailEasyBean.create_time = card.create_time;
        cardDetailEasyBean.group_id = card.group_id;
        cardDetailEasyBean.id = card.id;
        cardDetailEasyBean.job = card.job;
        cardDetailEasyBean.telephone = card.telephone;
        return cardDetailEasyBean;
    }
}
