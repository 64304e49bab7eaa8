/*
 * Builds an order for one store as a chat-style list of text, image and voice messages, or shows a
 * list composed earlier read-only when opened as a preview. Callbacks from the compose view add
 * items. Texts are added directly. Images and audio are uploaded first, and only the name the
 * server returns is stored in the MessageModel. addToCartClicked turns the list, in order, into
 * one OrderItem with one typed media entry per message, posts it to the cart, and on confirm sends
 * the user to the cart. Runtime permission checks control whether the gallery and the recorder can
 * be used.
 */
package com.lanlenix.ui.users.client;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.Manifest.permission;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.auth.UploadImageResponse;
import com.lanlenix.api.auth.UploadedAudioResponse;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.orders.OrderDetailsItem;
import com.lanlenix.api.orders.OrderItem;
import com.lanlenix.api.store.SuggestedPlaceDetails;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.controllers.UserController;
import com.lanlenix.firebase.chat.MessageModel;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.ChatAdapter;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.users.home.ClientHomeFragment;
import com.lanlenix.ui.widget.ChatComposeMessages;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FileUtils;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.UiUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplyOrderFragment extends BackHeaderFragment implements ChatComposeMessages.ChatComposeCallback {

    @BindView(R.id.preview_group)
    Group previewGroup;
    @BindView(R.id.chat_compose_messages)
    ChatComposeMessages chatComposeMessagesView;
    @BindView(R.id.chat_recycler_view)
    RecyclerView recyclerView;

    /**
     * Request code passed to the gallery intent and matched again in onActivityResult.
     */
    public static final int PICK_PHOTO = 1818;
    private static final String OPEN_AS_PREVIEW = "openAsPreview";
    private static final String MESSAGES_TO_SHOW = "messages_to_show";
    private static final String STORE_ID = "store_id";
    private static final String IS_SUGGESTED_STORE = "isSuggestedStore";
    private static final String STORE_DETAILS = "storeDetails";
    private static final String CLIENT_AVATAR = "clientAvatar";

    /**
     * Answered in onRequestPermissionsResult, where the recorder is enabled once both permissions
     * are granted.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_MIKE = 4443;
    /**
     * Used when asking for read access to the gallery.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_STORAGE = 4444;


    private int storeId;
    private boolean isSuggestedStore;
    private SuggestedPlaceDetails placeDetails;
    private String clientAvatar;

    //Record keeping variables
    private boolean hasAudio = false;
    /**
     * These count only items actually added to data; sendMessage and photoClicked stop each one at
     * five.
     */
    private int imagesCount = 0;
    private int textCount = 0;

    private boolean openAsPreview;
    /**
     * This same list instance is handed to ChatAdapter, so adding to it and calling
     * notifyDataSetChanged updates the screen.
     */
    private List<MessageModel> data = new ArrayList<>();
    private ChatAdapter adapter;

    /**
     * previewData is a JSON array of MessageModel and is only parsed when openAsPreview is true.
     */
    public static ApplyOrderFragment newInstance(boolean openAsPreview,
                                                 int storeId,
                                                 String previewData,
                                                 String clientAvatar,
                                                 boolean isSuggestedStore,
                                                 SuggestedPlaceDetails suggestedStoreModel) {
        ApplyOrderFragment fragment = new ApplyOrderFragment();
        Bundle args = new Bundle();
        args.putBoolean(OPEN_AS_PREVIEW, openAsPreview);
        args.putString(MESSAGES_TO_SHOW, previewData);
        args.putInt(STORE_ID, storeId);
        args.putString(CLIENT_AVATAR, clientAvatar);
        args.putBoolean(IS_SUGGESTED_STORE, isSuggestedStore);
        args.putParcelable(STORE_DETAILS, suggestedStoreModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Preview mode is the default when the key is missing from the arguments.
            openAsPreview = getArguments().getBoolean(OPEN_AS_PREVIEW, true);
            storeId = getArguments().getInt(STORE_ID);
            clientAvatar = getArguments().getString(CLIENT_AVATAR);
            isSuggestedStore = getArguments().getBoolean(IS_SUGGESTED_STORE);
            placeDetails = getArguments().getParcelable(STORE_DETAILS);

            clientAvatar = getArguments().getString(CLIENT_AVATAR);

            if (openAsPreview) {
                // Each element of the JSON array becomes one message; an array of two objects, for
                // example, shows two rows.
                MessageModel[] array = new Gson().fromJson(getArguments().getString(MESSAGES_TO_SHOW), MessageModel[].class);
                data.addAll(Arrays.asList(array));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_order, container, false);
        bindingButterKnife(this, view);

        // In preview mode the compose view and the action group are hidden, and the compose
        // callback is never set.
        if (openAsPreview) {
            this.tvTitle.setText(getString(R.string.order_details));
            previewGroup.setVisibility(View.GONE);
            chatComposeMessagesView.setVisibility(View.GONE);
        } else {
            this.tvTitle.setText(getString(R.string.apply_order));
            chatComposeMessagesView.setCallback(this);
        }

        adapter = new ChatAdapter(data, true, openAsPreview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                        .sizeResId(R.dimen.recycler_divider_8)
                        .build());
        recyclerView.setAdapter(adapter);
        // The avatar given in the arguments is shown for the other side of the chat.
        adapter.setOtherUserAvatar(clientAvatar);
        prepareMike();
        return view;
    }


    /**
     * On API 23 and above, if write-storage or record-audio permission is missing, the compose
     * view stops listening until recordClicked asks for permission. On older versions, recording
     * is prepared straight away.
     */
    private void prepareMike() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    getActivity().checkSelfPermission(permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {

                chatComposeMessagesView.notListen();
                return;
            }
        }

        chatComposeMessagesView.prepareForRecord();
    }

    @OnClick({R.id.assign_order_button, R.id.assign_order_image_view})
    public void continueClicked(View view) {
        // Continue goes to the client home without a back stack entry, so the messages composed
        // here are dropped.
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, ClientHomeFragment.newInstance(), R.id.fragment_container);
    }

    @OnClick({R.id.add_to_cart_button, R.id.add_to_cart_image_view})
    public void addToCartClicked(View view) {
        // An empty list is rejected before any request is sent.
        if (data.size() == 0) {
            UiUtil.showMessage(getActivity(), getString(R.string.empty_order_details));
            return;
        }

        OrderItem orderItem = new OrderItem();
        orderItem.storeId = storeId;
        orderItem.orderItemMediaDtos = new ArrayList<>();
        // Each message becomes one entry, with index i keeping its place in the list. Audio is
        // checked before image, and image before text, so a message with both audio and text is
        // sent as VOICE. A message with none of the three gets an entry with only its index.
        for (int i = 0; i < data.size(); i++) {
            OrderDetailsItem orderDetailsItem = new OrderDetailsItem();
            orderDetailsItem.index = i;
            if (!TextUtils.isEmpty(data.get(i).audio)) {
                orderDetailsItem.value = data.get(i).audio;
                orderDetailsItem.type = "VOICE";
            } else if (!TextUtils.isEmpty(data.get(i).image)) {
                orderDetailsItem.value = data.get(i).image;
                orderDetailsItem.type = "IMAGE";
            } else if (!TextUtils.isEmpty(data.get(i).text)) {
                orderDetailsItem.value = data.get(i).text;
                orderDetailsItem.type = "TEXT";
            }
            orderItem.orderItemMediaDtos.add(orderDetailsItem);
            // The same values are written on every pass. For a suggested store, the place details
            // travel with the item; otherwise isGooglePlace is false and no details are sent.
            if (isSuggestedStore) {
                orderItem.isGooglePlace = true;
                orderItem.mobileGoogleStoreDetailsDto = placeDetails;
            } else {
                orderItem.isGooglePlace = false;
                orderItem.mobileGoogleStoreDetailsDto = null;
            }
        }

        final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
        dialog.show();
        StoreController.addOrderToCart(orderItem).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse response) throws Exception {
                        // The success path also checks isAdded, because it needs the activity to
                        // build the dialog.
                        if (isAdded()) {
                            dialog.dismiss();
                            ConfirmDialog confirmDialog =
                                    new ConfirmDialog(getActivity(), getString(R.string.order_added_successfully),
                                            new ConfirmDialog.ConfirmLisntener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Confirming leaves this screen through
                                                    // MainActivity.returnToHome; cancelling only closes
                                                    // the dialog.
                                                    MainActivity.returnToHome(getActivity(), 2, "cart");
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            }, false);
                            confirmDialog.show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), e);
                        }
                    }
                });

    }


    @Override
    public void sendMessage(String message) {
        // Limits an order to five text messages.
        if (textCount >= 5) {
            UiUtil.showMessage(getActivity(), getString(R.string.attach_more_audio));
            return;
        }
        addTextToAdapter(message);

    }

    @Override
    public void photoClicked() {
        // imagesCount rises only after an upload succeeds, so the limit of five counts stored
        // images only.
        if (imagesCount >= 5) {
            UiUtil.showMessage(getActivity(), getString(R.string.attach_more_image));
            return;
        }
        getReadStoragePermission(PICK_PHOTO);
    }

    @Override
    public void recordClicked() {
        // hasAudio is set after one voice note uploads, so an order holds at most one recording.
        if (hasAudio) {
            UiUtil.showMessage(getActivity(), getString(R.string.attach_more_audio));
            return;
        }
        getMikePermission();
    }


    /**
     * The recorded file is uploaded, and the message is added only if the upload succeeds.
     */
    @Override
    public void recordFinished(String audioPath) {
        addAudioToAdapter(audioPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both RESULT_OK and a file path resolved from the returned Uri are required. Anything
        // else, including a cancelled pick, shows the "select a photo" message. Only PICK_PHOTO is
        // acted on.
        if (resultCode == Activity.RESULT_OK && FileUtils.getPath(data.getData(), getContext()) != null) {
            switch (requestCode) {
                case PICK_PHOTO:
                    addImageToAdapter(FileUtils.getPath(data.getData(), getContext()));
                    break;
            }
        } else {
            UiUtil.showMessage(getActivity(), getString(R.string.please_select_a_photo_from_gallery));

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions,
                                           @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_MIKE: {
                // Both results must be granted, in the order getMikePermission requests them:
                // write storage, then record audio.
                if (grantResults.length > 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    chatComposeMessagesView.prepareForRecord();
                }
            }
            break;
        }
    }


    /**
     * When read permission is missing on API 23 and above, this only asks for it and returns
     * without opening the gallery; the gallery opens on a later call once permission is held.
     */
    public void getReadStoragePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_ACCESS_STORAGE);

        } else {
            IntentUtils.openGalleryToGetPhoto(this, requestCode);
        }
    }

    /**
     * When permission is missing, recording is enabled later from onRequestPermissionsResult if
     * both are granted; otherwise it is enabled at once.
     */
    public void getMikePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getActivity().checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || getActivity().checkSelfPermission(permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.RECORD_AUDIO},
                    PERMISSIONS_REQUEST_ACCESS_MIKE);

        } else {
            chatComposeMessagesView.prepareForRecord();
        }
    }

    /**
     * Text needs no upload, so it is added and counted immediately and the list scrolls to the new
     * last row.
     */
    private void addTextToAdapter(String msg) {
        MessageModel msgObj = MessageModel.getTextType();
        msgObj.text = msg;
        data.add(msgObj);
        textCount++;
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Uploads first, then adds a message with the name the server returns. The picked photo is
     * the user's own gallery file, so it is left in place. On failure nothing is added and
     * imagesCount stays the same.
     */
    private void addImageToAdapter(final String filePath) {
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        // The upload runs on the io scheduler, and the result is handled on the main thread, where
        // data and the adapter are changed.
        UserController.uploadImage("client", "order", filePath).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<UploadImageResponse>() {
                    @Override
                    public void accept(UploadImageResponse response) throws Exception {
                        dialog.dismiss();
                        MessageModel msgObj = MessageModel.getImageType();
                        // The server's image name, not the local path, is stored; it is what
                        // addToCartClicked later sends as the IMAGE value.
                        msgObj.image = response.imageName;
                        data.add(msgObj);
                        imagesCount++;
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@androidx.annotation.NonNull Throwable e) throws Exception {

                        // The progress dialog is dismissed even when the fragment is detached;
                        // only the error display depends on isAdded.
                        dialog.dismiss();
                        if (isAdded()) {
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), e);
                        }
                    }
                });
    }

    private void addAudioToAdapter(final String filePath) {
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        // On failure nothing is added, hasAudio stays false and the local recording is kept, so
        // the user can record again.
        UserController.uploadAudio("client", "order", filePath).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<UploadedAudioResponse>() {
                    @Override
                    public void accept(UploadedAudioResponse response) throws Exception {
                        dialog.dismiss();
                        MessageModel msgObj = MessageModel.getVoiceType();
                        msgObj.audio = response.audioName;
                        data.add(msgObj);
                        hasAudio = true;
                        // After one successful voice note, the compose view stops listening, and
                        // the local file is deleted because the server now holds the audio under
                        // the returned name.
                        chatComposeMessagesView.notListen();
                        FileUtils.deleteFile(filePath);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@androidx.annotation.NonNull Throwable e) throws Exception {
                        dialog.dismiss();

                        if (isAdded())
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), e);
                    }
                });
    }

}
