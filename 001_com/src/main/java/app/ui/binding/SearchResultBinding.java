/*
 * Binds a search result layout with a RelativeLayout root. It holds an EditText, an ImageView, a
 * ProgressBar, a RadiusLinearLayout, two RecyclerViews, a RelativeLayout, a RadiusTextView and
 * five other text views. bind looks up thirteen children in a fixed order, using ids from three
 * different R classes, and throws a NullPointerException naming the first id not found. Otherwise
 * it builds the binding with the root cast to RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;

public final class SearchResultBinding {
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView imageView;
    /**
     * The binding only stores the bar; showing, hiding or updating it is left to the caller.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RadiusLinearLayout radiusLayout;
    @NonNull
    public final RecyclerView firstList;
    @NonNull
    public final RecyclerView secondList;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final RadiusTextView radiusText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView countText;
    /**
     * The root here is a RelativeLayout rather than a LinearLayout, and bind casts to match, so a
     * root of any other type fails there.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Stores the views as given with no checks; bind passes them only after finding every one.
     */
    public SearchResultBinding(
        @NonNull RelativeLayout rootView,
        @NonNull EditText searchInput,
        @NonNull ImageView imageView,
        @NonNull ProgressBar progressBar,
        @NonNull RadiusLinearLayout radiusLayout,
        @NonNull RecyclerView firstList,
        @NonNull RecyclerView secondList,
        @NonNull RelativeLayout titleLayout,
        @NonNull TextView primaryText,
        @NonNull TextView secondaryText,
        @NonNull TextView timeText,
        @NonNull RadiusTextView radiusText,
        @NonNull TextView statusText,
        @NonNull TextView countText
    ) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.radiusLayout = radiusLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.titleLayout = titleLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.timeText = timeText;
        this.radiusText = radiusText;
        this.statusText = statusText;
        this.countText = countText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    @NonNull
    public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchResultBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflated unattached so that bind receives the layout's own root; attaching, when asked,
        // follows through addView.
        final var root = inflater.inflate(R.layout.search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root may already be added to the parent when bind throws for a missing child.
        return bind(root);
    }

    @NonNull
    public static SearchResultBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id for the error below.
        int id;
        // Each failed lookup breaks out with id still set to the id it was looking for, so the
        // error names the first missing view in this order.
        missingId: {
            id = R.id.search_input_01a8;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.ivClear;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rlContent;
            RadiusLinearLayout radiusLayout = ViewBindings.findChildViewById(rootView, id);
            if (radiusLayout == null) {
                break missingId;
            }

            id = R.id.first_list_0763;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = R.id.second_list_076a;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            // Ids in this method come from the imported R class and from two others named in full
            // here and below; the lookup only uses the integer each field holds.
            id = com.beizi.ad.R.id.title;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = com.luck.picture.lib.R.id.tv;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.label_bottom;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.time_text_098f;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // The view under this id must be a RadiusTextView, or the assignment fails with a
            // ClassCastException instead of producing null.
            id = R.id.tv_surface_top;
            RadiusTextView radiusText = ViewBindings.findChildViewById(rootView, id);
            if (radiusText == null) {
                break missingId;
            }

            id = R.id.zhu_xia;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.tvTop;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // Runs only after all thirteen lookups succeed; the RelativeLayout cast of the root is
            // the last check.
            return new SearchResultBinding((RelativeLayout) rootView, searchInput, imageView,
                progressBar, radiusLayout, firstList, secondList, titleLayout, primaryText,
                secondaryText, timeText, radiusText, statusText, countText);
        }
        // The resource name of the failed id, in package:type/entry form, becomes part of the
        // exception message.
        final var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
