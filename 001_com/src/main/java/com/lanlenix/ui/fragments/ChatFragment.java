/*
 * Runs the chat for one delivery order between a client and a driver, stored in a Firebase
 * Realtime Database node whose path is built from the client, driver and order IDs. On view
 * creation it loads the order details from the server, using StoreController for clients and
 * DriverController for drivers, and fills in the header, the order items, the map preview and the
 * fixed greeting messages. Only after that does it attach a value listener that rebuilds the
 * message list. Outgoing text, image and voice messages all go through writeToFirebase; images and
 * recordings are first uploaded to Firebase Storage and their download URL is what gets stored. A
 * driver ends the order by deleting the whole chat node, and the client's child listener on that
 * node reacts by opening the rating screen; both listeners are detached in onDestroyView.
 */
package com.lanlenix.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.lanlenix.R;
import com.lanlenix.api.cart.ChatOrderDetails;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.driver.BillInformation;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.controllers.UserController;
import com.lanlenix.firebase.chat.MessageModel;
import com.lanlenix.services.LocationBackgroundService;
import com.lanlenix.ui.activities.TrackActivity;
import com.lanlenix.ui.adapters.ChatAdapter;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.users.client.RateServiceFragment;
import com.lanlenix.ui.users.delivery.AddBillFragment;
import com.lanlenix.ui.users.home.DeliveryHomeFragment;
import com.lanlenix.ui.widget.ChatComposeMessages;
import com.lanlenix.ui.widget.ChatSmmMessage;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.ui.widget.PopUpEndChat;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.DateUtils;
import com.lanlenix.util.FileUtils;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.UiUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements the compose widget's callback, so send, photo and record actions from
 * ChatComposeMessages arrive in sendMessage, photoClicked, recordClicked and recordFinished.
 */
public class ChatFragment extends BackHeaderFragment implements ChatComposeMessages.ChatComposeCallback {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the three IDs together name
     * the chat node.
     */
    private static final String CLIENT_ID = "clientId";
    private static final String DRIVER_ID = "driverId";
    private static final String ORDER_ID = "orderId";

