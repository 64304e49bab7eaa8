/*
 * Gives typed access to the views of the detail_panel layout, whose root is a ScrollView. The
 * one-argument inflate forwards to the three-argument one with no parent. That method inflates the
 * layout, can add it to a parent, and passes the root to bind. bind looks up twenty-six child
 * views by id in a fixed nested order and builds the binding only when all of them are found.
 * Otherwise it throws a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.SmmRowView;

import views.ViewFinder;

/**
 * Each instance holds 27 final references into one view tree and no other state.
 */
public final class ScrollLayoutBinding {
    /**
     * Cast to ScrollView only in bind's final return, after every child lookup has succeeded. A
     * root of another type therefore fails with ClassCastException at the very end rather than at
     * the start.
     */
    public final ScrollView rootView;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    public final LinearLayout innerLayout;
    /**
     * CircleImageView and SmmRowView are app view classes. bind casts to them, so the layout must
     * declare those types, or subclasses, at these ids.
     */
    public final CircleImageView avatarView;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final ImageView iconFive;
    public final ImageView iconSix;
    /**
     * Read from R.id.lineGroup and cast to TextView, so that id must sit on a TextView.
     */
    public final TextView titleView;
    public final LinearLayout sectionLayout;
    public final ConstraintLayout footerLayout;
    /**
     * Nine SmmRowView fields, rowOne through rowNine, filled from row_one through row_nine in
     * matching order.
     */
    public final SmmRowView rowOne;
    public final SmmRowView rowTwo;
    public final SmmRowView rowThree;
    public final SmmRowView rowFour;
    public final SmmRowView rowFive;
    public final SmmRowView rowSix;
    public final SmmRowView rowSeven;
    public final SmmRowView rowEight;
    public final SmmRowView rowNine;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;

