/*
 * Lets the user record a bank transfer. On creation the screen loads bank accounts into a spinner,
 * and the send button validates the amount, transfer number, date and bank before submitting an
 * EnsurePaymentTransaction through DriverController. Both network calls run on the io scheduler
 * and deliver results on the main thread, each behind its own progress dialog. selectedBankId is
 * the shared state: it starts at -1, is set to the first account when the list arrives, changes
 * with spinner selection, and validation refuses -1. The date label is filled by a
 * DatePickerFragment callback.
 */
package com.lanlenix.ui.users.delivery;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.driver.BankAccountModel;
import com.lanlenix.api.driver.EnsurePaymentTransaction;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.ui.adapters.BankDropDownAdapter;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.ui.widget.DatePickerFragment;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for submitting payment receipt
 */
public class EnsurePaymentFragment extends BackHeaderFragment {

    @BindView(R.id.bank_spinner)
    Spinner spnBank;

    @BindView(R.id.transfer_amount_edit_text)
    AppCompatEditText edtTransferAmount;

    @BindView(R.id.transfer_number_edit_text)
    AppCompatEditText edtTransferNumber;

    @BindView(R.id.transfer_date_text_view)
    AppCompatTextView tvTransferDate;

    /**
     * -1 means no bank is chosen. It stays -1 until an account list with at least one entry
     * arrives, and validateInputs rejects it.
     */
    private int selectedBankId = -1;

    /**
     * Backs the spinner adapter, and a spinner position indexes into this list to find the bank
     * id.
     */
    ArrayList<BankAccountModel> data = new ArrayList<>();

    public static EnsurePaymentFragment newInstance() {
        return new EnsurePaymentFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ensure_payment, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.ensure_payment));
        // The request starts with the view, so the spinner fills asynchronously after onCreateView
        // has returned.
        getBankAccounts();
        return view;
    }


    /**
     * validate inputs, then submit the payment
     */
    @OnClick(R.id.send_button)
    public void sendClicked(View view) {

        if (validateInputs()) {
            EnsurePaymentTransaction transaction = new EnsurePaymentTransaction();
            // The amount is parsed as a whole number, so "250" becomes 250. The date is sent as
            // the label text that the picker set.
            transaction.amount = Integer.valueOf(edtTransferAmount.getText().toString());
            transaction.bankId = selectedBankId;
            transaction.date = tvTransferDate.getText().toString();
            transaction.transactionNumber = edtTransferNumber.getText().toString();

            final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
            dialog.show();

            // Submission runs off the main thread, and its result or error comes back on the main
            // thread, where the dialog and messages are touched.
            DriverController.submitPayment(transaction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                                   @Override
                                   public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                       // The message needs getActivity and getString, which need
                                       // an attached fragment, so the whole block is guarded.
                                       if (isAdded()) {
                                           UiUtil.showMessage(getActivity(), getString(R.string.payment_submitted));
                                           dialog.dismiss();
                                       }
                                   }
                               },

                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    if (isAdded()) {
                                        dialog.dismiss();
                                        // getView() is passed so the error handler can show the
                                        // error against this screen.
                                        AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);

                                    }
                                }
                            });
        }
    }


    /**
     * get bank accounts and fill spinner with it
     */
    private void getBankAccounts() {
        final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
        dialog.show();

        DriverController.getBankAccounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BankAccountModel>>() {
                               @Override
                               public void accept(List<BankAccountModel> accountModels) throws Exception {
                                   dialog.dismiss();
                                   // The dialog is dismissed before this check so it closes even
                                   // if the view is gone. The spinner update below needs a live
                                   // view.
                                   if (!isAdded() || getView() == null) {
                                       return;
                                   }
                                   // Clearing before adding keeps data equal to the latest
                                   // response instead of appending to an earlier one.
                                   data.clear();
                                   data.addAll(accountModels);

                                   // Defaulting to the first account matches the spinner's initial
                                   // position 0, so a user who never touches the spinner still
                                   // submits that bank. An empty list leaves the id at -1.
                                   if (accountModels.size() > 0) {
                                       selectedBankId = accountModels.get(0).id;
                                   }
                                   setUpBankSpinner();
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {

                                if (isAdded()) {
                                    dialog.dismiss();
                                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                }
                            }
                        });
    }


    /**
     * validate inputs
     */
    private boolean validateInputs() {
        // Checks run in order and stop at the first failure, so only one error shows at a time.
        // Text made only of spaces counts as empty.
        if (edtTransferAmount.getText().toString().trim().isEmpty()) {
            UiUtil.setEditTextError(edtTransferAmount, getString(R.string.enter_transfer_amount));
            return false;
        }

        if (edtTransferNumber.getText().toString().trim().isEmpty()) {
            UiUtil.setEditTextError(edtTransferNumber, getString(R.string.enter_transfer_number));
            return false;
        }


        // The label doubles as a placeholder. If it still reads the transfer_date string, which
        // dateClicked restores when the picker returns null, no date has been chosen.
        if (tvTransferDate.getText().toString().trim().isEmpty() || tvTransferDate.getText().toString().trim().equals(getString(R.string.transfer_date))) {
            tvTransferDate.setError(getString(R.string.enter_transfer_date));
            return false;
        }

        // Blocks submission when no bank accounts were loaded.
        if (selectedBankId == -1) {
            UiUtil.showMessage(getActivity(), getString(R.string.select_bank));
            return false;

        }

        return true;

    }


    /**
     * open date picker
     */
    @OnClick(R.id.transfer_date_text_view)
    public void dateClicked(View view) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setDateType(30);
        fragment.setCallback(new DatePickerFragment.DateChangedCallback() {
            @Override
            public void onDateChanged(String date) {
                // A null date resets the label to the placeholder text, which validateInputs then
                // treats as missing.
                if (date != null) {
                    tvTransferDate.setText(date);
                } else {
                    tvTransferDate.setText(getString(R.string.transfer_date));
                    UiUtil.showMessage(getActivity(), getString(R.string.date_not_valid));
                }
            }
        });
        // The picker is shown through the activity's fragment manager, and its result comes back
        // only through the callback above.
        fragment.show(getActivity().getSupportFragmentManager(), null);
    }


    /**
     * fill banks with spinner
     */
    private void setUpBankSpinner() {

        // The adapter receives the same data list that onItemSelected indexes, so spinner
        // positions and list positions refer to the same bank.
        BankDropDownAdapter spinnerAdapter = new BankDropDownAdapter(getActivity(), R.layout.item_drop_down_selected_delivery_time, R.layout.item_drop_down_language, data);

        spnBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into data, for example position 2 gives data.get(2).id.
                selectedBankId = data.get(i).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnBank.setAdapter(spinnerAdapter);
    }
}
