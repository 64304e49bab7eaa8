/*
 * Hosts a WebView that shows either a locally unpacked web module (type 0) or a plain URL (type
 * 1), chosen from the fragment arguments in loadContent. For modules, loadModuleType checks that
 * the module is registered, builds the user agent and root path, and then loadModule either unzips
 * the bundled asset into the app's files directory or goes straight to loadIndex. loadIndex loads
 * the page and starts checkUpdate. A newer version leads, through a dialog or directly, to
 * downloadUpdate, whose progress drives unzipUpdate and then a reload with the new version in the
 * user agent. Page JavaScript reaches native code through the AppJsBridge dispatcher, and unread
 * counts and login changes are pushed back to the page; update, download, unread and login
 * subscriptions share one CompositeSubscription that onDestroy unsubscribes. File inputs on the
 * page go through a content picker whose result comes back in onActivityResult.
 */
package hybrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.beizi.fusion.R;
import com.lanlenix.base.MainActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.model.found.HybridUpdateInfo;
import com.lanlenix.model.jsData.BarConfig;
import com.lanlenix.model.jsData.LoadingData;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.jsData.SetBarTitle;
import com.lanlenix.model.jsData.ShowConfig;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.model.my.UnReadSizeResult;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.CookieUtils;
import com.lanlenix.utils.JsInterface;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ZipUtils;
import com.umeng.socialize.media.UMImage;

import api.AppApi;
import api.FileDownloader;

import com.lanlenix.quotation.fragment.BaseFragment;

import app.news.AppJsBridge;
import app.news.HybridModules;
import app.news.JsMessageHandler;

import app.network.ApiConfig;


import rx.Subscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.android.schedulers.AndroidSchedulers;

import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * Acts as its own click listener for the share, back, close and retry views registered in
 * initViews; onClick tells them apart by view id.
 */
public class HybridWebFragment extends BaseFragment implements View.OnClickListener{
    public TextView titleView;
    public TextView headerView;
    public WebView webView;
    public View loadingView;
    public View shareButton;
    public ProgressBar progressBar;
    public ImageView navBackImage;
    public AppJsBridge jsBridge;
    /**
     * Collects the update-check, download, unread and login subscriptions so onDestroy can cancel
     * them together; with RxJava 1, anything added after unsubscribe is unsubscribed at once.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public String moduleName;
    public String pagePath;
    public WebSettings webSettings;
    /**
     * 0 means a local module and 1 a plain URL; read from the "type" argument in loadContent with
     * 0 as default, and checked by most callbacks below to pick behaviour.
     */
    public int webType;
    public boolean firstLoad = true;
    /**
     * When the "delay" argument is true, onCreateView skips loading and onHiddenChanged loads the
     * content the first time the fragment is shown.
     */
    public boolean delayLoad;
    /**
     * Built as filesDir/web/<module>; loadIndex turns it into a file: URI.
     */
    public String rootPath;//模块解压路径
    public View backButton;
    public View retryView;
    public View closeButton;
    /**
     * Installed module version; it is sent with update checks and appended to the user agent as
     * module/version, so onUpdateUnzipSuccess must replace that exact substring when the version
     * changes.
     */
    public String webVersion;
    /**
     * Set once a page whose URL contains EXTERNAL_PAGE_KEY starts loading; from then on http links
     * without that key open in WebSmmActivity instead of this WebView.
     */
    public boolean allowJump;
    public View titleBar;
    public View titleBarBack;
    /**
     * Holds the callback from onShowFileChooser until onActivityResult or resetFileCallbacks
     * answers it; it is nulled after use so it is answered once.
     */
    public ValueCallback<Uri[]> filesCallback;
    public ValueCallback<Uri> fileCallback;
    /**
     * Kept separately so a repeated loadContent can drop the previous unread and login
     * subscriptions before creating new ones.
     */
    private Subscription unreadSubscription;
    private Subscription loginSubscription;

    /**
     * Unpacks the module's bundled asset <module>.zip into filesDir/web while the loading view is
     * shown; success marks the module initialized and opens the index, failure hides the loading
     * view and shows a toast.
     */
    public final void downloadModule(){
        setLoadingVisible(true);
        ZipUtils.unzipAssetAsync(
                getActivity(),
                getActivity().getFilesDir().getAbsolutePath() + "/web", moduleName+".zip")
                .subscribe(
                        o -> onUnzipSuccess(o),
                        o -> onUnzipError(o));
    }

