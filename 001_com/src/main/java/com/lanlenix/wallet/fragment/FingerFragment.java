/*
 * Shows a fingerprint prompt screen set up from a serializable FingerModel passed in the fragment
 * arguments, and reports outcomes to a FingerCallback set by the host. onCreateView reads the
 * model and binds the views. Each onResume starts a new FingerprintManagerCompat authentication,
 * and onPause cancels it through the shared CancellationSignal, so a scan is only active while the
 * fragment is resumed. Authentication results drive both the listener and the status number shown
 * on the FingerprintPasswordView. An optional wallet-password link lets the user switch to another
 * unlock method.
 */
package com.lanlenix.wallet.fragment;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.lanlenix.utils.SystemUiUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.FingerprintPasswordView;
import com.lanlenix.wallet.R;

import java.io.Serializable;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.StringUtils;

public class FingerFragment extends BaseFragment {

    /**
     * Never null after onCreateView, because a missing argument is replaced by an empty
     * FingerModel; its title and info may still be null.
     */
    public FingerModel model;
    public TextView infoView;
    public FingerprintPasswordView fingerprintView;
    public TextView pwdSwitchView;
    public FingerCallback listener;
    /**
     * Holds the signal of the authentication in progress; authenticate2 sets it and onPause
     * cancels and clears it.
     */
    private CancellationSignal cancellationSignal;

    public FingerFragment() {
    }

    /**
     * The model goes into the arguments Bundle so the system can restore it when it recreates the
     * fragment.
     */
    public static FingerFragment newInstance(FingerModel model) {
        FingerFragment fragment = new FingerFragment();
        Bundle args = new Bundle();
        args.putSerializable("fingermodel", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finger, container, false);
        // Relies on creation through newInstance; if getArguments() is null, this line throws
        // before the null check below.
        model = (FingerModel) getArguments().getSerializable("fingermodel");
        if (model == null) {
            model = new FingerModel();
        }
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        // Requires the fragment to be attached, because getActivity() is dereferenced.
        SystemUiUtils.setStatusBarLightMode(getActivity().getWindow(), true);
        infoView = view.findViewById(R.id.info_view);
        fingerprintView = view.findViewById(R.id.fingerprint_view);
        pwdSwitchView = view.findViewById(R.id.pwd_switch_view);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(model.title);
        infoView.setText(model.info);
        ImageView imageView = view.findViewById(R.id.iv_title_back);
        imageView.setOnClickListener(this::onBackClick);
        // Unless showWalletPwd is true, the switch view keeps its layout visibility and gets no
        // click handler.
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

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen always starts a fresh scan with a new
        // signal.
        authenticate2();
    }

    @Override
    public void onPause() {
        // Cancelling reports an error with FINGERPRINT_ERROR_CANCELED, which the error callback
        // handles without a toast.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        super.onPause();
    }

    public final void authenticate2() {
        //开始指纹识别
        fingerprintView.setStatus(1);
        cancellationSignal = new CancellationSignal();
        // No CryptoObject is passed, so a success carries no cryptographic key and only says the
        // sensor matched an enrolled finger.
        FingerprintManagerCompat fmc = FingerprintManagerCompat.from(getActivity());
        fmc.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Every error, cancellation included, leaves the view at status 3; nothing here
                // restarts the scan, so the next attempt waits for the next onResume.
                fingerprintView.setStatus(3);

                if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {//手动取消进行判断
                    if (StringUtils.isNotEmpty(errString)) {
                        ToastUtils.show(String.valueOf(errString));
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                // Help messages do not end the scan; they are only toasted and are not forwarded
                // to the listener.
                if (StringUtils.isNotEmpty(helpString)) {
                    ToastUtils.show(String.valueOf(helpString));
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // The listener is notified before the view switches to status 2.
                if (listener != null){
                    listener.onAuthSucceeded();
                }
                fingerprintView.setStatus(2);
            }

            @Override
            public void onAuthenticationFailed() {
                if (listener != null){
                    listener.onAuthFailed();
                }
                fingerprintView.setStatus(3);
                // A rejected finger does not end the session: the view shows status 3, then
                // returns to status 1 after 500 ms while the same scan keeps listening.
                fingerprintView.postDelayed(this::resetStatus, 500L);
            }

            private void resetStatus() {
                fingerprintView.setStatus(1);
            }
        }, null);
    }

    /**
     * The listener is not saved in the arguments, so a recreated fragment has none until the host
     * sets it again; until then the null checks drop every callback.
     */
    public void setListener(FingerCallback listener) {
        this.listener = listener;
    }

    public interface FingerCallback {

        void onAuthSucceeded();

        void onAuthFailed();

        void onWalletPwdClick();
    }

    /**
     * Serializable so it can travel in the arguments Bundle; every field may be left at its
     * default.
     */
    public static class FingerModel implements Serializable {

        public String title;
        public String info;
        public boolean showWalletPwd;
    }
}
