/*
 * Binds a LinearLayout holding five TextViews to final fields. Only bind is offered, and
 * MediaPlayerBinding calls it on the view it finds under info_block. The five ids are checked in
 * order, and the first one missing is named in a NullPointerException.
 */
package app.ui.binding;

import com.lanlenix.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class TextGroupBinding {

    public final LinearLayout root;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    /**
     * Stores the arguments unchecked; bind passes only views it has already found.
     */
    public TextGroupBinding(LinearLayout root,
            TextView firstText,
            TextView secondText,
            TextView thirdText,
            TextView fourthText,
            TextView fifthText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a LinearLayout for the final cast. Each lookup searches all descendants, so
     * the five text views may sit at any depth below it.
     */
    public static TextGroupBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.first_text_0935;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text_0975;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.fifth_text;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            return new TextGroupBinding((LinearLayout) rootView, firstText, secondText, thirdText,
                    fourthText, fifthText);
        }
        // Example: if fourth_text is absent, id is R.id.fourth_text when the block ends. The
        // message names that entry, fifth_text is never looked up, and a caller such as
        // MediaPlayerBinding sees this exception rather than its own.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
