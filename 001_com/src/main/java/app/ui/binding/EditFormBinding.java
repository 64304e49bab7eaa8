/*
 * Wraps the views of the edit_form layout in one object whose public final fields hold direct
 * references to them, so callers do not repeat id lookups. Both inflate methods build the tree
 * from R.layout.edit_form and pass its root to bind, and bind can also be called alone on a tree
 * that is already inflated. bind looks up each required child by id in a fixed order, stops at the
 * first one absent and throws, and otherwise hands every reference to the constructor. The llT
 * child is kept as a SingleTextBinding2 built from it rather than as a bare view.
 */
package app.ui.binding;

import com.lanlenix.R;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Instances come from bind or from the public constructor, and every field is assigned once there,
 * so a binding keeps referring to the one view tree it was built from.
 */
public final class EditFormBinding {
    public final EditText nameInput;
    public final EditText phoneInput;
    public final ImageView avatarImage;
    public final ImageView qrImage;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    /**
     * Holds the SingleTextBinding2 produced from the llT child, not that child view itself.
     */
    public final SingleTextBinding2 headerBar;
    public final LinearLayout footerLayout;
    public final RelativeLayout panelLayout;
    public final RecyclerView listOne;
    public final RecyclerView listTwo;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final EditText inputFour;
    public final EditText inputFive;
    public final TextView labelFour;
    public final EditText inputSix;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    /**
     * The root that bind received, cast to RelativeLayout; getRootLayout returns this same object.
     */
    public final RelativeLayout rootLayout;

    /**
     * Takes the root first and then each child in the order bind looks them up; it makes no null
     * checks, so a direct call with null views would leave those fields null.
     */
    public EditFormBinding(RelativeLayout rootLayout, EditText nameInput,
            EditText phoneInput, ImageView avatarImage, ImageView qrImage,
            LinearLayout sectionOne, LinearLayout sectionTwo,
            LinearLayout sectionThree, SingleTextBinding2 headerBar,
            LinearLayout footerLayout, RelativeLayout panelLayout,
            RecyclerView listOne, RecyclerView listTwo, TextView labelOne,
            TextView labelTwo, TextView labelThree, EditText inputFour,
            EditText inputFive, TextView labelFour, EditText inputSix,
            TextView labelFive, TextView labelSix, TextView labelSeven) {
        this.rootLayout = rootLayout;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.avatarImage = avatarImage;
        this.qrImage = qrImage;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.headerBar = headerBar;
        this.footerLayout = footerLayout;
        this.panelLayout = panelLayout;
        this.listOne = listOne;
        this.listTwo = listTwo;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.inputFour = inputFour;
        this.inputFive = inputFive;
        this.labelFour = labelFour;
        this.inputSix = inputSix;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    /**
     * Returns the root the binding was built from, already typed as RelativeLayout so callers need
     * no cast.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a
     * container and must be added to a hierarchy by the caller before it can be shown.
     */
    public static EditFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because it is dereferenced to add the
     * root; with false, parent may be null and only shapes the layout params.
     */
    public static EditFormBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent but false lets LayoutInflater build layout params suited to that parent
        // without attaching, so attaching stays an explicit step below.
        View root = inflater.inflate(R.layout.edit_form, parent, false);
        if (attachToParent) {
            // The root is added as the last child of parent, after inflation and before bind; bind
            // does not depend on whether this happened.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree contains all the listed ids, but the root itself must be a
     * RelativeLayout or the cast before the constructor call throws ClassCastException.
     */
    public static EditFormBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported below.
        int id;
        // The labeled block holds the only successful path: a full pass returns from inside it,
        // while any break falls through to the error code after it.
        missingId: {
            // id is set before each lookup, so at a break it still names the view not found. If
            // name_input is present but phone_input is absent, the block breaks with id equal to
            // R.id.phone_input and the later lookups never run.
            id = R.id.name_input;
            EditText nameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.phone_input;
            EditText phoneInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.ivExpend;
            ImageView qrImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (qrImage == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayout sectionOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionOne == null) {
                break missingId;
            }

            id = R.id.llCompany;
            LinearLayout sectionTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionTwo == null) {
                break missingId;
            }

            id = R.id.llContent;
            LinearLayout sectionThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (sectionThree == null) {
                break missingId;
            }

            id = R.id.llT;
            // Looked up as a plain View because it is not stored directly; only its presence is
            // checked here before it is wrapped.
            View headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }
            // Wrapping happens right after the header is found and before the remaining lookups,
            // so if SingleTextBinding2.bind throws, that exception propagates before the later ids
            // are checked.
            SingleTextBinding2 binding_headerBar = SingleTextBinding2.bind(headerBar);

            id = R.id.lvCompany;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.quotation_details_com_title;
            RelativeLayout panelLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.list_one;
            RecyclerView listOne = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listOne == null) {
                break missingId;
            }

            id = R.id.list_two;
            RecyclerView listTwo = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listTwo == null) {
                break missingId;
            }

            id = R.id.label_one;
            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.label_three;
            TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.tv_name;
            EditText inputFour = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputFour == null) {
                break missingId;
            }

            id = R.id.tv_position;
            EditText inputFive = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputFive == null) {
                break missingId;
            }

            id = R.id.tv_product;
            TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.tv_sms_code;
            EditText inputSix = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputSix == null) {
                break missingId;
            }

            id = R.id.label_five_0a3b;
            TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = R.id.source_text;
            TextView labelSix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = R.id.label_seven_0dcb;
            TextView labelSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups succeeded; the arguments must follow the
            // constructor's parameter order exactly, since many neighbours share a type and a swap
            // would still compile.
            return new EditFormBinding((RelativeLayout) rootView, nameInput, phoneInput,
                    avatarImage, qrImage, sectionOne, sectionTwo, sectionThree, binding_headerBar,
                    footerLayout, panelLayout, listOne, listTwo, labelOne, labelTwo, labelThree,
                    inputFour, inputFive, labelFour, inputSix, labelFive, labelSix, labelSeven);
        }
        // getResourceName turns the numeric id into its full resource name, of the form
        // package:id/entry, so for the phone_input case above the message ends in id/phone_input.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a partly filled binding is never returned; only the first missing id
        // in lookup order is reported, even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
