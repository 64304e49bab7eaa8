/*
 * Routes named messages from page JavaScript in a WebView to native code, and sends named messages
 * from native code back to the page. The constructor registers a handler for each operation name
 * through the inherited register call. Most handlers parse the message text into a model object
 * with JsonUtils. They then either act at once, post a Runnable to the activity's UI thread, or
 * pass the parsed object to the outside MessageHandler through dispatchToUi. Replies go back
 * through the JsCallback that comes with each message. The activity is held weakly, and most
 * handlers that need it return early once it is gone.
 */
package app.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.model.jsData.AppData;
import com.lanlenix.model.jsData.AppDataResp;
import com.lanlenix.model.jsData.BarConfig;
import com.lanlenix.model.jsData.ChatSingleInfo;
import com.lanlenix.model.jsData.CopyInfo;
import com.lanlenix.model.jsData.GaEvent;
import com.lanlenix.model.jsData.GaScreen;
import com.lanlenix.model.jsData.LoadingData;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.jsData.PageInfo;
import com.lanlenix.model.jsData.ProtocolInfo;
import com.lanlenix.model.jsData.SaveImg;
import com.lanlenix.model.jsData.SaveImgResult;
import com.lanlenix.model.jsData.SetBarTitle;
import com.lanlenix.model.jsData.ShareInfo;
import com.lanlenix.model.jsData.ShowConfig;
import com.lanlenix.utils.ActivityNavigator;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.CacheCleaner;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.KernelUpgradeDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.util.BitmapSaver;

import java.io.File;
import java.lang.ref.WeakReference;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * JavaScript Bridge
 */
public class JsBridge extends BaseBridge {

    /**
     * Held weakly so the bridge does not keep a finished activity in memory; get() returns null
     * after collection, and callers check for that before using it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Private preferences file opened in the constructor; it is the only store that the app_data
     * operation reads, writes, removes from or clears.
     */
    public SharedPreferences prefs;
    /**
     * Receives relayed and parsed messages on the UI thread; while it is null, dispatchToUi drops
     * messages without answering their callbacks.
     */
    public MessageHandler messageHandler;
    /**
     * Starts false, so analytics events and screens sent by the page are ignored until
     * setGaEnabled(true) is called.
     */
    public boolean gaEnabled;

    /**
     * Message Handler Interface
     */
    public interface MessageHandler {
        /**
         * Handle JavaScript message
         */
        boolean handle(String operationType, Object data, JsCallback callback);
    }

    /**
     * Same as the three-argument constructor, with no listener passed to the base class.
     */
    public JsBridge(Activity activity, WebView webView) {
        this(activity, webView, null);
    }

    public JsBridge(Activity activity, WebView webView, BridgeListener listener) {
        super(webView, listener);
        this.activityRef = new WeakReference<>(activity);
        this.prefs = activity.getSharedPreferences("smm_hybrid_sp", Context.MODE_PRIVATE);
        // Runs last, so every operation name below can be handled as soon as construction
        // finishes; because the method is final, a subclass cannot replace it while the object is
        // still being built.
        registerHandlers();
    }

    /**
     * Set callback message handler
     */
    public void setMessageHandler(MessageHandler handler) {
        // Can be set at any time after construction, but messages that arrive for dispatchToUi
        // before then are lost, because it returns early on a null handler.
        this.messageHandler = handler;
    }

    /**
     * Set whether GA tracking is enabled
     */
    public void setGaEnabled(boolean enabled) {
        this.gaEnabled = enabled;
    }