    /**
     * chatReference is always parentReference plus "/messages". For clientId 5, driverId 7 and
     * orderId 42, parentReference is "chat/client_id_5_driver_id_7_order_id_42" and chatReference
     * is that path with "/messages" appended.
     */
    private String chatReference;
    private String parentReference;
    /**
     * Set by prepareMapPreview once the order details arrive, and opened by openLocation.
     */
    private String mapUrl;
    /**
     * Only the number of the other party is filled in: a client gets driverNumber and a driver
     * gets clientNumber, matching the call button visible for each role.
     */
    private String clientNumber;
    private String driverNumber;
    /**
     * Formatted once in onCreateView and reused as the date on the fixed messages and the map
     * preview, so they all show the time the screen opened.
     */
    private String tempDate;
    private long orderId;
    private long clientId;
    private long driverId;
    private ChatAdapter orderAdapter;
    /**
     * orderData and chatData are the list instances handed to the adapters; the code clears and
     * refills them in place so the adapters keep pointing at the same lists.
     */
    private List<MessageModel> orderData = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private List<MessageModel> chatData = new ArrayList<>();
    /**
     * Listener handles are kept so onDestroyView can detach them from the same paths they were
     * added on.
     */
    private ValueEventListener chatListener;
    private ChildEventListener chatDeletedListener;
    /**
     * The request codes tell the branches of onRequestPermissionsResult apart. PICK_PHOTO is
     * passed to the gallery intent and checked again in onActivityResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_STORAGE = 4444;
    private static final int PERMISSIONS_REQUEST_ACCESS_MIKE = 4443;
    public static final int PICK_PHOTO = 1818;
    public static final int PERMISSIONS_REQUEST_TRACK_LOCATION = 4235;

    @BindView(R.id.order_recycler_view)
    RecyclerView orderRecyclerView;

    @BindView(R.id.chat_recycler_view)
    RecyclerView chatRecyclerView;

    @BindView(R.id.chat_compose_messages)
    ChatComposeMessages chatComposeMessagesView;

    @BindView(R.id.chat_header_layout_driver)
    View chatHeaderLayoutDriver;

    @BindView(R.id.chat_header_layout_client)
    View chatHeaderLayoutClient;

    @BindView(R.id.chat_details_text_view)
    AppCompatTextView tvChatDetails;

    @BindView(R.id.deliver_name_text_view)
    AppCompatTextView tvDeliverName;

    @BindView(R.id.parent_scroll_view)
    NestedScrollView parentScrollView;

    @BindView(R.id.map_date_text_view)
    AppCompatTextView tvMapDate;

    @BindView(R.id.cost_text_view)
    AppCompatTextView tvCost;

    @BindView(R.id.message1_chat_smm_message)
    ChatSmmMessage message1;

    @BindView(R.id.message2_chat_smm_message)
    ChatSmmMessage message2;

    @BindView(R.id.message3_chat_smm_message)
    ChatSmmMessage message3;

    @BindView(R.id.add_bill_text_view)
    AppCompatTextView tvAddBill;

    @BindView(R.id.end_chat_text_view)
    AppCompatTextView tvEndChat;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.client_name_text_view)
    AppCompatTextView tvClientName;

    @BindView(R.id.map_preview_image_view)
    ImageView imgMapPreview;

    @BindView(R.id.map_details_text_view)
    AppCompatTextView tvMapDetails;

    @BindView(R.id.rate_number_text_view)
    AppCompatTextView tvRateNumber;
    @BindView(R.id.title_text_view)
    AppCompatTextView tvTitle;

    public static ChatFragment newInstance(long clientId, long driverId, long orderId) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(CLIENT_ID, clientId);
        bundle.putLong(DRIVER_ID, driverId);
        bundle.putLong(ORDER_ID, orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Firebase paths are only built when arguments exist, and every database call in this
        // class depends on them, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            clientId = getArguments().getLong(CLIENT_ID);
            driverId = getArguments().getLong(DRIVER_ID);
            orderId = getArguments().getLong(ORDER_ID);
            parentReference = "chat/client_id_" + clientId + "_driver_id_" + driverId + "_order_id_" + orderId;
            chatReference = parentReference + "/messages";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        bindingButterKnife(this, view);
        // Must run after view binding because it writes to tvEndChat and tvAddBill; for clients it
        // also starts listening for the chat node being deleted.
        billEndChatView();
        chatComposeMessagesView.setCallback(this);
        // Nested scrolling is turned off on both lists so they scroll together inside
        // parentScrollView, which getChatData scrolls to the bottom.
        orderRecyclerView.setNestedScrollingEnabled(false);
        chatRecyclerView.setNestedScrollingEnabled(false);
        // The adapter starts on the empty chatData list; onDataChange later fills that same list
        // and notifies the adapter.
        chatAdapter = new ChatAdapter(chatData, false, false);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                .sizeResId(R.dimen.recycler_divider_8)
                .build());
        chatRecyclerView.setAdapter(chatAdapter);
        // Only drivers are asked for location, because granting it starts
        // LocationBackgroundService tracking.
        if (DataCenter.getInstance().getUserType().equals("MOBILE_DRIVER")) {
            getLocationPermission(PERMISSIONS_REQUEST_TRACK_LOCATION);
        }
        tempDate = DateUtils.getFormattedDate(getContext(), getTime());
        prepareMike();
        // Loading the order details also attaches the chat listener, through prepareOrderData
        // calling getChatData, so messages appear only after the details load successfully.
        getOrderData();
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any audio the chat adapter is playing when the screen leaves the foreground.
        if (chatAdapter != null) {
            chatAdapter.stopMedia();
        }
    }

    @Override
    public void onDestroyView() {
        // Each listener is removed from the path it was registered on: the value listener from
        // chatReference and the child listener from parentReference.
        if (chatListener != null) {
            FirebaseDatabase.getInstance().getReference().child(chatReference).removeEventListener(chatListener);
            chatListener = null;
        }
        if (chatDeletedListener != null) {
            FirebaseDatabase.getInstance().getReference().child(parentReference).removeEventListener(chatDeletedListener);
            chatDeletedListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Permission is requested only when both fine and coarse location are denied, so one granted
     * permission is enough. For example, with coarse granted and fine denied, no request is made
     * and tracking starts at once. Returns false while a request is pending; the outcome then
     * arrives in onRequestPermissionsResult.
     */
    public boolean getLocationPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                        , requestCode);
                return false;
            }
        }
        // Tracking starts only for the tracking request code; below Android M it starts without
        // any runtime check.
        if (requestCode == PERMISSIONS_REQUEST_TRACK_LOCATION) {
            LocationBackgroundService.startTrack(getContext());
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a picked item whose file path cannot be resolved, shows the "select
        // a photo" message and uploads nothing.
        if ((resultCode != Activity.RESULT_OK) || (FileUtils.getPath(data.getData(), getContext()) == null)) {
            UiUtil.showMessage(getActivity(), getString(R.string.please_select_a_photo_from_gallery));
            return;
        }
        if (requestCode == PICK_PHOTO) {
            // 101 makes the upload build an image path and post an image message.
            uploadFileToFirebaseStorge(data.getData(), 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The branches are checked in order. A storage grant needs one result, and the microphone
        // branch needs both write-storage and record-audio granted before recording is prepared.
        if ((requestCode == PERMISSIONS_REQUEST_ACCESS_STORAGE) && (grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // Storage permission granted: nothing else to do here.
        } else if ((requestCode == PERMISSIONS_REQUEST_ACCESS_MIKE) && (grantResults.length > 1)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            chatComposeMessagesView.prepareForRecord();
        } else if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))
                && requestCode == PERMISSIONS_REQUEST_TRACK_LOCATION) {
            LocationBackgroundService.startTrack(getContext());
        } else if (requestCode == PERMISSIONS_REQUEST_TRACK_LOCATION) {
            UiUtil.showMessage(getActivity(), getString(R.string.grant_location_to_track));
        }
    }

    @Override
    public void sendMessage(String message) {
        // 100 matches no case in writeToFirebase, so it takes the default branch and the message
        // is stored as text.
        writeToFirebase(message, 100);
    }

    @Override
    public void photoClicked() {
        getReadStoragePermission(PICK_PHOTO);

    }

    @Override
    public void recordClicked() {
        getMikePermission();
    }

    @Override
    public void recordFinished(String path) {
        // The local recording path becomes a file URI; type 102 makes the upload use the audio
        // path and delete the local file once the upload succeeds.
        uploadFileToFirebaseStorge(Uri.fromFile(new File(path)), 102);
    }

    @OnClick(R.id.call_driver_text_view)
    public void callDriverClicked(View v) {
        IntentUtils.openDial(getActivity(), driverNumber);
    }

    @OnClick(R.id.call_client_text_view)
    public void callClientClicked(View v) {
        IntentUtils.openDial(getActivity(), clientNumber);
    }

    @OnClick(R.id.add_bill_text_view)
    public void addBillClicked(View v) {
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), AddBillFragment.newInstance(orderId), R.id.fragment_container);
    }

    @OnClick(R.id.end_chat_text_view)
    public void endChatClicked(View v) {
        // Drivers get a confirmation popup that ends the order; clients get order tracking. Any
        // other user type does nothing.
        switch (DataCenter.getInstance().getUserType()) {
            case "MOBILE_DRIVER":

                PopUpEndChat popUp = new PopUpEndChat(getContext(), new PopUpEndChat.CallbackResult() {
                    @Override
                    public void yesPressed() {
                        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
                        progressDialog.show();
                        // The server call runs on the IO scheduler and its result is delivered on
                        // the main thread, so the UI can be touched in the callbacks.
                        StoreController.markOrderAsRecieved(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
                            @Override
                            public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                // The response can arrive after the fragment is detached, so
                                // nothing runs unless it is still added.
                                if (isAdded()) {
                                    // Deleting the node is what the client's onChildRemoved
                                    // listener reacts to by opening the rating screen.
                                    deleteChatNode();
                                    progressDialog.dismiss();
                                    // Stops the location tracking started for drivers in
                                    // onCreateView before the driver returns to the delivery home
                                    // screen.
                                    LocationBackgroundService.stopTrack(getContext());
                                    FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), DeliveryHomeFragment.newInstance(), R.id.fragment_container);

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (isAdded()) {
                                    progressDialog.dismiss();
                                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                }
                            }
                        });
                    }


                    @Override
                    public void noPressed() {
                    }
                });
                popUp.showDialog();
                break;
            case "MOBILE_CLIENT":
                // For clients the button is labelled "track order" by billEndChatView and opens
                // TrackActivity for this order.
                TrackActivity.open(getContext(), orderId);
                break;
        }
    }

    @OnClick({R.id.map_preview_image_view, R.id.map_details_text_view, R.id.map_date_text_view})
    public void openLocation(View v) {
        // mapUrl is only set after the order details load, so before then this opens with whatever
        // value the field holds.
        IntentUtils.openBrowser(getActivity(), mapUrl);
    }

    private void getChatData() {
        // The value listener fires once with the current messages and then again on every change
        // below chatReference, each time delivering the full set of children.
        chatListener = FirebaseDatabase.getInstance().getReference().child(chatReference).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is rebuilt from scratch on each callback, so clearing it first keeps
                // earlier messages from being added twice.
                chatData.clear();
                MessageModel model;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    if (postSnapshot != null) {
                        model = postSnapshot.getValue(MessageModel.class);
                        chatData.add(model);
                        if (parentScrollView != null) {
                            // Scrolling is posted to the view's queue so it runs after the pending
                            // layout pass.
                            parentScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    parentScrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        }
                    }
                }
                // One full refresh per callback, because the whole list may have changed.
                chatAdapter.notifyDataSetChanged();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // A final posted scroll after notifyDataSetChanged keeps the newest message in
                // view once the new rows are laid out.
                if (parentScrollView != null) {
                    parentScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            parentScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Posts the driver's invoice into the chat as one text message followed by one image message
     * per receipt URL, each prefixed with the application base URL. For example, two receipts
     * produce three messages and three push notifications. The hasInvoice flag is cleared first so
     * that reloading the order does not post the bill again.
     */
    public void getBillInformation() {
        DriverController.getBillInformation(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BillInformation>() {
            @Override
            public void accept(BillInformation billInformation) throws Exception {
                DataCenter.getInstance().setHasInvoice(false);
                // The argument order must match the placeholders in R.string.bill_information:
                // purchase cost, delivery cost, taxes, total delivery cost, total cost, then tax
                // number.
                String myFormat = String.format(getString(R.string.bill_information), billInformation.purchaseCost, billInformation.deliveryCost, billInformation.taxes, billInformation.totalDeliveryCost, billInformation.totalCost, billInformation.taxNumber);
                writeToFirebase(myFormat, 100);
                for (int i = 0; i < billInformation.orderReceiptImageUrls.size(); i++) {
                    writeToFirebase(AppSpecificUtil.getBaseApplicationUrl() + billInformation.orderReceiptImageUrls.get(i), 101);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                if (isAdded()) {
                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                }
            }
        });
    }

    private void deleteChatNode() {
        // Removes the whole parent node, the messages child included, rather than only the
        // messages.
        FirebaseDatabase.getInstance().getReference(parentReference).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
    }

    // type 101 uploads an image, anything else an mp3 recording
    private void uploadFileToFirebaseStorge(Uri filePath, int type) {
        // The dialog is dismissed in onComplete whether the upload succeeds or fails.
        final ProgressDialog progressDialog = CustomProgressDialog.create(getActivity(), getActivity().getString(R.string.uploading));
        progressDialog.show();
        final StorageReference ref;
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        if (type == 101) {
            // The extension comes from the content resolver's MIME type. For example, "image/png"
            // splits into "image" and "png", giving the path "image/<random UUID>.png".
            String oldUrl = getActivity().getContentResolver().getType(filePath);
            String[] parts = oldUrl.split("/");
            ref = storageReference.child("image/" + UUID.randomUUID().toString() + "." + parts[1]);
        } else {
            // Any type other than 101 is stored as an .mp3 file under "audio/" with a random UUID
            // name, so uploads never overwrite each other.
            ref = storageReference.child("audio/" + UUID.randomUUID().toString() + ".mp3");
        }

        // The upload and the download-URL lookup are chained. Rethrowing the upload's exception
        // makes the chained task fail, so onComplete sees one failed task instead of asking for
        // the URL of a file that was never uploaded.
        ref.putFile(filePath).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }

                // Continue with the task to get the download URL
                return ref.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    // Only voice recordings are deleted, and only after a successful upload;
                    // picked gallery images are never touched.
                    if (type == 102) {
                        FileUtils.deleteFile(filePath.getPath());

                    }
                    // The stored message holds the remote download URL, not the local URI, so the
                    // other party can load it.
                    writeToFirebase(downloadUri.toString(), type);
                } else if (isAdded()) {
                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), task.getException());
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Recording needs both write-storage and record-audio. Without them the compose widget is put
     * in its not-listening state, and getMikePermission asks for them when the record button is
     * pressed.
     */
    private void prepareMike() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (getActivity().checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED))) {
            chatComposeMessagesView.notListen();
        } else {
            chatComposeMessagesView.prepareForRecord();
        }

    }

    public void getReadStoragePermission(int pickerType) {
        // Below Android M, or with the permission already held, the gallery opens at once.
        // Otherwise only the permission is requested, and its grant branch in
        // onRequestPermissionsResult does nothing further.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_ACCESS_STORAGE);
        } else {
            IntentUtils.openGalleryToGetPhoto(this, pickerType);
        }

    }

    public void getMikePermission() {
        // Requests both permissions together under PERMISSIONS_REQUEST_ACCESS_MIKE; recording is
        // prepared only when both results come back granted.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (getActivity().checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED))) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_ACCESS_MIKE);
        } else {
            chatComposeMessagesView.prepareForRecord();
        }

    }

    // typeMessage: 101 image, 102 voice, anything else text
    private void writeToFirebase(String message, int typeMessage) {
        MessageModel messageModel;
        // The factory methods return a model preset for its kind; only the matching content field
        // (image, audio or text) is filled.
        switch (typeMessage) {
            case 101:
                messageModel = MessageModel.getImageType();
                messageModel.image = message;
                break;
            case 102:
                messageModel = MessageModel.getVoiceType();
                messageModel.audio = message;
                break;
            default:
                messageModel = MessageModel.getTextType();
                messageModel.text = message;
        }
        // The sender ID comes from the stored user ID string, which must be a decimal number for
        // Long.parseLong to succeed.
        messageModel.senderId = Long.parseLong(DataCenter.getInstance().getUserId());
        messageModel.time = getTime();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(chatReference);
        // push() creates a new unique child key, and these keys sort in creation order, so
        // onDataChange lists the messages in the order they were sent.
        databaseReference.push().setValue(messageModel);
        // Each message also asks the server to send a push notification for this order; the result
        // is only logged and never shown to the user.
        UserController.sendPushNotification(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
            @Override
            public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                Log.e("sent", "sent");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("error", "error");

            }
        });
    }

    private void prepareMapPreview(double latitude, double longitude) {
        // Coordinates are concatenated straight into the query. For example, 24.7 and 46.6 give
        // "...maps?q=24.7,46.6".
        mapUrl = "https://www.google.com.eg/maps?q=" + latitude + "," + longitude;
        // RichPreview fetches the page's metadata. The preview image is loaded only when an image
        // URL is present, while the labels are set on every successful fetch; on an error nothing
        // is shown.
        new RichPreview(new ResponseListener() {
            @Override
            public void onData(MetaData metaData) {
                if (!TextUtils.isEmpty(metaData.getImageurl())) {
                    PicassoUtils.loadImageFromUrl(imgMapPreview, metaData.getImageurl());
                }
                tvMapDetails.setText(getString(R.string.delivery_location));
                tvMapDate.setText(tempDate);
            }

            @Override
            public void onError(Exception e) {
            }
        }).getPreview(mapUrl);
    }

    private long getTime() {
        return System.currentTimeMillis();
    }


    private void getOrderData() {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getActivity());
        progressDialog.show();
        // The user type picks the server controller. Both branches dismiss the dialog and fill the
        // screen only while the fragment is still added.
        switch (DataCenter.getInstance().getUserType()) {
            case "MOBILE_CLIENT":
                StoreController.getChatOrderDetails(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChatOrderDetails>() {
                    @Override
                    public void accept(ChatOrderDetails chatOrderDetails) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            prepareOrderData(chatOrderDetails);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
                break;
            case "MOBILE_DRIVER":
                DriverController.getChatOrderDetails(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChatOrderDetails>() {
                    @Override
                    public void accept(ChatOrderDetails chatOrderDetails) throws Exception {
                        if (!isAdded()) {
                            return;
                        }
                        progressDialog.dismiss();
                        prepareOrderData(chatOrderDetails);

                        // Only for a driver with a pending invoice is the bill posted into the
                        // chat, and only after the header has been built from the order details.
                        if (DataCenter.getInstance().getUserType().equals("MOBILE_DRIVER") && DataCenter.getInstance().getHasInvoice()) {
                            getBillInformation();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Fills the order section and the role-specific header, then calls getChatData last, so the
     * chat listener is attached only after a successful details load.
     */
    private void prepareOrderData(ChatOrderDetails chatOrderDetails) {
        tvChatDetails.setText(getString(R.string.on_delivery_order_number) + " " + orderId);
        orderData.clear();
        // Order items are mapped into MessageModel rows so the same ChatAdapter class can show
        // them, here constructed with both flags set to true.
        orderData.addAll(AppSpecificUtil.mapFromOrderItemToMessageModel(chatOrderDetails.orderItemDetails));
        orderAdapter = new ChatAdapter(orderData, true, true);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                .sizeResId(R.dimen.recycler_divider_8)
                .build());
        orderRecyclerView.setAdapter(orderAdapter);
        // Destination coordinates come as strings and must parse as doubles before the map URL is
        // built.
        prepareMapPreview(Double.parseDouble(chatOrderDetails.destinationLatitude), Double.parseDouble(chatOrderDetails.destinationLongitude));
        String ss = getString(R.string.delivery_cost) + " " + String.format(getString(R.string.sr), chatOrderDetails.driverOfferFees) + "\n"
                + getString(R.string.delivery_time) + " " + chatOrderDetails.orderDeliveryTimeName;
        // message1 always shows the delivery cost and time; message2 and message3 hold the
        // greetings, which only clients see.
        message1.tvMessage.setText(ss);
        message1.tvDate.setText(tempDate);
        switch (DataCenter.getInstance().getUserType()) {
            case "MOBILE_CLIENT":
                setChatTitle(chatOrderDetails.driverName);
                driverNumber = chatOrderDetails.driverMobile;
                chatHeaderLayoutDriver.setVisibility(View.GONE);
                chatHeaderLayoutClient.setVisibility(View.VISIBLE);
                tvDeliverName.setText(chatOrderDetails.driverName);
                tvTitle.setText(chatOrderDetails.driverName);
                // Concatenating with "" turns the numeric fees and rating into text for setText.
                tvCost.setText("" + chatOrderDetails.driverOfferFees);
                tvRateNumber.setText("" + chatOrderDetails.driverTotalRate);
                String asText = getString(R.string.welcome) + "\n" + getString(R.string.with_you) + " " +
                        chatOrderDetails.driverName + " " + getString(R.string.from) + " " + getString(R.string.app_name)
                        + " " + getString(R.string.happy_to_contact) + " " + chatOrderDetails.driverMobile;
                message2.tvMessage.setText(asText);
                message2.tvDate.setText(tempDate);
                asText = getString(R.string.message_from) + " " + getString(R.string.app_name) + ":\n" + getString(R.string.dear_client);
                message3.tvMessage.setText(asText);
                message3.tvDate.setText(tempDate);
                // The avatar shown on the other party's messages is the driver's for a client and
                // the client's for a driver.
                chatAdapter.setOtherUserAvatar(chatOrderDetails.driverAvatarUrl);
                break;
            case "MOBILE_DRIVER":
                setChatTitle(chatOrderDetails.clientName);
                clientNumber = chatOrderDetails.clientMobile;
                chatHeaderLayoutClient.setVisibility(View.GONE);
                chatHeaderLayoutDriver.setVisibility(View.VISIBLE);
                tvClientName.setText(chatOrderDetails.clientName);
                tvTitle.setText(chatOrderDetails.clientName);
                message2.setVisibility(View.GONE);
                message3.setVisibility(View.GONE);
                chatAdapter.setOtherUserAvatar(chatOrderDetails.clientAvatarUrl);
                break;
        }
        getChatData();

    }

    private void setChatTitle(String name) {
        // Splits on single spaces and keeps the first word. For example, "Ali Hassan" gives "Ali".
        String[] parts = name.split(" ");
        tvTitle.setText(parts[0]);
    }

    private void billEndChatView() {
        // Clients see "track order" and no add-bill button and start watching for the chat's
        // deletion; drivers see "end order".
        switch (DataCenter.getInstance().getUserType()) {
            case "MOBILE_CLIENT":
                tvEndChat.setText(getString(R.string.track_order));
                tvAddBill.setVisibility(View.GONE);
                addListenerOnChatDeleted();
                break;
            case "MOBILE_DRIVER":
                tvEndChat.setText(getString(R.string.end_order));
                break;

        }
    }


    private void addListenerOnChatDeleted() {
        // The child listener watches the direct children of parentReference. When the driver's
        // deleteChatNode removes the node, the messages child is reported as removed and the
        // client is sent to rating.
        chatDeletedListener = FirebaseDatabase.getInstance().getReference().child(parentReference).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                // Replaces the chat with RateServiceFragment for this order, tagged "rateFrag",
                // using the helper that skips the back stack.
                FragmentUtil.replaceFragmentWithOutAddToBackStack(getActivity(), RateServiceFragment.newInstance(orderId), R.id.fragment_container, "rateFrag");
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

        });
    }
}
