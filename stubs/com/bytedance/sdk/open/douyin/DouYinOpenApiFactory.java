// Stand-in for the Douyin open SDK's DouYinOpenApiFactory (not the real SDK): keeps the client key the auth codes are issued for.
package com.bytedance.sdk.open.douyin;

public class DouYinOpenApiFactory {
    static volatile String clientKey = "";

    public static void init(DouYinOpenConfig config) {
        clientKey = config.clientKey == null ? "" : config.clientKey;
    }
}
