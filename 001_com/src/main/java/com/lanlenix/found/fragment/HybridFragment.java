package com.lanlenix.found.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.base.MainActivity;
import com.lanlenix.found.activity.GalleryActivity;
import com.lanlenix.found.other.HybridModuleManager;
import com.lanlenix.found.other.HybridWebViewClient;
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
import app.network.ApiConfig;
import com.lanlenix.net.api.HybridApi;
import com.lanlenix.utils.JsonUtil;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ShareUtil;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ZipUtil;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * Also serves as the click listener for the nav bar buttons; pageType decides whether back and
 * share go to the JS page as events or are handled natively.
 */
public class HybridFragment extends BaseFragment implements View.OnClickListener {

    TextView titleView;
    View backButton;
    private View navBar;
    private View loadingView;
    private View shareButton;
    private View closeButton;
    View reloadButton;
    WebView webView;
    private WebSettings webSettings;
    ProgressBar progressBar;
    private String moduleName;
    private String moduleVersion;
    private String pagePath;
    private ProgressDialog progressDialog;
    private HybridUpdateInfo.UpdateInfo updateInfo;
    /**
     * 0 for a packaged module, 1 for a URL page, read from the "type" argument in initContent; it
     * stays 0 until then, so the chrome client skips progress and title updates before content is
     * initialised.
     */
    int pageType;
    /**
     * Root directory of the unzipped module, files dir + "/web/" + moduleName; openIndexPage
     * builds the page's file URI from it.
     */
    private String localPath;

    /**
     * Set from the "delay" argument; when true, content loading waits for the fragment's first
     * onHiddenChanged(false).
     */
    private boolean delayLoad;
    private boolean firstLoad = true;
    /**
     * WebViewClient subclass that passes JS actions to the handler set in registerJsHandlers and
     * sends events back to the page through sendEvent.
     */
    HybridWebViewClient jsBridge;

