/*
 * Wraps layout password_manage, whose root is a LinearLayout holding three EditPassShowHide
 * password fields and a submit button. Both inflate overloads end in bind, which casts the root
 * and looks up the four children by id; the constructor only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanlenix.R;
import com.lanlenix.view.other.EditPassShowHide;

/**
 * View binding of layout password_manage: the set/change password form.
 */
public final class PasswordManageBinding {
    public final LinearLayout root;
    public final EditPassShowHide inputOldPwd;
    public final EditPassShowHide inputNewPwd;
    public final EditPassShowHide inputConfirmPwd;
    public final Button btnSubmit;

    private PasswordManageBinding(LinearLayout root, EditPassShowHide inputOldPwd, EditPassShowHide inputNewPwd,
                                  EditPassShowHide inputConfirmPwd, Button btnSubmit) {
        this.root = root;
        this.inputOldPwd = inputOldPwd;
        this.inputNewPwd = inputNewPwd;
        this.inputConfirmPwd = inputConfirmPwd;
        this.btnSubmit = btnSubmit;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static PasswordManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PasswordManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards keeps root as the
        // layout's own root, which bind's LinearLayout cast needs. A true attachToParent requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.password_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ids missing from the view leave their fields null instead of failing here.
     */
    public static PasswordManageBinding bind(View root) {
        return new PasswordManageBinding((LinearLayout) root,
                root.findViewById(R.id.input_old_pwd),
                root.findViewById(R.id.input_new_pwd),
                root.findViewById(R.id.input_confirm_pwd),
                root.findViewById(R.id.btn_submit));
    }
}
