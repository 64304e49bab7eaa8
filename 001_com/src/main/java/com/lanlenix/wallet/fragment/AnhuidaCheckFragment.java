/*
 * Runs a token enrolment screen. It first asks the server whether a token is already open for this
 * user, then reveals one of two sections of the same layout. With no token, the user types an ID
 * card number and real name and the server creates a token. The returned secret is saved locally
 * with the user id and device id, then passed to the OnTokenListener. With a token already open, a
 * tips section offers a confirmation dialog and an info link. verifyDevice exchanges a checked
 * code token for an updated token bound to this device and saves and reports it the same way. All
 * Rx subscriptions go into one CompositeSubscription that is cancelled in onDestroy.
 */
package com.lanlenix.wallet.fragment;

import collection.DeviceInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;

import com.netease.nis.captcha.R;
import com.lanlenix.api.wallet.token.TokenApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.greendao.AnhuidaToken;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.vcode.CheckToken;
import com.lanlenix.model.vcode.CreateToken;
import com.lanlenix.model.vcode.IsTokenCreated;
import com.lanlenix.model.vcode.UpdateToken;
import com.lanlenix.utils.BrowserUtil;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ConfirmDialog2;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.TitleBar;

import java.util.UUID;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class AnhuidaCheckFragment extends BaseFragment {

    private TitleBar titleBar;
    private SimpleLoadingLayout loadingLayout;
    private EditText nameInput, idCardInput;
    private Button submitButton;

    /**
     * Collects every request and text-watch subscription this fragment makes, so onDestroy can
     * cancel them together. In RxJava 1, a subscription added after unsubscribe() is cancelled
     * straight away.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void initViews(View view) {
        titleBar = new TitleBar(getActivity(), view.findViewById(R.id.title));
        titleBar.setTitle("手机令牌");
        titleBar.setBackListener(new CheckTitleBackListener(this));

        loadingLayout = (SimpleLoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {

            @Override
            public void reload() {
                // Retries the status query, so a failed first load can be repeated from the
                // loading layout.
                loadTokenStatus();
            }
        });
        loadTokenStatus();


    }

    // Falls back to a random id when the device id is missing or "0".
    private String getDeviceId() {
        // When the device id is unusable, a fresh random id is made on each call. Callers
        // therefore read it once into a final local and use that same value for both the request
        // and the stored record.
        String deviceId = DeviceInfo.getDeviceId();
        if (StringUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }

    private void loadTokenStatus() {
        // Sends an empty string as the argument. Only a zero response code counts as an answer:
        // is_open equal to 1 picks the tips section and any other value picks the verification
        // form. The loading layout gets state 0 after a section is shown, and state 1 on a
        // non-zero code or a thrown error.
        Subscription subscription = TokenApi.isTokenCreated("").subscribe(new Action1<IsTokenCreated>() {

            @Override
            public void call(IsTokenCreated isTokenCreated) {
                if (isTokenCreated.code == 0) {
                    if (isTokenCreated.data.is_open == 1) {
                        showTipsView();
                    } else {
                        showVerifyView();
                    }
                    loadingLayout.setViewState(0);
                } else {
                    loadingLayout.setViewState(1);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                loadingLayout.setViewState(1);
            }
        });
        subscriptions.add(subscription);
    }

    private void showTipsView() {
        // Only binds the two handlers and unhides the tips section; what follows a confirmation is
        // decided by the dialog's listener.
        titleBar.setTitle("提示");
        View view = getView();
        view.findViewById(R.id.confirm_dialog_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                dialog.setOpenDialogListener(new CheckOpenDialogListener(AnhuidaCheckFragment.this));
                dialog.show();
            }
        });
        view.findViewById(R.id.phone_operation_show).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                BrowserUtil.openUrl(getActivity(), Constants.URL_ANHUIDA_INFO);
            }
        });
        view.findViewById(R.id.check_tip_view).setVisibility(View.VISIBLE);
    }

    private void showVerifyView() {
        titleBar.setTitle("身份验证");
        View view = getView();

        idCardInput = (EditText) view.findViewById(R.id.input_id_card);
        nameInput = (EditText) view.findViewById(R.id.input_real_name);
        submitButton = (Button) view.findViewById(R.id.submit_btn);

        // combineLatest emits only once both fields have produced a value, and
        // RxTextView.textChanges emits the current text on subscribe. The button state is
        // therefore set immediately and re-evaluated on every edit, and the button is enabled only
        // while both fields are non-empty.
        Subscription subscription = Observable.combineLatest(RxTextView.textChanges(idCardInput), RxTextView.textChanges(nameInput), new Func2<CharSequence, CharSequence, Boolean>() {

            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                return StringUtils.isNotEmpty(charSequence) && StringUtils.isNotEmpty(charSequence2);
            }
        }).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean aBoolean) {
                submitButton.setEnabled(aBoolean);
            }
        });
        subscriptions.add(subscription);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The values are trimmed here, so text made only of spaces, which still enables
                // the button, is caught by these checks. For example, an ID field of three spaces
                // shows the empty-ID toast.
                String idcard = idCardInput.getText().toString().trim();
                String realName = nameInput.getText().toString().trim();
                if (StringUtils.isEmpty(idcard)) {
                    ToastUtils.show("身份证不能为空");
                } else if (StringUtils.isEmpty(realName)) {
                    ToastUtils.show("真实姓名不能为空");
                } else {
                    verifyRealName(idcard, realName);
                }
            }
        });

        view.findViewById(R.id.check_init_view).setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_anhuida_check_2, viewGroup, false);
        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and text watches, so their callbacks no longer reach this
        // fragment's views after it is destroyed.
        subscriptions.unsubscribe();
    }

    /**
     * Two-step request. The token is first checked for the update_device purpose, and only a zero
     * code with valid equal to 1 goes on to updateToken with this device id and the returned
     * code_token. Any other result becomes a local UpdateToken with code -1. It carries a fixed
     * message when the server code was 0 but the token was not valid, and the server's own message
     * otherwise, so one subscriber handles every outcome.
     */
    final void verifyDevice(String token) {
        final String deviceId = getDeviceId();
        Subscription subscription = TokenApi.checkToken(token, "update_device").flatMap(new Func1<CheckToken, Observable<UpdateToken>>() {

            @Override
            public Observable<UpdateToken> call(CheckToken checkToken) {
                if (checkToken.code == 0 && checkToken.data.valid == 1) {
                    return TokenApi.updateToken(deviceId, checkToken.data.code_token);
                } else {
                    UpdateToken updateToken = new UpdateToken();
                    updateToken.code = -1;
                    updateToken.msg = checkToken.code == 0 ? "校验失败" : checkToken.msg;
                    return Observable.just(updateToken);
                }
            }
        }).subscribe(new Action1<UpdateToken>() {

            @Override
            public void call(UpdateToken updateToken) {
                // On success, the secret is saved with the current user id and the device id sent
                // in the request, and the listener, if set, receives the same secret. Any non-zero
                // code shows its message as a toast.
                if (updateToken.code == 0) {
                    String tokenSecret = updateToken.data.secret;
                    AnhuidaToken anhuidaToken = new AnhuidaToken(UserInfoManager.INS().getUserId(), tokenSecret, deviceId);
                    SmmDbManager.getInstance().addAnhuidaToken(anhuidaToken);
                    if (tokenListener != null) {
                        tokenListener.onTokenReceived(tokenSecret);
                    }
                } else {
                    ToastUtils.show(updateToken.msg);
                }

            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // Errors thrown by either request land here and show a generic toast instead of a
                // server message.
                ToastUtils.show("请求失败");
            }
        });
        subscriptions.add(subscription);
    }

    private void verifyRealName(String idcard, String realName) {
        final String deviceId = getDeviceId();
        // A single request creates the token from the trimmed ID number, name and device id.
        // Success is stored and reported the same way as in verifyDevice.
        Subscription subscription = TokenApi.createToken(idcard, realName, deviceId).subscribe(new Action1<CreateToken>() {

            @Override
            public void call(CreateToken createToken) {
                if (createToken.code == 0) {
                    String tokenSecret = createToken.data.secret;
                    AnhuidaToken anhuidaToken = new AnhuidaToken(UserInfoManager.INS().getUserId(), tokenSecret, deviceId);
                    SmmDbManager.getInstance().addAnhuidaToken(anhuidaToken);
                    if (tokenListener != null) {
                        tokenListener.onTokenReceived(tokenSecret);
                    }
                } else {
                    ToastUtils.show(createToken.msg);
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                ToastUtils.show("请求失败");

            }
        });
        subscriptions.add(subscription);
    }

    /**
     * The listener is optional: with none set, the secret is still saved but nobody is told.
     */
    public void setOnTokenListener(OnTokenListener listener) {
        this.tokenListener = listener;
    }

    private OnTokenListener tokenListener;

    public interface OnTokenListener {

        void onTokenReceived(String tokenSecret);
    }
}