    /**
     * Assigns each argument unchanged and does no checks. Only bind guarantees that no field is
     * null.
     */
    public ScrollLayoutBinding(ScrollView rootView, ConstraintLayout topLayout, ConstraintLayout bottomLayout, LinearLayout innerLayout, CircleImageView avatarView, ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour, ImageView iconFive, ImageView iconSix, TextView titleView, LinearLayout sectionLayout, ConstraintLayout footerLayout, SmmRowView rowOne, SmmRowView rowTwo, SmmRowView rowThree, SmmRowView rowFour, SmmRowView rowFive, SmmRowView rowSix, SmmRowView rowSeven, SmmRowView rowEight, SmmRowView rowNine, TextView textOne, TextView textTwo, TextView textThree, TextView textFour) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.innerLayout = innerLayout;
        this.avatarView = avatarView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.titleView = titleView;
        this.sectionLayout = sectionLayout;
        this.footerLayout = footerLayout;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    /**
     * Returns the ScrollView root that bind received, which is the top of the tree all other
     * fields point into.
     */
    @NonNull
    public ScrollView getRootView() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment. The returned root has no parent, and the
     * caller must add it somewhere.
     */
    @NonNull
    public static ScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to the inflater without attaching, then added here when attachToParent is
     * true. That case requires parent to be non-null, because addView is called on it.
     */
    @NonNull
    public static ScrollLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_panel, parent, false);
        if (attachToParent) {
            // The add happens before bind, so if bind throws, root is already inside parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs nested lookups in which each step is reached only if all earlier ones found a view, and
     * id is updated before each lookup. Example: if top_layout and bottom_layout_010b are found
     * but idll1 is not, id ends as R.id.idll1, control falls through to the end, and the message
     * names idll1.
     */
    @NonNull
    public static ScrollLayoutBinding bind(@NonNull View rootView) {
        // Holds the id being sought. It is read only after the nesting ends, to build the
        // exception message.
        int id;
        id = R.id.top_layout;
        // First lookup. A null here skips all 25 later lookups.
        ConstraintLayout topLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.top_layout);
        if (topLayout != null) {
            id = R.id.bottom_layout_010b;
            ConstraintLayout bottomLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.bottom_layout_010b);
            if (bottomLayout != null) {
                id = R.id.idll1;
                LinearLayout innerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.idll1);
                if (innerLayout != null) {
                    id = R.id.ivHead;
                    // Cast to the app's CircleImageView type. A plain ImageView at R.id.ivHead
                    // would throw ClassCastException here instead of the missing-view exception.
                    CircleImageView avatarView = (CircleImageView) ViewFinder.findChildViewById(rootView, R.id.ivHead);
                    if (avatarView != null) {
                        id = R.id.ivKf;
                        ImageView iconOne = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivKf);
                        if (iconOne != null) {
                            id = R.id.ivOlderAll;
                            ImageView iconTwo = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivOlderAll);
                            if (iconTwo != null) {
                                id = R.id.ivOlderDone;
                                ImageView iconThree = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivOlderDone);
                                if (iconThree != null) {
                                    id = R.id.ivOlderExpired;
                                    ImageView iconFour = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivOlderExpired);
                                    if (iconFour != null) {
                                        id = R.id.ivOlderPay;
                                        ImageView iconFive = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivOlderPay);
                                        if (iconFive != null) {
                                            id = R.id.ivScan;
                                            ImageView iconSix = (ImageView) ViewFinder.findChildViewById(rootView, R.id.ivScan);
                                            if (iconSix != null) {
                                                id = R.id.lineGroup;
                                                TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, R.id.lineGroup);
                                                if (titleView != null) {
                                                    id = R.id.ll2;
                                                    LinearLayout sectionLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.ll2);
                                                    if (sectionLayout != null) {
                                                        id = R.id.rlOlderPay;
                                                        ConstraintLayout footerLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.rlOlderPay);
                                                        if (footerLayout != null) {
                                                            id = R.id.row_one;
                                                            // Start of the nine row lookups. Each is cast to
                                                            // SmmRowView under the same rule as the avatar.
                                                            SmmRowView rowOne = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_one);
                                                            if (rowOne != null) {
                                                                id = R.id.row_two;
                                                                SmmRowView rowTwo = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_two);
                                                                if (rowTwo != null) {
                                                                    id = R.id.row_three;
                                                                    SmmRowView rowThree = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_three);
                                                                    if (rowThree != null) {
                                                                        id = R.id.row_four;
                                                                        SmmRowView rowFour = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_four);
                                                                        if (rowFour != null) {
                                                                            id = R.id.row_five;
                                                                            SmmRowView rowFive = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_five);
                                                                            if (rowFive != null) {
                                                                                id = R.id.row_six;
                                                                                SmmRowView rowSix = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_six);
                                                                                if (rowSix != null) {
                                                                                    id = R.id.row_seven;
                                                                                    SmmRowView rowSeven = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_seven);
                                                                                    if (rowSeven != null) {
                                                                                        id = R.id.row_eight;
                                                                                        SmmRowView rowEight = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_eight);
                                                                                        if (rowEight != null) {
                                                                                            id = R.id.row_nine;
                                                                                            SmmRowView rowNine = (SmmRowView) ViewFinder.findChildViewById(rootView, R.id.row_nine);
                                                                                            if (rowNine != null) {
                                                                                                id = R.id.text_one_0925;
                                                                                                // The four TextView lookups close the chain. textTwo
                                                                                                // comes from R.id.top_right_tv rather than a
                                                                                                // numbered id.
                                                                                                TextView textOne = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_one_0925);
                                                                                                if (textOne != null) {
                                                                                                    id = R.id.top_right_tv;
                                                                                                    TextView textTwo = (TextView) ViewFinder.findChildViewById(rootView, R.id.top_right_tv);
                                                                                                    if (textTwo != null) {
                                                                                                        id = R.id.text_three_09cc;
                                                                                                        TextView textThree = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_three_09cc);
                                                                                                        if (textThree != null) {
                                                                                                            id = R.id.text_four_09cd;
                                                                                                            TextView textFour = (TextView) ViewFinder.findChildViewById(rootView, R.id.text_four_09cd);
                                                                                                            if (textFour != null) {
                                                                                                                // The root cast happens inside the innermost block,
                                                                                                                // so it is attempted only after all 26 lookups found
                                                                                                                // a view.
                                                                                                                return new ScrollLayoutBinding((ScrollView) rootView, topLayout, bottomLayout, innerLayout, avatarView, iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix, titleView, sectionLayout, footerLayout, rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, rowSeven, rowEight, rowNine, textOne, textTwo, textThree, textFour);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the last assigned id
        // into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
