/*
 * Unhandled splash events fall through to the empty bodies below. The test's splash listener, for
 * example, overrides only loaded, show and dismiss, and leaves timeouts, errors and clicks to this
 * class.
 */
package com.welsalia.topon.module.splash

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

/** ATSplashAdListener with empty bodies: override only what a page needs. */
open class SimpleATSplashAdListener : ATSplashAdListener {
    override fun onAdLoaded(isTimeout: Boolean) {}
    override fun onAdLoadTimeout() {}
    override fun onNoAdError(adError: AdError?) {}
    override fun onAdShow(atAdInfo: ATAdInfo?) {}
    override fun onAdClick(atAdInfo: ATAdInfo?) {}
    override fun onAdDismiss(atAdInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {}
}
