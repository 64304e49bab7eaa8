/*
 * Binds BankAccountsFragment's recycler view on top of the header bindings from
 * BackHeaderFragment_ViewBinding. unbind clears that field, throws if it is called a second time,
 * and ends by releasing the parent's bindings.
 */
package com.lanlenix.ui.users.delivery;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;

public class BankAccountsFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private BankAccountsFragment target;

  @UiThread
  public BankAccountsFragment_ViewBinding(BankAccountsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bank_accounts_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BankAccountsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Parent bindings are released after this class's own field.
    super.unbind();
  }
}
