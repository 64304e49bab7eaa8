/*
 * Lets the user view and change push settings: one switch per category, built from the server
 * config, plus a mute switch and a mute time range picked in a dialog with two 24-hour time
 * pickers. initView binds the views, builds the dialog and requests the notification permission.
 * initData then fetches the config, and onPushConfigLoaded rebuilds the category rows and fills in
 * the switch, times and pickers. A category switch, the mute switch or confirming the dialog each
 * call saveSettings, which sends the whole state: the mute flag, a bit mask of enabled categories,
 * and both times as HH:mm. All requests go into one CompositeSubscription that onDestroy
 * unsubscribes.
 */
package com.lanlenix.mine.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Keep;

import androidx.appcompat.app.AlertDialog;

import app.api.MsgCenterApi;

import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.msg.PushConfigResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

@Keep
public class NoticeSettingActivity extends BaseActivity {

    public ViewGroup permissionContainer;
    public TextView muteTimeText;
    public Switch muteSwitch;

    public AlertDialog timeDialog;
    public TimePicker muteStartPicker;
    public TimePicker muteEndPicker;

    /**
     * The mute window in 24-hour time. Only a config load or a dialog confirm changes it, so
     * cancelling the dialog leaves the saved window as it was.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    /**
     * Rebuilt on every config load. saveSettings reads each row's switch to build the mask.
     */
    public List<PermissionItem> permissionItems = new ArrayList<>();