    /**
     * Register all bridge handlers
     */
    public final void registerHandlers() {
        // Navigation bar configuration
        register("app_nav", (type, data, callback) -> onNav(type, data, callback));

        // Share
        register("app_share", (type, data, callback) -> onShare(type, data, callback));

        // Login status
        register("app_loginStatus", (type, data, callback) -> onLoginStatus(type, data, callback));

        // Relay to UI layer
        registerRelay("app_login");
        // Relayed names reach the MessageHandler with the raw, unparsed message data and the
        // original callback, so the UI layer decides whether and how to reply.
        registerRelay("app_checkUpdate");
        registerRelay("app_hybridClose");

        // Logout
        register("app_logout", (type, data, callback) -> onLogout(type, data, callback));

        // Loading
        register("app_loading", (type, data, callback) -> onLoading(type, data, callback));

        // Show share button
        register("app_showShareBtn", (type, data, callback) -> onShowShareBtn(type, data, callback));

        // Set bar title
        register("app_setBarTitle", (type, data, callback) -> onSetBarTitle(type, data, callback));

        // Navigation bar status
        register("app_navStatus", (type, data, callback) -> onNavStatus(type, data, callback));

        // Show back button
        register("app_showBackBtn", (type, data, callback) -> onShowBackBtn(type, data, callback));

        // Tab status
        register("app_tabStatus", (type, data, callback) -> onTabStatus(type, data, callback));

        // Copy to clipboard
        register("app_copyToClipboard", (type, data, callback) -> onCopyToClipboard(type, data, callback));

        // Log
        register("app_log", (type, data, callback) -> onLog(type, data, callback));

        // Protocol
        register("app_protocol", (type, data, callback) -> onProtocol(type, data, callback));

        // Open page
        register("app_openPage", (type, data, callback) -> onOpenPage(type, data, callback));
        // Both open-page names end in the same PageNavigator lookup on pageInfo.page.
        register("app_openPage2", (type, data, callback) -> onOpenPage2(type, data, callback));

        // Save image
        register("app_saveImg", (type, data, callback) -> onSaveImg(type, data, callback));

        // Bind phone
        registerRelay("app_bind_phone");

        // Navigation close
        registerRelay("app_navClose");

        // Chat single
        register("app_chat_single", (type, data, callback) -> onChatSingle(type, data, callback));

        // Google Analytics
        register("app_ga_event", (type, data, callback) -> onGaEvent(type, data, callback));
        // Both analytics names are dropped in their handlers unless gaEnabled is true.
        register("app_ga_screen", (type, data, callback) -> onGaScreen(type, data, callback));

        // App data
        register("app_data", (type, data, callback) -> onAppData(type, data, callback));

        // Upgrade WebView
        register("app_upload_webview", (type, data, callback) -> onUploadWebview(type, data, callback));
    }

    /**
     * Register a pass-through handler that forwards the message unchanged to the UI layer
     */
    public final void registerRelay(final String operationType) {
        // The handler forwards the operation name it is given, so one relay method can serve every
        // relayed name.
        register(operationType, (opType, data, callback) -> relay(opType, data, callback));
    }

    private void relay(String operationType, Object data, JsCallback callback) {
        // Forward callback messages to the UI layer for handling
        dispatchToUi(operationType, data, callback);
    }

    // ========== Native to Javascript ==========

    /**
     * Call JavaScript method without data
     */
    public void callWithoutData(String operationType) {
        callWithData(operationType, null);
    }

    /**
     * Call JavaScript method with data
     */
    public void callWithData(String operationType, Object data) {
        // A null callback means the page gets no reply channel for this call.
        callWithCallback(operationType, data, null);
    }

    /**
     * Call JavaScript method with data and callback
     */
    public void callWithCallback(String operationType, Object data, JsCallback callback) {
        // Every native-to-page call in this class ends in the inherited dispatch, which does the
        // actual send.
        dispatch(operationType, data, callback);
    }

    /**
     * Distribute callback messages to the UI layer
     * Messages are executed on the main thread via runOnUiThread
     */
    public final void dispatchToUi(String operationType, Object data, JsCallback callback) {
        Activity activity = activityRef.get();
        // When the activity is gone or no handler is set, the message is dropped and its callback
        // is never invoked.
        if (activity == null || messageHandler == null) {
            return;
        }
        // The handler's boolean result is discarded; runOnUiThread runs the lambda at once if
        // already on the UI thread, and otherwise posts it to the main looper.
        activity.runOnUiThread(() -> messageHandler.handle(operationType, data, callback));
    }

    // ========== Handler Methods ==========

    /**
     * Navigation bar configuration
     */
    private void onNav(String operationType, Object messageData, JsCallback callback) {
        // The message is read as JSON text through toString; if parsing gives null, nothing is
        // dispatched and the callback is never called.
        BarConfig barConfig = JsonUtils.fromJson(messageData.toString(), BarConfig.class);
        if (barConfig != null) {
            dispatchToUi(operationType, barConfig, callback);
        }
    }

