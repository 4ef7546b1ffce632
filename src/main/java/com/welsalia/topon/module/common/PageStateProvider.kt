package com.welsalia.topon.module.common

/** Tells the ad helpers whether the page may show an ad now. */
interface PageStateProvider {
    fun getPageState(): PageState
}
