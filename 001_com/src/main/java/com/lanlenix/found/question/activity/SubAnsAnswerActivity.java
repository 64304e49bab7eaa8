/*
 * Lets a signed-in user answer a question with either typed text plus images or a recorded MP3
 * clip, then posts the answer to the question service. Recording, preview playback and the
 * one-second timers run as a small state machine driven by the round record button and a shared
 * Handler. On submit, the audio file is uploaded first when in audio mode, then each local image
 * is compressed and uploaded. Once every image entry has a server key, sendTiwen posts the answer
 * form. answerMode, set from the launch extras or from the loaded question details, decides which
 * options are shown and which visibility and paid-view fields are sent.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.piterwilson.audio.MP3RadioStreamPlayer;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.question.other.AudioWaveView;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.found.question.SubAnsConfigBean;
import com.lanlenix.model.found.question.SubAnsPhotoBase;
import com.lanlenix.model.found.question.SubAnsQuestionDetailsBean;
import com.lanlenix.model.found.question.SubAnsTiwenBean;
import com.lanlenix.model.found.question.SubansUrlPathModel;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppStorage;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.ButtonDialog;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.NoScrollGridView;
import com.lanlenix.view.other.SwitchCheckBox;

import app.adapter.ImagePreviewAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.piterwilson.audio.PlayerListener;

import event.AnswerEvent;
import event.AppConfig;
import format.TimeFormatter;

import app.api.ApiConfig;
import app.api.AppApi;
import app.api.MultipartPostRequest;
import app.api.ResponseCallback;

import com.czt.mp3recorder.MP3Recorder;

import permission.PermissionRequest;

import app.image.picker.ImagePicker;

import com.lanlenix.utils.RxBus;

import org.apache.http.entity.mime.content.FileBody;
import com.lanlenix.utils.ToastUtils;

/**
 * Screen for composing and submitting one answer. The question id comes either from start() extras
 * or from an ACTION_VIEW link, and the activity closes itself after a successful post.
 */
public class SubAnsAnswerActivity extends BaseActivity {

    // bind views
    public EditText mQuestionPrepayEdit;
    public ImageView mImgBtnAddPic;
    public LinearLayout mRl_addPic;
    public SwitchCheckBox mSwitchCheckBoxJ;
    public SwitchCheckBox mSwitchCheckBox;
    public AudioWaveView recordWaveView;
    public AudioWaveView playWaveView;
    public TextView audioTimeTv;
    public TextView discardAudioBtn;
    public TextView minDurationTv;
    public TextView confirmBtn;
    public RelativeLayout mLL_record;
    public ImageView recordButtonIv;
    public TextView privateNoticeText;
    public TextView playbackDurationText;
    public TextView audioHintText;
    public TextView cancelRecordButton;

    // normal state
    public RelativeLayout inviteOptionsContainer;
    public RelativeLayout answerOptionsContainer;
    public LinearLayout publicOptionsRow;
    public LinearLayout audioModeContainer;
    public RelativeLayout textContainer;

    // audio mode vars
    public File mRecordFile;
    /**
     * The clip the user confirmed with confirmBtn; this is the file that gets uploaded.
     * mRecordFile is the clip currently being recorded or previewed, and the two may be the same
     * File object.
     */
    public File mRecordFilePathReadly;
    /**
     * Preview player; replaced on every playAudio call and set to null whenever playback is
     * stopped through stopAudio or the record button.
     */
    public MP3RadioStreamPlayer mAudioPlayer;
    /**
     * Recorder for the current take; a new one is made in startRecording for each new file.
     */
    public MP3Recorder mAudioRecorder;
    /**
     * True only between playAudio and stopAudio, so onPlayerStop can tell a natural end of
     * playback from a stop the code asked for.
     */
    public boolean mIsPlaying = false;

    /**
     * Selects which validation and payload sendTiwen and the submit button use: true for text plus
     * images, false for audio plus images.
     */
    public boolean isTextMode = false;
    public ImageView backImg;
    /**
     * Server key returned by upload_audio and sent as the audio field; stays empty until that
     * upload succeeds.
     */
    public String mStrAudioKey = "";
    public TextView titleTv;
    public TextView submitTv;
    public EditText mEditTiwen;
    public File mImageDir;
    /**
     * Zero means no question is known, in which case loadQuestionDetails does nothing.
     */
    public int questionId = 0;
    /**
     * 0 = unknown until details load (link launch), 1 = reward answer, 2 = personal public answer,
     * 3 = personal non-public answer. Because it is static, the value is shared by every instance
     * of this activity and stays after one closes.
     */
    public static int answerMode = 1; // 悬赏回答

    public NoScrollGridView gridView;
    /**
     * Entries pair a local path with a server key; the last entry may be the placeholder marker
     * that stands for the add-image tile.
     */
    public ArrayList<SubansUrlPathModel> imgList;
    public ImagePreviewAdapter adapter;

    public ButtonDialog exitDialog;
    /**
     * Length in seconds of the confirmed clip; set only by confirmBtn, and zero blocks an
     * audio-mode submit.
     */
    public int audioDuration = 0;
    /**
     * Makes the page-view analytics event fire once even though loadQuestionDetails may succeed
     * more than once.
     */
    public boolean isAddView = false;

    // bind views
    public TextView audioBtn;
    public TextView textBtn;

    /**
     * Local path of the image last tapped in the grid, used to find the entry to remove when the
     * photo viewer reports a delete.
     */
    public String curPath;//保存图片路径
    public String categoryName = "";

    // 录音状态
    private static final int RECORD_IDLE = 0;
    private static final int RECORD_RECORDING = 1;
    private static final int RECORD_STOPPED = 2;
    private static final int RECORD_PLAYING = 3;
    /**
     * Transitions driven by recordButtonIv: IDLE to RECORDING to STOPPED, then STOPPED to PLAYING
     * and back to STOPPED. Other buttons can reset it to IDLE or restore STOPPED.
     */
    public int recordStartMode = RECORD_IDLE;

