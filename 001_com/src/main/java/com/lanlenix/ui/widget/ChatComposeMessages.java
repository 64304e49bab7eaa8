/*
 * Provides a chat input bar that lets the user send typed text, pick a photo, or hold a button to
 * record a voice clip, and reports each action to a ChatComposeCallback. Typing swaps the send
 * icon between enabled and disabled drawables. Recording works only after prepareForRecord is
 * called. Its listener builds a random file path, then creates and starts a MediaRecorder. On
 * finish it stops the recorder and passes the path on; on cancel or a too-short clip it deletes
 * the file. setCallback must run before any user action, since every handler calls the callback
 * directly.
 */
package com.lanlenix.ui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.devlomi.record_view.OnBasketAnimationEnd;
import com.devlomi.record_view.OnRecordClickListener;
import com.devlomi.record_view.OnRecordListener;
import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;
import com.lanlenix.R;
import com.lanlenix.util.FileUtils;
import com.lanlenix.util.UiUtil;
import com.lanlenix.util.Validator;

import java.io.IOException;
import java.util.Random;

public class ChatComposeMessages extends ConstraintLayout {

  /**
   * ButterKnife.bind in init assigns these fields. They are public so the generated binding class
   * can set and clear them.
   */
  @BindView(R.id.message_edit_text) public AppCompatEditText etMessage;
  @BindView(R.id.send_image_view) public ImageView imgSend;
  @BindView(R.id.record_view) public RecordView recordView;
  @BindView(R.id.record_button) public RecordButton btnRecord;
  @BindView(R.id.record_back_view) public View recordBackView;

  private static final String RANDOM_AUDIO_FILE_NAME = "ABCDEFGHIJKLMNOP";
  /**
   * Tracks whether the send icon currently shows send_enabled, so messageTextChanged calls
   * setImageResource only when text validity flips.
   */
  private boolean isSendActive = false;

  private LayoutInflater mInflater;
  /**
   * MediaRecorderReady recreates this at each recording start. It is set to null when prepare or
   * start throws, and onFinish checks for that null to skip stop and release.
   */
  private MediaRecorder mediaRecorder;
  private Random random;
  /**
   * Path of the current recording, overwritten at each onStart. onFinish, onCancel and
   * onLessThanSecond all read it.
   */
  private String audioSavePathInDevice = null;

  private ChatComposeCallback callback;

  public interface ChatComposeCallback {

    void sendMessage(String text);

    void photoClicked();

    void recordClicked();

    void recordFinished(String recordFileName);
  }

  public ChatComposeMessages(Context context) {
    super(context);
    mInflater = LayoutInflater.from(context);
    init();
  }

  public ChatComposeMessages(Context context, AttributeSet attrs) {
    super(context, attrs);
    mInflater = LayoutInflater.from(context);
    init();
  }

  public ChatComposeMessages(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mInflater = LayoutInflater.from(context);
    init();
  }

  /**
   * Inflating with attachToRoot true makes the layout's views children of this ConstraintLayout,
   * and the binding must follow inflation. The record-click listener is set here, so recordClicked
   * fires even before prepareForRecord.
   */
  private void init() {
    mInflater.inflate(R.layout.layout_chat_compose_message, this, true);
    ButterKnife.bind(this);
    btnRecord.setOnRecordClickListener(new OnRecordClickListener() {
      @Override
      public void onClick(View v) {
        callback.recordClicked();
      }
    });
  }

  @OnClick(R.id.send_image_view)
  public void sendClicked(View view) {
    // Only text that passes Validator.isValidText reaches the callback. Clearing the field
    // afterwards re-runs messageTextChanged through the text watcher.
    if (Validator.isValidText(etMessage.getText().toString())) {
      callback.sendMessage(etMessage.getText().toString());
      etMessage.setText("");
    } else {
      // On invalid text the error is shown on the field itself and the callback is not called.
      UiUtil.setEditTextError(etMessage, etMessage.getContext().getString(R.string.please_write_text_here));
    }
  }

