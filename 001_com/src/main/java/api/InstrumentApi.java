/*
 * Forwards quote requests to QuotationApi. Calls that answer with ApiResponse are mapped into
 * Response2 values that carry the payload and are marked as succeeded. The other calls return
 * QuotationApi's Observable unchanged. Four method names lead to the same detail request.
 */
package api;

import app.api.QuotationApi;
import app.request.ApiResponse;

import com.lanlenix.model.Quotation_main.NyjcInfo;
import com.lanlenix.model.Quotation_main.QdClosingBean;
import com.lanlenix.model.Quotation_main.Quotation_details.FCRVInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_instrument;

import net.rentarex.Response2;

import rx.Observable;

/**
 * Quotes of futures instruments for the quote screens, from QuotationApi; paged answers come as
 * Response2.
 */
public class InstrumentApi {

    private static <T> Observable<Response2<T>> wrap(Observable<ApiResponse<T>> source) {
        // The success flag is always true, and only data is copied. Every other field of the
        // response is dropped. An error from the source still reaches the subscriber as an error,
        // because map passes errors through.
        return source.map(response -> Response2.of(true, response.data));
    }

    /** Current quotes of one or more instruments (ids joined by ","). */
    public static Observable<Response2<Quotation_details_two_bean>> fetchDetail(String instruments, boolean needCache) {
        // The ids string and needCache pass through to QuotationApi unchanged.
        return wrap(QuotationApi.getInstrumentDetails(instruments, needCache));
    }

    public static Observable<Response2<Quotation_details_two_bean>> loadPairInfo(String instruments, boolean needCache) {
        // The same request as fetchDetail, under another name.
        return fetchDetail(instruments, needCache);
    }

    public static Observable<Response2<Quotation_details_two_bean>> getQuotations(String instruments, boolean needCache) {
        // Another name for fetchDetail.
        return fetchDetail(instruments, needCache);
    }

    public static Observable<Response2<Quotation_details_two_bean>> getQuotationDetails(String instruments, boolean needCache) {
        // Also just fetchDetail.
        return fetchDetail(instruments, needCache);
    }

    public static Observable<QdClosingBean> fetchTicks(String instrument, int page, int size) {
        // Ticks come back unwrapped, with page and size passed through.
        return QuotationApi.getInstrumentTicks(instrument, page, size);
    }

    public static Observable<Response2<FCRVInfo>> getFcrvInfo(String instrument, boolean needCache) {
        // Wrapped like fetchDetail, for a single instrument.
        return wrap(QuotationApi.getFcrvInfo(instrument, needCache));
    }

    /** The main contracts of every metal. */
    public static Observable<Response2<Quotation_instrument>> getMainInstruments(boolean needCache) {
        // Takes no instrument list, so the set of contracts is chosen by QuotationApi.
        return wrap(QuotationApi.getMainMentalCurrentInfo(needCache));
    }

    public static Observable<Quotation_instrument> getInstruments(String instruments, boolean needCache) {
        // Returned unwrapped, unlike getMainInstruments, though both yield Quotation_instrument.
        return QuotationApi.getInstrumentCurrent(instruments, needCache);
    }

    public static Observable<NyjcInfo> getNyjcInfo() {
        // Takes no arguments and no cache flag, and returns the result unwrapped.
        return QuotationApi.getNyjcInfo();
    }
}
