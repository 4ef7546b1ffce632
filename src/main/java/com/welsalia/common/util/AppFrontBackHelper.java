/*
 * Reports the app moving to the foreground or the background by counting activities that are
 * started but not yet stopped, using Application lifecycle callbacks. Only the start and stop
 * callbacks act; the other callbacks are empty.
 */
package com.welsalia.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities: onFront when the first one starts, onBack when the last one stops.
 */
public class AppFrontBackHelper {
    /**
     * Going from 0 to 1 means the app came to the front, and dropping back to 0 means it went to
     * the back. Switching between two activities keeps the count above zero, because the new one
     * starts before the old one stops.
     */
    private int activityStartCount;

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    public void register(Application application, OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (++activityStartCount == 1) {
                    listener.onFront();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--activityStartCount == 0) {
                    listener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
