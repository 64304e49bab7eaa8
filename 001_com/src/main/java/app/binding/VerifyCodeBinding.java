/*
 * Wraps an already inflated verification block, such as the one LoginFormBinding.bind passes in,
 * with typed fields for its button, captcha view, code input, icon and two texts. It has no
 * inflate methods; bind takes a view that already exists, looks up six children in order, and
 * throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import com.lanlenix.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.other.CheckPicVercodeView;
import com.lanlenix.view.other.ClearEditText;

public final class VerifyCodeBinding implements ViewBinding {
    /**
     * Set to the view given to bind, cast to ConstraintLayout; for login_form this is the view
     * found under verify_code_include.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final CheckPicVercodeView captchaView;

    @NonNull
    public final ClearEditText codeInput;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView labelText;

    /**
     * Takes the six resolved children; hintText and labelText are both TextViews, so their
     * argument order in bind must match this one.
     */
    public VerifyCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
            @NonNull CheckPicVercodeView captchaView, @NonNull ClearEditText codeInput, @NonNull ImageView iconView,
            @NonNull TextView hintText, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.captchaView = captchaView;
        this.codeInput = codeInput;
        this.iconView = iconView;
        this.hintText = hintText;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VerifyCodeBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup jumps past the return to the throw, with id left on the view that failed.
        missingId: {
            id = R.id.submit_button_00b9;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.captcha_view;
            CheckPicVercodeView captchaView = ViewBindings.findChildViewById(rootView, id);
            if (captchaView == null) {
                break missingId;
            }

            // codeInput is a ClearEditText bound from exo_progress; a view of another class with
            // that id would throw ClassCastException at this assignment.
            id = R.id.exo_progress;
            ClearEditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.ivSuccess;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.tv_order_bankpay_paynum;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.tv_room_name;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes only after all six lookups have succeeded.
            return new VerifyCodeBinding((ConstraintLayout) rootView, submitButton, captchaView, codeInput, iconView,
                    hintText, labelText);
        }
        // The error message comes from this class rather than from the including LoginFormBinding,
        // and it names the missing view inside the include.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
