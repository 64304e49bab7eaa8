/*
 * Starts the push-token service for one user kind after another and reads what reaches the local
 * server's token route. Each refresh waits for its record before the next one starts, so the
 * records come in send order. The user kind shows up as a segment of each sent path.
 */
package com.lanlenix.notifications;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.lanlenix.mine.Wait;
import com.lanlenix.util.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.LocalServer;

/** A refreshed push token goes to the server under the signed-in user's kind (driver, client). */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {
    private static final String TOKENS = "/api/mobile/push/token";
    private String userType;

    @Before
    public void start() {
        LocalServer.start();
        LocalServer.clear();
        // The user type is saved here and restored afterwards, so other tests keep the app's user.
        userType = DataCenter.getInstance().getUserType();
    }

    @After
    public void noUser() {
        DataCenter.getInstance().setUserType(userType);
    }

    private void refresh(String kind) {
        DataCenter.getInstance().setUserType(kind);
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().startCommand(0, 1);
    }

    @Test
    public void eachKindSendsItsToken() {
        refresh("MOBILE_DRIVER");
        Wait.until("the driver's token", () -> LocalServer.records(TOKENS).size() == 1);
        refresh("MOBILE_CLIENT");
        Wait.until("the client's token", () -> LocalServer.records(TOKENS).size() == 2);
        List<JsonObject> sent = LocalServer.records(TOKENS);
        String token = FirebaseInstanceId.getInstance().getToken();
        // MOBILE_DRIVER sends to the driver path and MOBILE_CLIENT to the client path, each path
        // ending in the current token.
        assertEquals("/api/mobile/driver/firebase-registeration-token/" + token, sent.get(0).get("path").getAsString());
        assertEquals("/api/mobile/client/firebase-registeration-token/" + token, sent.get(1).get("path").getAsString());
    }
}
