/*
 * Holds the views of a business card layout that carries several alternative card variants, and
 * fills all of them with one set of data. Each data setter writes the same value into every copy
 * of its view, so whichever variant is showing stays current. Those copies are up to four names,
 * companies, extra labels, action views and bottom rows, two avatars, and three sets of title,
 * status and detail lines. setCardType keeps one of four tag views visible and restyles only the
 * copies that variant uses. The QR icons and icon labels may be absent; when present, their clicks
 * open the card QR screen or start a mini program through WeChatHelper.
 */
package app.card.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mine.card.activity.MyCardQRCodeActivity;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.WeChatHelper;
import com.lanlenix.utils.StringUtils;

public class BusinessCardHolder {

    /**
     * Last type applied by setCardType. It starts as "swjy", so a first call with that same value
     * returns early and writes no styling at all.
     */
    public String cardType = "swjy";

    /**
     * Group the card was inflated into. Every view below is looked up in it, and its context is
     * kept for resources, image loading and starting screens.
     */
    public ViewGroup rootGroup;

    public Context context;

    /**
     * The four QR icons, like the four icon labels below, may be missing from the layout, in which
     * case findViewById leaves them null. Only iconView1 and iconTextView1 are checked before a
     * whole group of four is used, so a layout is expected to have all four of a kind or none.
     */
    public ImageView cardBackground;
    public ImageView iconView1;
    public ImageView iconView2;
    public ImageView iconView3;
    public ImageView iconView4;

    public View cardRoot;
    public TextView iconTextView1;
    public TextView iconTextView2;
    public TextView iconTextView3;
    public TextView iconTextView4;
    /**
     * After each type change, setCardType keeps exactly one of these visible. A covers the empty
     * type, "swjy", "hyjy", "dlsw", "hj" and any unknown type; B covers "lsbw" and "lh"; C covers
     * "hdgz", "hdjs" and "gycs"; D covers "slqx".
     */
    public View typeTagA;
    public View typeTagB;
    public View typeTagC;
    public View typeTagD;

    /**
     * Two avatar copies; setAvatarUrl and setAvatarResource always load the same image into both.
     */
    public ImageView avatarView1;
    public ImageView avatarView2;
    /**
     * Name, company and extra-label copies 1 to 4 are the ones setCardType restyles for tag views
     * A to D respectively.
     */
    public TextView nameView1;
    public TextView nameView2;
    public TextView nameView3;
    public TextView nameView4;
    public TextView companyView1;
    public TextView companyView2;
    public TextView companyView3;
    public TextView companyView4;
    public TextView extraLabel1;
    public TextView extraLabel2;
    public TextView extraLabel3;
    public TextView extraLabel4;
    /**
     * Three copies each of the title, status and detail lines. setCardType colours set 1 for tag A
     * types, set 2 for tag C types and set 3 for "slqx"; the tag B types touch none of them.
     */
    public TextView titleView1;
    public TextView titleView2;
    public TextView titleView3;
    public TextView statusView1;
    public TextView statusView2;
    public TextView statusView3;
    public TextView detailView1;
    public TextView detailView2;
    public TextView detailView3;
    /**
     * Action views and bottom rows come in four copies and are only ever changed together, by
     * setActionVisibility, setActionClickListener and setBottomVisibility.
     */
    public View actionView1;
    public View actionView2;
    public View actionView3;
    public View actionView4;
    public View bottomRow1;
    public View bottomRow2;
    public View bottomRow3;
    public View bottomRow4;

    /**
     * Takes a group that already contains the inflated card and performs every lookup once here,
     * so any setter can be called straight after construction. The group must not be null, since
     * its context is read first.
     */
    public BusinessCardHolder(ViewGroup group) {
        rootGroup = group;
        context = group.getContext();
        bindViews();
    }

