/*
 * Shows the items of one delivery order in a divided list, using the order id passed in through
 * the arguments Bundle. newInstance stores the id and onCreate reads it back. onCreateView builds
 * the list and starts the request; its result refills the shared data list and keeps the whole
 * Cart for later. Adapter row callbacks read that same list: one turns an item's media into chat
 * message models and opens the apply-order screen, the other opens a map at the store's position.
 * The agree button returns home, and the pending request is disposed when the view is destroyed.
 */
package com.lanlenix.ui.users.delivery;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.cart.Cart;
import com.lanlenix.api.cart.OrderItemDetails;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.firebase.chat.MessageModel;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.activities.MapsActivity;
import com.lanlenix.ui.adapters.OrderDetailsDeliveryAdapter;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.users.client.ApplyOrderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsDeliveryFragment extends BackHeaderFragment implements OrderDetailsDeliveryAdapter.ItemOrderDetailsCallback{

    /**
     * Filled in by OrderDetailsDeliveryFragment_ViewBinding when bindingButterKnife runs and set
     * to null again on unbind, so it is only usable while the view exists.
     */
    @BindView(R.id.order_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.agree_button)
    AppCompatButton btnAgree;

    private RecyclerView.Adapter adapter;
    /**
     * Whole response of the last successful request; orderDetailsClicked reads clientAvatarUrl
     * from it, so it is null until the first result arrives.
     */
    private Cart mCart;
    /**
     * One list instance shared with the adapter: the result handler clears and refills it rather
     * than replacing it, so the adapter keeps seeing the same object.
     */
    private List<OrderItemDetails> data = new ArrayList<>();
    private static final String ORDER_ID = "orderId";
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private long orderId;
    private Disposable orderDetailsDisposable;

    /**
     * The id travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back under ORDER_ID.
     */
    public static OrderDetailsDeliveryFragment newInstance(long orderId) {
        OrderDetailsDeliveryFragment fragment = new OrderDetailsDeliveryFragment();
        Bundle args = new Bundle();
        args.putLong(ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getLong(ORDER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_details_delivery, container, false);
        // Binding must come before the views below are touched; tvTitle is not declared here and
        // comes from the header base class.
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.order_details));
        // The fragment is the row callback, so taps arrive in orderDetailsClicked and
        // locationClicked with an adapter position that indexes data.
        adapter = new OrderDetailsDeliveryAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.gray_light_dark))
                .sizeResId(R.dimen.recycler_divider_2)
                .build();
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so notifyDataSetChanged in the result
        // handler refreshes a list that is already set up.
        getOrderDetails();
        return view;
    }

    /**
     * Shows a progress dialog, runs the request on the IO scheduler and handles results on the
     * main thread. On success the dialog closes, the Cart is kept and its orderItemDetails replace
     * the contents of data. On error the dialog closes and the error goes to AppSpecificUtil only
     * while the fragment is still added, because that call needs getActivity and getView.
     */
    private void getOrderDetails() {
        final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
        dialog.show();
        orderDetailsDisposable = DriverController.getOrderDetails(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(new Action() {
                    @Override public void run() throws Exception {
                        dialog.dismiss();
                    }
                })
                .subscribe(new Consumer<Cart>() {
                               @Override public void accept(Cart cart) throws Exception {
                                   dialog.dismiss();
                                   mCart = cart;
                                   data.clear();
                                   data.addAll(cart.orderItemDetails);
                                   adapter.notifyDataSetChanged();
                               }
                           }, new Consumer<Throwable>() {
                               @Override public void accept(@NonNull Throwable throwable) throws Exception {
                                   if (isAdded()) {
                                       dialog.dismiss();
                                       AppSpecificUtil.handleErrorCallBack(getActivity(),getView(), throwable);
                                   }
                               }
                           });
    }

    @Override
    public void onDestroyView() {
        if (orderDetailsDisposable != null) {
            // Stops a pending result from reaching the adapter and views after they are unbound.
            orderDetailsDisposable.dispose();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.agree_button)
    public void agreeClicked(View view) {
        MainActivity.returnToHome(getActivity(), 4);
    }

    /**
     * Converts each media entry of the tapped item into a MessageModel by its type string: TEXT
     * fills text, IMAGE fills image and VOICE fills audio, each with orderItemMediaValue. The list
     * is turned into JSON with Gson and passed, with the item's storeId and mCart's
     * clientAvatarUrl, to ApplyOrderFragment, which is pushed onto the back stack. For example, an
     * item with one TEXT and then one IMAGE entry gives a two-element JSON array in that order.
     */
    @Override
    public void orderDetailsClicked(int position) {
        List<MessageModel> messages = new ArrayList<>();
        for (int i = 0; i < data.get(position).orderItemMedia.size(); i++) {
            MessageModel model = null;
            // A string switch compares with equals, so matching is exact and case-sensitive.
            switch (data.get(position).orderItemMedia.get(i).orderItemMediaType) {
                case "TEXT":
                    model = MessageModel.getTextType();
                    model.text = data.get(position).orderItemMedia.get(i).orderItemMediaValue;
                    break;
                case "IMAGE":
                    model = MessageModel.getImageType();
                    model.image = data.get(position).orderItemMedia.get(i).orderItemMediaValue;
                    break;
                case "VOICE":
                    model = MessageModel.getVoiceType();
                    model.audio = data.get(position).orderItemMedia.get(i).orderItemMediaValue;
                    break;
            }
            messages.add(model);
        }

        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
                ApplyOrderFragment.newInstance(true, data.get(position).storeId, new Gson().toJson(messages),
                        mCart.clientAvatarUrl, false, null)
                , R.id.fragment_container);
    }

    @Override
    public void locationClicked(int position) {
        MapsActivity.openInDelivery(getContext(), Double.valueOf(data.get(position).storeLatitude),
                Double.valueOf(data.get(position).storeLongitude), 163);
    }
}
