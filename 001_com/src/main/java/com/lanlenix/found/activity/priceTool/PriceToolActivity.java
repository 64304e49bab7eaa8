/*
 * Shows up to ten saved pairs of futures contracts as rows in a vertical list and keeps their bid,
 * ask, spread and trading status current from quote data. Saved pairs are loaded from
 * PriceToolManager at start, and the last row is an empty "add" row that becomes a new saved pair
 * once both legs are picked from ContractPickerDialog. Each row view carries a PriceRowTag holding
 * its cached child views, its persisted bean (null for the add row) and its live
 * PriceToolListData. applyQuote writes incoming prices into that data, and refreshRowPrices
 * renders them, computing both cross spreads and flashing a color bar when a spread moves.
 */
package com.lanlenix.found.activity.priceTool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.api.ContractListLoader;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.found.price_tool.PriceToolDataBean;
import com.lanlenix.model.found.price_tool.PriceToolListData;
import com.lanlenix.model.greendao.PriceToolManager;
import com.lanlenix.quotation.other.PriceColorUtil;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.StringUtils;
import socket.SocketListener;
import socket.SocketManager;
import com.lanlenix.utils.stats.EventTracker;
import com.lanlenix.view.dialog.ContractPickerDialog;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceToolActivity extends BaseActivity {
    public TitleBar titleBar;
    LinearLayout priceListLayout;

    /**
     * Pairs read from storage in initData; stays null if loading throws, in which case only the
     * add row is shown.
     */
    private List<PriceToolDataBean> savedPriceTools;
    ArrayList<String> categories;
    Map<String, ArrayList<String>> categoryToNames;
    Map<String, ArrayList<String>> nameToContracts;


    /**
     * Which leg the picker targets: 1 for the first contract, anything else for the second.
     * showContractPicker reads it together with activeRowView.
     */
    int pickedLeg = 1;
    /**
     * Row whose leg is being picked; showContractPicker reads its PriceRowTag to preselect the
     * current contract.
     */
    View activeRowView;
    Gson gson = new Gson();
    /**
     * Receives the delayed messages refreshRowPrices posts after a spread changes; each message
     * carries that row's PriceRowViews.
     */
    private Handler refreshHandler = new PriceHandler(this);
    ContractPickerDialog pickerDialog;
    /**
     * Registered under the "webScoket_quo" key in initData and removed under the same key in
     * onDestroy, so both calls must keep the same key string.
     */
    private SocketListener quoteListener;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.price_tool_layout);
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void initView() {
        priceListLayout = findViewById(R.id.price_list_layout);
    }

    @Override
    protected void initData() {
        EventTracker.getInstance().onEvent(this, "价差小工具");
        titleBar = new TitleBar(this);
        titleBar.setTitle("价差计算");
        // A storage failure is only logged, so the screen still opens with just the add row.
        try {
            savedPriceTools = PriceToolManager.loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The add row is created first and kept as the last child; every saved row is then
        // inserted just before it.
        View emptyRow = createRow(null, new PriceToolListData());
        priceListLayout.addView(emptyRow);
        if (savedPriceTools != null && savedPriceTools.size() > 0) {
            for (int position = 0; position < savedPriceTools.size(); ++position) {
                PriceToolListData displayData = new PriceToolListData();
                displayData.isComplete = true;
                displayData.oneName = savedPriceTools.get(position).getOneName();
                displayData.twoName = savedPriceTools.get(position).getTwoName();
                displayData.oneId = savedPriceTools.get(position).getOneId();
                displayData.twoId = savedPriceTools.get(position).getTwoId();
                View row = createRow(savedPriceTools.get(position), displayData);
                // The label index is computed before insertion and equals the position the row
                // will take, e.g. with only the add row present (count 1) the first saved row gets
                // index 0 and the add row moves to 1.
                updateRowLabel(row, priceListLayout.getChildCount() - 1);
                priceListLayout.addView(row, priceListLayout.getChildCount() - 1);
            }
        }
        // More than ten children means ten saved pairs plus the add row, so the add row (always
        // last) is dropped to cap the list at ten; otherwise it is relabelled with its final
        // position.
        if (priceListLayout.getChildCount() > 10) {
            priceListLayout.removeViewAt(priceListLayout.getChildCount() - 1);
        } else {
            updateRowLabel(emptyRow, priceListLayout.getChildCount() - 1);
        }

        // These lookups start empty; showContractPicker refuses to open until all three hold
        // entries.
        categories = new ArrayList<>();
        categoryToNames = new HashMap<>();
        nameToContracts = new HashMap<>();
        requestContractList();
        quoteListener = new QuoteSocketListener(this);
        socket.SocketManager.getInstance().addListener("webScoket_quo", quoteListener);
    }

    /**
     * Builds one list row: inflates the layout, attaches a PriceRowTag with the given bean and
     * data, and wires the two leg-selection clicks. A null or incomplete bean yields an add row
     * whose names stay as laid out and whose remove action is not enabled.
     */
    private View createRow(PriceToolDataBean tag, PriceToolListData data) {
        View row = LayoutInflater.from(this).inflate(R.layout.pricetool_list_item_layout, null);
        PriceRowTag rowTag = createRowTag(row);
        rowTag.setBean(tag);
        rowTag.setData(data);
        // Only a bean with both names filled counts as a saved pair: its quotes are subscribed,
        // the names are shown, and the remove action and name row are made visible.
        if (tag != null && !StringUtils.isEmpty(tag.getOneName()) && !StringUtils.isEmpty(tag.getTwoName())) {
            subscribePair(tag.getOneId(), tag.getTwoId());
            rowTag.views.oneNameText.setText(tag.getOneName());
            rowTag.views.twoNameText.setText(tag.getTwoName());
            rowTag.views.oneNameText.setTextColor(0xFFFFFFFF);
            rowTag.views.twoNameText.setTextColor(0xFFFFFFFF);
            rowTag.views.oneActionText.setVisibility(View.VISIBLE);
            rowTag.views.nameRow.setVisibility(View.VISIBLE);
        }
        row.findViewById(R.id.tv_leg_one).setOnClickListener(new LegOneSelectListener(this, row));
        row.findViewById(R.id.tv_leg_two).setOnClickListener(new LegTwoSelectListener(this, row));
        // The remove listener is attached only when the action text was made visible above, so add
        // rows get no remove handler.
        if (rowTag.views.oneActionText.getVisibility() == View.VISIBLE) {
            rowTag.views.oneActionText.setOnClickListener(new RemoveRowListener(this));
        }
        // The tag is set last; every other method reads row state through it and casts it to
        // PriceRowTag.
        row.setTag(rowTag);
        return row;
    }

    /**
     * Does nothing unless both ids are non-empty; each id gets a one-off current-quote request
     * through subscribeQuote and is registered with DataManager separately.
     */
    private void subscribePair(String oneId, String twoId) {
        if (!StringUtils.isEmpty(oneId) && !StringUtils.isEmpty(twoId)) {
            subscribeQuote(oneId);
            subscribeQuote(twoId);
            DataManager.getInstance().subscribe(new String[]{oneId});
            DataManager.getInstance().subscribe(new String[]{twoId});
        }
    }

    /**
     * Opens the contract picker for activeRowView and pickedLeg, preselecting the leg's current
     * contract when one is already chosen. Indices default to 0, 0, 0 when the leg still shows the
     * placeholder name or no match is found.
     */
    final void showContractPicker() {
        if (categories.size() == 0 || categoryToNames.size() == 0 || nameToContracts.size() == 0) {
            return;
        }
        int savedCategoryIndex = 0;
        int savedNameIndex = 0;
        int savedContractIndex = 0;
        // A leg still named with the placeholder label has no contract yet, so the search is
        // skipped and the first entry is preselected.
        if (!getLegName(activeRowView, pickedLeg).equals("选择合约")) {
            PriceToolListData rowData = ((PriceRowTag) activeRowView.getTag()).data;
            if (rowData != null) {
                String legName;
                String contractCode;
                if (pickedLeg == 1) {
                    legName = rowData.oneName;
                    contractCode = getContractName(rowData.oneId);
                } else {
                    legName = rowData.twoName;
                    contractCode = getContractName(rowData.twoId);
                }
                // Walks category, then name, then contract; a match needs the leg name to begin
                // with the product name and the contract entry to end with the code derived from
                // the leg's id.
                for (int i = 0; i < categories.size(); i++) {
                    if (categoryToNames.get(categories.get(i)) != null) {
                        int nameCount = categoryToNames.get(categories.get(i)).size();
                        for (int j = 0; j < nameCount; j++) {
                            String currentName = categoryToNames.get(categories.get(i)).get(j);
                            ArrayList<String> contracts = nameToContracts.get(currentName);
                            if (contracts != null && contracts.size() > 0) {
                                for (int k = 0; k < contracts.size(); k++) {
                                    if (legName.startsWith(currentName) && contracts.get(k).endsWith(contractCode)) {
                                        savedCategoryIndex = i;
                                        savedNameIndex = j;
                                        savedContractIndex = k;
                                        // leaves all three loops
                                        i = 1111111;
                                        j = 1111111;
                                        k = 1111111;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The picker gets the full lookups plus the three start indices; the chosen contract comes
        // back through PickerResultCallback.
        pickerDialog = new ContractPickerDialog(this, categories, categoryToNames, nameToContracts, savedCategoryIndex, savedNameIndex, savedContractIndex);
        pickerDialog.setCallback(new PickerResultCallback(this));
        pickerDialog.show();
    }

    private void requestContractList() {
        ContractListLoader.load(new ContractListCallback(this));
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftClickListener(new TitleBackListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketManager.getInstance().removeListener("webScoket_quo", quoteListener);
    }

    /**
     * Renders one row from its PriceToolListData: bid and ask per leg, trading status, and two
     * spreads. Returns early on a null view, a missing tag or null data.
     */
    final void refreshRowPrices(View rowView, int rowIndex) {
        if (rowView == null) {
            return;
        }
        Object tag = rowView.getTag();
        if (tag == null) {
            return;
        }
        PriceToolListData data = ((PriceRowTag) rowView.getTag()).data;
        PriceRowViews rowViews = ((PriceRowTag) rowView.getTag()).views;
        if (rowViews == null) {
            rowViews = findRowViews(rowView);
        }
        if (data == null) {
            return;
        }
        // An empty id or a zero bid is treated as having no quote: prices show "--" in the neutral
        // zero-change color.
        if (data.oneId.equals("") || data.oneBuy == 0) {
            rowViews.oneBuyText.setText("--");
            rowViews.oneSellText.setText("--");
            rowViews.oneBuyText.setTextColor(colorForChange(0));
            rowViews.oneSellText.setTextColor(colorForChange(0));
            // Status shows "--" when no session list has arrived; otherwise it shows trading only
            // if the current time falls within a session and the day flag is true, and closed in
            // every other case.
            rowViews.oneStatusText.setText(data.one_trading_time == null ? "--" : (isTradingNow(data.one_trading_time) && data.one_day_type ? "交易中" : "已休市"));
        } else {
            rowViews.oneBuyText.setText(NumberFormatter.format(data.oneBuy));
            rowViews.oneSellText.setText(NumberFormatter.format(data.oneSell));
            rowViews.oneBuyText.setTextColor(colorForChange(data.oneZhangdie));
            rowViews.oneSellText.setTextColor(colorForChange(data.oneZhangdie));
            //交易状态
            rowViews.oneStatusText.setText(data.one_trading_time == null ? "--" : (isTradingNow(data.one_trading_time) && data.one_day_type ? "交易中" : "已休市"));
        }
        if (data.twoId.equals("") || data.twoBuy == 0) {
            rowViews.twoBuyText.setText("--");
            rowViews.twoSellText.setText("--");
            rowViews.twoBuyText.setTextColor(colorForChange(0));
            rowViews.twoSellText.setTextColor(colorForChange(0));
            rowViews.twoStatusText.setText(data.two_trading_time == null ? "--" : (isTradingNow(data.two_trading_time) && data.two_day_type ? "交易中" : "已休市"));
        } else {
            rowViews.twoBuyText.setText(NumberFormatter.format(data.twoBuy));
            rowViews.twoSellText.setText(NumberFormatter.format(data.twoSell));
            rowViews.twoBuyText.setTextColor(colorForChange(data.twoZhangdie));
            rowViews.twoSellText.setTextColor(colorForChange(data.twoZhangdie));
            //交易状态
            rowViews.twoStatusText.setText(data.two_trading_time == null ? "--" : (isTradingNow(data.two_trading_time) && data.two_day_type ? "交易中" : "已休市"));
        }
        // Spreads need a complete pair and both bids non-zero; otherwise both spread texts and
        // bars are reset and the stored previous spreads are left untouched.
        if (!data.isComplete || data.twoBuy == 0 || data.oneBuy == 0) {
            rowViews.oneSpreadText.setText("--");
            rowViews.twoSpreadText.setText("--");
            rowViews.oneBgBar.setBackgroundColor(colorForChange(0));
            rowViews.twoBgBar.setBackgroundColor(colorForChange(0));
            return;
        }
        float oneBuy = data.oneBuy;
        float toSell = data.twoSell;
        float twoBuy = data.twoBuy;
        float oneSell = data.oneSell;
        // Two cross spreads: leg-one bid minus leg-two ask, and leg-two bid minus leg-one ask. For
        // example, leg one 100/101 and leg two 98/99 give 1 and -3, shown as "+1" and the
        // formatted -3.
        float lastOneSpread = oneBuy - toSell;
        float lastTwoSpread = twoBuy - oneSell;
        rowViews.oneSpreadText.setText(signPrefix(lastOneSpread) + NumberFormatter.format(lastOneSpread));
        rowViews.twoSpreadText.setText(signPrefix(lastTwoSpread) + NumberFormatter.format(lastTwoSpread));

        // Float.MAX_VALUE in cha1 is treated as having no previous spread, so the first render
        // leaves the bar neutral. Later, a move up or down colors the bar by its direction, while
        // an unchanged spread leaves the bar as it was.
        if (data.cha1 != Float.MAX_VALUE) {
            if (lastOneSpread != data.cha1) {
                float diff = lastOneSpread - data.cha1;
                rowViews.oneBgBar.setBackgroundColor(colorForChange(diff));
                // Removing pending messages first keeps one delayed message per row and leg. Codes
                // are rowIndex+10 for leg one and rowIndex+20 for leg two, which stay distinct for
                // row indices 0 to 9.
                this.refreshHandler.removeMessages(rowIndex + 10);
                Message message = Message.obtain();
                message.obj = rowViews;
                message.what = rowIndex + 10;
                this.refreshHandler.sendMessageDelayed(message, 1000);
            }
        } else {
            rowViews.oneBgBar.setBackgroundColor(colorForChange(0f));
        }
        if (data.cha2 != Float.MAX_VALUE) {
            if (lastTwoSpread != data.cha2) {// 价差有变化
                float diff = lastTwoSpread - data.cha2;
                rowViews.twoBgBar.setBackgroundColor(colorForChange(diff));
                this.refreshHandler.removeMessages(rowIndex + 20);
                Message message = Message.obtain();
                message.obj = rowViews;
                message.what = rowIndex + 20;
                this.refreshHandler.sendMessageDelayed(message, 1000);
            }
        } else {
            rowViews.twoBgBar.setBackgroundColor(colorForChange(0f));
        }
        // The spreads just shown become the baseline for the next comparison.
        data.cha1 = lastOneSpread;
        data.cha2 = lastTwoSpread;
    }

    /**
     * Converts "HH:MM" to minutes since midnight, e.g. "21:30" becomes 1290. Null, text without a
     * colon, or unparsable parts give 0.
     */
    private int parseMinutes(String time) {
        int minutes = 0;
        if (time == null) {
            return minutes;
        }
        if (time.contains(":")) {
            try {
                String[] parts = time.split(":");
                minutes += Integer.parseInt(parts[0]) * 60;
                minutes += Integer.parseInt(parts[1]);
            } catch (Exception e) {
                return 0;
            }
        }
        return minutes;
    }

    /**
     * Returns the chosen name of leg 1, or of leg 2 for any other value. A null row or null data
     * gives an empty string, which never equals the placeholder label.
     */
    private String getLegName(View rowView, int leg) {
        if (rowView == null) {
            return "";
        }
        PriceToolListData data = ((PriceRowTag) rowView.getTag()).data;
        if (data == null) {
            return "";
        }
        if (leg == 1) {
            return data.oneName;
        }
        return data.twoName;
    }

    /**
     * Applies a contract picked for one leg of rowView. Once both legs have ids, an add row is
     * persisted and turned into a new saved row, while an already saved row just updates and
     * re-saves its bean. Returns early on a null row, an empty id, or missing name views.
     */
    void selectContract(View rowView, int leg, String newId, String newName) {
        if (rowView == null || StringUtils.isEmpty(newId)) {
            return;
        }
        Object tag = rowView.getTag();
        PriceRowViews rowViews = ((PriceRowTag) tag).views;
        if (rowViews == null) {
            rowViews = findRowViews(rowView);
        }
        // The name and status views are looked up again from the row instead of relying on the
        // cached ones.
        rowViews.oneNameText = rowView.findViewById(R.id.tv_one_name);
        rowViews.twoNameText = rowView.findViewById(R.id.tv_two_name);

        rowViews.oneStatusText = rowView.findViewById(R.id.tv_one_status);
        rowViews.twoStatusText = rowView.findViewById(R.id.tv_two_status);

        if (rowViews.oneNameText == null || rowViews.twoNameText == null) {
            return;
        }
        PriceToolListData data = ((PriceRowTag) tag).data;
        if (data == null) {
            data = new PriceToolListData();
            rowView.setTag(data);
        }
        // The displayed name is the product name followed by the contract code from the id. Names
        // with the "伦电" prefix are kept unchanged instead.
        if (leg == 1) {
            data.oneId = newId;
            data.oneName = newName + getContractName(newId);
            if (newName.startsWith("伦电")) {
                data.oneName = newName;
            }
            rowViews.oneNameText.setText(data.oneName);
            subscribeQuote(data.oneId);
        } else {
            data.twoId = newId;
            data.twoName = newName + getContractName(newId);
            if (newName.startsWith("伦电")) {
                data.twoName = newName;
            }
            rowViews.twoNameText.setText(data.twoName);
            subscribeQuote(data.twoId);
        }
        // Until both legs are chosen, only the name and the quote request change; nothing is
        // saved.
        if (StringUtils.isEmpty(data.twoId) || StringUtils.isEmpty(data.oneId)) {
            return;
        }
        // An incomplete row is the add row: its pair is saved as a new bean, and a new row sharing
        // the same data object is inserted before it.
        if (!data.isComplete) {
            data.isComplete = true;
            PriceToolDataBean bean = new PriceToolDataBean();
            bean.setOneName(data.oneName);
            bean.setTwoName(data.twoName);
            bean.setOneId(data.oneId);
            bean.setTwoId(data.twoId);
            try {
                PriceToolManager.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            View newRow = createRow(bean, data);
            updateRowLabel(newRow, priceListLayout.getChildCount() - 1);
            priceListLayout.addView(newRow, priceListLayout.getChildCount() - 1);
            // Reaching more than ten children removes the last child, which is this add row.
            // Otherwise the add row is reset to fresh data, placeholder names and neutral prices
            // so it can start the next pair.
            if (priceListLayout.getChildCount() > 10) {
                priceListLayout.removeViewAt(priceListLayout.getChildCount() - 1);
            } else {
                bindRowData(rowView, null, new PriceToolListData());
                updateRowLabel(rowView, priceListLayout.getChildCount() - 1);
                rowViews.oneNameText.setText("选择合约");
                rowViews.twoNameText.setText("选择合约");
                refreshRowPrices(rowView, priceListLayout.getChildCount() - 1);
                return;
            }
        } else {
            // A complete row already owns a persisted bean; only the changed leg's id and name are
            // copied into it before it is saved again.
            PriceToolDataBean data2 = ((PriceRowTag) tag).bean;
            if (leg == 1) {
                data2.setOneName(data.oneName);
                data2.setOneId(data.oneId);
            } else {
                data2.setTwoId(data.twoId);
                data2.setTwoName(data.twoName);
            }
            DataManager.getInstance().subscribe(new String[]{newId});
            try {
                PriceToolManager.add(data2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives the contract code from an instrument id through PriceColorUtil; the picker match and
     * the displayed leg names both use it.
     */
    private String getContractName(String contractID) {
        return PriceColorUtil.getContractCode(contractID);
    }

    /**
     * Requests the current quote for one instrument with a GET on "<id>/current"; QuoteCallback
     * handles the response.
     */
    private void subscribeQuote(String contractID) {
        NetworkRequest.get(new QuoteCallback(this), contractID + "/current", null);
    }

    private PriceRowTag createRowTag(View rowView) {
        PriceRowTag rowTag = new PriceRowTag();
        rowTag.views = findRowViews(rowView);
        return rowTag;
    }

    /**
     * Sets the visible 1-based label ("比价" plus rowIndex+1) and stores rowIndex as the tag of the
     * action text view, so the row position can be read back from that view. Complete rows get a
     * different label color from incomplete ones.
     */
    private void updateRowLabel(View rowView, int rowIndex) {
        if (rowView == null) {
            return;
        }
        Object tag = rowView.getTag();
        PriceRowViews rowViews = ((PriceRowTag) tag).views;
        if (rowViews == null) {
            rowViews = findRowViews(rowView);
        }
        rowViews.indexLabel = rowView.findViewById(R.id.price_tool_index);
        rowViews.oneActionText = rowView.findViewById(R.id.tv_one_action);
        rowViews.oneActionText.setTag(rowIndex);
        PriceToolListData data = ((PriceRowTag) rowView.getTag()).data;
        rowViews.indexLabel.setText("比价" + (rowIndex + 1));
        if (data != null && data.isComplete) {
            rowViews.indexLabel.setTextColor(-813056);
        } else {
            rowViews.indexLabel.setTextColor(0xff999999);
        }
    }

    /**
     * Removes the row at rowPosition, renumbers all remaining rows from 0, and deletes its bean
     * from storage if it has one. It then restores the add row if needed.
     */
    void removeRow(int rowPosition) {
        if (priceListLayout == null) {
            return;
        }
        View removeRowView = priceListLayout.getChildAt(rowPosition);
        if (removeRowView == null) {
            return;
        }
        PriceToolDataBean bean = ((PriceRowTag) removeRowView.getTag()).bean;
        if (priceListLayout != null) {
            priceListLayout.removeView(removeRowView);
            for (int idx = 0; idx < priceListLayout.getChildCount(); idx++) {
                updateRowLabel(priceListLayout.getChildAt(idx), idx);
            }
        }
        if (bean != null) {
            try {
                PriceToolManager.delete(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the add row has a null bean, so a non-null bean on the last child means the add row
        // was dropped at the ten-row cap. With fewer than ten rows left, a fresh add row is
        // appended.
        if (priceListLayout.getChildCount() < 10 && ((PriceRowTag) priceListLayout.getChildAt(priceListLayout.getChildCount() - 1).getTag()).bean != null) {
            View emptyRow = createRow(null, new PriceToolListData());
            priceListLayout.addView(emptyRow);
            updateRowLabel(emptyRow, priceListLayout.getChildCount() - 1);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PriceToolActivity.class));
    }

    /**
     * Copies one quote into the given leg of the row's data: instrument id, best bid and ask, and
     * change as last price minus previous settlement. needNotReplaceTradingFlag=true keeps the
     * existing day flag.
     */
    void applyQuote(View rowView, int leg, Quotation_details_two_bean.Qd_two_Data quoteData, boolean needNotReplaceTradingFlag) {
        if (rowView == null || quoteData == null || rowView.getTag() == null) {
            return;
        }
        PriceToolListData data = ((PriceRowTag) rowView.getTag()).data;
        if (leg == 1) {
            data.oneId = quoteData.InstrumentID;
            data.oneBuy = quoteData.BestBidPrice;
            data.oneSell = quoteData.BestAskPrice;
            if (!needNotReplaceTradingFlag) {
                data.one_day_type = quoteData.trading_flag;
            }
            data.oneZhangdie = quoteData.LastPrice - quoteData.PreSettlementPrice;
            // An empty or missing session list does not overwrite the sessions already stored for
            // that leg.
            if (quoteData.trading_time != null && quoteData.trading_time.size() > 0) {
                data.one_trading_time = quoteData.trading_time;
            }
        } else {
            data.twoId = quoteData.InstrumentID;
            data.twoBuy = quoteData.BestBidPrice;
            data.twoSell = quoteData.BestAskPrice;
            if (!needNotReplaceTradingFlag) {
                data.two_day_type = quoteData.trading_flag;
            }
            data.twoZhangdie = quoteData.LastPrice - quoteData.PreSettlementPrice;
            if (quoteData.trading_time != null && quoteData.trading_time.size() > 0) {
                data.two_trading_time = quoteData.trading_time;
            }
        }
    }

    /**
     * True when the current local time lies inside any session. Each entry is either one
     * "start-end" range or several ranges joined by commas, and both bounds count as inside. For
     * example "09:00-10:15,13:30-15:00" at 14:00 (840 minutes) matches the second range (810–900).
     */
    private boolean isTradingNow(List<String> sessions) {
        if (sessions == null || sessions.size() == 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int currentMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        for (int idx = 0; idx < sessions.size(); ++idx) {
            if (sessions.get(idx).contains(",")) {
                String[] ranges = sessions.get(idx).split(",");
                for (int rangeIdx = 0; rangeIdx < ranges.length; rangeIdx++) {
                    if (ranges[rangeIdx].contains("-")) {
                        String[] bounds = ranges[rangeIdx].split("-");
                        // Bounds are compared as minutes since midnight, so a range whose end is
                        // earlier than its start matches no minute.
                        if (bounds.length > 1 && currentMinutes >= parseMinutes(bounds[0]) && currentMinutes <= parseMinutes(bounds[1])) {
                            return true;
                        }
                    }
                }
            } else if (sessions.get(idx).contains("-")) {
                String[] bounds = sessions.get(idx).split("-");
                if (bounds.length > 1 && currentMinutes >= parseMinutes(bounds[0]) && currentMinutes <= parseMinutes(bounds[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces both the bean and the data of a row; a tag that is missing or not a PriceRowTag
     * leaves the row unchanged.
     */
    private void bindRowData(View rowView, PriceToolDataBean pairTag, PriceToolListData rowData) {
        Object tag = rowView.getTag();
        if (tag == null || !(tag instanceof PriceRowTag)) {
            return;
        }
        ((PriceRowTag) tag).setBeanAndData(pairTag, rowData);
    }

    /**
     * Looks up every child view a row uses once, so rendering does not search the view tree on
     * each quote.
     */
    private PriceRowViews findRowViews(View rowView) {
        PriceRowViews rowViews = new PriceRowViews();
        rowViews.oneNameText = rowView.findViewById(R.id.tv_one_name);
        rowViews.twoNameText = rowView.findViewById(R.id.tv_two_name);
        rowViews.oneActionText = rowView.findViewById(R.id.tv_one_action);
        rowViews.nameRow = rowView.findViewById(R.id.ll_item_nameLayout);
        rowViews.oneBuyText = rowView.findViewById(R.id.tv_one_buy);
        rowViews.twoBuyText = rowView.findViewById(R.id.tv_two_buy);
        rowViews.oneSellText = rowView.findViewById(R.id.tv_one_sell);
        rowViews.twoSellText = rowView.findViewById(R.id.tv_two_sell);
        rowViews.twoSpreadText = rowView.findViewById(R.id.tv_two_diff);
        rowViews.oneSpreadText = rowView.findViewById(R.id.tv_one_diff);
        rowViews.oneStatusText = rowView.findViewById(R.id.tv_one_status);
        rowViews.twoStatusText = rowView.findViewById(R.id.tv_two_status);
        rowViews.indexLabel = rowView.findViewById(R.id.price_tool_index);
        rowViews.oneBgBar = rowView.findViewById(R.id.ll_one_bg_bar);
        rowViews.twoBgBar = rowView.findViewById(R.id.ll_two_bg_bar);
        return rowViews;
    }

    /**
     * Maps a change to one of three colors: one for negative, one for positive, and one for
     * exactly zero, which is also used as the neutral state.
     */
    int colorForChange(float change) {
        if (change < 0) {
            return -14706340;
        }
        if (change > 0) {
            return -2686961;
        }
        return -6710887;
    }

    /**
     * Only positive values get an explicit "+"; zero gets no prefix, and negatives rely on the
     * formatted number for their sign.
     */
    private String signPrefix(float value) {
        if (value > 0) {
            return "+";
        } else {
            return "";
        }
    }

    /**
     * Cached child views of one row, filled by findRowViews.
     */
    class PriceRowViews {
        TextView oneNameText;
        TextView twoNameText;
        TextView oneActionText;
        TextView oneBuyText;
        TextView twoBuyText;
        TextView oneSellText;
        TextView twoSellText;
        TextView oneSpreadText;
        TextView twoSpreadText;
        TextView oneStatusText;
        TextView twoStatusText;
        TextView indexLabel;
        LinearLayout nameRow;
        LinearLayout oneBgBar;
        LinearLayout twoBgBar;

        private PriceRowViews() {}
    }

    /**
     * Stored as each row's View tag: cached views, the persisted bean (null for the add row), and
     * the live quote and name data that refreshRowPrices renders.
     */
    class PriceRowTag {
        PriceRowViews views = new PriceRowViews();
        PriceToolDataBean bean = null;
        PriceToolListData data = null;

        public PriceRowTag() {}

        public void setBeanAndData(PriceToolDataBean bean, PriceToolListData data) {
            this.bean = bean;
            this.data = data;
        }

        public void setBean(PriceToolDataBean bean) {
            this.bean = bean;
        }

        public void setData(PriceToolListData data) {
            this.data = data;
        }
    }
}
