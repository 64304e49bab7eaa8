/*
 * Relays kernel-download events from WebViewKernelUpgradeManager to an UpgradeDialog. Each
 * listener callback posts its work to the dialog's main-looper handler, so text and button changes
 * run on the UI thread whichever thread reports the download. Progress dims and disables the
 * action button while it shows a percentage, and success or failure hands over to
 * setUpgradeResult.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.utils.WebViewKernelUpgradeManager;

import java.io.File;

public class KernelDownloadCallback implements WebViewKernelUpgradeManager.DownloadListener {

    public final UpgradeDialog dialog;
    public KernelDownloadCallback(UpgradeDialog upgradeDialog) {
        dialog = upgradeDialog;
    }

    private void onDownloadSuccess() {
        dialog.setUpgradeResult(true);
    }

    private void onDownloadFailed() {
        dialog.setUpgradeResult(false);
    }

    private void showProgress(int progress) {
        // progress arrives as an int and is formatted with two decimals, so 42 is shown as 42.00%.
        UpgradeDialog.getActionButton(dialog).setText("正在下载升级组件" + UpgradeDialog.getPercentFormat(dialog).format(progress) + "%");
        UpgradeDialog.getActionButton(dialog).setAlpha(0.5f);
        UpgradeDialog.getActionButton(dialog).setEnabled(false);
    }

    @Override
    public void onProgress(int progress) {
        UpgradeDialog.getProgressHandler(dialog).post(() -> showProgress(progress));
    }

    @Override
    public void onSuccess(File kernelFile) {
        UpgradeDialog.getProgressHandler(dialog).post(this::onDownloadSuccess);
    }

    @Override
    public void onError(Throwable t) {
        UpgradeDialog.getProgressHandler(dialog).post(this::onDownloadFailed);
    }
}
