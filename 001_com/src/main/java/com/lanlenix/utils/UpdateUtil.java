/*
 * Checks the server for a newer app version and shows an update dialog, at most once a day unless
 * the update is forced or the caller asks. It downloads the APK through DownloadManager and
 * installs it via FileProvider, falling back to opening the download link. Static fields carry
 * state between steps: downloadId ties the enqueue to the completion receiver, downloadUrl and
 * expectedMd5 serve the fallback and the check, and installReady gates auto-install. Progress is
 * posted to a Handler as what=0 with a percent, or what=-1 with an error text. When a check ends
 * without a dialog, or the dialog is dismissed, a SHOW_LIVE BusDialogJob is posted.
 */
package com.lanlenix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.network.ApiCallback;
import app.network.UserApi;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.Update;
import com.lanlenix.model.rxbus.BusDialogJob;
import com.lanlenix.view.dialog.UpdateDialog;

import com.lanlenix.utils.RxBus;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UpdateUtil {

    /**
     * Set true by startDownloadWithToast and false by startDownloadQuietly; the receiver
     * auto-installs only when it is true.
     */
    public static boolean installReady = true;
    /**
     * -1 means no tracked download. It is set by enqueue and set back to -1 by the receiver once a
     * successful download has a local path.
     */
    public static long downloadId = -1;
    /**
     * Only one dialog is kept; onDialogDismiss clears it so the next showUpdateDialog builds a new
     * one.
     */
    public static UpdateDialog updateDialog;
    /**
     * 是否有新版本的通知
     */
    public static rx.subjects.PublishSubject<Boolean> updateSubject = rx.subjects.PublishSubject.create();
    /**
     * Written by checkUpdate just before updateSubject emits, so subscribers reading it see the
     * new value.
     */
    public static boolean hasNewVersion = false;
    //最新版本
    public static String latestVersion = "";
    //目前的下载链接
    public static String downloadUrl;
    //期望的md5
    public static String expectedMd5;

    public static boolean isInstallReady() {
        return installReady;
    }

    /**
     * If a dialog already exists it is shown again with its original info, and the updateInfo
     * passed here is ignored.
     */
    public static void showUpdateDialog(BaseActivity activity, Update.UpdateInfo updateInfo) {
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(activity, updateInfo);
            updateDialog.setOnDismissListener(UpdateUtil::onDialogDismiss);
        }
        updateDialog.show();
    }

    /**
     * 尝试安装已存在的APK
     */
    public static boolean tryInstallExisting(Context context, Update.UpdateInfo data) {
        // Stores the link and checksum in statics so that openDownloadPage and the receiver can
        // use them later.
        downloadUrl = data.link.trim();
        expectedMd5 = StringUtils.nullToEmpty(data.file_feature).trim();

        // First asks DownloadManager for the file of the last enqueued download and installs it
        // without a checksum test; an exception is logged and the file lookup below follows.
        if (downloadId != -1) {
            try {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                if (uri != null) {
                    Logger.debugTagged("testUpdate", "通过 DownloadManager 获取文件: " + uri);
                    installFromUri(context, uri);
                    return true;
                }
            } catch (Exception e) {
                Logger.debugTagged("testUpdate", "DownloadManager 获取文件失败: " + e.getMessage());
            }
        }
        // getExternalFilesDir returns null when external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null || !dir.exists()) {
            // 目录不存在，说明文件也一定不存在
            return false;
        }
        // Uses the same name that downloadApk gives its download, for example version "7.5.0"
        // becomes smm_v7.5.0.apk.
        Uri downloadedFilePath = Uri.withAppendedPath(Uri.fromFile(dir),
                "smm_v".concat(data.version).concat(".apk"));
        if (downloadedFilePath != null) {
            try {
                // Converts the android Uri into a java.net.URI because File accepts only a file:
                // URI.
                URI uri = new URI(downloadedFilePath.toString());
                File file = new File(uri);
                if (file.exists()) {
                    String md5 = CryptoUtils.fileMd5(file);
                    Logger.info("testUpdate-md5===" + md5);
                    // A checksum mismatch deletes the stale file and returns false so the caller
                    // downloads again.
                    if (StringUtils.isNotEmpty(expectedMd5) && !expectedMd5.equals(md5)) {
                        file.delete();
                        return false;
                    }
                    installApk(context, downloadedFilePath.toString());
                    Logger.debugTagged("testUpdate", "文件已存在");
                    return true;
                }
            } catch (Exception e) {
                // Any failure here, including one from installApk, opens the download link and
                // then returns false.
                openDownloadPage(context);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the local path of a verified file named by the version argument (with "/" and ":"
     * left unencoded), or "" if it is missing, mismatched or fails. It sets downloadUrl but checks
     * against whatever expectedMd5 was last stored.
     */
    public static String getDownloadedFilePath(Context context, String link, String version) {
        downloadUrl = link;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null || !dir.exists()) {
            // 目录不存在，说明文件也一定不存在
            return "";
        }
        Uri downloadedFilePath = Uri.withAppendedPath(Uri.fromFile(dir),
                Uri.encode(version, "/:"));
        if (downloadedFilePath != null) {
            try {
                URI uri = new URI(downloadedFilePath.toString());
                File file = new File(uri);
                if (file.exists()) {
                    String md5 = CryptoUtils.fileMd5(file);
                    Logger.info("testUpdate-md5===" + md5);
                    if (StringUtils.isNotEmpty(expectedMd5) && !expectedMd5.equals(md5)) {
                        file.delete();
                        return "";
                    }
                    return file.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The current version goes to UserApi.checkUpdate, and the response decides among the dialog,
     * a toast, or only the SHOW_LIVE event.
     */
    public static void checkUpdate(BaseActivity activity, boolean showDialog,
                                   UpdateCallback callback) {
        String currentVersion = getCurrentVersion(activity);
        UserApi.checkUpdate(currentVersion, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // onFinished runs before the response is handled, on success and on error alike.
                if (callback != null) {
                    callback.onFinished();
                }

                // A null result returns without posting SHOW_LIVE.
                Update update = (Update) result;
                if (update == null) {
                    return;
                }

                // Code 0 means the check succeeded; any other code shows the server's message as a
                // toast.
                if (update.code == 0) {
                    Update.UpdateInfo data = update.data;
                    if (data != null) {
                        hasNewVersion = data.update;
                        latestVersion = data.version;
                        updateSubject.onNext(data.update);

                        if (data.update) {
                            // 有版本出现，统一处理
                            handleUpdateInfo(activity, data, showDialog);
                        } else {
                            // No update means no dialog, so the next queued dialog job is
                            // triggered right away.
                            RxBus.getDefault().post(new BusDialogJob(BusDialogJob.SHOW_LIVE));
                        }
                    }
                } else {
                    ToastUtils.show(activity, update.msg);
                    RxBus.getDefault().post(new BusDialogJob(BusDialogJob.SHOW_LIVE));
                }
            }

            @Override
            public void onError(VolleyError e) {
                if (callback != null) {
                    callback.onFinished();
                }
                RxBus.getDefault().post(new BusDialogJob(BusDialogJob.SHOW_LIVE));
            }
        });
    }

    /** Whether a newer version exists, each time checkUpdate learns it. */
    public static rx.Observable<Boolean> newVersionObservable = updateSubject;
    /**
     * Same subject as newVersionObservable. Static initializers run in textual order, so
     * updateSubject is already set when these fields are assigned.
     */
    public static rx.Observable<Boolean> updateAvailable = updateSubject;

    /**
     * Ignores the context and returns the same constant as getCurrentVersion.
     */
    public static String getVersionName(Context context) {
        return getCurrentVersion(null);
    }

    public static String getCurrentVersion(BaseActivity activity) {
        // A hard-coded constant, and it is what checkUpdate reports to the server.
        return "7.4.71";
    }

    /**
     * 下载完成时回调
     */
    public interface UpdateCallback {
        /**
         * checkUpdate calls this as soon as the version-check request returns, whether it
         * succeeded or failed.
         */
        void onFinished();
    }

    /**
     * 广播监听下载完成
     *
     */
    public static class DownLoadCompleteReceiver extends BroadcastReceiver {
        /**
         * Handles ACTION_DOWNLOAD_COMPLETE only for the download tracked in downloadId. It
         * verifies the file and either installs it or opens the download link. Any exception shows
         * an app-store toast.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Downloads started by startDownloadQuietly leave installReady false, so they
                    // are not auto-installed here.
                    if (!UpdateUtil.isInstallReady()) {
                        return;
                    }
                    // Ignores broadcasts for other or older downloads; only the id stored at the
                    // last enqueue matches.
                    if (UpdateUtil.downloadId == -1 || downId == -1 || UpdateUtil.downloadId != downId) {
                        return;
                    }
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Filtering by STATUS_SUCCESSFUL gives an empty cursor for failed downloads,
                    // so nothing happens for them.
                    query.setFilterById(downId).setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                    DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Cursor cursor = dManager.query(query);
                    try {

                    if (cursor.moveToFirst()) {
                        // COLUMN_LOCAL_URI is a file: URI string, which is later turned into a
                        // File through java.net.URI.
                        String downloadedPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (StringUtils.isEmpty(downloadedPath)) {
                            return;
                        }
                        // Cleared before installing, so a repeated broadcast for this id is
                        // ignored and tryInstallExisting falls back to the file lookup.
                        UpdateUtil.downloadId = -1;

                        URI uri = new URI(downloadedPath);
                        File file = new File(uri);
                        if (file.exists()) {
                            String md5 = CryptoUtils.fileMd5(file);
                            Logger.info("testUpdate-md5===" + md5);
                            // A mismatch sends the user to the download link; a match, or no
                            // expected checksum, installs the file and tells an open dialog.
                            if (!StringUtils.isEmpty(expectedMd5) && !expectedMd5.equals(md5)) {
                                // md5不对，转到下载链接
                                openDownloadPage(context);
                            } else {
                                //md5正确,那么就安装apk
                                UpdateUtil.installApk(context, downloadedPath);
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.onDownloadFinished();
                                }
                            }
                        }
                    }
                    } finally {
                        // The finally block also runs for the early return on an empty path, so
                        // the cursor is always closed.
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // Uses the application context because the receiver's context may not show toasts
                // reliably.
                Toast.makeText(SmmApplication.getInstance().getApplicationContext(),
                        "请到应用商店下载最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 安装APK
     *
     */
    public static void installApk(Context mContext, String fileUri) throws URISyntaxException {
        Logger.debugTagged("testUpdate", "fileUri:" + fileUri);
        // 使用Intent.ACTION_VIEW-打开该文件：
        Intent intent = new Intent();
        // Needed because this is also called with a receiver's context, which is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 来自非Activity，必须设置
        intent.setAction(Intent.ACTION_VIEW);
        // 要打开的下载下来的文件的uri
        File file = new File(new URI(fileUri));
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, "com.lanlenix.fileprovider", file);
        Logger.debugTagged("testUpdate", "uri:" + uri);
        // Lets the installer read the content URI that FileProvider returned.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // 打开
        mContext.startActivity(intent);
    }

    /**
     * Passes a DownloadManager URI straight to the installer; if starting fails, it falls back to
     * the download link.
     */
    public static void installFromUri(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debugTagged("testUpdate", "安装失败: " + e.getMessage());
            openDownloadPage(context);
        }
    }

    /**
     * Does nothing when no download URL has been stored yet.
     */
    public static void openDownloadPage(Context context) {
        if (StringUtils.isNotEmpty(downloadUrl)) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Clears the cached dialog so the next showUpdateDialog builds a new one, then triggers the
     * next queued dialog job.
     */
    public static void onDialogDismiss(DialogInterface dialog) {
        updateDialog = null;
        System.out.println("发送显示直播弹窗");
        RxBus.getDefault().post(new BusDialogJob(BusDialogJob.SHOW_LIVE));
    }

    /**
     * 下载apk
     *
     */
    public static void downloadApk(final Activity activity, String url, String versionCode, final Handler handler) {
        // Names the file smm_v<version>.apk, which is the same name tryInstallExisting looks for.
        startDownloadWithToast(activity, url, "smm_v".concat(versionCode).concat(".apk"), handler);
    }

    /**
     * 下载并提示
     *
     */
    public static void startDownloadWithToast(final Activity activity, String url,
                                              String fileName, final Handler handler) {    //启动子线程下载任务
        // Stores the trimmed URL for fallback and saves the download in the app's external
        // Downloads dir over mobile or Wi-Fi, with no roaming and a visible notification.
        try {
            downloadUrl = url.trim();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//通知栏显示
            request.setTitle("下载");
            request.setDescription("掌上有色");
            request.setAllowedOverRoaming(false);
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
            final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // The poller is built before enqueue but started after it, so the downloadId read
            // inside run() is already the new id.
            Thread thread = new Thread(new Runnable() {
                final Handler mHandler = handler;

                @SuppressLint("Range")
                @Override
                public void run() {
                    int fresh = 1;
                    NumberFormat df = new DecimalFormat("0.00");
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Reads the static downloadId once, so a later download that changes it does
                    // not redirect this loop.
                    query.setFilterById(downloadId);
                    DownloadManager manager = (DownloadManager) activity
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    while (fresh != 0) {
                        Cursor cursor = null;
                        try {
                            cursor = manager.query(query);
                            if (cursor != null && cursor.moveToFirst()) {
                                int downloadBytes = cursor.getInt(cursor
                                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int totalBytes = cursor.getInt(cursor
                                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                // Before the size is known the total is not positive, so no
                                // progress is sent. For example, 2,500,000 of 10,000,000 bytes
                                // sends 25.0f.
                                if (totalBytes > 0) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    float progress = (float) downloadBytes / totalBytes * 100;
                                    msg.obj = progress;
                                    mHandler.sendMessage(msg);
                                    Logger.info("下载进度:" + df.format(progress) + "%");
                                }
                            }

                            //检查下载是否完成
                            int status = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
                            // Success ends the loop after one more 500 ms sleep, and STATUS_FAILED
                            // jumps to the error message. A null or empty cursor also fails at the
                            // getInt call and is reported the same way.
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                fresh = 0;
                            } else if (status == DownloadManager.STATUS_FAILED) {
                                throw new IllegalStateException("download failed");
                            }
                            // Polls DownloadManager every 500 ms until the download succeeds or
                            // fails.
                            Thread.sleep(500);

                        } catch (Exception e) {
                            // Any exception, including an interrupt, sends what=-1 with a retry
                            // message and stops polling.
                            Logger.errorWithThrowable("testUpdate", e);
                            Message msg = new Message();
                            msg.what = -1;
                            msg.obj = "下载失败，请重试";
                            mHandler.sendMessage(msg);
                            break;
                        } finally {
                            // Closes each iteration's cursor, whether that iteration succeeds or
                            // fails.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            });
            Logger.debugTagged("testUpdate", "添加下载");
            ToastUtils.show(activity, "已经开始下载了!");
            // installReady is set before enqueue, so the completion receiver installs this
            // download automatically.
            installReady = true;
            downloadId = downloadManager.enqueue(request);
            thread.start();
        } catch (Exception e) {
            Logger.errorWithThrowable("testUpdate", e);
            e.printStackTrace();
        }
    }

    // 只下载不提示
    public static void startDownloadQuietly(final Activity activity, String url,
                                            String fileName, final Handler handler) {    //启动子线程下载任务
        // Same as startDownloadWithToast except that it shows no toast and sets installReady
        // false, so the receiver will not install the file.
        try {
            downloadUrl = url.trim();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//通知栏显示
            request.setTitle("下载");
            request.setDescription("掌上有色");
            request.setAllowedOverRoaming(false);
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
            final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Thread thread = new Thread(new Runnable() {
                final Handler mHandler = handler;

                @SuppressLint("Range")
                @Override
                public void run() {
                    int fresh = 1;
                    NumberFormat df = new DecimalFormat("0.00");
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    DownloadManager manager = (DownloadManager) activity
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    while (fresh != 0) {
                        Cursor cursor = null;
                        try {
                            cursor = manager.query(query);
                            if (cursor != null && cursor.moveToFirst()) {
                                int downloadBytes = cursor.getInt(cursor
                                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int totalBytes = cursor.getInt(cursor
                                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                if (totalBytes > 0) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    float progress = (float) downloadBytes / totalBytes * 100;
                                    msg.obj = progress;
                                    mHandler.sendMessage(msg);
                                    Logger.info("下载进度:" + df.format(progress) + "%");
                                }
                            }

                            //检查下载是否完成
                            int status = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                fresh = 0;
                            } else if (status == DownloadManager.STATUS_FAILED) {
                                throw new IllegalStateException("download failed");
                            }
                            Thread.sleep(500);

                        } catch (Exception e) {
                            Logger.errorWithThrowable("testUpdate", e);
                            Message msg = new Message();
                            msg.what = -1;
                            msg.obj = "下载失败，请重试";
                            mHandler.sendMessage(msg);
                            break;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            });
            Logger.debugTagged("testUpdate", "添加下载");
            downloadId = downloadManager.enqueue(request);
            installReady = false;
            thread.start();
        } catch (Exception e) {
            Logger.errorWithThrowable("testUpdate", e);
            e.printStackTrace();
        }
    }

    /**
     * showDialog true always shows the dialog. Otherwise a non-forced update is shown at most once
     * per day, timed from the stamp stored in SpUtils.
     */
    public static void handleUpdateInfo(BaseActivity activity, Update.UpdateInfo data, boolean showDialog) {
        if (showDialog) {
            showUpdateDialog(activity, data);
            return;
        }
        String lastTime = SpUtils.getString(SpUtils.updateShowTimeKey);
        if(!data.force && !StringUtils.isEmpty(lastTime)) {
            // The stored value is the millisecond string written below. For example, if it was
            // shown at T, calls before T + 86,400,000 skip the dialog and post SHOW_LIVE.
            Long lastCheckTime = Long.parseLong(lastTime) + DateUtils.DAY_IN_MILLIS;
            long currentTime = System.currentTimeMillis();
            if (currentTime < lastCheckTime) {
                System.out.println("发送显示直播弹窗");
                RxBus.getDefault().post(new BusDialogJob(BusDialogJob.SHOW_LIVE));
                return;
            }
        }
        // The time is recorded before showing, so later non-forced checks within a day are
        // throttled even if the dialog is dismissed at once.
        SpUtils.saveStringAndSync(SpUtils.updateShowTimeKey, String.valueOf(System.currentTimeMillis()));
        showUpdateDialog(activity, data);
    }
}
