// Stand-in for the WeChat SDK's request base (an outside library that cannot be had).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
