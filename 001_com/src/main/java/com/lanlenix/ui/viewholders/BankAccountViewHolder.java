/*
 * Holds the views of one bank-account row, which are an image plus text for bank name, account
 * number and owner. ButterKnife fills all four public fields in the constructor, so an adapter can
 * set them directly.
 */
package com.lanlenix.ui.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlenix.R;

public class BankAccountViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.bank_image_view)
    public ImageView imgBank;

    @BindView(R.id.bank_name_text_view)
    public AppCompatTextView tvBankName;

    @BindView(R.id.account_number_text_view)
    public AppCompatTextView tvAccountNumber;

    @BindView(R.id.owner_text_view)
    public AppCompatTextView tvOwner;

    public BankAccountViewHolder(View itemView) {
        super(itemView);
        // Until this call the four fields are null. It throws if the row layout lacks any of the
        // four ids.
        ButterKnife.bind(this, itemView);
    }
}
