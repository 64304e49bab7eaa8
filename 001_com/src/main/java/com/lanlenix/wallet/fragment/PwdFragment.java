/*
 * Collects a numeric password of up to six characters through a custom PwdKeyBoardView and shows
 * it in an InputPwdView, with screen text from a serializable PwdModel in the arguments. Key
 * presses edit the pwd field, which holds the entered value. Each edit redraws the input view and
 * reports the new string through PwdCallback.onPwdChanged. The optional right-title button hands
 * the current string to onPwdConfirmed. The host can clear the entry or write colored messages
 * into three info lines, chosen by step number.
 */
package com.lanlenix.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlenix.view.other.InputPwdView;
import com.lanlenix.view.other.PwdKeyBoardView;
import com.lanlenix.wallet.R;

import java.io.Serializable;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.StringUtils;

public class PwdFragment extends BaseFragment {

    public PwdModel model;
    public TextView info1View;
    public TextView info2View;
    public TextView info3View;
    public InputPwdView inputView;
    public PwdKeyBoardView keyBoardView;

    /**
     * Starts as "" and stays non-null; each key adds one digit up to six characters, and each
     * delete removes one.
     */
    public String pwd = "";
    public PwdCallback listener;

    public PwdFragment() {
    }

    public static PwdFragment newInstance(PwdModel model) {
        PwdFragment fragment = new PwdFragment();
        Bundle args = new Bundle();
        args.putSerializable("pwdmodel", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pwd, container, false);
        // Relies on creation through newInstance; a null getArguments() would throw here.
        model = (PwdModel) getArguments().getSerializable("pwdmodel");
        if (model == null) {
            model = new PwdModel();
        }
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        info1View = view.findViewById(R.id.info_view1);
        info2View = view.findViewById(R.id.info_view2);
        info3View = view.findViewById(R.id.info_view3);
        inputView = view.findViewById(R.id.input_view);
        keyBoardView = view.findViewById(R.id.keyboard_view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(model.title);
        ImageView iv_title_back = view.findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this::onBackClick);
        TextView tv_title_right = view.findViewById(R.id.tv_title_right);
        // Without titleRight, the right title gets no text and no click handler, so onPwdConfirmed
        // can only fire when it is set.
        if (StringUtils.isNotEmpty(model.titleRight)) {
            tv_title_right.setText(model.titleRight);
            tv_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Sends whatever has been typed, which may be shorter than six characters
                        // or empty; no length check is made here.
                        listener.onPwdConfirmed(pwd);
                    }
                }
            });
        }
        // showPwd is passed through as is; the way the content is displayed is left to
        // InputPwdView.
        inputView.setShowContent(model.showPwd);
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the input only reopens the keyboard after onHide has set it to GONE.
                if (keyBoardView.getVisibility() == View.GONE) {
                    keyBoardView.setVisibility(View.VISIBLE);
                }
            }
        });
        keyBoardView.setPwdKeyListener(new PwdKeyBoardView.PwdInputListener() {
            @Override
            public void onHide() {
                keyBoardView.setVisibility(View.GONE);
            }

            @Override
            public void onDelete() {
                // Deleting from an empty entry keeps it empty, but the view is still redrawn and
                // the listener still receives "".
                if (pwd.length() > 0) {
                    pwd = pwd.substring(0, pwd.length() - 1);
                }
                inputView.setContents(pwd);
                if (listener != null){
                    listener.onPwdChanged(pwd);
                }
            }

            @Override
            public void onKey(int keyNo) {
                // Once six characters are entered, further keys are ignored, yet the view still
                // redraws and onPwdChanged fires with the same value; for example, "12345" plus
                // key 7 gives "123457", and a following key 2 leaves "123457".
                if (pwd.length() < 6) {
                    pwd += keyNo;
                }
                inputView.setContents(pwd);
                if (listener != null){
                    listener.onPwdChanged(pwd);
                }
            }
        });
        // Each info line becomes visible only when its text is non-empty; otherwise it keeps its
        // layout visibility.
        if (StringUtils.isNotEmpty(model.info1)) {
            info1View.setText(model.info1);
            info1View.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotEmpty(model.info2)) {
            info2View.setText(model.info2);
            info2View.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotEmpty(model.info3)) {
            info3View.setText(model.info3);
            info3View.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    public void clearPwd(int step) {
        // Empties both the entry and the input view, and does nothing before initViews has bound
        // inputView.
        if (pwd != null && inputView != null) {
            pwd = "";
            inputView.setContents(pwd);
        }
    }

    /**
     * Steps 1 to 3 select info1View to info3View, and any other step changes nothing; only text
     * and color are set, so a line left hidden because its model text was empty stays hidden.
     */
    public void showInfo(int step, String info, @ColorInt int color) {
        TextView textView = null;
        if (step == 1){
            textView = info1View;
        }else if (step == 2){
            textView = info2View;
        }else if (step == 3){
            textView = info3View;
        }
        if (textView != null){
            textView.setText(info);
            textView.setTextColor(color);
        }
    }

    public void setListener(PwdCallback listener) {
        this.listener = listener;
    }

    public interface PwdCallback {

        void onPwdChanged(String pwd);

        void onPwdConfirmed(String pwd);

    }

    /**
     * Serializable so it can travel in the arguments Bundle; any text field left null or empty is
     * simply not shown.
     */
    public static class PwdModel implements Serializable {

        public String title;
        public String titleRight;
        public String info1;
        public String info2;
        public String info3;
        public boolean showPwd;
    }
}
