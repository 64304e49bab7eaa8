/*
 * Opens or rebinds the phone token for the current user against the token server. onCreateView
 * binds the title bar and loading layout, then asks at once whether the token is already open; the
 * answer selects either the rebind panel or the identity form. The form submits ID card and name
 * to open a token. The rebind path checks a six-digit code from PwdInputDialog, then moves the
 * token to this device. Both success paths store an AnhuidaToken under the user id with the same
 * device id sent to the server and pass the secret to the optional TokenCallback; onDestroy
 * releases every request subscription together.
 */
package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beizi.ad.R;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.greendao.AnhuidaToken;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.vcode.CheckToken;
import com.lanlenix.model.vcode.CreateToken;
import com.lanlenix.model.vcode.IsTokenCreated;
import com.lanlenix.model.vcode.UpdateToken;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.PwdInputDialog;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import java.util.UUID;

import api.VcodeCenterApi;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Observable;
import rx.Subscription;

/**
 * 令牌绑定
 */
public class TokenBindFragment extends BaseFragment {
    public EditText idCardEdit;

    public EditText nameEdit;

    public Button confirmButton;

    public TitleBar titleBar;
    public SimpleLoadingLayout loadingLayout;
    /**
     * Optional receiver of the new secret; when it is unset the secret is only written to the
     * database.
     */
    public TokenCallback callback;
    /**
     * Collects every request and text-watch subscription so they all end together in onDestroy.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public interface TokenCallback {
        void onSecretReceived(String secret);
    }

    public void setTokenCallback(TokenCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_token_bind, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void initViews(View view) {
        titleBar = new TitleBar(getActivity(), view.findViewById(R.id.title))
                .setTitle("手机令牌")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });

        loadingLayout = view.findViewById(R.id.ll_loading);
        // A reload tap repeats the status request.
        loadingLayout.setOnReloadClickListener(this::retryLoad);

        loadTokenStatus();
    }

    public final void loadTokenStatus() {
        Subscription subscription = VcodeCenterApi.isCellphoneTokenOpen("")
                .subscribe(this::onTokenStatus, this::onStatusError);
        subscriptions.add(subscription);
    }

    private void onTokenStatus(IsTokenCreated result) {
        // Only code 0 counts as an answer: is_open 1 shows the rebind panel and any other value
        // shows the identity form. Non-zero codes and errors put the loading layout into state 1
        // instead of 0.
        if (result.code == 0) {
            if (result.data.is_open == 1) {
                showOpenedState();
            } else {
                showIdentityForm();
            }
            loadingLayout.setViewState(0);
        } else {
            loadingLayout.setViewState(1);
        }
    }

    private void onStatusError(Throwable e) {
        loadingLayout.setViewState(1);
    }

    /**
     * 显示已开启状态
     */
    public final void showOpenedState() {
        titleBar.setTitle("提示");

        View view = getView();

        // view_00ac opens the six-digit password dialog and view_00ab dials the service number.
        view.findViewById(R.id.view_00ac).setOnClickListener(this::showBindDialog);
        view.findViewById(R.id.view_00ab).setOnClickListener(this::openService);
        view.findViewById(R.id.ly_bottom_bindview).setVisibility(View.VISIBLE);
    }

    /**
     * 显示身份验证表单
     */
    public final void showIdentityForm() {
        titleBar.setTitle("身份验证");

        View view = getView();

        idCardEdit = view.findViewById(R.id.et_id);
        nameEdit = view.findViewById(R.id.et_name);
        confirmButton = view.findViewById(R.id.btn_open_token);

        // combineLatest emits once both fields have emitted. textChanges emits the current text on
        // subscription, so the button starts disabled while either field is empty and then follows
        // every edit.
        Subscription subscription = Observable
                .combineLatest(
                        com.jakewharton.rxbinding.widget.RxTextView.textChanges(idCardEdit),
                        com.jakewharton.rxbinding.widget.RxTextView.textChanges(nameEdit),
                        TokenBindFragment::bothNotEmpty)
                .subscribe(this::setButtonEnabled);

        subscriptions.add(subscription);
        confirmButton.setOnClickListener(this::onConfirmClick);

        view.findViewById(R.id.ly_bottom_openview).setVisibility(View.VISIBLE);
    }

    public static Boolean bothNotEmpty(CharSequence v1, CharSequence v2) {
        return StringUtils.isNotEmpty(v1) && StringUtils.isNotEmpty(v2);
    }

