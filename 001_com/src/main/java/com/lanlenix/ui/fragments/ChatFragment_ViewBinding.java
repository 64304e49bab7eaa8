/*
 * Binds ChatFragment's chat screen views into its fields and connects clickable views to handlers.
 * These are end chat, add bill, three map views that all call openLocation, and two call icons.
 * Each clickable view is kept in its own field so unbind can remove its listener. unbind clears
 * every bound field and listener and finally lets BackHeaderFragment_ViewBinding release its own.
 */
package com.lanlenix.ui.fragments;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;
import com.lanlenix.ui.fragments.base.BackHeaderFragment_ViewBinding;
import com.lanlenix.ui.widget.ChatComposeMessages;
import com.lanlenix.ui.widget.ChatSmmMessage;

public class ChatFragment_ViewBinding extends BackHeaderFragment_ViewBinding {
  private ChatFragment target;

  /**
   * Each of these fields holds one clickable view; the constructor sets it and only unbind reads
   * it.
   */
  private View view2131296423;

  private View view2131296289;

  private View view2131296513;

  private View view2131296511;

  private View view2131296510;

  private View view2131296319;

  private View view2131296318;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    // The base constructor binds its own views first, from the same source view.
    super(target, source);

    this.target = target;

    View view;
    // Display-only views are looked up and cast in one call, which throws if the id is missing or
    // the type differs.
    target.tvChatDetails = Utils.findRequiredViewAsType(source, R.id.chat_details_text_view, "field 'tvChatDetails'", AppCompatTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'tvTitle'", AppCompatTextView.class);
    // A view that is both a field and a click target is found once, cast into the field, stored
    // for unbind and given a debouncing listener.
    view = Utils.findRequiredView(source, R.id.end_chat_text_view, "field 'tvEndChat' and method 'endChatClicked'");
    target.tvEndChat = Utils.castView(view, R.id.end_chat_text_view, "field 'tvEndChat'", AppCompatTextView.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so endChatClicked receives the end-chat text view
        // itself.
        target.endChatClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bill_text_view, "field 'tvAddBill' and method 'addBillClicked'");
    target.tvAddBill = Utils.castView(view, R.id.add_bill_text_view, "field 'tvAddBill'", AppCompatTextView.class);
    view2131296289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBillClicked(p0);
      }
    });
    // The scroll view, header layouts and recycler views are all required, so a missing id fails
    // here during binding rather than later inside the fragment.
    target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.parent_scroll_view, "field 'parentScrollView'", NestedScrollView.class);
    // The header layouts are kept as plain View, so no type cast is made.
    target.chatHeaderLayoutClient = Utils.findRequiredView(source, R.id.chat_header_layout_client, "field 'chatHeaderLayoutClient'");
    target.chatHeaderLayoutDriver = Utils.findRequiredView(source, R.id.chat_header_layout_driver, "field 'chatHeaderLayoutDriver'");
    target.tvClientName = Utils.findRequiredViewAsType(source, R.id.client_name_text_view, "field 'tvClientName'", AppCompatTextView.class);
    target.tvDeliverName = Utils.findRequiredViewAsType(source, R.id.deliver_name_text_view, "field 'tvDeliverName'", AppCompatTextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.cost_text_view, "field 'tvCost'", AppCompatTextView.class);
    target.tvRateNumber = Utils.findRequiredViewAsType(source, R.id.rate_number_text_view, "field 'tvRateNumber'", AppCompatTextView.class);
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_recycler_view, "field 'orderRecyclerView'", RecyclerView.class);
    // The map preview, details and date views all call openLocation, and each passes itself as the
    // argument.
    view = Utils.findRequiredView(source, R.id.map_preview_image_view, "field 'imgMapPreview' and method 'openLocation'");
    target.imgMapPreview = Utils.castView(view, R.id.map_preview_image_view, "field 'imgMapPreview'", ImageView.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_details_text_view, "field 'tvMapDetails' and method 'openLocation'");
    target.tvMapDetails = Utils.castView(view, R.id.map_details_text_view, "field 'tvMapDetails'", AppCompatTextView.class);
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_date_text_view, "field 'tvMapDate' and method 'openLocation'");
    target.tvMapDate = Utils.castView(view, R.id.map_date_text_view, "field 'tvMapDate'", AppCompatTextView.class);
    view2131296510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLocation(p0);
      }
    });
    // ChatSmmMessage and ChatComposeMessages are custom widgets, and the cast only succeeds if the
    // layout uses exactly those classes.
    target.message1 = Utils.findRequiredViewAsType(source, R.id.message1_chat_smm_message, "field 'message1'", ChatSmmMessage.class);
    target.message2 = Utils.findRequiredViewAsType(source, R.id.message2_chat_smm_message, "field 'message2'", ChatSmmMessage.class);
    target.message3 = Utils.findRequiredViewAsType(source, R.id.message3_chat_smm_message, "field 'message3'", ChatSmmMessage.class);
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycler_view, "field 'chatRecyclerView'", RecyclerView.class);
    target.chatComposeMessagesView = Utils.findRequiredViewAsType(source, R.id.chat_compose_messages, "field 'chatComposeMessagesView'", ChatComposeMessages.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The call icons have no field in the fragment. They are stored here only so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.call_driver_image_view, "method 'callDriverClicked'");
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callDriverClicked(p0);
      }
    });
    // callClientClicked is bound like callDriverClicked and also receives the tapped icon.
    view = Utils.findRequiredView(source, R.id.call_client_image_view, "method 'callClientClicked'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callClientClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps target usable while its fields are cleared, and nulling this.target first
    // makes a repeated unbind throw.
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 21 fields set in the constructor are nulled, so the fragment holds no views once its
    // view hierarchy is gone.
    target.tvChatDetails = null;
    target.tvTitle = null;
    target.tvEndChat = null;
    target.tvAddBill = null;
    target.parentScrollView = null;
    target.chatHeaderLayoutClient = null;
    target.chatHeaderLayoutDriver = null;
    target.tvClientName = null;
    target.tvDeliverName = null;
    target.tvCost = null;
    target.tvRateNumber = null;
    target.orderRecyclerView = null;
    target.imgMapPreview = null;
    target.tvMapDetails = null;
    target.tvMapDate = null;
    target.message1 = null;
    target.message2 = null;
    target.message3 = null;
    target.chatRecyclerView = null;
    target.chatComposeMessagesView = null;
    target.progressBar = null;

    // Seven listeners are detached, one for each stored clickable view, because each anonymous
    // listener captures the fragment.
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296289.setOnClickListener(null);
    view2131296289 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;

    // The base binding is released last, after this class has cleared its own state.
    super.unbind();
  }
}