    /**
     * Resolves every view by id from rootGroup. Apart from the icon groups, the setters use these
     * fields without null checks, so the layout must contain them.
     */
    public final void bindViews() {
        cardBackground = rootGroup.findViewById(R.id.card_bg);
        cardRoot = rootGroup.findViewById(R.id.layout_card_root);
        typeTagA = rootGroup.findViewById(R.id.tv_type_a);
        typeTagB = rootGroup.findViewById(R.id.tv_type_b);
        typeTagC = rootGroup.findViewById(R.id.tv_type_c);
        typeTagD = rootGroup.findViewById(R.id.tv_type_d);
        avatarView1 = rootGroup.findViewById(R.id.iv_avatar_1);
        avatarView2 = rootGroup.findViewById(R.id.iv_avatar_2);
        nameView1 = rootGroup.findViewById(R.id.tv_name_1);
        nameView2 = rootGroup.findViewById(R.id.tv_name_2);
        nameView3 = rootGroup.findViewById(R.id.tv_name_3);
        nameView4 = rootGroup.findViewById(R.id.tv_name_4);
        actionView1 = rootGroup.findViewById(R.id.iv_action_1);
        actionView2 = rootGroup.findViewById(R.id.iv_action_2);
        actionView3 = rootGroup.findViewById(R.id.iv_action_3);
        actionView4 = rootGroup.findViewById(R.id.iv_action_4);
        bottomRow1 = rootGroup.findViewById(R.id.layout_bottom1);
        bottomRow2 = rootGroup.findViewById(R.id.layout_bottom2);
        bottomRow3 = rootGroup.findViewById(R.id.layout_bottom3);
        bottomRow4 = rootGroup.findViewById(R.id.layout_bottom4);
        companyView1 = rootGroup.findViewById(R.id.tv_company_1);
        companyView2 = rootGroup.findViewById(R.id.tv_company_2);
        companyView3 = rootGroup.findViewById(R.id.tv_company_3);
        companyView4 = rootGroup.findViewById(R.id.tv_company_4);
        extraLabel1 = rootGroup.findViewById(R.id.tv_extra_1);
        extraLabel2 = rootGroup.findViewById(R.id.tv_extra_2);
        extraLabel3 = rootGroup.findViewById(R.id.tv_extra_3);
        extraLabel4 = rootGroup.findViewById(R.id.tv_extra_4);
        titleView1 = rootGroup.findViewById(R.id.tv_text1_1);
        titleView2 = rootGroup.findViewById(R.id.tv_text1_2);
        titleView3 = rootGroup.findViewById(R.id.tv_text1_3);
        statusView1 = rootGroup.findViewById(R.id.tv_text2_1);
        statusView2 = rootGroup.findViewById(R.id.tv_text2_2);
        statusView3 = rootGroup.findViewById(R.id.tv_text2_3);
        detailView1 = rootGroup.findViewById(R.id.tv_text3_1);
        detailView2 = rootGroup.findViewById(R.id.tv_text3_2);
        detailView3 = rootGroup.findViewById(R.id.tv_text3_3);
        iconView1 = rootGroup.findViewById(R.id.iv_icon1);
        iconTextView1 = rootGroup.findViewById(R.id.tv_icon1);
        iconView2 = rootGroup.findViewById(R.id.iv_icon2);
        iconTextView2 = rootGroup.findViewById(R.id.tv_icon2);
        iconView3 = rootGroup.findViewById(R.id.iv_icon3);
        iconTextView3 = rootGroup.findViewById(R.id.tv_icon3);
        iconView4 = rootGroup.findViewById(R.id.iv_icon4);
        iconTextView4 = rootGroup.findViewById(R.id.tv_icon4);
        // Only the icon labels get the mini-program click, and only the icon images get the QR
        // click. Both are wired here rather than in showIconRow, so the listeners are already in
        // place while the views are hidden.
        if (iconTextView1 != null) {
            iconTextView1.setOnClickListener(this::onNavigateClick);
            iconTextView2.setOnClickListener(this::onNavigateClick);
            iconTextView3.setOnClickListener(this::onNavigateClick);
            iconTextView4.setOnClickListener(this::onNavigateClick);
        }
        if (iconView1 != null) {
            iconView1.setOnClickListener(this::onQrClick);
            iconView2.setOnClickListener(this::onQrClick);
            iconView3.setOnClickListener(this::onQrClick);
            iconView4.setOnClickListener(this::onQrClick);
        }
    }