  /**
   * Runs after every edit, through the watcher that ChatComposeMessages_ViewBinding adds.
   */
  @OnTextChanged(value = R.id.message_edit_text,
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void messageTextChanged() {
    if (Validator.isValidText(etMessage.getText().toString())) {
      if (!isSendActive) {
        imgSend.setImageResource(R.drawable.send_enabled);
        isSendActive = true;
      }
    } else {
      if (isSendActive) {
        imgSend.setImageResource(R.drawable.send_disabled);
        isSendActive = false;
      }
    }
  }

  @OnClick(R.id.upload_image_view)
  public void photoClicked(View view) {
    callback.photoClicked();
  }

  /**
   * Must run before recording works. It turns listening on, creates the Random used for file
   * names, and attaches recordView and its listeners to btnRecord. Calling it again replaces the
   * Random and the listeners.
   */
  public void prepareForRecord() {
    canListen();
    random = new Random();
    btnRecord.setRecordView(recordView);
    btnRecord.setListenForRecord(true);

    recordView.setCancelBounds(30);

    recordView.setSmallMicColor(ContextCompat.getColor(getContext(), R.color.primary));
    recordView.setOnRecordListener(new OnRecordListener() {
      @Override
      public void onStart() {

        setRecordBackground();

        // Builds five random letters plus the "smm.mp3" suffix, e.g. "KAPDBsmm.mp3", in the
        // external storage root. The path must be set before MediaRecorderReady, which passes it
        // to setOutputFile.
        audioSavePathInDevice =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CreateRandomAudioFileName(5)
                + "smm.mp3";

        MediaRecorderReady();

        // prepare must come before start. If either throws, the recorder is released and set to
        // null so later handlers see no active recorder.
        try {
          mediaRecorder.prepare();
          mediaRecorder.start();
        } catch (IllegalStateException e) {
          e.printStackTrace();
          mediaRecorder.release();
          mediaRecorder = null;
        } catch (IOException e) {
          e.printStackTrace();
          mediaRecorder.release();
          mediaRecorder = null;
        }

      }

      @Override
      public void onCancel() {
        // Stops the recorder and removes the partly written file.
        cleanRecorded(audioSavePathInDevice);

      }

      @Override
      public void onFinish(long recordTime) {

        // A null recorder means prepare or start failed in onStart, so there is nothing to stop or
        // report and only the text field is restored.
        if (mediaRecorder == null) {
          removeRecordBackground();
          return;
        }
        mediaRecorder.stop();
        mediaRecorder.release();

        // The path is passed only after stop, so the recorder has finished writing the file.
        callback.recordFinished(audioSavePathInDevice);

        removeRecordBackground();
      }

      @Override
      public void onLessThanSecond() {

        removeRecordBackground();

        // Recordings under a second are discarded: a toast explains why and the file is deleted.
        UiUtil.showToast(recordView.getContext(),
            recordView.getContext().getString(R.string.can_not_record_less_than_one_second));

        cleanRecorded(audioSavePathInDevice);

      }
    });
    // Once the record view reports its basket animation has ended, the text field comes back.
    recordView.setOnBasketAnimationEndListener(new OnBasketAnimationEnd() {
      @Override
      public void onAnimationEnd() {

        removeRecordBackground();
      }
    });
  }

  /**
   * stop can throw, for example when recording never started. The catch path still releases any
   * recorder and deletes the file at audioSavePathInDevice, which is the same value both callers
   * pass in.
   */
  private void cleanRecorded(String audioSavePath) {
    try {
      mediaRecorder.stop();
      mediaRecorder.release();
      deleteRecord(audioSavePath);
    } catch (Exception e) {
      if (mediaRecorder != null) {
        mediaRecorder.release();
      }
      deleteRecord(audioSavePathInDevice);
    }
  }

  private void deleteRecord(String audioSavePath) {
    FileUtils.deleteFile(audioSavePath);
  }

  /**
   * INVISIBLE keeps the text field's space in the layout while the record overlay is shown;
   * removeRecordBackground hides the overlay with GONE.
   */
  private void setRecordBackground() {
    recordBackView.setVisibility(VISIBLE);
    etMessage.setVisibility(INVISIBLE);
  }

  private void removeRecordBackground() {
    recordBackView.setVisibility(GONE);
    etMessage.setVisibility(VISIBLE);
  }

  /**
   * Configures a fresh recorder in the order MediaRecorder requires: source, output format,
   * encoder, then output file. It uses a 3GPP container with AAC audio.
   */
  public void MediaRecorderReady() {
    mediaRecorder = new MediaRecorder();
    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    mediaRecorder.setOutputFile(audioSavePathInDevice);
  }

  /**
   * Picks each character uniformly from RANDOM_AUDIO_FILE_NAME until the requested length is
   * reached; a length of 0 returns an empty string. random must already exist, which
   * prepareForRecord ensures.
   */
  public String CreateRandomAudioFileName(int string) {
    StringBuilder stringBuilder = new StringBuilder(string);
    int i = 0;
    while (i < string) {
      stringBuilder.append(RANDOM_AUDIO_FILE_NAME.charAt(random.nextInt(RANDOM_AUDIO_FILE_NAME.length())));

      i++;
    }
    return stringBuilder.toString();
  }

  /**
   * notListen and canListen toggle whether btnRecord responds to recording gestures.
   */
  public void notListen() {
    btnRecord.setListenForRecord(false);
  }

  public void canListen() {
    btnRecord.setListenForRecord(true);
  }

  public void setCallback(ChatComposeCallback callback) {
    this.callback = callback;
  }
}
