/*
 * Starts the app. It reads op_config.json from assets into the application's AdData, then lets
 * LaunchActivity's launch call one of two callbacks. When the privacy policy is agreed for the
 * first time, it calls openGS and goes straight to MainActivity. On later launches it shows a
 * splash ad in flSplashAd when isShowAd allows, and otherwise goes on at once. Every path ends in
 * toMain.
 */
package com.mellavel.bookkeeping.activity;

import android.content.Intent;
import android.widget.FrameLayout;

import com.mellavel.bookkeeping.R;
import com.welsalia.common.activity.LaunchActivity;
import com.welsalia.common.model.AdData;
import com.welsalia.common.myinterface.LaunchInterface;
import com.welsalia.topon.module.splash.SimpleATSplashAdListener;
import com.welsalia.topon.module.splash.SplashAdHelper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Launcher. Loads the op config from assets, then shows the privacy dialog on first launch, or
 * the splash ad (when "bg_splash_ad" is on) before the main screen.
 */
public class SplashActivity extends LaunchActivity {
    private FrameLayout flSplashAd;
    /**
     * Set by the first toMain call, so a second ad callback cannot start MainActivity again.
     */
    private boolean isOpenMain;

    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setView() {
        flSplashAd = fvbi(R.id.fl_splash_ad);
    }

    @Override
    protected void setData() {
        // try-with-resources closes the reader when done. An IOException, such as a missing file,
        // is only logged, and setAdData is then skipped.
        try (Reader reader = new InputStreamReader(getAssets().open("op_config.json"), StandardCharsets.UTF_8)) {
            application.setAdData(new Gson().fromJson(reader, AdData.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the config step whether or not the file was read.
        launch(this, new LaunchInterface() {
            @Override
            public void onAgree() {
                if (isShowAd()) {
                    showSplashAd();
                } else {
                    toMain();
                }
            }

            @Override
            public void onFirst() {
                application.openGS();
                toMain();
            }
        });
    }

    @Override
    protected void setClick() {

    }

    private void showSplashAd() {
        // Both the dismiss and the no-ad callbacks lead to toMain, so the main screen opens
        // whether the ad shows or fails to load.
        new SplashAdHelper(this, this, "", "splash_placement", null, 5000, new SimpleATSplashAdListener() {
            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
                toMain();
            }

            @Override
            public void onNoAdError(AdError adError) {
                toMain();
            }
        }).show(flSplashAd, false);
    }

    /**
     * Runs once, whichever ad callback comes first.
     */
    private void toMain() {
        if (isOpenMain) {
            return;
        }
        isOpenMain = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
