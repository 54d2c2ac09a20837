// Stand-in for the WeChat SDK's media message (an outside library that cannot be had).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(WXWebpageObject object) {
        this.mediaObject = object;
    }
}
