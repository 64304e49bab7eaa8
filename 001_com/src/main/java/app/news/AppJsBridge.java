/*
 * Registers named handlers that script in a WebView page can call, and turns each message into
 * native work. Most handlers parse the string form of the incoming data into a model object. They
 * then either pass it to a Dispatcher on the Activity's UI thread, or act directly: share, copy,
 * open pages or links, save an image, start a chat, record analytics, or read and write a private
 * preferences store. Replies go back through the Callback given with each call, while the notify
 * methods push messages the other way through callHandler. The Dispatcher and the analytics flag
 * are set only through setters after construction, and handlers that need the Activity first
 * re-read its weak reference.
 */
package app.news;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.media.BitmapSaver;

import permission.PermissionResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.model.found.galderen.ChatPostInfo;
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
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DeviceRegistrar;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.view.dialog.UpgradeDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import com.bumptech.glide.request.transition.Transition;

import com.lanlenix.utils.RxSchedulers;

import rx.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * App 交互总线，负责注册 H5 侧可调用的 handler。
 */
public class AppJsBridge extends JsMessageHandler {

    /**
     * Receives messages whose screen changes the bridge does not make itself. It is invoked only
     * from dispatchOnUi, on the UI thread, and the bridge ignores its boolean result.
     */
    public interface Dispatcher {
        boolean handle(String handler, Object data, Callback callback);
    }

    /**
     * Held weakly so the bridge does not keep a finished Activity alive. Each handler re-reads it
     * and stops when it has been cleared.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Opened once under a fixed private name. It backs the app_data get, set, remove and clear
     * operations and is shared by every call to them.
     */
    public SharedPreferences prefs;
    /**
     * Null until setDispatcher is called. While it is null, dispatchOnUi drops every UI-bound
     * message without replying.
     */
    public Dispatcher dispatcher;
    /**
     * Starts false, so the analytics handlers ignore page messages until setGaEnabled(true) is
     * called.
     */
    public boolean gaEnabled;

    public AppJsBridge(Activity activity, WebView webView) {
        this(activity, webView, null);
    }

    /**
     * The weak reference and preferences are assigned before registerHandlers runs.
     * registerHandlers is final, so a subclass cannot override it while it runs from this
     * constructor.
     */
    public AppJsBridge(Activity activity, WebView webView, Listener listener) {
        super(webView, listener);
        activityRef = new WeakReference<>(activity);
        prefs = activity.getSharedPreferences("smm_hybrid_sp", Context.MODE_PRIVATE);
        registerHandlers();
    }

    /**
     * Maps each name the page may call to its handler. Names added through registerUiHandler go to
     * the Dispatcher with their raw data; the rest are parsed or handled in this class first.
     */
    public final void registerHandlers() {
        registerHandler("app_nav", (handler, data, callback) -> handleNav(handler, data, callback));
        registerHandler("app_share", (handler, data, callback) -> handleShare(handler, data, callback));
        registerHandler("app_loginStatus", (handler, data, callback) -> handleLoginStatus(handler, data, callback));

        // Login, update check and closing the hybrid page carry no parsing here. Their data
        // reaches the Dispatcher untouched.
        registerUiHandler("app_login");
        registerUiHandler("app_checkUpdate");
        registerUiHandler("app_hybridClose");

        registerHandler("app_logout", (handler, data, callback) -> handleLogout(handler, data, callback));
        registerHandler("app_loading", (handler, data, callback) -> handleLoading(handler, data, callback));
        registerHandler("app_showShareBtn", (handler, data, callback) -> handleShowShareBtn(handler, data, callback));
        registerHandler("app_setBarTitle", (handler, data, callback) -> handleSetBarTitle(handler, data, callback));
        registerHandler("app_navStatus", (handler, data, callback) -> handleNavStatus(handler, data, callback));
        registerHandler("app_showBackBtn", (handler, data, callback) -> handleShowBackBtn(handler, data, callback));
        registerHandler("app_tabStatus", (handler, data, callback) -> handleTabStatus(handler, data, callback));
        registerHandler("app_copyToClipboard", (handler, data, callback) -> handleCopy(handler, data, callback));
        registerHandler("app_log", (handler, data, callback) -> logMessage(handler, data, callback));
        registerHandler("app_protocol", (handler, data, callback) -> handleProtocol(handler, data, callback));
        registerHandler("app_openPage", (handler, data, callback) -> handleOpenPage(handler, data, callback));
        // app_openPage2 ends in the same PageNavigator call as app_openPage, through a separate
        // static method.
        registerHandler("app_openPage2", (handler, data, callback) -> handleOpenPageCompat(handler, data, callback));
        registerHandler("app_saveImg", (handler, data, callback) -> handleSaveImage(handler, data, callback));
        registerUiHandler("app_bind_phone");
        registerUiHandler("app_navClose");
        registerHandler("app_chat_single", (handler, data, callback) -> handleChatSingle(handler, data, callback));
        registerHandler("app_ga_event", (handler, data, callback) -> handleGaEvent(handler, data, callback));
        registerHandler("app_ga_screen", (handler, data, callback) -> handleGaScreen(handler, data, callback));
        registerHandler("app_data", (handler, data, callback) -> handleAppData(handler, data, callback));
        registerHandler("app_upload_webview", (handler, data, callback) -> showUploadDialog(handler, data, callback));
    }

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setGaEnabled(boolean gaEnabled) {
        this.gaEnabled = gaEnabled;
    }

