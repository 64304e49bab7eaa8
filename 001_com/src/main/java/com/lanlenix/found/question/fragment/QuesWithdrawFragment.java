/*
 * Withdrawal form. The balance from the arguments fills the input hint and the fill-all action. On
 * submit, the entered amount is checked before ExpertApi.withdraw is called with a
 * WithdrawCallback bound to this fragment. An AmountTextWatcher, also given this fragment, watches
 * the input.
 */
package com.lanlenix.found.question.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.net.ExpertApi;
import com.lanlenix.utils.ClickBinder;
import com.lanlenix.utils.EventTracker;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.ToastUtils;

public class QuesWithdrawFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView balanceView;
    private EditText amountInput;
    private String balance;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ques_withdraw, null);
        initViews();
        setupTextWatcher();
        return rootView;
    }

    private void setupTextWatcher() {
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    private void initViews() {
        balanceView = (TextView) rootView.findViewById(R.id.withdraw_all_button);
        amountInput = (EditText) rootView.findViewById(R.id.withdraw_amount_input);
        submitButton = (Button) rootView.findViewById(R.id.withdraw_nextstep_button);
        // ClickBinder receives this listener together with both views, and onClick tells them
        // apart by id.
        ClickBinder.bind(this, balanceView, submitButton);

        // The double becomes text through Double.toString, so 100 reads "100.0", and values of
        // 10,000,000 or more read in exponent form such as "1.0E7".
        balance = "" + getArguments().getDouble("balance");

        amountInput.setHint("最少提现10元，账户余额" + balance + "元");
    }

    Button submitButton;
    private String amount;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.withdraw_all_button){
            amountInput.setText(balance);
        }else if(id == R.id.withdraw_nextstep_button){
            // The trimmed text is kept in amount and sent as typed; the parsed float is used only
            // for the checks below.
            amount = amountInput.getText().toString().trim();
            if (TextUtils.isEmpty(amount))
                return;

            float value;
            try {
                // Text that is not a number returns quietly, with no message.
                value = Float.parseFloat(amount);
            } catch (NumberFormatException e) {
                return;
            }
            // Amounts under 10 are refused with a toast, so 9.99 stops here and 10 passes; the
            // event is tracked only for amounts that pass.
            if (value < 10) {
                ToastUtils.show(getActivity(), "最小提现金额10元");
                return;
            }
            EventTracker.getInstance().trackEvent("钱包","问答","提现");
            submitWithdraw();
        }
    }

    private void submitWithdraw() {
        ExpertApi.withdraw(amount, new WithdrawCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels anything added to subscriptions; the withdraw request reports through its
        // callback instead.
        subscriptions.unsubscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
