package market.signal;

/**
 * Per-instrument arithmetic shared by the quote screens.
 */
public class InstrumentUtil {

    /**
     * Average trade price: turnover / volume / trade unit, divided once more by avgDiv when the
     * server sends one. With no volume or no trade unit there is no average and fallback is
     * returned. Example: 1,000,000 / 20 / 5 = 10,000.
     */
    public static double averagePrice(int avgDiv, double turnover, double volume, int tradeUnit, double fallback) {
        if (volume == 0 || tradeUnit == 0) return fallback;
        double average = turnover / volume / tradeUnit;
        return avgDiv > 0 ? average / avgDiv : average;
    }
}