    /**
     * Pending chooser callback: the array form comes from onShowFileChooser and the single-Uri
     * form below from openFileChooser; onActivityResult prefers the array form when both are set.
     */
    ValueCallback<Uri[]> filePathsCallback;
    private ValueCallback<Uri> filePathCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hybrid, container, false);
        initViews(root);
        // getArguments() must be non-null here; newInstance always sets a bundle with "delay".
        delayLoad = getArguments().getBoolean("delay");
        // Without delay the page loads now; otherwise onHiddenChanged triggers initContent the
        // first time the fragment is shown.
        if (!delayLoad) {
            initContent();
        }
        return root;
    }

    protected void initViews(View root) {
        navBar = root.findViewById(R.id.nav_bar);
        titleView = root.findViewById(R.id.title);
        webView = root.findViewById(R.id.webView);
        loadingView = root.findViewById(R.id.loadding);
        shareButton = root.findViewById(R.id.btn_share);
        progressBar = root.findViewById(R.id.h5_progress);

        shareButton.setOnClickListener(this);
        backButton = root.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        closeButton = root.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        reloadButton = root.findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(this);

        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            // On API 16+, pages loaded from file URLs do not get universal cross-origin access.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+, an HTTPS page may also load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Module pages drive their own title and loading view through app_nav,
                // app_setBarTitle and app_loading, so only URL pages take progress and title from
                // WebView.
                if (pageType == 0) {
                    return;
                }
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and hides when progress reaches 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (pageType == 0) {
                    return;
                }
                titleView.setText(title);
            }

            //For Android 5.0
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathsCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Answers any earlier pending callback with null first, so WebView stops waiting
                // on it. It then opens the single-image gallery with request code 4132, which
                // onActivityResult matches; returning true tells WebView the app will deliver the
                // result.
                cancelFileChooser();
                HybridFragment.this.filePathsCallback = filePathsCallback;
                GalleryActivity.showSingleImage(getActivity(), 4132, false);
                return true;
            }

            // For Android 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Older WebView versions call this method by name rather than through an override,
                // and it follows the same flow with a single-Uri callback.
                cancelFileChooser();
                filePathCallback = valueCallback;
                GalleryActivity.showSingleImage(getActivity(), 4132, false);
            }
        });
        // Module pages always let the page handle sharing; URL pages do so only when isLicaiUrl
        // matches the current URL.
        jsBridge = new HybridWebViewClient(getActivity(), webView) {
            @Override
            public boolean isH5Share(String url) {
                if (pageType == 0) {
                    return true;
                }
                return isLicaiUrl(url);
            }
        };
        webView.setWebViewClient(jsBridge);
        // The back key is acted on at ACTION_UP only, and handleBackPress's result tells the view
        // whether the key was consumed.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { // 表示按返回键时的操作
                    return handleBackPress();
                }
                return false;
            }
        });
        // Runs after jsBridge is created, since the handler is installed on it.
        registerJsHandlers();
    }

    /**
     * A null value tells WebView the selection was cancelled, and clearing the field keeps the
     * callback from being answered twice. Only one field is cleared per call, the array form
     * first.
     */
    private void cancelFileChooser() {
        if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
            filePathsCallback = null;
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Holds the update-check, download, unread-count and login-bus subscriptions so onDestroy can
     * release them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Goes back in web history first; with no history, finishes a host activity other than
     * MainActivity and returns true. With a null activity or MainActivity it returns false, so the
     * caller's default back handling runs. Example: a standalone activity on its first page gets
     * canGoBack false, so the activity finishes.
     */
    final boolean handleBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            FragmentActivity activity = getActivity();
            //主activity
            if (activity != null && !(activity instanceof MainActivity)) {
                getActivity().finish();
            }else {
                return false;
            }
        }
        return true;
    }

    private void registerJsHandlers() {
        // Receives the action name, its payload and a callback name; each case casts data to the
        // payload type that action uses. Returns true for the listed actions and false for any
        // other.
        jsBridge.setActionHandler((action, data, callBackName) -> {
            switch (action) {
                case "app_nav": {
                    BarConfig barConfig = (BarConfig) data;
                    // Applies the whole bar config in one step: share, back and bar visibility
                    // plus the title.
                    shareButton.setVisibility(barConfig.share ? View.VISIBLE : View.GONE);
                    backButton.setVisibility(barConfig.back ? View.VISIBLE : View.GONE);
                    navBar.setVisibility(barConfig.show ? View.VISIBLE : View.GONE);
                    titleView.setText(barConfig.title);
                    break;
                }
                case "app_tabStatus": {
                    ShowConfig showConfig = (ShowConfig) data;
                    if (showConfig != null) {
                        // The tab bar is toggled only for module pages hosted in MainActivity.
                        if (pageType == 0 && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setTabBarVisible(showConfig.show);
                            Logger.debugTagged("app_tabStatus", showConfig.show + "===" + webView.getUrl());
                        }
                    }
                    break;
                }
                case "app_hybridClose": {
                    Activity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof MainActivity) {
                            // Inside MainActivity, close is sent as a back key press with a null
                            // event, so the main activity's own back logic runs instead of
                            // finishing it.
                            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                        } else {
                            activity.finish();
                        }
                    }
                    break;
                }
                case "app_setBarTitle": {
                    SetBarTitle barTitle =(SetBarTitle) data;
                    if (barTitle != null){
                        titleView.setText(barTitle.title);
                    }
                    break;
                }
                case "app_login":
                    // The login outcome reaches the page through the LoginStatus bus subscription
                    // in initContent, not through onActivityResult.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10);
                    break;
                case "app_checkUpdate":
                    // A check triggered by the page asks the user before downloading, unlike the
                    // silent check made after opening the index.
                    checkUpdate(true);
                    break;
                case "app_loading": {
                    LoadingData loadingData = (LoadingData) data;
                    if (loadingData != null) {
                        Logger.debugTagged("testweb","app_loading=="+loadingData.status);
                        setLoadingVisible(loadingData.status);
                    }
                    break;
                }
                case "app_navClose": {
                    ShowConfig showConfig = (ShowConfig) data;
                    if (showConfig != null) {
                        closeButton.setVisibility(showConfig.show ? View.VISIBLE : View.GONE);
                    }
                    break;
                }
                case "app_showShareBtn": {
                    ShowConfig showConfig = (ShowConfig) data;
                    if (showConfig != null) {
                        shareButton.setVisibility(showConfig.show ? View.VISIBLE : View.GONE);
                    }
                    break;
                }
                case "app_showBackBtn":{
                    ShowConfig showConfig = (ShowConfig) data;
                    if (showConfig != null) {
                        backButton.setVisibility(showConfig.show ? View.VISIBLE : View.GONE);
                    }
                    break;
                }
                case "app_navStatus":
                    ShowConfig showConfig = (ShowConfig) data;
                    if (showConfig != null) {
                        navBar.setVisibility(showConfig.show ? View.VISIBLE : View.GONE);
                    }
                    break;
                case "app_bind_phone":
                    // Request code 20 is matched in onActivityResult, which reports the token back
                    // to the page.
                    startActivityForResult(new Intent(getActivity(), BindPhoneActivity.class), 20);
                    break;
                default:
                    return false;
            }
            return true;
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tells the bridge whether the page is visible; the null check covers calls made before
        // onCreateView.
        if (jsBridge != null) {
            jsBridge.setPageVisible(!hidden);
        }
        // Loads delayed content once; clearing the flag keeps later shows from loading it again.
        if (delayLoad && !hidden) {
            delayLoad = false;
            initContent();
        }
    }

    private void initModule() {
        // A missing "module" argument becomes "unknowPath". An empty or unsupported name shows an
        // upgrade toast and finishes the host activity, whatever activity that is.
        moduleName = getArguments().getString("module", "unknowPath");
        if (StringUtils.isEmpty(moduleName) || !HybridModuleManager.isSupported(moduleName)) {
            Toast.makeText(getContext(), "当前版本不支持，请升级到最新版本！", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        moduleVersion = HybridModuleManager.getModule(moduleName).version;
        pagePath = getArguments().getString("page", null);
        localPath = getActivity().getFilesDir().getAbsolutePath() + "/web" + File.separator + moduleName;
        // Appends " smmapp/5.0.1 <module>/<version>" to the user agent; for example, module "mall"
        // at version "1.2" adds " smmapp/5.0.1 mall/1.2". applyUpdate later replaces the "
        // mall/1.2" token.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " smmapp/5.0.1 " + moduleName + "/" + moduleVersion);
        if (getActivity() instanceof MainActivity) {
            // Marks the user agent with " multi_hybrid" when the page is hosted in MainActivity.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " multi_hybrid");
        }
        // The "mall" module has its native nav bar hidden from the start.
        if ("mall".equals(moduleName)) {
            navBar.setVisibility(View.GONE);
        }
        loadModule();
    }

    private void initUrlPage() {
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " smmapp/5.0.1");
        String url = getArguments().getString("url");
        if (StringUtils.isNotEmpty(url)) {
            if (firstLoad){
                firstLoad = false;
            }
            webView.loadUrl(url);
        }
        // URL pages always show share and progress; back is hidden inside MainActivity, and the
        // close button appears elsewhere.
        shareButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        if (getActivity() instanceof MainActivity){
            backButton.setVisibility(View.GONE);
        }else {
            if (pageType == 1){
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openIndexPage() {
        Logger.debugTagged("testweb","openIndex");
        if (firstLoad){
            firstLoad = false;
        }
        final String historyUrl =Uri.fromFile(new File(localPath)) + (StringUtils.isNotEmpty(pagePath)?pagePath:("/index.html#/token/" + (StringUtils.isEmpty(SpUtils.token) ? "_" : SpUtils.token)));
        if (StringUtils.isNotEmpty(historyUrl)) {
            Logger.debugTagged("testweb","index:"+historyUrl);
            webView.loadUrl(historyUrl);
        }
        // After opening, a silent check (init false) downloads any newer version without asking.
        checkUpdate(false);
    }

    private void loadModule() {
        // The unzipped flag in HybridModuleManager decides between opening the index directly and
        // unzipping the bundled asset first.
        if (HybridModuleManager.isUnzipped(moduleName)) {
            openIndexPage();
        } else {
            downloadModule();
        }
    }

    /**
     * Unzips the bundled asset "<module>.zip" into files/web while the loading view covers the
     * page. On success it records the module as unzipped, so later opens skip this step; on
     * failure it hides the loading view and shows a toast, and no page is loaded.
     */
    private void downloadModule() {
        setLoadingVisible(true);
        ZipUtil.unzipAsset(getActivity(), getActivity().getFilesDir().getAbsolutePath() + "/web", moduleName + ".zip")
                .subscribe(file -> {
                    setLoadingVisible(false);
                    HybridModuleManager.setUnzipped(moduleName);
                    openIndexPage();
                }, throwable -> {
                    setLoadingVisible(false);
                    Toast.makeText(getActivity(), "解压失败", Toast.LENGTH_SHORT).show();
                });
    }

    private void setLoadingVisible(boolean isVisible) {
        loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                getActivity().finish();
                break;
            case R.id.back_button:
                // Module pages handle back themselves via the h5_goBack event; URL pages use web
                // history.
                if (pageType == 0){
                    jsBridge.sendEvent("h5_goBack");
                }else {
                    handleBackPress();
                }
                break;
            case R.id.btn_share: {
                // Module pages and matching URLs receive h5_share. Other pages share natively,
                // using the page title (or fallback text) and the URL as both link and
                // description; nothing is shared when the URL is empty.
                if (pageType == 0 || jsBridge.isH5Share(webView.getUrl())) {
                    jsBridge.sendEvent("h5_share");
                }else {
                    String shareTitle = webView.getTitle();
                    String shareDesc = webView.getUrl();
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = "示例应用分享";
                    }
                    if (StringUtils.isEmpty(shareDesc)) {
                        return;
                    }
                    ShareUtil.share(getActivity(), shareDesc, shareTitle, shareDesc, new UMImage(getActivity(), R.drawable.logo_64), null);
                }
                break;
            }
            case R.id.reload_btn:
                if (webView != null) {
                    webView.reload();
                    // The reload button hides itself once the reload starts.
                    reloadButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4132) {
            if (resultCode == Activity.RESULT_OK) {
                // The gallery returns paths in "selected_result", which become file URIs. The
                // array callback gets all of them and the single callback only the first; an empty
                // list or a non-OK result answers null via cancelFileChooser.
                List<String> files = data.getStringArrayListExtra("selected_result");
                if (files != null && files.size() > 0) {
                    if (filePathsCallback != null) {
                        ArrayList<Uri> list = new ArrayList<>();
                        for (String file : files) {
                            list.add(Uri.fromFile(new File(file)));
                        }
                        Uri[] uris = list.toArray(new Uri[0]);
                        filePathsCallback.onReceiveValue(uris);
                        filePathsCallback = null;
                    } else if (filePathCallback != null) {
                        Uri uri = Uri.fromFile(new File(files.get(0)));
                        filePathCallback.onReceiveValue(uri);
                        filePathCallback = null;
                    }
                } else {
                    cancelFileChooser();
                }
            } else {
                cancelFileChooser();
            }
        } else if (requestCode == 20) {
            // Reports back only when a token exists, sending LoginStatus JSON with that token as
            // h5_bind_phone.
            if (StringUtils.isNotEmpty(SpUtils.token)) {
                LoginStatus status = new LoginStatus();
                status.token = SpUtils.token;
                jsBridge.sendEvent("h5_bind_phone", JsonUtil.toJson(status));
            }
        }
    }

    /**
     * True only when the host equals the production or test host chosen by ApiConfig.isProduction
     * and the path is exactly "/licai". getPath excludes the query, so "/licai?x=1" matches, while
     * "/licai/" or a malformed URL gives false.
     */
    private boolean isLicaiUrl(String url) {
        try {
            URL url1 = new URL(url);
            String host = url1.getHost();
            String path = url1.getPath();
            return (ApiConfig.isProduction ? "m.portal.example" : "testm.portal.example").equals(host) && "/licai".equals(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void checkUpdate(final boolean init) {
        // URL pages never set moduleName, so for them the check is a no-op.
        if (StringUtils.isEmpty(moduleName)) {
            return;
        }
        // Drops responses with a non-zero code or no data and keeps the update info for
        // downloadUpdate and applyUpdate. Nothing happens when is_newest is set. With init, a
        // dialog asks the user and cannot be dismissed by tapping outside or back when the update
        // is forced; without init the download starts silently. Errors are ignored.
        Subscription subscription = HybridApi.checkUpdate(moduleName, moduleVersion)
                .compose(RxSchedulers.applySchedulers())
                .filter(result -> result != null && result.code == 0 && result.data != null)
                .map(result -> result.data)
                .subscribe(updateInfo -> {
                    this.updateInfo = updateInfo;
                    if (!updateInfo.is_newest) {
                        if (init) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("更新资源");
                            builder.setCancelable(!updateInfo.is_force_update);
                            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadUpdate(true);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else {
                            downloadUpdate(false);
                        }
                    }
                }, throwable -> {
                });
        subscriptions.add(subscription);
    }

    /**
     * The progress dialog is created lazily and reused, and it is shown only when showProgress is
     * set, though progress, message and dismiss calls go to it either way. The zip is saved in the
     * external downloads directory as "<module>-<version>.zip", for example "mall-1.3.zip". The
     * finished event hands the file to applyUpdate.
     */
    final void downloadUpdate(boolean showProgress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        if (showProgress) {
            progressDialog.show();
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setTitle("正在更新");
            progressDialog.setMessage("正在下载");
        }
        String target = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), moduleName + "-" + updateInfo.version + ".zip").getAbsolutePath();
        Subscription subscription = com.lanlenix.net.api.DownloadApi.download(updateInfo.download_url, target).compose(RxSchedulers.applySchedulers()).subscribe(progress -> {
            if (progress.finished) {
                progressDialog.setProgress(100);
                progressDialog.setMessage("正在解压");
                applyUpdate(progress.file);
            } else {
                int value = (int) (progress.current / progress.total * 100L);
                progressDialog.setProgress(value);
            }
        }, throwable -> {
            Logger.error("下载出错");
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "下载出错", Toast.LENGTH_SHORT).show();
        });
        subscriptions.add(subscription);
    }

    /**
     * Unzips the downloaded file over files/web, then records the new version and swaps the user
     * agent token. The replace must use the old moduleVersion before it is overwritten, or the
     * token would not match. It then clears the memory cache only and reloads, or opens the index
     * when nothing is loaded yet.
     */
    private void applyUpdate(File file) {
        ZipUtil.unzipFile(getActivity().getFilesDir().getAbsolutePath() + "/web", file)
                .subscribe(outFile -> {
                    HybridModuleManager.saveVersion(moduleName, updateInfo.version);
                    webSettings.setUserAgentString(webSettings.getUserAgentString().replace(" " + moduleName + "/" + moduleVersion, " " + moduleName + "/" + updateInfo.version));
                    moduleVersion = updateInfo.version;
                    progressDialog.dismiss();
                    webView.clearCache(false);
                    if(TextUtils.isEmpty(webView.getUrl())){
                        openIndexPage();
                    }else {
                        webView.reload();
                    }
                }, throwable -> {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "解压失败", Toast.LENGTH_SHORT).show();
                });
    }

    protected void initContent() {
        // Only types 0 and 1 load content; any other value loads nothing but still subscribes to
        // the streams below.
        pageType = getArguments().getInt("type", 0);
        if (pageType == 0) {
            initModule();
        } else if (pageType == 1) {
            //渲染url
            initUrlPage();
        }

        // Each emitted map of key to count becomes an UnReadSize list sent to the page as
        // h5_msgCounts JSON.
        Subscription unreadDis = UnreadMsgSizeManager.INS().rxBehavior().compose(RxSchedulers.applySchedulers()).subscribe(map -> {
            List<UnReadSizeResult.UnReadSize> unReadSizes = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                unReadSizes.add(new UnReadSizeResult.UnReadSize(entry.getKey(), entry.getValue()));
            }
            jsBridge.sendEvent("h5_msgCounts", JsonUtil.listToJson(unReadSizes));
        });
        subscriptions.add(unreadDis);
        // Login status code 0 sends h5_login with the status JSON, and code 2 sends h5_logout;
        // other codes are ignored.
        Subscription rxbusDis = RxBus.getDefault().toObservable(LoginStatus.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxSchedulers.subscriber(status -> {
                    switch (status.code) {
                        case 0:
                            jsBridge.sendEvent("h5_login", JsonUtil.toJson(status));
                            break;
                        case 2:
                            jsBridge.sendEvent("h5_logout");
                            break;
                    }
                }));
        subscriptions.add(rxbusDis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are released before the WebView is torn down, so their callbacks stop
        // reaching it.
        subscriptions.unsubscribe();
        // The Runnable runs immediately on the calling thread: it disables JavaScript, stops
        // loading, destroys the WebView and nulls the field.
        new Runnable() {
            @Override
            public void run() {
                if (webSettings != null) {
                    webSettings.setJavaScriptEnabled(false);
                }
                webView.stopLoading();
                webView.removeAllViews();

                webView.destroy();
                webView = null;
            }
        }.run();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds only URL pages (type 1); module pages need a bundle with "module", an optional "page"
     * and "type" 0 or absent.
     */
    public static HybridFragment newInstance(String url, boolean delayLoad) {
        HybridFragment fragment = new HybridFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putString("url", url);
        args.putBoolean("delay", delayLoad);
        fragment.setArguments(args);
        return fragment;
    }
}
