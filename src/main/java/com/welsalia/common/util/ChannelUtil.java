/*
 * Reads fixed string keys from the application's manifest meta-data. Every public getter goes
 * through getMetaData, which looks up its own package with GET_META_DATA. It falls back to the
 * empty string when the package, the bundle or the key is missing, so callers never get null.
 */
package com.welsalia.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values from the application's meta-data in the manifest; "" when missing.
 */
public class ChannelUtil {
    /*渠道*/
    public static String getApplicationPlaceholders(Context context) {
        return getMetaData(context, "CHANNEL");
    }

    /*隐私政策地址*/
    public static String getPrivacyUrl(Context context) {
        return getMetaData(context, "PRIVACY_URL");
    }

    /*用户协议地址*/
    public static String getUserUrl(Context context) {
        return getMetaData(context, "USER_URL");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A value declared under the key as a number or a boolean reads as null from
            // Bundle.getString, so it also ends as the empty string.
            if (info.metaData != null && info.metaData.getString(key) != null) {
                return info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
