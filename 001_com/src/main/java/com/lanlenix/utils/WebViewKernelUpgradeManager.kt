/*
 * Builds the kernel download address from ApiConfig.baseUrl and the device's first supported ABI.
 * With no ABI there is no kernel info, so the entry row hides and downloadKernel reports an error.
 * downloadKernel runs DownloadKernelTask on a new thread, with webview_kernel.apk in the app's
 * files dir as the target. downloadFile, validateKernelApk, makeApkReadOnly and savePendingKernel
 * are separate steps, and each one throws IllegalStateException when it fails. The pending
 * kernel's path, package and abi are stored in the webview_kernel preferences, and restartApp
 * relaunches the app in a cleared task.
 */
package com.lanlenix.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.webkit.WebView
import app.network.ApiConfig
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Upgrade of the WebView kernel: the settings row and dialogs show the current kernel and the one
 * the app's server offers (under ApiConfig.baseUrl, per ABI); the downloaded apk is checked, made
 * read-only and kept as the pending kernel, which is taken up when the app restarts.
 */
object WebViewKernelUpgradeManager {
    private const val PREFS = "webview_kernel"
    /**
     * This becomes KernelInfo.packageName, the package a downloaded apk is expected to have.
     */
    private const val KERNEL_PACKAGE = "com.google.android.webview"

    class KernelInfo(val provider: String, val packageName: String, val abi: String, val downloadUrl: String)

    interface DownloadListener {
        fun onProgress(progress: Int)
        fun onSuccess(kernelFile: File)
        fun onError(t: Throwable)
    }

    interface KernelUpgradeListener : DownloadListener

    class KernelDownloadInfo(
        val currentVersion: String?,
        val currentKernel: String,
        val downloadVersion: String,
        val downloadVersionCode: String,
        val downloadVariant: String,
        val isSupported: Boolean,
    ) {
        val isUpgradeSupported: Boolean get() = isSupported
    }

    private fun kernelInfo(): KernelInfo? {
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI. An empty array gives
        // null, and a null here disables the upgrade.
        val abi = Build.SUPPORTED_ABIS.firstOrNull() ?: return null
        return KernelInfo("server", KERNEL_PACKAGE, abi, ApiConfig.baseUrl + "/app/webview/kernel?abi=" + abi)
    }

    /** The row shows on devices whose WebView can be replaced (Android 8 and later). */
    fun shouldShowKernelUpgradeEntry(): Boolean = getKernelDownloadInfo().isSupported

    fun getKernelDownloadInfo(): KernelDownloadInfo {
        // getCurrentWebViewPackage needs Android 8. Before that, currentVersion is null and
        // currentKernel is "".
        val current = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage() else null
        val info = kernelInfo()
        // downloadVersion is always "latest", and downloadVersionCode and downloadVariant both
        // carry the ABI.
        return KernelDownloadInfo(
            current?.versionName,
            current?.packageName ?: "",
            "latest",
            info?.abi ?: "",
            info?.abi ?: "",
            info != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O,
        )
    }

    /** Downloads on a worker thread; the listener hears from that thread. */
    fun downloadKernel(activity: Activity, listener: DownloadListener) {
        val info = kernelInfo()
        if (info == null) {
            // This error reaches the listener on the caller's thread, not on the worker thread.
            listener.onError(IllegalStateException("no kernel for this device"))
            return
        }
        val target = File(activity.filesDir, "webview_kernel.apk")
        val task = DownloadKernelTask(info, target, activity.applicationContext, listener)
        Thread { task() }.start()
    }

    fun downloadFile(url: String, target: File, onProgress: (Int) -> Unit) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Any status other than 200 fails before the target file is opened, so an existing
            // file is left as it was.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("download failed: " + connection.responseCode)
            }
            // When the length is unknown this is -1, and then no progress is reported. Worked
            // through, done 2,500,000 of 5,000,000 gives 250,000,000 / 5,000,000 = 50. The math
            // uses Long, so large files do not overflow.
            val total = connection.contentLengthLong
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        if (total > 0) onProgress((done * 100 / total).toInt())
                    }
                }
            }
        } finally {
            // This also runs when the status check or the copy throws.
            connection.disconnect()
        }
    }

    /** The file must be an apk of the expected package. */
    fun validateKernelApk(context: Context, apk: File, packageName: String, abi: String) {
        val archive = context.packageManager.getPackageArchiveInfo(apk.path, 0)
        // getPackageArchiveInfo gives null for a file that is not a readable apk. The abi argument
        // only appears in the error message.
        if (archive == null || archive.packageName != packageName) {
            throw IllegalStateException("not a $packageName apk for $abi")
        }
    }

    fun makeApkReadOnly(apk: File) {
        // setReadOnly returning false is turned into an exception, so callers can stop before the
        // file is recorded.
        if (!apk.setReadOnly()) throw IllegalStateException("cannot make ${apk.name} read-only")
    }

    fun savePendingKernel(context: Context, apk: File, packageName: String, abi: String) {
        // apply writes in the background. Each call replaces the three stored keys.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("path", apk.path).putString("package", packageName).putString("abi", abi).apply()
    }

    fun safeDelete(file: File) {
        try {
            // A false result is ignored, and only a SecurityException is caught and logged.
            file.delete()
        } catch (e: SecurityException) {
            Log.e("WebViewKernelUpgrade", "delete failed", e)
        }
    }

    /** Starts the app afresh so the pending kernel is taken up. */
    fun restartApp(activity: Activity) {
        // If there is no launch intent, the method returns and the current screens stay open.
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        // finishAffinity closes this activity and the ones below it in the same task.
        activity.finishAffinity()
    }
}
