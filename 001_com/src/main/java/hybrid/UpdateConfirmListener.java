/*
 * Positive-button listener for the update dialog; it starts a prompted download in the given
 * fragment, showing the progress dialog.
 */
package hybrid;

import android.content.DialogInterface;

public class UpdateConfirmListener implements DialogInterface.OnClickListener {
        public final HybridWebFragment fragment;

        public UpdateConfirmListener(HybridWebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.downloadUpdate(true);
        }
    }
