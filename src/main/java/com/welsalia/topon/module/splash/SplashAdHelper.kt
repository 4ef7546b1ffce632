/*
 * Wraps one splash placement. The constructor creates the splash ad with a forwarding listener,
 * enters the ad scenario and arms a show. show either displays a ready ad in the container or
 * starts a load, whose onAdLoaded displays it only in the foreground, without timeout and while a
 * show is still wanted. When needLoadNext is set, one extra ad is loaded silently after a show or
 * a finished load. Each callback is passed on to the optional splashListener.
 */
package com.welsalia.topon.module.splash

import android.app.Activity
import android.view.ViewGroup
import com.welsalia.topon.module.common.PageState
import com.welsalia.topon.module.common.PageStateProvider
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

class SplashAdHelper(
    private val mActivity: Activity,
    private val mPageStateProvider: PageStateProvider,
    mDefaultConfig: String,
    mPlacementId: String,
    mScenarioId: String? = null,
    mTimeout: Int = 5000,
    splashListener: SimpleATSplashAdListener? = null
) {

    private val mAtSplashAdListener: ATSplashAdListener
    private val mSplashAd: ATSplashAd
    /**
     * One-shot request from show, consumed by loadNext.
     */
    private var mNeedLoadNext = false
    /**
     * True while a finishing load should be displayed; loadNext clears it so the preloaded ad is
     * not shown when it arrives.
     */
    private var mNeedShowAd = false
    /**
     * Container from the latest show; it is null until show is called and is passed to the SDK as
     * it is.
     */
    private var mAdContainer: ViewGroup? = null

    init {
        mAtSplashAdListener = object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                // All four conditions must hold; for example, a load that ends with isTimeout true
                // or while the page is in the background is not shown.
                if (mPageStateProvider.getPageState() == PageState.FOREGROUND && mSplashAd.isAdReady && !isTimeout && mNeedShowAd) {
                    mSplashAd.show(mActivity, mAdContainer)
                }
                // When the preload itself finishes, mNeedLoadNext is already false, so this does
                // nothing and loads do not chain.
                loadNext()
                splashListener?.onAdLoaded(isTimeout)
            }

            override fun onAdLoadTimeout() {
                splashListener?.onAdLoadTimeout()
            }

            override fun onNoAdError(adError: AdError?) {
                loadNext()
                splashListener?.onNoAdError(adError)
            }

            override fun onAdShow(atAdInfo: ATAdInfo?) {
                splashListener?.onAdShow(atAdInfo)
            }

            override fun onAdClick(atAdInfo: ATAdInfo?) {
                splashListener?.onAdClick(atAdInfo)
            }

            override fun onAdDismiss(atAdInfo: ATAdInfo?, extra: ATSplashAdExtraInfo?) {
                splashListener?.onAdDismiss(atAdInfo, extra)
            }

        }
        mSplashAd = ATSplashAd(mActivity, mPlacementId, mAtSplashAdListener, mTimeout, mDefaultConfig)
        ATSplashAd.entryAdScenario(mPlacementId, mScenarioId)
        mNeedShowAd = true
    }

    fun show(adContainer: ViewGroup, needLoadNext: Boolean = false) {
        mAdContainer = adContainer
        mSplashAd.setLocalExtra(
            mapOf(
                "key_width" to adContainer.width,
                "key_height" to adContainer.height
            )
        )
        mNeedLoadNext = needLoadNext
        if (mSplashAd.isAdReady) {
            mSplashAd.show(mActivity, adContainer)
            // An ad that was already ready is shown at once, then a replacement is preloaded if
            // requested.
            loadNext()
        } else {
            mSplashAd.loadAd()
            // Re-arms display in case an earlier loadNext cleared the flag, so this load's
            // onAdLoaded can show the ad.
            mNeedShowAd = true
        }
    }

    // Preloads the next splash ad once without showing it
    private fun loadNext() {
        if (mNeedLoadNext) {
            mNeedLoadNext = false
            mNeedShowAd = false
            mSplashAd.loadAd()
        }
    }

    fun release() {
        // Removes the listeners so later SDK events no longer reach this helper or splashListener.
        mSplashAd.setAdListener(null)
        mSplashAd.setAdDownloadListener(null)
        mSplashAd.setAdSourceStatusListener(null)
    }
}