    public CompositeSubscription disposables = new CompositeSubscription();


    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_notice_setting);
    }

    @Override
    public void initListeners() {
        // Uses muteSwitch and the views bound in initView, so initView must run first.
        findViewById(R.id.time_line).setOnClickListener(this::showTimeDialog);
        muteSwitch.setOnCheckedChangeListener(this::onMuteChecked);
    }

    @Override
    public void initData() {
        Subscription subscribe = MsgCenterApi.getPushConfig()
                .subscribe(RxSchedulers.subscriber(this::onPushConfigLoaded));
        disposables.add(subscribe);
    }

    private void onPushConfigLoaded(PushConfigResult result) {
        // On failure only the message is shown, and the rows and switches stay as they were.
        if (!result.success()) {
            ToastUtils.show(result.msg);
            return;
        }

        // Clearing both the views and the list stops a second load from adding duplicate rows and
        // counting stale bits.
        permissionContainer.removeAllViews();
        permissionItems.clear();

        for (int i = 0; i < result.data.perm_conf.size(); i++) {
            PushConfigResult.DataBean.PermConfBean permConfBean = result.data.perm_conf.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_notice_permission, permissionContainer, false);
            permissionItems.add(new PermissionItem(view, permConfBean, result.data.push_perm));
            permissionContainer.addView(view);

            // Divider between items, not after the last one
            if (i < result.data.perm_conf.size() - 1) {
                // Passing the container as root attaches the divider directly. With 3 categories,
                // dividers follow only the first and second rows.
                getLayoutInflater().inflate(R.layout.line, permissionContainer);
            }
        }

        // The listener is removed while the loaded value is set, so filling in the screen does not
        // send a save.
        muteSwitch.setOnCheckedChangeListener(null);
        muteSwitch.setChecked(result.data.is_mute == 1);
        muteSwitch.setOnCheckedChangeListener(this::onMuteChecked);

        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        // Only the hour and minute of the parsed time are kept.
        calendar.setTime(DateUtils.parseDateOrNow("HH:mm", result.data.mute_start));
        startHour = calendar.get(Calendar.HOUR_OF_DAY);
        startMinute = calendar.get(Calendar.MINUTE);

        calendar.setTime(DateUtils.parseDateOrNow("HH:mm", result.data.mute_end));
        endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endMinute = calendar.get(Calendar.MINUTE);

        // Keeps the dialog pickers in step with the loaded window, so the dialog opens on these
        // values.
        muteStartPicker.setCurrentHour(startHour);
        muteStartPicker.setCurrentMinute(startMinute);

        muteEndPicker.setCurrentHour(endHour);
        muteEndPicker.setCurrentMinute(endMinute);

        updateTimeText();
    }

    /**
     * Built once from initView, before the config arrives, so onPushConfigLoaded can already
     * update the pickers.
     */
    public final void setupTimeDialog() {
        View timePickerView = getLayoutInflater().inflate(R.layout.dialog_time_picker, null);
        muteStartPicker = timePickerView.findViewById(R.id.start_picker);
        muteEndPicker = timePickerView.findViewById(R.id.end_picker);
        muteStartPicker.setIs24HourView(true);
        muteEndPicker.setIs24HourView(true);
        // Blocking descendant focus stops the pickers' inner input fields from taking focus.
        muteStartPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        muteEndPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        muteStartPicker.setCurrentHour(startHour);
        muteStartPicker.setCurrentMinute(startMinute);
        muteEndPicker.setCurrentHour(endHour);
        muteEndPicker.setCurrentMinute(endMinute);

        timePickerView.findViewById(R.id.cancel_tv).setOnClickListener(this::onTimeDialogCancel);
        timePickerView.findViewById(R.id.ok_tv).setOnClickListener(this::onTimeDialogConfirm);

        timeDialog = new AlertDialog.Builder(this)
                .setView(timePickerView)
                .create();
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("消息通知设置")
                .setLeftClickListener(this::onBackClick);

        permissionContainer = findViewById(R.id.permission_container);
        muteTimeText = findViewById(R.id.time_tv);
        muteSwitch = findViewById(R.id.notice_settings_switch);

        setupTimeDialog();

        PermissionUtils.request(this, "android.permission.POST_NOTIFICATIONS")
                .subscribe(result -> onPermissionResult(java.util.Collections.emptyList(), result.granted));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public static void onPermissionResult(List<String> granted, boolean all) {

    }

    private void showTimeDialog(View v) {
        timeDialog.show();
    }

    private void onTimeDialogCancel(View v) {
        timeDialog.dismiss();
    }

    private void onTimeDialogConfirm(View view) {
        timeDialog.dismiss();

        // The pickers are read only on confirm. Their values become the window that is shown and
        // saved.
        startHour = muteStartPicker.getCurrentHour();
        startMinute = muteStartPicker.getCurrentMinute();
        endHour = muteEndPicker.getCurrentHour();
        endMinute = muteEndPicker.getCurrentMinute();
        updateTimeText();

        saveSettings();
    }

    private void onMuteChecked(CompoundButton buttonView, boolean isChecked) {
        saveSettings();
    }

    /**
     * Start time above end time, for example 22:05 and 07:30 shown as "22:05\n07:30".
     */
    public final void updateTimeText() {
        muteTimeText.setText(formatTwoDigits(startHour)
                + ":" + formatTwoDigits(startMinute) + "\n"
                + formatTwoDigits(endHour) + ":"
                + formatTwoDigits(endMinute));
    }

    /**
     * Pads single digits, for example 7 becomes "07" and 12 stays "12".
     */
    public final String formatTwoDigits(int value) {
        return (value < 10 ? "0" : "") + value;
    }

    public final void saveSettings() {
        int isMuted = muteSwitch.isChecked() ? 1 : 0;
        // Every enabled category adds its push bit to the mask
        long permissionBits = 0;
        for (PermissionItem item : permissionItems) {
            // Adding works as a bitwise OR only while each category has its own bit, for example
            // enabled bits 1, 2 and 8 give 11.
            permissionBits += item.getEffectiveBit();
        }
        String muteStart = formatTwoDigits(startHour) + ":" + formatTwoDigits(startMinute);
        String muteEnd = formatTwoDigits(endHour) + ":" + formatTwoDigits(endMinute);

        Subscription subscribe = MsgCenterApi.updatePushConfig(isMuted, permissionBits, muteStart, muteEnd)
                .subscribe(RxSchedulers.subscriber(NoticeSettingActivity::onSaveResult));
        disposables.add(subscribe);
    }

    public static void onSaveResult(BaseEntity entity) {
        if (!entity.success()) {
            ToastUtils.show(entity.msg);
        }
    }

    /**
     * One category row. Turning its switch saves the full settings at once.
     */
    public class PermissionItem {

        public int pushBit;
        public Switch permissionSwitch;

        public PermissionItem(View view, PushConfigResult.DataBean.PermConfBean bean, long push_perm) {
            pushBit = bean.push_bit;
            TextView textView = view.findViewById(R.id.tv);
            textView.setText(bean.name);

            permissionSwitch = view.findViewById(R.id.notice_permission_switch);
            // On when the category's bit is set in push_perm. For example, bit 4 with push_perm 6
            // gives 4 & 6 = 4, so the switch is on. The listener is attached only after this, so
            // setting the first state sends no save.
            permissionSwitch.setChecked((pushBit & push_perm) > 0);
            permissionSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
        }

        private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
            requestSave(NoticeSettingActivity.this);
        }

        /**
         * Gives this category's bit to the mask only while its switch is on, and 0 otherwise.
         */
        public int getEffectiveBit() {
            return isSwitchOn() ? pushBit : 0;
        }

        public boolean isSwitchOn() {
            return permissionSwitch.isChecked();
        }
    }

    public static void requestSave(NoticeSettingActivity activity) {
        activity.saveSettings();
    }
}
