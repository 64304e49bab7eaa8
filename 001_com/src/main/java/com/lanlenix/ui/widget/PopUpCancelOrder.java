/*
 * Shows a dialog listing order cancellation reasons and returns the chosen reason's id through
 * CallbackResult. The constructor builds the dialog and its RecyclerView. showDialog loads the
 * reasons on an io thread, then on the main thread fills the adapter and shows the dialog, or
 * reports the error if loading fails. The adapter reports a tapped row through chosenCause. The
 * cancel button then sends that entry's id and closes the dialog, which disposes the request and
 * unbinds the views.
 */
package com.lanlenix.ui.widget;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlenix.R;
import com.lanlenix.api.CauseCancelOrderModel;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.adapters.CauseCancelOrderAdapter;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PopUpCancelOrder implements CauseCancelOrderAdapter.CauseCancelCallback {

  private android.app.AlertDialog dialog;
  private Activity activity;
  private CallbackResult callbackResult;
  private CauseCancelOrderAdapter adapter;
  private List<CauseCancelOrderModel> data = new ArrayList<>();
  private Unbinder unbinder;
  private Disposable disposable;

  @BindView(R.id.cause_recycler_view) RecyclerView recyclerView;

  /**
   * -1 means no reason has been chosen yet, and cancelClicked will not proceed until chosenCause
   * sets an index.
   */
  private int causeNumber = -1;

  public PopUpCancelOrder(Activity activity, CallbackResult callbackResult) {
    this.activity = activity;
    this.callbackResult = callbackResult;
    buildDialog();
  }

  public interface CallbackResult {
    void checkedNumber(int causeNumber);
  }

  private void buildDialog() {
    View popupTransaction =
        LayoutInflater.from(activity).inflate(R.layout.popup_cancel_order, null);
    // The unbinder is kept so closeDialog can release the bound views.
    unbinder = ButterKnife.bind(this, popupTransaction);

    dialog = new android.app.AlertDialog.Builder(activity).create();
    dialog.setCancelable(true);
    dialog.setView(popupTransaction);

    // The adapter gets this as its CauseCancelCallback, so row choices arrive in chosenCause.
    adapter = new CauseCancelOrderAdapter(data, this);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(adapter);
  }

  public void showDialog() {

    disposable = StoreController.getCancelReasons()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ArrayList<CauseCancelOrderModel>>() {
          @Override public void accept(@NonNull ArrayList<CauseCancelOrderModel> causeCancelOrderModels)
              throws Exception {
            // If the result arrives while the activity is finishing, the dialog is not shown.
            if (activity.isFinishing()) {
              return;
            }
            adapter.refresh(causeCancelOrderModels);
            dialog.show();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(@NonNull Throwable throwable) throws Exception {
            if (activity.isFinishing()) {
              return;
            }
            // On a load error the dialog is dismissed and the error is passed to
            // handleErrorCallBack.
            dialog.dismiss();
            AppSpecificUtil.handleErrorCallBack(activity, null, throwable);
          }
        });
  }

  @Override public void chosenCause(int causeNumber) {
    this.causeNumber = causeNumber;
  }

  public void closeDialog() {
    // disposable is null if showDialog never ran. Disposing stops a pending load from showing the
    // dialog after it is closed.
    if (disposable != null) {
      disposable.dispose();
    }
    // ButterKnife's generated bindings throw on a second unbind, so closeDialog is meant to run
    // once.
    unbinder.unbind();
    dialog.dismiss();
  }

  @OnClick(R.id.cancel_view) void cancelClicked(View view) {
    if (causeNumber == -1) {
      UiUtil.showMessage(activity, activity.getString(R.string.please_select_reason));
    } else {
      // causeNumber is an index into data; the callback receives that entry's id, not the index.
      callbackResult.checkedNumber(data.get(causeNumber).id);
      closeDialog();
    }
  }
}