    /**
     * Applies one View visibility constant to all four action views and returns this, so calls can
     * be chained.
     */
    public BusinessCardHolder setActionVisibility(int visibility) {
        actionView1.setVisibility(visibility);
        actionView2.setVisibility(visibility);
        actionView3.setVisibility(visibility);
        actionView4.setVisibility(visibility);
        return this;
    }

    /**
     * One listener is shared by all four action views, and the tapped view arrives as its
     * argument. Passing null removes any listener set earlier.
     */
    public BusinessCardHolder setActionClickListener(View.OnClickListener onClickListener) {
        actionView1.setOnClickListener(onClickListener);
        actionView2.setOnClickListener(onClickListener);
        actionView3.setOnClickListener(onClickListener);
        actionView4.setOnClickListener(onClickListener);
        return this;
    }

    // Shows the layout variant that belongs to the card type and applies its theme
    public void setCardType(String type) {
        // Repeating the current type returns at once, so none of the styling below is rewritten.
        // Any colour changed since then by setTitleColor and the like therefore stays in place.
        if (cardType.equals(type)) {
            return;
        }
        // The type must not be null: the equals calls on the next lines and the String switch
        // would throw NullPointerException.
        cardType = type;
        // An empty type also selects tag A, and the switch below sends it, like any unknown value,
        // to the default branch. For example, "" shows A, hides B, C and D, then receives the
        // "swjy" styling.
        typeTagA.setVisibility(StringUtils.isEmpty(type) || type.equals("swjy") || type.equals("hyjy") || type.equals("dlsw") || type.equals("hj") ? View.VISIBLE : View.GONE);
        typeTagB.setVisibility(type.equals("lsbw") || type.equals("lh") ? View.VISIBLE : View.GONE);
        typeTagC.setVisibility(type.equals("hdgz") || type.equals("hdjs") || type.equals("gycs") ? View.VISIBLE : View.GONE);
        typeTagD.setVisibility(type.equals("slqx") ? View.VISIBLE : View.GONE);
        // Every branch sets cardBackground and cardRoot, then restyles only its own variant's
        // copies. The types that share a tag view all write the same set of attributes. Switching
        // between them, say from "hj" to "dlsw", therefore leaves no colour or drawable from the
        // previous type behind.
        switch (type) {
            // Same colours, icons and QR image as the default branch; the only difference is a
            // layout background on cardRoot instead of none.
            case "dlsw":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_gray);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_dlsw_layout);
                nameView1.setTextColor(ColorUtils2.getColor2(R.color.at_white));
                companyView1.setTextColor(ColorUtils2.getColor2(R.color.at_white_50));
                extraLabel1.setTextColor(ColorUtils2.getColor2(R.color.at_white_50));
                titleView1.setTextColor(ColorUtils2.getColor2(R.color.at_white));
                statusView1.setTextColor(ColorUtils2.getColor2(R.color.at_white));
                detailView1.setTextColor(ColorUtils2.getColor2(R.color.at_white));
                titleView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon1_white), null, null, null);
                statusView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon2_white), null, null, null);
                detailView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon3_white), null, null, null);
                if (null != iconView1) {
                    iconView1.setImageResource(R.mipmap.ic_qr_white);
                    break;
                }
                break;
            // The tag B types restyle only copy 2 of the name, company and extra label, plus the
            // QR image of iconView2.
            case "lh":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_gray);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_lh_layout);
                nameView2.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                companyView2.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                extraLabel2.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                if (null != iconView2) {
                    iconView2.setImageResource(R.mipmap.ic_qr_yellow);
                    break;
                }
                break;
            // This is the only tag D type: it restyles copy 4 and title set 3. No branch sets an
            // image on iconView4, so that icon keeps whatever the layout gives it.
            case "slqx":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_blue);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_slqx_layout);
                nameView4.setTextColor(ColorUtils2.getColor2(R.color.at_card_white_75));
                companyView4.setTextColor(ColorUtils2.getColor2(R.color.at_card_white_75));
                extraLabel4.setTextColor(ColorUtils2.getColor2(R.color.at_card_white_75));
                titleView3.setTextColor(ColorUtils2.getColor2(R.color.at_card_white_75));
                statusView3.setTextColor(ColorUtils2.getColor2(R.color.at_card_white_75));
                detailView3.setTextColor(ColorUtils2.getColor2(R.color.at_card_white_75));
                titleView3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon1_yellow), null, null, null);
                statusView3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon2_yellow), null, null, null);
                detailView3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon3_yellow), null, null, null);
                break;
            // Writes the same views as "dlsw" and "hj" and differs from them only in the resources
            // chosen for cardBackground, cardRoot, text colours, line icons and the QR image.
            case "hyjy":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_gray);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_hyjy_layout);
                nameView1.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                companyView1.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                extraLabel1.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                titleView1.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                statusView1.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                detailView1.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                titleView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon1_pink), null, null, null);
                statusView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon2_pink), null, null, null);
                detailView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon3_pink), null, null, null);
                if (null != iconView1) {
                    iconView1.setImageResource(R.mipmap.ic_qr_pink);
                    break;
                }
                break;
            case "hj":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_blue);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_hj_layout);
                nameView1.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                companyView1.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                extraLabel1.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                titleView1.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                statusView1.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                detailView1.setTextColor(ColorUtils2.getColor2(R.color.at_white_afrtf));
                titleView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon1_yellow), null, null, null);
                statusView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon2_yellow), null, null, null);
                detailView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon3_yellow), null, null, null);
                if (null != iconView1) {
                    iconView1.setImageResource(R.mipmap.ic_qr_yellow);
                    break;
                }
                break;
            // Tag C types also restyle iconTextView3. "hdgz" and "gycs" give it white text, the
            // filled button background and the white navigation icon. "hdjs" instead uses a parsed
            // colour, the empty button background and the yellow icon.
            case "hdgz":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_blue);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_hdgz_layout);
                nameView3.setTextColor(ColorUtils2.getColor2(R.color.at_green_72E6A2));
                companyView3.setTextColor(ColorUtils2.getColor2(R.color.at_green_72E6A2));
                extraLabel3.setTextColor(ColorUtils2.getColor2(R.color.at_green_72E6A2));
                titleView2.setTextColor(ColorUtils2.getColor2(R.color.at_green_72E6A2));
                statusView2.setTextColor(ColorUtils2.getColor2(R.color.at_green_72E6A2));
                detailView2.setTextColor(ColorUtils2.getColor2(R.color.at_green_72E6A2));
                titleView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon1_pink), null, null, null);
                statusView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon2_pink), null, null, null);
                detailView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon3_pink), null, null, null);
                // iconView3 and iconTextView3 are checked separately, so the label is still styled
                // when the QR image is missing, and vice versa.
                if (null != iconView3) {
                    iconView3.setImageResource(R.mipmap.ic_qr_pink);
                }
                if (null != iconTextView3) {
                    iconTextView3.setTextColor(Color.WHITE);
                    iconTextView3.setBackgroundResource(R.drawable.card_btn_fill);
                    iconTextView3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_nav_white), null, null, null);
                    break;
                }
                break;
            case "hdjs":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_blue);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_hdjs_layout);
                nameView3.setTextColor(ColorUtils2.getColor2(R.color.at_white_gradient_f2b35c));
                companyView3.setTextColor(ColorUtils2.getColor2(R.color.at_white_gradient_f2b35c));
                extraLabel3.setTextColor(ColorUtils2.getColor2(R.color.at_white_gradient_f2b35c));
                titleView2.setTextColor(ColorUtils2.getColor2(R.color.at_yellow_gradient_e1bc73));
                statusView2.setTextColor(ColorUtils2.getColor2(R.color.at_yellow_gradient_e1bc73));
                detailView2.setTextColor(ColorUtils2.getColor2(R.color.at_yellow_gradient_e1bc73));
                titleView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon1_yellow), null, null, null);
                statusView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon2_yellow), null, null, null);
                detailView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon3_yellow), null, null, null);
                if (null != iconView3) {
                    iconView3.setImageResource(R.mipmap.ic_qr_yellow);
                }
                if (null != iconTextView3) {
                    iconTextView3.setTextColor(ColorUtils2.parseColor("#E1BC73"));
                    iconTextView3.setBackgroundResource(R.drawable.card_btn_empty);
                    iconTextView3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_nav_yellow), null, null, null);
                    break;
                }
                break;
            case "gycs":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_gray);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_gycs_layout);
                nameView3.setTextColor(ColorUtils2.getColor2(R.color.at_card_yellow_75));
                companyView3.setTextColor(ColorUtils2.getColor2(R.color.at_card_yellow_75));
                extraLabel3.setTextColor(ColorUtils2.getColor2(R.color.at_card_yellow_75));
                titleView2.setTextColor(ColorUtils2.getColor2(R.color.at_card_yellow_75));
                statusView2.setTextColor(ColorUtils2.getColor2(R.color.at_card_yellow_75));
                detailView2.setTextColor(ColorUtils2.getColor2(R.color.at_card_yellow_75));
                titleView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon1_yellow), null, null, null);
                statusView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon2_yellow), null, null, null);
                detailView2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon3_yellow), null, null, null);
                if (null != iconView3) {
                    iconView3.setImageResource(R.mipmap.ic_qr_yellow);
                }
                if (null != iconTextView3) {
                    iconTextView3.setTextColor(Color.WHITE);
                    iconTextView3.setBackgroundResource(R.drawable.card_btn_fill);
                    iconTextView3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_nav_white), null, null, null);
                    break;
                }
                break;
            case "lsbw":
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_gray);
                cardRoot.setBackgroundResource(R.mipmap.shape_card_lsbw_layout);
                nameView2.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                companyView2.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                extraLabel2.setTextColor(ColorUtils2.getColor2(R.color.at_card_red_75));
                if (null != iconView2) {
                    iconView2.setImageResource(R.mipmap.ic_qr_pink);
                    break;
                }
                break;
            case "swjy":
            default:
                // This line is needed for unknown types. The tag expression above shows A only for
                // the listed values, so without it a type such as "abc" would reach this branch
                // with no tag view visible.
                typeTagA.setVisibility(View.VISIBLE);
                cardBackground.setImageResource(R.mipmap.mine_shape_card_bg_gray);
                // Clears any background that an earlier type put on cardRoot; the default variant
                // has none.
                cardRoot.setBackground(null);
                nameView1.setTextColor(ColorUtils2.getColor2(R.color.at_white));
                companyView1.setTextColor(ColorUtils2.getColor2(R.color.at_white_50));
                extraLabel1.setTextColor(ColorUtils2.getColor2(R.color.at_white_50));
                titleView1.setTextColor(ColorUtils2.getColor2(R.color.at_white));
                statusView1.setTextColor(ColorUtils2.getColor2(R.color.at_white));
                detailView1.setTextColor(ColorUtils2.getColor2(R.color.at_white));
                titleView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon1_white), null, null, null);
                statusView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon2_white), null, null, null);
                detailView1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_card_icon3_white), null, null, null);
                if (null != iconView1) {
                    iconView1.setImageResource(R.mipmap.ic_qr_white);
                    break;
                }
                break;
        }
    }


    /**
     * The three detail copies share one listener, which receives the tapped TextView.
     */
    public BusinessCardHolder setDetailClickListener(View.OnClickListener listener) {
        detailView1.setOnClickListener(listener);
        detailView2.setOnClickListener(listener);
        detailView3.setOnClickListener(listener);
        return this;
    }

    /**
     * The three title copies share one listener, in the same way as the detail lines.
     */
    public BusinessCardHolder setTitleClickListener(View.OnClickListener listener) {
        titleView1.setOnClickListener(listener);
        titleView2.setOnClickListener(listener);
        titleView3.setOnClickListener(listener);
        return this;
    }

    /**
     * Writes the name to all four copies as given. Unlike setCompany and setSubTitle, this setter
     * never hides a view for an empty value.
     */
    public BusinessCardHolder setName(String name) {
        nameView1.setText(name);
        nameView2.setText(name);
        nameView3.setText(name);
        nameView4.setText(name);
        return this;
    }

    /**
     * Null or "" hides all four company copies and leaves their old text in place. Any other value
     * shows them and replaces the text, so a hidden company reappears with the new value on the
     * next non-empty call.
     */
    public BusinessCardHolder setCompany(String company) {
        if (null == company || company.equals("")) {
            companyView1.setVisibility(View.GONE);
            companyView2.setVisibility(View.GONE);
            companyView3.setVisibility(View.GONE);
            companyView4.setVisibility(View.GONE);
        } else {
            companyView1.setVisibility(View.VISIBLE);
            companyView2.setVisibility(View.VISIBLE);
            companyView3.setVisibility(View.VISIBLE);
            companyView4.setVisibility(View.VISIBLE);

            companyView1.setText(company);
            companyView2.setText(company);
            companyView3.setText(company);
            companyView4.setText(company);
        }
        return this;
    }

    public BusinessCardHolder setAvatarClickListener(View.OnClickListener onClickListener) {
        avatarView1.setOnClickListener(onClickListener);
        avatarView2.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Applies the same hide-or-show rule as setCompany to the four extra labels.
     */
    public BusinessCardHolder setSubTitle(String station) {
        if (null == station || station.equals("")) {
            extraLabel1.setVisibility(View.GONE);
            extraLabel2.setVisibility(View.GONE);
            extraLabel3.setVisibility(View.GONE);
            extraLabel4.setVisibility(View.GONE);
        } else {
            extraLabel1.setVisibility(View.VISIBLE);
            extraLabel2.setVisibility(View.VISIBLE);
            extraLabel3.setVisibility(View.VISIBLE);
            extraLabel4.setVisibility(View.VISIBLE);
            extraLabel1.setText(station);
            extraLabel2.setText(station);
            extraLabel3.setText(station);
            extraLabel4.setText(station);
        }
        return this;
    }

    /**
     * Null or an empty value becomes the placeholder "-", so this call never leaves the detail
     * lines empty. setTextTitle and setTextStatus make the same substitution.
     */
    public BusinessCardHolder setTextDetail(CharSequence detail) {
        if (null == detail || detail.equals("")) {
            detail = "-";
        }
        detailView1.setText(detail);
        detailView2.setText(detail);
        detailView3.setText(detail);
        return this;
    }

    public BusinessCardHolder setTextTitle(CharSequence text) {
        if (null == text || text.equals("")) {
            text = "-";
        }
        titleView1.setText(text);
        titleView2.setText(text);
        titleView3.setText(text);
        return this;
    }

    /**
     * Adds to whatever the title lines already hold, so it must follow setTextTitle. With title
     * "Manager" and text " (2)", each copy reads "Manager (2)". After an empty title the result is
     * "- (2)", because the placeholder was stored first. Null text is ignored.
     */
    public BusinessCardHolder appendText(CharSequence text) {
        if (null != text) {
            titleView1.append(text);
            titleView2.append(text);
            titleView3.append(text);
        }
        return this;
    }

    public BusinessCardHolder setTextStatus(CharSequence status) {
        if (null == status || status.equals("")) {
            status = "-";
        }
        statusView1.setText(status);
        statusView2.setText(status);
        statusView3.setText(status);
        return this;
    }

    /**
     * The colour setters take a resolved colour int, not a resource id, and override what
     * setCardType gave those views. A later setCardType with a different type repaints its own
     * variant's set, so call these after the type.
     */
    public BusinessCardHolder setTitleColor(int color) {
        titleView1.setTextColor(color);
        titleView2.setTextColor(color);
        titleView3.setTextColor(color);
        return this;
    }

    public BusinessCardHolder setDetailColor(int color) {
        detailView1.setTextColor(color);
        detailView2.setTextColor(color);
        detailView3.setTextColor(color);
        return this;
    }

    public BusinessCardHolder setStatusColor(int color) {
        statusView1.setTextColor(color);
        statusView2.setTextColor(color);
        statusView3.setTextColor(color);
        return this;
    }

    /**
     * Loads the URL into both avatars through ImageLoader and makes both open the photo viewer on
     * tap.
     */
    public BusinessCardHolder setAvatarUrl(String url) {
        ImageLoader.loadContextImageUrl(context, avatarView1, url);
        ImageLoader.loadContextImageUrl(context, avatarView2, url);
        // The lambda captures this call's url, so each call replaces the previous listener and a
        // tap always shows the latest URL.
        setAvatarClickListener(v -> onPhotoClick(url, v));
        return this;
    }

    /**
     * Loads a local resource into both avatars and drops the photo listener that setAvatarUrl may
     * have set. A resource avatar therefore never opens the viewer with an older URL.
     */
    public BusinessCardHolder setAvatarResource(int res) {
        ImageLoader.loadContextImage(context, avatarView1, res);
        ImageLoader.loadContextImage(context, avatarView2, res);
        setAvatarClickListener(null);
        return this;
    }


    /**
     * Applies one visibility constant to all four bottom rows together.
     */
    public BusinessCardHolder setBottomVisibility(int visibility) {
        bottomRow1.setVisibility(visibility);
        bottomRow2.setVisibility(visibility);
        bottomRow3.setVisibility(visibility);
        bottomRow4.setVisibility(visibility);
        return this;
    }


    /**
     * Opens the single-photo screen with a fixed title and the avatar URL, but only when
     * StringUtils.isNotEmpty accepts the URL; otherwise the tap does nothing.
     */
    private void onPhotoClick(String url, View view) {
        if (StringUtils.isNotEmpty(url)) {
            SinglePhotoActivity.launch(context, "名片头像", url);
        }
    }

    /**
     * Every QR icon opens the same card QR screen; which copy was tapped makes no difference.
     */
    private void onQrClick(View view) {
        MyCardQRCodeActivity.start(context);
    }

    /**
     * Every icon label triggers the same WeChatHelper.launchMiniProgram call with this holder's
     * context.
     */
    private void onNavigateClick(View view) {
        WeChatHelper.launchMiniProgram(context, "");
    }

    /**
     * Makes both icon groups visible. Each group is skipped when its first view is missing from
     * the layout.
     */
    public BusinessCardHolder showIconRow() {
        if (iconTextView1 != null) {
            iconTextView1.setVisibility(View.VISIBLE);
            iconTextView2.setVisibility(View.VISIBLE);
            iconTextView3.setVisibility(View.VISIBLE);
            iconTextView4.setVisibility(View.VISIBLE);
        }
        if (null != iconView1) {
            iconView1.setVisibility(View.VISIBLE);
            iconView2.setVisibility(View.VISIBLE);
            iconView3.setVisibility(View.VISIBLE);
            iconView4.setVisibility(View.VISIBLE);

        }
        return this;
    }
}