    /**
     * The lambda forwards the name it is called with, plus the data and callback, to the UI-thread
     * dispatch without inspecting them.
     */
    public final void registerUiHandler(String handler) {
        registerHandler(handler, (name, data, callback) -> dispatchToUi(name, data, callback));
    }

    private void dispatchToUi(String handler, Object data, Callback callback) {
        dispatchOnUi(handler, data, callback);
    }

    /**
     * Posts the Dispatcher call through runOnUiThread so it may touch views whatever thread the
     * message came in on. If the Activity is gone or no Dispatcher is set, nothing happens and the
     * callback is never answered.
     */
    public final void dispatchOnUi(final String handler, final Object data, final Callback callback) {
        final Activity activity = activityRef.get();
        if (activity == null || dispatcher == null) {
            return;
        }
        activity.runOnUiThread(() -> invokeDispatcher(handler, data, callback));
    }

    private void invokeDispatcher(String handler, Object data, Callback callback) {
        dispatcher.handle(handler, data, callback);
    }

    /**
     * Parses the data as a bar config. When parsing yields null, nothing is dispatched and the
     * page gets no reply; the show, loading and title handlers below follow the same pattern.
     */
    private void handleNav(final String handler, final Object data, final Callback callback) {
        BarConfig config = JsonUtils.fromJson(data.toString(), BarConfig.class);
        if (config != null) {
            dispatchOnUi(handler, config, callback);
        }
    }

    /**
     * Replies with a bare number: 0 when the share completes, 1 when the user cancels, and 2 on
     * error. onStart sends nothing, so at most one of those codes is expected per share.
     */
    private void handleShare(final String handler, final Object data, final Callback callback) {
        ShareInfo shareInfo = JsonUtils.fromJson(data.toString(), ShareInfo.class);
        final Activity activity = activityRef.get();
        if (shareInfo == null || activity == null) {
            return;
        }
        shareInfo = shareInfo.safe();
        String content = shareInfo.content;
        // Empty content becomes a single space, so the share call never receives empty text.
        if (StringUtils.isEmpty(content)) {
            content = " ";
        }
        // 未提供图片时使用应用内置的默认分享图
        UMImage shareImage = StringUtils.isEmpty(shareInfo.image)
                ? new UMImage(activity, R.mipmap.ic_launcher)
                : new UMImage(activity, shareInfo.image);
        // Each listener outcome checks the Callback for null before replying, so a page call made
        // without a callback still shares normally.
        ShareHelper.requestAndShare(activity, content, shareInfo.title, shareInfo.url, shareImage, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (callback != null) {
                    callback.reply(0);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable error) {
                if (callback != null) {
                    callback.reply(2);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (callback != null) {
                    callback.reply(1);
                }
            }
        });
    }

    /**
     * Clears the stored login, registers the device again, then tells the page through h5_logout.
     * The callback of this call is not answered; the page learns of the logout only from that
     * notification.
     */
    private void handleLogout(String handler, Object data, Callback callback) {
        SpUtils.logout();
        DeviceRegistrar.registerDevice();
        notifyJs("h5_logout");
    }

