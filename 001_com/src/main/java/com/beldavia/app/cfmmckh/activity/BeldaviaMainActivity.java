/*
 * Hosts a WebView-based account-opening page and connects its JavaScript to native features: photo
 * and QR picking, video sessions and queues, certificate and crypto operations, file saving and
 * network checks. onCreate builds the helpers and then runs startupChecks, either directly or
 * after a storage-permission result. startupChecks stops early on root, a proxy or a file URI;
 * otherwise it builds the page URL from intent extras, loads it and starts a background cookie
 * fetch. Bridge calls that need camera, audio or storage keep their arguments in pendingParams and
 * request permission, and onRequestPermissionsResult later dispatches on the request code to the
 * matching handler. The busy flag turns away overlapping video, queue and certificate calls;
 * results go back to the page as "callback('arg',...)" strings through webHelper.callJs.
 */
package com.beldavia.app.cfmmckh.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.beldavia.app.cfmmckh.R;
import com.beldavia.app.cfmmckh.common.ManagerUtil;
import com.beldavia.app.cfmmckh.common.MyCallback;
import com.beldavia.app.cfmmckh.handle.BeldaviaCallback;
import com.beldavia.app.cfmmckh.handle.JSHandle;
import com.google.gson.Gson;

import util.CacheUtil;
import util.FileHelper;
import util.IpUtil;
import util.Logger2;
import util.MapUtil;
import util.StringUtil;

import app.ui.CommonDialog;
import app.ui.StartBackground;
import photo.picker.PhotoSelectHelper;
import cert.CertHelper;
import crypto.CryptoHelper;
import crypto.CryptoParams;
import web.UiHandler;
import web.WebHelper;
import security.PermissionListener;
import security.PermissionRequester;
import security.ProxyChecker;
import security.RootChecker;
import com.lanlenix.view.dialog.StringCallback;
import video.QueueHelper;
import video.VideoHelper;
import webview.WebViewFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 *  开户功能主页面
 **/
public class BeldaviaMainActivity extends AppCompatActivity{
    //开户页面地址
    public String url;
    /**
     * Created only in startupChecks, so it stays null when a root, proxy or file-URI check returns
     * early; onKeyDown tests for that case.
     */
    public WebView webView;
    /**
     * Obtained in onCreate before startupChecks runs, because startupChecks and every bridge
     * callback send JavaScript and messages through it.
     */
    public WebHelper webHelper;
    /**
     * Handles photo, gallery and QR requests; onActivityResult routes request codes 9990, 9991 and
     * 9992 back to it.
     */
    public PhotoSelectHelper scanHelper;
    //Handler主线程使用
    public UiHandler uiHandler = new UiHandler();
    /**
     * Built in onCreate from StartBackground and handed to webHelper.setStartLayout during
     * startup.
     */
    public RelativeLayout rootLayout;
    /**
     * Assigned on each handleVideo call; finish releases it and sets it to null, so a later
     * handleVideo has to obtain it again.
     */
    public VideoHelper videoHelper;
    public QueueHelper queueHelper;
    /**
     * Created lazily by handleCryptoAction. Its running flag, not busy, guards crypto calls, and
     * onRequestPermissionsResult clears that flag when request 7710 is not fully granted.
     */
    public CryptoHelper cryptoHelper = null;
    //国密加密数据
    public final CryptoParams cryptoParams = new CryptoParams();
    /**
     * Obtained in onCreate and used only by handleCert, so a certificate call made before onCreate
     * finishes would find it unset.
     */
    public CertHelper certHelper;
    //拍摄图片参数，用于图片回调
    public String picNo = "66";
    /**
     * Set by setPicParams and read later in onActivityResult, where they are passed with 1024 to
     * handleImageResult.
     */
    public int picWidth = 298, picHeight = 168;
    /**
     * JavaScript function name shared by the image flow (setPicParams) and the QR flow
     * (startQrScan), so the most recent call decides which function receives the next result.
     */
    public String jsCallback = "";
    /**
     * Delivered with resultCode to beldaviaCallback.beldaviaBack only when the exit dialog is
     * confirmed.
     */
    public String resultMessage = "";
    /**
     * Stays -9 unless finishWithResult sets it to 0 before the exit dialog opens.
     */
    public int resultCode = -9;
    //是否忙状态
    public boolean busy = false;
    //错误信息回调方法
    public MyCallback myCallback;
    //权限视频功能待处理数据
    public Map<String, String> pendingParams = null;
    //外部传入的回调接口
    public BeldaviaCallback beldaviaCallback;

