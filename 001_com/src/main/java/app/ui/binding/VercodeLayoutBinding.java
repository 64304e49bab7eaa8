/*
 * Gives typed access to the six required views of a block whose root is a ConstraintLayout. It has
 * no inflate methods, so it wraps an existing view through bind; LoginLayoutBinding calls bind on
 * its ll_phoneLogin child. bind checks the ids in a fixed order and throws a NullPointerException
 * naming the first one that is missing. That exception then propagates out of the outer binding's
 * bind.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.lanlenix.view.other.CheckPicVercodeView;
import com.lanlenix.view.other.ClearEditText;

@SuppressWarnings("all")
public final class VercodeLayoutBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final CheckPicVercodeView picVercode;
    @NonNull
    public final ClearEditText inputField;
    /**
     * Bound from id ivExpend.
     */
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView subtitleText;

    public VercodeLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button submitButton,
            @NonNull CheckPicVercodeView picVercode,
            @NonNull ClearEditText inputField,
            @NonNull ImageView iconView,
            @NonNull TextView captionText,
            @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.picVercode = picVercode;
        this.inputField = inputField;
        this.iconView = iconView;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static VercodeLayoutBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up, so a failed lookup can be reported by name after the
        // block.
        int id;
        missingId: {
            id = R.id.submit_button_00aa;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) break missingId;

            id = R.id.pic_vercode;
            CheckPicVercodeView picVercode = ViewBindings.findChildViewById(rootView, id);
            if (picVercode == null) break missingId;

            id = R.id.input_field;
            ClearEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) break missingId;

            id = R.id.ivExpend;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) break missingId;

            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) break missingId;

            id = R.id.subtitle_text_0a21;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            // The root of the block must be a ConstraintLayout, so the view LoginLayoutBinding
            // passes in has to be one or this cast throws.
            return new VercodeLayoutBinding((ConstraintLayout) rootView, submitButton, picVercode,
                    inputField, iconView, captionText, subtitleText);
        }
        // getResourceName gives a name ending in id/pic_vercode when, for example, the pic_vercode
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
