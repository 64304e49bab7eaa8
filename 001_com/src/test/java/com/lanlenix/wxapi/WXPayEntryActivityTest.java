/*
 * Checks the static paySuccess flag that WXPayEntryActivity sets from onResp. The flag is static,
 * so it outlives each activity and carries over between tests. The first test resets it before
 * building the screen, and the second feeds onResp answers built by resp() one at a time.
 */
package com.lanlenix.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The WeChat pay callback: no WeChat here, so the screen closes unpaid; only a pay answer with code 0 counts as paid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Fixes the answer's type by overriding getType and sets errCode directly, so onResp can be
     * fed any pair of type and code.
     */
    private static BaseResp resp(int type, int code) {
        BaseResp r = new BaseResp() {
            public int getType() {
                return type;
            }
        };
        r.errCode = code;
        return r;
    }

    @Test
    public void opensWithoutWeChatAndClosesUnpaid() {
        // Reset first because the static flag may still be true from an earlier test.
        WXPayEntryActivity.paySuccess = false;
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(WXPayEntryActivity.paySuccess);
    }

    @Test
    public void onlyAPayAnswerWithCodeZeroIsPaid() {
        // The activity is only created, not set up, so its lifecycle does not run; onResp is
        // called directly on it.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        // A nonzero code on a pay answer leaves the flag false.
        activity.onResp(resp(ConstantsAPI.COMMAND_PAY_BY_WX, -2));
        assertFalse(WXPayEntryActivity.paySuccess);
        // Code 0 on a type other than pay also leaves it false.
        activity.onResp(resp(ConstantsAPI.COMMAND_PAY_BY_WX + 1, 0));
        assertFalse(WXPayEntryActivity.paySuccess);
        activity.onResp(resp(ConstantsAPI.COMMAND_PAY_BY_WX, 0));
        assertTrue(WXPayEntryActivity.paySuccess);
    }
}
