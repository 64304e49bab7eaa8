/*
 * Binds the password_form layout: a submit button, two EditPassShowHide fields, two icons, a
 * footer, two text views, and an included sub-layout wrapped in its own VerifyCodeBinding. bind
 * walks the required ids in a fixed order and builds the nested binding as soon as the include is
 * found, then continues with the remaining ids. Construction happens only when every lookup
 * returns a view. inflate creates the tree, optionally attaches it, and delegates to bind.
 */
package app.binding;

import com.lanlenix.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.other.EditPassShowHide;

public final class PasswordFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button submit;

    @NonNull
    public final EditPassShowHide password;

    @NonNull
    public final EditPassShowHide confirmPassword;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    /**
     * Holds a nested binding over the included sub-layout rather than a view, so the children of
     * that sub-layout are reached through the nested binding's own fields.
     */
    @NonNull
    public final VerifyCodeBinding banner;

    @NonNull
    public final LinearLayout footer;

    @NonNull
    public final TextView hint;

    @NonNull
    public final TextView message;

    /**
     * The constructor stores whatever it is given. Only bind checks each argument against null
     * first, so direct callers must pass real views.
     */
    public PasswordFormBinding(@NonNull RelativeLayout rootView, @NonNull Button submit,
            @NonNull EditPassShowHide password, @NonNull EditPassShowHide confirmPassword,
            @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
            @NonNull VerifyCodeBinding banner, @NonNull LinearLayout footer,
            @NonNull TextView hint, @NonNull TextView message) {
        this.rootView = rootView;
        this.submit = submit;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.banner = banner;
        this.footer = footer;
        this.hint = hint;
        this.message = message;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordFormBinding bind(@NonNull View view) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // The order of steps fixes which id is reported when several are missing. The first
        // failing step in this block wins, and later ids are never searched.
        missingId: {
            id = R.id.submit_00b2;
            Button submit = ViewBindings.findChildViewById(view, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.password;
            EditPassShowHide password = ViewBindings.findChildViewById(view, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.confirm_password;
            EditPassShowHide confirmPassword = ViewBindings.findChildViewById(view, id);
            if (confirmPassword == null) {
                break missingId;
            }

            id = R.id.iv_infoExpress;
            ImageView leftIcon = ViewBindings.findChildViewById(view, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.iv_add;
            ImageView rightIcon = ViewBindings.findChildViewById(view, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.verify_code_include;
            // The include is fetched as a plain View because it is only handed to the nested
            // binding, which does its own lookups inside that subtree.
            View banner = ViewBindings.findChildViewById(view, id);
            if (banner == null) {
                break missingId;
            }
            // The nested bind runs before footer, hint and message are searched. Any exception it
            // raises therefore surfaces ahead of a missing view later in this block.
            VerifyCodeBinding binding_banner = VerifyCodeBinding.bind(banner);

            id = R.id.form_container;
            LinearLayout footer = ViewBindings.findChildViewById(view, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.hint_0f7d;
            TextView hint = ViewBindings.findChildViewById(view, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.tv_pw_qd_wh_change;
            TextView message = ViewBindings.findChildViewById(view, id);
            if (message == null) {
                break missingId;
            }

            // Casting the root to RelativeLayout assumes that is the layout's top element. A
            // different root type ends in ClassCastException, but only after all lookups have
            // succeeded.
            return new PasswordFormBinding((RelativeLayout) view, submit, password, confirmPassword,
                    leftIcon, rightIcon, binding_banner, footer, hint, message);
        }
        // id holds the value from the step that broke out, so the message names that exact
        // resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PasswordFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root layout params derived from the parent,
        // while still returning the layout's own root for bind. When attachToParent is true the
        // parent must be non-null. The root is added before bind runs, so it stays attached even
        // if bind throws.
        View root = inflater.inflate(R.layout.password_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
