package com.welsalia.topon.module.reward

import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener

/** ATRewardVideoAutoEventListener with empty bodies: override only what a page needs. */
open class SimpleATRewardVideoAutoEventListener : ATRewardVideoAutoEventListener {
    override fun onReward(atAdInfo: ATAdInfo?) {}
    override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo?) {}
}
