/*
 * A password keypad view that inflates a layout of ten digit keys, a delete key and a confirm key
 * into itself, then forwards each tap to one PwdInputListener. Every constructor chains to the
 * three-argument one, which inflates the layout and registers this view as the click listener of
 * all twelve keys. onClick maps the clicked id to inputDigit, deleteLast or confirm. Those methods
 * only call the listener set through setPwdKeyListener, so the view keeps no entered digits of its
 * own.
 */
package com.lanlenix.view.other;

import com.lanlenix.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 密码键盘
 */
public class PwdKeyBoardView extends ConstraintLayout implements View.OnClickListener{
    /**
     * Both shorter constructors end here, so inflation and key wiring happen for every way the
     * view is created.
     */
    public PwdKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateKeyboard();
    }

    public PwdKeyBoardView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PwdKeyBoardView(Context context) {
        this(context,null);
    }

    /**
     * 填充布局
     */
    public final void inflateKeyboard(){
        // Using this as the root puts the keys directly inside this ConstraintLayout, so
        // findViewById below can reach them; every listed id must exist in the layout, or
        // setOnClickListener is called on null and throws.
        View.inflate(getContext(), R.layout.layout_pwd_keyboard, this);
        for (int id : new int[]{R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5,
                R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.lay_del, R.id.tv_confirm}) {
            findViewById(id).setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        // For example, tapping tv_7 calls inputDigit(7), and the listener receives onKey(7).
        switch (v.getId()){
            case R.id.tv_0:
                inputDigit(0);
                break;
            case R.id.tv_1:
                inputDigit(1);
                break;
            case R.id.tv_2:
                inputDigit(2);
                break;
            case R.id.tv_3:
                inputDigit(3);
                break;
            case R.id.tv_4:
                inputDigit(4);
                break;
            case R.id.tv_5:
                inputDigit(5);
                break;
            case R.id.tv_6:
                inputDigit(6);
                break;
            case R.id.tv_7:
                inputDigit(7);
                break;
            case R.id.tv_8:
                inputDigit(8);
                break;
            case R.id.tv_9:
                inputDigit(9);
                break;
            case R.id.lay_del:
                deleteLast();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }
    /**
     * The digit passes through unchanged, 0 to 9 from onClick; nothing is stored or checked here,
     * so any length limit is up to the listener.
     */
    public final void inputDigit(int digit) {
        if (listener != null) listener.onKey(digit);
    }

    /**
     * Only signals the listener; which character to remove is decided there.
     */
    public final void deleteLast() {
        if (listener != null) listener.onDelete();
    }

    /** The confirm key closes the keyboard. */
    public final void confirm() {
        if (listener != null) listener.onHide();
    }

    @Override
    public void onFinishInflate() {
        // The framework calls this only when the view is inflated from XML. A view built in code
        // gets its key listeners from inflateKeyboard.
        super.onFinishInflate();
        // Setting the same listener again replaces the earlier registration on each key, so one
        // tap still reaches onClick only once.
        findViewById(R.id.tv_0).setOnClickListener(this);
        findViewById(R.id.tv_1).setOnClickListener(this);
        findViewById(R.id.tv_2).setOnClickListener(this);
        findViewById(R.id.tv_3).setOnClickListener(this);
        findViewById(R.id.tv_4).setOnClickListener(this);
        findViewById(R.id.tv_5).setOnClickListener(this);
        findViewById(R.id.tv_6).setOnClickListener(this);
        findViewById(R.id.tv_7).setOnClickListener(this);
        findViewById(R.id.tv_8).setOnClickListener(this);
        findViewById(R.id.tv_9).setOnClickListener(this);
        findViewById(R.id.lay_del).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * Null until setPwdKeyListener is called, and while it is null every key tap does nothing.
     */
    public PwdInputListener listener;

    /**
     * Passing null detaches the current listener.
     */
    public void setPwdKeyListener(PwdInputListener listener){
        this.listener = listener;
    }
    /**
     * In onKey, keyNo is the tapped digit, 0 to 9.
     */
    public interface PwdInputListener{
        void onKey(int keyNo);

        void onDelete();

        void onHide();
    }
}
