/*
 * Checks JsMessageHandler, the JSON message channel between a WebView page and named handlers.
 * onPageStarted sets the page before any message is posted. Messages from a file page reach the
 * registered handler, and the reply is evaluated in the WebView with the message's callbackId as
 * responseId. A message from an https page on another host reaches no handler. In the other
 * direction, callHandler sends a request to the page, and only the first reply with the matching
 * responseId reaches the given callback.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The channel between the hybrid pages and the app: only the app's own pages reach the handlers. */
@RunWith(RobolectricTestRunner.class)
public class JsMessageHandlerTest {

    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    private final JsMessageHandler bridge = new JsMessageHandler(webView, null);
    private final List<String> calls = new ArrayList<>();

    @Test
    public void localPageCallsAHandlerAndGetsItsReply() {
        bridge.registerHandler("app_loginStatus", (name, data, callback) -> {
            calls.add(name + ":" + data);
            callback.reply("{\"code\":1}");
        });
        // Marks a local file page as loaded, so its messages are accepted.
        bridge.onPageStarted(webView, "file:///data/web/mall/index.html", null);

        bridge.postMessage("{\"handler\":\"app_loginStatus\",\"data\":{\"a\":1},\"callbackId\":\"c7\"}");
        // Draining the main looper lets posted work run before the checks.
        ShadowLooper.idleMainLooper();

        // The data object reaches the handler as its JSON text.
        assertEquals("[app_loginStatus:{\"a\":1}]", calls.toString());
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"responseId\":\"c7\"") && script.contains("code"));
    }

    @Test
    public void outsidePagesAreIgnored() {
        bridge.registerHandler("app_logout", (name, data, callback) -> calls.add(name));
        bridge.onPageStarted(webView, "https://other.example/page", null);

        bridge.postMessage("{\"handler\":\"app_logout\"}");

        assertTrue(calls.isEmpty());
    }

    @Test
    public void appCallsThePageAndReadsItsAnswer() {
        List<Object> answers = new ArrayList<>();
        bridge.onPageStarted(webView, "file:///data/web/mall/index.html", null);
        // No data is sent; answers collects whatever the page sends back.
        bridge.callHandler("h5_goBack", null, answers::add);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"handler\":\"h5_goBack\""));

        // native_1 is the id the test expects the first request to carry. The first reply delivers
        // "done", and a second reply with the same id adds nothing, so each callback is used once.
        bridge.postMessage("{\"responseId\":\"native_1\",\"data\":\"done\"}");
        assertEquals("[done]", answers.toString());
        bridge.postMessage("{\"responseId\":\"native_1\",\"data\":\"again\"}");
        assertEquals(1, answers.size());
    }
}
