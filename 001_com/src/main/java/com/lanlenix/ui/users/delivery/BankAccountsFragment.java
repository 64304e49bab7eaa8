/*
 * Shows the bank accounts returned by DriverController.getBankAccounts in a list with dividers.
 * onCreateView builds the list around the data field and starts getBankAccounts right away. That
 * call fetches the accounts on an IO thread and, on the main thread, replaces the contents of data
 * and tells the adapter to redraw.
 */
package com.lanlenix.ui.users.delivery;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lanlenix.R;
import com.lanlenix.api.driver.BankAccountModel;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.ui.adapters.BankAccountAdapter;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BankAccountsFragment extends BackHeaderFragment {
    @BindView(R.id.bank_accounts_recycler_view)RecyclerView recyclerView;

    /**
     * Only notifyDataSetChanged is called on it after a reload.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Handed to BankAccountAdapter once and refilled in place afterwards; the field is never given
     * a new list.
     */
    private List<BankAccountModel> data = new ArrayList<>();

    public static BankAccountsFragment newInstance() {
        return new BankAccountsFragment();
    }


    public BankAccountsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_bank_accounts, container, false);
        bindingButterKnife(this,view);
        tvTitle.setText(getString(R.string.bank_accounts));
        adapter = new BankAccountAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                .sizeResId(R.dimen.recycler_divider_5)
                .build());
        recyclerView.setAdapter(adapter);
        // Runs on every view creation, so each time the view is rebuilt the accounts are fetched
        // again.
        getBankAccounts();
        return view;
    }

    private void getBankAccounts(){
        // Each call gets its own dialog, dismissed by the success handler, or by the error handler
        // when the fragment is still attached.
        final ProgressDialog dialog= CustomProgressDialog.create(getActivity());
        dialog.show();
        DriverController.getBankAccounts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BankAccountModel>>() {
                    @Override
                    public void accept(List<BankAccountModel> bankAccountModels) throws Exception {
                        dialog.dismiss();
                        // Clearing first makes the list match the response exactly; an empty
                        // response leaves the list empty.
                        data.clear();
                        data.addAll(bankAccountModels);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if(isAdded())
                        {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(),getView(),throwable);
                        }
                    }
                });
    }

}
