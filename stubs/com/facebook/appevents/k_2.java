package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's app events logger (outside code that can't be had), under the
 * shrunk name the app calls it by. a(application, applicationId) starts logging the app's
 * activations; analytics do nothing here.
 */
public final class k_2 {
    private k_2() {
    }

    public static void a(Application application, String applicationId) {
    }
}
