/*
 * activateApp logs nothing in this stub.
 */
package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's app events logger (outside code that can't be had).
 * activateApp(application, applicationId) starts logging the app's activations; analytics do nothing here.
 */
public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application, String applicationId) {
    }
}
