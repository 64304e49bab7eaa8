/*
 * Lists the line items either of the user's cart or of one order, and lets the user open an item's
 * media, delete an item, or go on to send the order. newInstance stores three values in the
 * fragment arguments, and onCreate reads them back. onCreateView picks a mode from those flags,
 * builds the adapter with this fragment as its callback, and starts one load. Each load runs on
 * the io scheduler, delivers on the main thread, and refills data and mCart. The adapter callbacks
 * then index data by position, so they rely on data matching the rows the adapter shows.
 */
package com.lanlenix.ui.users.client;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.firebase.chat.MessageModel;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.CartClientAdapter;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.UiUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CartClientFragment extends SlideHeaderFragment implements CartClientAdapter.ItemCartClientCallback {

  /**
   * Keys under which newInstance stores its three parameters in the arguments bundle and onCreate
   * reads them back.
   */
  private static final String OPEN_AS_PREVIEW = "openAsPreview";
  private static final String IS_ORDER = "is_order";
  private static final String ORDER_ID = "order_id";
  @BindView(R.id.send_order_button) AppCompatButton btnSendOrder;
  @BindView(R.id.cart_recycler_view) RecyclerView recyclerView;
  @BindView(R.id.no_data_text_view) AppCompatTextView tvNoData;
  private CartClientAdapter adapter;
  /**
   * Items from the last successful load; positions passed in by the adapter callbacks are indexes
   * into this list.
   */
  private List<OrderItemDetails> data = new ArrayList<>();
  private ConfirmDialog confirmDialog;
  private boolean openAsPreview;
  /**
   * Last Cart received, or null until a load succeeds; sendOrderClicked checks it before moving
   * on.
   */
  private Cart mCart;
  private boolean isOrderView;
  /**
   * Stays 0 when there are no arguments, because getLong returns 0 for a missing key.
   */
  private long orderId;

  public CartClientFragment() {

  }

  public static CartClientFragment newInstance(boolean openAsPreview, boolean isOrderView,
      long orderId) {

    CartClientFragment cartClientFragment = new CartClientFragment();

    Bundle arguments = new Bundle();
    arguments.putBoolean(OPEN_AS_PREVIEW, openAsPreview);
    arguments.putBoolean(IS_ORDER, isOrderView);
    arguments.putLong(ORDER_ID, orderId);
    cartClientFragment.setArguments(arguments);

    return cartClientFragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      // A missing key means preview mode, which hides the send button, and cart mode rather than
      // order mode.
      openAsPreview = getArguments().getBoolean(OPEN_AS_PREVIEW, true);
      isOrderView = getArguments().getBoolean(IS_ORDER, false);
      orderId = getArguments().getLong(ORDER_ID);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_cart_client, container, false);
    bindingButterKnife(this, view);

    tvTitle.setText(getString(R.string.cart));

    // In preview mode the send button is hidden. Otherwise the load results only change its alpha,
    // or its alpha and enabled state after a delete.
    if (openAsPreview) {
      btnSendOrder.setVisibility(View.GONE);
    }

    // Order mode swaps the sidebar icon for a back arrow that clears tab selection and goes back;
    // the cast requires the host activity to be MainActivity.
    if (isOrderView) {
      tvTitle.setText(getString(R.string.order_details));
      imgSlide.setImageResource(R.drawable.back_white);
      imgSlide.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ((MainActivity) getActivity()).unSelectTabs();
          getActivity().onBackPressed();
        }
      });
    } else {
      tvTitle.setText(getString(R.string.cart));
      imgSlide.setImageResource(R.drawable.sidebar);
    }

    // The adapter receives this fragment as its callback, which is how orderDetailsClicked and
    // removeClicked are reached.
    adapter = new CartClientAdapter(data, openAsPreview, this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
        .color(ContextCompat.getColor(getActivity(), R.color.gray_light_dark))
        .sizeResId(R.dimen.recycler_divider_2)
        .build());

    recyclerView.setAdapter(adapter);

    // Each view creation starts exactly one load: order details when isOrderView is set, otherwise
    // the user's cart.
    if (isOrderView) {
      getOrderDetails();
    } else {
      getUserCart();
    }

    return view;
  }

  /**
   * Shows a progress dialog and fetches the user's cart. On success it dismisses the dialog,
   * stores the cart, replaces data with its items, sets the send button's alpha and gives the
   * items to the adapter. On error, and only while the fragment is still added, it dismisses the
   * dialog, dims the button and reports the error.
   */
  private void getUserCart() {
    final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
    dialog.show();
    StoreController.getUserCart()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Cart>() {
          @Override public void accept(Cart cart) throws Exception {
            dialog.dismiss();
            mCart = cart;
            data.clear();
            data.addAll(cart.orderItemDetails);
            // For example, 3 items give alpha 1 and 0 items give 0.4. Only the look changes here,
            // so sendOrderClicked checks the item count again itself.
            if (mCart != null && mCart.orderItemDetails.size() > 0) {
              btnSendOrder.setAlpha(1f);
            } else {
              btnSendOrder.setAlpha(0.4f);
            }
            adapter.update(cart.orderItemDetails);
            adapter.notifyDataSetChanged();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(@NonNull Throwable throwable) throws Exception {
            // Runs only while the fragment is added, because getActivity and getView can be null
            // after it is detached.
            if (isAdded()) {
              dialog.dismiss();
              btnSendOrder.setAlpha(0.4f);
              AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
            }
          }
        });
  }

  /**
   * Loads one order by orderId. A user type of exactly "MOBILE_CLIENT" goes through
   * StoreController and any other type through DriverController. Both branches handle the result
   * the same way, and unlike getUserCart they leave the send button alone.
   */
  private void getOrderDetails() {
    final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
    dialog.show();
    if (DataCenter.getInstance().getUserType().equals("MOBILE_CLIENT")) {
      StoreController.getOrderDetails(orderId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Cart>() {
            @Override public void accept(Cart cart) throws Exception {
              dialog.dismiss();
              mCart = cart;
              data.clear();
              data.addAll(cart.orderItemDetails);

              adapter.update(cart.orderItemDetails);
              adapter.notifyDataSetChanged();
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(@NonNull Throwable throwable) throws Exception {
              if (isAdded()) {
                dialog.dismiss();
                AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
              }
            }
          });
    } else {
      DriverController.getOrderDetails(orderId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Cart>() {
            @Override public void accept(Cart cart) throws Exception {
              dialog.dismiss();
              mCart = cart;
              data.clear();
              data.addAll(cart.orderItemDetails);

              adapter.update(cart.orderItemDetails);
              adapter.notifyDataSetChanged();
            }
          }, new Consumer<Throwable>() {
            @Override public void accept(@NonNull Throwable throwable) throws Exception {
              if (isAdded()) {
                dialog.dismiss();
                AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
              }
            }
          });
    }
  }

  /**
   * Moves on only when mCart holds at least one item, passing this fragment's orderId to
   * ApplyOrderContinueFragment; otherwise it shows the cart_empty message.
   */
  @OnClick(R.id.send_order_button) public void sendOrderClicked(View view) {
    if (mCart != null && mCart.orderItemDetails.size() > 0) {
      ((MainActivity) getActivity()).unSelectTabs();
      FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
          ApplyOrderContinueFragment.newInstance(orderId), R.id.fragment_container);
    } else {
      UiUtil.showMessage(getActivity(), getString(R.string.cart_empty));
    }
  }

  /**
   * Turns the tapped item's media entries into MessageModel objects in the same order, serializes
   * them with Gson and opens ApplyOrderFragment with the item's storeId. For example, entries
   * [TEXT "hi", IMAGE path] become a text message followed by an image message.
   */
  @Override public void orderDetailsClicked(int position) {
    List<MessageModel> messages = new ArrayList<>();

    for (int i = 0; i < data.get(position).orderItemMedia.size(); i++) {
      MessageModel message = null;
      // The media type decides which MessageModel factory is used and which field gets
      // orderItemMediaValue: text for TEXT, image for IMAGE, audio for VOICE.
      switch (data.get(position).orderItemMedia.get(i).orderItemMediaType) {
        case "TEXT":
          message = MessageModel.getTextType();
          message.text = data.get(position).orderItemMedia.get(i).orderItemMediaValue;
          break;

        case "IMAGE":
          message = MessageModel.getImageType();
          message.image = data.get(position).orderItemMedia.get(i).orderItemMediaValue;
          break;

        case "VOICE":
          message = MessageModel.getVoiceType();
          message.audio = data.get(position).orderItemMedia.get(i).orderItemMediaValue;
          break;
      }

      messages.add(message);
    }

    ((MainActivity) getActivity()).unSelectTabs();
    FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
        ApplyOrderFragment.newInstance(true, data.get(position).storeId, new Gson().toJson(
            messages), null, false, null), R.id.fragment_container);
  }

  /**
   * Asks for confirmation before deleting. On confirm it deletes the item by orderItemId and, on
   * success, removes that position from data and refreshes the whole list. The position is
   * captured when the row is tapped.
   */
  @Override public void removeClicked(final int position) {
    confirmDialog =
        new ConfirmDialog(getActivity(), getString(R.string.delete_order_confirmation), new ConfirmDialog.ConfirmLisntener() {
          @Override public void onConfirm() {
            confirmDialog.dismiss();

            final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
            dialog.show();
            StoreController.deleteCartItem(data.get(position).orderItemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                  @Override public void accept(SmmResponse smmResponse) throws Exception {
                    dialog.dismiss();
                    data.remove(position);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();

                    // For example, deleting the only item leaves 0, so the button is dimmed and
                    // disabled. Unlike getUserCart, this path also toggles enabled, not just
                    // alpha.
                    if (data != null && data.size() > 0) {
                      btnSendOrder.setAlpha(1f);
                      btnSendOrder.setEnabled(true);
                    } else {
                      btnSendOrder.setAlpha(0.4f);
                      btnSendOrder.setEnabled(false);
                    }
                  }
                }, new Consumer<Throwable>() {
                  @Override public void accept(@NonNull Throwable throwable) throws Exception {
                    if (isAdded()) {
                      dialog.dismiss();
                      AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                    }
                  }
                });
          }

          @Override public void onCancel() {
            confirmDialog.dismiss();
          }
        });

    // The confirmation dialog is shown only while the fragment is added to its activity.
    if (isAdded()) {
      confirmDialog.show();
    }
  }
}
