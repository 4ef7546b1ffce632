/*
 * Loads a native ad for a placement into a given ATNativeAdView and keeps every loaded ad so that
 * page lifecycle calls reach it. show builds an ATNative whose listener renders the ad only while
 * the page provider reports the foreground. It then passes the view's current size as local extras
 * and starts the request. Loaded ads collect in a list: onResume and onPause forward to it, and
 * release destroys each ad and empties it.
 */
package com.welsalia.topon.module.nativee

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.welsalia.topon.module.common.PageState
import com.welsalia.topon.module.common.PageStateProvider
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd

class NativeAdHelper(private val mActivity: Activity, private val mPageStateProvider: PageStateProvider) {

    /**
     * Each ad that finishes loading is added here, whether or not it was rendered, and the list
     * grows with every show call until release.
     */
    private val mNativeAdList = mutableListOf<NativeAd>()

    fun show(
        placementId: String,
        atNativeAdView: ATNativeAdView,
        selfRenderView: View? = null
    ) {
        // The variable is declared before the constructor call so that the listener object can
        // read the ATNative it belongs to; reads go through atNative?., which yields nothing while
        // it is still null.
        var atNative: ATNative? = null
        atNative = ATNative(
            mActivity,
            placementId,
            object : ATNativeNetworkListener {

                override fun onNativeAdLoaded() {
                    // An ad that loads while the page is not in the foreground is not rendered, but
                    // it is tracked, so release still destroys it.
                    if (mPageStateProvider.getPageState() == PageState.FOREGROUND) {
                        atNative?.nativeAd?.apply {
                            // Express ads render with no custom view. Non-express ads need
                            // selfRenderView; when it is null they stay unrendered but are still
                            // kept in the list.
                            if (this.isNativeExpress) {
                                renderAdContainer(atNativeAdView, null)
                                setDislikeCallbackListener(object : ATNativeDislikeListener() {
                                    override fun onAdCloseButtonClick(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
                                        // Closing an express ad only detaches the ad view from its
                                        // parent ViewGroup; the NativeAd itself stays in the list
                                        // until release.
                                        view?.parent?.let { if (it is ViewGroup) it.removeView(view) }
                                    }
                                })
                            } else if (selfRenderView != null) {
                                renderAdContainer(atNativeAdView, selfRenderView)
                            }
                            mNativeAdList.add(this)
                        }
                    } else {
                        atNative?.nativeAd?.let { mNativeAdList.add(it) }
                    }
                }

                override fun onNativeAdLoadFail(adError: AdError?) {
                }
            }
        )
        // The size is read when show is called, so a view that has not been laid out yet reports 0
        // by 0 here.
        atNative.setLocalExtra(
            mapOf(
                "key_width" to atNativeAdView.width,
                "key_height" to atNativeAdView.height
            )
        )
        atNative.makeAdRequest()
    }

    fun onResume() {
        mNativeAdList.forEach {
            it.onResume()
        }
    }

    fun onPause() {
        mNativeAdList.forEach {
            it.onPause()
        }
    }

    fun release() {
        mNativeAdList.forEach {
            it.destory()
        }
        // Once cleared, the helper can take new show calls, and later lifecycle calls no longer
        // touch the destroyed ads.
        mNativeAdList.clear()
    }

}
