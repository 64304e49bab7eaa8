/*
 * Result callback for the card-sending screen: on RESULT_OK it shows a success toast, and any
 * other result code passes silently.
 */
package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.lanlenix.utils.ToastUtils;

import activity.result.ActivityResultHelper;

public class CardSendResultCallback extends ActivityResultHelper.ResultCallback {
    public final CompanyCardListFragment fragment;

    public CardSendResultCallback(CompanyCardListFragment fragment, int requestCode) {
        // The base class stores the request code.
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.show("递名片成功");
        }
    }
}
