package com.lanlenix.net.rpc.api;

import com.lanlenix.model.proto.Spot;

import app.request.ApiResponse;
import rx.Observable;

/**
 * The spot requests of app.api.SpotApi, with the user's options handed over as a Reply whose body
 * is the parsed response (cached reply first when keepListState).
 */
public class SpotApi extends app.api.SpotApi {

    public static class Reply<T> {
        public T body;
        public boolean isCache;

        Reply(ApiResponse<T> response) {
            body = response.data;
            isCache = response.isCache;
        }
    }

    public static Observable<Reply<Spot.UserOptionsResponse>> getUserOptions(Spot.OptionType optionType, boolean keepListState) {
        return fetchUserOptions(optionType, keepListState).map(Reply::new);
    }
}
