/*
 * Shows one order's header and the delivery offers drivers have made for it, and lets the client
 * accept or decline each offer. orderId comes from the arguments. onCreateView builds the list and
 * fetches the header over REST, and onResume opens a STOMP socket whose offer snapshots replace
 * the contents of data, the list the adapter was built with. currentOrderOffers holds the latest
 * snapshot and supplies the order id for the accept and reject calls. Accepting opens a chat with
 * the offering driver, and onPause and onStop disconnect the socket.
 */
package com.lanlenix.ui.users.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanlenix.R;
import com.lanlenix.api.DeliveryOfferModel;
import com.lanlenix.api.OrderHeader;
import com.lanlenix.api.OrderOffer;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.adapters.DeliveryOfferAdapter;
import com.lanlenix.ui.fragments.ChatFragment;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.PicassoUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.java_websocket.WebSocket;

import rx.Observer;
import rx.Subscriber;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.client.StompClient;
import ua.naiksoftware.stomp.client.StompMessage;

public class DeliveryOffersFragment extends BackHeaderFragment implements DeliveryOfferAdapter.DeliveryOfferCallback {

    private static final String TAG = "DeliveryOffersFragment";

    /**
     * newInstance writes this key and onCreate reads it; orderId stays 0 when there are no
     * arguments.
     */
    private static final String ORDER_ID = "order_id";
    @BindView(R.id.delivery_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.profile_image_view)
    ImageView ivProfile;
    @BindView(R.id.name_text_view)
    TextView tvName;
    @BindView(R.id.order_number_text_view)
    TextView tvOrderNumber;
    @BindView(R.id.text_time_text_view)
    TextView tvTime;

    private long orderId;
    /**
     * Every update clears and refills this one instance, which is the list passed to the adapter.
     */
    private List<DeliveryOfferModel> data = new ArrayList<>();

    private DeliveryOfferAdapter adapter;
    /**
     * The last offer snapshot from getOffers or the socket; it is null until one arrives.
     */
    private OrderOffer currentOrderOffers;
    private StompClient mStompClient;