    /**
     * Share
     */
    private void onShare(String operationType, Object messageData, JsCallback callback) {
        ShareInfo shareInfo = JsonUtils.fromJson(messageData.toString(), ShareInfo.class);
        if (shareInfo != null) {
            // The rest of the method works on the object that safe() returns, not on the parsed
            // one.
            shareInfo = shareInfo.safe();
        }
        Activity activity = activityRef.get();
        if (shareInfo != null && activity != null) {
            // Empty content is sent to the share call as one space.
            if (StringUtils.isEmpty(shareInfo.content)) {
                shareInfo.content = " ";
            }
            UMImage image;
            if (StringUtils.isEmpty(shareInfo.image)) {
                // With no image URL, a bundled resource with this fixed id is shared instead.
                image = new UMImage(activity, 2131689784);
            } else {
                image = new UMImage(activity, shareInfo.image);
            }
            // The share result reaches the page through ShareListener as a bare number: 0 success,
            // 1 cancel, 2 error.
            ShareUtils.shareWebPage(activity, shareInfo.content, shareInfo.title, shareInfo.url, image,
                    new ShareListener(callback));
        }
    }

    /**
     * Login status
     */
    public static void onLoginStatus(String operationType, Object messageData, JsCallback callback) {
        LoginStatus loginStatus = new LoginStatus();
        // Reads only the static token and no bridge state, which is why this method can be static.
        if (StringUtils.isNotEmpty(SpUtils.token)) {
            // Code 0 carries the stored token; otherwise code 1 is sent with an empty token.
            loginStatus.code = 0;
            loginStatus.token = SpUtils.token;
        } else {
            loginStatus.code = 1;
            loginStatus.token = "";
        }
        // Without a callback the status is built but never delivered.
        if (callback != null) {
            callback.invoke(JsonUtils.toJson(loginStatus));
        }
    }

    /**
     * Logout
     */
    private void onLogout(String operationType, Object messageData, JsCallback callback) {
        // The local session and caches are cleared first, then the page is told through h5_logout;
        // the callback that came with the message is not answered.
        SpUtils.logout();
        CacheCleaner.clearAll();
        callWithoutData("h5_logout");
    }

    /**
     * Loading
     */
    private void onLoading(String operationType, Object messageData, JsCallback callback) {
        LoadingData loadingData = JsonUtils.fromJson(messageData.toString(), LoadingData.class);
        if (loadingData != null) {
            // The UI layer receives the parsed LoadingData object, not the raw text.
            dispatchToUi(operationType, loadingData, callback);
        }
    }

    /**
     * Show share button
     */
    private void onShowShareBtn(String operationType, Object messageData, JsCallback callback) {
        ShowConfig showConfig = JsonUtils.fromJson(messageData.toString(), ShowConfig.class);
        if (showConfig != null) {
            // The same ShowConfig model serves several names; the operation name passed along
            // tells the UI layer which element it applies to.
            dispatchToUi(operationType, showConfig, callback);
        }
    }

    /**
     * Set bar title
     */
    private void onSetBarTitle(String operationType, Object messageData, JsCallback callback) {
        SetBarTitle setBarTitle = JsonUtils.fromJson(messageData.toString(), SetBarTitle.class);
        if (setBarTitle != null) {
            // Passes the parsed title object to the UI layer; a message that does not parse is
            // ignored.
            dispatchToUi(operationType, setBarTitle, callback);
        }
    }

    /**
     * Navigation bar status
     */
    private void onNavStatus(String operationType, Object messageData, JsCallback callback) {
        ShowConfig showConfig = JsonUtils.fromJson(messageData.toString(), ShowConfig.class);
        if (showConfig != null) {
            dispatchToUi(operationType, showConfig, callback);
        }
    }

    /**
     * Show back button
     */
    private void onShowBackBtn(String operationType, Object messageData, JsCallback callback) {
        ShowConfig showConfig = JsonUtils.fromJson(messageData.toString(), ShowConfig.class);
        if (showConfig != null) {
            dispatchToUi(operationType, showConfig, callback);
        }
    }

    /**
     * Tab status
     */
    private void onTabStatus(String operationType, Object messageData, JsCallback callback) {
        ShowConfig showConfig = JsonUtils.fromJson(messageData.toString(), ShowConfig.class);
        if (showConfig != null) {
            dispatchToUi(operationType, showConfig, callback);
        }
    }

    /**
     * Copy to clipboard
     */
    private void onCopyToClipboard(String operationType, Object messageData, JsCallback callback) {
        CopyInfo copyInfo = JsonUtils.fromJson(messageData.toString(), CopyInfo.class);
        Activity activity = activityRef.get();
        if (copyInfo != null && activity != null) {
            // The copy runs on the UI thread; the raw message goes along only so the task can log
            // it.
            activity.runOnUiThread(new CopyToClipboardTask(messageData, activity, copyInfo));
        }
    }

