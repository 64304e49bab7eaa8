/*
 * Shows bank accounts in a RecyclerView and fills each row with the account number, bank name,
 * owner name and a bank logo loaded from its URL.
 */
package com.lanlenix.ui.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.api.driver.BankAccountModel;
import com.lanlenix.ui.viewholders.BankAccountViewHolder;
import com.lanlenix.util.PicassoUtils;

import java.util.List;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountViewHolder> {

    /**
     * The caller's list is stored by reference, so changes the caller makes to it appear here once
     * the adapter is notified.
     */
    private List<BankAccountModel> data;

    public BankAccountAdapter(List<BankAccountModel> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public BankAccountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated without a parent, so it gets explicit layout params here: full
        // width, with height from its content.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bank_account, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BankAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankAccountViewHolder holder, int i) {
        holder.tvAccountNumber.setText(data.get(i).accountNumber);
        holder.tvBankName.setText(data.get(i).bankName);
        holder.tvOwner.setText(data.get(i).accountOwnerName);
        PicassoUtils.loadImageFromUrl(holder.imgBank, data.get(i).bankImageUrl);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