    // 录音计时
    public int seconds = 0;          // 已录音时长（秒）
    /**
     * Counts down from seconds during preview playback; seconds itself counts up while recording.
     */
    public int miao = 0;           // 播放时剩余秒数
    /**
     * Message 1 is the recording tick and every other value is the playback countdown. Each
     * message posts its own follow-up one second later, so a timer only stops when its messages
     * are removed or the recording limit is reached.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 录音计时+1秒
                if (!recordButtonIv.isClickable()) {
                    // Recording start makes the button unclickable, so the first tick re-enables
                    // it; the user cannot stop a take within its first second.
                    recordButtonIv.setClickable(true);
                }
                seconds++;
                audioTimeTv.setText(TimeFormatter.format(seconds));
                // At the configured maximum the take is stopped here as if the user had tapped
                // stop, and no further tick is posted. For example, with a limit of 60 the tick
                // that raises seconds to 60 stops the recorder.
                if (seconds >= AppConfig.getConfig().max_audio_duration) {
                    recordButtonIv.setImageResource(R.mipmap.icon_record_stop);
                    recordStartMode = RECORD_STOPPED;
                    stopRecording();
                } else {
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else {
                // 播放倒计时-1秒
                miao--;
                // Clamps at zero so the display never goes negative if playback runs past the
                // recorded length.
                miao = miao < 0 ? 0 : miao;
                audioTimeTv.setText(TimeFormatter.format(miao));
                // Keeps counting (down to 00:00) until the RECORD_PLAYING tap, onPlayerStop or a
                // removeCallbacksAndMessages call clears message 2.
                timerHandler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    };

    /**
     * Default entry: a reward question that is public.
     */
    public static void start(Context context, int questionId) {
        start(context, questionId, false, true);
    }

