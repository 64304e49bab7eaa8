/*
 * Takes a withdrawal amount and sends it to QuestionApi.withdrawToWechat. The balance comes from
 * the "balance" argument and appears in the input hint. Tapping the date label copies it into the
 * input. A text watcher switches the button background between active and gray as the field fills
 * or empties. On submit, the text must be non-empty, numeric and at least 10, and an event is
 * tracked before the request. A code 0 reply sets RESULT_OK and finishes the host activity.
 */
package app.message.ui;

import com.lanlenix.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.ClickUtils;
import com.lanlenix.utils.CommonUtils;
import com.lanlenix.utils.EventTracker;

import app.api.QuestionApi;
import app.api.ResponseCallback;
import com.lanlenix.quotation.fragment.BaseFragment;
import rx.subscriptions.CompositeSubscription;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener{

    public View rootView;

    public TextView mDate;
    public EditText mCash;
    public Button mSubmit;
    public String balance;
    /**
     * Holds the trimmed text from the last submit click; submitWithdraw sends this field, so it is
     * null until the first valid click.
     */
    public String cash;

    public CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_withdraw,null);
        bindViews();
        addAmountWatcher();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void addAmountWatcher() {
        mCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes; the button stays clickable while gray, and onClick
                // repeats the empty check.
                if(s != null && s.length()>0){
                    mSubmit.setBackgroundResource(R.drawable.shape_oval2_button);
                }else{
                    mSubmit.setBackgroundResource(R.drawable.shape_oval2_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public final void bindViews() {
        mDate = rootView.findViewById(R.id.tv_date);
        mCash = rootView.findViewById(R.id.edit_cash);
        mSubmit = rootView.findViewById(R.id.save);

        ClickUtils.setOnClickListeners(this, mDate, mSubmit);

        // String.valueOf of a double always has a decimal part: a balance of 10 shows as "10.0"
        // and 25.5 as "25.5". A missing key gives "0.0".
        balance = String.valueOf(getArguments().getDouble("balance"));
        mCash.setHint("最少提现10元，账户余额" + balance + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                // This fills in the whole balance as the amount; the text watcher then turns the
                // button active.
                mCash.setText(balance);
                break;
            case R.id.save:
                cash = mCash.getText().toString().trim();
                if (TextUtils.isEmpty(cash)) {
                    return;
                }
                // Amounts under 10 are refused before any request: "9.99" is rejected, "10"
                // passes. Text that is not a number is ignored without a toast.
                float amount;
                try {
                    amount = Float.parseFloat(cash);
                } catch (NumberFormatException e) {
                    return;
                }
                if (amount < 10) {
                    CommonUtils.showToast(getActivity(), "最小提现金额10元");
                    return;
                }

                // The event is tracked only after validation passes, just before the request.
                EventTracker.getInstance()
                        .track("钱包", "问答", "提现");
                submitWithdraw();
                break;
            default:
                break;
        }
    }

    public final void submitWithdraw() {
        QuestionApi.withdrawToWechat(
                cash,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (getActivity() == null) {
                            return;
                        }
                        LoginResult result = (LoginResult) data;
                        CommonUtils.showToast(getActivity(), result.msg);
                        // The server message is toasted on every reply; only code 0 returns
                        // RESULT_OK to the caller and closes the screen.
                        if (result.code == 0) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        CommonUtils.showToast(getActivity(), "请求失败");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
