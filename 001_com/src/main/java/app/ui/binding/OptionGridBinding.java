package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlenix.view.clipview.RadiusTextView;

import views.ViewFinder;

/**
 * Typed views of an option grid with four tags and ten text fields. Its root is a
 * ConstraintLayout, not a LinearLayout.
 */
public final class OptionGridBinding {
    @NonNull
    public final TextView certificatedTextView;

    @NonNull
    public final TextView fast;

    @NonNull
    public final TextView historyTextView;

    @NonNull
    public final TextView idTextView;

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

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RadiusTextView tag1;

    @NonNull
    public final RadiusTextView tag2;

    @NonNull
    public final RadiusTextView tag3;

    @NonNull
    public final RadiusTextView tag4;

    /**
     * Arguments follow the lookup order in bind: the four tags first, then the text views.
     * Swapping two same-typed arguments compiles, but it binds the wrong views.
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

    @NonNull
    public static OptionGridBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so ConstraintLayout params from the layout are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the ConstraintLayout root, which bind casts.
        // Attaching is done afterwards.
        View root = inflater.inflate(2131493767, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionGridBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            // Tags are looked up as RadiusTextView. A plain TextView under one of these ids fails
            // the cast rather than the null check.
            id = 2131296873;
            RadiusTextView tag1 = (RadiusTextView) ViewFinder.findChildViewById(rootView, id);
            if (tag1 == null) {
                break missingId;
            }

            id = 2131296874;
            RadiusTextView tag2 = (RadiusTextView) ViewFinder.findChildViewById(rootView, id);
            if (tag2 == null) {
                break missingId;
            }

            id = 2131296875;
            RadiusTextView tag3 = (RadiusTextView) ViewFinder.findChildViewById(rootView, id);
            if (tag3 == null) {
                break missingId;
            }

            id = 2131296876;
            RadiusTextView tag4 = (RadiusTextView) ViewFinder.findChildViewById(rootView, id);
            if (tag4 == null) {
                break missingId;
            }

            // From here on every view is a TextView. These lookups are checked in the order they
            // are passed to the constructor.
            id = 2131298611;
            TextView certificatedTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (certificatedTextView == null) {
                break missingId;
            }

            id = 2131298649;
            TextView fast = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (fast == null) {
                break missingId;
            }

            id = 2131298694;
            TextView historyTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (historyTextView == null) {
                break missingId;
            }

            id = 2131298695;
            TextView idTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (idTextView == null) {
                break missingId;
            }

            id = 2131298696;
            TextView ip = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ip == null) {
                break missingId;
            }

            id = 2131298697;
            TextView ipAddress = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ipAddress == null) {
                break missingId;
            }

            id = 2131298854;
            TextView ipAsn = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ipAsn == null) {
                break missingId;
            }

            id = 2131298858;
            TextView ipCn = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ipCn == null) {
                break missingId;
            }

            id = 2131298860;
            TextView ipCompany = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (ipCompany == null) {
                break missingId;
            }

            return new OptionGridBinding(((ConstraintLayout) rootView), tag1, tag2, tag3, tag4,
                    certificatedTextView, fast, historyTextView, idTextView, ip, ipAddress, ipAsn,
                    ipCn, ipCompany);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
