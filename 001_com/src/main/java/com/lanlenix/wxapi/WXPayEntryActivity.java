/*
 * Handles the intent WeChat sends back after a payment. onCreate and onNewIntent pass it to the
 * SDK, which calls onReq or onResp, and both of those close the screen. A pay response records in
 * paySuccess whether errCode was 0; other response types leave the flag as it was.
 */
package com.lanlenix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat pay result. The paying screens read the static paySuccess flag when they
 * resume; only a pay answer with error code 0 sets it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static boolean paySuccess;
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent the SDK cannot handle leaves nothing to wait for, so the screen closes at
        // once.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            paySuccess = resp.errCode == 0;
        }
        finish();
    }
}
