/*
 * Binds a title bar subtree, rooted at a LinearLayout, to ten child views. It has no inflate
 * method, so it only works on a view that already exists, such as the title view that
 * NestedPanelBinding and NestedPanelAltBinding pass in. bind fetches nine children in a fixed
 * order and throws NullPointerException naming the first id that is absent, so a caller never gets
 * a partly filled binding.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import views.ViewFinder;

public final class TitleBarBinding {
    /**
     * Bound from R.id.id_rl_title_one_right.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Bound from R.id.footer.
     */
    @NonNull
    public final RelativeLayout footer;

    /**
     * Bound from R.id.id_iv_title_one_inrightrl.
     */
    @NonNull
    public final ImageView icon;

    /**
     * Bound from R.id.header_0721.
     */
    @NonNull
    public final RelativeLayout header;

    /**
     * The view that was passed to bind, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Bound from R.id.id_tv_title_one_middle.
     */
    @NonNull
    public final TextView subtitleView;

    /**
     * Bound from R.id.left_img.
     */
    @NonNull
    public final ImageView thumbnail;

    /**
     * Bound from R.id.id_tv_title_one_inrightrl.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Bound from R.id.price_view_0bf7.
     */
    @NonNull
    public final TextView priceView;

    /**
     * Bound from R.id.count_view.
     */
    @NonNull
    public final TextView countView;

    public TitleBarBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
            @NonNull RelativeLayout container, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull ImageView thumbnail,
            @NonNull RelativeLayout footer, @NonNull RelativeLayout header,
            @NonNull TextView priceView, @NonNull TextView countView) {
        this.root = root;
        this.icon = icon;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.thumbnail = thumbnail;
        this.footer = footer;
        this.header = header;
        this.priceView = priceView;
        this.countView = countView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a LinearLayout, or the cast throws ClassCastException. When it is called
     * from a nested panel binding, rootView is that panel's title view, not the panel's root.
     */
    @NonNull
    public static TitleBarBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // Lookups run as id_iv_title_one_inrightrl, id_rl_title_one_right,
        // id_tv_title_one_inrightrl, id_tv_title_one_middle, left_img, footer, header_0721,
        // price_view_0bf7, count_view. A break leaves id at the first null view, so if both footer
        // and count_view are absent, footer is named.
        missingId: {
            id = R.id.id_iv_title_one_inrightrl;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.id_rl_title_one_right;
            RelativeLayout container = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.id_tv_title_one_inrightrl;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.id_tv_title_one_middle;
            TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.left_img;
            ImageView thumbnail = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.footer;
            RelativeLayout footer = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.header_0721;
            RelativeLayout header = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.price_view_0bf7;
            TextView priceView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.count_view;
            TextView countView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            return new TitleBarBinding(((LinearLayout) rootView), icon, container, titleView,
                    subtitleView, thumbnail, footer, header, priceView, countView);
        }
        // getResourceName gives the package:type/entry name; a nested panel binding that calls
        // this method sees this message, not one about title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
