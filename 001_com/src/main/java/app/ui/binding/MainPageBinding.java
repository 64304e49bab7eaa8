/*
 * Gives code one object holding direct, typed references to the views of the main_page layout, so
 * they are found once instead of on every use. A caller either goes through inflate, which builds
 * the tree and passes its root to bind, or calls bind itself on a tree it already has. bind looks
 * up 51 child views by id in a fixed order and throws at the first one it cannot find, so an
 * instance from bind never has an empty field. All fields are final and set only by the
 * constructor, so the references stay fixed for the object's life.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanlenix.view.clipview.RadiusImageView;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.NoScrollViewPager;
import com.lanlenix.view.other.RefreshRecyleViewLoadLayout;
import com.lanlenix.view.other.SmmLunbo;

public final class MainPageBinding {
    /**
     * Top of the inflated tree. bind casts the view it receives to RelativeLayout, so the layout's
     * root element must be one or binding fails with ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final CircleImageView avatarView;

    /**
     * iconViewA to iconViewF take, in order, the six lookups that follow the avatar in bind, so
     * the letters follow lookup order.
     */
    @NonNull
    public final ImageView iconViewA;

    @NonNull
    public final ImageView iconViewB;

    @NonNull
    public final ImageView iconViewC;

    @NonNull
    public final ImageView iconViewD;

    @NonNull
    public final ImageView iconViewE;

    @NonNull
    public final ImageView iconViewF;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final ImageView iconViewG;

    @NonNull
    public final ImageView iconViewH;

    @NonNull
    public final ImageView iconViewI;

    @NonNull
    public final ImageView iconViewJ;

    @NonNull
    public final ImageView iconViewK;

    @NonNull
    public final ImageView iconViewL;

    @NonNull
    public final ImageView iconViewM;

    /**
     * Typed as RadiusImageView, so the view at its id must be that class or a subclass. A plain
     * ImageView there would make the assignment in bind throw.
     */
    @NonNull
    public final RadiusImageView bannerImageView;

    @NonNull
    public final ImageView iconViewN;

    /**
     * Held as a plain View, so a view of any class at its id is accepted. viewA and viewB below
     * work the same way.
     */
    @NonNull
    public final View dividerView;

    /**
     * layoutA to layoutE mix LinearLayout and RelativeLayout. Each field's type must match the
     * view at its id, because bind assigns the lookup result without checking its class first.
     */
    @NonNull
    public final LinearLayout layoutA;

    @NonNull
    public final RelativeLayout layoutB;

    @NonNull
    public final LinearLayout layoutC;

    @NonNull
    public final LinearLayout layoutD;

    @NonNull
    public final LinearLayout layoutE;

    @NonNull
    public final SmmLunbo carouselView;

    @NonNull
    public final RadiusTextView radiusTextViewA;

    @NonNull
    public final RefreshRecyleViewLoadLayout refreshLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RelativeLayout layoutF;

    @NonNull
    public final ConstraintLayout constraintLayoutA;

    /**
     * textViewA to textViewD are bound before radiusTextViewB, and textViewE to textViewJ after
     * it, which is the same order the constructor takes them in.
     */
    @NonNull
    public final TextView textViewA;

    @NonNull
    public final TextView textViewB;

    @NonNull
    public final TextView textViewC;

    @NonNull
    public final TextView textViewD;

    @NonNull
    public final RadiusTextView radiusTextViewB;

    @NonNull
    public final TextView textViewE;

    @NonNull
    public final TextView textViewF;

    @NonNull
    public final TextView textViewG;

    @NonNull
    public final TextView textViewH;

    @NonNull
    public final TextView textViewI;

    @NonNull
    public final TextView textViewJ;

    @NonNull
    public final RelativeLayout layoutG;

    @NonNull
    public final RelativeLayout layoutH;

    @NonNull
    public final RelativeLayout layoutI;

    @NonNull
    public final ConstraintLayout constraintLayoutB;

    @NonNull
    public final View viewA;

    @NonNull
    public final View viewB;

    @NonNull
    public final RelativeLayout layoutJ;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Last field and last lookup in bind, so a tree lacking only this view runs all 50 earlier
     * lookups before the exception is thrown.
     */
    @NonNull
    public final NoScrollViewPager viewPager;

    public MainPageBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull RelativeLayout headerLayout, @NonNull CircleImageView avatarView,
            @NonNull ImageView iconViewA, @NonNull ImageView iconViewB,
            @NonNull ImageView iconViewC, @NonNull ImageView iconViewD,
            @NonNull ImageView iconViewE, @NonNull ImageView iconViewF,
            @NonNull TextView titleTextView, @NonNull ImageView iconViewG,
            @NonNull ImageView iconViewH, @NonNull ImageView iconViewI, @NonNull ImageView iconViewJ,
            @NonNull ImageView iconViewK, @NonNull ImageView iconViewL, @NonNull ImageView iconViewM,
            @NonNull RadiusImageView bannerImageView, @NonNull ImageView iconViewN,
            @NonNull View dividerView, @NonNull LinearLayout layoutA,
            @NonNull RelativeLayout layoutB, @NonNull LinearLayout layoutC,
            @NonNull LinearLayout layoutD, @NonNull LinearLayout layoutE,
            @NonNull SmmLunbo carouselView, @NonNull RadiusTextView radiusTextViewA,
            @NonNull RefreshRecyleViewLoadLayout refreshLayout, @NonNull TabLayout tabLayout,
            @NonNull RelativeLayout layoutF, @NonNull ConstraintLayout constraintLayoutA,
            @NonNull TextView textViewA, @NonNull TextView textViewB, @NonNull TextView textViewC,
            @NonNull TextView textViewD, @NonNull RadiusTextView radiusTextViewB,
            @NonNull TextView textViewE, @NonNull TextView textViewF, @NonNull TextView textViewG,
            @NonNull TextView textViewH, @NonNull TextView textViewI, @NonNull TextView textViewJ,
            @NonNull RelativeLayout layoutG, @NonNull RelativeLayout layoutH,
            @NonNull RelativeLayout layoutI, @NonNull ConstraintLayout constraintLayoutB,
            @NonNull View viewA, @NonNull View viewB, @NonNull RelativeLayout layoutJ,
            @NonNull FrameLayout frameLayout, @NonNull NoScrollViewPager viewPager) {
        // Each assignment copies a reference, so the binding and the view tree share the same view
        // objects, and changes made through a field show in the tree.
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.headerLayout = headerLayout;
        this.avatarView = avatarView;
        this.iconViewA = iconViewA;
        this.iconViewB = iconViewB;
        this.iconViewC = iconViewC;
        this.iconViewD = iconViewD;
        this.iconViewE = iconViewE;
        this.iconViewF = iconViewF;
        this.titleTextView = titleTextView;
        this.iconViewG = iconViewG;
        this.iconViewH = iconViewH;
        this.iconViewI = iconViewI;
        this.iconViewJ = iconViewJ;
        this.iconViewK = iconViewK;
        this.iconViewL = iconViewL;
        this.iconViewM = iconViewM;
        this.bannerImageView = bannerImageView;
        this.iconViewN = iconViewN;
        this.dividerView = dividerView;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.layoutC = layoutC;
        this.layoutD = layoutD;
        this.layoutE = layoutE;
        this.carouselView = carouselView;
        this.radiusTextViewA = radiusTextViewA;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.layoutF = layoutF;
        this.constraintLayoutA = constraintLayoutA;
        this.textViewA = textViewA;
        this.textViewB = textViewB;
        this.textViewC = textViewC;
        this.textViewD = textViewD;
        this.radiusTextViewB = radiusTextViewB;
        this.textViewE = textViewE;
        this.textViewF = textViewF;
        this.textViewG = textViewG;
        this.textViewH = textViewH;
        this.textViewI = textViewI;
        this.textViewJ = textViewJ;
        this.layoutG = layoutG;
        this.layoutH = layoutH;
        this.layoutI = layoutI;
        this.constraintLayoutB = constraintLayoutB;
        this.viewA = viewA;
        this.viewB = viewB;
        this.layoutJ = layoutJ;
        this.frameLayout = frameLayout;
        this.viewPager = viewPager;
    }

    /**
     * Returns the RelativeLayout that bind was given. This root, not a child, is the view a caller
     * places into its own hierarchy.
     */
    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attach. With a null parent, the inflater has
     * no container to resolve the root element's layout_ attributes against.
     */
    @NonNull
    public static MainPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always passed as false. With true, the inflater returns the parent
        // instead of the new root, and bind needs the new root to search and cast.
        View root = inflater.inflate(R.layout.main_page, parent, false);
        // The attach is done by hand instead. parent must be non-null whenever attachToParent is
        // true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is added before bind runs, so if a required child is missing, the exception is
        // thrown with root already inside parent.
        return bind(root);
    }

    /**
     * Returns only after every lookup has found its view. The first miss ends the method with an
     * exception, and no partly filled binding is ever built.
     */
    @NonNull
    public static MainPageBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Labeled block that is the one exit for every failed lookup: each break jumps past the
        // return to the code below the block, and id still holds the value written just before
        // that lookup. For example, if iv_club is absent, the lookups from app_bar_006b through
        // iv_cards succeed, id is left at R.id.iv_club, and the message names that resource.
        missingId: {
            id = R.id.app_bar_006b;
            // findChildViewById scans the children of rootView and their descendants, not rootView
            // itself, and returns null when nothing matches. Its result is generic, so the cast to
            // each local's type happens at assignment: a view of the wrong class gives
            // ClassCastException, not a null and not the missing-view exception below.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.header_layout_00cc;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.iv_cards;
            ImageView iconViewA = ViewBindings.findChildViewById(rootView, id);
            if (iconViewA == null) {
                break missingId;
            }

            id = R.id.iv_club;
            ImageView iconViewB = ViewBindings.findChildViewById(rootView, id);
            if (iconViewB == null) {
                break missingId;
            }

            id = R.id.iv_company;
            ImageView iconViewC = ViewBindings.findChildViewById(rootView, id);
            if (iconViewC == null) {
                break missingId;
            }

            id = R.id.iv_company_red;
            ImageView iconViewD = ViewBindings.findChildViewById(rootView, id);
            if (iconViewD == null) {
                break missingId;
            }

            id = R.id.iv_gift;
            ImageView iconViewE = ViewBindings.findChildViewById(rootView, id);
            if (iconViewE == null) {
                break missingId;
            }

            id = R.id.iv_group;
            ImageView iconViewF = ViewBindings.findChildViewById(rootView, id);
            if (iconViewF == null) {
                break missingId;
            }

            id = R.id.iv_group_red;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.ivKf;
            ImageView iconViewG = ViewBindings.findChildViewById(rootView, id);
            if (iconViewG == null) {
                break missingId;
            }

            id = R.id.iv_menu;
            ImageView iconViewH = ViewBindings.findChildViewById(rootView, id);
            if (iconViewH == null) {
                break missingId;
            }

            id = R.id.iv_potential;
            ImageView iconViewI = ViewBindings.findChildViewById(rootView, id);
            if (iconViewI == null) {
                break missingId;
            }

            id = R.id.iv_potential_red;
            ImageView iconViewJ = ViewBindings.findChildViewById(rootView, id);
            if (iconViewJ == null) {
                break missingId;
            }

            id = R.id.iv_qrcode;
            ImageView iconViewK = ViewBindings.findChildViewById(rootView, id);
            if (iconViewK == null) {
                break missingId;
            }

            id = R.id.ivTop;
            ImageView iconViewL = ViewBindings.findChildViewById(rootView, id);
            if (iconViewL == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView iconViewM = ViewBindings.findChildViewById(rootView, id);
            if (iconViewM == null) {
                break missingId;
            }

            id = R.id.ivVipAd;
            RadiusImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
            if (bannerImageView == null) {
                break missingId;
            }

            id = R.id.iv_whoseeme;
            ImageView iconViewN = ViewBindings.findChildViewById(rootView, id);
            if (iconViewN == null) {
                break missingId;
            }

            // This id, and the one used for layoutF, is read from another package's R class. The
            // lookup succeeds only if the layout's view carries that same id value.
            id = com.beizi.fusion.R.id.line;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.llCardNone;
            LinearLayout layoutA = ViewBindings.findChildViewById(rootView, id);
            if (layoutA == null) {
                break missingId;
            }

            id = R.id.llName;
            RelativeLayout layoutB = ViewBindings.findChildViewById(rootView, id);
            if (layoutB == null) {
                break missingId;
            }

            id = R.id.llPosition;
            LinearLayout layoutC = ViewBindings.findChildViewById(rootView, id);
            if (layoutC == null) {
                break missingId;
            }

            id = R.id.llTakeCard;
            LinearLayout layoutD = ViewBindings.findChildViewById(rootView, id);
            if (layoutD == null) {
                break missingId;
            }

            id = R.id.llTop;
            LinearLayout layoutE = ViewBindings.findChildViewById(rootView, id);
            if (layoutE == null) {
                break missingId;
            }

            id = R.id.lunbo;
            SmmLunbo carouselView = ViewBindings.findChildViewById(rootView, id);
            if (carouselView == null) {
                break missingId;
            }

            id = R.id.red_nav;
            RadiusTextView radiusTextViewA = ViewBindings.findChildViewById(rootView, id);
            if (radiusTextViewA == null) {
                break missingId;
            }

            id = R.id.refresh;
            RefreshRecyleViewLoadLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tabs_0872;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = com.beizi.fusion.R.id.top;
            RelativeLayout layoutF = ViewBindings.findChildViewById(rootView, id);
            if (layoutF == null) {
                break missingId;
            }

            id = R.id.zhu_x;
            ConstraintLayout constraintLayoutA = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutA == null) {
                break missingId;
            }

            id = R.id.text_view_a;
            TextView textViewA = ViewBindings.findChildViewById(rootView, id);
            if (textViewA == null) {
                break missingId;
            }

            id = R.id.text_view_b_0b0f;
            TextView textViewB = ViewBindings.findChildViewById(rootView, id);
            if (textViewB == null) {
                break missingId;
            }

            id = R.id.text_view_c_0b32;
            TextView textViewC = ViewBindings.findChildViewById(rootView, id);
            if (textViewC == null) {
                break missingId;
            }

            id = R.id.text_view_d_0b38;
            TextView textViewD = ViewBindings.findChildViewById(rootView, id);
            if (textViewD == null) {
                break missingId;
            }

            id = R.id.tv2;
            RadiusTextView radiusTextViewB = ViewBindings.findChildViewById(rootView, id);
            if (radiusTextViewB == null) {
                break missingId;
            }

            id = R.id.text_view_e;
            TextView textViewE = ViewBindings.findChildViewById(rootView, id);
            if (textViewE == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView textViewF = ViewBindings.findChildViewById(rootView, id);
            if (textViewF == null) {
                break missingId;
            }

            id = R.id.tv_new_post;
            TextView textViewG = ViewBindings.findChildViewById(rootView, id);
            if (textViewG == null) {
                break missingId;
            }

            id = R.id.tv_position;
            TextView textViewH = ViewBindings.findChildViewById(rootView, id);
            if (textViewH == null) {
                break missingId;
            }

            id = R.id.text_view_i;
            TextView textViewI = ViewBindings.findChildViewById(rootView, id);
            if (textViewI == null) {
                break missingId;
            }

            id = R.id.tvTop;
            TextView textViewJ = ViewBindings.findChildViewById(rootView, id);
            if (textViewJ == null) {
                break missingId;
            }

            id = R.id.layout_g;
            RelativeLayout layoutG = ViewBindings.findChildViewById(rootView, id);
            if (layoutG == null) {
                break missingId;
            }

            id = R.id.layout_h;
            RelativeLayout layoutH = ViewBindings.findChildViewById(rootView, id);
            if (layoutH == null) {
                break missingId;
            }

            id = R.id.layout_i;
            RelativeLayout layoutI = ViewBindings.findChildViewById(rootView, id);
            if (layoutI == null) {
                break missingId;
            }

            id = R.id.constraint_layout_b;
            ConstraintLayout constraintLayoutB = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutB == null) {
                break missingId;
            }

            id = R.id.view_a;
            View viewA = ViewBindings.findChildViewById(rootView, id);
            if (viewA == null) {
                break missingId;
            }

            id = R.id.view_b;
            View viewB = ViewBindings.findChildViewById(rootView, id);
            if (viewB == null) {
                break missingId;
            }

            id = R.id.layout_j;
            RelativeLayout layoutJ = ViewBindings.findChildViewById(rootView, id);
            if (layoutJ == null) {
                break missingId;
            }

            id = R.id.frame_layout_0ef6;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.view_pager_0f56;
            // Past this check, all 51 locals are non-null, which is what lets the constructor call
            // below pass them as @NonNull.
            NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // bind does not check the root's class before this cast, so a root of any other class
            // throws ClassCastException here, after all lookups have passed.
            return new MainPageBinding((RelativeLayout) rootView, appBarLayout, headerLayout,
                    avatarView, iconViewA, iconViewB, iconViewC, iconViewD, iconViewE, iconViewF,
                    titleTextView, iconViewG, iconViewH, iconViewI, iconViewJ, iconViewK, iconViewL,
                    iconViewM, bannerImageView, iconViewN, dividerView, layoutA, layoutB, layoutC,
                    layoutD, layoutE, carouselView, radiusTextViewA, refreshLayout, tabLayout,
                    layoutF, constraintLayoutA, textViewA, textViewB, textViewC, textViewD,
                    radiusTextViewB, textViewE, textViewF, textViewG, textViewH, textViewI,
                    textViewJ, layoutG, layoutH, layoutI, constraintLayoutB, viewA, viewB, layoutJ,
                    frameLayout, viewPager);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/entry name for the message, and throws Resources.NotFoundException itself
        // if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException whichever view it is, with the
        // message built from the fixed prefix and the name found above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
