// Stand-in for the WeChat SDK's "open from a WeChat message" request (see IWXAPI).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShowMessageFromWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;

        public int getType() {
            return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
        }
    }

    public static class WXMediaMessage {
        public String messageExt;
    }
}