    public final void setLoadingVisible(boolean b) {
        loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public final void loadIndex(){
        Logger.debugTagged("testweb","openIndex");
        if (firstLoad){
            firstLoad = false;
        }
        Uri root = Uri.fromFile(new File(rootPath));
        String index;
        String page = pagePath;
        if (!StringUtils.isNotEmpty(page)){
            String token = StringUtils.isEmpty(SpUtils.token) ? "_" : SpUtils.token;
            page = "/index.html#/token/" + token;
        }
        index = root + page;
        if (StringUtils.isNotEmpty(index)) {
            Logger.debugTagged("testweb","index:"+index);
            webView.loadUrl(index);
        }
        // A silent check: if the server reports a newer version, showUpdateDialog goes straight to
        // downloadUpdate(false) with no dialog.
        checkUpdate(false);
    }
    //处理H5调用的原生功能
    private boolean dispatchJsCall(String action, Object arg, JsMessageHandler.Callback callback) {
        // Handles an action named by page JavaScript through AppJsBridge, casting arg to the
        // payload type that action expects; returns true for the actions known here and false for
        // any other, and the callback is not used.
        switch (action) {
            case "app_login":
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // onActivityResult has no branch for request code 10, so the result itself is
                // ignored here; sendLoginStatus forwards LoginStatus events from RxBus instead.
                startActivityForResult(intent, 10);
                return true;
            case "app_bind_phone":
                Intent bindPhoneIntent = new Intent(getActivity(), BindPhoneActivity.class);
                // Request code 20 makes onActivityResult send the stored token back to the page as
                // h5_bind_phone when one exists.
                startActivityForResult(bindPhoneIntent, 20);
                return true;
            case "app_hybridClose":
                Activity activity = getActivity();
                if (activity != null) {
                    // Inside MainActivity the close is passed to the activity as a back key press
                    // instead of finishing it; any other host activity is finished.
                    if (activity instanceof MainActivity){
                        activity.onKeyDown(KeyEvent.KEYCODE_BACK,null);
                    }else {
                        activity.finish();
                    }
                }
                return true;
            case "app_loading":
                LoadingData loadingData = (LoadingData) arg;
                if (loadingData != null) {
                    Logger.debugTagged("testweb","app_loading=="+loadingData.status);
                    setLoadingVisible(loadingData.status);
                }
                return true;
            case "app_setBarTitle":
                SetBarTitle title = (SetBarTitle) arg;
                if (title != null) {
                    titleView.setText(title.title);
                }
                return true;
            case "app_checkUpdate":
                // A prompted check: a newer version shows the update dialog instead of downloading
                // silently.
                checkUpdate(true);
                return true;
            case "app_showShareBtn":
                ShowConfig shareStatus = (ShowConfig) arg;
                if (shareStatus != null) {
                    shareButton.setVisibility(shareStatus.show ? View.VISIBLE : View.GONE);
                }
                return true;
            case "app_nav":
                // Applies a whole bar configuration in one call: share and back buttons, the title
                // bar with its background view, and the title text.
                BarConfig barConfig = (BarConfig) arg;
                shareButton.setVisibility(barConfig.share ? View.VISIBLE : View.GONE);
                backButton.setVisibility(barConfig.back ? View.VISIBLE : View.GONE);

                titleBar.setVisibility(barConfig.show ? View.VISIBLE : View.GONE);
                titleBarBack.setVisibility(barConfig.show ? View.VISIBLE : View.GONE);
                titleView.setText(barConfig.title);
                return true;
            case "app_navStatus":
                ShowConfig statusBar = (ShowConfig) arg;
                if (statusBar != null) {
                    titleBar.setVisibility(statusBar.show ? View.VISIBLE : View.GONE);
                    titleBarBack.setVisibility(statusBar.show ? View.VISIBLE : View.GONE);
                }
                return true;
            case "app_showBackBtn":
                ShowConfig backConfig = (ShowConfig) arg;
                if (backConfig != null) {
                    backButton.setVisibility(backConfig.show ? View.VISIBLE : View.GONE);
                }
                return true;

            case "app_navClose":
                ShowConfig closeBtn = (ShowConfig) arg;
                if (closeBtn != null) {
                    closeButton.setVisibility(closeBtn.show ? View.VISIBLE : View.GONE);
                }
                return true;
            case "app_tabStatus":
                ShowConfig tabConfig = (ShowConfig) arg;
                if (tabConfig != null) {
                    // Only logged, and only for module pages hosted in MainActivity; the
                    // visibility is not applied to any view here.
                    if (webType == 0) {
                        if (getActivity() instanceof MainActivity) {
                            Logger.debugTagged("app_tabStatus", tabConfig.show + "===" + webView.getUrl());
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Releases the WebView's native resources; the view must not be used afterwards.
     */
    private void destroyWebView() {
        if (webView != null){
            webView.destroy();
        }
    }

    /**
     * Records the module as unpacked so the next loadModule skips the asset unzip, then opens the
     * index.
     */
    private void onUnzipSuccess(Object o) {
        setLoadingVisible(false);
        HybridModules.markInitialized(moduleName);
        loadIndex();
    }

    private void onUnzipError(Object e) {
        setLoadingVisible(false);
        Toast.makeText(getActivity(), "解压失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Last update info from the server, set in showUpdateDialog; downloadUpdate and
     * onUpdateUnzipSuccess read the URL and version from it, so they must not run before a check
     * has returned.
     */
    public HybridUpdateInfo.UpdateInfo updateInfo;

    /**
     * Extracts a downloaded update zip into the same filesDir/web directory as the bundled asset.
     */
    public final void unzipUpdate(final File file) {
        ZipUtils.unzipFileAsync(getActivity().getFilesDir().getAbsolutePath() + "/web", file)
                .subscribe(
                        o -> onUpdateUnzipSuccess(o),
                        o -> onUpdateUnzipError(o));
    }

    /**
     * Order matters: the user agent substring is replaced using the old webVersion before
     * webVersion is overwritten, so " news/1.0" becomes " news/1.1". Only the in-memory cache is
     * cleared, and a WebView that never loaded a URL loads the index instead of reloading.
     */
    private void onUpdateUnzipSuccess(Object o) {
        HybridModules.updateVersion(moduleName, updateInfo.version);
        webSettings.setUserAgentString(webSettings.getUserAgentString().replace(" " + moduleName + "/" + webVersion, " " + moduleName + "/" + updateInfo.version));
        webVersion = updateInfo.version;
        progressDialog.dismiss();
        webView.clearCache(false);
        if (TextUtils.isEmpty(webView.getUrl())) { // 加载主页
            loadIndex();
        } else {
            webView.reload();
        }
    }

    private void onUpdateUnzipError(Object e) {
        progressDialog.dismiss();
        Toast.makeText(getActivity(), "解压失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Created lazily by downloadUpdate and reused for later updates; it is shown only for prompted
     * updates but still receives progress values otherwise.
     */
    public ProgressDialog progressDialog;

    /**
     * Downloads updateInfo.download_url into the app's external Downloads directory as
     * <module>-<version>.zip. With prompt, the dialog is shown and reset to 0 of 100 first;
     * results pass through RxSchedulers.applySchedulers to onDownloadProgress.
     */
    public final void downloadUpdate(boolean prompt) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        if (prompt) {
            progressDialog.show();
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setTitle("正在更新");
            progressDialog.setMessage("正在下载");
        }
        Subscription subscription = FileDownloader
                .downloadFile(
                        updateInfo.download_url,
                        new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), moduleName + "-" + updateInfo.version + ".zip").getAbsolutePath())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        result -> onDownloadProgress(result),
                        e -> onDownloadError(e));
        disposables.add(subscription);
    }

    private void onDownloadProgress(FileDownloader.DownloadResult result) {
        // The downloader emits progress items until one with done set, which carries the finished
        // file and starts the unzip.
        if (result.done) {
            progressDialog.setProgress(100);
            progressDialog.setMessage("正在解压");
            unzipUpdate(result.file);
        } else {
            int value = (int) (result.downloadedBytes / result.totalBytes * 100L);
            progressDialog.setProgress(value);
        }
    }

    public void onDownloadError(Throwable e) {
        Logger.error("下载出错");
        progressDialog.dismiss();
        Toast.makeText(getActivity(), "下载出错", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns early when no module name is set; otherwise asks the server about the module for the
     * current webVersion. Responses failing isValidUpdate are dropped, so nothing follows.
     */
    public final void checkUpdate(boolean prompt) {
        if (StringUtils.isEmpty(moduleName)) {
            return;
        }
        Subscription subscription =
                AppApi.fetchHybridUpdate(moduleName, webVersion)
                        .compose(RxSchedulers.applySchedulers())
                        .filter(HybridWebFragment::isValidUpdate)
                        .map(HybridWebFragment::extractUpdateInfo)
                        .subscribe(
                                info -> showUpdateDialog(prompt, info),
                                e -> onUpdateCheckError(e));
        disposables.add(subscription);
    }

    /**
     * Used as an Rx filter: a null response, a server code other than 0 or missing data all reject
     * the item.
     */
    public static Boolean isValidUpdate(HybridUpdateInfo update) {
        return update != null && update.code == 0 && update.data != null;
    }

    public static HybridUpdateInfo.UpdateInfo extractUpdateInfo(HybridUpdateInfo update) {
        return update.data;
    }

    public static void onUpdateCheckError(Throwable t) {
    }

    /**
     * Stores info in updateInfo before anything else because the download and unzip steps read it
     * from there. Nothing follows when is_newest is set; a prompted check asks first, with a
     * forced update making the dialog non-cancelable by back or outside tap, while a silent check
     * downloads right away.
     */
    private void showUpdateDialog(boolean prompt, HybridUpdateInfo.UpdateInfo info) {
        updateInfo = info;
        if (info.is_newest) {
            return;
        }
        if (prompt) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("更新资源");
            dialog.setCancelable(!info.is_force_update);
            dialog.setPositiveButton("更新", new UpdateConfirmListener(this));
            dialog.setNegativeButton("取消", new UpdateCancelListener(this));
            dialog.show();
        } else {
            downloadUpdate(false);
        }
    }

    /**
     * Turns the map from UnreadMsgSizeManager into a list of UnReadSize(key, value) pairs and
     * sends it to the page as JSON under h5_msgCounts; an empty map sends an empty list.
     */
    private void sendUnreadCounts(Map<Integer, Integer> map) {
        List<UnReadSizeResult.UnReadSize> unReadList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            unReadList.add(new UnReadSizeResult.UnReadSize(entry.getKey(), entry.getValue()));
        }
        jsBridge.notifyJsWithData("h5_msgCounts", JsonUtils.toJson(unReadList));
    }

    /**
     * Code 0 sends the full LoginStatus as JSON under h5_login and code 2 sends a bare h5_logout;
     * any other code is not forwarded.
     */
    private void sendLoginStatus(LoginStatus loginStatus) {
        int code = loginStatus.code;
        if (code == 0) {
            jsBridge.notifyJsWithData("h5_login", JsonUtils.toJson(loginStatus));
        } else if (code == 2) {
            jsBridge.notifyJs("h5_logout");
        }
    }

    /**
     * Re-runs the whole load, including the user agent reset and the renewed unread and login
     * subscriptions.
     */
    public void refresh() {
        loadContent();
    }

    /**
     * Unzips the bundled asset only while HybridModules has no record of this module being
     * unpacked.
     */
    public final void loadModule() {
        if (HybridModules.isInitialized(moduleName)) {
            loadIndex();
        } else {
            downloadModule();
        }
    }

    /**
     * Shows a toast and finishes the host activity when the module argument is empty or not
     * registered. Otherwise it sets the version, page and root path and appends the app tag,
     * module/version and, inside MainActivity, multi_hybrid to the user agent.
     */
    public final void loadModuleType() {
        moduleName = getArguments().getString("module", "unknowPath");
        if (StringUtils.isEmpty(moduleName) || !HybridModules.isRegistered(moduleName)) {
            Toast.makeText(getContext(), "当前版本不支持", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        webVersion = HybridModules.getModule(moduleName).version;
        pagePath = getArguments().getString("page", null);
        rootPath = getActivity().getFilesDir().getAbsolutePath() + "/web" + File.separator + moduleName;
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The module/version suffix added here is what onUpdateUnzipSuccess later searches for and
        // replaces.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " smmapp/7.4.71 " + moduleName + "/" + webVersion);
        if (getActivity() instanceof MainActivity) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " multi_hybrid");
        }
        // The mall module starts with the native bar hidden; the page can still show it later
        // through app_nav or app_navStatus.
        if ("mall".equals(moduleName)) {
            titleBar.setVisibility(View.GONE);
            titleBarBack.setVisibility(View.GONE);
        }
        loadModule();

    }

    /**
     * Loads the "url" argument directly; without one, nothing is loaded but the bar is still set
     * up. URL pages show share and the progress bar, and inside MainActivity the back button is
     * hidden while other hosts get a close button.
     */
    public final void loadUrlType() {
        moduleName = getArguments().getString("module", "unknowPath");
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " smmapp/7.4.71");
        String url = getArguments().getString("url");
        if (StringUtils.isNotEmpty(url)) {
            if (firstLoad) {
                firstLoad = false;
            }
            webView.loadUrl(url);
        }
        shareButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        if (getActivity() instanceof MainActivity) {
            backButton.setVisibility(View.GONE);
        } else {
            //不是主界面 都可关闭
            if (webType == 1) {
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        if ("mall".equals(moduleName)) {
            titleBar.setVisibility(View.GONE);
            titleBarBack.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initViews has created jsBridge; routes the actions the bridge dispatches to
     * dispatchJsCall.
     */
    public final void bindListeners() {
        navBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This arrow only steps back in WebView history and finishes nothing when no
                // history is left.
                webView.goBack();
            }
        });
        jsBridge.setDispatcher((action, arg, callback) -> {
            return HybridWebFragment.this.dispatchJsCall(action, arg, callback);
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hybrid_layout, container, false);
        // Views and WebView settings must exist before any load, since loadContent writes to
        // webSettings and the views.
        initViews(view);
        delayLoad = getArguments().getBoolean("delay");
        if (!delayLoad) {
            loadContent();
        }
        return view;
    }

    public void loadContent() {
        // Passing null restores the WebView's default user agent, so repeated loads do not stack
        // the suffixes that loadModuleType or loadUrlType append.
        webSettings.setUserAgentString(null);
        webType = getArguments().getInt("type", 0);
        if (webType == 0) {
            loadModuleType();
        } else if (webType == 1) {
            loadUrlType();
        }
        // Removing the old subscriptions first, which also unsubscribes them, keeps a repeated
        // loadContent such as refresh from sending each event to the page twice.
        if (unreadSubscription != null) {
            disposables.remove(unreadSubscription);
        }
        if (loginSubscription != null) {
            disposables.remove(loginSubscription);
        }
        unreadSubscription = UnreadMsgSizeManager.INS().rxBehavior()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(map -> sendUnreadCounts(map));
        disposables.add(unreadSubscription);
        // Login events are observed on the main thread and forwarded by sendLoginStatus.
        loginSubscription = RxBus.getDefault()
                .toObservable(LoginStatus.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxSchedulers.subscriber(loginStatus -> sendLoginStatus(loginStatus)));
        disposables.add(loginSubscription);
    }

    /**
     * Finds the views, configures the WebView and attaches the chrome client, the bridge as
     * WebViewClient and the back-key handling; jsBridge is created here, so bindListeners and
     * loadContent can only run after this.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initViews(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        titleBarBack = view.findViewById(R.id.title_bar_back);
        headerView = view.findViewById(R.id.text_nav_bar_header);
        titleView = view.findViewById(R.id.tv_title);
        webView = view.findViewById(R.id.wv_container);
        loadingView = view.findViewById(R.id.loading_view);
        shareButton = view.findViewById(R.id.btn_share);
        progressBar = view.findViewById(R.id.progress_bar);
        navBackImage = view.findViewById(R.id.image_nav_bar_back);
        shareButton.setOnClickListener(this);
        backButton = view.findViewById(R.id.image_back);
        backButton.setOnClickListener(this);

        closeButton = view.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);
        retryView = view.findViewById(R.id.retry_view);
        retryView.setOnClickListener(this);
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // File access is needed because module pages load from file: URIs under filesDir, while
        // universal access from file URLs stays off.
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(false);
        //设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Exposes JsInterface to page scripts under the name smmappjs; on API 17 and later only
        // its @JavascriptInterface methods are reachable.
        webView.addJavascriptInterface(new JsInterface(webView), "smmappjs");

        // For a logged-in user the token is written as a cookie for the domain given here, so the
        // web pages there receive it.
        if (SpUtils.isLoggedIn()) {
            CookieUtils.setCookie(requireContext(), true,
                    "https://portal.example", "SMM_auth_token", SpUtils.token, 0, ".portal.example", "/", false, false);
        }

        WebView.setWebContentsDebuggingEnabled(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSavePassword(false);
        webView.setWebChromeClient(new WebChromeClient() {

            // Shows page alert() calls as a native dialog; returning true tells the WebView the
            // alert is handled, and the JsResult must be confirmed or cancelled or the page script
            // stays blocked.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                b.show();
                return true;
            }

            // A non-empty pinTitle argument always wins over the page title; otherwise only URL
            // pages take the document title, since module pages set theirs through app_setBarTitle
            // or app_nav.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.debugTagged("testweb","onReceivedTitle:"+title);
                if (getArguments().getString("pinTitle") != null && !getArguments().getString("pinTitle").equals("")) {
                    titleView.setText(getArguments().getString("pinTitle"));
                }else {
                    if (webType != 0) {
                        titleView.setText(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webType == 1) {
                    // The bar drops back to 0 at 100, so a finished load leaves it empty.
                    progressBar.setProgress(newProgress == 100 ? 0 : newProgress);
                }
            }

            // An earlier pending callback is answered with null first. Any mode other than
            // MODE_OPEN is treated as multiple selection, and only the first non-empty accept type
            // is used.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                resetFileCallbacks();
                filesCallback = callback;
                HybridWebFragment.this.openFileChooser(fileChooserParams.getMode() != FileChooserParams.MODE_OPEN,
                    pickAcceptType(fileChooserParams));
                return true;
            }
        });
        // The bridge doubles as the WebViewClient; the overrides below add navigation rules,
        // page-state tracking and the test for which URLs count as internal.
        jsBridge = new AppJsBridge(getActivity(), webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debugTagged("testweb==shouldOverrideUrlLoading", "url:" + url);
                if (StringUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("http") && allowJump && !url.contains(AppConstants.EXTERNAL_PAGE_KEY)) {
                    WebSmmActivity.start(requireContext(), url);
                    return true;
                }

                if (url.startsWith("smmapp://")) {
                    SchemeUtils.openScheme(getActivity(), url);
                    return true;
                }

                if (url.startsWith("tel:")) {
                    String phone = url.substring(4);
                    PhoneUtil.confirmDial(getActivity(), phone);
                    return true;
                }
                if (webType == 1) {
                    // URL pages show the back button as soon as they navigate to another https
                    // link.
                    if (url.startsWith("https")) {
                        backButton.setVisibility(View.VISIBLE);
                        if (getActivity() instanceof MainActivity) {
                            Logger.debugTagged("app_tabStatus", "shouldOverrideUrlLoading===" + url);
                        }
                    }
                }
                if (getArguments().getString("url")!=null){
                    if (getArguments().getString("url").contains(AppConstants.RESTRICTED_URL_KEY)) {
                        if (!url.contains("open.php?date")) {
                            return true;
                        }
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            // Entering a page whose URL contains EXTERNAL_PAGE_KEY shows the header and turns on
            // allowJump for later links; reaching CLOSE_PAGE_URL finishes the host activity.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.debugTagged("testweb==onPageStarted", "url:" + url);
                if (StringUtils.isEmpty(url)){
                    return;
                }
                if (url.contains(AppConstants.EXTERNAL_PAGE_KEY)) {
                    headerView.setVisibility(View.VISIBLE);
                    allowJump = true;
                } else if (url.equals(AppConstants.CLOSE_PAGE_URL)) {
                    getActivity().finish();
                }
            }

            // Hides the loading view for every finished page. For https URL pages without pinTitle
            // the title comes from the page, and inside MainActivity the back button is hidden on
            // the licai page or when there is no history.
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debugTagged("testweb==onPageFinished", "url:" + url);
                setLoadingVisible(false);
                if (getArguments().getString("pinTitle") != null && !getArguments().getString("pinTitle").equals("")) {
                    titleView.setText(getArguments().getString("pinTitle"));
                }else {
                    if (StringUtils.isNotEmpty(url)) {
                        if (webType == 1) {
                            if (url.startsWith("https")) {
                                titleView.setText(this.webView.getTitle());
                                if (getActivity() instanceof MainActivity) {
                                    boolean licaiUrl = isLicaiUrl(url);
                                    backButton.setVisibility(licaiUrl || !this.webView.canGoBack() ? View.GONE : View.VISIBLE);
                                    Logger.debugTagged("app_tabStatus", "shouldOverrideUrlLoading===" + url);
                                }
                            }
                        }
                    }
                }

                super.onPageFinished(view, url);
            }

            // Any reported load error reveals the retry view, whose click reloads and hides it
            // again.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.debugTagged("testweb", "onReceivedError2===");
                retryView.setVisibility(View.VISIBLE);
            }

            // For URL pages a URL is internal only when its host ends with the suffix checked
            // here; module pages defer to the bridge's own rule. onClick uses this to choose
            // between the page's share and native sharing.
            @Override
            public boolean isInternalUrl(String s) {
                if (StringUtils.isEmpty(s)){
                    return false;
                }
                if (webType!=0){
                    Uri uri = Uri.parse(s);
                    if (uri!=null) {
                        String host = uri.getHost();
                        if (StringUtils.isNotEmpty(host) && host.endsWith(".portal.example")) {
                            return true;
                        }
                    }
                }else {
                    return super.isInternalUrl(s);
                }
                return false;
            }

        };
        webView.setWebViewClient(jsBridge);
        // Back key down on a module page is handed to the page as h5_goBack and consumed; on a URL
        // page it goes back in history or finishes, and in MainActivity with no history it returns
        // false so the activity still gets the key.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webType == 0) {
                        jsBridge.notifyJs("h5_goBack");
                        return true;
                    }
                    return goBackOrFinish();
                }
                return false;
            }
        });
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
        if (webView != null) {
            destroyWebView();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                if (webType == 0) {
                    jsBridge.notifyJs("h5_goBack");
                } else {
                    goBackOrFinish();
                }
                break;
            case R.id.btn_share:
                // Module pages and internal URLs share through the page via h5_share; other pages
                // are shared natively with the page title, falling back to a default title, and
                // nothing is shared when the URL is empty.
                if (webType == 0 || jsBridge.isInternalUrl(webView.getUrl())) {
                    jsBridge.notifyJs("h5_share");
                } else {
                    String shareTitle = webView.getTitle();
                    String shareUrl = webView.getUrl();
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = "掌上有色分享";
                    }
                    if (StringUtils.isEmpty(shareUrl)) {
                        return;
                    }
                    ShareHelper.requestAndShare(
                            getActivity(),
                            shareUrl,
                            shareTitle,
                            shareUrl,
                            new UMImage(getActivity(), R.mipmap.share_icon_default),
                            null);
                }
                break;
            case R.id.image_close:
                getActivity().finish();
                break;
            case R.id.retry_view:
                if (webView != null) {
                    webView.reload();
                    retryView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Request 20 comes from the bind-phone screen and 10022 from the file picker started in
     * openFileChooser. A picker result answers filesCallback with every URI or fileCallback with
     * the first; a cancelled or empty result answers null through resetFileCallbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            if (StringUtils.isNotEmpty(SpUtils.token)) {
                LoginStatus loginStatus = new LoginStatus();
                loginStatus.token = SpUtils.token;
                jsBridge.notifyJsWithData("h5_bind_phone", JsonUtils.toJson(loginStatus));
            }
        } else if (requestCode == 10022) {
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> uris = parseResultUris(data);
                if (uris.size() > 0) {
                    if (filesCallback != null) {
                        filesCallback.onReceiveValue(uris.toArray(new Uri[0]));
                        filesCallback = null;
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(uris.get(0));
                        fileCallback = null;
                    }
                } else {
                    resetFileCallbacks();
                }
            } else {
                resetFileCallbacks();
            }
        }
    }

    /**
     * Keeps the bridge's setGaEnabled on only while visible, and runs the deferred first load the
     * first time a delayed fragment is shown; clearing delayLoad makes that load run once.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (jsBridge != null) {
            jsBridge.setGaEnabled(!hidden);
        }
        if (delayLoad && !hidden) {
            delayLoad = false;
            loadContent();
        }
    }

    /** Keeps the page below the status bar (HybridActivity draws behind it). */
    public void setPadding(int top) {
        // Does nothing until the fragment's view exists.
        if (getView() != null) {
            getView().setPadding(0, top, 0, 0);
        }
    }

    /**
     * Returns true when it handled the back action, either by going back in history or by
     * finishing a host other than MainActivity; returns false in MainActivity or with no activity
     * so the caller leaves the event to the activity.
     */
    public final boolean goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && !(activity instanceof MainActivity)) {
                getActivity().finish();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Tries the intent from createPickerIntent and falls back to the document intent if starting
     * it throws; if both fail, or the fragment is detached, the pending callback is answered with
     * null so the chooser request still ends.
     */
    public final void openFileChooser(boolean multiple, String mime) {
        if (!isAdded() || getActivity() == null) {
            Logger.infoTagged("HybridFileChooser", "Fragment is not attached");
            resetFileCallbacks();
            return;
        }
        try {
            startActivityForResult(createPickerIntent(multiple, mime), 10022);
        } catch (Exception pickerError) {
            Logger.infoTagged("HybridFileChooser", "Failed to open picker: "
                + pickerError.getClass().getSimpleName() + ": " + pickerError.getMessage());
            try {
                startActivityForResult(createDocumentIntent(multiple, mime), 10022);
            } catch (Exception documentError) {
                Logger.infoTagged("HybridFileChooser", "Failed to open document picker: "
                    + documentError.getClass().getSimpleName() + ": " + documentError.getMessage());
                resetFileCallbacks();
            }
        }
    }

    public final Intent createPickerIntent(boolean multiple, String acceptType) {
        if (isImageType(acceptType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            if (multiple) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, MediaStore.getPickImagesMaxLimit());
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }
        return createDocumentIntent(multiple, acceptType);
    }

    public final Intent createDocumentIntent(boolean multiple, String acceptType) {
        // The persistable grant flag lets persistUriPermission keep access after the result, and
        // EXTRA_ALLOW_MULTIPLE follows the chooser mode.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(getMimeType(acceptType));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        return intent;
    }

    public final String pickAcceptType(WebChromeClient.FileChooserParams params) {
        if (params != null && params.getAcceptTypes() != null) {
            for (String type : params.getAcceptTypes()) {
                if (!StringUtils.isEmpty(type)) {
                    return type;
                }
            }
        }
        return "*/*";
    }

    public final List<Uri> parseResultUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Null data gives an empty list, which onActivityResult treats as a cancel. ClipData
        // holding a multi-select result takes precedence over getData, and each URI is offered to
        // persistUriPermission.
        if (data == null) {
            return uris;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                if (uri != null) {
                    persistUriPermission(uri, data);
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            Uri uri = data.getData();
            persistUriPermission(uri, data);
            uris.add(uri);
        }
        return uris;
    }

    public final void resetFileCallbacks() {
        // A null answer tells the WebView the chooser was cancelled; the callback is cleared so it
        // is never answered twice, and one call answers at most one of the two, the multi-file one
        // first.
        if (filesCallback != null) {
            filesCallback.onReceiveValue(null);
            filesCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    public final String getMimeType(String acceptType) {
        if (StringUtils.isEmpty(acceptType)) {
            return "*/*";
        }
        String type = acceptType.trim();
        int separator = type.indexOf(',');
        if (separator >= 0) {
            type = type.substring(0, separator).trim();
        }
        if (type.startsWith(".")) {
            String extension = type.substring(1);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return StringUtils.isEmpty(mimeType) ? "*/*" : mimeType;
        }
        return type.contains("/") ? type : "*/*";
    }

    public final boolean isImageType(String acceptType) {
        return getMimeType(acceptType).startsWith("image/");
    }

    public final boolean isLicaiUrl(String url) {
        // True only when the host equals the production or test host picked by
        // ApiConfig.isProduction and the path is exactly /licai; a trailing slash or an unparsable
        // URL gives false.
        try {
            URL url2 = new URL(url);
            if ((ApiConfig.isProduction ? "m.portal.example" : "testm.portal.example").equals(url2.getHost())) {
                if ("/licai".equals(url2.getPath())) {
                    return true;
                }
            }
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void persistUriPermission(Uri uri, Intent data) {
        // Takes a persistable read grant only when the result intent carries
        // FLAG_GRANT_READ_URI_PERMISSION; a provider that offers no persistable grant throws, and
        // that exception is ignored so the URI is still returned.
        if (uri == null || data == null || getContext() == null) {
            return;
        }
        int flags = data.getFlags();
        if ((flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception ignored) {
            }
        }
    }
}
