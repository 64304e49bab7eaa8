/*
 * Finds the four views of BankAccountViewHolder and clears them again. The constructor looks up
 * each id inside source and writes the view into the holder's public field, and unbind sets those
 * fields back to null. The stored target also marks whether unbind has already run.
 */
package com.lanlenix.ui.viewholders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlenix.R;

public class BankAccountViewHolder_ViewBinding implements Unbinder {
  private BankAccountViewHolder target;

  @UiThread
  public BankAccountViewHolder_ViewBinding(BankAccountViewHolder target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException naming the field if the id is absent or the
    // view has another class. A broken layout therefore fails here at bind time, not later as a
    // null field.
    target.imgBank = Utils.findRequiredViewAsType(source, R.id.bank_image_view, "field 'imgBank'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.bank_name_text_view, "field 'tvBankName'", AppCompatTextView.class);
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.account_number_text_view, "field 'tvAccountNumber'", AppCompatTextView.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.owner_text_view, "field 'tvOwner'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankAccountViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBank = null;
    target.tvBankName = null;
    target.tvAccountNumber = null;
    target.tvOwner = null;
  }
}
