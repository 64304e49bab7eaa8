/*
 * Lets the user either set a first password or change an existing one. The mode comes from the
 * boolean "isChangePwd" extra, which start() writes and initData() reads into changePwd.
 * initData() shows or hides the old-password field and feeds RxBinding text streams through
 * combineLatest, so the submit button is enabled only while every visible field is non-empty. On
 * submit the new password is checked for strength and against its confirmation, then
 * savePassword() calls modifyPassword or setPassword depending on changePwd. Every Rx subscription
 * goes into one CompositeSubscription, which onDestroy() releases.
 */
package com.lanlenix.mine.activity.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api2.UserApi
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.BaseEntity
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.ValidationUtils
import com.lanlenix.view.other.TitleBar
import databinding.PasswordManageBinding
import com.lanlenix.utils.StringUtils

@androidx.annotation.Keep
class PasswordManageActivity : BaseActivity() {

    //是否是修改密码
    private var changePwd = false

    private val binding: PasswordManageBinding by lazy {
        PasswordManageBinding.inflate(layoutInflater)
    }

    //管理事件订阅
    private val subscriptions = rx.subscriptions.CompositeSubscription()

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun initPreferences() {
        // binding is lazy, so this first access inflates the layout. Every later callback reads
        // its input views from this same instance.
        setContentView(binding.root)
    }

    override fun initListeners() {
        // Checks run in a fixed order: the strength of the new password, then its equality with
        // the confirmation. The first failure shows its error on that field and stops. The old
        // password is not checked here; in change mode the button stays disabled while that field
        // is empty.
        binding.btnSubmit.setOnClickListener { v ->
            val oldPwd = binding.inputOldPwd.getTextValue()
            val pwd = binding.inputNewPwd.getTextValue()
            val rePwdString = binding.inputConfirmPwd.getTextValue()
            if (!ValidationUtils.isStrongPassword(pwd)) {
                binding.inputNewPwd.showError("密码格式错误")
                return@setOnClickListener
            }
            if (pwd != rePwdString) {
                binding.inputConfirmPwd.showError("2次密码输入不一致")
                return@setOnClickListener
            }
            savePassword(oldPwd!!, pwd!!)
        }
        // Checks strength as soon as the new-password field loses focus, so the error shows before
        // submit. Gaining focus does nothing.
        binding.inputNewPwd.getEditText().onFocusChangeListener = View.OnFocusChangeListener { _, focusStatus ->
            //失去焦点时校验新密码格式
            if (!focusStatus) {
                val pwd: String = binding.inputNewPwd.getTextValue()
                if (!ValidationUtils.isStrongPassword(pwd)) {
                    binding.inputNewPwd.showError("密码格式错误")
                }
            }
        }
    }

    override fun initData() {
        // A missing extra defaults to false, which means set-password mode.
        changePwd = intent.getBooleanExtra("isChangePwd", false)
        binding.inputOldPwd.setPasswordType(true)
        binding.inputNewPwd.setPasswordType(true)
        binding.inputConfirmPwd.setPasswordType(true)
        if (changePwd) {
            // otherView is created in initView, so initView must have run before this.
            otherView.setSubtitle("修改密码")
            binding.inputOldPwd.visibility = View.VISIBLE
            binding.inputOldPwd.setTextHint("原密码")
            binding.inputNewPwd.setTextHint("新密码")
            binding.inputConfirmPwd.setTextHint("再次输入")
            val oldPwd: rx.Observable<CharSequence> = com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.inputOldPwd.getEditText())
            val pwd: rx.Observable<CharSequence> = com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.inputNewPwd.getEditText())
            val rePwdString: rx.Observable<CharSequence> = com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.inputConfirmPwd.getEditText())
            // combineLatest emits only after each field has produced a value.
            // RxTextView.textChanges emits the current text on subscription, so the button state
            // is set at once; for example, three empty fields give false.
            val setEnableSub: rx.Subscription = rx.Observable
                .combineLatest(oldPwd, pwd, rePwdString
                ) { oldPwdStr, pwdStr, rePwdStr ->
                    StringUtils.isNotEmpty(oldPwdStr) &&
                            StringUtils.isNotEmpty(pwdStr) &&
                            StringUtils.isNotEmpty(rePwdStr)
                }
                .subscribe { aBoolean -> binding.btnSubmit.setEnabled(aBoolean) }
            subscriptions.add(setEnableSub)
        } else {
            binding.inputOldPwd.visibility = View.GONE
            otherView.setSubtitle("设置密码")
            binding.inputNewPwd.setTextHint("设置密码")
            binding.inputConfirmPwd.setTextHint("确认密码")
            val pwd: rx.Observable<CharSequence> = com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.inputNewPwd.getEditText())
            val rePwdString: rx.Observable<CharSequence> = com.jakewharton.rxbinding.widget.RxTextView.textChanges(binding.inputConfirmPwd.getEditText())
            // Same scheme with two fields: the old-password field is hidden and plays no part in
            // enabling the button.
            val setEnableSub: rx.Subscription = rx.Observable
                .combineLatest(pwd, rePwdString
                ) { pwdStr, rePwdStr ->
                    StringUtils.isNotEmpty(pwdStr) &&
                            StringUtils.isNotEmpty(rePwdStr)
                }
                .subscribe { aBoolean -> binding.btnSubmit.setEnabled(aBoolean) }
            subscriptions.add(setEnableSub)
        }

    }

    override fun initView() {
        otherView = TitleBar(this)
        otherView.showBackButton(true)
    }


    /**
     * In set mode oldPwd is ignored and only pwd is sent. If success() is true the screen closes;
     * otherwise the server message is shown and the user can retry. A thrown error is printed and
     * a generic failure toast is shown.
     */
    private fun savePassword(oldPwd: String, pwd: String) {
        if (changePwd) {
            val changes: rx.Observable<BaseEntity> = UserApi.modifyPassword(oldPwd, pwd)
            subscriptions.add(changes.subscribe(rx.functions.Action1<BaseEntity> { rs ->
                if (rs.success()) {
                    ToastUtils.show("密码修改成功")
                    finish()
                } else {
                    ToastUtils.show(rs.msg)
                }
            }, rx.functions.Action1<Throwable> { throwable ->
                logChangeError(throwable)
                ToastUtils.show("密码修改失败")
            }))
        } else {
            val sets: rx.Observable<BaseEntity> = UserApi.setPassword(pwd)
            subscriptions.add(sets.subscribe(rx.functions.Action1<BaseEntity> { rs ->
                if (rs.success()) {
                    ToastUtils.show("密码设置成功")
                    finish()
                } else {
                    ToastUtils.show(rs.msg)
                }
            }, rx.functions.Action1<Throwable> { throwable ->
                logSetError(throwable)
                ToastUtils.show("密码设置失败")
            }))
        }
    }

    private fun logChangeError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun logSetError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing also cancels any password request still in flight, so its callbacks cannot
        // run after the activity is destroyed.
        subscriptions.unsubscribe()
        subscriptions.clear()
    }

    companion object PasswordManageLauncher {
        /**
         * modify=true opens change mode with the old-password field; false opens set mode.
         */
        fun start(context: Context, modify: Boolean) {
            val intent: Intent = Intent(context, PasswordManageActivity::class.java)
            intent.putExtra("isChangePwd", modify)
            context.startActivity(intent)
        }
    }

}
