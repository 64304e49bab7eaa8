/*
 * Builds a password field from an inflated layout holding an edit text, a show/hide check box, a
 * tip line and an underline. Checking the box shows the text plainly and unchecking it masks the
 * text, with the cursor position kept. The tip shows either the password rule in grey or an error
 * from showError in red, and the underline is coloured to match. Typing any text clears a shown
 * error and brings back the rule tip. isTipShown, isErrorShown and suppressReset are the state
 * shared between the public methods and the two listeners.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlenix.R;
import theme.ThemeUtils;

/**
 * 功能描述：输入密码框
 */
public class EditPassShowHide extends RelativeLayout {

    public Context context;
    public EditText editText;
    public TextView tipView;
    public TextView lineView;
    public CheckBox checkBox;
    /**
     * Stored from the argument of showTip and hideTip. While it is false, every non-empty text
     * change calls showTip.
     */
    public boolean isTipShown;
    public boolean isErrorShown;
    /**
     * Set by the check box before the transformation switches, so the next afterTextChanged
     * returns at once and resets the flag.
     */
    public boolean suppressReset;

    public EditPassShowHide(Context context) {
        super(context);
        initViews(context);
    }

    public EditPassShowHide(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EditPassShowHide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getTextValue() {
        // Leading and trailing whitespace is dropped, so a value with spaces around ab gives ab.
        return editText.getText().toString().trim();
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    public void hideTip(boolean isTipShown) {
        this.isTipShown = isTipShown;
        // Hides the tip whatever the argument is; the argument is only stored.
        tipView.setVisibility(GONE);
    }


    /** Shows (the password rule) or hides the tip line under the field. */
    public void setTipVisible(boolean visible) {
        if (visible) showTip(isTipShown); else hideTip(isTipShown);
    }

    /** Shows the password rule as the tip from the start (true), or hides it. */
    public void setRuleVisible(boolean visible) {
        setTipVisible(visible);
    }

    /** false clears a shown error: the tip hides and the line takes its normal colour. */
    public void setErrorVisible(boolean visible) {
        // Only clearing is handled here: true, or false with no error shown, changes nothing.
        if (visible || !isErrorShown) return;
        isErrorShown = false;
        tipView.setVisibility(GONE);
        lineView.setBackgroundColor(ThemeUtils.getColor(getContext(), R.color.c20d1e4_theme));
    }

    /** true: the text shows as dots (the show/hide box unchecked), false: as plain text. */
    public void setPasswordType(boolean password) {
        // A change of check state fires the check box listener, which switches the transformation
        // too. The direct call below also covers the case where the state did not change.
        checkBox.setChecked(!password);
        editText.setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    public final void initViews(Context context) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_pass, this);
        editText = inflate.findViewById(R.id.et_pass);
        tipView = inflate.findViewById(R.id.tv_tip);
        lineView = inflate.findViewById(com.beizi.fusion.R.id.line);
        checkBox = inflate.findViewById(R.id.checkbox);
        initListeners();
    }

    public final void initListeners() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            suppressReset = true;
            // The cursor is saved before the switch and restored after it, so it stays where it
            // was. A negative value, meaning no selection, is not restored.
            int position = editText.getSelectionStart();
            if (isChecked) {
                //明文
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //密文
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            if (position >= 0) {
                editText.setSelection(position);
            }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips, once, a change caused by the show/hide toggle, so the toggle neither
                // clears an error nor shows the tip.
                if (suppressReset) {
            suppressReset = false;
            return;
        }
            // Empty text leaves the tip and any error as they are.
            if (s.length() > 0) {
            //如果错误提示正显示
            if (isErrorShown) {
                //设置线条颜色
                lineView.setBackgroundColor(ThemeUtils.getColor(getContext(), R.color.c20d1e4_theme));

                //若显示了错误提示，则隐藏
                tipView.setVisibility(GONE);
                isErrorShown = false;
            }
            // showTip receives the current flag, so isTipShown stays false and this branch runs
            // again on each further non-empty change.
            if (!isTipShown) {
                //显示正常提示
                showTip(isTipShown);
            }
        }
        }
        });
    }

    public void showTip(boolean isTipShown) {
        this.isTipShown = isTipShown;
        tipView.setVisibility(VISIBLE);
        // The rule text and grey colour replace any error text and red colour left by showError.
        tipView.setText(getResources().getString(R.string.txt_error_pass));
        tipView.setTextColor(getResources().getColor(R.color.c_9aa2af));

        //设置线条颜色
        lineView.setBackgroundColor(ThemeUtils.getColor(getContext(), R.color.c20d1e4_theme));
    }

    public void showError(String error) {
        // This flag lets the next non-empty text change, or setErrorVisible(false), bring back the
        // normal state.
        isErrorShown = true;
        tipView.setVisibility(VISIBLE);
        tipView.setText(error);
        tipView.setTextColor(getResources().getColor(R.color.c_ff256c));

        //设置线条颜色
        lineView.setBackgroundColor(getResources().getColor(R.color.c_ff256c));
    }
}
