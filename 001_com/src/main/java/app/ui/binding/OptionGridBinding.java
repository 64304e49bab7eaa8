/*
 * Binds the option_grid layout, whose root is a ConstraintLayout, to fourteen typed child
 * references: four RadiusTextView tags and ten TextViews. inflate builds the layout and passes the
 * root to bind. bind looks up each child by id in a fixed order and throws on the first one
 * missing, so a caller never receives a partly filled binding.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlenix.view.clipview.RadiusTextView;

import views.ViewFinder;

public final class OptionGridBinding {
    /**
     * Bound from R.id.secondary_text, not from an id that matches its own name.
     */
    @NonNull
    public final TextView certificatedTextView;

    /**
     * Bound from R.id.fast.
     */
    @NonNull
    public final TextView fast;

    /**
     * Bound from R.id.history_text_view.
     */
    @NonNull
    public final TextView historyTextView;

    /**
     * Bound from R.id.id_text_view.
     */
    @NonNull
    public final TextView idTextView;

    /**
     * Bound from R.id.ip; the four fields after it come from ip_address, ip_asn, ip_cn and
     * ip_company.
     */
    @NonNull
    public final TextView ip;

    @NonNull
    public final TextView ipAddress;

    @NonNull
    public final TextView ipAsn;

    @NonNull
    public final TextView ipCn;

    @NonNull
    public final TextView ipCompany;

    /**
     * Root of the layout, returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Bound from R.id.iv1 and typed as RadiusTextView; tag2 to tag4 come from iv2 to iv4 in the
     * same way.
     */
    @NonNull
    public final RadiusTextView tag1;

    @NonNull
    public final RadiusTextView tag2;

    @NonNull
    public final RadiusTextView tag3;

    @NonNull
    public final RadiusTextView tag4;

    /**
     * The order of the parameters differs from the order of the field declarations, so arguments
     * must follow this signature, where the four tags come before the text views.
     */
    public OptionGridBinding(@NonNull ConstraintLayout root, @NonNull RadiusTextView tag1,
            @NonNull RadiusTextView tag2, @NonNull RadiusTextView tag3,
            @NonNull RadiusTextView tag4, @NonNull TextView certificatedTextView,
            @NonNull TextView fast, @NonNull TextView historyTextView, @NonNull TextView idTextView,
            @NonNull TextView ip, @NonNull TextView ipAddress, @NonNull TextView ipAsn,
            @NonNull TextView ipCn, @NonNull TextView ipCompany) {
        this.root = root;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.tag4 = tag4;
        this.certificatedTextView = certificatedTextView;
        this.fast = fast;
        this.historyTextView = historyTextView;
        this.idTextView = idTextView;
        this.ip = ip;
        this.ipAddress = ipAddress;
        this.ipAsn = ipAsn;
        this.ipCn = ipCn;
        this.ipCompany = ipCompany;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root stays detached and gets no layout params from a
     * container.
     */
    @NonNull
    public static OptionGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params for the root even though attachToRoot is false. parent
     * must be non-null when attachToParent is true, or addView throws NullPointerException.
     */
    @NonNull
    public static OptionGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.option_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failure here leaves the root already added to parent.
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, and every view found must match its cast; a wrong type
     * throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static OptionGridBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        // id is set before each lookup, so a break carries out the id of the first null view. For
        // example, if iv3 and ip_cn are both absent, only iv3 is reported, because it is looked up
        // ninth places earlier.
        missingId: {
            id = R.id.iv1;
            RadiusTextView tag1 = (RadiusTextView) ViewFinder.findChildViewById(rootView, id);
            if (tag1 == null) {
                break missingId;
            }

            id = R.id.iv2;
            RadiusTextView tag2 = (RadiusTextView) ViewFinder.findChildViewById(rootView, id);
            if (tag2 == null) {
                break missingId;
            }

            id = R.id.iv3;
            RadiusTextView tag3 = (RadiusTextView) ViewFinder.findChildViewById(rootView, id);
            if (tag3 == null) {
                break missingId;
            }

            id = R.id.iv4;
            RadiusTextView tag4 = (RadiusTextView) ViewFinder.findChildViewById(rootView, id);
            if (tag4 == null) {
                break missingId;
            }

            // The certificatedTextView field is filled from this id.
            id = R.id.secondary_text;
            TextView certificatedTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (certificatedTextView == null) {
                break missingId;
            }

            id = R.id.fast;
            TextView fast = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (fast == null) {
                break missingId;
            }

            id = R.id.history_text_view;
            TextView historyTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (historyTextView == null) {
                break missingId;
            }

            id = R.id.id_text_view;
            TextView idTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idTextView == null) {
                break missingId;
            }

            id = R.id.ip;
            TextView ip = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ip == null) {
                break missingId;
            }

            id = R.id.ip_address;
            TextView ipAddress = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ipAddress == null) {
                break missingId;
            }

            id = R.id.ip_asn;
            TextView ipAsn = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ipAsn == null) {
                break missingId;
            }

            id = R.id.ip_cn;
            TextView ipCn = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ipCn == null) {
                break missingId;
            }

            id = R.id.ip_company;
            TextView ipCompany = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ipCompany == null) {
                break missingId;
            }

            return new OptionGridBinding(((ConstraintLayout) rootView), tag1, tag2, tag3, tag4,
                    certificatedTextView, fast, historyTextView, idTextView, ip, ipAddress, ipAsn,
                    ipCn, ipCompany);
        }
        // getResourceName gives the package:type/entry form of id for the message; it throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
