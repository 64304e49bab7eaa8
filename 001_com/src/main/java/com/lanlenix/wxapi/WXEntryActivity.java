package com.lanlenix.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lanlenix.base.MainActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.SchemeUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class WXEntryActivity extends WXCallbackActivity {
    /**
     * Set in onCreate; onNewIntent uses it without a null check, so it relies on onCreate having
     * run first.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.info("WXEntryActivity===onreq===");
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            Logger.info("WXEntryActivity===" + req.message.messageExt);
            if (StringUtils.isNotEmpty(req.message.messageExt)) {
                if (req.message.messageExt.startsWith("smmapp://")) {
                    SchemeUtils.openScheme(this, req.message.messageExt, true);
                } else {
                    ActivityUtils.startActivity(this, MainActivity.class);
                }
            } else {
                ActivityUtils.startActivity(this, MainActivity.class);
            }
            // Finishing removes this callback screen once the chosen target has been started,
            // whichever branch ran.
            finish();
        } else {
            super.onReq(baseReq);

        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info("WXEntryActivity===onresp===");
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            Logger.info("WXEntryActivity===" + launchMiniProResp.extMsg);
            // The && short-circuits, so startsWith is checked only after isNotEmpty has accepted
            // extMsg.
            if (StringUtils.isNotEmpty(launchMiniProResp.extMsg) &&
                    launchMiniProResp.extMsg.startsWith("smmapp://")) {
                SchemeUtils.openScheme(this, launchMiniProResp.extMsg, true);
            } else {
                ActivityUtils.startActivity(this, MainActivity.class);
            }
            finish();
        } else {
            super.onResp(resp);
        }
    }
}
