// Stand-in for the WeChat SDK's payment request (see WXAPIFactory: it is never sent).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;

    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
