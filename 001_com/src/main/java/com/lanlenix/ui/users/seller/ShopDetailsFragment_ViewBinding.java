/*
 * Binds ShopDetailsFragment's five edit texts and its save button, and clears them in unbind. It
 * implements Unbinder directly instead of extending a parent binding, so it binds only these views
 * and unbind has no super call.
 */
package com.lanlenix.ui.users.seller;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class ShopDetailsFragment_ViewBinding implements Unbinder {
    private ShopDetailsFragment target;

    /**
     * Holds the save button so unbind can remove its listener after the fields are cleared.
     */
    private View view7f090179;

    @UiThread
    public ShopDetailsFragment_ViewBinding(
            final ShopDetailsFragment target,
            View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view is not an AppCompatEditText,
        // and the message names the field.
        target.etFacebook =
                Utils.findRequiredViewAsType(source, R.id.facebook_edit_text, "field 'etFacebook'", AppCompatEditText.class);
        target.etWeb =
                Utils.findRequiredViewAsType(source, R.id.web_edit_text, "field 'etWeb'", AppCompatEditText.class);
        target.etTwitter =
                Utils.findRequiredViewAsType(source, R.id.twitter_edit_text, "field 'etTwitter'", AppCompatEditText.class);
        target.etInstagram =
                Utils.findRequiredViewAsType(source, R.id.instagram_edit_text, "field 'etInstagram'", AppCompatEditText.class);
        target.etDescription =
                Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'etDescription'", AppCompatEditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.save_edit_button, "method 'saveClicked'");
        view7f090179 = view;
        // Taps are forwarded to saveClicked; the debouncing listener ignores a repeat tap before
        // clicks are re-enabled, which keeps a double tap from sending two updates.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etFacebook = null;
        target.etWeb = null;
        target.etTwitter = null;
        target.etInstagram = null;
        target.etDescription = null;

        view7f090179.setOnClickListener(null);
        view7f090179 = null;
    }
}
