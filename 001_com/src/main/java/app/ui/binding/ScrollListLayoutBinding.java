/*
 * Gives typed access to the views of the scroll_list_layout resource, whose root is a
 * NestedScrollView. The root holds a TextView, a LinearLayout, a RelativeLayout, seven
 * RecyclerViews and six labels. Inflation always passes through bind, which finds these sixteen
 * children in a fixed order. If one is absent, bind throws a NullPointerException naming the first
 * missing id. The fields are final and set only by the constructor.
 */
package app.ui.binding;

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
import androidx.viewbinding.ViewBindings;

import com.beizi.fusion.R;

@SuppressWarnings("all")
public final class ScrollListLayoutBinding {
    /**
     * The root is a NestedScrollView, so bind casts the passed view to that type and fails with
     * ClassCastException for any other root.
     */
    @NonNull
    public final NestedScrollView rootView;
    /**
     * Bound from id line.
     */
    @NonNull
    public final TextView titleText;
    /**
     * headerContainer comes from rlFutureLive and toolbarLayout from rlLikeFuture; the layout must
     * declare a LinearLayout under rlFutureLive or the typed assignment in bind fails.
     */
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final RecyclerView recyclerTop;
    @NonNull
    public final RecyclerView recyclerSecond;
    @NonNull
    public final RecyclerView recyclerThird;
    @NonNull
    public final RecyclerView recyclerFourth;
    /**
     * recyclerFifth is bound from part_list, while the other RecyclerView fields use recycler_
     * ids.
     */
    @NonNull
    public final RecyclerView recyclerFifth;
    @NonNull
    public final RecyclerView recyclerSixth;
    @NonNull
    public final RecyclerView recyclerSeventh;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    /**
     * labelThree is bound from left_bar, while the other labels come from label_ ids.
     */
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelSix;

    /**
     * Assigns the arguments with no checks; seven parameters share the RecyclerView type and seven
     * share TextView, so the order in bind's constructor call must match this list.
     */
    public ScrollListLayoutBinding(
            @NonNull NestedScrollView rootView,
            @NonNull TextView titleText,
            @NonNull LinearLayout headerContainer,
            @NonNull RelativeLayout toolbarLayout,
            @NonNull RecyclerView recyclerTop,
            @NonNull RecyclerView recyclerSecond,
            @NonNull RecyclerView recyclerThird,
            @NonNull RecyclerView recyclerFourth,
            @NonNull RecyclerView recyclerFifth,
            @NonNull RecyclerView recyclerSixth,
            @NonNull RecyclerView recyclerSeventh,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull TextView labelFive,
            @NonNull TextView labelSix) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerContainer = headerContainer;
        this.toolbarLayout = toolbarLayout;
        this.recyclerTop = recyclerTop;
        this.recyclerSecond = recyclerSecond;
        this.recyclerThird = recyclerThird;
        this.recyclerFourth = recyclerFourth;
        this.recyclerFifth = recyclerFifth;
        this.recyclerSixth = recyclerSixth;
        this.recyclerSeventh = recyclerSeventh;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
    }

    @NonNull
    public NestedScrollView getRootView() {
        return rootView;
    }

    @NonNull
    public static ScrollListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout params can be built for it; the false flag returns
        // the new root, which is attached by hand only when asked.
        View root = inflater.inflate(R.layout.scroll_list_layout, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollListLayoutBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after a break it holds the id of the view that was not
        // found.
        int id;
        // Lookups stop at the first miss; if recycler_third and label_five were both missing,
        // recycler_third would be reported because it is checked first.
        missingId: {
            id = R.id.line;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.rlFutureLive;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) break missingId;

            id = R.id.rlLikeFuture;
            RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) break missingId;

            id = R.id.recycler_top;
            RecyclerView recyclerTop = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTop == null) break missingId;

            id = R.id.recycler_second;
            RecyclerView recyclerSecond = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSecond == null) break missingId;

            id = R.id.recycler_third;
            RecyclerView recyclerThird = ViewBindings.findChildViewById(rootView, id);
            if (recyclerThird == null) break missingId;

            id = R.id.recycler_fourth;
            RecyclerView recyclerFourth = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFourth == null) break missingId;

            id = R.id.part_list;
            RecyclerView recyclerFifth = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFifth == null) break missingId;

            id = R.id.recycler_sixth;
            RecyclerView recyclerSixth = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSixth == null) break missingId;

            id = R.id.recycler_seventh;
            RecyclerView recyclerSeventh = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSeventh == null) break missingId;

            id = R.id.label_one_0974;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) break missingId;

            id = R.id.label_two;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) break missingId;

            id = R.id.left_bar;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) break missingId;

            id = R.id.label_four;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) break missingId;

            id = R.id.label_five;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) break missingId;

            id = R.id.label_six_0a5b;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) break missingId;

            // The cast requires the bound root to be a NestedScrollView.
            return new ScrollListLayoutBinding((NestedScrollView) rootView, titleText, headerContainer,
                    toolbarLayout, recyclerTop, recyclerSecond, recyclerThird, recyclerFourth,
                    recyclerFifth, recyclerSixth, recyclerSeventh, labelOne, labelTwo, labelThree,
                    labelFour, labelFive, labelSix);
        }
        // getResourceName gives a readable name such as one ending in id/part_list, which is
        // appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
