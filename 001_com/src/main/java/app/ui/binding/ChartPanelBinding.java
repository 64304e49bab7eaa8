/*
 * Holds typed references to the views of the chart panel layout, whose root is a LinearLayout. A
 * caller gets an instance from one of the inflate methods, which inflate the layout resource and
 * pass the result to bind, or calls bind directly on a view tree inflated elsewhere. bind looks up
 * each required child by resource id in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names that id. Only when every lookup succeeds does it
 * build the binding through the constructor, after which the final fields keep pointing at the
 * same view objects.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.lanlenix.view.clipview.RadiusTextView;
import com.lanlenix.view.other.FutureSeekTextSizeView;

public final class ChartPanelBinding {
    /**
     * Every view field is final and marked NonNull because bind constructs the binding only after
     * each lookup has returned a non-null view; the constructor itself does not check its
     * arguments.
     */
    @NonNull
    public final CombinedChart chart;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    /**
     * Typed as plain View, so only View methods are available without a cast; secondDivider below
     * is likewise a plain View, and any view class with its id is accepted by bind.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout thirdLayout;
    /**
     * The binding only stores this reference and calls nothing on it.
     */
    @NonNull
    public final FutureSeekTextSizeView seekTextView;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    /**
     * Declared as RadiusTextView, so the view bind finds under this id must really be that class,
     * or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final RadiusTextView radiusText;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;
    @NonNull
    public final TextView textFive;
    @NonNull
    public final TextView textSix;
    @NonNull
    public final TextView textSeven;
    @NonNull
    public final TextView textEight;
    @NonNull
    public final LinearLayout footerLayout;
    /**
     * The same object that bind received, cast to LinearLayout; it is declared last but assigned
     * first in the constructor.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Stores the given views as they are, with no null or type checks. bind is the normal caller
     * and has already verified each one, so a direct caller must pass the right non-null views
     * itself. rootView comes first here although it is the last field.
     */
    public ChartPanelBinding(
        @NonNull LinearLayout rootView,
        @NonNull CombinedChart chart,
        @NonNull ImageView imageView1,
        @NonNull ImageView imageView2,
        @NonNull ImageView imageView3,
        @NonNull ImageView imageView4,
        @NonNull ImageView imageView5,
        @NonNull ImageView imageView6,
        @NonNull View divider,
        @NonNull LinearLayout firstLayout,
        @NonNull View secondDivider,
        @NonNull LinearLayout secondLayout,
        @NonNull LinearLayout thirdLayout,
        @NonNull FutureSeekTextSizeView seekTextView,
        @NonNull TextView textOne,
        @NonNull TextView textTwo,
        @NonNull RadiusTextView radiusText,
        @NonNull TextView textThree,
        @NonNull TextView textFour,
        @NonNull TextView textFive,
        @NonNull TextView textSix,
        @NonNull TextView textSeven,
        @NonNull TextView textEight,
        @NonNull LinearLayout footerLayout
    ) {
        this.rootView = rootView;
        this.chart = chart;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.divider = divider;
        this.firstLayout = firstLayout;
        this.secondDivider = secondDivider;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.seekTextView = seekTextView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.radiusText = radiusText;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns the top-level LinearLayout, the view a caller adds to a parent or window; the child
     * fields all live inside it.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent and the caller decides where to add it.
     */
    @NonNull
    public static ChartPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false, even when attachToParent is true, so the parent is used only
     * to build layout params for the root, and the root is then added by hand. With attachToParent
     * true and a null parent, parent.addView throws a NullPointerException.
     */
    @NonNull
    public static ChartPanelBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        final var root = inflater.inflate(R.layout.ui_chart_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing the exception comes after the root
        // has already been added to the parent.
        return bind(root);
    }

    /**
     * Looks up each required child under rootView and returns a binding only when all are found.
     * The root must be a LinearLayout; otherwise the cast in the return throws a
     * ClassCastException, but only after every lookup has succeeded.
     */
    @NonNull
    public static ChartPanelBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id for the error below.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call straight to the
        // error code. Because id is assigned just before every lookup, it still holds the id that
        // failed. A layout missing both the second and the fifth view reports the second, the
        // first one reached in this order.
        missingId: {
            id = R.id.chart_00ef;
            // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup;
            // otherwise it searches each child of rootView and that child's descendants. The root
            // itself is never matched, so a bare View root ends in the missing-view error at this
            // first lookup.
            CombinedChart chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.iv_chart_enlarge;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = R.id.iv_chart_left;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.iv_chart_reduce;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.iv_chart_right;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.ivFull;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.line_b;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.llFiller;
            View secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }

            id = R.id.llSpot;
            LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.llTop;
            LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            id = R.id.seek_text_view;
            FutureSeekTextSizeView seekTextView = ViewBindings.findChildViewById(rootView, id);
            if (seekTextView == null) {
                break missingId;
            }

            id = R.id.top_right_tv;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.text_two_0a19;
            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.tab_five_text;
            // The generic lookup result is assigned to RadiusTextView, so a view of another class
            // with this id fails here with a ClassCastException rather than producing null.
            RadiusTextView radiusText = ViewBindings.findChildViewById(rootView, id);
            if (radiusText == null) {
                break missingId;
            }

            id = R.id.ip_asn;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = R.id.ksq;
            TextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = R.id.ip_cn;
            TextView textFive = ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            id = R.id.ip_company;
            TextView textSix = ViewBindings.findChildViewById(rootView, id);
            if (textSix == null) {
                break missingId;
            }

            id = R.id.text_seven;
            TextView textSeven = ViewBindings.findChildViewById(rootView, id);
            if (textSeven == null) {
                break missingId;
            }

            id = R.id.text_eight;
            TextView textEight = ViewBindings.findChildViewById(rootView, id);
            if (textEight == null) {
                break missingId;
            }

            id = R.id.bottom_row_one;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // Reached only when all lookups have succeeded; the root cast to LinearLayout is the
            // last check.
            return new ChartPanelBinding((LinearLayout) rootView, chart, imageView1, imageView2,
                imageView3, imageView4, imageView5, imageView6, divider, firstLayout, secondDivider,
                secondLayout, thirdLayout, seekTextView, textOne, textTwo, radiusText, textThree,
                textFour, textFive, textSix, textSeven, textEight, footerLayout);
        }
        // getResourceName turns the numeric id into its full name in package:type/entry form for
        // the message. If the id has no resource entry, that call throws
        // Resources.NotFoundException instead.
        final var missingId = rootView.getResources().getResourceName(id);
        // The failure is an unchecked NullPointerException, so callers need no throws clause, and
        // an absent view fails at bind time rather than on first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