    private void handleShowShareBtn(String handler, Object data, Callback callback) {
        ShowConfig showConfig = JsonUtils.fromJson(data.toString(), ShowConfig.class);
        if (showConfig != null) {
            dispatchOnUi(handler, showConfig, callback);
        }
    }

    private void handleLoading(String handler, Object data, Callback callback) {
        LoadingData loadingData = JsonUtils.fromJson(data.toString(), LoadingData.class);
        if (loadingData != null) {
            dispatchOnUi(handler, loadingData, callback);
        }
    }

    private void handleSetBarTitle(String handler, Object data, Callback callback) {
        SetBarTitle barTitle = JsonUtils.fromJson(data.toString(), SetBarTitle.class);
        if (barTitle != null) {
            dispatchOnUi(handler, barTitle, callback);
        }
    }

    /**
     * Nav status, back button and tab status all parse into ShowConfig. The Dispatcher tells them
     * apart only by the handler name passed along.
     */
    private void handleNavStatus(String handler, Object data, Callback callback) {
        ShowConfig statusConfig = JsonUtils.fromJson(data.toString(), ShowConfig.class);
        if (statusConfig != null) {
            dispatchOnUi(handler, statusConfig, callback);
        }
    }

    private void handleShowBackBtn(String handler, Object data, Callback callback) {
        ShowConfig backConfig = JsonUtils.fromJson(data.toString(), ShowConfig.class);
        if (backConfig != null) {
            dispatchOnUi(handler, backConfig, callback);
        }
    }

    private void handleTabStatus(String handler, Object data, Callback callback) {
        ShowConfig tabConfig = JsonUtils.fromJson(data.toString(), ShowConfig.class);
        if (tabConfig != null) {
            dispatchOnUi(handler, tabConfig, callback);
        }
    }

