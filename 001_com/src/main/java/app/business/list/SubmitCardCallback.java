/*
 * Result handler for the card-submission screen opened from CardWallFragment: RESULT_OK shows a
 * success toast, and any other result code is ignored.
 */
package app.business.list;

import android.app.Activity;
import android.content.Intent;

import activity.result.ActivityResultHelper;

import com.lanlenix.utils.ToastUtils;

public class SubmitCardCallback extends ActivityResultHelper.ResultCallback {

    private final CardWallFragment cardWallFragment;

    public SubmitCardCallback(CardWallFragment cardWallFragment, int requestCode) {
        super(requestCode);
        this.cardWallFragment = cardWallFragment;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.show("递名片成功");
        }
    }
}
