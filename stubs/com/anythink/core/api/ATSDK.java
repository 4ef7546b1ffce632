// Stand-in for the AnyThink ad SDK: the SDK start; it only records that it was started.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static boolean inited;

    public static void init(Context context, String appId, String appKey) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setChannel(String channel) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }
}
