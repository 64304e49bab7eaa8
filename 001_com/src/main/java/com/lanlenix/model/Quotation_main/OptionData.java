/*
 * Holds one option row: the constructor fixes the exercise price, instrument id and isUp flag.
 * fromCurrent later fills the display strings from a Quotation_details_two_bean.Qd_two_Data quote,
 * passing each number through NumUtils.formatFloatLoose.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.utils.NumUtils;

// 期权实体类,代表一个行情
public class OptionData {

    public boolean isUp;
    public String  exercise_price;
    public String  optionInstrumentId;

    /**
     * These display strings stay null until fromCurrent has been called.
     */
    public String openPrice;
    public String askPrice;
    public String bidPrice;
    public String change;
    public String lastPrice;
    public String openInterest;
    public String volume;

    public OptionData(String exercise_price, String optionInstrumentId, boolean isUp) {
        this.exercise_price = exercise_price;
        this.optionInstrumentId = optionInstrumentId;
        this.isUp = isUp;
    }

    // 直接复制行情数据
    public void fromCurrent(Quotation_details_two_bean.Qd_two_Data data){
        openPrice = NumUtils.formatFloatLoose(data.OpenPrice);
        askPrice = NumUtils.formatFloatLoose(data.BestAskPrice);
        bidPrice = NumUtils.formatFloatLoose(data.BestBidPrice);
        openInterest = NumUtils.formatFloatLoose(data.OpenInterest);
        volume = NumUtils.formatFloatLoose(data.Volume);
        lastPrice = NumUtils.formatFloatLoose(data.LastPrice);

        // Subtracts before formatting, e.g. LastPrice 105.5 and PreSettlementPrice 100 pass 5.5 to
        // the formatter.
        change = NumUtils.formatFloatLoose( (data.LastPrice - data.PreSettlementPrice) );
    }
}
