/*
 * Gives typed, final references to the seventeen views of one scrolling page: the root, a header
 * and a content container, seven list views and seven text views. inflate creates the tree without
 * attaching it, optionally adds it to the parent, and passes the root to bind. bind looks up every
 * child in a fixed order and stops at the first absent id, reporting it by resource name in a
 * NullPointerException, so a binding exists only when every view was found. Each field is filled
 * from the id checked just before it in bind, so match fields to the layout by those ids, not by
 * field names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;

public final class ListPageBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final RecyclerView thirdList;

    @NonNull
    public final RecyclerView fourthList;

    @NonNull
    public final RecyclerView fifthList;

    @NonNull
    public final RecyclerView sixthList;

    @NonNull
    public final RecyclerView seventhList;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView priceText;

    public ListPageBinding(@NonNull NestedScrollView rootView, @NonNull TextView titleView,
        @NonNull LinearLayout contentLayout, @NonNull RelativeLayout headerLayout,
        @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
        @NonNull RecyclerView thirdList, @NonNull RecyclerView fourthList,
        @NonNull RecyclerView fifthList, @NonNull RecyclerView sixthList,
        @NonNull RecyclerView seventhList, @NonNull TextView countText,
        @NonNull TextView dateText, @NonNull TextView timeText,
        @NonNull TextView nameText, @NonNull TextView statusText,
        @NonNull TextView priceText) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fourthList = fourthList;
        this.fifthList = fifthList;
        this.sixthList = sixthList;
        this.seventhList = seventhList;
        this.countText = countText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.nameText = nameText;
        this.statusText = statusText;
        this.priceText = priceText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root gets no layout parameters
        // from a container and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which is what bind needs. The parent, when given, only supplies layout parameters, and
        // attaching it manually afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.ui_tab_pager2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup stores its id before searching, so after a break the variable still holds
        // the id that failed. For example, if firstList is absent, id is R.id.first_list_0a7f and
        // the message names that resource.
        missingId: {
            id = R.id.line;
            // findChildViewById searches the descendants of rootView but not rootView itself, and
            // it returns null when rootView is not a ViewGroup, which makes this very first lookup
            // fail. The result is cast to the declared type, so a view with the right id but the
            // wrong class throws ClassCastException here instead of the missing-id error.
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.content_layout_09ad;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.header_layout_09b4;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.first_list_0a7f;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = R.id.second_list_0a80;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = R.id.third_list;
            RecyclerView thirdList = ViewBindings.findChildViewById(rootView, id);
            if (thirdList == null) {
                break missingId;
            }

            id = R.id.fourth_list;
            RecyclerView fourthList = ViewBindings.findChildViewById(rootView, id);
            if (fourthList == null) {
                break missingId;
            }

            id = R.id.fifth_list;
            RecyclerView fifthList = ViewBindings.findChildViewById(rootView, id);
            if (fifthList == null) {
                break missingId;
            }

            id = R.id.sixth_list;
            RecyclerView sixthList = ViewBindings.findChildViewById(rootView, id);
            if (sixthList == null) {
                break missingId;
            }

            id = R.id.seventh_list;
            RecyclerView seventhList = ViewBindings.findChildViewById(rootView, id);
            if (seventhList == null) {
                break missingId;
            }

            // The text lookups come after the lists. If several views are absent, only the
            // earliest one in this order is reported.
            id = R.id.tv_price_old;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.tv_pw_qd_interset;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.tv_qd_four_land_gvTop;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.tv_qd_kline_gc2Bottom2;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tv_quotation_main_lv_2_2;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            // This is reached only when all sixteen children were found. The cast requires the
            // root to be a NestedScrollView.
            return new ListPageBinding((NestedScrollView) rootView, titleView, contentLayout,
                headerLayout, firstList, secondList, thirdList, fourthList, fifthList, sixthList,
                seventhList, countText, dateText, timeText, nameText, statusText, priceText);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // identifies the view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
