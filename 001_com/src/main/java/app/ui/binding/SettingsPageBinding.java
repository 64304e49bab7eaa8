/*
 * Collects typed references to the views of the settings layout, whose root is a LinearLayout,
 * into one object with final fields. inflate builds the tree without attaching it, adds it to a
 * parent if asked, and passes the root to bind. bind finds 18 child views one at a time and throws
 * on the first one absent, naming it by resource, so each instance it returns has every field set.
 * The constructor only stores what it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.beizi.ad.R;
import com.lanlenix.view.clipview.RadiusLinearLayout;
import com.lanlenix.view.clipview.RadiusTextView;

public final class SettingsPageBinding {
    /**
     * Root of the tree. bind casts whatever view it is given to LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final LinearLayout layoutBottom;

    /**
     * cardLayoutA to cardLayoutD must each be a RadiusLinearLayout or a subclass, since bind
     * assigns each lookup result to that type.
     */
    @NonNull
    public final RadiusLinearLayout cardLayoutA;

    @NonNull
    public final RadiusLinearLayout cardLayoutB;

    @NonNull
    public final RadiusLinearLayout cardLayoutC;

    @NonNull
    public final RadiusLinearLayout cardLayoutD;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Both switches are android.widget.Switch. A view of an unrelated class at these ids fails the
     * cast in bind.
     */
    @NonNull
    public final Switch switchFirst;

    @NonNull
    public final Switch switchSecond;

    /**
     * Held as a RelativeLayout, separate from titleTextView, which is looked up by its own id.
     */
    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final RadiusTextView radiusTextViewA;

    @NonNull
    public final RadiusTextView radiusTextViewB;

    @NonNull
    public final TextView textViewA;

    @NonNull
    public final TextView textViewB;

    @NonNull
    public final TextView textViewC;

    @NonNull
    public final TextView textViewD;

    /**
     * Only stores references in parameter order. Several parameters in a row share a type, so a
     * swapped argument at the call in bind would compile and bind the wrong view.
     */
    public SettingsPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull LinearLayout layoutTop, @NonNull LinearLayout layoutBottom,
            @NonNull RadiusLinearLayout cardLayoutA, @NonNull RadiusLinearLayout cardLayoutB,
            @NonNull RadiusLinearLayout cardLayoutC, @NonNull RadiusLinearLayout cardLayoutD,
            @NonNull RecyclerView recyclerView, @NonNull Switch switchFirst,
            @NonNull Switch switchSecond, @NonNull RelativeLayout titleLayout,
            @NonNull TextView titleTextView, @NonNull RadiusTextView radiusTextViewA,
            @NonNull RadiusTextView radiusTextViewB, @NonNull TextView textViewA,
            @NonNull TextView textViewB, @NonNull TextView textViewC, @NonNull TextView textViewD) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.cardLayoutA = cardLayoutA;
        this.cardLayoutB = cardLayoutB;
        this.cardLayoutC = cardLayoutC;
        this.cardLayoutD = cardLayoutD;
        this.recyclerView = recyclerView;
        this.switchFirst = switchFirst;
        this.switchSecond = switchSecond;
        this.titleLayout = titleLayout;
        this.titleTextView = titleTextView;
        this.radiusTextViewA = radiusTextViewA;
        this.radiusTextViewB = radiusTextViewB;
        this.textViewA = textViewA;
        this.textViewB = textViewB;
        this.textViewC = textViewC;
        this.textViewD = textViewD;
    }

    /**
     * Returns the LinearLayout that was passed to bind.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attach.
     */
    @NonNull
    public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the new root rather than parent.
        // Attaching happens just below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup stores its id before searching, and a null result breaks out of the labeled
     * block with that id kept. Success returns from inside the block, so the code after it runs
     * only on a miss. For example, if rlGroupSet is absent, the six earlier lookups succeed and
     * the exception names rlGroupSet's resource.
     */
    @NonNull
    public static SettingsPageBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.iv_back;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.llGroupNotice;
            LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.llGroupUser;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.llSearchChatHistory;
            RadiusLinearLayout cardLayoutA = ViewBindings.findChildViewById(rootView, id);
            if (cardLayoutA == null) {
                break missingId;
            }

            id = R.id.rlGroupInfo;
            RadiusLinearLayout cardLayoutB = ViewBindings.findChildViewById(rootView, id);
            if (cardLayoutB == null) {
                break missingId;
            }

            id = R.id.rlGroupSet;
            RadiusLinearLayout cardLayoutC = ViewBindings.findChildViewById(rootView, id);
            if (cardLayoutC == null) {
                break missingId;
            }

            id = R.id.rlGroupUser;
            RadiusLinearLayout cardLayoutD = ViewBindings.findChildViewById(rootView, id);
            if (cardLayoutD == null) {
                break missingId;
            }

            id = R.id.recycler_view_0766;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.switch_first;
            Switch switchFirst = ViewBindings.findChildViewById(rootView, id);
            if (switchFirst == null) {
                break missingId;
            }

            id = R.id.switch_second;
            Switch switchSecond = ViewBindings.findChildViewById(rootView, id);
            if (switchSecond == null) {
                break missingId;
            }

            id = R.id.title;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // This id is taken from a different R class than the rest, so the text view must carry
            // that same id value in the layout.
            id = com.luck.picture.lib.R.id.tv;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.radius_text_view_a;
            RadiusTextView radiusTextViewA = ViewBindings.findChildViewById(rootView, id);
            if (radiusTextViewA == null) {
                break missingId;
            }

            id = R.id.radius_text_view_b;
            RadiusTextView radiusTextViewB = ViewBindings.findChildViewById(rootView, id);
            if (radiusTextViewB == null) {
                break missingId;
            }

            id = R.id.text_view_a_0968;
            TextView textViewA = ViewBindings.findChildViewById(rootView, id);
            if (textViewA == null) {
                break missingId;
            }

            id = R.id.text_view_b;
            TextView textViewB = ViewBindings.findChildViewById(rootView, id);
            if (textViewB == null) {
                break missingId;
            }

            id = R.id.text_view_c;
            TextView textViewC = ViewBindings.findChildViewById(rootView, id);
            if (textViewC == null) {
                break missingId;
            }

            id = R.id.text_view_d;
            TextView textViewD = ViewBindings.findChildViewById(rootView, id);
            if (textViewD == null) {
                break missingId;
            }

            // The cast needs the settings layout's root to be a LinearLayout. Otherwise
            // ClassCastException follows after every lookup has passed.
            return new SettingsPageBinding((LinearLayout) rootView, imageView, layoutTop,
                    layoutBottom, cardLayoutA, cardLayoutB, cardLayoutC, cardLayoutD, recyclerView,
                    switchFirst, switchSecond, titleLayout, titleTextView, radiusTextViewA,
                    radiusTextViewB, textViewA, textViewB, textViewC, textViewD);
        }
        // getResourceName gives the package:type/entry form of the missing id, or throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
