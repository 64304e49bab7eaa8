/*
 * Handles the password dialog opened from TokenBindFragment. Closing does nothing and cancel dials
 * the service phone. Confirm forwards the entered code to updateDeviceFrom only when it is exactly
 * six characters long; otherwise it shows a prompt.
 */
package profile;

import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.PwdInputDialog;

/**
 * 绑定对话框监听
 */
public class BindDialogListener implements PwdInputDialog.PwdInputListener {

    public final TokenBindFragment fragment;

    public BindDialogListener(TokenBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void cancel() {
        PhoneUtil.dialNumber(fragment.getActivity(), AppConstants2.servicePhone);
    }

    @Override
    public void onConfirm(String password) {
        if (StringUtils.isEmpty(password) || password.length() != 6) {
            ToastUtils.show("请输入6位令牌密码");
        } else {
            TokenBindFragment.updateDeviceFrom(fragment, password);
        }
    }
}
