/*
 * Holds typed references to the views of the calendar layout so callers can reach them without
 * looking each one up again. Either inflate overload builds the layout and passes its root to
 * bind. bind fetches six required children by id in a fixed order and stops at the first one that
 * is absent; it can also be called on a view that was inflated elsewhere. All references are
 * final, so they are fixed once construction finishes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beizi.ad.R;
import com.squareup.timessquare.CalendarPickerView;

import views.ViewFinder;

public final class CalendarBinding {
    /**
     * Bound from R.id.calendar_00c0.
     */
    @NonNull
    public final CalendarPickerView calendar;

    @NonNull
    public final LinearLayout root;

    /**
     * Bound from R.id.iv_back.
     */
    @NonNull
    public final ImageView icon;

    /**
     * Bound from R.id.llMonth.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RelativeLayout title;

    /**
     * Bound from the tv id of a different R class than the one the other views use.
     */
    @NonNull
    public final TextView actionBtn;

    /**
     * Bound from R.id.second_card, although it is typed as a TextView.
     */
    @NonNull
    public final TextView titleLeft;

    public CalendarBinding(@NonNull LinearLayout root, @NonNull CalendarPickerView calendar,
            @NonNull ImageView icon, @NonNull LinearLayout contentLayout,
            @NonNull RelativeLayout title, @NonNull TextView actionBtn, @NonNull TextView titleLeft) {
        this.root = root;
        this.calendar = calendar;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.title = title;
        this.actionBtn = actionBtn;
        this.titleLeft = titleLeft;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached.
     */
    @NonNull
    public static CalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the parent lets the inflater build layout params for the root even though
     * attachToRoot is false; attaching is then done by hand. parent must be non-null when
     * attachToParent is true, or addView throws NullPointerException.
     */
    @NonNull
    public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws while the root is already added to
        // parent.
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, because the cast at the end throws ClassCastException
     * otherwise.
     */
    @NonNull
    public static CalendarBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // id is set before each lookup, so a break carries out the id of the first null view. For
        // example, if both calendar_00c0 and iv_back are absent, only calendar_00c0 is reported.
        missingId: {
            id = R.id.calendar_00c0;
            CalendarPickerView calendar = (CalendarPickerView) ViewFinder.findChildViewById(rootView, id);
            if (calendar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.llMonth;
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.title;
            RelativeLayout title = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = com.luck.picture.lib.R.id.tv;
            TextView actionBtn = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (actionBtn == null) {
                break missingId;
            }

            id = R.id.second_card;
            TextView titleLeft = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleLeft == null) {
                break missingId;
            }

            return new CalendarBinding(((LinearLayout) rootView), calendar, icon, contentLayout,
                    title, actionBtn, titleLeft);
        }
        // getResourceName returns the full package:type/entry name, which makes the message
        // readable; it throws Resources.NotFoundException if id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