    public static void start(Context context, int questionId, boolean isPeopleQuestion, boolean isPublic) {
        // An empty session token sends the user to login instead of opening this screen.
        if ("".equals(SpUtils.token)) {
            LoginActivity.startLogin(context, 2);
            return;
        }
        Intent intent = new Intent(context, SubAnsAnswerActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("isPeopleQuestion", isPeopleQuestion);
        intent.putExtra("isPublic", isPublic);
        context.startActivity(intent);
    }

    @Override
    public void initPreferences() {
        // The flag is set before setContentView, so it is already in place while the layout is
        // applied.
        transparentStatusBar = false;
        setContentView(R.layout.activity_sub_ans_answer);
    }

    @Override
    public void initListeners() {
        // First tap on unsaved content shows the exit dialog; a tap while the dialog is showing
        // cleans up and closes. With nothing entered, the audio files are deleted and the screen
        // closes at once.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTextMode) {
                    // Text mode counts as empty when the trimmed text is blank and there are no
                    // image entries.
                    if (mEditTiwen.getText().toString().trim().equals("") && imgList.size() == 0) {
                        if (mRecordFile != null) {
                            if (mRecordFile.exists()) {
                                mRecordFile.delete();
                                mRecordFile = null;
                            }
                        }
                        if (mRecordFilePathReadly != null) {
                            if (mRecordFilePathReadly.exists()) {
                                mRecordFilePathReadly.delete();
                                mRecordFilePathReadly = null;
                            }
                        }

                        finish();
                    } else {
                        // A tap while the dialog is already visible acts as a confirmed exit:
                        // timers stop, playback stops, both audio files are deleted.
                        if (!exitDialog.isShowing()) {
                            exitDialog.show();
                        } else {
                            timerHandler.removeCallbacksAndMessages(null);
                            stopAudio();
                            if (mRecordFile != null) {
                                if (mRecordFile.exists()) {
                                    mRecordFile.delete();
                                    mRecordFile = null;
                                }
                            }
                            if (mRecordFilePathReadly != null) {
                                if (mRecordFilePathReadly.exists()) {
                                    mRecordFilePathReadly.delete();
                                    mRecordFilePathReadly = null;
                                }
                            }
                            finish();
                        }
                    }

                } else {
                    // Audio mode counts as empty only when no second has been recorded in the
                    // latest take and there are no images.
                    if (seconds == 0 && imgList.size() == 0) {
                        if (mRecordFile != null) {
                            if (mRecordFile.exists()) {
                                mRecordFile.delete();
                                mRecordFile = null;
                            }
                        }
                        if (mRecordFilePathReadly != null) {
                            if (mRecordFilePathReadly.exists()) {
                                mRecordFilePathReadly.delete();
                                mRecordFilePathReadly = null;
                            }
                        }

                        finish();
                    } else {
                        if (!exitDialog.isShowing()) {
                            exitDialog.show();
                        } else {
                            timerHandler.removeCallbacksAndMessages(null);
                            stopAudio();
                            if (mRecordFile != null) {
                                if (mRecordFile.exists()) {
                                    mRecordFile.delete();
                                    mRecordFile = null;
                                }
                            }
                            if (mRecordFilePathReadly != null) {
                                if (mRecordFilePathReadly.exists()) {
                                    mRecordFilePathReadly.delete();
                                    mRecordFilePathReadly = null;
                                }
                            }
                            finish();
                        }

                    }
                }
            }
        });

        audioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs only toggles visibility and the mode flag; recorded audio and
                // typed text are kept for a later switch back.
                isTextMode = false;
                audioModeContainer.setVisibility(View.VISIBLE);
                mEditTiwen.setVisibility(View.GONE);
                textContainer.setVisibility(View.GONE);
            }
        });

        textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text editor lives inside textContainer, so both are shown together.
                isTextMode = true;
                audioModeContainer.setVisibility(View.GONE);
                textContainer.setVisibility(View.VISIBLE);
                mEditTiwen.setVisibility(View.VISIBLE);


            }
        });

        // After removing the entry, normaliseImages re-adds or drops the placeholder and hides the
        // grid when it becomes empty.
        adapter.setListener(new ImagePreviewAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                imgList.remove(position);
                normaliseImages();

                adapter.notifyDataSetChanged();
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items reported with id -1 are ignored.
                if (id == -1) {
                    return;
                }

                curPath = imgList.get(position).getLocal();
                // The placeholder tile opens the picker; it is removed first so the picker's
                // results are appended after the real images, and pickImages re-adds it if
                // permission is refused.
                if (curPath.equals("wan_lin_shi_sha_diao")) {
                    imgList.remove(imgList.size() - 1);
                    pickImages();

                } else {
                    Intent it = new Intent(SubAnsAnswerActivity.this, SinglePhotoActivity.class);
                    Bundle b = new Bundle();
                    b.putString("title", "");
                    b.putString("url", curPath);
                    b.putInt("isPublishPhoto", 1);
                    it.putExtras(b);
                    // Request code 10 is read in onActivityResult, where a returned delete flag of
                    // 1 removes the entry matching curPath.
                    startActivityForResult(it, 10);
                }
            }
        });

        mImgBtnAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImages();

            }
        });

        recordButtonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case updates the icon, the min-duration hint and the timers together with
                // the state, so they stay in step.
                switch (recordStartMode) {
                    case RECORD_IDLE:
                        // 开始录音
                        minDurationTv.setVisibility(View.VISIBLE);
                        // Locked until the first recording tick re-enables it.
                        recordButtonIv.setClickable(false);
                        // The first tick arrives one second after recording starts.
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                        audioTimeTv.setText("00:00");
                        seconds = 0;
                        recordButtonIv.setImageResource(R.mipmap.icon_record_play);
                        recordStartMode = RECORD_RECORDING;
                        startRecording();
                        break;
                    case RECORD_RECORDING:
                        // 录音中点击 → 停止录音
                        minDurationTv.setVisibility(View.GONE);
                        timerHandler.removeMessages(1);
                        recordButtonIv.setImageResource(R.mipmap.icon_record_stop);
                        recordStartMode = RECORD_STOPPED;
                        stopRecording();
                        break;
                    case RECORD_STOPPED:
                        // 停止状态点击 → 播放预览
                        minDurationTv.setVisibility(View.GONE);
                        recordButtonIv.setImageResource(R.mipmap.icon_record_play);
                        // Without a file there is nothing to preview, so the state stays STOPPED
                        // and only the icon changes.
                        if (mRecordFile != null && mRecordFile.exists()) {
                            recordStartMode = RECORD_PLAYING;
                            timerHandler.sendEmptyMessageDelayed(2, 1000);
                            // The countdown starts from the recorded length; a 12-second take
                            // shows 00:12 and counts down from there.
                            miao = seconds;
                            audioTimeTv.setText(TimeFormatter.format(miao));
                            playAudio(mRecordFile.getPath());
                        }
                        break;
                    case RECORD_PLAYING:
                        // 播放中点击 → 停止播放
                        minDurationTv.setVisibility(View.GONE);
                        recordButtonIv.setImageResource(R.mipmap.icon_record_stop);
                        // mIsPlaying is not cleared here, so onPlayerStop also runs its UI reset;
                        // both set the same STOPPED state.
                        timerHandler.removeMessages(2);
                        if (mAudioPlayer != null) {
                            mAudioPlayer.stop();
                        }
                        // Dropping the reference lets the next STOPPED tap build a fresh player in
                        // playAudio.
                        mAudioPlayer = null;
                        recordStartMode = RECORD_STOPPED;
                        break;
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm accepts the take only when it meets the configured minimum; with a
                // minimum of 3, a 2-second take shows the too-short text and keeps the recorder
                // panel open.
                if (seconds >= AppConfig.getConfig().min_audio_duration) {
                    // 录音时长达标，保存录音
                    timerHandler.removeCallbacksAndMessages(null);
                    stopAudio();
                    stopRecording();
                    audioDuration = seconds;
                    playbackDurationText.setText(TimeFormatter.format(seconds));
                    mLL_record.setVisibility(View.GONE);
                    audioHintText.setVisibility(View.GONE);
                    // An older confirmed clip is deleted only if it is a different file from the
                    // current take, so re-confirming a restored clip does not delete it.
                    if (mRecordFilePathReadly != null && mRecordFilePathReadly.exists()) {
                        if (mRecordFilePathReadly != mRecordFile) {
                            mRecordFilePathReadly.delete();
                        }
                    }
                    // From here on the confirmed clip and the current take refer to the same File.
                    mRecordFilePathReadly = mRecordFile;
                } else {
                    // 时长太短
                    recordButtonIv.setClickable(true);
                    // The take is not stopped here, so a recording in progress keeps running and
                    // the user can record longer and confirm again.
                    audioTimeTv.setText("时间太短");
                }
            }
        });

        discardAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 丢弃当前录音
                mLL_record.setVisibility(View.GONE);
                audioHintText.setVisibility(View.GONE);
                timerHandler.removeCallbacksAndMessages(null);
                stopRecording();
                stopAudio();
                // The current take is deleted only when it is not the confirmed clip, so
                // discarding after a restore keeps the submitted audio.
                if (mRecordFilePathReadly != mRecordFile) {
                    mRecordFile.delete();
                }
            }
        });

        audioHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        audioModeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder panel opens only after RECORD_AUDIO is granted; a refusal only
                // shows a toast.
                new PermissionRequest(SubAnsAnswerActivity.this)
                        .request("android.permission.RECORD_AUDIO")
                        .subscribe(isGranted -> {
                            if (isGranted) {
                                seconds = 0;
                                // A previously confirmed clip is reloaded as the current take in
                                // STOPPED state, with seconds restored from audioDuration so it
                                // can be previewed or confirmed again.
                                if (mRecordFilePathReadly != null && mRecordFilePathReadly.exists()) {
                                    mRecordFile = mRecordFilePathReadly;
                                    seconds = audioDuration;
                                    audioTimeTv.setText(TimeFormatter.format(audioDuration));
                                    recordStartMode = RECORD_STOPPED;
                                    recordButtonIv.setImageResource(R.mipmap.icon_record_stop);
                                    minDurationTv.setVisibility(View.GONE);
                                } else {
                                    // No confirmed clip: the panel opens fresh at 00:00 ready to
                                    // record.
                                    recordStartMode = RECORD_IDLE;
                                    recordButtonIv.setImageResource(R.mipmap.icon_record_idle);
                                    audioTimeTv.setText("00:00");
                                    minDurationTv.setVisibility(View.VISIBLE);
                                }
                                mLL_record.setVisibility(View.VISIBLE);
                                audioHintText.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(SubAnsAnswerActivity.this, "请打开录音权限", Toast.LENGTH_SHORT).show();
                            }
                        }, e -> {
                        });
            }
        });

        cancelRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消/重置录音
                timerHandler.removeCallbacksAndMessages(null);
                stopAudio();
                stopRecording();
                mLL_record.setVisibility(View.VISIBLE);
                audioHintText.setVisibility(View.VISIBLE);
                // Returns to IDLE so the next tap records into a new timestamped file;
                // mRecordFilePathReadly and audioDuration are untouched, so a clip confirmed
                // earlier is still what gets submitted.
                recordStartMode = RECORD_IDLE;
                recordButtonIv.setImageResource(R.mipmap.icon_record_idle);
                minDurationTv.setVisibility(View.VISIBLE);
                audioTimeTv.setText("00:00");
            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交回答
                String questionPrepay = mEditTiwen.getText().toString().trim();
                if (isTextMode) {
                    // Text mode needs non-blank content of at least 30 characters after trimming;
                    // 29 characters are rejected.
                    if (mEditTiwen.getText().toString().trim().equals("")) {
                        ToastUtils.show(SubAnsAnswerActivity.this, "请输入回答内容");
                        return;
                    }

                    if (questionPrepay.length() < 30) {
                        ToastUtils.show(SubAnsAnswerActivity.this, "回答字数最少30字");
                        return;
                    }
                } else {
                    // Audio mode needs a confirmed clip; audioDuration is only set by confirmBtn,
                    // so an unconfirmed take counts as none.
                    if (audioDuration == 0) {
                        ToastUtils.show(SubAnsAnswerActivity.this, "请输入语音");
                        return;
                    }
                }

                // Only reward answers with paid viewing switched on check the amount; other modes
                // send view_money without this check.
                if (answerMode == 1) {
                    // 悬赏回答：校验偷听金额
                    String prepay = mQuestionPrepayEdit.getText().toString().trim();
                    if (mSwitchCheckBoxJ.isChecked()) {
                        // The amount must be non-empty and inside the configured range, both ends
                        // included; with a range of 1 to 100, 0 is rejected and 100 passes.
                        if ("".equals(prepay) || Integer.parseInt(prepay) < AppConfig.getConfig().min_view_money) {
                            ToastUtils.show(SubAnsAnswerActivity.this, "偷听金额最少" + AppConfig.getConfig().min_view_money + "元");
                            return;
                        } else if (Integer.parseInt(prepay) > AppConfig.getConfig().max_view_money) {
                            ToastUtils.show(SubAnsAnswerActivity.this, "偷听金额最多" + AppConfig.getConfig().max_view_money + "元");
                            return;
                        }
                    }
                }
                // The loading dialog stays up until a success, error or failed upload dismisses
                // it.
                LoadingDialogManager.showLoading(SubAnsAnswerActivity.this,"正在回答",true);

                // Text answers without images go straight to sendTiwen; with images, doUploadImg
                // uploads them first and calls sendTiwen once all have keys.
                if (isTextMode) {
                    if (imgList.size() == 0) {
                        sendTiwen();
                    } else {
                        doUploadImg();
                    }
                } else {
                    // Audio answers upload the confirmed clip first; its response continues with
                    // the images or sendTiwen.
                    doUploadMp3(mRecordFilePathReadly);
                }
            }
        });

        mSwitchCheckBoxJ.setOncheckedChangeListener(new SwitchCheckBox.CheckedChangeListener() {
            @Override
            public void onChecked(boolean checked, boolean isTogether) {
                // Changes where isTogether is false are ignored, so neither the visibility update
                // nor the analytics event runs for them.
                if (!isTogether) {
                    return;
                }

                // The amount row is visible only while paid viewing is on.
                if (checked) {
                    publicOptionsRow.setVisibility(View.VISIBLE);
                } else {
                    publicOptionsRow.setVisibility(View.GONE);
                }

                AnalyticsTracker.getInstance().onEvent("问答", answerMode == 1 ? "悬赏回答/付费查看开关" : "个人回答/付费查看开关", "(" + questionId + ")(" + categoryName + ")");
            }
        });

        mSwitchCheckBox.setOncheckedChangeListener(new SwitchCheckBox.CheckedChangeListener() {
            @Override
            public void onChecked(boolean checked, boolean isTogether) {

                // Only changes with isTogether true are logged.
                if (!isTogether) {
                    return;
                }
                AnalyticsTracker.getInstance().onEvent("问答", "悬赏回答/匿名开关", "(" + questionId + ")(" + categoryName + ")");
            }
        });

    }

    @Override
    public void initData() {
        // Uses whatever config is already cached; lodaConfig refreshes these hints once the server
        // config arrives.
        mQuestionPrepayEdit.setHint("最少设置" + AppConfig.getConfig().min_view_money + "元");

        minDurationTv.setText("最少" + AppConfig.getConfig().min_audio_duration + "秒");
        recordWaveView.setDrawBase(false);
        playWaveView.setDrawBase(false);
        playWaveView.setDirectionLeft(false);

        // A link launch reads the question id from the id query parameter; for example id=42 gives
        // questionId 42.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // A missing or non-numeric id throws from parseInt and leaves questionId at 0,
                    // which makes loadQuestionDetails skip the request.
                    this.questionId = Integer.parseInt(uri.getQueryParameter("id"));
                } catch (Exception e) {
                    this.questionId = 0;
                }
            }

            // opened from a link: hide the answer options until the question type is known
            inviteOptionsContainer.setVisibility(View.GONE);
            answerOptionsContainer.setVisibility(View.GONE);
            publicOptionsRow.setVisibility(View.GONE);
            privateNoticeText.setVisibility(View.GONE);
            // Mode 0 leaves the option rows hidden until loadQuestionDetails learns the question
            // type and calls applyAnswerMode.
            answerMode = 0;
        } else {
            // Normal launch: the extras set by start() decide the mode straight away.
            questionId = getIntent().getIntExtra("question_id", 0);
            boolean isPeopleQuestion = getIntent().getBooleanExtra("isPeopleQuestion", false);
            applyAnswerMode(isPeopleQuestion);
        }

        // The list and adapter are created here, after initListeners already set the adapter
        // delete listener and the grid click handler.
        imgList = new ArrayList<>();
        adapter = new ImagePreviewAdapter(imgList, SubAnsAnswerActivity.this);
        gridView.setAdapter(adapter);

        // Every recording is written into this cache directory, created if missing.
        mImageDir = AppStorage.getAudioCacheDir();
        if (!mImageDir.exists()) {
            mImageDir.mkdirs();
        }
        // Placeholder file until the first recording, which replaces it with a timestamp-named
        // file.
        mRecordFile = new File(mImageDir, "smm.mp3");

        // Both requests run in parallel; their callbacks may arrive in either order.
        lodaConfig();

        // Does nothing when questionId is 0.
        loadQuestionDetails();

        // Confirming in the dialog deletes both audio files and closes without submitting.
        exitDialog = new ButtonDialog(SubAnsAnswerActivity.this);
        exitDialog.setTitleText("确定退出编辑并取消提问").setSecondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecordFile != null) {
                    if (mRecordFile.exists()) {
                        mRecordFile.delete();
                        mRecordFile = null;
                    }
                }
                if (mRecordFilePathReadly != null) {
                    if (mRecordFilePathReadly.exists()) {
                        mRecordFilePathReadly.delete();
                        mRecordFilePathReadly = null;
                    }
                }
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // Every listener and data step dereferences these fields, so they must be bound before
        // those run.
        titleTv = findViewById(R.id.title_text_11f1);
        submitTv = findViewById(R.id.submit_tv);
        backImg = findViewById(R.id.llFutureTitle2);
        privateNoticeText = findViewById(R.id.private_notice_text);
        playbackDurationText = findViewById(R.id.playback_duration_text);
        cancelRecordButton = findViewById(R.id.cancel_record_button);
        inviteOptionsContainer = findViewById(R.id.invite_options_container);
        answerOptionsContainer = findViewById(R.id.answer_options_container);
        publicOptionsRow = findViewById(R.id.public_options_row);
        mRl_addPic = findViewById(R.id.rl_add_pic);
        audioModeContainer = findViewById(R.id.audio_mode_container);
        audioHintText = findViewById(R.id.audio_hint_text);
        mEditTiwen = findViewById(R.id.exo_subtitles);
        mQuestionPrepayEdit = findViewById(R.id.exo_track_selection_view);
        mImgBtnAddPic = findViewById(R.id.line);
        audioBtn = findViewById(R.id.audio_btn);
        textBtn = findViewById(R.id.text_btn);
        textContainer = findViewById(R.id.text_container);
        gridView = findViewById(R.id.is_pooling_container_tag);
        mSwitchCheckBox = findViewById(R.id.switch_check_box);
        mSwitchCheckBoxJ = findViewById(R.id.switch_check_box_j);
        recordWaveView = findViewById(R.id.record_wave_view);
        playWaveView = findViewById(R.id.play_wave_view);
        audioTimeTv = findViewById(R.id.audio_time_tv);
        discardAudioBtn = findViewById(R.id.discard_audio_btn);
        minDurationTv = findViewById(R.id.min_duration_tv);
        confirmBtn = findViewById(R.id.confirm_btn);
        recordButtonIv = findViewById(R.id.llHeight);
        mLL_record = findViewById(R.id.percent_text2);
    }

    /**
     * 清理录音临时文件
     */
    public final void deleteAudioFiles() {
        // Each field is set to null only after its existing file is deleted; a field pointing at a
        // missing file keeps its reference.
        if (mRecordFile != null && mRecordFile.exists()) {
            mRecordFile.delete();
            mRecordFile = null;
        }
        if (mRecordFilePathReadly != null && mRecordFilePathReadly.exists()) {
            mRecordFilePathReadly.delete();
            mRecordFilePathReadly = null;
        }
    }

    /**
     * 开始录音
     */
    public final void startRecording() {
        Logger.info("开始录音");
        // A fresh timestamp-named file per take means a confirmed clip is never overwritten by a
        // new recording.
        mRecordFile = new File(mImageDir, System.currentTimeMillis() + ".mp3");
        mAudioRecorder = new MP3Recorder(mRecordFile);
        // Both wave views draw from recordWaveView's list, which the recorder fills while it runs.
        playWaveView.setRecList(recordWaveView.getRecList());
        mAudioRecorder.setDataList(recordWaveView.getRecList(), 30);

        // If start fails, a toast is shown and the recorder and wave views are stopped if
        // recording had begun; the state stays RECORDING and the tick keeps counting.
        try {
            mAudioRecorder.start();
            recordWaveView.startView();
            playWaveView.startView();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出现异常", Toast.LENGTH_SHORT).show();
            if (mAudioRecorder != null) {
                if (mAudioRecorder.isRecording()) {
                    mAudioRecorder.stop();
                    recordWaveView.stopView();
                    playWaveView.stopView();
                }
            }
        }
    }

    /**
     * 播放当前录音文件预览
     *
     * @param voicePath 录音文件路径
     */
    public final void playAudio(String voicePath) {
        // Any earlier player is stopped first so two previews never play at once.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer = null;
        }
        mAudioPlayer = new MP3RadioStreamPlayer();
        mAudioPlayer.setUrlString(voicePath);
        // Only onPlayerStop reacts; start, error and buffering are ignored.
        mAudioPlayer.setPlayerListener(new PlayerListener() {
            @Override
            public void onPlayerStart(MP3RadioStreamPlayer player) {
            }

            @Override
            public void onPlayerStop(MP3RadioStreamPlayer player) {
                recordWaveView.stopView();
                playWaveView.stopView();
                // Runs only for a natural end of playback: stopAudio clears mIsPlaying before
                // stopping, so its own stop skips this reset. The reset is posted with
                // runOnUiThread so the views are updated on the main thread.
                if (mIsPlaying) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String tvTime = TimeFormatter.format(seconds);
                            audioTimeTv.setText(tvTime);
                            minDurationTv.setVisibility(View.GONE);
                            recordButtonIv.setImageResource(R.mipmap.icon_record_stop);
                            timerHandler.removeMessages(2);
                            recordStartMode = RECORD_STOPPED;
                        }
                    });
                }
            }

            @Override
            public void onPlayerError(MP3RadioStreamPlayer player) {
            }

            @Override
            public void onPlayerBuffering(MP3RadioStreamPlayer player) {
            }
        });
        // The player feeds the same shared list so the wave views animate during playback as they
        // do while recording.
        playWaveView.setRecList(recordWaveView.getRecList());
        mAudioPlayer.setDataList(recordWaveView.getRecList(), 50);
        recordWaveView.startView();
        playWaveView.startView();
        try {
            // Set before play() so onPlayerStop sees true when playback ends by itself.
            mIsPlaying = true;
            mAudioPlayer.play();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player exists; otherwise clears mIsPlaying first so onPlayerStop leaves
     * the UI alone.
     */
    public final void stopAudio() {
        if (mAudioPlayer != null) {
            mIsPlaying = false;
            mAudioPlayer.stop();
            mAudioPlayer = null;
        }
    }

    /**
     * 停止录音
     */
    public final void stopRecording() {
        // Safe to call repeatedly: nothing happens unless a recorder exists and is still
        // recording.
        if (null != mAudioRecorder) {
            if (mAudioRecorder.isRecording()) {
                mAudioRecorder.stop();
                recordWaveView.stopView();
                playWaveView.stopView();
            }
        }
    }

    public final void pickImages() {
        // The picker limit is the configured maximum minus current entries; with a maximum of 9
        // and 3 real images it allows 6 more. The placeholder has already been removed by the grid
        // click before this call.
        PermissionHelper.requestPickImagePermission(this).subscribe(result -> {
            if (result.granted) {
                ImagePicker.create()
                        .setMode(1)
                        .setShowCamera(false)
                        .setMaxCount(AppConfig.getConfig().max_image_count - imgList.size())
                        .setSpanCount(3)
                        .setMultiSelect(true)
                        .setToolbarColor(getResources().getColor(com.beizi.fusion.R.color.black))
                        .start(this);
            } else {
                Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
                // On refusal the placeholder taken off by the grid click is put back, so the add
                // tile reappears.
                if (imgList.size() > 0 && imgList.size() < 9 && !imgList.get(imgList.size() - 1).getLocal().equals("wan_lin_shi_sha_diao")) {
                    imgList.add(new SubansUrlPathModel("wan_lin_shi_sha_diao", ""));
                }
            }
        });
    }

    /**
     * Builds the answer form from the current state and posts it; callers run it only after all
     * required uploads have set their keys.
     */
    public final void sendTiwen() {

        Logger.info("sendTiwen : " + this.questionId);
        // questionApiUrl is a static field of SubAnswerActivity, so both screens post to the same
        // base.
        StringBuffer urlSb = new StringBuffer();

        urlSb.append(SubAnswerActivity.questionApiUrl).append("answer_question");
        Map<String, String> map = new HashMap<String, String>();
        map.put("question_id", "" + this.questionId);

        StringBuffer imgSb = new StringBuffer();

        // Only entries that have a server key are joined; the placeholder and entries without a
        // key are skipped.
        if (imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                if (!imgList.get(i).getLocal().equals("wan_lin_shi_sha_diao")) {
                    if (!imgList.get(i).getNet().equals("")) {
                        imgSb.append(imgList.get(i).getNet());
                        imgSb.append(",");
                    }
                }
            }
        }

        // Trims the trailing comma: keys a and b build a,b, and are sent as a,b.
        if (imgSb.length() > 0) {
            map.put("images", imgSb.substring(0, imgSb.length() - 1));
        } else {
            map.put("images", "");
        }

        // Text and audio are exclusive: the unused fields are sent as empty strings.
        if (isTextMode) {
            map.put("content", mEditTiwen.getText().toString().trim());
            map.put("audio", "");
            map.put("audio_duration", "");
        } else {
            map.put("content", "");
            map.put("audio", mStrAudioKey);
            map.put("audio_duration", "" + audioDuration);
        }

        // Defaults that the mode branches below override.
        map.put("is_anonymous", "0");
        map.put("view_money", "0");
        // Mode 2 is public and may charge for viewing; mode 3 is non-public and always keeps
        // view_money at 0.
        if (answerMode == 2) {
            map.put("is_public", "1");
            if (mSwitchCheckBoxJ.isChecked()) {
                map.put("view_money", mQuestionPrepayEdit.getText().toString());
            }
        } else if (answerMode == 3) {
            map.put("is_public", "0");
        } else {
            // Reached for mode 1 and also for mode 0 when the question type never loaded; this is
            // the only branch that sends the anonymous switch.
            map.put("is_public", "1");
            if (mSwitchCheckBoxJ.isChecked()) {
                map.put("view_money", mQuestionPrepayEdit.getText().toString());
            }
            map.put("is_anonymous", "" + (mSwitchCheckBox.isChecked() ? 1 : 0));
        }

        for (String key : map.keySet()) {
            Logger.info("key : " + key + "   map: " + map.get(key));
        }

        // The loading dialog is dismissed before the result code is checked, so both outcomes
        // close it.
        AppApi.postBean(SubAnsTiwenBean.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                LoadingDialogManager.dismissLoading();
                SubAnsTiwenBean result = (SubAnsTiwenBean) o;
                // Code 0 means success; any other code shows the server message and keeps the
                // screen open so the user can retry.
                if (result.code == 0) {
                    Logger.info("回答问题 订单获取id： " + result.data.id + "   questionid : " + questionId);
                    // Other screens listening on RxBus learn that this question was answered.
                    RxBus.getDefault().post(new AnswerEvent(questionId, true, false, 2));

                    ToastUtils.show(SubAnsAnswerActivity.this, "回答成功");
                    // Both audio files are deleted once the answer is stored.
                    deleteAudioFiles();

                    finish();
                } else {
                    ToastUtils.show(SubAnsAnswerActivity.this, result.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error only closes the loading dialog and logs; no toast is shown.
                LoadingDialogManager.dismissLoading();
                Logger.info("sendTiwen error : " + error.getMessage());
            }
        }, urlSb.toString(), null, map);
    }

    /**
     * Personal questions become mode 2 or 3 from the isPublic extra (default true); all others
     * become mode 1. Option rows and the text hint follow the mode. When called from
     * loadQuestionDetails on a link launch the extra is missing, so a personal question becomes
     * mode 2.
     */
    public final void applyAnswerMode(boolean isPeopleQuestion) {
        if (isPeopleQuestion) {
            if (getIntent().getBooleanExtra("isPublic", true)) {
                answerMode = 2; // 个人回答
            } else {
                answerMode = 3; // 个人回答（不公开）
            }
            // Shares are config fractions shown as percentages; a share of 0.3 is shown as 30%.
            mEditTiwen.setHint("编辑您的回答;可以添加图片进行描述;\n回答被付费查看;提问者和回答者平分付费金额" + NumUtils.formatNumber(AppConfig.getConfig().view_answer_replyer_share * 100.0F) + "%;\n最少回答30字。");
        } else {
            answerMode = 1; // 悬赏回答
            // The paid-view share is doubled for reward answers; a share of 0.25 is shown as 50%.
            mEditTiwen.setHint("编辑您的回答;可以添加图片进行描述;\n最佳答案将获得赏金的" + NumUtils.formatNumber(AppConfig.getConfig().invite_question_share * 100.0F) + "%;\n无最佳答案，所有回答者平分赏金的" + NumUtils.formatNumber(AppConfig.getConfig().invite_question_share * 100.0F) + "%;\n回答被付费查看，提问者和回答者平分付费金额" + NumUtils.formatNumber(AppConfig.getConfig().view_answer_replyer_share * 2.0F * 100.0F) + "%;\n最少回答30字。");
        }
        answerOptionsContainer.setVisibility(View.VISIBLE);

        publicOptionsRow.setVisibility(View.VISIBLE);
        // Mode 3 leaves inviteOptionsContainer as it was and only reveals the private notice.
        switch (answerMode) {
            case 1:
                inviteOptionsContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                inviteOptionsContainer.setVisibility(View.GONE);
                break;
            case 3:
                privateNoticeText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fetches server config into AppConfig, then rebuilds the hints from whatever config is now
     * cached; a non-zero code or missing data keeps the earlier values.
     */
    public final void lodaConfig() {
        AppApi.fetchBean(SubAnsConfigBean.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubAnsConfigBean result = (SubAnsConfigBean) o;
                if (result.code == 0) {
                    SubAnsConfigBean.SubAnsConfigBeanData data = result.data;
                    if (data != null) {
                        AppConfig.setConfig(data);
                    }
                }
                // The hints are rebuilt even when the response was not usable.
                mQuestionPrepayEdit.setHint("最少设置" + AppConfig.getConfig().min_view_money + "元");

                // Mode 0 (still unknown) gets the personal-answer hint; applyAnswerMode may
                // rewrite it when details arrive.
                if (answerMode != 1) {
                    mEditTiwen.setHint("编辑您的回答，可以添加图片进行描述;\n回答被付费查看;提问者和回答者平分付费金额" + NumUtils.formatNumber(AppConfig.getConfig().view_answer_replyer_share * 100.0F) + "%;\n最少回答30字。");
                } else {
                    mEditTiwen.setHint("编辑您的回答，可以添加图片进行描述;\n最佳答案将获得赏金的" + NumUtils.formatNumber(AppConfig.getConfig().invite_question_share * 100.0F) + "%;\n无最佳答案，所有回答者平分赏金的" + NumUtils.formatNumber(AppConfig.getConfig().invite_question_share * 100.0F) + "%；\n回答被付费查看;提问者和回答者平分付费金额" + NumUtils.formatNumber(AppConfig.getConfig().view_answer_replyer_share * 2.0F * 100.0F) + "%;\n最少回答30字。");
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, ApiConfig.platformUrl + "/questioncenter/api/v1/config", null);
    }

    /**
     * Loads the question to resolve mode 0 and to log one page view per screen.
     */
    public final void loadQuestionDetails() {
        if (this.questionId == 0) {
            return;
        }
        String requestUrl = SubAnswerActivity.questionApiUrl + "question_detail?question_id=" + this.questionId;

        AppApi.fetchBean(SubAnsQuestionDetailsBean.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubAnsQuestionDetailsBean result = (SubAnsQuestionDetailsBean) o;

                if (result == null) {
                    return;
                }

                if (result.code == 0) {
                    // Type 1 is a reward question and becomes mode 1; any other type becomes mode
                    // 2.
                    if (answerMode == 0) {
                        answerMode = result.data.question_type == 1 ? 1 : 2;
                        applyAnswerMode(result.data.question_type != 1);
                    }

                    if (answerMode != 1) { // 个人回答
                        // Personal answers log the invitee id once.
                        if (!isAddView) {
                            isAddView = true;
                            AnalyticsTracker.getInstance().onPageView(SubAnsAnswerActivity.this, "问答-个人回答-" + result.data.invitee.id);
                        }

                        // A non-public question shows the private notice whatever the mode.
                        if (!result.data.is_public) {
                            privateNoticeText.setVisibility(View.VISIBLE);
                        }

                    } else { // 悬赏回答
                        // Reward answers log only when the question has a category; without one,
                        // categoryName stays empty.
                        if (!isAddView && result.data.category != null) {
                            isAddView = true;
                            // categoryName is only filled for reward answers with a category and
                            // feeds the switch analytics labels.
                            categoryName = result.data.category.name;
                            AnalyticsTracker.getInstance().onPageView(SubAnsAnswerActivity.this, "问答-悬赏回答-(" + questionId + ")(" + result.data.category.name + ")");
                        }

                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("downLoadQuestion  erororo  + " + error.getMessage());
            }
        }, requestUrl, null);
    }

    /**
     * Uploads every local image that lacks a server key; each response fills its key, and the last
     * one to finish triggers sendTiwen. If every real image already has a key, sendTiwen runs at
     * once.
     */
    public final void doUploadImg() {
        Logger.info("上传图片");
        if (imgList != null) {
            int flag = 1;
            for (int i = 0; i < imgList.size(); i++) {

                // flag ends at 0 when at least one real image still lacks a key.
                if (imgList.get(i).getNet().equals("")) {
                    if (!imgList.get(i).getLocal().equals("wan_lin_shi_sha_diao")) {

                        flag = 0;
                    }
                }
            }
            if (flag == 0) {
                for (int i = 0; i < imgList.size(); i++) {
                    if (!imgList.get(i).getLocal().equals("wan_lin_shi_sha_diao")) {
                        if (imgList.get(i).getLocal().startsWith("http://")) {
                            imgList.get(i).setNet(imgList.get(i).getLocal());
                            Logger.info("直接添加图片");
                        } else {
                            if (imgList.get(i).getNet().equals("")) {
                                if (!imgList.get(i).getLocal().equals("wan_lin_shi_sha_diao")) {
                                    Logger.info("上传网络图片 " + imgList.get(i).getLocal());
                                    // One permission request and upload per pending image; they
                                    // run in parallel and finish in any order.
                                    requestStoragePermissionAndUpload(imgList.get(i).getLocal());
                                }
                            }
                        }
                    }
                }
            } else {
                // All images already have keys, so the answer can be posted directly.
                Logger.info("全是网络图片  直接上传");
                sendTiwen();
            }
        }
    }

    /**
     * Uploads a compressed copy but passes the original path along, since entries in imgList are
     * matched by their original local path.
     */
    public void requestStoragePermissionAndUpload(String path) {
        PermissionHelper.requestStoragePermission(this)
                .subscribe(result -> {
                    if (result.granted) {
                        // 压缩后上传，回写时按原路径匹配
                        File file = new File(BitmapUtils2.compress(path));
                        // If compression yields no file, nothing is uploaded and that entry keeps
                        // an empty key.
                        if (file.exists()) {
                            doUploadCompress(file, path);
                        }
                    } else {
                        PermissionHelper.showPermissionDenied(this, "存储");
                    }
                }, e -> {
                });
    }

    /**
     * Posts one image as the multipart part upload. On success the returned key is stored on the
     * entry whose local path equals path.
     */
    public final void doUploadCompress(File file, String path) {
        if (!file.exists()) {
            return;
        }

        Logger.info("doUploadCompress");

        // Held so the listener can match the response to its entry after the request finishes.
        final String filePath = path;

        MultipartPostRequest request = new MultipartPostRequest(SubAnswerActivity.questionApiUrl + "upload_image", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.info("onResponse + : " + response);

                // A response that does not parse into data leaves the entry without a key, so
                // sendTiwen is not triggered from it.
                SubAnsPhotoBase photo = new Gson().fromJson(response, SubAnsPhotoBase.class);
                if (photo == null || photo.data == null) {
                    return;
                }

                // Re-checks the whole list after each response; only the response that completes
                // the last missing key sees flag true and posts the answer.
                boolean flag = true;
                for (int i = 0; i < imgList.size(); i++) {
                    if (imgList.get(i).getLocal().equals(filePath)) {
                        imgList.get(i).setNet(photo.data.key);
                    }

                    if (imgList.get(i).getNet().equals("")) {
                        if (!imgList.get(i).getLocal().equals("wan_lin_shi_sha_diao")) {
                            flag = false;
                        }
                    }
                }

                if (flag) {
                    sendTiwen();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failed image upload closes the loading dialog; keys already received stay on
                // their entries for a later retry.
                ToastUtils.show(SubAnsAnswerActivity.this, "上传失败，请稍后重试");
                LoadingDialogManager.dismissLoading();
                SmmApplication.getInstance().getRequestQueue().cancelAll("subansQuestion");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The request's own headers are merged with the shared API headers from ApiConfig.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return ApiConfig.addHeaders(this, headers);
            }
        };

        try {
            // The upload is queued under the subansAnswer tag, which onDestroy cancels; a failure
            // while building the entity is only logged.
            request.getEntity().addPart("upload", new FileBody(file));
            SmmApplication.getInstance().addToRequestQueue(request, "subansAnswer");
        } catch (Exception e) {
            Logger.errorTagged("uploadImg", "组建 entity 失败");
        }
    }

    /**
     * Uploads the confirmed clip; the returned key goes into mStrAudioKey, then the flow continues
     * with image uploads or goes straight to sendTiwen.
     */
    public final void doUploadMp3(File mRecordFile) {
        final File file = mRecordFile;

        // Without an existing file the method returns silently.
        if (!file.exists()) {
            return;
        }

        Logger.info("doUploadCompress");

        MultipartPostRequest request = new MultipartPostRequest(SubAnswerActivity.questionApiUrl + "upload_audio", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.info("onResponse + : " + response);

                SubAnsPhotoBase photo = new Gson().fromJson(response, SubAnsPhotoBase.class);
                if (photo == null || photo.data == null) {
                    return;
                }

                Logger.info("key : " + photo.data.key);

                // Must be set before sendTiwen runs, since sendTiwen reads it for the audio field.
                mStrAudioKey = photo.data.key;

                // With images, doUploadImg finishes the chain; its last upload calls sendTiwen.
                if (imgList.size() == 0) {
                    sendTiwen();
                } else {
                    doUploadImg();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An audio upload error ends the submission; the user can tap submit again.
                ToastUtils.show(SubAnsAnswerActivity.this, "语音上传失败，请稍后重试！");
                LoadingDialogManager.dismissLoading();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
                return ApiConfig.addHeaders(this, headers);
            }
        };

        try {
            // Queued under the same tag as image uploads so onDestroy cancels both.
            request.getEntity().addPart("upload", new FileBody(file));
            SmmApplication.getInstance().addToRequestQueue(request, "subansAnswer");
        } catch (Exception e) {
            Logger.errorTagged("uploadImg", "组建 entity 失败");
        }

    }

    /**
     * Handles picker results (4132) and photo-viewer results (10), then always normalises the
     * list, which also re-adds a placeholder removed before a cancelled pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns its chosen paths under selected_result; each is added with an
            // empty key to be uploaded at submit time.
            if (requestCode == 4132) {
                ArrayList<String> urlList = data.getStringArrayListExtra("selected_result");

                // A batch that would exceed the configured maximum is rejected whole, not trimmed;
                // with a maximum of 9, 4 existing entries and 6 picks, nothing is added.
                if (urlList.size() + imgList.size() > AppConfig.getConfig().max_image_count) {
                    ToastUtils.show(SubAnsAnswerActivity.this, "图片个数不能超过" + AppConfig.getConfig().max_image_count + "个");
                    return;
                }
                for (int i = 0; i < urlList.size(); i++) {
                    SubansUrlPathModel model = new SubansUrlPathModel(urlList.get(i), "");
                    imgList.add(model);
                }

                if (gridView.getVisibility() == View.GONE) {
                    gridView.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            } else if (requestCode == 10) {
                // The viewer reports a delete with delete set to 1; only the first entry matching
                // curPath is removed.
                int flag = data.getIntExtra("delete", 0);
                if (flag == 1) {
                    for (int i = 0; i < imgList.size(); i++) {
                        if (imgList.get(i).getLocal().equals(curPath)) {
                            imgList.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Same normalisation as after a grid delete, run for every result.
        normaliseImages();
    }

    /**
     * Keeps imgList in its display form: real images followed by one placeholder while there are
     * from 1 to 8 entries. A lone entry left after that step can only be the placeholder, so it is
     * dropped and the empty list hides the grid. For example, deleting the only image from [image,
     * placeholder] leaves [placeholder], which becomes empty and shows the add button.
     */
    private void normaliseImages() {
        // 列表末尾保留一个"添加图片"占位项
        if (imgList.size() > 0 && imgList.size() < 9) {
            // Added only if the last entry is not already the placeholder, so repeated calls never
            // stack placeholders.
            if (!imgList.get(imgList.size() - 1).getLocal().equals("wan_lin_shi_sha_diao")) {
                SubansUrlPathModel model = new SubansUrlPathModel("wan_lin_shi_sha_diao", "");
                imgList.add(model);
            }
        }

        // A single real image always gets a placeholder above, so a size of 1 here means only the
        // placeholder is left.
        if (imgList.size() == 1) {
            imgList.remove(0);
        }

        // With no entries the standalone add button replaces the grid.
        if (imgList.size() == 0) {
            gridView.setVisibility(View.GONE);
            mRl_addPic.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            mRl_addPic.setVisibility(View.GONE);
        }
    }

    /**
     * Stops timers, playback and recording and cancels queued uploads so no callback touches this
     * activity after it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacksAndMessages(null);
        stopAudio();
        stopRecording();

        LoadingDialogManager.dismissLoading();
        // Cancels only requests queued under subansAnswer, which covers the image and audio
        // uploads.
        SmmApplication.getInstance().getRequestQueue().cancelAll("subansAnswer");
    }

    /**
     * Mirrors the back arrow: an empty draft exits at once, otherwise the first press shows the
     * exit dialog and a press while it is showing cleans up and finishes.
     */
    @Override
    public void onBackPressed() {
        if (isTextMode) {
            // An empty text draft exits through the default back handling without deleting audio
            // files.
            if (mEditTiwen.getText().toString().trim().equals("") && imgList.size() == 0) {
                super.onBackPressed();
            } else {
                // The dialog's confirm button also deletes both audio files and finishes.
                if (!exitDialog.isShowing()) {
                    exitDialog.show();

                } else {
                    timerHandler.removeCallbacksAndMessages(null);
                    stopAudio();
                    deleteAudioFiles();
                    finish();
                }
            }

        } else {
            // An empty audio draft deletes any leftover recording files before exiting.
            if (seconds == 0 && imgList.size() == 0) {
                deleteAudioFiles();
                super.onBackPressed();
            } else {
                if (!exitDialog.isShowing()) {
                    exitDialog.show();

                } else {
                    timerHandler.removeCallbacksAndMessages(null);
                    stopAudio();
                    deleteAudioFiles();
                    finish();
                }

            }
        }

    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

}
