/*
 * The test fetches the watch list once for Futures and then twice for Spot, counting the replies
 * each subscription emits. A Futures reply kept from the first fetch must not be served as the
 * first Spot reply. A kept Spot reply must come first, flagged isCache, on the second Spot fetch.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlenix.Seen;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.api.SpotApi;
import server.LocalServer;
import server.PriceServer;

/** The reply kept for a request: a watch list of one category never shows first as another's. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @After
    public void logout() {
        // This resets the token after each test, so later tests start logged out.
        SpUtils.token = "";
    }

    @Test
    public void aKeptReplyServesOnlyARequestWithTheSameBody() {
        LocalServer.start();
        LocalServer.clear();
        PriceServer.seed();
        // The test uses a token that no earlier run has used.
        SpUtils.token = "token" + System.nanoTime();
        replies(Spot.OptionType.Futures);
        List<ApiResponse<Spot.UserOptionsResponse>> spot = replies(Spot.OptionType.Spot);
        assertEquals(1, spot.size());
        List<ApiResponse<Spot.UserOptionsResponse>> again = replies(Spot.OptionType.Spot);
        assertEquals(2, again.size());
        assertTrue(again.get(0).isCache);
    }

    /**
     * The helper subscribes, collects every emitted reply and waits until the stream errs or
     * completes. An error ends the wait too, so a failed fetch returns only what arrived before
     * it. The one-slot array lets the lambdas set a flag that the wait can read.
     */
    private static List<ApiResponse<Spot.UserOptionsResponse>> replies(Spot.OptionType category) {
        List<ApiResponse<Spot.UserOptionsResponse>> replies = new ArrayList<>();
        boolean[] done = new boolean[1];
        SpotApi.fetchUserOptions(category, false).subscribe(replies::add, e -> done[0] = true, () -> done[0] = true);
        Seen.await("the watch list's replies", () -> done[0]);
        return replies;
    }
}
