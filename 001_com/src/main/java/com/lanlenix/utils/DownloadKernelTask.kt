/*
 * Runs one WebView kernel download as a no-argument function. downloadFile is called with the
 * selected URL and targetFile, and each progress value is forwarded to the listener. Then
 * validateKernelApk, makeApkReadOnly and savePendingKernel run in that order, each only if the
 * previous step returned normally, before the log line and onSuccess.
 */
package com.lanlenix.utils

import android.content.Context
import android.util.Log
import java.io.File

internal class DownloadKernelTask(
    private val selected: WebViewKernelUpgradeManager.KernelInfo,
    private val targetFile: File,
    private val appContext: Context,
    private val callback: WebViewKernelUpgradeManager.DownloadListener,
) : () -> Unit {
    override fun invoke() {
        try {
            WebViewKernelUpgradeManager.downloadFile(selected.downloadUrl, targetFile) { progress ->
                callback.onProgress(progress)
            }
            WebViewKernelUpgradeManager.validateKernelApk(
                appContext,
                targetFile,
                selected.packageName,
                selected.abi,
            )
            WebViewKernelUpgradeManager.makeApkReadOnly(targetFile)
            WebViewKernelUpgradeManager.savePendingKernel(
                appContext,
                targetFile,
                selected.packageName,
                selected.abi,
            )
            Log.i(
                "WebViewKernelUpgrade",
                "downloaded webview kernel, provider=${selected.provider}, abi=${selected.abi}",
            )
            callback.onSuccess(targetFile)
        } catch (t: Throwable) {
            // Any Throwable from any step lands here, including one thrown by onProgress or
            // onSuccess, so targetFile goes to safeDelete before onError is called.
            WebViewKernelUpgradeManager.safeDelete(targetFile)
            callback.onError(t)
        }
    }
}
