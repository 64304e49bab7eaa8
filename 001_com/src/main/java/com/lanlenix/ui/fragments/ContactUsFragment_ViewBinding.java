/*
 * Connects the fragment's fields and click handlers to views found in a given root view, and
 * removes those connections again in unbind. The constructor first lets the base binding handle
 * the inherited views. It then looks up each required view, stores the four text views and the
 * edit text in the fragment's fields, and gives each clickable view a debouncing listener that
 * forwards to the matching handler. Each view that gets a listener is also kept in a private field
 * so unbind can remove it. Unbind works only once and releases this class's views before calling
 * the base unbind.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class ContactUsFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  /**
   * Non-null from construction until unbind. Unbind uses a null value here to detect a second
   * call.
   */
  private ContactUsFragment target;

  /**
   * Each view that gets a click listener is kept in one of these fields only so that unbind can
   * detach its listener.
   */
  private View view2131296571;

  private View view2131296572;

  private View view2131296573;

  private View view2131296574;

  private View view2131296505;

  private View view2131296506;

  private View view2131296759;

  private View view2131296760;

  private View view2131296662;

  @UiThread
  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // If the id is missing or has the wrong type, the lookup fails with a message naming the
    // field. The layout therefore has to contain every view listed here.
    target.etComment = Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field 'etComment'", AppCompatEditText.class);
    // Each text view is looked up once and used both as the field value and as a click source. Its
    // image view is wired to the same handler further down.
    view = Utils.findRequiredView(source, R.id.phone1_text_view, "field 'tvPhone1' and method 'phone1Clicked'");
    target.tvPhone1 = Utils.castView(view, R.id.phone1_text_view, "field 'tvPhone1'", AppCompatTextView.class);
    view2131296572 = view;
    // The debouncing listener ignores any further click until the main thread has handled the
    // previous one, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone1Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone2_text_view, "field 'tvPhone2' and method 'phone2Clicked'");
    target.tvPhone2 = Utils.castView(view, R.id.phone2_text_view, "field 'tvPhone2'", AppCompatTextView.class);
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone2Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_text_view, "field 'tvEmail' and method 'mailClicked'");
    target.tvEmail = Utils.castView(view, R.id.mail_text_view, "field 'tvEmail'", AppCompatTextView.class);
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mailClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_text_view, "field 'tvWebSite' and method 'webClicked'");
    target.tvWebSite = Utils.castView(view, R.id.web_text_view, "field 'tvWebSite'", AppCompatTextView.class);
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webClicked(p0);
      }
    });
    // The image views have no field in the fragment. They are looked up only so they can get the
    // same handlers as their text views.
    view = Utils.findRequiredView(source, R.id.phone1_image_view, "method 'phone1Clicked'");
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone1Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone2_image_view, "method 'phone2Clicked'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone2Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_image_view, "method 'mailClicked'");
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mailClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_image_view, "method 'webClicked'");
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webClicked(p0);
      }
    });
    // The send button has a handler but no field, and it is the only clickable view without a text
    // and image pair.
    view = Utils.findRequiredView(source, R.id.send_button, "method 'sendClicked'");
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactUsFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's view fields to null stops the fragment from holding these views after
    // unbinding.
    target.etComment = null;
    target.tvPhone1 = null;
    target.tvPhone2 = null;
    target.tvEmail = null;
    target.tvWebSite = null;

    // Removing each listener also releases that listener's reference to the fragment.
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296662.setOnClickListener(null);
    view2131296662 = null;

    // The base unbind runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
