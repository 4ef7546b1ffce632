/*
 * Starts SplashActivity from the package's launch intent and checks how stored consent steers it.
 * On a first launch it shows the privacy dialog: agreeing stores isAgress, starts the ad SDK and
 * opens MainActivity, while disagreeing finishes the screen with nothing stored. Once consent
 * exists, a splash ad is shown before MainActivity. Calling app.onCreate() stands for the next
 * application start, which reads the stored consent.
 */
package com.mellavel.bookkeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.mellavel.bookkeeping.activity.MainActivity;
import com.mellavel.bookkeeping.activity.SplashActivity;
import com.welsalia.common.AHZYApplication;
import com.welsalia.common.util.SPUtils;
import com.welsalia.common.view.PrivacyPolicyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Job 1: the launcher's privacy dialog, the later launch with the splash ad, and the consent key. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Robolectric's application for this test; its shared preferences last across calls within the
     * test, and the onCreate checks depend on that.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void sdkNotStarted() throws Exception {
        // The ad stand-in keeps its started flag in a static field, which outlives one test.
        Field inited = ATSDK.class.getDeclaredField("inited");
        inited.setAccessible(true);
        // The field is static, so setBoolean takes null as its target.
        inited.setBoolean(null, false);
    }

    @Test
    public void firstLaunchAgreeStoresConsentStartsSdkAndOpensMain() throws Exception {
        SplashActivity splash = launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        assertFalse(ATSDK.isInited());
        Screens.click(Screens.dialog(), "同意");
        // The consent is stored under the key spelt isAgress, so every read must use exactly that
        // key.
        assertTrue((boolean) SPUtils.get(app, "isAgress", false));
        assertTrue(ATSDK.isInited());
        assertStartsMainOnce(splash);
        // The next process start reads the consent LaunchActivity stored and starts the SDKs.
        sdkNotStarted();
        app.onCreate();
        assertTrue(ATSDK.isInited());
    }

    @Test
    public void firstLaunchDisagreeClosesAndStoresNothing() {
        SplashActivity splash = launch();
        Screens.click(Screens.dialog(), "不同意");
        assertTrue(splash.isFinishing());
        // Reads the share_data preferences directly rather than through SPUtils.get, so a stored
        // false would fail this check too.
        assertFalse(app.getSharedPreferences("share_data", 0).contains("isAgress"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Without consent the application's start leaves the ad SDK alone.
        app.onCreate();
        assertFalse(ATSDK.isInited());
    }

    @Test
    public void laterLaunchShowsSplashAdThenMain() {
        // Consent stored before the launch skips the privacy dialog.
        SPUtils.put(app, "isAgress", true);
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((AHZYApplication) app).getIsShowAd("bg_splash_ad"));
        FrameLayout ad = splash.findViewById(R.id.fl_splash_ad);
        // One child in the ad container shows that an ad view was added.
        assertEquals(1, ad.getChildCount());
        assertStartsMainOnce(splash);
    }

    /** Starts the manifest's launcher as a person's tap on the icon does. */
    private SplashActivity launch() {
        // Resolved from the manifest, so this line also checks that SplashActivity is the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Screens.idle();
        return splash;
    }

    private static void assertStartsMainOnce(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second call returning null proves MainActivity was started exactly once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
