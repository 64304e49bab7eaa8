/*
 * Negative-button listener for the update dialog; choosing it only closes the dialog, so no update
 * is downloaded.
 */
package hybrid;

import android.content.DialogInterface;

public class UpdateCancelListener implements DialogInterface.OnClickListener {
        public final HybridWebFragment fragment;

        public UpdateCancelListener(HybridWebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 什么都不做
        }
    }