    /**
     * 程序启动检查内容
     */
    @SuppressLint("JavascriptInterface")
    public final void startupChecks() {
        // Logger2 is initialised first so that every message logged during the checks below is
        // recorded.
        Logger2.init(this);
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills availMem, totalMem and lowMemory using the system's own threshold.
        activityManager.getMemoryInfo(memoryInfo);
        //内存不足
        boolean lowMemory = memoryInfo.lowMemory;
        //最低剩余内存阈值
        memoryInfo.threshold = (long) 100 * 1024 * 1024;

        // The threshold is overwritten after lowMemory has been read, so the new value only shows
        // up in this log line: 100*1024*1024 = 104857600 bytes prints as 100.00M. availMem is
        // converted the same way, so 2147483648 bytes prints as 2048.00M.
        String memoryTxt = "启动系统。。。 内存剩余： " +
                String.format("%.2f", (memoryInfo.availMem / 1024L / 1024.0F)) + "M" +
                "    总内存： " +
                String.format("%.2f", (memoryInfo.totalMem / 1024L / 1024.0F)) + "M" +
                "    是否第内存状态：" +
                lowMemory +
                "   最低内存： " + String.format("%.2f", (memoryInfo.threshold / 1024L / 1024.0F)) + "M";
        Logger2.log(memoryTxt);
        Log.e("TAG", memoryTxt);
        // Low memory only produces a warning; startup continues.
        if (lowMemory) {
            Toast.makeText(BeldaviaMainActivity.this, "当前内存过低，可能影响后续业务", Toast.LENGTH_LONG).show();
        }
        // ApplicationInfo.name is the Application class declared in the manifest, not the package
        // id, and it can be null.
        String packName = getApplicationInfo().name;
        Logger2.log("应用id：" + packName);

        //ROOT检测
        boolean isRoot = RootChecker.isRooted();
        // Each of the three checks below returns before the WebView is created, so a refused start
        // leaves webView null and loads no page.
        if (isRoot) {
            Logger2.log("APP运行在ROOT权限下");
            Toast.makeText(BeldaviaMainActivity.this, "不允许使用ROOT权限", Toast.LENGTH_LONG).show();
            return;
        }

        //网络代理检测
        if (ProxyChecker.isProxy(BeldaviaMainActivity.this)) {
            Logger2.log("APP运行网络是代理网络");
            Toast.makeText(BeldaviaMainActivity.this, "不允许使用网络代理", Toast.LENGTH_LONG).show();
            return;
        }

        //file域存在风险
        Intent intent = getIntent();
        // Only the data URI decides the file-URI check; the extras are joined into a string purely
        // so they appear in the log.
        if (null != intent) {
            String intentUri = intent.getData() == null ? "" : intent.getData().toString();
            Bundle bundle = intent.getExtras();
            String intentStr = "";
            if (null != bundle) {
                Set<String> extraSet = bundle.keySet();
                for (String extra : extraSet) {
                    intentStr += " " + bundle.get(extra);
                }
            }
            boolean isFileUri = StringUtil.isFileUri(intentUri);
            if (isFileUri) {
                Logger2.log("存在file域安全：" + intentUri + "  " + intentStr);
                Toast.makeText(BeldaviaMainActivity.this, "存在file域访问安全", Toast.LENGTH_LONG).show();
                return;
            }
        }

        Logger2.log("手机系统版本：" + Build.VERSION.SDK_INT);
        Logger2.log("开户云应用版本：20231101");


        // The WebView uses the application context. JSHandle wraps JsBridge and is exposed to page
        // script under the name "jsHandle", which is how the page reaches every JsBridge method
        // below.
        webView = WebViewFactory.create(this.getApplicationContext());
        JSHandle jsHandle = new JSHandle(new JsBridge());
        //挂载js
        webView.addJavascriptInterface(jsHandle, "jsHandle");
        webHelper.setStartLayout(rootLayout);

        String channel;
        // A non-empty beldaviaUrl extra replaces the URL from resources.
        url = getIntent().getStringExtra("beldaviaUrl");
        if (StringUtil.isEmpty(url)) {
            url = getResources().getString(R.string.beldavia_url);
        }
        String brokerId = getIntent().getStringExtra("brokerId");
        channel = getIntent().getStringExtra("channel");
        String isIPv6 = getIntent().getStringExtra("isIPV6");
        try {
            // The callback is taken only when the extra is a BeldaviaCallback instance; any
            // exception while reading it is logged and the field stays null, so no result is
            // delivered on exit.
            Serializable serializable = getIntent().getSerializableExtra("beldaviaCallback");
            if (null != serializable && serializable instanceof BeldaviaCallback) {
                beldaviaCallback = (BeldaviaCallback) serializable;
            }
        } catch (Exception e) {
            Logger2.log("回调接口异常");
        }

        // brokerId is appended whether or not the extra exists; string concatenation turns a
        // missing extra into the text "null".
        url += "?brokerId=" + brokerId;
        if (StringUtil.isNotEmpty(channel)) {
            url += "&channel=" + channel;
        }
        String ipResultStr = IpUtil.getClientIp(isIPv6 != null && "true".equals(isIPv6));
        if (StringUtil.isNotEmpty(ipResultStr) && !ipResultStr.startsWith("0-")) {
            url += "&clientIP=" + ipResultStr.split("-")[1];
        }
        webHelper.loadUrl(webView, url);
        webHelper.setActivity(BeldaviaMainActivity.this);
        webHelper.sendEmptyMessage(-100);
        webHelper.setChannel(channel);
        // The same version value is logged above and returned by sendVersion.
        webHelper.setVersion("20231101");

        // Must run after the query string is built because syncCookies reads url, although it uses
        // only the part before the '?'.
        syncCookies();
    }

