/*
 * Gives typed access to the views of the login_layout resource. Callers inflate it through one of
 * the inflate overloads, or wrap an existing view tree with bind; both routes end in bind. bind
 * looks up each required child by id in a fixed order and hands all of them to the constructor.
 * The fields are final and set once, so an instance always reflects the tree it was bound to.
 * verifyBlock is not a view but a VercodeLayoutBinding built from one child view.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.other.EditPassShowHide;

@SuppressWarnings("all")
public final class LoginLayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final EditPassShowHide passwordField;
    @NonNull
    public final EditPassShowHide confirmPasswordField;
    /**
     * Holds the view found under id ivAgreement; several fields in this class have names that
     * differ from the ids they are bound from, so check bind to see which view a field really
     * holds.
     */
    @NonNull
    public final ImageView eyeIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView logoIcon;
    /**
     * A child binding rather than a view: bind passes the ll_phoneLogin view to
     * VercodeLayoutBinding.bind, so the fields of that binding point into this same tree.
     */
    @NonNull
    public final VercodeLayoutBinding verifyBlock;
    @NonNull
    public final LinearLayout formContainer;
    @NonNull
    public final TextView labelTop;
    @NonNull
    public final TextView labelBottom;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView footerText;

    /**
     * Stores the given views as they are, with no lookup or checking, so callers normally reach it
     * through bind.
     */
    public LoginLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button submitButton,
            @NonNull EditPassShowHide passwordField,
            @NonNull EditPassShowHide confirmPasswordField,
            @NonNull ImageView eyeIcon,
            @NonNull ImageView closeIcon,
            @NonNull ImageView logoIcon,
            @NonNull VercodeLayoutBinding verifyBlock,
            @NonNull LinearLayout formContainer,
            @NonNull TextView labelTop,
            @NonNull TextView labelBottom,
            @NonNull TextView titleText,
            @NonNull TextView hintText,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.passwordField = passwordField;
        this.confirmPasswordField = confirmPasswordField;
        this.eyeIcon = eyeIcon;
        this.closeIcon = closeIcon;
        this.logoIcon = logoIcon;
        this.verifyBlock = verifyBlock;
        this.formContainer = formContainer;
        this.labelTop = labelTop;
        this.labelBottom = labelBottom;
        this.titleText = titleText;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build layout params for that parent
        // while still returning the inflated root itself rather than the parent; attaching is then
        // done by hand below.
        View root = inflater.inflate(R.layout.login_layout, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and then needs a non-null parent because
            // addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginLayoutBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here first, so when one fails and control leaves the labeled
        // block, id still names the view that was missing.
        int id;
        // Lookups run in field order and stop at the first miss; if both confirm_password_field
        // and iv_close were absent, only confirm_password_field would be reported.
        missingId: {
            id = R.id.submit_button_00b6;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;

            id = R.id.password_field;
            EditPassShowHide passwordField = ViewBindings.findChildViewById(rootView, id);
            if (passwordField == null) break missingId;

            id = R.id.confirm_password_field;
            EditPassShowHide confirmPasswordField = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordField == null) break missingId;

            id = R.id.ivAgreement;
            ImageView eyeIcon = ViewBindings.findChildViewById(rootView, id);
            if (eyeIcon == null) break missingId;

            id = R.id.iv_close;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) break missingId;

            id = R.id.ivKf;
            ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
            if (logoIcon == null) break missingId;

            id = R.id.ll_phoneLogin;
            View verifyBlockView = ViewBindings.findChildViewById(rootView, id);
            if (verifyBlockView == null) break missingId;
            // The nested bind can throw its own missing-view exception, which then names an id
            // inside the nested block rather than one of this layout's direct children.
            VercodeLayoutBinding verifyBlock = VercodeLayoutBinding.bind(verifyBlockView);

            id = R.id.ll_reg_pass;
            LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
            if (formContainer == null) break missingId;

            id = R.id.label_top;
            TextView labelTop = ViewBindings.findChildViewById(rootView, id);
            if (labelTop == null) break missingId;

            id = R.id.label_bottom;
            TextView labelBottom = ViewBindings.findChildViewById(rootView, id);
            if (labelBottom == null) break missingId;

            id = R.id.title_text_0920;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.verification_subtitle;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) break missingId;

            id = R.id.footer_text_09f4;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) break missingId;

            // The cast expects the root of the bound tree to be a ConstraintLayout; any other root
            // type raises ClassCastException here.
            return new LoginLayoutBinding((ConstraintLayout) rootView, submitButton, passwordField,
                    confirmPasswordField, eyeIcon, closeIcon, logoIcon, verifyBlock, formContainer,
                    labelTop, labelBottom, titleText, hintText, footerText);
        }
        // getResourceName turns the numeric id into a readable name of the form package:id/entry,
        // so a missing label_top view is reported with a name ending in id/label_top.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
