package com.welsalia.topon.module.splash

import com.welsalia.common.base.BaseActivity
import com.welsalia.topon.module.common.PageState
import com.welsalia.topon.module.common.PageStateProvider

/** Base of the launcher: in the foreground between onResume and onPause, for SplashAdHelper. */
abstract class TopOnSplashAdActivity : BaseActivity(), PageStateProvider {
    private var mPageState = PageState.BACKGROUND

    override fun getPageState(): PageState = mPageState

    override fun onResume() {
        super.onResume()
        mPageState = PageState.FOREGROUND
    }

    override fun onPause() {
        mPageState = PageState.BACKGROUND
        super.onPause()
    }
}
