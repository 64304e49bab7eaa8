// Stand-in for the WeChat SDK's response base (see IWXAPI).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
