/*
 * Robolectric tests for the ad helpers and the app-level ad config. The splash, native and reward
 * helpers get a lambda that fixes the PageState. Each listener records its callbacks as strings in
 * events, and the whole ordered list is compared after Screens.idle. The other tests give
 * AHZYApplication AdData parsed from single-quoted JSON, check that the Android ID is read and
 * cached through SPUtils, and record front and back from AppFrontBackHelper as activities stop and
 * restart.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.google.gson.Gson;
import com.welsalia.common.AHZYApplication;
import com.welsalia.common.model.AdData;
import com.welsalia.common.util.AppFrontBackHelper;
import com.welsalia.common.util.SPUtils;
import com.welsalia.topon.module.common.PageState;
import com.welsalia.topon.module.nativee.NativeAdHelper;
import com.welsalia.topon.module.reward.RewardAdHelper;
import com.welsalia.topon.module.reward.SimpleATRewardVideoAutoEventListener;
import com.welsalia.topon.module.splash.SimpleATSplashAdListener;
import com.welsalia.topon.module.splash.SplashAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 15: the ad helpers against the ad stand-in, the op config, the device id and front/back. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * Every listener in this class appends here. JUnit builds a new instance for each test, so the
     * list starts empty, and tests clear it between scenarios so each assertion sees only its own
     * events.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void splashAdShowsOnlyInForegroundAndReleaseStopsCallbacks() {
        FrameLayout shown = new FrameLayout(page());
        // Foreground page: the test expects load, show and dismiss in that order, and the ad view
        // added as the container's single child.
        splash(PageState.FOREGROUND).show(shown, false);
        Screens.idle();
        assertEquals(Arrays.asList("loaded", "show", "dismiss"), events);
        assertEquals(1, shown.getChildCount());

        events.clear();
        FrameLayout behind = new FrameLayout(page());
        // Same setup in the background: the load is still reported, but no show or dismiss follows
        // and the container stays empty.
        splash(PageState.BACKGROUND).show(behind, false);
        Screens.idle();
        assertEquals(Collections.singletonList("loaded"), events);
        assertEquals(0, behind.getChildCount());

        events.clear();
        SplashAdHelper released = splash(PageState.FOREGROUND);
        released.show(behind, false);
        // Released right after show and before the idle step: the test expects no callback at all,
        // not even the load.
        released.release();
        Screens.idle();
        assertEquals(Collections.emptyList(), events);
        assertEquals(0, behind.getChildCount());
    }

    @Test
    public void nativeAdRendersSelfRenderViewOnlyInForeground() {
        Activity page = page();
        ATNativeAdView front = new ATNativeAdView(page);
        TextView selfRender = new TextView(page);
        // The self-render TextView passed in is expected to become the foreground native view's
        // only child.
        new NativeAdHelper(page, () -> PageState.FOREGROUND).show("native", front, selfRender);
        ATNativeAdView behind = new ATNativeAdView(page);
        new NativeAdHelper(page, () -> PageState.BACKGROUND).show("native", behind, new TextView(page));
        Screens.idle();
        assertEquals(1, front.getChildCount());
        assertSame(selfRender, front.getChildAt(0));
        // For the background page nothing is attached to the native view.
        assertEquals(0, behind.getChildCount());
    }

    @Test
    public void rewardAutoShowWaitsForLoadOrShowsAtOnce() {
        ATRewardVideoAutoLoadListener loads = new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                events.add("loaded " + placementId);
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                events.add("failed " + placementId);
            }
        };
        SimpleATRewardVideoAutoEventListener rewards = new SimpleATRewardVideoAutoEventListener() {
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                events.add("reward");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                events.add("closed");
            }
        };
        RewardAdHelper helper = new RewardAdHelper(page(), () -> PageState.FOREGROUND, rewards);
        helper.autoShow("reward", loads);
        // autoShow reports nothing synchronously, so the list stays empty until the idle step.
        assertEquals(Collections.emptyList(), events);
        Screens.idle();
        // Not ready: shown once loaded; the stand-in then loads the next one.
        assertEquals(Arrays.asList("loaded reward", "reward", "closed", "loaded reward"), events);

        events.clear();
        // Second request on the same helper, after the first cycle ended with a fresh load: it is
        // expected to show with no load event before it.
        helper.autoShow("reward", loads);
        assertFalse(ATRewardVideoAutoAd.isAdReady("reward"));
        Screens.idle();
        // Ready: shown at once.
        assertEquals(Arrays.asList("reward", "closed", "loaded reward"), events);

        // Two placements not ready: the load of the one asked for last shows it, not the first.
        events.clear();
        RewardAdHelper two = new RewardAdHelper(page(), () -> PageState.FOREGROUND, rewards);
        two.autoShow("a", loads);
        // b is requested with no load listener, yet "loaded b" still appears, so the listener
        // given with a is expected to hear b's loads as well.
        two.autoShow("b", null);
        Screens.idle();
        // Only b is shown: one reward and one close, and b is then loaded again.
        assertEquals(Arrays.asList("loaded a", "loaded b", "reward", "closed", "loaded b"), events);
    }

    @Test
    public void isShowAdUsesFirstMatchingOpAndTheStatusOfTheAppStatus() {
        AHZYApplication app = AHZYApplication.getInstance();
        // No AdData has been set in this test yet, so the operation reads as hidden.
        assertFalse(app.getIsShowAd("a"));
        // The list holds two "a" entries, and the first one is expected to win. "b" has an empty
        // auditStatus, and "c" is absent.
        String ops = "'adOpList':[{'operation':'a','auditStatus':'1','onlineStatus':'0'},"
                + "{'operation':'b','auditStatus':'','onlineStatus':'2'},"
                + "{'operation':'a','auditStatus':'0','onlineStatus':'1'}]}";
        app.setAdData(data("{'appStatus':'AUDITING'," + ops));
        // Under AUDITING the auditStatus of the first match decides: "1" shows a, while b's empty
        // value and the missing c stay hidden.
        assertTrue(app.getIsShowAd("a"));
        assertFalse(app.getIsShowAd("b"));
        assertFalse(app.getIsShowAd("c"));
        app.setAdData(data("{'appStatus':'ONLINE'," + ops));
        // Under ONLINE the onlineStatus of the first match decides: a's "0" hides it and b's "2"
        // shows it, and the later a entry with "1" is never used.
        assertFalse(app.getIsShowAd("a"));
        assertTrue(app.getIsShowAd("b"));
        app.setAdData(data("{'appStatus':'ONLINE'}"));
        // New AdData without adOpList hides b again, so nothing from the earlier list is kept.
        assertFalse(app.getIsShowAd("b"));
    }

    @Test
    public void extraVoInfoGivesFirstMatchingUrlElseEmpty() {
        AHZYApplication app = AHZYApplication.getInstance();
        // With no adExtraVos the lookup gives the empty string, not null.
        assertEquals("", app.getExtraVoInfo("tab"));
        app.setAdData(data("{'adExtraVos':[{'adSource':'tab','adUrl':'u1'},{'adSource':'tab','adUrl':'u2'}]}"));
        // Two entries share the source, and the first url is taken.
        assertEquals("u1", app.getExtraVoInfo("tab"));
        assertEquals("", app.getExtraVoInfo("other"));
        app.setAdData(data("{'appStatus':'ONLINE'}"));
        // Replacing the AdData with one that has no list drops the earlier urls.
        assertEquals("", app.getExtraVoInfo("tab"));
    }

    @Test
    public void deviceNumReadsAndroidIdAndStoresIt() {
        AHZYApplication app = AHZYApplication.getInstance();
        // Robolectric lets the test write the secure setting that getDeviceNum reads.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", app.getDeviceNum());
        // getDeviceNum is expected to save the id through SPUtils under "deviceNum", read back
        // here with a String default.
        assertEquals("a1b2c3", SPUtils.get(app, "deviceNum", ""));
    }

    @Test
    public void frontOnFirstStartedActivityBackWhenLastStops() {
        // The listener is registered on the application before any activity in this test starts.
        new AppFrontBackHelper().register(AHZYApplication.getInstance(), new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                events.add("front");
            }

            @Override
            public void onBack() {
                events.add("back");
            }
        });
        AHZYApplication app = AHZYApplication.getInstance();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Stopping one of two started activities is not enough for back, because the other one is
        // still started.
        first.pause().stop();
        assertEquals(Collections.singletonList("front"), events);
        assertTrue(app.isForeground());
        // The last started activity stops, so back fires once and isForeground turns false.
        second.pause().stop();
        assertEquals(Arrays.asList("front", "back"), events);
        assertFalse(app.isForeground());
        // Restarting it brings the app to the front again, so front fires a second time and
        // isForeground turns true.
        second.restart().resume();
        assertEquals(Arrays.asList("front", "back", "front"), events);
        assertTrue(app.isForeground());
    }

    private static Activity page() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdData data(String json) {
        // Test JSON is written with single quotes, which are swapped for double quotes here before
        // Gson parses it into AdData.
        return new Gson().fromJson(json.replace('\'', '"'), AdData.class);
    }

    private SplashAdHelper splash(PageState state) {
        // Each call builds a fresh page and a fresh helper. Its listener records only loaded, show
        // and dismiss into events and leaves the other splash callbacks empty.
        return new SplashAdHelper(page(), () -> state, "", "splash", null, 5000, new SimpleATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                events.add("loaded");
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                events.add("show");
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
                events.add("dismiss");
            }
        });
    }
}
