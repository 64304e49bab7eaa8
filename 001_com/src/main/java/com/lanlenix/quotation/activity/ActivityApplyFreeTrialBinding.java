/*
 * Inflates the free trial form layout without a parent and looks up each of its views once by id.
 * The views are exposed as final fields, so the screen reads them with no further lookups. getRoot
 * returns the inflated root view.
 */
package com.lanlenix.quotation.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;

/**
 * The views of the free trial application form (layout activity_apply_free_trial): name, position,
 * phone with its area code and code request, company with its suggestion list, the product and the
 * submit button.
 */
public final class ActivityApplyFreeTrialBinding {
    /**
     * The layout's root must be a LinearLayout, or the cast in the constructor throws
     * ClassCastException.
     */
    private final LinearLayout root;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final TextView tvTips;
    public final EditText etName;
    public final EditText etPosition;
    public final TextView tvCityCode;
    public final EditText etPhone;
    public final EditText etVerifyCode;
    public final TextView tvGetCode;
    public final EditText etCompanyName;
    public final View companyListLayout;
    public final RecyclerView rvCompany;
    public final TextView tvProduct;
    public final RecyclerView rvProduct;
    public final TextView tvApply;

    /**
     * Any id not present in the layout leaves its field null, since findViewById returns null for
     * a missing id.
     */
    private ActivityApplyFreeTrialBinding(View root) {
        this.root = (LinearLayout) root;
        ivBack = root.findViewById(R.id.ivBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvTips = root.findViewById(R.id.tvTips);
        etName = root.findViewById(R.id.etName);
        etPosition = root.findViewById(R.id.etPosition);
        tvCityCode = root.findViewById(R.id.tvCityCode);
        etPhone = root.findViewById(R.id.etPhone);
        etVerifyCode = root.findViewById(R.id.etVerifyCode);
        tvGetCode = root.findViewById(R.id.tvGetCode);
        etCompanyName = root.findViewById(R.id.etCompanyName);
        companyListLayout = root.findViewById(R.id.companyListLayout);
        rvCompany = root.findViewById(R.id.rvCompany);
        tvProduct = root.findViewById(R.id.tvProduct);
        rvProduct = root.findViewById(R.id.rvProduct);
        tvApply = root.findViewById(R.id.tvApply);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityApplyFreeTrialBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not applied until the view is
        // added to a container, and attachToRoot false keeps it unattached.
        return new ActivityApplyFreeTrialBinding(inflater.inflate(R.layout.activity_apply_free_trial, null, false));
    }
}
