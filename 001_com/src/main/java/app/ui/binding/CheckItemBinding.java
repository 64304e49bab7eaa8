/*
 * Binds the check_item layout: a LinearLayout root whose descendants must include a CheckBox, an
 * inner LinearLayout, three TextViews and two RadiusTextViews. inflate builds the view tree and
 * hands it to bind. bind resolves each child in a fixed order and either returns a binding with
 * all eight fields filled or throws, naming the first id it failed to find.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlenix.view.clipview.RadiusTextView;

public final class CheckItemBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final CheckBox checkBox;
    @NonNull public final LinearLayout itemLayout;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView detailText;
    @NonNull public final RadiusTextView actionOne;
    @NonNull public final RadiusTextView actionTwo;

    public CheckItemBinding(@NonNull LinearLayout rootView,
                            @NonNull CheckBox checkBox,
                            @NonNull LinearLayout itemLayout,
                            @NonNull TextView titleText,
                            @NonNull TextView subtitleText,
                            @NonNull TextView detailText,
                            @NonNull RadiusTextView actionOne,
                            @NonNull RadiusTextView actionTwo) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.check_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; after a break it still holds the id that was missing,
        // which the error message below relies on.
        int id;
        // Each failed lookup breaks out of this labeled block to the shared throw, and only the
        // normal end of the block returns. Lookups run in field order, so if both
        // R.id.title_text_09c4 and R.id.count_view are absent, the message names title_text_09c4
        // only.
        missingId:
        {
            id = R.id.check_box;
            // findChildViewById searches the root's descendants, not the root itself; a view found
            // under the id but of another class makes the cast throw ClassCastException.
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // The itemLayout field is bound to R.id.llSubmit; field names and id names differ
            // throughout, so match on the id when editing the layout.
            id = R.id.llSubmit;
            LinearLayout itemLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }

            id = R.id.title_text_09c4;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text_09dc;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.count_view;
            TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.action_one;
            RadiusTextView actionOne = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionOne == null) {
                break missingId;
            }

            id = R.id.action_two;
            RadiusTextView actionTwo = (RadiusTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionTwo == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout.
            return new CheckItemBinding((LinearLayout) rootView, checkBox, itemLayout, titleText,
                    subtitleText, detailText, actionOne, actionTwo);
        }
        // getResourceName yields the full package:type/entry name, so the message names the
        // missing entry, for example id/action_two with its package prefix.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
