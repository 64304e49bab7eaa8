/*
 * Error callback for CardShareDialog's storage permission request: any error shows the
 * permission-denied notice for storage, using the dialog's activity.
 */
package app.card.ui;

import rx.functions.Action1;

import com.lanlenix.utils.PermissionUtils;

class SaveErrorHandler implements Action1<Throwable> {
    final CardShareDialog dialog;

    SaveErrorHandler(CardShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Throwable throwable) {
        PermissionUtils.showPermissionDenied(CardShareDialog.getActivity(dialog), "存储");
    }
}
