/*
 * Shows a nine-row price table in a ListView for one item, named by the "name" argument. On start
 * it clears the shared quote, binds an adapter to an empty row list, fetches the item's current
 * quote through UserApi and registers a socket listener. The listener replaces the first quote
 * record whenever a "current" message for the same item arrives. Both paths store into the static
 * currentQuote, rebuild the rows from data[0] and notify the adapter. onDestroy removes the
 * listener and clears the quote.
 */
package com.lanlenix.quotation.fragment.noland;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.api.EntityCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Qd_TwoFg_MyBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.quotation.adapter.QuotationAdapter;
import com.lanlenix.utils.PriceFormatter;
import socket.WebSocketListener;
import socket.SocketManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Quote detail page 2
 * <p/>
 */
public class Quotation_details_two extends Fragment {
  /**
   * Static, so every instance of this fragment shares it. It is nulled on setup and on destroy,
   * and the socket handler ignores messages until a fetch has filled it.
   */
  public static Quotation_details_two_bean currentQuote;

  private Gson gson = new Gson();
  private View rootView;
  private ListView listView;

  private String itemId;
  /**
   * Passed to the adapter at setup and refilled in place by fillQuoteRows, which then notifies the
   * adapter.
   */
  private ArrayList<Qd_TwoFg_MyBean> quoteRows;
  private QuotationAdapter adapter;
  private WebSocketListener quoteListener;
  private int tradeUnit; // 1手=?X


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.quotation_details_two, null);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Views are bound and itemId is read before the subscription starts, because
    // initQuoteSubscription sets the adapter on listView and builds the request path from itemId.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        bindViews();
        itemId = getArguments().getString("name");
        initQuoteSubscription();
      }
    });

  }

  private void bindViews() {
    listView = (ListView) rootView.findViewById(R.id.lv_qd_two);
  }

  /**
   * Get from network immediately after entering,
   * then subscribe to the shared web socket
   */
  private void initQuoteSubscription() {
    // Reset data
    currentQuote = null;

    // Set adapter
    quoteRows = new ArrayList<>();
    adapter = new QuotationAdapter(quoteRows, getActivity());
    listView.setAdapter(adapter);

    // Get quote
    requestCurrentQuote();

    // Initialize web socket listener

    quoteListener = new WebSocketListener() {
      // A message whose JSON fails to parse or lacks "topic" or "itemid" throws, and the empty
      // catch drops it.
      @Override
      public void onMessage(String operationCode, Object result) {
        try {
          String jsonQuote = result.toString();
          JSONObject jObjQuoteBA = new JSONObject(jsonQuote);
          String topic = jObjQuoteBA.getString("topic");
          String itemId = jObjQuoteBA.getString("itemid");
          switch (topic) {
            // Only the "current" topic is handled; every other topic is ignored.
            case "current":
              // Filter
              if (itemId.equals(Quotation_details_two.this.itemId) && currentQuote != null
                  && currentQuote.data != null && currentQuote.data.length > 0) {
                // Only the publishdata part of the message is kept. It overwrites data[0], so
                // fillQuoteRows reads the pushed values.
                WebscoketQuoCurrnetBean qcb = gson.fromJson(jsonQuote, WebscoketQuoCurrnetBean.class);
                currentQuote.data[0] = qcb.publishdata;
                onCurrentUpdated();
              }
              break;
            default:
              break;
          }
        } catch (Exception e) { }
      }
    };
    // Registered under the same key that onDestroy uses to unregister it.
    SocketManager.getInstance().register("webScoket_quo", quoteListener);
  }

  private void refreshUi() {
    fillQuoteRows(); // Fill data
    adapter.notifyDataSetChanged(); // Refresh listview
  }

  private void fillQuoteRows() {
    if (currentQuote != null && currentQuote.data != null && currentQuote.data.length > 0) {
      // Clearing first keeps the list at exactly nine rows per refresh instead of appending a new
      // set on each update.
      quoteRows.clear();
      tradeUnit = currentQuote.data[0].trade_unit;
      // A zero trade_unit from the quote falls back to a value chosen from the item id prefix.
      if (tradeUnit == 0) {
        resolveTradeUnit();
      }

      // Rise and fall
      float change = currentQuote.data[0].LastPrice - currentQuote.data[0].PreSettlementPrice;
      // For example, LastPrice 105 and PreSettlementPrice 100 give change 5 and changeRate 5,
      // shown in red. A zero change keeps the grey default.
      float changeRate = change / currentQuote.data[0].PreSettlementPrice * 100;
      int riseColor = 0xff8b9396;
      if (change > 0) {
        riseColor = Color.parseColor("#fe473c"); // Red
      } else if (change < 0) {
        riseColor = Color.parseColor("#4cda64"); // green
      }
      // Average price
      float average = (float) (currentQuote.data[0].Turnover / currentQuote.data[0].Volume / tradeUnit);
      // Turnover is divided by volume and then by tradeUnit, e.g. 1,000,000 / 20 / 10 = 5,000.
      // When volume is zero the result is replaced by 0.
      if (currentQuote.data[0].Volume == 0) {
        average = 0;
      }
      // Daily positions
      float dayOpenInterest = PriceFormatter.round(currentQuote.data[0].OpenInterest - currentQuote.data[0].PreOpenInterest);
      // Filling
      quoteRows.add(new Qd_TwoFg_MyBean("卖价", "卖量", PriceFormatter.format(currentQuote.data[0].BestAskPrice),
          PriceFormatter.format(currentQuote.data[0].BestAskPriceVolume), riseColor, 0xffffffff));
      quoteRows.add(new Qd_TwoFg_MyBean("买价", "买量", PriceFormatter.format(currentQuote.data[0].BestBidPrice),
          PriceFormatter.format(currentQuote.data[0].BestBidPriceVolume), riseColor, 0xffffffff));
      quoteRows.add(new Qd_TwoFg_MyBean("最新", "涨跌", PriceFormatter.format(currentQuote.data[0].LastPrice), PriceFormatter.format(change)
          + "/" + PriceFormatter.format(changeRate) + "%", riseColor, riseColor));
      quoteRows.add(new Qd_TwoFg_MyBean("开盘", "成交量", PriceFormatter.format(currentQuote.data[0].OpenPrice),
          PriceFormatter.format(currentQuote.data[0].Volume), 0xfffe473c, 0xffffffff));
      quoteRows.add(new Qd_TwoFg_MyBean("最高", "最低", PriceFormatter.format(currentQuote.data[0].HighestPrice) + "", PriceFormatter.format(currentQuote.data[0].LowestPrice),
          0xfffe473c, 0xffffffff));
      quoteRows.add(new Qd_TwoFg_MyBean("持仓量", "日增仓", PriceFormatter.format(currentQuote.data[0].OpenInterest),
          dayOpenInterest + "", 0xff4cda64, 0xffffffff));
      quoteRows.add(new Qd_TwoFg_MyBean("均价", "结算", PriceFormatter.format(average) + "",
          PriceFormatter.format(currentQuote.data[0].SettlementPrice) + "", riseColor, 0xffffffff));
      quoteRows.add(new Qd_TwoFg_MyBean("昨收", "昨结", PriceFormatter.format(currentQuote.data[0].PreClosePrice),
          PriceFormatter.format(currentQuote.data[0].PreSettlementPrice), 0xffffffff, 0xfffe473c));
      quoteRows.add(new Qd_TwoFg_MyBean("涨停", "跌停", PriceFormatter.format(currentQuote.data[0].UpperLimitPrice),
          PriceFormatter.format(currentQuote.data[0].LowerLimitPrice), 0xffffffff, 0xff4cda64));
    }
  }

  /**
   * Prefixes are checked in order and the first match wins, so "au..." yields 1000, an id starting
   * with "j" that reaches that branch gets 100, and anything unmatched gets 5.
   */
  private void resolveTradeUnit() {
    if (itemId.startsWith("sn") || itemId.startsWith("ni")) { // Tin, nickel
      tradeUnit = 1;
    } else if (itemId.startsWith("au")) { // gold
      tradeUnit = 1000;
    } else if (itemId.startsWith("ag")) { // silver
      tradeUnit = 15;
    } else if (itemId.startsWith("rb") || itemId.startsWith("hc") || itemId.startsWith("wr")) { // Rebar, hot rolled, wire rod
      tradeUnit = 10;
    } else if (itemId.startsWith("j")) { //焦炭
      tradeUnit = 100;
    } else {
      tradeUnit = 5;
    }
  }

  /**
   * Called from the socket handler after data[0] has been replaced; it does the same rebuild as
   * refreshUi.
   */
  private void onCurrentUpdated() {
    fillQuoteRows(); // Fill data
    adapter.notifyDataSetChanged(); // Refresh listview
  }

  public void onChildrenReady(Quotation_details_three fragment3, Quotation_details_four fragment4) { }

  /**
   * Requests the path itemId + "/current". Both callbacks store the result as the shared quote and
   * rebuild the rows.
   */
  private void requestCurrentQuote() {
    UserApi.requestQuote(new ApiCallback() {
      @Override
      public void onSuccess(Object result) {
        // A null success result is ignored, which leaves any earlier quote in place.
        if (result != null) {
          currentQuote = (Quotation_details_two_bean) result;
          refreshUi();
        }
      }

      // Errors are ignored, so the list stays as it was, which is empty on first load.
      @Override
      public void onError(VolleyError error) { }
    }, itemId + "/current", new EntityCallback() {
      @Override
      public void onLoaded(BaseEntity result) {
        currentQuote = (Quotation_details_two_bean) result;
        refreshUi();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering stops the listener from writing to currentQuote after the fragment is
    // destroyed. Clearing the static quote lets a later instance start empty.
    SocketManager.getInstance().unregister("webScoket_quo", quoteListener);
    this.currentQuote = null;
  }
}
