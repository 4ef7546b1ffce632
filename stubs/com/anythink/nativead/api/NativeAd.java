// Stand-in for the AnyThink ad SDK: a blank self-render native ad.
package com.anythink.nativead.api;

import android.view.View;

public class NativeAd {
    NativeAd() {
    }

    public boolean isNativeExpress() {
        return false;
    }

    /** Shows selfRenderView (or a blank view) as the ad's only child. */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        view.removeAllViews();
        view.addView(selfRenderView != null ? selfRenderView : new View(view.getContext()));
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destory() {
    }
}
