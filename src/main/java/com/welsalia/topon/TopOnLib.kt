package com.welsalia.topon

import android.content.Context
import com.anythink.core.api.ATSDK

/**
 * Entry to the ad SDK: initFirst runs at every process start, init only once the user has agreed.
 */
object TopOnLib {

    fun initFirst() {
        // Nothing may reach the ad SDK before consent.
    }

    fun init(context: Context, appId: String, appKey: String, debug: Boolean, channel: String?, userId: String?) {
        ATSDK.setNetworkLogDebug(debug)
        ATSDK.setChannel(channel)
        ATSDK.init(context, appId, appKey)
    }
}
