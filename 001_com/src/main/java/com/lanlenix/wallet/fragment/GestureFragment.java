/*
 * Hosts a GestureLockLayout that either records a new gesture pattern or checks one against a
 * stored answer, set up from a serializable GestureModel in the fragment arguments. initViews
 * chooses the mode from isVerify and wires two listeners. The reset listener runs the draw-twice
 * setup flow and turns a confirmed pattern into a digit string. The verify listener reports a
 * match or a failure. Both paths end in GestureCallback.onGestureEntered. The delayed setup steps
 * rewrite the shared infoView prompt.
 */
package com.lanlenix.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.GestureLockLayout;
import com.lanlenix.wallet.R;

import java.io.Serializable;
import java.util.List;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.StringUtils;

public class GestureFragment extends BaseFragment {

    /**
     * If the arguments carry no model, an empty one is used; its isVerify is false, so the layout
     * starts in mode 0.
     */
    public GestureModel model;
    public TextView infoView;
    public GestureLockLayout gestureLockView;
    public TextView pwdSwitchView;
    public GestureCallback listener;


    public GestureFragment() {
    }

    public static GestureFragment newInstance(GestureModel model) {
        GestureFragment fragment = new GestureFragment();
        Bundle args = new Bundle();
        args.putSerializable("gesturemodel", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture, container, false);
        // Relies on creation through newInstance; a null getArguments() would throw here.
        model = (GestureModel) getArguments().getSerializable("gesturemodel");
        if (model == null) {
            model = new GestureModel();
        }
        initViews(view);
        return view;
    }

    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    public final void initViews(View view) {
        infoView = view.findViewById(R.id.info_view);
        gestureLockView = view.findViewById(R.id.gesture_lock_view);
        pwdSwitchView = view.findViewById(R.id.pwd_switch_view);
        //模式设置>校验模式
        gestureLockView.setMode(model.isVerify ? 1 : 0);
        //重试次数
        gestureLockView.setTryTimes(Integer.MAX_VALUE);
        //答案
        if (StringUtils.isNotEmpty(model.answer)) {
            // A null or empty answer is not applied, which leaves the layout without an answer
            // when a new gesture is being set.
            gestureLockView.setAnswer(model.answer);
        }
        //重设监听
        gestureLockView.setOnLockResetListener(new GestureLockLayout.OnLockResetListener() {
            @Override
            public void onResetFinished(boolean isMatch, List<Integer> pwdList) {
                if (isMatch) {//两次密码一致
                    // Node indices are joined with no separator, so a pattern through nodes 0, 4,
                    // 8, 5 becomes "0485".
                    String sPwd = "";
                    for (int i = 0; i < pwdList.size(); i++) {
                        sPwd += String.valueOf(pwdList.get(i));
                    }
                    if (listener != null) {
                        listener.onGestureEntered(sPwd);
                    }
                } else {//两次不一致-提示并重置
                    ToastUtils.show("两次图案不同，请重新绘制");
                    // After a mismatch the toast shows at once, and 500 ms later the grid is
                    // cleared, setAnswer() is called with no argument, and the prompt returns to
                    // the setup text, so the user starts the two drawings again.
                    gestureLockView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gestureLockView.resetGesture();
                            gestureLockView.setAnswer();
                            infoView.setText("请设置手势密码");
                        }
                    }, 500);
                }
            }

            @Override
            public void onConnectCountUnmatched(int errorCode, int minPoints) {
                // The toast always asks for four points; minPoints and errorCode are not read.
                ToastUtils.show("至少连接四个点");
            }

            @Override
            public void onFirstDrawn(List<Integer> pwdList) {
                // The first drawing is not passed to the listener; 500 ms later the prompt changes
                // and the grid is cleared so the user draws again, and onResetFinished later
                // reports whether the two drawings matched.
                gestureLockView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        infoView.setText("再次输入以确认");
                        gestureLockView.resetGesture();
                    }
                }, 500);
            }
        });

        //校验监听
        gestureLockView.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onTryTimesChanged(int leftTryTimes) {
            }

            @Override
            public void onVerifyFinished(boolean isMatch) {
                if (isMatch) {
                    //校验成功
                    if (listener != null) {
                        // On a match the stored model.answer is passed on rather than the drawn
                        // list, so in verify mode the callback string is exactly the answer given
                        // to newInstance.
                        listener.onGestureEntered(model.answer);
                    }
                } else {
                    // 校验失败
                    if (listener != null) {
                        // Passes the layout's try count as read right after the failed attempt.
                        listener.onVerifyFailed(gestureLockView.getTryTimes());
                    }
                }
            }

            @Override
            public void onVerifyLocked() {
            }
        });

        TextView title = view.findViewById(R.id.tv_title);
        title.setText(model.title);
        infoView.setText(model.info);
        ImageView iv_title_back = view.findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this::onBackClick);
        if (model.showWalletPwd) {
            pwdSwitchView.setVisibility(View.VISIBLE);
            pwdSwitchView.setOnClickListener(this::onWalletPwdClick);
        }
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    private void onWalletPwdClick(View view) {
        if (listener != null) {
            listener.onWalletPwdClick();
        }
    }

    /**
     * Clears the drawn pattern after delay milliseconds, and does nothing if the views have not
     * been created yet.
     */
    public void resetGestureDelayed(long delay) {
        if (gestureLockView != null){
            gestureLockView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gestureLockView.resetGesture();
                }
            }, delay);
        }
    }

    public interface GestureCallback {

        void onGestureEntered(String pwd);

        void onVerifyFailed(int leftTime);

        void onWalletPwdClick();

    }

    /**
     * Serializable so it can travel in the arguments Bundle; answer is applied only when
     * non-empty, and isVerify selects mode 1 instead of 0.
     */
    public static class GestureModel implements Serializable {

        public String title;
        public String info;
        public boolean showWalletPwd;
        public String answer;
        public boolean isVerify;
    }
}
