/*
 * Decides whether a server response may be handled normally or signals a lost session. For the
 * codes 10003, 10028, 20003, 10021 and 10066, in either the code or the Code field, it logs out
 * and opens the login screen unless the first stacked activity is already LoginActivity. It also
 * shows the message as a toast.
 */
package com.lanlenix.utils;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;

public class LoginCodeChecker {

    public static boolean handleErrorCode(BaseEntity baseEntity) {
        if (baseEntity.code == 10003 || baseEntity.Code == 10003 || baseEntity.code == 10028 || baseEntity.code == 20003 || baseEntity.Code == 10028 || baseEntity.Code == 20003 || baseEntity.code == 10021 || baseEntity.Code == 10021 || baseEntity.code == 10066 || baseEntity.Code == 10066) {

            SpUtils.logout();
            if (!(SmmApplication.getInstance().activityStack.get(0) instanceof LoginActivity)) {
                LoginActivity.startLoginWithNewTask(SmmApplication.getInstance().activityStack.get(0));
            }

            // Uses msg unless it is null or empty, and Message otherwise.
            ToastUtils.show((baseEntity.msg == null || baseEntity.msg.equals("")) ? baseEntity.Message : baseEntity.msg);


            // Returns true only for 10066 when LoginActivity is first on the stack; the other
            // listed codes return false.
            if (SmmApplication.getInstance().activityStack.get(0) instanceof LoginActivity) {
                if (baseEntity.code == 10066 || baseEntity.Code == 10066)
                    return true;
            }
            return false;
        } else {
            return true;
        }
    }
}