    /**
     * 视频操作
     */
    public void handleVideo(Map<String, String> params) {
        // All parameters are read first. status then selects the action: "0" logs in, "1" queues,
        // "2" cancels, "3" stops, and any other value does nothing except clear busy.
        String status = params.get("status");
        String callback = params.get("callback");
        String videoIp = params.get("serverIp");
        String videoPort = params.get("serverPort");
        String queueId = params.get("queueId");
        String userName = params.get("agentName");
        String brokerCode = params.get("hallbuinessNum");
        String appId = params.get("appId");
        String timeStamp = params.get("timeStamp");
        String sign = params.get("signStr");
        // Blank priority falls back to "10" and a blank roomPassword falls back to "666666".
        String priority = "10";
        if (!StringUtil.isEmpty(params.get("priority"))) {
            priority = params.get("priority");
        }

        String roomPassWord = "666666";
        if (!StringUtil.isEmpty(params.get("roomPassword"))) {
            roomPassWord = params.get("roomPassword");
        }

        // Set before myCallback is handed to VideoHelper.getInstance and before errorInfo below,
        // so reports from this call go to the page's callback function.
        myCallback.setCallbackName(callback);

        videoHelper = VideoHelper.getInstance(this.getApplicationContext(), myCallback);
        // Despite its name, isEmpty is true when status is "0", the login case.
        boolean isEmpty = "0".equals(status);
        if (isEmpty) {
            Logger2.log("开始执行视频操作");
            try {
                // A null or non-numeric port, timestamp or priority throws NumberFormatException
                // and lands in the catch. So does a 13-digit value such as 1700000000000, which
                // exceeds int range.
                int port = Integer.parseInt(videoPort);
                int timestamp = Integer.parseInt(timeStamp);
                int priorityInt = Integer.parseInt(priority);
                videoHelper.login(videoIp, port, userName, brokerCode,
                        appId, timestamp, sign, priorityInt, roomPassWord
                );
            } catch (Exception e) {
                // On this path no callback reaches the page; only the log records the failed login
                // with its parameters.
                Logger2.log("视频登录异常：" + "   IP:" + videoIp + "   端口：" + videoPort +
                        "  videoAppId:" + appId + "  时间戳：" + timeStamp +
                        "  签名值：" + sign +
                        "   用户：" + userName +
                        "   优先级：" + priority);
            }
        } else {
            if ("1".equals(status)) {
                if (StringUtil.isEmpty(queueId)) {
                    myCallback.errorInfo("队列号为空");
                } else {
                    // queueId must be a decimal integer; Integer.valueOf parses it.
                    int queue = Integer.valueOf(queueId);
                    videoHelper.queue(queue);
                }
            } else {
                if ("2".equals(status)) {
                    videoHelper.cancel();
                } else {
                    if ("3".equals(status)) {
                        videoHelper.stop();
                    }
                }
            }
        }
        // Reached on every path through this method, releasing the busy guard set by
        // handleVideoAction or by the permission flow.
        busy = false;
    }