    private void setButtonEnabled(Boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    private void onConfirmClick(View view) {
        // Trims before checking, so a field holding only spaces enables the button but is still
        // rejected here with a toast.
        String id = idCardEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();

        if (StringUtils.isEmpty(id)) {
            ToastUtils.show("身份证不能为空");
        } else if (StringUtils.isEmpty(name)) {
            ToastUtils.show("真实姓名不能为空");
        } else {
            submitIdentity(id, name);
        }
    }

    public final void submitIdentity(String id, String name) {
        // Fetched once and reused for both the request and the stored record, because getDeviceId
        // may return a new random value on each call.
        String deviceId = getDeviceId();

        Subscription subscription = VcodeCenterApi.openCellphoneToken(id, name, deviceId)
                .subscribe(
                        result -> saveCreatedToken(deviceId, result),
                        TokenBindFragment::onCreateError);

        subscriptions.add(subscription);
    }

    public static void onCreateError(Throwable e) {
        ToastUtils.show("请求失败");
    }

    public final String getDeviceId() {
        String pushToken = SmmApplication.getPushToken();

        // Falls back to a random UUID without dashes, 32 hex characters, when there is no push
        // token or it equals "0".
        if (StringUtils.isEmpty(pushToken) || "0".equals(pushToken)) {
            pushToken = UUID.randomUUID().toString().replace("-", "");
        }

        return pushToken;
    }

    private void saveCreatedToken(String deviceId, CreateToken result) {
        // Code 0 means the token was created: the secret is stored with the user id and device id,
        // then handed to the callback. Any other code shows the server message.
        if (result.code == 0) {
            String secret = result.data.secret;
            UserInfoManager manager = UserInfoManager.INS();
            AnhuidaToken token = new AnhuidaToken(manager.getUserId(), secret, deviceId);

            SmmDbManager.getInstance().addAnhuidaToken(token);

            if (callback != null) {
                callback.onSecretReceived(secret);
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void showBindDialog(View view) {
        PwdInputDialog dialog = new PwdInputDialog(getActivity());
        dialog.setListener(new BindDialogListener(this));
        dialog.show();
    }

    private void openService(View view) {
        PhoneUtil.dialNumber(getActivity(), AppConstants2.servicePhone);
    }

    private void retryLoad() {
        loadTokenStatus();
    }

    /**
     * Static entry point used by BindDialogListener once it has checked the code length.
     */
    public static void updateDeviceFrom(TokenBindFragment fragment, String authCode) {
        fragment.updateDevice(authCode);
    }

    public final void updateDevice(String authCode) {
        String deviceId = getDeviceId();

        // Checks the code for the "update_device" purpose, then through flatMap asks for a token
        // bound to this device id. Only transport failures reach onRequestError, because rejected
        // checks arrive as UpdateToken values.
        Subscription subscription = VcodeCenterApi.checkCellphoneToken(authCode, "update_device")
                .flatMap(result -> checkTokenResult(deviceId, result))
                .subscribe(
                        result -> saveUpdatedToken(deviceId, result),
                        TokenBindFragment::onRequestError);

        subscriptions.add(subscription);
    }

    public static Observable<UpdateToken> checkTokenResult(String deviceId, CheckToken result) {
        // Turns every check outcome into an UpdateToken stream so saveUpdatedToken handles all
        // cases. valid 1 chains the update request with code_token; any other valid value yields
        // code -1 with a fixed message; a non-zero check code yields code -1 carrying the server
        // message.
        if (result.code == 0) {
            CheckToken.DataBean data = result.data;
            if (data.valid == 1) {
                return VcodeCenterApi.updateCellphoneToken(deviceId, data.code_token);
            } else {
                UpdateToken fail = new UpdateToken();
                fail.code = -1;
                fail.msg = "校验失败";
                return Observable.just(fail);
            }
        }

        UpdateToken fail = new UpdateToken();
        fail.code = -1;
        fail.msg = result.msg;
        return Observable.just(fail);
    }

    public static void onRequestError(Throwable e) {
        ToastUtils.show("请求失败");
    }

    private void saveUpdatedToken(String deviceId, UpdateToken result) {
        // Same storage and callback steps as saveCreatedToken; the code -1 results built in
        // checkTokenResult land in the else branch and show their message.
        if (result.code == 0) {
            String secret = result.data.secret;
            UserInfoManager manager = UserInfoManager.INS();
            AnhuidaToken token = new AnhuidaToken(manager.getUserId(), secret, deviceId);

            SmmDbManager.getInstance().addAnhuidaToken(token);

            if (callback != null) {
                callback.onSecretReceived(secret);
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }
}
