// Stand-in for the AnyThink ad SDK: auto-loaded reward videos that fill at once, no network.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * A tracked placement becomes ready on the main thread and reports onRewardVideoAutoLoaded; a show
 * uses it up, reports onReward then onRewardedVideoAdClosed, and loads the next one.
 */
public class ATRewardVideoAutoAd {
    private static final Set<String> placements = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static ATRewardVideoAutoLoadListener loadListener;

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        placements.clear();
        ready.clear();
        loadListener = listener;
        for (String id : placementIds) addPlacementId(id);
    }

    public static void addPlacementId(String placementId) {
        placements.add(placementId);
        load(placementId);
    }

    public static void removePlacementId(String placementId) {
        placements.remove(placementId);
        ready.remove(placementId);
    }

    public static boolean isAdReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        if (!ready.remove(placementId)) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onReward(new ATAdInfo());
                listener.onRewardedVideoAdClosed(new ATAdInfo());
            }
            load(placementId);
        });
    }

    private static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!placements.contains(placementId)) return;
            ready.add(placementId);
            if (loadListener != null) loadListener.onRewardVideoAutoLoaded(placementId);
        });
    }
}