    public static DeliveryOffersFragment newInstance(long id) {
        DeliveryOffersFragment deliveryOffersFragment = new DeliveryOffersFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ORDER_ID, id);
        deliveryOffersFragment.setArguments(bundle);
        return deliveryOffersFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getLong(ORDER_ID);
        }
    }

    private void getHeaderDetails() {
        // Fetches on an IO thread and delivers on the main thread, so the consumer can write to
        // the header views directly.
        StoreController.getOrderHeader(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderHeader>() {
                    @Override
                    public void accept(OrderHeader orderHeader) throws Exception {
                        if (!TextUtils.isEmpty(orderHeader.clientName)) {
                            // Shows only the first whitespace-separated word of the client name,
                            // so "A B" becomes "A". A null or empty name clears the field.
                            tvName.setText(orderHeader.clientName.split("\\s+")[0]);
                        } else {
                            tvName.setText("");
                        }
                        tvOrderNumber.setText(String.valueOf(orderHeader.orderId));
                        tvTime.setText(orderHeader.deliveryTimeName);
                        PicassoUtils.loadImageFromRelativeUrl(ivProfile, orderHeader.clientAvatarUrl);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors are shown only while the fragment is attached, because handling
                        // them needs its activity and view.
                        if (isAdded()) {
                            AppSpecificUtil.handleErrorCallBack(DeliveryOffersFragment.this.getActivity(), getView(), throwable);
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog, loads the full offer snapshot over REST, then swaps it into data
     * and the adapter.
     */
    public void getOffers() {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getActivity());
        progressDialog.show();

        StoreController.getOrderOffers(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderOffer>() {
                    @Override
                    public void accept(OrderOffer orderOffer) throws Exception {
                        progressDialog.dismiss();
                        currentOrderOffers = orderOffer;
                        // Clearing before adding keeps the list equal to the snapshot, instead of
                        // appending duplicates on every load.
                        data.clear();
                        data.addAll(orderOffer.driverOfferDtos);
                        adapter.refresh(orderOffer.driverOfferDtos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(DeliveryOffersFragment.this.getActivity(), getView(), throwable);
                        }
                    }
                });
    }



    private void connectToSoket() {
        // The socket URL is the app's base URL plus the tracker path, with the token value
        // appended as the access_token query parameter.
        String stompChatUrl = AppSpecificUtil.getBaseApplicationUrl();
        String trackerServerUrl = stompChatUrl + "/websocket/tracker?access_token=";
        // Keeps the second space-separated part of the stored token, so "X Y" gives "Y". The
        // stored token must therefore contain a space.
        String auth2Token = DataCenter.getInstance().getToken().split(" ")[1];
        mStompClient = Stomp.over(WebSocket.class, trackerServerUrl + auth2Token);
        mStompClient.connect();

        // Both topics embed the order id, so the client hears only this order's offers. For order
        // 42 it listens on /topic/client/order/42/offer/track.
        String messageTopic = "/topic/client/order/" + orderId + "/offer/track";
        String sendMessageTopic = "/topic/client/order/" + orderId + "/offer";

        // Subscription to offer updates from the socket
        mStompClient.topic(messageTopic)
                .subscribe(new Subscriber<StompMessage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        AppSpecificUtil.showStompError(DeliveryOffersFragment.this, TAG, e);
                    }

                    @Override
                    public void onNext(final StompMessage stompMessage) {
                        Log.d(TAG, stompMessage.getPayload());
                        Activity activity = getActivity();
                        // A message that arrives after the fragment is detached is dropped, since
                        // there is no activity to post to.
                        if (activity == null) {
                            return;
                        }
                        // The list and adapter are touched only on the UI thread, so the update is
                        // posted there whatever thread delivered the message.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                // Each payload is a full OrderOffer snapshot in JSON, and it
                                // replaces the list wholesale rather than merging into it.
                                OrderOffer orderOffer = gson.fromJson(stompMessage.getPayload(), OrderOffer.class);
                                currentOrderOffers = orderOffer;
                                data.clear();
                                data.addAll(orderOffer.driverOfferDtos);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                });

        // subscription to send data to socket
        mStompClient.send(sendMessageTopic)
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        Log.e(TAG, "COMPLETED");
                    }

                    @Override
                    public void onError(final Throwable e) {
                        AppSpecificUtil.showStompError(DeliveryOffersFragment.this, TAG, e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Log.e(TAG, "MESSAGE");
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        connectToSoket();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_delivery_offers, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.delivery_offer));
        // The adapter receives data itself, so the later clear-and-refill updates appear once the
        // adapter is notified.
        adapter = new DeliveryOfferAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.gray_light_dark))
                .sizeResId(R.dimen.recycler_divider_2)
                .build());
        recyclerView.setAdapter(adapter);
        // Runs after binding, because its success consumer writes to the header views. The offer
        // list is filled by the socket opened in onResume.
        getHeaderDetails();
        return view;

    }

    @Override
    public void acceptClicked(int position, final DeliveryOfferModel deliveryOfferModel) {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getActivity());
        progressDialog.show();

        // Uses the order id from currentOrderOffers, so a snapshot must have arrived first. The
        // offer itself is identified by its driverOfferId.
        StoreController.acceptOrderOffer(currentOrderOffers.orderId, deliveryOfferModel.driverOfferId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(SmmResponse response) throws Exception {
                        progressDialog.dismiss();
                        // On success, the chat with this driver replaces the offers screen without
                        // a back-stack entry, so back does not return here. The current user id is
                        // converted to a long for the chat.
                        FragmentUtil.replaceFragmentWithOutAddToBackStack(DeliveryOffersFragment.this.getActivity(),
                                ChatFragment.newInstance(
                                        Long.valueOf(DataCenter.getInstance().getUserId()).longValue(),
                                        deliveryOfferModel.driverUserId,
                                        orderId),
                                R.id.fragment_container);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        progressDialog.dismiss();
                        AppSpecificUtil.handleErrorCallBack(DeliveryOffersFragment.this.getActivity(), getView(), throwable);
                    }
                });

    }

    @Override
    public void declineClicked(int position, DeliveryOfferModel deliveryOfferModel) {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getActivity());
        progressDialog.show();

        // Only the server is told. The declined offer stays in the list until a later snapshot
        // replaces data.
        StoreController.rejectOrderOffer(currentOrderOffers.orderId, deliveryOfferModel.driverOfferId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(SmmResponse orderOffer) throws Exception {
                        progressDialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(DeliveryOffersFragment.this.getActivity(), getView(), throwable);
                        }
                    }
                });

    }

    @OnClick(R.id.order_details_text_view)
    public void orderDetailsHeaderClicked(View v) {
        // Opens the order's cart screen on the back stack, so back returns to these offers.
        CartClientFragment cartFragment = CartClientFragment.newInstance(true, true, orderId);
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), cartFragment, R.id.fragment_container);
    }
}
