/*
 * Turns kernel download events into updates on a KernelUpgradeDialog, posting every callback
 * through UIThreadUtil.runOnUiThread before it touches the dialog's views. Progress disables the
 * action button and shows a two-decimal percentage, while success or failure hands off to the
 * dialog's showResult.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.utils.WebViewKernelUpgradeManager;
import com.tachikoma.core.utility.UIThreadUtil;

import java.io.File;

public class KernelUpgradeCallback implements WebViewKernelUpgradeManager.KernelUpgradeListener {

	public final KernelUpgradeDialog dialog;

	public KernelUpgradeCallback(KernelUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgress(int progress) {
		UIThreadUtil.runOnUiThread(() -> showProgress(progress));
	}

	@Override
	public void onSuccess(File temp) {
		UIThreadUtil.runOnUiThread(this::onDownloadSucceeded);
	}

	@Override
	public void onError(Throwable t) {
		UIThreadUtil.runOnUiThread(this::onDownloadFailed);
	}

	private void onDownloadSucceeded() {
		dialog.showResult(true);
	}

	private void onDownloadFailed() {
		dialog.showResult(false);
	}

	/**
	 * Example: progress 45 shows as "45.00"; the button stays dimmed and disabled until showResult
	 * re-enables it.
	 */
	private void showProgress(int progress) {
		dialog.actionButton.setText("正在下载升级组件" + dialog.percentFormat.format(progress) + "%");
		dialog.actionButton.setAlpha(0.5F);
		dialog.actionButton.setEnabled(false);
	}
}
