/*
 * Binds the four tab buttons of MyShopParentFragment to its fields and click handlers, and
 * releases them in unbind. Each button is looked up once, cast to AppCompatButton and stored on
 * the fragment. Each gets a debouncing listener that forwards to photoClicked, videoClicked,
 * offerClicked or detailsClicked. The parent binding covers the header views.
 */
package com.lanlenix.ui.users.seller;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class MyShopParentFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
    private MyShopParentFragment target;

    /**
     * These four fields keep the button views so unbind can still remove their listeners after the
     * fragment's own button fields are nulled.
     */
    private View view7f090142;

    private View view7f0901ee;

    private View view7f090124;

    private View view7f090099;

    @UiThread
    public MyShopParentFragment_ViewBinding(
            final MyShopParentFragment target,
            View source) {
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the field and the click method; if the view is missing, it throws
        // with a message naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.photo_button, "field 'btnPhoto' and method 'photoClicked'");
        // The cast fails with a message naming the field if the view is not an AppCompatButton.
        target.btnPhoto = Utils.castView(view, R.id.photo_button, "field 'btnPhoto'", AppCompatButton.class);
        view7f090142 = view;
        // The debouncing listener ignores a tap that arrives right after another, before clicks
        // are re-enabled, so a double tap does not replace the child fragment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.photoClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_button, "field 'btnVideo' and method 'videoClicked'");
        target.btnVideo = Utils.castView(view, R.id.video_button, "field 'btnVideo'", AppCompatButton.class);
        view7f0901ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.offer_button, "field 'btnOffer' and method 'offerClicked'");
        target.btnOffer = Utils.castView(view, R.id.offer_button, "field 'btnOffer'", AppCompatButton.class);
        view7f090124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.offerClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.details_button, "field 'btnDetails' and method 'detailsClicked'");
        target.btnDetails = Utils.castView(view, R.id.details_button, "field 'btnDetails'", AppCompatButton.class);
        view7f090099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailsClicked(p0);
            }
        });
    }

    /**
     * Clears the button fields first, then the listeners, then the parent's bindings; a second
     * call throws IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        MyShopParentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPhoto = null;
        target.btnVideo = null;
        target.btnOffer = null;
        target.btnDetails = null;

        view7f090142.setOnClickListener(null);
        view7f090142 = null;
        view7f0901ee.setOnClickListener(null);
        view7f0901ee = null;
        view7f090124.setOnClickListener(null);
        view7f090124 = null;
        view7f090099.setOnClickListener(null);
        view7f090099 = null;

        super.unbind();
    }
}
