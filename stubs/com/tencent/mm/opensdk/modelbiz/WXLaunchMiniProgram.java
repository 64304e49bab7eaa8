// Stand-in for the WeChat SDK's mini-program launch request and answer (see IWXAPI).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Holds the launch fields and reports the launch type only; unlike the SDK's request, it has no
 * argument check.
 */
public final class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName, path;
        public int miniprogramType;

        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }
    }

    public static class Resp extends BaseResp {
        public String extMsg;

        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }
    }
}
