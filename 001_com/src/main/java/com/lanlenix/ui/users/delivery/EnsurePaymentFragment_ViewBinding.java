/*
 * Binds EnsurePaymentFragment's spinner, two edit texts and date label to its fields. It also
 * wires the date label and the send button to dateClicked and sendClicked through debouncing
 * listeners that pass on the clicked view. The send button has no field on the fragment, so only
 * the private view field here holds it. unbind clears the fields and listeners once, then hands
 * off to the base binding.
 */
package com.lanlenix.ui.users.delivery;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class EnsurePaymentFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private EnsurePaymentFragment target;

  private View view2131296725;

  private View view2131296662;

  @UiThread
  public EnsurePaymentFragment_ViewBinding(final EnsurePaymentFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, for views that need only a field and no
    // click handler.
    target.spnBank = Utils.findRequiredViewAsType(source, R.id.bank_spinner, "field 'spnBank'", Spinner.class);
    target.edtTransferAmount = Utils.findRequiredViewAsType(source, R.id.transfer_amount_edit_text, "field 'edtTransferAmount'", AppCompatEditText.class);
    target.edtTransferNumber = Utils.findRequiredViewAsType(source, R.id.transfer_number_edit_text, "field 'edtTransferNumber'", AppCompatEditText.class);
    // The date label is both a field and a click target, so it is found once and cast separately.
    view = Utils.findRequiredView(source, R.id.transfer_date_text_view, "field 'tvTransferDate' and method 'dateClicked'");
    target.tvTransferDate = Utils.castView(view, R.id.transfer_date_text_view, "field 'tvTransferDate'", AppCompatTextView.class);
    view2131296725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateClicked(p0);
      }
    });
    // The send button has no field on the fragment, and this reference is the only way unbind can
    // remove its listener.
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
    EnsurePaymentFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnBank = null;
    target.edtTransferAmount = null;
    target.edtTransferNumber = null;
    target.tvTransferDate = null;

    // Listeners are cleared through the stored views, because the date label's field on the
    // fragment was nulled above and the send button never had one.
    view2131296725.setOnClickListener(null);
    view2131296725 = null;
    view2131296662.setOnClickListener(null);
    view2131296662 = null;

    // Base bindings are released after this class's own.
    super.unbind();
  }
}
