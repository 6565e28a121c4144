// Stand-in for the WeChat SDK IWXAPI: the app only registers its app id (WeChat itself is not available here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
