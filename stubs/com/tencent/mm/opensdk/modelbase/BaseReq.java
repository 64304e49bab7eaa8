// Stand-in for the WeChat SDK's request base (see IWXAPI).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
