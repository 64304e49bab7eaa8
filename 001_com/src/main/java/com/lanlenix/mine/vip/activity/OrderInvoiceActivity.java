/*
 * Lets the user edit the invoice attached to a VIP order as a personal, normal company or special
 * company invoice, and hands the edited invoice back to the screen that opened it. Two selectors
 * drive everything: selectedType picks personal or company and selectedKind picks the company
 * subtype, and selectTab shows and hides the matching rows from the two together. initData turns
 * the stored invoice_type into those selectors and fills in the fields. Submitting checks the
 * visible fields, writes them into invoiceData and leaves through confirmExit. The
 * hasUnsavedChanges flag, set by text edits and tab switches, decides whether leaving first asks
 * for confirmation.
 */
package com.lanlenix.mine.vip.activity;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Vip.OrderInvoiceData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.view.dialog.MessageDialog;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class OrderInvoiceActivity extends BaseActivity implements TextWatcher {
    public LinearLayout contactRow;
    public EditText emailEdit;
    public LinearLayout emailRow;
    public LinearLayout footerRow;
    public EditText invoiceTitleEdit;
    public OrderInvoiceData invoiceData;
    public TextView invoiceInfoView;
    /**
     * Set by any text change and by every applied tab switch, and cleared after loading and after
     * a successful submit; confirmExit reads it to decide whether to show the leave dialog.
     */
    public boolean hasUnsavedChanges = false;
    public EditText contactPhoneEdit;
    public LinearLayout normalRow;
    public TextView normalTab;
    public TextView companyTab;
    public LinearLayout personalRow;
    public EditText personalTitleEdit;
    public LinearLayout titleRow;
    public TextView personalTab;
    /**
     * Company subtype: 1 normal, 2 special, 0 before any tab is applied. It is only consulted when
     * selectedType is not 1.
     */
    public int selectedKind = 0;
    /**
     * Invoice holder: 1 personal, 2 company, 0 before any tab is applied.
     */
    public int selectedType = 0;
    public VipPayInfo payInfo;
    public LinearLayout taxRow;
    public EditText taxpayerIdEdit;
    public TextView specialNoticeView;
    public TextView specialTab;

    @Override
    public void initBundle(Bundle extras) {
    }

    /**
     * Passes both objects as serializable extras under the keys initData reads. confirmExit
     * answers request code 15 with result code 2 and the invoice under the same "invioce" key.
     */
    public static void start(Activity activity, OrderInvoiceData invoice, VipPayInfo payInfo) {
        Intent intent = new Intent(activity, OrderInvoiceActivity.class);
        intent.putExtra("invioce", invoice);
        intent.putExtra("vipPayInfo", payInfo);
        activity.startActivityForResult(intent, 15);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-changes check as the title bar's left button.
        confirmExit();
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_order_invoice);
    }

    @Override
    public void initListeners() {
        // All five fields share this watcher, so typing in any of them, shown or hidden, marks the
        // form dirty.
        this.invoiceTitleEdit.addTextChangedListener(this);
        this.taxpayerIdEdit.addTextChangedListener(this);
        this.emailEdit.addTextChangedListener(this);
        this.contactPhoneEdit.addTextChangedListener(this);
        this.personalTitleEdit.addTextChangedListener(this);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is read and trimmed up front, so whitespace-only input counts as
                // empty in the checks below.
                String invoiceTitle = invoiceTitleEdit.getText().toString().trim();
                String taxpayerId = taxpayerIdEdit.getText().toString().trim();
                String email = emailEdit.getText().toString().trim();
                String contactPhone = contactPhoneEdit.getText().toString().trim();
                String personalTitle = personalTitleEdit.getText().toString().trim();

                // selectedType 1 wins over selectedKind, so the company branches run only when
                // personal is not active. Each failed check shows the same toast and returns
                // before invoiceData or the dirty flag is touched.
                if (selectedType == 1) {
                    if (StringUtils.isEmpty(personalTitle) || StringUtils.isEmpty(email) || StringUtils.isEmpty(contactPhone)) {
                        ToastUtils.show(OrderInvoiceActivity.this, "请填写完整的发票信息");
                        return;
                    }
                    // A personal invoice keeps title, email and contact phone and blanks the
                    // taxpayer id, address, phone and bank fields, so company values left from an
                    // earlier save are not sent along.
                    invoiceData.invoice_type = 1;
                    invoiceData.invoice_title = personalTitle;
                    invoiceData.taxpayer_id = "";
                    invoiceData.invoice_addr = "";
                    invoiceData.invoice_email = email;
                    invoiceData.invoice_phone = "";
                    invoiceData.contact_phone = contactPhone;
                    invoiceData.invoice_account_bank = "";
                    invoiceData.invoice_bank_account = "";
                } else if (selectedKind == 1) {
                    if (StringUtils.isEmpty(invoiceTitle)
                            || StringUtils.isEmpty(taxpayerId)
                            || StringUtils.isEmpty(email)
                            || StringUtils.isEmpty(contactPhone)) {
                        ToastUtils.show(OrderInvoiceActivity.this, "请填写完整的发票信息");
                        return;
                    }
                    // A normal company invoice keeps the same fields as a personal one, plus the
                    // taxpayer id.
                    invoiceData.invoice_type = 2;
                    invoiceData.invoice_title = invoiceTitle;
                    invoiceData.taxpayer_id = taxpayerId;
                    invoiceData.invoice_addr = "";
                    invoiceData.invoice_email = email;
                    invoiceData.invoice_phone = "";
                    invoiceData.contact_phone = contactPhone;
                    invoiceData.invoice_account_bank = "";
                    invoiceData.invoice_bank_account = "";
                } else if (StringUtils.isEmpty(contactPhone)) {
                    ToastUtils.show(OrderInvoiceActivity.this, "请填写完整的发票信息");
                    return;
                } else {
                    invoiceData.invoice_type = 3;
                    invoiceData.contact_phone = contactPhone;
                }

                // The flag is cleared before confirmExit so that it returns the result at once
                // instead of opening the dialog.
                invoiceData.has_invoice = true;
                hasUnsavedChanges = false;
                ToastUtils.show(OrderInvoiceActivity.this, "保存成功");
                confirmExit();
            }
        });

        this.personalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // personalTab sets selectedType 1; companyTab sets selectedType 2 and keeps
                // whichever subtype was last chosen.
                selectTab(1, 1);
            }
        });

        this.companyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2, 1);
            }
        });

        this.normalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1, 2);
            }
        });

        this.specialTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2, 2);
            }
        });
    }

    @Override
    public void initData() {
        // Both extras are used without null checks, so the activity needs an intent shaped like
        // the one start() builds.
        this.invoiceData = (OrderInvoiceData) getIntent().getSerializableExtra("invioce");
        this.payInfo = (VipPayInfo) getIntent().getSerializableExtra("vipPayInfo");
        // Stored type to selectors: 1 and unknown values give personal, 2 gives normal company, 3
        // gives special company. Each case sets one field directly and lets selectTab set the
        // other. For example, case 2 sets selectedType 2, and selectTab(1, 2) then sets
        // selectedKind 1 and draws the normal company layout.
        switch (invoiceData.invoice_type) {
            case 1:
                this.selectedKind = 1;
                selectTab(1, 1);
                this.personalTitleEdit.setText(this.invoiceData.invoice_title);
                break;
            case 2:
                this.selectedType = 2;
                selectTab(1, 2);
                this.invoiceTitleEdit.setText(this.invoiceData.invoice_title);
                this.taxpayerIdEdit.setText(this.invoiceData.taxpayer_id);
                break;
            case 3:
                this.selectedType = 2;
                selectTab(2, 2);
                break;
            default:
                this.selectedKind = 1;
                selectTab(1, 1);
                this.personalTitleEdit.setText(this.invoiceData.invoice_title);
                break;
        }
        // Email and contact phone are filled for every type, since the personal and the normal
        // company forms both show them.
        this.emailEdit.setText(this.invoiceData.invoice_email);
        this.contactPhoneEdit.setText(this.invoiceData.contact_phone);
        // selectTab above sets the flag, and the setText calls can fire onTextChanged, so it is
        // reset here; a form that was only loaded then closes without the dialog.
        this.hasUnsavedChanges = false;
        // With content "X" and info "Y" the view shows "X-Y"; with empty content it shows only
        // "Y".
        if (StringUtils.isEmpty(this.payInfo.soft_patent_content)) {
            this.invoiceInfoView.setText(this.payInfo.invoice_info);
        } else {
            TextView textView = this.invoiceInfoView;
            StringBuilder sb = new StringBuilder();
            sb.append(this.payInfo.soft_patent_content);
            sb.append("-");
            sb.append(this.payInfo.invoice_info);
            textView.setText(sb.toString());
        }
    }

    // kind 1 switches between personal and company, kind 2 between normal and special
    public final void selectTab(int type, int kind) {
        // A tap on the tab that is already selected returns before any change, so it neither
        // redraws nor marks the form dirty.
        if (kind == 1) {
            if (type == selectedType) {
                return;
            }
            this.selectedType = type;
        } else {
            if (type == selectedKind) {
                return;
            }
            this.selectedKind = type;
        }
        // The layout comes from both fields together, not from the tab just tapped. Personal shows
        // the personal title, email and contact rows. Normal company shows the title, normal,
        // taxpayer, email and contact rows. Special shows the title row and the special notice and
        // hides email and contact.
        if (this.selectedType == 1) {
            this.personalTab.setSelected(true);
            this.companyTab.setSelected(false);
            this.personalRow.setVisibility(View.VISIBLE);
            this.titleRow.setVisibility(View.GONE);
            this.normalRow.setVisibility(View.GONE);
            this.taxRow.setVisibility(View.GONE);
            this.specialNoticeView.setVisibility(View.GONE);
            this.emailRow.setVisibility(View.VISIBLE);
            this.contactRow.setVisibility(View.VISIBLE);
            this.footerRow.setVisibility(View.VISIBLE);
            this.personalRow.requestFocus();
        } else if (this.selectedKind == 1) {
            // The normal and special highlights are set only in the company branches; the personal
            // branch leaves them as they were.
            this.personalTab.setSelected(false);
            this.companyTab.setSelected(true);
            this.normalTab.setSelected(true);
            this.specialTab.setSelected(false);
            this.personalRow.setVisibility(View.GONE);
            this.titleRow.setVisibility(View.VISIBLE);
            this.normalRow.setVisibility(View.VISIBLE);
            this.taxRow.setVisibility(View.VISIBLE);
            this.specialNoticeView.setVisibility(View.GONE);
            this.emailRow.setVisibility(View.VISIBLE);
            this.contactRow.setVisibility(View.VISIBLE);
            this.footerRow.setVisibility(View.VISIBLE);
            this.normalRow.requestFocus();
        } else {
            this.personalTab.setSelected(false);
            this.companyTab.setSelected(true);
            this.normalTab.setSelected(false);
            this.specialTab.setSelected(true);
            this.personalRow.setVisibility(View.GONE);
            this.titleRow.setVisibility(View.VISIBLE);
            this.normalRow.setVisibility(View.GONE);
            this.taxRow.setVisibility(View.GONE);
            this.specialNoticeView.setVisibility(View.VISIBLE);
            this.emailRow.setVisibility(View.GONE);
            this.contactRow.setVisibility(View.GONE);
            this.footerRow.setVisibility(View.VISIBLE);
            this.normalRow.requestFocus();
        }
        // Any applied switch counts as an edit, even when no field text changed.
        this.hasUnsavedChanges = true;
    }

    private void onBackClick(View view) {
        confirmExit();
    }

    /**
     * Clears has_invoice and finishes without calling setResult, so unlike confirmExit no invoice
     * extra is returned.
     */
    private void onNoInvoiceClick(View view) {
        this.invoiceData.has_invoice = false;
        finish();
    }

    /**
     * Both paths return result code 2 with invoiceData. It holds what was loaded or last
     * submitted, not unsubmitted text in the fields.
     */
    public final void confirmExit() {
        if (this.hasUnsavedChanges) {
            new MessageDialog(this)
                    .setTitle("尚未保存发票信息\n是否退出?")
                    .setNegativeText("继续填写")
                    .setPositiveText("退出")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent data = new Intent();
                            data.putExtra("invioce", OrderInvoiceActivity.this.invoiceData);
                            setResult(2, data);
                            finish();
                        }
                    })
                    .show();
        } else {
            Intent data = new Intent();
            data.putExtra("invioce", this.invoiceData);
            setResult(2, data);
            finish();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void initView() {
        // The left button goes through confirmExit; the right "no invoice" text goes to
        // onNoInvoiceClick.
        new TitleBar(this).setSubtitle("发票").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderInvoiceActivity.this.onBackClick(view);
            }
        }).showRightText("不开发票").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderInvoiceActivity.this.onNoInvoiceClick(view);
            }
        });
        this.personalTab = findViewById(R.id.av_personal);
        this.companyTab = findViewById(R.id.av_company);
        this.normalTab = findViewById(R.id.av_normal);
        this.specialTab = findViewById(R.id.av_special);
        this.specialNoticeView = findViewById(R.id.tv_special_remark);
        this.titleRow = findViewById(R.id.ll_title);
        this.normalRow = findViewById(R.id.ll_normal);
        this.taxRow = findViewById(R.id.ll_inputs);
        this.personalRow = findViewById(R.id.ll_personal);
        this.emailRow = findViewById(R.id.ll_email);
        this.contactRow = findViewById(R.id.ll_contact);
        this.footerRow = findViewById(R.id.ll_footer);
        this.invoiceTitleEdit = findViewById(R.id.et_invoice_title);
        this.taxpayerIdEdit = findViewById(R.id.et_invoice_taxpayer_id);
        this.emailEdit = findViewById(R.id.et_email);
        this.contactPhoneEdit = findViewById(R.id.et_contact_phone);
        this.personalTitleEdit = findViewById(R.id.et_personal_title);
        this.invoiceInfoView = findViewById(R.id.tv_invoice_info);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any change to a watched field, including setText from code, marks the form dirty.
        this.hasUnsavedChanges = true;
    }
}