    /**
     * Confirm posts beldaviaBack with the current resultCode and resultMessage through webHelper
     * and then finishes; cancel only dismisses. When webHelper is null the activity still
     * finishes, but the external callback is never called.
     */
    public final void showExitDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(BeldaviaMainActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要退出开户流程？");
        builder.setPositiveText("确   认");
        builder.setNegativeText("取   消");
        builder.setStyle(2);
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != webHelper) {
                    // The runnable runs later on the helper, after finish() has already started,
                    // so it reads whatever resultCode and resultMessage hold at that moment.
                    webHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != beldaviaCallback) {
                                beldaviaCallback.beldaviaBack(resultCode, resultMessage);
                            }

                        }
                    });
                    busy = false;
                }
                // The overridden finish also releases video and clears the cache and cookies.
                BeldaviaMainActivity.this.finish();
            }
        });
        builder.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * 开户涉及的cookie补充完整，注意：不要在主线程进行此功能
     */
    public final void syncCookies() {
        // Runs on a new thread because HttpURLConnection network I/O on the main thread throws
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The regex escape is needed because split takes a pattern. "a/b?brokerId=1"
                // becomes "a/b", and a URL without '?' is used whole.
                String setUrl = url.split("\\?")[0];
                String cookie = "";
                HttpURLConnection conn = null;
                try {
                    URL urlObject = new URL(setUrl);
                    conn = (HttpURLConnection) urlObject.openConnection();
                    // getHeaderField triggers the request and returns only the last Set-Cookie
                    // value, or null when the header is absent.
                    cookie = conn.getHeaderField("Set-Cookie");
                } catch (Exception e) {
                    Log.e("beldavia", "cookie请求同步异常");
                    e.printStackTrace();
                } finally {
                    if (null != conn) {
                        conn.disconnect();
                    }
                }

                // A message is sent even when the request fails: the value is "" after an
                // exception and null when no header came back. It goes out as what -104 with the
                // key "cookies".
                Message msg2 = new Message();
                msg2.what = -104;
                Bundle bundle2 = new Bundle();
                bundle2.putString("cookies", cookie);
                msg2.setData(bundle2);
                webHelper.sendMessage(msg2);
            }
        }).start();
    }

    /**
     * 国密数据处理
     */
    public void handleCrypto(Map<String, String> params) {

        // Every key is copied into the shared cryptoParams object, so values from an earlier call
        // are overwritten and missing keys become null. cryptoHelper must already exist; it is
        // created in handleCryptoAction before this method can be reached.
        cryptoParams.setStatus(params.get("status"));
        cryptoParams.setCallback(params.get("callback"));
        cryptoParams.setAuthUrl(params.get("mAuthUrl"));
        cryptoParams.setPassword(params.get("password"));
        cryptoParams.setAppId(params.get("appId"));
        cryptoParams.setAppSecret(params.get("appSecret"));
        cryptoParams.setSignCode(params.get("gmSignCode"));
        cryptoParams.setUserName(params.get("gmUserName"));
        cryptoParams.setRealName(params.get("realName"));
        cryptoParams.setText(params.get("text"));
        cryptoParams.setHttpsCert(params.get("base64HttpsCert"));

        cryptoHelper.execute(cryptoParams);
    }

    /**
     * 处理证书功能
     */
    public void handleCert(Map<String, String> params) {
        // status "1" creates a certificate request from the password, "2" imports cert under sn,
        // "3" queries sn, and "4" or "5" signs text. Any other status leaves result as "".
        String status = params.get("status");
        String callback = params.get("callback");
        String pin = params.get("password");
        String ca = params.get("sn");
        String certificate = params.get("cert");
        String info = params.get("text");

        String result = "";
        boolean isEmpty = "1".equals(status);
        if (isEmpty) {
            result = certHelper.createCertRequest(pin);
        } else {
            if ("2".equals(status)) {
                result = certHelper.importCert(ca, certificate);
            } else {
                if ("3".equals(status)) {
                    result = certHelper.queryCert(ca, 5);
                } else {
                    if ("4".equals(status) || "5".equals(status)) {
                        String svrRand = certHelper.getPassword(ca);
                        //验证口令是否一致
                        if (StringUtil.isEmpty(pin) || !pin.equals(svrRand)) {
                            result = "-1";
                        } else {
                            result = certHelper.signText(ca, info);
                        }

                    }
                }
            }
        }
        // busy is cleared before the callback, so the page may start a new certificate call from
        // inside it. A wrong password with status "4" produces callback('4','-1').
        Logger2.log("证书回调：status=" + status + "  result=" + result);
        busy = false;
        webHelper.callJs(callback + "('" + status + "','" + result + "')");
    }

    /**
     * WebView and cache work is posted to the main thread. An argument of 0 only clears (finish
     * uses this), and any other value also reloads url (reloadPageNoCache passes 1).
     */
    public void reloadPage(final int reloadPage) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                //清除缓存
                try {
                    webView.clearCache(true);
                    //清空cookie
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                    //清除缓存文件
                    String filePath = CacheUtil.getDir(BeldaviaMainActivity.this);
                    CacheUtil.clear(BeldaviaMainActivity.this, filePath);
                    if (reloadPage != 0) {
                        webView.loadUrl(url);
                    }
                } catch (Exception e) {
                    // Exceptions, including a null webView when startup stopped early, are only
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 视频队列操作
     */
    public void handleQueue(Map<String, String> params) {
        // busy is cleared on entry here, unlike handleVideo, which clears it at the end.
        busy = false;
        String queueType = MapUtil.getString("queueType", params);
        String json = MapUtil.getString("data", params);
        queueHelper = QueueHelper.getInstance(getApplicationContext(), myCallback);
        // queueType "0" passes the raw JSON to startQueue. "1" parses it, adds sendFlag 1 and
        // sends the map. "2" calls stopQueue. Gson turns JSON numbers in an untyped Map into
        // Double, so a field holding 3 arrives as 3.0, while sendFlag is added as an Integer.
        Gson gson = new Gson();
        Map<String, Object> mapData = new HashMap<>();
        if ("0".equals(queueType)) {
            queueHelper.startQueue(json);
        } else if ("1".equals(queueType)) {
            mapData = gson.fromJson(json, Map.class);
            mapData.put("sendFlag", 1);
            queueHelper.sendData(mapData);

        } else if ("2".equals(queueType)) {
            mapData = gson.fromJson(json, Map.class);
            mapData.put("sendFlag", 4);
            queueHelper.stopQueue();
        }
    }

    @Override
    public void finish() {
        // Video is released and nulled before super.finish. reloadPage(0) then clears cache and
        // cookies without reloading. Both the exit dialog and closeActivity go through here.
        if (null != videoHelper) {
            videoHelper.release();
            videoHelper = null;
        }
        reloadPage(0);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 601 is the return from the app-settings screen opened in onRequestPermissionsResult and
        // needs no action. 9990 and 9991 are image results and 9992 is a QR result.
        switch (requestCode) {
            //从设置页面返回
            case 601:
                break;
            //图片回调
            case 9991:
            case 9990:
                String imgResult = scanHelper.handleImageResult(requestCode, resultCode, data, picWidth, picHeight, 1024);
                // "-1" marks a non-jpg selection: the user sees a toast and the page gets no
                // callback.
                if ("-1".equals(imgResult)) {
                    Toast.makeText(this, "请选择jpg格式图片", Toast.LENGTH_LONG).show();
                    return;
                }
                Logger2.log("图片回调：picNo=" + picNo);
                // Uses the picNo, size and jsCallback stored earlier by setPicParams.
                webHelper.callJsWithImage(jsCallback + "('" + picNo + "','" + imgResult + "')");
                break;
            //二维码扫描回调
            case 9992:
                String scanResult = scanHelper.handleScanResult(requestCode, resultCode, data);
                Logger2.log("二维码扫描：" + scanResult);
                // The function name comes from startQrScan, unless a later setPicParams replaced
                // it.
                webHelper.callJs(jsCallback + "('" + scanResult + "')");
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate to take effect on the window; a themeId of 0
        // keeps the manifest theme.
        int themeId = getIntent().getIntExtra("themeId", 0);
        if (themeId != 0) {
            this.setTheme(themeId);
        }
        super.onCreate(savedInstanceState);
        //不息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // These helpers and rootLayout must exist before startupChecks, which uses webHelper and
        // rootLayout straight away.
        certHelper = CertHelper.getInstance(this);
        webHelper = WebHelper.getInstance();
        myCallback = MyCallback.getInstance(this.getApplicationContext());
        scanHelper = PhotoSelectHelper.getInstance(BeldaviaMainActivity.this);

        rootLayout = StartBackground.createStartLayout(this);

        //检测SD卡存储权限
        if (Build.VERSION.SDK_INT < 29) {
            // Below API 29 storage permission is checked first. When its result equals
            // PERMISSION_DENIED, request 7708 is made and onCreate returns, so startupChecks runs
            // later from onRequestPermissionsResult. API 29 and above go straight to
            // startupChecks.
            int permissionCheck = p0.b_2.a(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // When this returns true, a short note about log storage is shown before the request.
            if (n0.b_2.w(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //给出权限申请说明
                Toast.makeText(this, "日志存储需授权", Toast.LENGTH_SHORT).show();
            }
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                PermissionRequester permissionRequester = new PermissionRequester();
                //申请权限
                permissionRequester.request(this, "writeLog",
                        7708);
                return;
            }
        }
        startupChecks();

    }

    @Override
    public void onDestroy() {
        Logger2.log("程序关闭");
        super.onDestroy();
    }

    /**
     * Back goes one page back only when the WebView can go back, the current URL contains
     * android_asset and the original URL does not; any other case opens the exit dialog. Every
     * path returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //true:已处理,flase：未处理
            if (null == webView) {
                showExitDialog();
                return false;
            }
            // This local url shadows the field of the same name.
            String url = webView.getUrl();
            String oriUrl = webView.getOriginalUrl();
            //可前往上一页
            if (webView.canGoBack() && !oriUrl.contains("android_asset") && url.contains("android_asset")) {
                webView.goBack();//返回上一页面
            } else {
                showExitDialog();
            }
        }
        return false;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //请求的权限与授权结果
        String permission;
        // The label defaults to storage and is replaced only for camera or audio, then used in the
        // toasts below.
        String point = "存储";
        int i = 0;
        // i is declared outside the loop so that, after the break, i != permissions.length shows
        // that a denial was found.
        for (int size = permissions.length; i < size; i++) {
            permission = permissions[i];
            //未被授权
            boolean isDenied = grantResults[i] == PackageManager.PERMISSION_DENIED;
            if (isDenied) {
                // Only the first denied permission is handled before the break.
                boolean shouldShow = this.shouldShowRequestPermissionRationale(permission);
                //获取权限名称
                if (permission.equals(Manifest.permission.CAMERA)) {
                    point = "相机";
                } else {
                    if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        point = "音频";
                    }
                }
                //勾选了不再提示、权限未授权、Android系统版本>=23
                if (!shouldShow) {
                    //跳设置给予权限
                    Toast.makeText(BeldaviaMainActivity.this,
                            "使用此功能请赐予我[" + point + "]权限", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Opens the app details page with code 601, which onActivityResult ignores.
                    // For request 7708, startupChecks is not called on this branch.
                    this.startActivityForResult(intent, 601);
                } else {
                    String noPermission = "后续流程需要该权限:" + point;
                    // When a storage request is denied but can still be asked again, startup goes
                    // on without storage and only the toast text changes.
                    if (requestCode == 7708) {
                        startupChecks();
                        noPermission = "日志存储未授权";
                    }
                    Toast.makeText(BeldaviaMainActivity.this, noPermission, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
        //权限全部申请成功
        boolean isSuccess = true;
        // A second pass asks p0.b_2.a about each requested permission again; any result equal to
        // PERMISSION_DENIED blocks the dispatch below.
        for (String permisson : permissions) {
            //判断权限有没有被全部授权
            if (p0.b_2.a(
                    this, permisson) == PackageManager.PERMISSION_DENIED) {
                isSuccess = false;
                break;
            }
        }
        //权限未全部授权时不处理
        if (i != permissions.length || !isSuccess) {
            if (requestCode == 7710 && null != cryptoHelper) {
                cryptoHelper.setRunning(false);
            }
            return;
        }

        //根据requestCOde执行不同操作
        switch (requestCode) {
            case 7700:
            case 7701:
            case 7702:
                scanHelper.takePhoto();
                return;
            case 7703:
                scanHelper.openGallery();
                return;
            case 7704:
                //QR码扫描
                scanHelper.startQrScan();
                return;
            case 7705:
            case 7706:
            case 7707:
                //视频/队列情况对接
                String isHs = MapUtil.getString("isHs", pendingParams);
                if ("1".equals(isHs)) {
                    handleQueue(pendingParams);
                } else {
                    handleVideo(pendingParams);
                }
                break;
            case 7708:
                //已经获取了存储权限
                startupChecks();
                return;
            case 7709:
                //证书
                handleCert(pendingParams);
                break;
            case 7710:
                //国密数据处理
                handleCrypto(pendingParams);
                break;
            default:
                Logger2.log("权限回调功能号错误：" + requestCode);
                return;
        }
        // Cleared only after the video, queue, cert and crypto cases; the returning cases leave
        // pendingParams as it was.
        pendingParams = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing busy on resume lets a new bridge call through even if an earlier call, such as
        // one waiting on a permission prompt, left it set.
        busy = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same reset as onResume, so a call interrupted by leaving the screen does not block the
        // next one.
        busy = false;
    }

    /**
     * js交互接口
     */
    public class JsBridge implements JSHandle.JsCallbacks {

        /**
         * Wi-Fi or mobile that is connected or connecting counts as online, and url is reloaded.
         * Offline gives a toast and no reload. Posted to uiHandler because toasts and WebView
         * calls belong on the main thread.
         */
        @Override
        public void checkNetworkAndReload() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检查wifi
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    boolean connectionWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                            && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                    //检查移动网络
                    boolean connectionMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                            && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
                    //无网络返回
                    if (!(connectionWifi || connectionMobile)) {
                        Toast.makeText(BeldaviaMainActivity.this, "网络未连接！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    webView.loadUrl(url);
                }
            });
        }

        @Override
        public void exitApp() {
            // The result fields keep their current values, so confirming reports resultCode -9
            // unless finishWithResult ran earlier.
            showExitDialog();
        }

        /**
         * Rejects an empty name and any name whose canonical path is not strictly inside the
         * Beldavia directory. "../a.txt" or "x/../../a.txt" resolve outside and "." resolves to
         * the directory itself; all three are logged and get no callback. Accepted files return
         * the saved path and a display path.
         */
        @Override
        public void saveFileToDevice(String content, String fileName, String callback) {
            String storageDir = FileHelper.getStorageDir(BeldaviaMainActivity.this);
            String dirPath = storageDir + "/Beldavia";
            if (StringUtil.isEmpty(fileName)) {
                Logger2.log("文件名无效：" + fileName);
                return;
            }
            try {
                String basePath = new File(dirPath).getCanonicalPath();
                String targetPath = new File(dirPath, fileName).getCanonicalPath();
                if (!targetPath.startsWith(basePath + File.separator)) {
                    Logger2.log("文件名无效：" + fileName);
                    return;
                }
            } catch (IOException e) {
                Logger2.log("文件路径解析异常：" + fileName);
                return;
            }
            String filePath = FileHelper.saveFile(content, dirPath, fileName);
            webHelper.callJs(callback + "('" + filePath + "','文件管理/手机存储/Beldavia/" + fileName + "')");
        }

        /**
         * The values go into activity fields because onActivityResult reads them after the picker
         * returns. They are assigned before the post, so they are in place by the time the dialog
         * opens.
         */
        @Override
        public void setPicParams(String picNo, int width, int height, String callback) {
            BeldaviaMainActivity.this.picNo = picNo;
            BeldaviaMainActivity.this.picWidth = width;
            BeldaviaMainActivity.this.picHeight = height;
            jsCallback = callback;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // picNo "6A", "6B" or "81" selects type 1, "199" selects type 2, and anything
                    // else selects 0.
                    int picType = 0;
                    if ("6A".equals(BeldaviaMainActivity.this.picNo) || "6B".equals(BeldaviaMainActivity.this.picNo) || "81".equals(BeldaviaMainActivity.this.picNo)) {
                        picType = 1;
                    } else {
                        if ("199".equals(BeldaviaMainActivity.this.picNo)) {
                            picType = 2;
                        }
                    }
                    scanHelper.showSelectDialog(BeldaviaMainActivity.this.picNo, picType);
                    if ("199".equals(BeldaviaMainActivity.this.picNo)) {
                        // Only for "199" is a StringCallback installed after the dialog is shown;
                        // it reports with the fixed first argument '99' rather than picNo.
                        scanHelper.setCallback(new StringCallback() {
                            @Override
                            public void onResult(String data) {
                                webHelper.callJsWithImage(jsCallback + "('99','" + data + "')");
                            }
                        });
                    }
                }
            });

        }

        @Override
        public void openFileManager() {
            String storageDir = FileHelper.getStorageDir(BeldaviaMainActivity.this);
            String dirPath = storageDir + "/Beldavia/";
            //打开文件管理器
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            //打开文件夹
            File folder = new File(dirPath);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(BeldaviaMainActivity.this, BeldaviaMainActivity.this.getPackageName() + ".fileprovider", folder);
            intent.setDataAndType(uri, "*/*");
            //设置类型，我这里是任意类型，任意后缀的可以这样写。
            BeldaviaMainActivity.this.startActivity(intent);
        }

        @Override
        public void finishWithResult(String msg) {
            resultMessage = msg;
            resultCode = 0;
            showExitDialog();
        }

        @Override
        public void sendDeviceInfo(String callback) {
            // Sends the device model and OS release as two quoted strings.
            webHelper.callJs(callback + "('" + Build.MODEL + "','" + Build.VERSION.RELEASE + "')");
        }

        @Override
        public void sendNetworkStatus(final String callback) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检查wifi
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    boolean connectionWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                            && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                    //检查移动网络
                    boolean connectionMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                            && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
                    //无网络返回
                    if (!(connectionWifi || connectionMobile)) {
                        Toast.makeText(BeldaviaMainActivity.this, "网络未连接！", Toast.LENGTH_LONG).show();
                        webHelper.callJs(callback + "('0')");
                        return;
                    }
                    webHelper.callJs(callback + "('1')");
                }
            });
        }

        @Override
        public void sendVersion(String callback) {
            // Both values are passed as bare numbers, not quoted strings.
            webHelper.callJs(callback + "(5,20231101)");
        }

        @Override
        public void startQrScan(String callback) {
            jsCallback = callback;
            //二维码扫描
            scanHelper.startQrScan();
        }

        @Override
        public void getPrivatePolicy(String privateKey, String callback) {
            // Replies with the stored content and a fixed '1' as the second argument.
            String content = ManagerUtil.getPrivatePolicy(BeldaviaMainActivity.this, privateKey);
            webHelper.callJs(callback + "('" + content + "','1')");
        }

        @Override
        public void openUrl(String title, String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            BeldaviaMainActivity.this.startActivity(intent);
        }

        @Override
        public void reloadPageNoCache() {
            // Clears cache and cookies, then reloads url.
            reloadPage(1);
        }

        @Override
        public void closeActivity() {
            BeldaviaMainActivity.this.finish();
        }

        @Override
        public void savePrivatePolicy(String identity, String key) {
            // Stores identity through ManagerUtil.
            ManagerUtil.savePrivatePolicy(BeldaviaMainActivity.this, identity);
        }

        @Override
        public void onReserved() {
        }

        /**
         * Marks queue requests with isHs "1" so the permission result routes them to handleQueue.
         * Permission codes: 7707 when camera and audio are both denied, 7706 when only audio is,
         * 7705 when only camera is. With both granted, handleQueue runs at once and clears busy.
         */
        @Override
        public void handleVideoQueue(String queueType, String callback, String json) {

            if (busy) {
                return;
            }
            // Set before the permission check, so further video or queue calls are dropped until a
            // handler, onResume or onStop clears it.
            busy = true;
            try {
                myCallback.setCallbackName(callback);
                pendingParams = new HashMap<>();
                pendingParams.put("data", json);
                pendingParams.put("queueType", queueType);
                pendingParams.put("isHs", "1");
            } catch (Exception e) {
                Logger2.log("格式转换异常：" + json);
                return;
            }
            //权限判断
            int permissionCheckCamera = p0.b_2.a(BeldaviaMainActivity.this,
                    Manifest.permission.CAMERA);
            int permissionCheckAudio = p0.b_2.a(BeldaviaMainActivity.this,
                    Manifest.permission.RECORD_AUDIO);

            // When this returns true, a short note is shown; the request below is made either way.
            if (n0.b_2.w(BeldaviaMainActivity.this, Manifest.permission.CAMERA)) {
                //给出权限申请说明
                Toast.makeText(BeldaviaMainActivity.this, "相机需授权", Toast.LENGTH_SHORT).show();
            }
            if (n0.b_2.w(BeldaviaMainActivity.this, Manifest.permission.RECORD_AUDIO)) {
                //给出权限申请说明
                Toast.makeText(BeldaviaMainActivity.this, "音频需授权", Toast.LENGTH_SHORT).show();
            }

            // The listener is empty; the outcome comes back through onRequestPermissionsResult
            // with the request code passed here.
            final PermissionRequester permissionRequester = new PermissionRequester();
            permissionRequester.setListener(new PermissionListener() {
            });

            //两个权限同时未申请
            if (permissionCheckCamera == PackageManager.PERMISSION_DENIED &&
                    permissionCheckAudio == PackageManager.PERMISSION_DENIED) {
                permissionRequester.request(BeldaviaMainActivity.this, "video0",
                        7707);
                return;
            }
            //只有音频未授权
            if (permissionCheckAudio == PackageManager.PERMISSION_DENIED) {
                permissionRequester.request(BeldaviaMainActivity.this, "video1",
                        7706);
                return;
            }
            //只有相机未授权
            if (permissionCheckCamera == PackageManager.PERMISSION_DENIED) {
                permissionRequester.request(BeldaviaMainActivity.this, "video2",
                        7705);
                return;
            }
            handleQueue(pendingParams);

        }

        @Override
        public void handleVideoAction(Map<String, String> params) {
            if (busy) {
                return;
            }
            busy = true;
            //权限判断
            int permissionCheckCamera = p0.b_2.a(BeldaviaMainActivity.this,
                    Manifest.permission.CAMERA);
            int permissionCheckAudio = p0.b_2.a(BeldaviaMainActivity.this,
                    Manifest.permission.RECORD_AUDIO);

            if (n0.b_2.w(BeldaviaMainActivity.this, Manifest.permission.CAMERA)) {
                //给出权限申请说明
                Toast.makeText(BeldaviaMainActivity.this, "相机需授权", Toast.LENGTH_SHORT).show();
            }
            if (n0.b_2.w(BeldaviaMainActivity.this, Manifest.permission.RECORD_AUDIO)) {
                //给出权限申请说明
                Toast.makeText(BeldaviaMainActivity.this, "音频需授权", Toast.LENGTH_SHORT).show();
            }

            final PermissionRequester permissionRequester = new PermissionRequester();
            permissionRequester.setListener(new PermissionListener() {
            });

            //两个权限同时未申请
            if (permissionCheckCamera == PackageManager.PERMISSION_DENIED &&
                    permissionCheckAudio == PackageManager.PERMISSION_DENIED) {
                permissionRequester.request(BeldaviaMainActivity.this, "video0",
                        7707);
                pendingParams = params;
                return;
            }
            //只有音频未授权
            if (permissionCheckAudio == PackageManager.PERMISSION_DENIED) {
                permissionRequester.request(BeldaviaMainActivity.this, "video1",
                        7706);
                pendingParams = params;
                return;
            }
            //只有相机未授权
            if (permissionCheckCamera == PackageManager.PERMISSION_DENIED) {
                permissionRequester.request(BeldaviaMainActivity.this, "video2",
                        7705);
                pendingParams = params;
                return;
            }

            handleVideo(params);
        }

        @Override
        public void handleCertStore(Map<String, String> params) {
            if (busy) {
                return;
            }
            busy = true;
            String callback = params.get("callback");
            String status = params.get("status");
            //判断SD卡存储权限
            if (Build.VERSION.SDK_INT < 29) {
                int permissionCheck = p0.b_2.a(BeldaviaMainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (n0.b_2.w(BeldaviaMainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //给出权限申请说明
                    Toast.makeText(BeldaviaMainActivity.this, "证书需授权存储", Toast.LENGTH_SHORT).show();

                }
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.setListener(new PermissionListener() {
                    });
                    //申请权限
                    permissionRequester.request(BeldaviaMainActivity.this, "cert",
                            7709);
                    pendingParams = params;
                    return;
                }
            }
            handleCert(params);
        }

        @Override
        public void handleCryptoAction(Map<String, String> params) {
            // The helper is created once and reused. When construction throws, the call is logged
            // and dropped, and the next call tries again.
            if (null == cryptoHelper) {
                try{
                    cryptoHelper = new CryptoHelper(BeldaviaMainActivity.this, webHelper);
                }catch (Exception e){
                    Logger2.log("创建国密对象失败");
                    return;
                }

            }

            // A missing crypto library is reported before the running flag is set, so the flag
            // stays unchanged.
            if (StringUtil.isEmpty(CryptoHelper.getLibPath())) {
                Toast.makeText(BeldaviaMainActivity.this, "未集成国密组件", Toast.LENGTH_LONG).show();
                return;
            }

            if (cryptoHelper.isRunning()) {
                return;
            }
            // Set before any permission request, so repeated calls during the prompt are ignored
            // until the flag is cleared, for example by the 7710 denial path in
            // onRequestPermissionsResult.
            cryptoHelper.setRunning(true);
            String status = params.get("status");
            String callback = params.get("callback");
            //判断SD卡存储权限
            if (Build.VERSION.SDK_INT < 29) {
                int permissionCheck = p0.b_2.a(BeldaviaMainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (n0.b_2.w(BeldaviaMainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //给出权限申请说明
                    Toast.makeText(BeldaviaMainActivity.this, "证书需授权存储", Toast.LENGTH_SHORT).show();

                }
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.setListener(new PermissionListener() {
                    });
                    //申请权限
                    permissionRequester.request(BeldaviaMainActivity.this, "cert",
                            7710);
                    pendingParams = params;
                    return;
                }
            }
            handleCrypto(params);
        }
    }
}