    /**
     * Parsing and the null checks run on the calling thread. Only the log line and the clipboard
     * write are posted to the UI thread, and no reply is sent.
     */
    private void handleCopy(String handler, Object data, Callback callback) {
        final CopyInfo copyInfo = JsonUtils.fromJson(data.toString(), CopyInfo.class);
        final Activity activity = activityRef.get();
        if (copyInfo == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.infoTagged("testweb", "app_copyToClipboard:data===" + data.toString());
                StringUtils.copyText(activity, copyInfo.text);
            }
        });
    }

    /**
     * Static because it uses no bridge state. It logs the raw data under a fixed tag and never
     * replies.
     */
    public static void logMessage(String handler, Object data, Callback callback) {
        Logger.infoTagged("app_log", data.toString());
    }

    /**
     * Acts only when parsing succeeds, the protocol string is non-empty and the Activity is alive.
     * No reply is sent in any case.
     */
    private void handleProtocol(String handler, Object data, Callback callback) {
        final ProtocolInfo protocolInfo = JsonUtils.fromJson(data.toString(), ProtocolInfo.class);
        final Activity activity = activityRef.get();
        if (protocolInfo != null && StringUtils.isNotEmpty(protocolInfo.protocol) && activity != null) {
            activity.runOnUiThread(() -> openProtocol(protocolInfo, activity));
        }
    }

    /**
     * A type of 0 opens the protocol as a URL in the hybrid page with the given title; any other
     * type, for example 1 or 2, goes to SchemeUtils as a scheme link.
     */
    private void openProtocol(ProtocolInfo protocolInfo, Activity activity) {
        if (protocolInfo.type == 0) {
            HybridActivity.startWithUrlAndTitle(activityRef.get(), protocolInfo.protocol, protocolInfo.title);
        } else {
            SchemeUtils.openScheme(activity, protocolInfo.protocol);
        }
    }

    /**
     * Only the page key is used; PageNavigator decides which screen it means or shows a toast.
     */
    public static void openPage(Activity activity, PageInfo pageInfo) {
        PageNavigator.startPage(activity, pageInfo.page);
    }

    private void handleOpenPage(String handler, Object data, Callback callback) {
        final PageInfo pageInfo = JsonUtils.fromJson(data.toString(), PageInfo.class);
        final Activity activity = activityRef.get();
        if (pageInfo != null && activity != null) {
            activity.runOnUiThread(() -> openPage(activity, pageInfo));
        }
    }

    public static void openPageCompat(Activity activity, PageInfo pageInfo) {
        PageNavigator.startPage(activity, pageInfo.page);
    }

    private void handleOpenPageCompat(String handler, Object data, Callback callback) {
        final PageInfo pageInfo = JsonUtils.fromJson(data.toString(), PageInfo.class);
        final Activity activity = activityRef.get();
        if (pageInfo != null && activity != null) {
            activity.runOnUiThread(() -> openPageCompat(activity, pageInfo));
        }
    }

    /**
     * Saves a remote image. An empty URL stops early; otherwise storage permission is requested,
     * Glide loads the bitmap, and BitmapSaver writes it on the IO scheduler. Replies are
     * SaveImgResult JSON: code 0 with the saved file's absolute path, or code 1 with an empty
     * path.
     */
    private void handleSaveImage(String handler, Object data, Callback callback) {
        final SaveImg saveImg = JsonUtils.fromJson(data.toString(), SaveImg.class);
        final Activity activity = activityRef.get();
        if (saveImg == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(saveImg.url)) {
                    return;
                }
                // Only granted results pass the filter, so a denied request ends the chain with no
                // reply. An error from the permission stream shows the storage-denied message
                // instead of replying.
                PermissionUtils.requestStorage((FragmentActivity) activity)
                        .filter(permissionResult -> extractGranted(permissionResult))
                        .subscribe(result -> saveWithGlide(activity, saveImg, callback, result),
                                throwable -> showStorageError(activity, throwable));
            }

            private Boolean extractGranted(PermissionResult result) {
                return result.granted;
            }

            private void saveWithGlide(Activity activity,
                                       SaveImg saveImg,
                                       Callback callback,
                                       PermissionResult result) {
                Glide.with(activity).asBitmap()
                        .load(saveImg.url)
                        .into(new CustomTarget<Bitmap>() {
                            // Marks that a reply path has been chosen for this load, so a later
                            // clear or failure callback does not send a second reply.
                            private boolean replied;

                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // Once the bitmap arrives, the reply comes from the save flow:
                                // success maps the file to its path, and any error replies code 1.
                                replied = true;
                                Observable.create(new BitmapSaver(bitmap, saveImg.url))
                                        .subscribeOn(RxSchedulers.io())
                                        .map(file -> toPath(file))
                                        .subscribe(path -> replySuccess(callback, path),
                                                error -> replyFailure(callback, error));
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                // A clear that comes before any bitmap is reported to the page as
                                // a failure with code 1.
                                if (!replied && callback != null) {
                                    replied = true;
                                    callback.reply(JsonUtils.toJson(new SaveImgResult(1, "")));
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                if (!replied && callback != null) {
                                    replied = true;
                                    callback.reply(JsonUtils.toJson(new SaveImgResult(1, "")));
                                }
                            }

                            private String toPath(File file) {
                                return file.getAbsolutePath();
                            }

                            private void replySuccess(Callback callback, String path) {
                                if (callback != null) {
                                    callback.reply(JsonUtils.toJson(new SaveImgResult(0, path)));
                                }
                            }

                            private void replyFailure(Callback callback, Throwable error) {
                                error.printStackTrace();
                                if (callback != null) {
                                    callback.reply(JsonUtils.toJson(new SaveImgResult(1, "")));
                                }
                            }
                        });
            }

            private void showStorageError(Activity activity, Throwable throwable) {
                PermissionUtils.showPermissionDenied(activity, "存储");
            }
        });
    }

    /**
     * With post info, opens the chat about that post and passes should_offer as 1 or 0. Without
     * it, opens a plain chat with the friend.
     */
    private void handleChatSingle(String handler, Object data, Callback callback) {
        final ChatSingleInfo chatData = JsonUtils.fromJson(data.toString(), ChatSingleInfo.class);
        final Activity activity = activityRef.get();
        if (chatData == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatPostInfo postInfo = chatData.post_info;
                if (postInfo != null) {
                    activity.startActivity(ChatActivity.createPostIntent(activity,
                            chatData.friend_info,
                            postInfo,
                            chatData.should_offer ? 1 : 0));
                } else {
                    activity.startActivity(ChatActivity.createIntent(activity, chatData.friend_info));
                }
            }
        });
    }

    /**
     * Reads the saved token directly and always replies when a callback exists. For example, a
     * token "abc" gives code 0 with "abc", while an empty token gives code 1 with an empty token.
     */
    public static void handleLoginStatus(String handler, Object data, Callback callback) {
        LoginStatus status = new LoginStatus();
        if (StringUtils.isNotEmpty(SpUtils.token)) {
            status.code = 0;
            status.token = SpUtils.token;
        } else {
            status.code = 1;
            status.token = "";
        }
        if (callback != null) {
            callback.reply(JsonUtils.toJson(status));
        }
    }

    /**
     * Dropped when parsing fails, the Activity is gone or analytics are off. Otherwise the
     * category, action, label and value go to the tracker on the UI thread.
     */
    private void handleGaEvent(String handler, Object data, Callback callback) {
        final GaEvent event = JsonUtils.fromJson(data.toString(), GaEvent.class);
        final Activity activity = activityRef.get();
        if (event == null || activity == null || !gaEnabled) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                tracker.onEventWithDuration(event.category, event.action, event.label, event.value);
            }
        });
    }

    private void handleGaScreen(String handler, Object data, Callback callback) {
        final GaScreen screen = JsonUtils.fromJson(data.toString(), GaScreen.class);
        final Activity activity = activityRef.get();
        if (screen == null || activity == null || !gaEnabled) {
            return;
        }
        // A screen whose name equals this fixed string is never tracked from page messages.
        if ("商城-首页".equals(screen.name)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsTracker.getInstance().trackScreen(activity, screen.name);
            }
        });
    }

    /**
     * Small key-value store for the page. A missing op does nothing. clear needs no key. set, get
     * and remove need a key and reply code 1 without one, and an unknown op that has a key gets no
     * reply.
     */
    private void handleAppData(String handler, Object data, Callback callback) {
        AppData appData = JsonUtils.fromJson(data.toString(), AppData.class);
        if (prefs == null || appData == null || !StringUtils.isNotEmpty(appData.op)) {
            return;
        }
        if ("clear".equals(appData.op)) {
            // commit writes synchronously before the reply, so a get that the page sends
            // afterwards sees the change.
            prefs.edit().clear().commit();
            callback.reply(JsonUtils.toJson(new AppDataResp(0, "")));
        } else if (StringUtils.isEmpty(appData.key)) {
            callback.reply(JsonUtils.toJson(new AppDataResp(1, "")));
        } else if ("set".equals(appData.op)) {
            prefs.edit()
                    .putString(appData.key, appData.value != null ? appData.value : "")
                    .commit();
            callback.reply(JsonUtils.toJson(new AppDataResp(0, appData.value)));
        } else if ("get".equals(appData.op)) {
            // contains separates a missing key, which gives code 1, from a key stored as an empty
            // string, which gives code 0 with an empty value.
            if (prefs.contains(appData.key)) {
                String value = prefs.getString(appData.key, "");
                callback.reply(JsonUtils.toJson(new AppDataResp(0, value)));
            } else {
                callback.reply(JsonUtils.toJson(new AppDataResp(1, "")));
            }
        } else if ("remove".equals(appData.op)) {
            prefs.edit().remove(appData.key).commit();
            callback.reply(JsonUtils.toJson(new AppDataResp(0, "")));
        }
    }

    /**
     * Ignores the data and shows the upgrade dialog on the UI thread. No reply is sent.
     */
    private void showUploadDialog(String handler, Object data, Callback callback) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            UpgradeDialog dialog = new UpgradeDialog(activity);
            dialog.show();
        });
    }

    /**
     * Sends a message to the page with no data and no reply expected. All three notify methods end
     * in callHandler and differ only in which arguments stay null.
     */
    public void notifyJs(String handler) {
        notifyJsWithData(handler, null);
    }

    public void notifyJsWithData(String handler, Object payload) {
        notifyJsWithCallback(handler, payload, null);
    }

    public void notifyJsWithCallback(String handler, Object payload, Callback callback) {
        callHandler(handler, payload, callback);
    }
}
