/*
 * Shows auto-loaded rewarded video ads for one or more placements. A ready ad is shown at once;
 * otherwise the show waits for that placement's load callback. The first autoShow call initializes
 * the SDK auto-loader with one shared listener, and later new placements are added to it. The
 * placement set mirrors what is registered, so removeAutoShow and release can unregister each
 * entry. The pending show is a single slot, so a newer autoShow replaces an earlier pending
 * request.
 */
package com.welsalia.topon.module.reward

import android.app.Activity
import com.welsalia.topon.module.common.PageState
import com.welsalia.topon.module.common.PageStateProvider
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener

class RewardAdHelper(
    private val mActivity: Activity,
    private val mPageStateProvider: PageStateProvider,
    private val mATRewardVideoAutoEventListener: SimpleATRewardVideoAutoEventListener? = null
) {

    // Set when an ad was requested but not ready yet, so it is shown once loaded
    private var mNeedShow = false
    // The placement of that request
    private var mNeedShowPlacementId: String? = null
    /**
     * An empty set makes the next autoShow call init again, including after release or after every
     * placement was removed.
     */
    private val mAutoLoadRewardAdPlacementIdSet = mutableSetOf<String>()

    fun autoShow(placementId: String, loadListener: ATRewardVideoAutoLoadListener? = null) {
        // Only the loadListener passed on a call that runs init is captured; listeners passed on
        // later calls are not used.
        if (mAutoLoadRewardAdPlacementIdSet.isEmpty()) {
            mAutoLoadRewardAdPlacementIdSet.add(placementId)
            ATRewardVideoAutoAd.init(mActivity, arrayOf(placementId), object : ATRewardVideoAutoLoadListener {
                    override fun onRewardVideoAutoLoaded(loadedPlacementId: String?) {
                        // Only the load of the requested placement consumes a pending show, even
                        // if it could not be shown.
                        if (mNeedShow && loadedPlacementId == mNeedShowPlacementId) {
                            if (mPageStateProvider.getPageState() == PageState.FOREGROUND) {
                                ATRewardVideoAutoAd.show(mActivity, loadedPlacementId, mATRewardVideoAutoEventListener)
                            }
                            mNeedShow = false
                        }
                        loadListener?.onRewardVideoAutoLoaded(loadedPlacementId)
                    }

                    override fun onRewardVideoAutoLoadFail(loadedPlacementId: String?, adError: AdError?) {
                        loadListener?.onRewardVideoAutoLoadFail(loadedPlacementId, adError)
                    }
                })
        }

        // Right after init has added placementId this check is false, so no placement is
        // registered twice.
        if (!mAutoLoadRewardAdPlacementIdSet.contains(placementId)) {
            mAutoLoadRewardAdPlacementIdSet.add(placementId)
            ATRewardVideoAutoAd.addPlacementId(placementId)
        }
        // For example, if placement A is not ready, mNeedShow becomes true for A; when A loads
        // later, the callback shows it in the foreground and clears the flag, while a load of B in
        // between leaves the request pending.
        mNeedShow = !ATRewardVideoAutoAd.isAdReady(placementId)
        mNeedShowPlacementId = placementId
        if (!mNeedShow) {
            ATRewardVideoAutoAd.show(mActivity, placementId, mATRewardVideoAutoEventListener)
        }

    }

    /**
     * Unregisters one placement from both the auto-loader and the set, so a later autoShow for it
     * registers it again.
     */
    fun removeAutoShow(placementId: String) {
        mAutoLoadRewardAdPlacementIdSet.remove(placementId)
        ATRewardVideoAutoAd.removePlacementId(placementId)
    }

    fun release() {
        val iterator = mAutoLoadRewardAdPlacementIdSet.iterator()
        while (iterator.hasNext()) {
            ATRewardVideoAutoAd.removePlacementId(iterator.next())
        }
        // With the set empty, the next autoShow re-initializes the auto-loader.
        mAutoLoadRewardAdPlacementIdSet.clear()
    }

    fun show() {
    }
}