    /**
     * Log
     */
    public static void onLog(String operationType, Object messageData, JsCallback callback) {
        // Writes the raw message text to the log under the app_log tag and sends no reply.
        Logger.infoTagged("app_log", messageData.toString());
    }

    /**
     * Protocol
     */
    private void onProtocol(String operationType, Object messageData, JsCallback callback) {
        ProtocolInfo protocolInfo = JsonUtils.fromJson(messageData.toString(), ProtocolInfo.class);
        Activity activity = activityRef.get();
        // A protocol is opened only when the parsed object has a non-empty protocol string.
        if (protocolInfo != null && StringUtils.isNotEmpty(protocolInfo.protocol) && activity != null) {
            activity.runOnUiThread(() -> openProtocol(protocolInfo, activity));
        }
    }

    /**
     * Open page
     */
    private void onOpenPage(String operationType, Object messageData, JsCallback callback) {
        PageInfo pageInfo = JsonUtils.fromJson(messageData.toString(), PageInfo.class);
        Activity activity = activityRef.get();
        if (pageInfo != null && activity != null) {
            // Navigation runs on the UI thread because it starts activities or shows a toast.
            activity.runOnUiThread(() -> openPage(activity, pageInfo));
        }
    }

    /**
     * Open page 2
     */
    private void onOpenPage2(String operationType, Object messageData, JsCallback callback) {
        PageInfo pageInfo = JsonUtils.fromJson(messageData.toString(), PageInfo.class);
        Activity activity = activityRef.get();
        if (pageInfo != null && activity != null) {
            activity.runOnUiThread(() -> openPage2(activity, pageInfo));
        }
    }

    /**
     * Save image
     */
    private void onSaveImg(String operationType, Object messageData, JsCallback callback) {
        SaveImg saveImg = JsonUtils.fromJson(messageData.toString(), SaveImg.class);
        Activity activity = activityRef.get();
        if (saveImg != null && activity != null) {
            // The permission request and image download start on the UI thread; the callback goes
            // with them so that a saved path or a failure can be reported later.
            activity.runOnUiThread(new SaveImageTask(saveImg, activity, callback));
        }
    }

    /**
     * Chat single
     */
    private void onChatSingle(String operationType, Object messageData, JsCallback callback) {
        ChatSingleInfo chatInfo = JsonUtils.fromJson(messageData.toString(), ChatSingleInfo.class);
        Activity activity = activityRef.get();
        if (chatInfo != null && activity != null) {
            // Opening chat needs both a parsed ChatSingleInfo and a live activity; otherwise the
            // message is ignored with no reply.
            activity.runOnUiThread(new OpenChatTask(chatInfo, activity));
        }
    }

    /**
     * Google Analytics event
     */
    private void onGaEvent(String operationType, Object messageData, JsCallback callback) {
        GaEvent gaEvent = JsonUtils.fromJson(messageData.toString(), GaEvent.class);
        Activity activity = activityRef.get();
        if (gaEvent != null && activity != null & gaEnabled) {
            // Tracking runs on the UI thread only when parsing succeeded, the activity is alive
            // and tracking is enabled.
            activity.runOnUiThread(new GaEventTask(gaEvent));
        }
    }

    /**
     * Google Analytics screen
     */
    private void onGaScreen(String operationType, Object messageData, JsCallback callback) {
        GaScreen gaScreen = JsonUtils.fromJson(messageData.toString(), GaScreen.class);
        Activity activity = activityRef.get();
        if (gaScreen != null && activity != null && gaEnabled) {
            // A screen whose name equals this literal is never reported, even when tracking is
            // enabled.
            if (!"商城-首页".equals(gaScreen.name)) {
                activity.runOnUiThread(new GaScreenTask(activity, gaScreen));
            }
        }
    }

