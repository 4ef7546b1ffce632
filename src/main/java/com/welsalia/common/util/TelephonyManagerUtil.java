/*
 * Reads the device's Android ID from the system secure settings through the context's content
 * resolver.
 */
package com.welsalia.common.util;

import android.content.Context;
import android.provider.Settings;

public class TelephonyManagerUtil {
    /*设备的 Android ID*/
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
