/*
 * Looks up the card header views once from a given group, then writes text or badge visibility
 * into them through one setter per field. The group must hold all nine ids, since each setter
 * calls straight into its view. The avatar is the only public view, so loading its image is left
 * to the caller.
 */
package card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * The business card block of a share poster: name, phone, company, address, position, industry,
 * VIP and verified badges and the avatar, in the views of the given group.
 */
public class CardHeaderHolder {
    public final ImageView avatarView;
    private final TextView realNameView;
    private final TextView cellphoneView;
    private final TextView companyNameView;
    private final TextView addressView;
    private final TextView positionView;
    private final TextView industryView;
    private final View vipView;
    private final View authView;

    /**
     * Each id is looked up once here, and the setters reuse these references rather than searching
     * the group again.
     */
    public CardHeaderHolder(ViewGroup group) {
        avatarView = group.findViewById(R.id.card_header_avatar);
        realNameView = group.findViewById(R.id.card_header_name);
        cellphoneView = group.findViewById(R.id.card_header_cellphone);
        companyNameView = group.findViewById(R.id.card_header_company);
        addressView = group.findViewById(R.id.card_header_address);
        positionView = group.findViewById(R.id.card_header_position);
        industryView = group.findViewById(R.id.card_header_industry);
        vipView = group.findViewById(R.id.card_header_vip);
        authView = group.findViewById(R.id.card_header_auth);
    }

    public void setRealName(String text) {
        realNameView.setText(text);
    }

    public void setCellphone(String text) {
        cellphoneView.setText(text);
    }

    public void setCompanyName(String text) {
        companyNameView.setText(text);
    }

    public void setAddress(String text) {
        addressView.setText(text);
    }

    public void setPosition(String text) {
        positionView.setText(text);
    }

    public void setIndustry(String text) {
        industryView.setText(text);
    }

    /**
     * Takes one of the View visibility constants (VISIBLE, INVISIBLE or GONE), as does
     * setAuthVisibility.
     */
    public void setVipVisibility(int visibility) {
        vipView.setVisibility(visibility);
    }

    public void setAuthVisibility(int visibility) {
        authView.setVisibility(visibility);
    }
}
