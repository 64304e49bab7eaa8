/*
 * Binds a page layout with a LinearLayout root: an image, two RecyclerViews, three text views and
 * four LinearLayout sections. Instances come from inflate, which inflates the layout detached and
 * optionally adds it to a parent, or from bind on an existing tree. bind checks nine children in a
 * fixed order and throws on the first one missing, so a returned binding has all nine fields set.
 * The binding holds no state beyond these references and calls nothing on the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;

public final class ListPageBinding2 {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    /**
     * Both lists are bare RecyclerView references; this class sets no adapter or layout manager on
     * them.
     */
    @NonNull
    public final RecyclerView firstList;
    @NonNull
    public final RecyclerView secondList;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final LinearLayout rootView;

    /**
     * Assigns each argument to its field without checks; the NonNull contract rests on the caller,
     * normally bind.
     */
    public ListPageBinding2(
        @NonNull LinearLayout rootView,
        @NonNull ImageView imageView,
        @NonNull LinearLayout topLayout,
        @NonNull LinearLayout bottomLayout,
        @NonNull RecyclerView firstList,
        @NonNull RecyclerView secondList,
        @NonNull TextView emptyText,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText,
        @NonNull LinearLayout footerLayout
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.emptyText = emptyText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListPageBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed while attachToRoot is false, so the inflater creates layout params of
     * the parent's type for the root. Its size attributes then take effect even if attaching comes
     * later or never.
     */
    @NonNull
    public static ListPageBinding2 inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        final var root = inflater.inflate(R.layout.list_page2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a bind failure leaves the root already added to
        // the parent.
        return bind(root);
    }

    @NonNull
    public static ListPageBinding2 bind(@NonNull View rootView) {
        // Each missing view breaks out with its id for the error below.
        int id;
        // id is updated before every lookup so that, on a break, it names the view that was not
        // found. If only the second list is absent, the first four lookups pass and the fifth
        // breaks with id set to that list's id.
        missingId: {
            id = R.id.iv_emptyImg;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.llChatHistory;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.llGroup;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.first_list;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = R.id.second_list;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.fourth_card;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbar_09b2;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The view under this id must be a LinearLayout; a view of another class fails the
            // assignment with a ClassCastException.
            id = R.id.tv_surface_top;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // Reached only with all nine views found; the LinearLayout cast of the root is the
            // last check.
            return new ListPageBinding2((LinearLayout) rootView, imageView, topLayout, bottomLayout,
                firstList, secondList, emptyText, titleText, subtitleText, footerLayout);
        }
        // The message carries the full resource name of the failed id, in package:type/entry form.
        final var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