    /**
     * App SharedPreferences data (key-value store)
     */
    private void onAppData(String operationType, Object messageData, JsCallback callback) {
        AppData appData = JsonUtils.fromJson(messageData.toString(), AppData.class);
        // A missing store, an unparsable message or an empty op ends the call with no reply.
        if (prefs == null || appData == null || !StringUtils.isNotEmpty(appData.op)) {
            return;
        }
        // clear is checked before the key, so it needs no key and removes every entry in the file;
        // an op other than clear, set, get or remove that has a non-empty key gets no reply.
        if ("clear".equals(appData.op)) {
            // commit writes synchronously, so the reply below goes out after the write has
            // finished.
            prefs.edit().clear().commit();
            AppDataResp resp = new AppDataResp(0, "");
            callback.invoke(JsonUtils.toJson(resp));
        } else if (StringUtils.isEmpty(appData.key)) {
            // Any op other than clear that has an empty key is answered with code 1.
            AppDataResp resp = new AppDataResp(1, "");
            callback.invoke(JsonUtils.toJson(resp));
        } else if ("set".equals(appData.op)) {
            // A null value is stored as an empty string, but the reply echoes the original value;
            // for example op set with key k and no value stores "" and replies code 0 with a null
            // value.
            prefs.edit()
                    .putString(appData.key, appData.value != null ? appData.value : "")
                    .commit();
            AppDataResp resp = new AppDataResp(0, appData.value);
            callback.invoke(JsonUtils.toJson(resp));
        } else if ("get".equals(appData.op)) {
            AppDataResp resp;
            // contains separates an absent key, answered with code 1, from a stored empty string,
            // answered with code 0 and "".
            if (prefs.contains(appData.key)) {
                String localData = prefs.getString(appData.key, "");
                resp = new AppDataResp(0, localData);
            } else {
                resp = new AppDataResp(1, "");
            }
            callback.invoke(JsonUtils.toJson(resp));
        } else if ("remove".equals(appData.op)) {
            // remove answers code 0 whether or not the key existed.
            prefs.edit().remove(appData.key).commit();
            AppDataResp resp = new AppDataResp(0, "");
            callback.invoke(JsonUtils.toJson(resp));
        }
    }

    /**
     * Upload WebView
     */
    private void onUploadWebview(String operationType, Object messageData, JsCallback callback) {
        Activity activity = activityRef.get();
        // Shows the upgrade dialog for whatever activity the reference still holds; the message
        // data and callback are not used.
        new KernelUpgradeDialog(activity).show();
    }

    /**
     * Open protocol
     */
    private void openProtocol(ProtocolInfo protocolInfo, Activity activity) {
        // Type 0 opens the protocol string as a URL in HybridActivity with the given title; any
        // other type hands it to ActivityNavigator.
        if (protocolInfo.type == 0) {
            HybridActivity.startWithUrlAndTitle(activityRef.get(),
                    protocolInfo.protocol, protocolInfo.title);
        } else {
            ActivityNavigator.open(activity, protocolInfo.protocol);
        }
    }

    /**
     * Share listener
     */
    private class ShareListener implements UMShareListener {
        /**
         * May be null; each result method then does nothing.
         */
        private final JsCallback callback;

        ShareListener(JsCallback callback) {
            this.callback = callback;
        }

        /**
         * Start of sharing sends nothing to the page.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (callback != null) {
                // Success is reported as the bare number 0, not as JSON.
                callback.invoke(0);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (callback != null) {
                callback.invoke(2);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (callback != null) {
                callback.invoke(1);
            }
        }
    }

    /**
     * openPage and openPage2 behave the same: each uses only pageInfo.page.
     */
    public static void openPage(Activity activity, PageInfo pageInfo) {
        PageNavigator.navigate(activity, pageInfo.page);
    }

    public static void openPage2(Activity activity, PageInfo pageInfo) {
        PageNavigator.navigate(activity, pageInfo.page);
    }

    // ========== Runnable Classes ==========

    private class CopyToClipboardTask implements Runnable {
        private final Object messageData;
        private final Activity activity;
        private final CopyInfo copyInfo;

        CopyToClipboardTask(Object messageData, Activity activity, CopyInfo copyInfo) {
            this.messageData = messageData;
            this.activity = activity;
            this.copyInfo = copyInfo;
        }

        @Override
        public void run() {
            // Logs the full raw message under a separate tag before copying only the text field.
            Logger.infoTagged("testweb", "app_copyToClipboard:data===" + messageData.toString());
            StringUtils.copyText(activity, copyInfo.text);
        }
    }

    /**
     * Static, so a pending download holds the activity and callback but not the bridge.
     */
    private static class SaveImageTask implements Runnable {
        private final SaveImg saveImg;
        private final Activity activity;
        private final JsCallback callback;

        SaveImageTask(SaveImg saveImg, Activity activity, JsCallback callback) {
            this.saveImg = saveImg;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            // An empty URL ends the task with no permission request and no reply.
            if (StringUtils.isEmpty(saveImg.url)) {
                return;
            }
            // The hosting activity must be a FragmentActivity for this cast. Results that fail the
            // isGranted filter are dropped with no reply; an error shows the permission-denied
            // notice instead.
            PermissionHelper.request((FragmentActivity) activity)
                    .filter(SaveImageTask::isGranted)
                    .subscribe(result -> this.loadImage(activity, saveImg, callback, result),
                            e -> onPermissionError(activity, e));
        }

