/*
 * Binds a list of chat messages to RecyclerView rows and picks one of six layouts from two facts:
 * whether the current user sent the message, and whether it holds text, an image or a voice clip.
 * getItemViewType compares each senderId with the user id from DataCenter and maps messageType to
 * a send or receive view type. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it through prepareText, prepareImage or prepareVoice, then loads the
 * avatar. Two order flags decide how image and audio paths become addresses and whether dates or
 * store names show. One MediaPlayer, Handler and progress Runnable are shared by all voice rows,
 * so only one clip plays at a time, and stopMedia releases them.
 */
package com.lanlenix.ui.adapters;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;
import com.lanlenix.firebase.chat.MessageModel;
import com.lanlenix.ui.activities.PhotosActivity;
import com.lanlenix.ui.viewholders.ChatImageViewHolder;
import com.lanlenix.ui.viewholders.ChatParentViewHolder;
import com.lanlenix.ui.viewholders.ChatTextViewHolder;
import com.lanlenix.ui.viewholders.ChatVoiceViewHolder;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.DateUtils;
import com.lanlenix.util.PicassoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatParentViewHolder> {

    /**
     * Held by reference, so changes the owner makes to this list show only after it calls a notify
     * method.
     */
    private List<MessageModel> data;
    /**
     * Built with no Looper argument, so it posts to the thread that created the adapter, which
     * must have a Looper (normally the main thread).
     */
    private Handler seekBarUpdateHandler;
    /**
     * The progress task of the clip now playing; playCycle replaces it, and every stop path
     * removes it by this reference.
     */
    private Runnable updateSeekBar;
    /**
     * Shared by every voice row; it is null after stopMedia until the next playCycle builds a new
     * one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The send ids equal the messageType codes 100 to 102 and the receive ids add 4, so sent and
     * received rows of the same kind get separate layouts and recycling pools.
     */
    private final static int MESSAGE_TYPE_TEXT_SEND = 100;
    private final static int MESSAGE_TYPE_TEXT_RECEIVE = 104;
    private final static int MESSAGE_TYPE_IMAGE_SEND = 101;
    private final static int MESSAGE_TYPE_IMAGE_RECEIVE = 105;
    private final static int MESSAGE_TYPE_VOICE_SEND = 102;
    private final static int MESSAGE_TYPE_VOICE_RECEIVE = 106;
    /**
     * May stay null until setOtherUserAvatar runs; loadProfileAvatar reads it at bind time, so
     * rows bound before it is set keep the old image until they are rebound.
     */
    private String otherUserAvatar;

    /**
     * When true, the chat belongs to an order: rows show the store name, hide the date and use
     * relative paths; isOrderDataView then chooses which base URL prefixes those paths.
     */
    private boolean isOrderView = false;
    private final boolean isOrderDataView;

    public ChatAdapter(List<MessageModel> data, boolean isOrderView, boolean isOrderDataView) {
        this.data = data;
        seekBarUpdateHandler = new Handler();
        this.isOrderView = isOrderView;
        this.isOrderDataView = isOrderDataView;
        // A player exists from the start, so playCycle and stopMedia always have something to stop
        // and release before any clip is chosen.
        mediaPlayer = new MediaPlayer();
    }

    public void setOtherUserAvatar(String otherUserAvatar) {
        this.otherUserAvatar = otherUserAvatar;
    }

    @NonNull
    @Override
    public ChatParentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Default is placed before the first case, so any unknown view type, including the 0 that
        // getItemViewType returns for other codes, gets the sent-text layout.
        switch (viewType) {
            default:
            case MESSAGE_TYPE_TEXT_SEND:
                // Inflated without a parent, so the XML root's layout params are dropped; the next
                // line sets full width and wrap height explicitly.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text_send, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ChatTextViewHolder(v);

            case MESSAGE_TYPE_IMAGE_SEND:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_image_send, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ChatImageViewHolder(v);

            case MESSAGE_TYPE_VOICE_SEND:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_voice_send, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ChatVoiceViewHolder(v);

            case MESSAGE_TYPE_TEXT_RECEIVE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_text_receive, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ChatTextViewHolder(v);

            case MESSAGE_TYPE_IMAGE_RECEIVE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_image_receive, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ChatImageViewHolder(v);

            case MESSAGE_TYPE_VOICE_RECEIVE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_voice_receive, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ChatVoiceViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatParentViewHolder holder, int position) {

        // The label exists only in some layouts, so it is touched only when present; it is hidden
        // outside order view so a recycled row never keeps a stale store name.
        if (isOrderView) {
            if (holder.tvItemInCategoryName != null) {
                holder.tvItemInCategoryName.setVisibility(View.VISIBLE);
                holder.tvItemInCategoryName.setText(data.get(position).storeName);
            }
        } else {
            if (holder.tvItemInCategoryName != null) {
                holder.tvItemInCategoryName.setVisibility(View.GONE);
            }
        }

        // Message types: 101 image, 102 voice, anything else is shown as text.
        switch (data.get(position).messageType) {

            // The casts hold because getItemViewType and onCreateViewHolder give code 101 an image
            // holder, 102 a voice holder and every other code a text holder, as long as the
            // message does not change between those calls.
            default:
                prepareText((ChatTextViewHolder) holder, position);
                break;

            case 101:
                prepareImage((ChatImageViewHolder) holder, position);
                break;

            case 102:
                prepareVoice((ChatVoiceViewHolder) holder);
                break;
        }

        // Runs for every message type; it reads the holder's adapter position rather than the
        // bound position.
        loadProfileAvatar(holder);

    }

    /**
     * Order view without the data flag uses the order-relative loader, and taps open the images
     * base URL plus the path. Order data view uses the relative loader, and taps open the
     * application base URL plus the path; for example, "a.jpg" opens getBaseApplicationUrl() +
     * "a.jpg". Plain chat treats the path as a full URL.
     */
    private void prepareImage(ChatImageViewHolder holder, int position) {


        if (isOrderView && !isOrderDataView) {
            PicassoUtils.loadImageFromRelativeOrderUrl(holder.img, data.get(position).image);
            handleImageClick(holder, AppSpecificUtil.getBaseApplicationImagesUrl() + data.get(position).image);

        } else if (isOrderView) {
            PicassoUtils.loadImageFromRelativeUrl(holder.img, data.get(position).image);
            handleImageClick(holder, AppSpecificUtil.getBaseApplicationUrl() + data.get(position).image);

        } else {

            PicassoUtils.loadImageFromUrl(holder.img, data.get(position).image);
            handleImageClick(holder, data.get(position).image);
        }
    }

    /**
     * Wraps the single URL in a one-item list and opens the viewer at index 0; setting the
     * listener replaces any listener left by an earlier bind of this recycled holder.
     */
    private void handleImageClick(ChatImageViewHolder holder, String url) {

        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(url);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotosActivity.open(holder.img.getContext(), imageList, 0);
            }
        });
    }

    /**
     * Checks are tried in order. In order view, a MOBILE_DRIVER with a known other avatar sees
     * that avatar prefixed with the application base URL, and every other order-view case shows
     * the user's own avatar. Outside order view, the avatar follows the sender. The user id must
     * be a numeric string for Long.parseLong.
     */
    private void loadProfileAvatar(ChatParentViewHolder holder) {
        if (isOrderView && DataCenter.getInstance().getUserType().equals("MOBILE_DRIVER") && otherUserAvatar != null) {
            PicassoUtils.loadImageFromUrl(holder.imgProfile, AppSpecificUtil.getBaseApplicationUrl() + otherUserAvatar);

        } else if (isOrderView) {
            PicassoUtils.loadImageFromRelativeUrl(holder.imgProfile, DataCenter.getInstance().getUserAvatar());

        } else if (data.get(holder.getAdapterPosition()).senderId == Long.parseLong(DataCenter.getInstance().getUserId())) {
            PicassoUtils.loadImageFromRelativeUrl(holder.imgProfile, DataCenter.getInstance().getUserAvatar());

        } else {
            PicassoUtils.loadImageFromRelativeUrl(holder.imgProfile, otherUserAvatar);
        }
    }

    /**
     * Outside order view the date comes from DateUtils applied to the message time; in order view
     * the date field is hidden.
     */
    private void prepareText(final ChatTextViewHolder holder, int position) {

        holder.tvMessage.setText(data.get(position).text);

        if (isOrderView) {
            holder.tvDate.setVisibility(View.GONE);
        } else {
            holder.tvDate.setText(DateUtils.getFormattedDate(holder.tvDate.getContext(), data.get(position).time));
        }
    }


    private void prepareVoice(final ChatVoiceViewHolder voiceViewHolder) {
        // Resets progress because the holder may be recycled from a row whose clip had advanced.
        voiceViewHolder.seekBar.setProgress(0);

        // Returning true consumes every touch, so the user cannot drag the bar; it moves only
        // through the progress ticks.
        voiceViewHolder.seekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Playback starts only on a tap, and the clip is resolved from the holder's position at
        // that moment.
        voiceViewHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playCycle(voiceViewHolder);
            }
        });
    }

    /**
     * Cancels the earlier progress ticks first so that two runnables never update bars at once.
     * The previous player is stopped if it is still playing and is then released, and a new one
     * is built.
     */
    private void playCycle(final ChatVoiceViewHolder voiceViewHolder) {
        if (updateSeekBar != null) {
            seekBarUpdateHandler.removeCallbacks(updateSeekBar);
        }

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Sources follow the same three cases as images. In plain chat an empty audio value
            // sets no source, so prepareAsync throws IllegalStateException, and the catch returns
            // before any ticks start.
            if (isOrderView && !isOrderDataView) {
                mediaPlayer.setDataSource(AppSpecificUtil.getBaseApplicationAudioUrl() + data.get(voiceViewHolder.getAdapterPosition()).audio);

            } else if (isOrderView) {
                mediaPlayer.setDataSource(AppSpecificUtil.getBaseApplicationUrl() + data.get(voiceViewHolder.getAdapterPosition()).audio);
            } else {
                if (!TextUtils.isEmpty(data.get(voiceViewHolder.getAdapterPosition()).audio)) {
                    mediaPlayer.setDataSource(data.get(voiceViewHolder.getAdapterPosition()).audio);
                }
            }
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Max is the duration in milliseconds, the same unit as getCurrentPosition; a
                    // 12-second clip gives max 12000, and a tick at 3 s sets progress 3000.
                    mediaPlayer.start();
                    voiceViewHolder.seekBar.setProgress(0);
                    voiceViewHolder.seekBar.setMax(mediaPlayer.getDuration());
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Stops the ticks and fills the bar to the duration, so a finished clip shows
                    // a full bar instead of the last one-second sample.
                    seekBarUpdateHandler.removeCallbacks(updateSeekBar);
                    voiceViewHolder.seekBar.setProgress(mediaPlayer.getDuration());
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Returning true marks the error as handled, so the completion listener does
                    // not run; the ticks are stopped here instead.
                    if (updateSeekBar != null)
                        seekBarUpdateHandler.removeCallbacks(updateSeekBar);
                    return true;
                }
            });

            // prepareAsync() returns at once, and onPrepared starts playback when the source is ready.
            mediaPlayer.prepareAsync();


        } catch (IOException | IllegalStateException e) {
            // A failure is logged, and the progress runnable below is not started.
            e.printStackTrace();
            return;
        }


        // Reads the shared field on each run, so a player nulled by stopMedia is skipped; the task
        // reposts itself every time and ends only through removeCallbacks.
        updateSeekBar = new Runnable() {
            @Override
            public void run() {
                // calculate progress
                if (mediaPlayer != null) {
                    int progress = mediaPlayer.getCurrentPosition();

                    // set the progress to the seekBar's progress
                    voiceViewHolder.seekBar.setProgress(progress);
                }
                seekBarUpdateHandler.postDelayed(updateSeekBar, 1000);
            }
        };

        // The first tick runs at once on the calling thread, and later ticks follow every 1000 ms.
        updateSeekBar.run();

    }

    /**
     * Stops playback, releases and drops the player and cancels the ticks. playCycle checks for null and builds
     * a fresh player, so playback can start again afterwards.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (updateSeekBar != null) {
            seekBarUpdateHandler.removeCallbacks(updateSeekBar);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // For example, sender 42 with user id "42" and type 101 gives IMAGE_SEND (101), while
        // sender 7 with type 100 gives TEXT_RECEIVE (104).
        if (data.get(position).senderId == Long.parseLong(DataCenter.getInstance().getUserId())) {
            switch (data.get(position).messageType) {
                case 100:
                    return MESSAGE_TYPE_TEXT_SEND;
                case 101:
                    return MESSAGE_TYPE_IMAGE_SEND;
                case 102:
                    return MESSAGE_TYPE_VOICE_SEND;
            }
        } else {
            switch (data.get(position).messageType) {
                case 100:
                    return MESSAGE_TYPE_TEXT_RECEIVE;
                case 101:
                    return MESSAGE_TYPE_IMAGE_RECEIVE;
                case 102:
                    return MESSAGE_TYPE_VOICE_RECEIVE;
            }
        }

        // Reached for any messageType other than 100, 101 or 102; onCreateViewHolder maps 0 to the
        // sent-text layout.
        return 0;
    }


}
