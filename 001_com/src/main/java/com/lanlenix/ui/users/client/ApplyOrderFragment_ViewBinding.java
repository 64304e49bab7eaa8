/*
 * Connects an ApplyOrderFragment to the views of its inflated layout and releases them again on
 * unbind. The constructor first lets the base binding set up the header views. It then fills three
 * fragment fields and attaches debounced click listeners: two views call continueClicked and two
 * call addToCartClicked. Each clicked view is kept in a field so that unbind can detach its
 * listener. unbind clears everything in reverse, ending with the base binding, and works only once
 * per instance.
 */
package com.lanlenix.ui.users.client;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;
import com.lanlenix.ui.widget.ChatComposeMessages;

public class ApplyOrderFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private ApplyOrderFragment target;

  private View view2131296369;

  private View view2131296370;

  private View view2131296291;

  private View view2131296292;

  @UiThread
  public ApplyOrderFragment_ViewBinding(final ApplyOrderFragment target, View source) {
    // The base binding runs first, so the inherited header fields are set before this class binds
    // its own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout mismatch fails here at bind time rather than later on use.
    target.previewGroup = Utils.findRequiredViewAsType(source, R.id.preview_group, "field 'previewGroup'", Group.class);
    target.chatComposeMessagesView = Utils.findRequiredViewAsType(source, R.id.chat_compose_messages, "field 'chatComposeMessagesView'", ChatComposeMessages.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.continue_shopping_button, "method 'continueClicked'");
    view2131296369 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap runs continueClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.continueClicked(clickedView);
      }
    });
    // Both the button and its image call continueClicked; the clickedView argument tells the
    // handler which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.continue_shopping_image_view, "method 'continueClicked'");
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.continueClicked(clickedView);
      }
    });
    // The add-to-cart button and its image below are wired the same way, both calling
    // addToCartClicked.
    view = Utils.findRequiredView(source, R.id.add_to_cart_button, "method 'addToCartClicked'");
    view2131296291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addToCartClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_to_cart_image_view, "method 'addToCartClicked'");
    view2131296292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addToCartClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyOrderFragment target = this.target;
    // this.target is cleared before anything else, so a second unbind call fails on this check
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewGroup = null;
    target.chatComposeMessagesView = null;
    target.recyclerView = null;

    // Detaching each listener stops the view from holding an anonymous listener that still refers
    // to the fragment.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296291.setOnClickListener(null);
    view2131296291 = null;
    view2131296292.setOnClickListener(null);
    view2131296292 = null;

    // The base class is unbound last, the reverse of the order used in the constructor.
    super.unbind();
  }
}
