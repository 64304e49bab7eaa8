/*
 * Binds the login_form layout into typed fields. The inflate methods build the layout and pass its
 * root to bind, which finds thirteen children by id, turns the included verification block into a
 * VerifyCodeBinding, and hands everything to the constructor. A missing id makes bind throw a
 * NullPointerException naming it. The same happens inside VerifyCodeBinding.bind for views missing
 * from the include, so a returned binding has every field set.
 */
package app.binding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.other.EditPassShowHide;

public final class LoginFormBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so login_form must have one at its root or binding
     * throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconTwo;

    /**
     * A nested binding for the included block; its views are reached through its own fields, such
     * as verifyCodeInclude.codeInput.
     */
    @NonNull
    public final VerifyCodeBinding verifyCodeInclude;

    /**
     * Both password fields are EditPassShowHide views, bound from exo_position and exo_prev
     * respectively.
     */
    @NonNull
    public final EditPassShowHide passwordInput;

    @NonNull
    public final EditPassShowHide confirmPasswordInput;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelThree;

    /**
     * The parameter order differs from the field order, and bind must pass its arguments in this
     * order. With three ImageViews and five TextViews, a swap still compiles but binds the wrong
     * views.
     */
    public LoginFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
            @NonNull EditPassShowHide passwordInput, @NonNull EditPassShowHide confirmPasswordInput,
            @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
            @NonNull VerifyCodeBinding verifyCodeInclude, @NonNull LinearLayout formContainer,
            @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
            @NonNull TextView labelFour, @NonNull TextView labelFive) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.verifyCodeInclude = verifyCodeInclude;
        this.formContainer = formContainer;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root that bind needs. Attaching is
        // done below and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.login_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block to the throw below, with id still holding the
        // missing view's id. Lookups run top to bottom, so the first missing view is the one
        // reported.
        missingId: {
            id = R.id.submit_button_00c6;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.exo_position;
            EditPassShowHide passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.exo_prev;
            EditPassShowHide confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInput == null) {
                break missingId;
            }

            id = R.id.ivNoVip;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.id.iv_infoExpress;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.id.iv_add;
            ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = R.id.verify_code_include;
            // Looked up as a plain View; VerifyCodeBinding.bind then searches inside it for
            // submit_button_00b9, captcha_view and the rest, and throws its own
            // NullPointerException if one is absent.
            View verifyCodeInclude = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeInclude == null) {
                break missingId;
            }
            VerifyCodeBinding binding_verifyCodeInclude = VerifyCodeBinding.bind(verifyCodeInclude);

            id = R.id.form_container;
            LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
            if (formContainer == null) {
                break missingId;
            }

            id = R.id.label_one_0c2c;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.label_two_0e0b;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.tv_order_bankpay_title;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.tv_pw_qd_wh_change;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.tv_quotation_main_lv_one_4;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups and the nested bind succeeded; the
            // ConstraintLayout cast happens last.
            return new LoginFormBinding((ConstraintLayout) rootView, submitButton, passwordInput, confirmPasswordInput,
                    iconOne, iconTwo, iconThree, binding_verifyCodeInclude, formContainer, labelOne, labelTwo,
                    labelThree, labelFour, labelFive);
        }
        // Turns the failed id into its resource name so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