        private static Boolean isGranted(oe.a_2 p) {
            return p.b;
        }

        private void loadImage(Activity activity, SaveImg saveImg, JsCallback callback, oe.a_2 result) {
            // Glide loads the URL as a Bitmap and hands it to SaveImageTarget; the permission
            // result is not used beyond passing the filter.
            Glide.with(activity).asBitmap().load(saveImg.url).into(new SaveImageTarget(saveImg, callback));
        }

        private static void onPermissionError(Activity activity, Throwable e) {
            // The denied notice is the only outcome on this path; the page receives no reply.
            PermissionHelper.showPermissionDenied(activity, "存储");
        }

        /**
         * Saves the loaded bitmap to a file and reports the file path to the callback
         */
        private static class SaveImageTarget extends com.bumptech.glide.request.target.c_2<Bitmap> {
            private final SaveImg saveImg;
            private final JsCallback callback;

            SaveImageTarget(SaveImg saveImg, JsCallback callback) {
                super();
                this.saveImg = saveImg;
                this.callback = callback;
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable f2.f_2<? super Bitmap> transition) {
                // BitmapSaver is given the bitmap and its source URL and emits the written File.
                // The schedulers from RxSchedulers decide the threads, and the File is then mapped
                // to its absolute path for the reply.
                rx.Observable.create(new BitmapSaver(resource, saveImg.url))
                        .compose(com.lanlenix.utils.RxSchedulers.applySchedulers())
                        .map(SaveImageTarget::pathOf)
                        .subscribe(path -> replyPath(callback, path), e -> replyError(callback, e));
            }

            /**
             * Nothing is held that needs releasing when the load is cleared.
             */
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed download gets the same reply as a failed save: code 1 with an empty
                // path.
                if (callback != null) {
                    callback.invoke(JsonUtils.toJson(new SaveImgResult(1, "")));
                }
            }

            private static String pathOf(File f) {
                return f.getAbsolutePath();
            }

            private static void replyPath(JsCallback callback, String path) {
                if (callback != null) {
                    // Success reply: code 0 with the absolute path of the saved file.
                    callback.invoke(JsonUtils.toJson(new SaveImgResult(0, path)));
                }
            }

            private static void replyError(JsCallback callback, Throwable e) {
                // Prints the stack trace, then replies code 1 with an empty path.
                e.printStackTrace();
                if (callback != null) {
                    callback.invoke(JsonUtils.toJson(new SaveImgResult(1, "")));
                }
            }
        }
    }

    /**
     * An inner class, so it keeps a reference to the enclosing bridge until it runs.
     */
    private class OpenChatTask implements Runnable {
        private final ChatSingleInfo chatInfo;
        private final Activity activity;

        OpenChatTask(ChatSingleInfo chatInfo, Activity activity) {
            this.chatInfo = chatInfo;
            this.activity = activity;
        }

        @Override
        public void run() {
            // With post_info present, chat opens with the post, and should_offer becomes 1 or 0;
            // otherwise chat opens with only the friend.
            if (chatInfo.post_info != null) {
                activity.startActivity(ChatActivity.createIntentWithPost(
                        activity, chatInfo.friend_info, chatInfo.post_info, chatInfo.should_offer ? 1 : 0));
            } else {
                activity.startActivity(ChatActivity.createIntent(activity, chatInfo.friend_info));
            }
        }
    }

    private class GaEventTask implements Runnable {
        private final GaEvent gaEvent;

        GaEventTask(GaEvent gaEvent) {
            this.gaEvent = gaEvent;
        }

        @Override
        public void run() {
            // Passes the four parsed fields to the tracker unchanged.
            AnalyticsTracker.getInstance().trackEvent(gaEvent.category, gaEvent.action, gaEvent.label, gaEvent.value);
        }
    }

    private class GaScreenTask implements Runnable {
        private final Activity activity;
        private final GaScreen gaScreen;

        GaScreenTask(Activity activity, GaScreen gaScreen) {
            this.activity = activity;
            this.gaScreen = gaScreen;
        }

        @Override
        public void run() {
            // Reports the screen name against the activity captured when the message arrived.
            AnalyticsTracker.getInstance().trackScreen(activity, gaScreen.name);
        }
    }
}
