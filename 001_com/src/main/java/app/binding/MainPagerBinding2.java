/*
 * Holds direct references to the views of the main_pager2 layout so callers reach them without
 * repeated lookups. The static inflate methods build the view tree and pass it to bind. bind looks
 * up each required child by id, casts the root to LinearLayout, and either returns a binding with
 * every field filled or throws naming the first id it could not find. A binding returned by bind
 * has no null field, and no field changes after construction.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

public final class MainPagerBinding2 implements ViewBinding {
    /**
     * This is the same object that bind received, cast to LinearLayout, and getRoot returns it
     * unchanged.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView home;

    @NonNull
    public final ImageView searchTab;

    @NonNull
    public final ImageView profile;

    @NonNull
    public final ImageView menu;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final TextView titleA;

    @NonNull
    public final TextView titleB;

    @NonNull
    public final TextView label;

    @NonNull
    public final ViewPager2 pager;

    /**
     * The constructor checks nothing. The non-null guarantee comes only from bind, so anyone
     * calling the constructor directly must supply real views.
     */
    public MainPagerBinding2(@NonNull LinearLayout rootView, @NonNull ImageView home,
            @NonNull ImageView searchTab, @NonNull ImageView profile, @NonNull ImageView menu,
            @NonNull LinearLayout bottomBar, @NonNull RelativeLayout header,
            @NonNull TextView titleA, @NonNull TextView titleB, @NonNull TextView label,
            @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.home = home;
        this.searchTab = searchTab;
        this.profile = profile;
        this.menu = menu;
        this.bottomBar = bottomBar;
        this.header = header;
        this.titleA = titleA;
        this.titleB = titleB;
        this.label = label;
        this.pager = pager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainPagerBinding2 bind(@NonNull View view) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Lookups run in a fixed order and stop at the first null, so when several views are
        // missing only the earliest in this sequence is reported. For example, if both label and
        // pager are absent, the label step breaks first and the message names its id, while pager
        // is never searched.
        missingId: {
            id = R.id.iv_add;
            // findChildViewById is generic, so its result is cast to ImageView on assignment. A
            // view with this id but of another type fails with ClassCastException instead of the
            // missing-view error.
            ImageView home = ViewBindings.findChildViewById(view, id);
            if (home == null) {
                break missingId;
            }

            id = R.id.iv_advert_close;
            ImageView searchTab = ViewBindings.findChildViewById(view, id);
            if (searchTab == null) {
                break missingId;
            }

            id = R.id.iv_average;
            ImageView profile = ViewBindings.findChildViewById(view, id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.iv_galderen_adapter;
            ImageView menu = ViewBindings.findChildViewById(view, id);
            if (menu == null) {
                break missingId;
            }

            id = R.id.rl_card_group_star;
            LinearLayout bottomBar = ViewBindings.findChildViewById(view, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.header_0bf9;
            RelativeLayout header = ViewBindings.findChildViewById(view, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.tv_order_pay_coupon_text;
            TextView titleA = ViewBindings.findChildViewById(view, id);
            if (titleA == null) {
                break missingId;
            }

            id = R.id.tv_pw_qd_price;
            TextView titleB = ViewBindings.findChildViewById(view, id);
            if (titleB == null) {
                break missingId;
            }

            id = R.id.tv_pw_qd_wh_high;
            TextView label = ViewBindings.findChildViewById(view, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.pager_138e;
            ViewPager2 pager = ViewBindings.findChildViewById(view, id);
            if (pager == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout. Any other root
            // type throws ClassCastException here, and only after all ten child lookups have
            // passed.
            return new MainPagerBinding2((LinearLayout) view, home, searchTab, profile, menu, bottomBar,
                    header, titleA, titleB, label, pager);
        }
        // id still holds the value set just before the failing lookup, which is why each step
        // assigns id before searching. getResourceName turns that value into a readable resource
        // name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MainPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the root gets no layout params from a
        // parent and is left detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainPagerBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent but passing false lets the parent supply layout params without
        // attaching. The call then returns the layout's own top view rather than the parent, and
        // that top view is what bind needs.
        View root = inflater.inflate(R.layout.main_pager2, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        // The root is added before bind runs, so if bind throws, the root stays attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
