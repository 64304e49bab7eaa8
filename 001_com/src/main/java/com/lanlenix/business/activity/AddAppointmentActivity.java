/*
 * Lets the user request a meeting with another user. initData reads userId and source from the
 * intent and loads that user's profile, which bindUserInfo shows and turns into a suggested
 * message hint. The user picks a date and time range in a dialog and a place in a location screen;
 * submitting joins these with the typed message and remark and sends them with the profile's id
 * and source. Each request's subscription goes into disposables, which onDestroy unsubscribes so
 * no result arrives after the screen is gone.
 */
package com.lanlenix.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.LongData;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.PositionItem;
import com.lanlenix.third_party.map.LocationSelectActivity;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.DateTimePickerDialog;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 添加约见
 */
public class AddAppointmentActivity extends BaseActivity {

    public CircleImageView avatarView;
    public TextView nameView;
    public TextView positionView;
    public TextView companyView;
    public EditText contentInput;
    public EditText remarkInput;
    public ImageView vipIcon;
    public ImageView authIcon;
    public View timeView;
    public TextView timeText;
    public TextView submitView;

    /**
     * Profile to load, read from the intent; 0 when the extra is missing.
     */
    public int userId;
    /**
     * Id from the loaded profile; the appointment goes to this id, not to userId, and it stays 0
     * until a profile load succeeds.
     */
    public int targetUserId;
    /**
     * Read from the intent and passed unchanged to the appointment request.
     */
    public int source;
    public View locationView;
    public TextView locationText;
    //时间选择
    public DateTimePickerDialog timePicker;
    //起始时间
    public String startTime;
    public String endTime;

    /**
     * Set by the time dialog; submit refuses to send while it is empty.
     */
    public String selectedDate;
    //生命周期
    public CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_add_appointment);
    }

    @Override
    public void initListeners() {
        locationView.setOnClickListener(this::openLocationSelect);
        timeView.setOnClickListener(this::showTimePicker);
        // timePicker is created in initData, so initData must have run before this line or the
        // call fails on null.
        timePicker.setOnTimeSelectedListener(this::onTimeSelected);
        submitView.setOnClickListener(this::submitAppointment);
    }

    public final void loadUserInfo() {
        Subscription subscription = ClubApi.getBusinessUserInfo(userId).subscribe(
                RxSchedulers.subscriber(this::onUserInfoResult)
        );
        disposables.add(subscription);
    }

    private void onUserInfoResult(BusinessUserInfoResult result) {
        // On failure the server message is shown and the views keep their layout defaults, so
        // targetUserId stays 0.
        if (result.success()) {
            BusinessUserInfoResult.DataBean userInfo = result.data;
            bindUserInfo(userInfo);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    @Override
    public void initData() {
        userId = getIntent().getIntExtra("userId", 0);
        source = getIntent().getIntExtra("source", 0);

        timePicker = new DateTimePickerDialog(this);

        loadUserInfo();
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        vipIcon = findViewById(R.id.vip_icon);
        authIcon = findViewById(R.id.auth_icon);
        positionView = findViewById(R.id.tv_position);
        companyView = findViewById(R.id.tv_company);

        contentInput = findViewById(R.id.content_input);
        remarkInput = findViewById(R.id.remark_input);
        timeView = (RelativeLayout) findViewById(R.id.time_view);
        timeText = findViewById(R.id.time_text);
        submitView = findViewById(R.id.submit_view);

        locationView = findViewById(R.id.location_view);
        locationText = findViewById(R.id.location_text);

        TitleBar titleBar = new TitleBar(this);
        titleBar.setSubtitle("约见").showBackButton(true);
    }

    public final void bindUserInfo(BusinessUserInfoResult.DataBean userInfo) {
        targetUserId = userInfo.id;
        if (StringUtils.isNotEmpty(userInfo.avatar)) {
            ImageLoader.loadActivityImageUrl(this, avatarView, userInfo.avatar);
        }
        nameView.setText(userInfo.real_name);
        positionView.setText(userInfo.position);
        companyView.setText(userInfo.company_name);
        // Only vip_status 2 and is_auth 1 show their icons; any other value hides them.
        vipIcon.setVisibility(userInfo.vip_status == 2 ? View.VISIBLE : View.GONE);
        authIcon.setVisibility(userInfo.is_auth == 1 ? View.VISIBLE : View.GONE);

        // The company name and its joining character are added only when the company is non-empty,
        // so without one the greeting holds the name alone.
        StringBuilder builder = new StringBuilder("我是");
        if (StringUtils.isNotEmpty(userInfo.company_name)) {
            builder.append(userInfo.company_name).append("的");
        }
        builder.append(userInfo.real_name).append("，想约您一起聊一聊。");

        // Set as a hint, not as text, so submitting without typing sends an empty message.
        contentInput.setHint(builder.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 17 ties this result to the request in openLocationSelect; other codes and cancelled
        // picks leave the location text unchanged.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            PositionItem positionItem = data.getParcelableExtra("data");
            locationText.setText(positionItem.poiName);
        }
    }

    private void openLocationSelect(View view) {
        Intent intent = new Intent(this, LocationSelectActivity.class);
        startActivityForResult(intent, 17);
    }

    private void showTimePicker(View view) {
        timePicker.show();
    }

    private void onTimeSelected(String date, String start, String end) {
        this.selectedDate = date;
        this.startTime = start;
        this.endTime = end;
        timeText.setText(date + " " + start + "~" + end);
    }

    private void submitAppointment(View view) {
        // Only the date is checked; start and end arrive in the same dialog callback.
        if (StringUtils.isEmpty(selectedDate)) {
            ToastUtils.show("请选择时间");
            return;
        }
        // Example: date D with start S and end E gives start_time "D S" and end_time "D E".
        String start_time = selectedDate + " " + startTime;
        String end_time = selectedDate + " " + endTime;
        String contents = contentInput.getText().toString();
        // The place name and the remark are joined with a space; if no place was picked, whatever
        // locationText currently shows is sent.
        String address = locationText.getText() + " " + remarkInput.getText();
        Subscription subscription = ClubApi.addAppointment(targetUserId, contents, address, start_time, end_time, source).subscribe(
                RxSchedulers.subscriber(this::onAppointmentResult)
        );
        disposables.add(subscription);
    }

    private void onAppointmentResult(LongData result) {
        if (result.success()) {
            ToastUtils.show("约见成功");
            // On success AppointmentActivity is opened while this screen stays on the back stack.
            startActivity(new Intent(this, AppointmentActivity.class));
        } else {
            ToastUtils.show(result.msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks never touch the views of a destroyed screen.
        disposables.unsubscribe();
    }
}
